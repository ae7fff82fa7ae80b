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

    private val summary by lazy { supportFragmentManager.fragments.filterIsInstance<WorkoutSummaryFragment>().firstOrNull() ?: WorkoutSummaryFragment() }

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
        // The laps tab follows the stored points of the guid that photoLiveData carries.
        viewModel.photoLiveData.value = guid
        viewModel.loadingState.observe(this) { state -> onLoadingState(state as String) }
        viewModel.loadWorkoutGuid(guid)
        lifecycleScope.launch {
            workout = withContext(Dispatchers.IO) { viewModel.queryWorkoutPhotoRecord(guid) }
        }
        binding.actionBar.trashButton.visibility = View.VISIBLE
        binding.actionBar.trashButton.setOnClickListener { viewModel.updateWorkoutTag(guid) }

        val pagerAdapter = TabPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(summary, getString(R.string.tab_workout_summary))
        pagerAdapter.addFragment(LapFragment(), getString(R.string.tab_workout_laps))
        pagerAdapter.addFragment(CommentFragment(), getString(R.string.tab_workout_comments))
        binding.pager.adapter = pagerAdapter
        binding.tabsWorkoutDown.setupWithViewPager(binding.pager)
    }

    /**
     * "CLOSE" comes once the workout (and, for one from the server, its points) is stored: it is read
     * again for the summary and the laps, and its feed fills stats. "DELETE_FINISH" closes the screen.
     */
    private fun onLoadingState(state: String) {
        if (state == "DELETE_FINISH") {
            finish()
            return
        }
        if (state == viewModel.loadingDataState) return
        lifecycleScope.launch {
            workout = withContext(Dispatchers.IO) { viewModel.queryWorkoutPhotoRecord(guid) }
            workout?.let { viewModel.addPhotoSelection(it) }
            // A workout that the server holds has a feed: its values and comments.
            if (workout?.feedId?.isNotEmpty() == true) viewModel.updateWorkoutGuid(guid, "WORKOUT")
            summary.bind()
        }
    }

    /** Sends the workout's location trail (the debug builds' mock button). */
    fun uploadTrail() {
        viewModel.updateWorkoutUpdateLiveData(guid, "track")
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    /** The friends tagged on the workout (WorkoutTaggedActivity); a change goes to the server with the workout. */
    fun openTags() {
        startActivityForResult(Intent(this, WorkoutTaggedActivity::class.java), REQUEST_TAGS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TAGS && data?.getBooleanExtra("isTagDBChange", false) == true) viewModel.deleteWorkout(guid)
    }

    fun openMap() {
        val intent = Intent(this, MapViewerActivity::class.java)
        intent.putExtra("selMode", 3)
        intent.putExtra("workoutGuid", guid)
        startActivity(intent)
    }

    companion object {
        private const val REQUEST_TAGS = 1
        @JvmField var instance: WorkoutDoneActivity? = null

        /** Set while a share started from the photo screen is in front of this screen. */
        @JvmField var isVisible = false

        @JvmStatic fun getInstance(): WorkoutDoneActivity? = instance
    }
}
