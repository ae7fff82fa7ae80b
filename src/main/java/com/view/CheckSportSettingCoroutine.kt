/*
 * Picks the next screen from the person file fragment. When BaseActivity.checkFit() returns true
 * it opens StepActivity; otherwise it opens SettingSportActivity with FLAG_ACTIVITY_SINGLE_TOP, so
 * an instance already on top is reused.
 */
package com.view

import android.app.Activity
import android.content.Intent
import com.BaseActivity

class CheckSportSettingCoroutine(private val activity: Activity, private val fragment: PersonFileFragment) {
    suspend operator fun invoke() {
        val brandValue = BaseActivity.checkFit()
        if (brandValue) {
            val intent = Intent().apply {
                setClass(activity, com.view.StepActivity::class.java)
            }
            fragment.startActivity(intent)
        } else {
            val intent = Intent(activity, com.view.SettingSportActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            fragment.startActivity(intent)
        }
    }
}
