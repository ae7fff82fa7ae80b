/*
 * Shows one friend's routes and best records in two tabs, and finishes with a challenge result
 * once a target is chosen. The friend id comes from the intent. On creation a coroutine fetches
 * and parses the routes, then the best records, and tells each tab's fragment to refresh through
 * that fragment's static getInstance. The fragments read the data back through getRoutes and
 * getBestRecords and reach this screen through the static instance. onDestroy clears that instance
 * only while it still points here, so a newer screen is not unset. openRouteOverview records the
 * tapped row and passes that route's name and best time on.
 */
package com.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import api.FeedApi
import api.MemberApi
import app.binding.RoutesFragmentTabsBinding
import app.model.FeedDetail
import app.sync.RemoteApi
import app.ui.viewmodel.NoteViewModel
import com.BaseActivity
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch
import ui.TabPagerAdapter
import java.util.LinkedList

/**
 * A friend's routes and best records ("friendId", "name" extras). Choosing a route or a record
 * sets it as the target and finishes with "challenge" = true.
 */
class SportModeChallengeFriendBestActivity : BaseActivity() {

    private lateinit var binding: RoutesFragmentTabsBinding
    private var friendId: String = ""
    /**
     * A successful load replaces this list as a whole, while bestRecords, being a val, is filled
     * in place.
     */
    private var routes = LinkedList<FeedDetail>()
    private val bestRecords = LinkedList<Any?>()
    /** Row last opened through openRouteOverview. */
    private var selectedIndex = 0

    fun getRoutes(): LinkedList<FeedDetail> = routes

    fun getBestRecords(): LinkedList<Any?> = bestRecords

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        // An absent extra leaves an empty id, which is still sent to both fetches below.
        friendId = intent.getStringExtra("friendId") ?: ""
        binding = RoutesFragmentTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBar.titleText.text = intent.getStringExtra("name") ?: getString(R.string.sport_mode_3)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener { finish() }
        val pagerAdapter = TabPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(RouteSportListFragment(), getString(R.string.tab_friend_routes))
        pagerAdapter.addFragment(SportModeFriendBestFragment(), getString(R.string.tab_friend_best))
        binding.pager.adapter = pagerAdapter
        binding.tabsRoute.setupWithViewPager(binding.pager)
        loadRoutes()
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    /** The friend's routes, as RouteActivity loads the member's own, then the friend's best records. */
    private fun loadRoutes() {
        lifecycleScope.launch {
            val result = NoteViewModel().updateNoteTime(friendId, 0L)
            // A failed status or null data keeps the empty list, yet the routes tab is still
            // refreshed and the best records are still fetched.
            if (checkStatusOrToast(result) && result.data != null) {
                routes = FeedApi().parseFeeds(result.dataArray, LoginNewActivity.resolveUserGuid())
            }
            RouteSportListFragment.getInstance()?.refreshList()
            // A null dataArray adds nothing. Records are appended to the existing list rather than
            // replacing it.
            RemoteApi().fetchSportBest(friendId).dataArray?.let { bestRecords.addAll(MemberApi().parseSports(it)) }
            SportModeFriendBestFragment.getInstance()?.refreshList()
        }
    }

    fun openRouteOverview(itemId: String?, requestCode: Int, index: Int, iconURL: String?) {
        selectedIndex = index
        val intent = Intent()
        intent.setClass(this, RouteOverviewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("routeId", itemId)
        intent.putExtra("requestCode", requestCode)
        intent.putExtra("iconURL", iconURL)
        // An index past the end would throw, so the guard skips it, and the overview then opens
        // without a name or best time. For example, index 3 with 3 routes skips both extras.
        if (index < routes.size) {
            intent.putExtra("name", routes[index].name)
            intent.putExtra("bestRecordTime", routes[index].bestDuration.toLong())
        }
        startActivityForResult(intent, requestCode)
    }

    /** Keeps this screen's copy of a route in step with a like toggled in the list. */
    fun updateRouteInList(feed: FeedDetail, position: Int) {
        // The guid must match as well as the position, so that a like is not copied onto a
        // different route that now sits at that row.
        if (position < routes.size && routes[position].guid == feed.guid) {
            routes[position].likeCount = feed.likeCount
            routes[position].liked = feed.liked
        }
    }

    /** The chosen target is stored in "Target_PREF"; SportModeActivity applies it. */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("challenge", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        @JvmField var instance: SportModeChallengeFriendBestActivity? = null

        @JvmStatic fun getInstance(): SportModeChallengeFriendBestActivity? = instance
    }
}
