package com.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SummaryFragmentBinding
import unnamed.BaseFragment

/**
 * The summary tab of WorkoutDoneActivity: distance, time and calories of the workout; the map
 * button opens its track.
 */
class WorkoutSummaryFragment : BaseFragment() {
    private var _binding: SummaryFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SummaryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val done = activity as? WorkoutDoneActivity ?: return
        binding.ImageButton02.setOnClickListener { done.openMap() }
        binding.labelFriendButton.setOnClickListener { done.openTags() }
        // The mock button shows in debug builds only, as the start screen's mock controls do.
        binding.btnMock.visibility = if (LoginNewActivity.DEBUG_MODE) View.VISIBLE else View.GONE
        binding.btnMock.setOnClickListener { done.uploadTrail() }
        bind()
    }

    /** Shows the workout's distance (km), time and calories; WorkoutDoneActivity calls it again once the workout is stored. */
    fun bind() {
        val done = activity as? WorkoutDoneActivity ?: return
        val b = _binding ?: return
        val workout = done.workout ?: return
        b.TextView_distance.text = String.format("%.2f", workout.distance / 1000f).replace(",", ".")
        b.TextView_time.text = String.format("%02d:%02d:%02d", workout.duration / 3600, workout.duration % 3600 / 60, workout.duration % 60)
        b.editText_calorie.text = workout.calorie.toString()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
