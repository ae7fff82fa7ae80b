package com.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.adapter.LapFragment
import app.binding.WorkoutDownTabsBinding
import app.model.SportRecord2
import app.model.Workout
import app.ui.viewmodel.WorkoutDoneViewModel
import app.ui.viewmodel.WorkoutDoneViewModelFactory
import com.BaseActivity
import com.ixvinix.mhealth.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.TabPagerAdapter

/**
 * The workout detail screen ("guid" extra): its summary, laps and comments in tabs; the summary's
 * map button opens the track in MapViewerActivity (mode 3), which reads workout and stats from
 * this screen.
 */
class WorkoutDoneActivity : BaseActivity() {

    private lateinit var binding: WorkoutDownTabsBinding
    private lateinit var viewModel: WorkoutDoneViewModel
    var guid: String = ""

    /** The workout's stored record (photos, tags, map). */
    var workout: Workout? = null

    /** The workout's summary values. */
    var stats: SportRecord2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        guid = intent.getStringExtra("guid") ?: ""
        binding = WorkoutDownTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBar.titleText.text = getString(R.string.tv_workout)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener { finish() }

        viewModel = ViewModelProvider(this, WorkoutDoneViewModelFactory(this)).get(WorkoutDoneViewModel::class.java)
        stats = viewModel.workout
        viewModel.loadWorkoutGuid(guid)
        lifecycleScope.launch {
            workout = withContext(Dispatchers.IO) { viewModel.queryWorkoutPhotoRecord(guid) }
        }

        val pagerAdapter = TabPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(WorkoutSummaryFragment(), getString(R.string.tab_workout_summary))
        pagerAdapter.addFragment(LapFragment(), getString(R.string.tab_workout_laps))
        pagerAdapter.addFragment(CommentFragment(), getString(R.string.tab_workout_comments))
        binding.pager.adapter = pagerAdapter
        binding.tabsWorkoutDown.setupWithViewPager(binding.pager)
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    fun openMap() {
        val intent = Intent(this, MapViewerActivity::class.java)
        intent.putExtra("selMode", 3)
        intent.putExtra("workoutGuid", guid)
        startActivity(intent)
    }

    companion object {
        @JvmField var instance: WorkoutDoneActivity? = null

        /** Set while a share started from the photo screen is in front of this screen. */
        @JvmField var isVisible = false

        @JvmStatic fun getInstance(): WorkoutDoneActivity? = instance
    }
}
