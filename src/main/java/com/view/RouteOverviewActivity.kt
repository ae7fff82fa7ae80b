/*
 * Shows a route's overview in two tabs, loads the route from the server, and lets the user toggle
 * it as a favorite or start a challenge against it. onCreate registers a broadcast receiver,
 * builds the tab pager, then reads the launching intent's extras and starts a coroutine that
 * fetches the route. The fetched FeedDetail and favorite flag drive the detail fragment's like
 * button. Favorite and challenge requests arrive as broadcasts. The close button, back key and
 * challenge paths each call finishWithResult, so the caller receives updateMode, the challenge
 * flag and the like count.
 */
package com.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.binding.RouteOverviewBinding
import app.location.GpsTracker
import app.model.FeedDetail
import app.ui.viewmodel.NoteViewModel
import app.util2.AppUtils
import api.RouteDataQuery
import com.BaseActivity
import com.MySportsApplication
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch
import org.json.JSONObject
import ui.TabPagerAdapter

class RouteOverviewActivity : BaseActivity() {
    /**
     * Result code returned to the caller; it stays 0 until a favorite update succeeds on the
     * server.
     */
    private var updateMode: Int = 0
    /**
     * Favorite state as first loaded from the server; updateLikeStatusOnServer compares against it
     * to compute updateMode.
     */
    private var challengeActive = false

    private val closeClickListener = View.OnClickListener { onCloseClicked(it) }

    private lateinit var binding: RouteOverviewBinding

    private var routeDetailsFragment: RouteDetailFragment? = null
    private var infoFragment: RouteOverviewInfoFragment? = null

    private var routeName: String? = ""
    /**
     * Best record passed in by the caller; zero makes the challenge branch target distance instead
     * of time.
     */
    var challengeBestRecord: Long = 0L
        private set

    private var isLiked = false
    private var source: Int = 0

    private var receiver: FavoriteReceiver? = null
    /**
     * Starts as an empty FeedDetail so parseRouteIntent can set its picture before the server load
     * replaces the whole object.
     */
    var routeInfo: FeedDetail? = FeedDetail()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first because parseRouteIntent passes this static reference to the progress dialog.
        instance = this
        // Registered before any UI exists and unregistered in onDestroy, so broadcasts are handled
        // for the activity's whole lifetime.
        registerRouteReceiver()

        binding = RouteOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initCloseButton()
        // The fragments must exist before initViewPager adds them, and parseRouteIntent runs last
        // because its load updates those fragments through their static instances.
        initFragments()
        initViewPager()
        parseRouteIntent()
    }

    override fun onDestroy() {
        instance = null
        receiver?.let {
            unregisterReceiver(it)
            receiver = null
        }
        super.onDestroy()
    }

    private fun initFragments() {
        routeDetailsFragment = RouteDetailFragment()
        infoFragment = RouteOverviewInfoFragment()
        AppUtils.checkNetwork(false)
    }

    private fun initCloseButton() {
        binding.titleBar.titleText.text = getString(R.string.sport_mode_4)
        binding.titleBar.backButton.apply {
            visibility = View.VISIBLE
            setOnClickListener(closeClickListener)
        }
    }

    private fun onCloseClicked(v: View?) {
        finishWithResult(false)
        // finishWithResult only sets the result intent, so finish is still needed to close the
        // screen.
        finish()
    }

    private fun parseRouteIntent() {
        AppUtils.showProgressDialog(instance, getString(R.string.wait))

        val intent = getIntent()
        // Each extras!! throws if the activity was started without extras.
        routeId = intent.extras!!.getString("routeId")
        source = intent.extras!!.getInt("requestCode")
        routeInfo!!.picture = intent.extras!!.getString("iconURL", "")
        routeName = intent.extras!!.getString("name")
        challengeBestRecord = intent.extras!!.getLong("bestRecordTime")

        // The shared challengeVisibility flag changes only while a RouteActivity exists;
        // requestCode 2 hides it, and any other value shows it.
        if (RouteActivity.getInstance() != null) {
            challengeVisibility = if (source == 2) View.GONE else View.VISIBLE
        }

        loadRideInfoFromServer()
    }

    private fun initViewPager() {
        adapter = TabPagerAdapter(supportFragmentManager)
        adapter.addFragment(routeDetailsFragment, getString(R.string.summary))
        adapter.addFragment(infoFragment, getString(R.string.intro))
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    fun finishWithResult(challenged: Boolean) {
        val resultIntent = Intent().apply {
            putExtra("updateMode", updateMode)
            putExtra("challenge", challenged)
            putExtra("mode", 4)
            // likeCount is included only when the detail fragment instance exists.
            RouteDetailFragment.getInstance()?.let { putExtra("likeCount", it.likeCount) }
        }
        setResult(Activity.RESULT_OK, resultIntent)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_DOWN of the back key sets the result and finishes; the event is still passed
        // on to the superclass.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false)
            finish()
        }
        return super.dispatchKeyEvent(event)
    }

    fun onAddFavoriateReceived() {
        updateLikeStatusOnServer()
    }

    fun updateLikeStatusOnServer() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@RouteOverviewActivity, resources.getString(R.string.friend_search_3))
            // The requested state is the opposite of the current one, but isLiked flips only after
            // the server confirms.
            val targetLike = !isLiked
            val response = NoteViewModel().updateNote(routeId!!, targetLike)
            if (checkStatusOrToast(response)) {
                isLiked = !isLiked
                // 0: unchanged since opening, 1: added to favorites, 2: removed from favorites
                updateMode =
                    if (isLiked == challengeActive) 0 else if (challengeActive) 2 else 1
                updateFavoriteButton(isLiked)
            }
            // The dialog is dismissed whether or not the request succeeded.
            AppUtils.dismissProgressDialog()
        }
    }

    private fun loadRideInfoFromServer() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@RouteOverviewActivity, resources.getString(R.string.friend_search_3))
            val response = NoteViewModel().loadRoute(routeId!!)
            if (checkStatusOrToast(response)) {
                val ride = response.dataArray
                if (ride != null) {
                    // Only the first element of the returned array is parsed into a fresh
                    // FeedDetail.
                    routeInfo = RouteDataQuery().parseRoute(ride.get(0) as JSONObject, FeedDetail(), LoginNewActivity.resolveUserGuid())
                    if (routeInfo != null) {
                        // Both challengeActive and isLiked start from the same userFavorite flag,
                        // so updateMode begins at 0.
                        challengeActive = (routeInfo!!.userFavorite == "Y")
                    }
                    binding.titleBar.titleText.text = routeName
                    RouteDetailFragment.getInstance()?.loadRouteData()
                    RouteOverviewInfoFragment.getInstance()?.updateInfo()
                    isLiked = (routeInfo!!.userFavorite == "Y")
                    updateFavoriteButton(isLiked)
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun registerRouteReceiver() {
        receiver = FavoriteReceiver()
        val filter = IntentFilter("com.ixvinix.mhealth.activity.addFavoriateRoute").apply {
            addAction("com.ixvinix.mhealth.activity.ChallengesRoute")
        }

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    private inner class FavoriteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "com.ixvinix.mhealth.activity.addFavoriateRoute" -> onAddFavoriateReceived()
                "com.ixvinix.mhealth.activity.ChallengesRoute" -> {
                    // A nonzero gpsState blocks the challenge with a toast and keeps the screen
                    // open.
                    if (GpsTracker.gpsState != 0) {
                        Toast.makeText(MySportsApplication.getInstance(), getString(R.string.sporting_no_change), Toast.LENGTH_SHORT).show()
                    } else {
                        val prefs = getSharedPreferences("Target_PREF", Context.MODE_PRIVATE)
                        // A best record of 0 stores the distance title; any other value stores the
                        // time title.
                        if (challengeBestRecord == 0L) {
                            prefs.edit().putString("Target Item Title", "Target Best Distance").commit()
                        } else {
                            prefs.edit().putString("Target Item Title", "Target Best Time").commit()
                        }
                        // The route distance is stored divided by 1000, so 5230 becomes 5.23.
                        prefs.edit().putFloat("Target Best Distance", routeInfo!!.distance.toFloat() / 1000.0f).commit()
                        // The Long record is truncated to an Int by toInt.
                        prefs.edit().putInt("Target Best Time", challengeBestRecord.toInt()).commit()
                        prefs.edit().putString("Target Route id", routeInfo!!.guid).commit()
                        // The stored sport is the database helper's index for the route's sportId,
                        // not the id itself.
                        prefs.edit().putInt("Target Best Sport", MySportsApplication.getInstance().databaseHelper.indexOfId(routeInfo!!.sportId)).commit()

                        val sportPref = getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE)
                        // Finishes the friend-best challenge screen if it is open.
                        SportModeChallengeFriendBestActivity.instance?.finishWithResult()
                        if (MainScreen.instance != null) {
                            sportPref.edit().putString("sport mode", getString(R.string.sport_mode_4)).commit()
                        }
                        // The challenge flag true tells the caller to start the challenge after
                        // this screen closes.
                        finishWithResult(true)
                        finish()
                    }
                }
            }
        }
    }

    fun updateFavoriteButton(on: Boolean) {
        // Returns early if the detail fragment or its like button does not exist yet, leaving the
        // button unchanged.
        if (RouteDetailFragment.getInstance()?.likeButton == null) return
        // The favorited style uses zero padding, and the add style restores the left text padding.
        if (on) {
            RouteDetailFragment.getInstance()?.likeButton?.text = getString(R.string.btn_favoriate)
            RouteDetailFragment.getInstance()?.likeButton?.setPadding(0, 0, 0, 0)
            RouteDetailFragment.getInstance()?.likeButton?.background = ContextCompat.getDrawable(this, R.drawable.btn_favoriate)
        } else {
            RouteDetailFragment.getInstance()?.likeButton?.setPadding(
                resources.getDimension(R.dimen.text_padding_left).toInt(),
                0, 0, 0
            )
            RouteDetailFragment.getInstance()?.likeButton?.text = getString(R.string.btn_add_favoriate)
            RouteDetailFragment.getInstance()?.likeButton?.background = ContextCompat.getDrawable(this, R.drawable.btn_add_favoriate)
        }
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity is
         * alive.
         */
        var instance: RouteOverviewActivity? = null
            private set

        /**
         * Static and public so other screens can read the challenge visibility chosen in
         * parseRouteIntent.
         */
        @JvmField
        var challengeVisibility: Int = 0
    }

    private lateinit var adapter: TabPagerAdapter

    /**
     * Read from the intent and then used with !! by both server requests.
     */
    var routeId: String? = ""
}
