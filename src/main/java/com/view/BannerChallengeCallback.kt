/*
 * Takes a workout record loaded by a challenge query and opens ChallengeInsideActivity from the
 * given fragment. The record goes along as a serializable extra, together with a position value
 * and a MyALL flag.
 */
package com.view

import android.content.Intent
import android.os.Bundle
import challenge.ChallengeQueryListener
import app.model.WorkoutRecord

class BannerChallengeCallback(private val fragment: PersonFileFragment) : ChallengeQueryListener {
    override fun onChallengeLoaded(position: Int, p_Challenge_Wrapper: WorkoutRecord) {
        val bundle = Bundle()
        bundle.putInt("position", 0)
        // MyALL is 1 when the record's deleted flag is true, otherwise 0.
        bundle.putInt("MyALL", if (p_Challenge_Wrapper.deleted) 1 else 0)
        bundle.putSerializable("ChallengeWrapper", p_Challenge_Wrapper)
        val intent = Intent(fragment.requireContext(), ChallengeInsideActivity::class.java)
        intent.putExtras(bundle)
        fragment.startActivity(intent)
    }
}
