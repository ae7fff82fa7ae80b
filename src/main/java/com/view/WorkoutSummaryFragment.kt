package com.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SummaryFragmentBinding
import unnamed.BaseFragment

/**
 * The summary tab of WorkoutDoneActivity: average pace and speed of the workout; the map button
 * opens its track.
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
        val stats = done.stats
        binding.avgpacetext.text = stats?.paceText ?: ""
        binding.bestspeedtext.text = stats?.speed?.toString() ?: ""
        binding.ImageButton02.setOnClickListener { done.openMap() }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
