/*
 * Shows the signed-in user's workout list and drives syncing it with a server through a
 * WorkoutRepository view model shared with the host activity. On the first view creation it
 * inflates the layout and wires the action-bar buttons and list listeners. If the network check
 * passes, it then either requests a sync or resets and reloads the workouts on a disk thread,
 * depending on how many are stored. Two observers feed results back: sync status moves the spinner
 * and progress dialog, and each local workout list is grouped by day, scanned for untransmitted
 * workouts and used to set the sync button and popup. The static instance set in onAttach and
 * cleared in onDestroy lets other screens call into the live fragment.
 */
package com.view

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.SportTracker
import app.binding.ActivityWorkoutBinding
import com.MySportsApplication
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import app.dialog.MaterialThemedDialog
import app.location.GpsTracker
import common.MessageHelper
import app.model.Workout
import unnamed.BaseFragment
import app.util2.AppExecutors
import app.util2.AppUtils
import app.util2.PrefsHelper
import app.util2.RecordingManager
import app.util2.AppSettings
import app.ui.viewmodel.WorkoutRepository
import viewmodel.WorkoutViewModelFactory
import ui.widgets.ShapedLabelView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

class WorkoutHistoryFragment : BaseFragment() {

    /**
     * Captured in onAttach and used as the context for intents, dialogs, colors and the adapter;
     * it is dereferenced with !! throughout, so those paths assume the fragment is attached.
     */
    private var activity: Activity? = null
    private var _binding: ActivityWorkoutBinding? = null
    private var viewModel: WorkoutRepository? = null

    /**
     * Cached root; onCreateView builds the UI only while this is null, so a recreated view reuses
     * the binding and does not register its observers twice.
     */
    private var rootView: View? = null
    /**
     * Replaced wholesale on every emission in observeWorkouts; the adapter is handed each new list
     * through refreshAdapter.
     */
    private var workouts = CopyOnWriteArrayList<Workout>()
    /**
     * GUID of the workout being recorded when GPS state is non-zero, otherwise empty;
     * collectPendingUploads never offers this workout for upload.
     */
    var sessionId: String? = ""
        private set
    /**
     * True when the last collectPendingUploads found at least one untransmitted workout;
     * setupViews reads it to decide whether the sync button starts clickable.
     */
    private var canSync: Boolean = true
    /**
     * Start time of the last listed workout, used as the anchor when scrolling to the bottom
     * requests another page; it is 0 when the list is empty.
     */
    private var lastWorkoutTime: Long = 0
    /**
     * Set only when the user confirms a sync that canStartSync rejects while GPS state is 0 and no
     * timer runs; onDestroy then performs the logout.
     */
    private var logoutOnDestroy = false
    private var adapter: WorkoutListAdapter? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Progress of the current upload; its observers are removed before a new upload starts, so an
     * older upload no longer moves the dialog.
     */
    private var uploadProgress: LiveData<Int>? = null
    /**
     * GUIDs still to upload, rebuilt by collectPendingUploads and copied into the queue handed to
     * uploadWorkouts.
     */
    private val pendingUploads = ArrayList<String>()
    private var popupView: ShapedLabelView? = null
    private var rotateAnimation: Animation? = null

    /**
     * Throws while _binding is null, that is, before onCreateView has inflated the layout.
     */
    val binding: ActivityWorkoutBinding
        get() = _binding!!

    /**
     * Opens the plan screen only when ensureLoggedIn returns true; SINGLE_TOP reuses an instance
     * already on top rather than stacking another.
     */
    private val onPlanClickListener: View.OnClickListener = View.OnClickListener {
        val isLoggedIn: Boolean =
            MainActivity.getInstance()!!.ensureLoggedIn()
        if (isLoggedIn) {
            val intent = Intent()
            intent.setClass(activity!!, PlanActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }

    private val onManualInputClickListener: View.OnClickListener =
        View.OnClickListener {
            val intent = Intent()
            intent.setClass(activity!!, WorkoutManualInputActivity::class.java)
            // Starting through the static instance makes that fragment receive the result for
            // request code 100.
            if (instance != null) {
                instance!!.startActivityForResult(intent, 100)
            } else {
                startActivityForResult(intent, 100)
            }
            AppUtils.checkNetwork(false)
        }

    private val onSyncClickListener: View.OnClickListener = View.OnClickListener {
        AppUtils.checkNetwork(false)
        if (instance != null) instance!!.showSyncDialog()
    }

    /**
     * Publishes this fragment as the static instance at attach time, before any view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
        instance = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            _binding = ActivityWorkoutBinding.inflate(inflater, container, false)
            rootView = binding.root

            // Scoped to the host activity, so other fragments of that activity asking for
            // WorkoutRepository get this same instance.
            viewModel = ViewModelProvider(
                (activity as ViewModelStoreOwner?)!!,
                WorkoutViewModelFactory(activity)
            ).get(WorkoutRepository::class.java)

            sessionId = ""
            setupViews()
            setupListeners()

            // A non-zero GPS state is treated as an active recording whose GUID is kept out of
            // uploads.
            if (GpsTracker.gpsState != 0) {
                sessionId = MySportsApplication.getInstance().locationManager!!
                    .settings
                    .guid
            }

            // Read before switching threads. With 30 or more stored workouts for the user only a
            // sync from this time is requested; otherwise local workouts are reset and page 0 is
            // loaded from time 0. For example, 12 stored leads to a full reload, 45 to
            // syncFrom(lastSyncTime).
            val syncDate = viewModel!!.lastSyncTime()
            if (AppUtils.checkNetwork(true)) {
                AppExecutors.getInstance().diskIO().execute {
                    if (viewModel!!.countWorkouts(LoginNewActivity.resolveUserGuid()) >= 30) {
                        requestSync(syncDate)
                    } else {
                        viewModel!!.resetWorkouts(LoginNewActivity.resolveUserGuid())
                        loadWorkoutPage(0, 0, true)
                    }
                }
            }

            // This observer is bound to the fragment's lifecycle, not its view's. Loading,
            // uploading, done and any other state (treated as a network error) each set the button
            // animation and dialog.
            viewModel!!.syncStatus().observe(this, Observer { state ->
                if (state == viewModel!!.statusLoading) {
                    binding.actionBar.syncButton.startAnimation(rotateAnimation)
                    AppUtils.showProgressDialog(activity, resources.getString(R.string.friend_search_3))
                } else if (state == viewModel!!.statusUploading) {
                    binding.actionBar.syncButton.startAnimation(rotateAnimation)
                    // Reuses the single dialog built in setupViews, configured as a 0 to 100
                    // horizontal bar whose positive button cancels the upload; progress is reset
                    // after show so each upload starts empty.
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setMessage(resources.getString(R.string.uploading))
                    progressDialog!!.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        getText(R.string.btn_cancel)
                    ) { _, _ -> viewModel!!.cancelUpload() }
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    progressDialog!!.max = 100
                    progressDialog!!.show()
                    progressDialog!!.progress = 0
                } else if (state == viewModel!!.statusDone) {
                    // Recomputing pending uploads after a finished or failed sync lets the button
                    // and popup reflect what is still untransmitted.
                    binding.actionBar.syncButton.clearAnimation()
                    collectPendingUploads()
                    progressDialog!!.dismiss()
                } else {
                    Toast.makeText(
                        MySportsApplication.getInstance(),
                        getText(R.string.err_no_network),
                        Toast.LENGTH_SHORT
                    ).show()
                    binding.actionBar.syncButton.clearAnimation()
                    collectPendingUploads()
                    progressDialog!!.dismiss()
                }
            })

            // Each emission of the user's stored workouts regroups the list by day and recomputes
            // pending uploads.
            observeWorkouts()
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deferred logout from showSyncDialog happens only if GPS state is still 0 when the
        // fragment is destroyed.
        if (logoutOnDestroy && GpsTracker.gpsState == 0) {
            logout(true)
        }
        instance = null
        workouts.clear()
        pendingUploads.clear()
    }

    override fun onPause() {
        super.onPause()
        setPopupVisibility(View.GONE)
    }

    /**
     * Does nothing unless both the login activity and the main screen instances exist. It resets
     * the login fields (user GUID "0", login mode -1), persists mode -1 with empty session and
     * access values, clears local repository data, and then ends any recording and resets target
     * text, sport type and target route.
     */
    fun logout(isNotify: Boolean) {
        val isLoggedIn: Boolean =
            LoginNewActivity.getActivityInstance() != null && MainScreen.instance != null

        if (isLoggedIn) {
            // Clear login state
            LoginNewActivity.updateNickName("")
            LoginNewActivity.updateUserGuid("0")
            SportTracker.tag = ""
            LoginNewActivity.loginMode = -1
            MainScreen.sessionFlag.postValue(false)

            val editor = activity!!.getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE).edit()
            editor.putInt("Login mode", LoginNewActivity.loginMode)
            editor.putString("Session id", "")
            editor.putString("access", "")
            // commit writes synchronously, so the cleared session is stored before local data is
            // cleared below.
            editor.commit()

            PrefsHelper.putInt(LoginNewActivity.serviceName, -1)

            if (isNotify) {
                Toast.makeText(
                    MySportsApplication.getInstance(),
                    getString(R.string.workouts_logout),
                    Toast.LENGTH_SHORT
                ).show()
            }

            viewModel!!.clearLocalData()

            // Recording is finished, sport mode saved and recording resumed only while a main
            // screen exists.
            MainScreen.instance?.let { mainScreen ->
                mainScreen.finishRecording()
                RecordingManager.saveSportMode()
                RecordingManager.resumeIfActive()
            }

            RecordingManager.setOverTargetText("")

            SportStartFragment.getInstance()?.loadSportType()

            RecordingManager.clearTargetRoute()
        }
    }

    fun notifySyncStateChanged() {
        // Posted to the sync button's queue so it runs on the UI thread. With the flag set the
        // sync popup is created if missing and pending uploads are recomputed; otherwise the popup
        // is hidden and the button greyed out.
        binding.actionBar.syncButton.post {
            if (SportTracker.flagUnused) {
                showPopup(MainScreen.PopupType.SynWorkouts)
                collectPendingUploads()
            } else if (instance != null) {
                setPopupVisibility(View.GONE)
                disableSyncButton()
            }
        }
    }

    fun showSyncButton() {
        // No-op while flagUnused is false. Clickable, enabled and visible are set at once; the
        // icon and white tint are applied in a post.
        if (SportTracker.flagUnused) {
            binding.actionBar.syncButton.isClickable = true
            binding.actionBar.syncButton.isEnabled = true
            binding.actionBar.syncButton.post {
                binding.actionBar.syncButton.setImageResource(R.drawable.ic_icon_nav_record_sync)
                val iconColor = ContextCompat.getColor(activity!!, R.color.white)
                binding.actionBar.syncButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            }
            binding.actionBar.syncButton.visibility = View.VISIBLE
        }
    }

    /**
     * observeWorkouts compares these strings between neighbouring workouts, so this pattern
     * decides which workouts fall in the same group: two start times that format to equal strings
     * are grouped together.
     */
    fun formatWorkoutTime(context: Context?, ms: Long): String {
        val format: String = resources.getString(R.string.tv_workout_format_time)
        val sdf = SimpleDateFormat(format, Locale.TRADITIONAL_CHINESE)
        val dt = Date()
        dt.time = ms
        return sdf.format(dt)
    }

    fun showSyncDialog() {
        setPopupVisibility(View.GONE)
        // Without network it only restores the sync button and shows no dialog.
        if (!AppUtils.checkNetwork(true)) {
            showSyncButton()
            return
        }

        MaterialThemedDialog(activity)
            .setMessage("資料同步需要一些時間，請確保手機有足夠的電量與網路是否順暢！")
            .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                dialog.dismiss()
                // On confirm with canStartSync true, the pending GUIDs are queued and the bar
                // shows the share done: with 4 pending and 1 remaining, (4 - 1) / 4 * 100 = 75.
                // With none pending the total is 0, the division gives NaN and toInt turns it into
                // 0.
                if (canStartSync()) {
                    try {
                        val queue = LinkedBlockingQueue<String?>(pendingUploads)
                        val totalItems = pendingUploads.size.toFloat()

                        uploadProgress?.removeObservers(this@WorkoutHistoryFragment)
                        uploadProgress = viewModel!!.uploadWorkouts(queue)
                        uploadProgress!!.observe(this@WorkoutHistoryFragment, Observer { itemsRemaining ->
                                progressDialog!!.progress =
                                    (((totalItems - itemsRemaining) / totalItems) * 100).toInt()
                            })
                    } catch (e: Exception) {
                        // Any exception while starting the upload only dismisses the progress
                        // dialog.
                        progressDialog!!.dismiss()
                    }
                } else if (MainScreen.instance != null) {
                    // With canStartSync false and a main screen present, an idle GPS state with no
                    // running timer schedules a logout on destroy; otherwise the user is asked to
                    // stop the sport.
                    if (GpsTracker.gpsState == 0
                        && !RecordingManager.isTimerRunning
                    ) {
                        logoutOnDestroy = true
                    } else {
                        MessageHelper.showMessage(activity, getString(R.string.err_please_stop_sport))
                    }
                }
            }
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    /**
     * False only when the flag is set, the tag is empty, GPS state is 0 and no timer runs; any one
     * of the other conditions makes it true.
     */
    fun canStartSync(): Boolean {
        return !SportTracker.flagUnused
                || SportTracker.tag != ""
                || GpsTracker.gpsState != 0
                || RecordingManager.isTimerRunning
    }

    fun showPopup(popupType: MainScreen.PopupType) {
        // Handler() binds to the calling thread's looper, so callers must be on a looper thread.
        // Only the SynWorkouts type creates a popup, at most once per fragment; it starts
        // invisible and is shown later by setPopupVisibility.
        Handler().post {
            val isSyncType = popupType == MainScreen.PopupType.SynWorkouts
            val shouldCreate = isSyncType && popupView == null

            if (shouldCreate) {
                popupView = ShapedLabelView(activity, AppSettings.getScreenDensity(), popupType).apply {
                    setVisibility(View.INVISIBLE)
                    setLabel("點選上傳未同步紀錄")
                }

                val bodyLayout = rootView!!.findViewById<FrameLayout>(R.id.bodyLayout)!!
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Full-size params are positioned relative to the sync button before the popup is
                // added to bodyLayout.
                popupView!!.positionAbove(binding.actionBar.syncButton, layoutParams)
                bodyLayout.addView(popupView, layoutParams)
            }
        }
    }

    fun setPopupVisibility(visibility: Int) {
        // Posted to the same looper as showPopup, so it runs after a pending creation and finds
        // the popup; without a popup it does nothing.
        Handler().post {
            popupView?.let { view ->
                if (view.getVisibility() != visibility) {
                    view.setVisibility(visibility)
                }
            }
        }
    }

    fun onUserTouch(event: MotionEvent?) {
        // Any touch-down hides the popup.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            setPopupVisibility(View.GONE)
        }
    }

    fun disableSyncButton() {
        // Only clickability and a grey tint change; enabled state and visibility stay as they
        // were.
        binding.actionBar.syncButton.isClickable = false
        binding.actionBar.syncButton.post {
            binding.actionBar.syncButton.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.gray_disabled),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    // Collects workouts not yet uploaded, skipping the one currently being recorded
    fun collectPendingUploads() {
        // canSync turns true with the first workout whose transmitted flag is not "Y" and whose
        // GUID differs from sessionId. For example, workouts flagged Y, N, N where the second is
        // being recorded leave only the third pending. A null sessionId becomes "" so the
        // comparison still runs.
        canSync = false
        pendingUploads.clear()
        if (sessionId == null) sessionId = ""

        for (i in 0 until workouts.size) {
            if (workouts[i].isTransmitted != "Y" && sessionId != workouts[i].guid) {
                canSync = true
                pendingUploads.add(workouts[i].guid)
            }
        }

        // Pending workouts show the popup and the button; none hides the popup and greys the
        // button out.
        Handler().post {
            if (canSync) {
                setPopupVisibility(View.VISIBLE)
                showSyncButton()
            } else {
                setPopupVisibility(View.GONE)
                disableSyncButton()
            }
        }
    }

    /**
     * Joins the non-empty GUIDs with commas, so GUIDs "a", "" and "b" give "a,b"; the repository
     * is called only when at least one GUID is present.
     */
    fun markWorkoutsSynced(serverWorkouts: List<Workout>) {
        if (serverWorkouts.isNotEmpty()) {
            var epochIds = ""
            for (workout in serverWorkouts) {
                val epochId = workout.guid
                if (epochId != null && epochId.isNotEmpty()) {
                    epochIds +=
                        (if (epochIds.isNotEmpty()) "," else "") + workout.guid
                }
            }
            if (epochIds.isNotEmpty()) {
                viewModel!!.markSynced(epochIds)
            }
        }
    }

    fun requestSync(anchorDate: Long) {
        // This and loadWorkoutPage are no-ops unless flagUnused is set.
        if (SportTracker.flagUnused) {
            viewModel!!.syncFrom(anchorDate)
        }
    }

    fun loadWorkoutPage(syncDate: Long, page: Int, hasNewData: Boolean) {
        if (SportTracker.flagUnused) {
            viewModel!!.loadWorkouts(syncDate, page, hasNewData)
        }
    }

    /**
     * onAttach has already made the static instance this fragment, so the canSync check reads its
     * own value, true by default, and leaves the button clickable on a fresh fragment.
     */
    private fun setupViews() {
        binding.actionBar.titleText.text = resources.getString(R.string.user_history)
        binding.actionBar.planButton.visibility = View.VISIBLE
        binding.actionBar.planButton.setOnClickListener(onPlanClickListener)
        binding.actionBar.manualInputButton.visibility = View.VISIBLE
        binding.actionBar.manualInputButton.setOnClickListener(onManualInputClickListener)
        binding.actionBar.syncButton.visibility = View.VISIBLE
        binding.actionBar.syncButton.setOnClickListener(onSyncClickListener)

        val iconColor = ContextCompat.getColor(activity!!, R.color.white)
        binding.actionBar.syncButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)

        instance?.takeIf { !it.canSync }?.let {
            binding.actionBar.syncButton.isClickable = false
            binding.actionBar.syncButton.isEnabled = false
        }

        binding.workoutList.setLayoutManager(
            WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        )
        adapter = WorkoutListAdapter(activity, workouts)
        binding.workoutList.setAdapter(adapter)

        progressDialog = ProgressDialog(activity, R.style.MyMaterialAlertDialog)

        // Spins about the view's centre once per second and repeats until clearAnimation is
        // called.
        rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation!!.repeatCount = Animation.INFINITE
        rotateAnimation!!.duration = 1000
    }

    private fun setupListeners() {
        binding.workoutList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // At the bottom of the list: request the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                ) {
                    // On a disk thread the next page is requested only when the stored count does
                    // not exceed the list size; for example, 20 stored and 20 shown loads from
                    // lastWorkoutTime.
                    AppExecutors.getInstance().diskIO().execute {
                        if (viewModel!!.countWorkouts(LoginNewActivity.resolveUserGuid()) <= workouts.size) {
                            synchronized(recyclerView) {
                                loadWorkoutPage(lastWorkoutTime, 0, false)
                            }
                        }
                    }
                }
            }
        })

        // Resets and reloads from time 0 only with network; the spinner is stopped at once either
        // way, not when data arrives.
        binding.swipeRefresh.setOnRefreshListener {
            if (AppUtils.checkNetwork(true)) {
                val userGuid = LoginNewActivity.resolveUserGuid()
                viewModel!!.resetWorkouts(userGuid)
                loadWorkoutPage(0, 0, true)
            }
            binding.swipeRefresh.isRefreshing = false
        }
    }

    fun observeWorkouts() {
        // Bound to the fragment's lifecycle like the sync status observer; each emission is copied
        // before the day totals are added into its items.
        viewModel!!.loadLocalWorkouts(LoginNewActivity.resolveUserGuid())!!
            .observe(this, Observer { rawList ->
                workouts = CopyOnWriteArrayList(rawList)
                if (workouts.isNotEmpty()) {
                    lastWorkoutTime = workouts[workouts.size - 1].startTime
                    binding.emptyText.visibility = View.GONE

                    // Each day's totals are summed into the first workout of that day
                    var lastTime = 0
                    workouts[0].dateLabel = formatWorkoutTime(activity, workouts[0].startTime)
                    workouts[0].dayDistance += workouts[0].distance
                    workouts[0].dayDuration += workouts[0].duration
                    workouts[0].dayCalories += workouts[0].calorie

                    for (id in 1 until workouts.size) {
                        val currentTime = formatWorkoutTime(activity, workouts[id].startTime)
                        val previousTime = formatWorkoutTime(activity, workouts[id - 1].startTime)

                        if (currentTime != previousTime) {
                            workouts[id].dateLabel = formatWorkoutTime(activity, workouts[id].startTime)
                            lastTime = id

                            workouts[id].dayDistance += workouts[id].distance
                            workouts[id].dayDuration += workouts[id].duration
                            workouts[id].dayCalories += workouts[id].calorie
                        } else {
                            workouts[lastTime].dayDistance += workouts[id].distance
                            workouts[lastTime].dayDuration += workouts[id].duration
                            workouts[lastTime].dayCalories += workouts[id].calorie
                        }
                    }
                } else {
                    lastWorkoutTime = 0
                    binding.emptyText.visibility = View.VISIBLE
                }

                // Pending uploads are recomputed before the adapter receives the new list; the raw
                // list is then passed to markWorkoutsSynced.
                collectPendingUploads()
                refreshAdapter()
                markWorkoutsSynced(rawList)
            })
    }

    private fun refreshAdapter() {
        // Recomputes the recording GUID with the same rule as onCreateView before the adapter gets
        // the list.
        sessionId = if (GpsTracker.gpsState != 0) {
            MySportsApplication.getInstance().locationManager!!
                .settings
                .guid
        } else {
            ""
        }
        adapter!!.setItems(workouts)
    }

    companion object Statics {
        /**
         * Written only inside this class: set in onAttach and cleared in onDestroy.
         */
        var instance: WorkoutHistoryFragment? = null
            private set

        /** Request code of the workout screens opened from the list. */
        const val requestCode = 100

        private val STATE_IDLE = 0
        private val STATE_SYNCING = 1
        private val STATE_DONE = 2

        fun getStateIdle(): Int {
            return STATE_IDLE
        }
    }
}
