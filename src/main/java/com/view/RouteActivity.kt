/*
 * Hosts three route tabs (favorite, nearby, challenge) in a ViewPager and keeps two lists per tab:
 * a raw list filled from the server and a sport-filtered list that the fragments read through this
 * activity's getters. Data flows from the fetch methods into the raw lists, is copied or filtered
 * into the shown lists, and then the matching fragment is told to refresh through its static
 * getInstance. The chosen sport is a companion-level string shared with the dialog adapter, and
 * "999" passes every route. Results from RouteOverviewActivity come back keyed by tab and patch
 * likes and favorites in place across the shown lists.
 */
package com.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import api.FeedApi
import app.binding.RoutesFragmentTabsBinding
import app.dialog.MaterialThemedDialog
import app.location.GpsTracker
import app.model.FeedDetail
import app.ui.viewmodel.NoteViewModel
import app.ui.viewmodel.UserViewModel
import app.util2.AnalyticsLogger
import app.util2.AppUtils
import com.BaseActivity
import com.MySportsApplication
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ui.TabPagerAdapter
import java.util.LinkedList

class RouteActivity : BaseActivity() {

    /**
     * Row last opened through openRouteOverview; the tab it belongs to is passed separately as the
     * request code.
     */
    private var selectedIndex = 0
    /**
     * Set by resetLists so that the first later visit to tab 1 can show a pending location warning
     * once.
     */
    private var refreshing = false
    /**
     * Current pager page, which decides the raw list that the sport dialog draws its choices from.
     */
    private var tabIndex = 0
    /**
     * Stays true while loadNearbyIfEmpty is blocked by location, so that selecting tab 1 can warn
     * the user.
     */
    private var locationPending = false
    
    private lateinit var binding: RoutesFragmentTabsBinding
    lateinit var sportTypes: Array<SportTypeItem?>
    lateinit var pagerAdapter: TabPagerAdapter
    private lateinit var favoriteFragment: RouteFavoriteFragment
    private lateinit var nearbyFragment: RouteSportListFragment
    private lateinit var challengeFragment: RouteListFragment
    /**
     * Raw server lists for tabs 0, 1 and 2; they are replaced whole on each successful fetch.
     */
    private var myRoutes = LinkedList<FeedDetail>()
    private var nearbyRoutes = LinkedList<FeedDetail>()
    private var challengeRoutes = LinkedList<FeedDetail>()
    /**
     * Lists the fragments show for tabs 0, 1 and 2, in that order; each is cleared and refilled in
     * place and never reassigned.
     */
    private val displayedRoutes = LinkedList<FeedDetail>()
    private val sportFilteredRoutes = LinkedList<FeedDetail>()
    private val topRoutes = LinkedList<FeedDetail>()

    private val backClickListener = View.OnClickListener { finish() }

    private val searchClickListener = View.OnClickListener { showSportTypeDialog() }

    private fun initFragments() {
        favoriteFragment = RouteFavoriteFragment()
        nearbyFragment = RouteSportListFragment()
        challengeFragment = RouteListFragment()
        AppUtils.checkNetwork(false)
    }

    /**
     * The offscreen limit of 2 keeps all three pages alive at once, so refreshing a tab that is
     * not on screen still reaches a live fragment.
     */
    private fun setupButtons() {
        binding.actionBar.titleText.text = this.getString(R.string.sport_mode_4)

        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(this.backClickListener)

        binding.actionBar.searchButton.visibility = View.VISIBLE
        binding.actionBar.searchButton.setOnClickListener(this.searchClickListener)
        
        binding.pager.offscreenPageLimit = 2
    }

    private fun setupViewPager() {
        // Fragments are added in page order 0, 1, 2, which matches the tab and request-code
        // numbers used by every other method.
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        
        pagerAdapter.addFragment(favoriteFragment, "\u6700\u611b\u8def\u7dda")
        pagerAdapter.addFragment(nearbyFragment, "\u9130\u8fd1\u8def\u7dda")
        pagerAdapter.addFragment(challengeFragment, "\u6211\u7684\u6311\u6230")
        
        binding.pager.adapter = pagerAdapter
        binding.tabsRoute.setupWithViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                tabIndex = position
                when (position) {
                    0 -> refreshFavoriteFragment()
                    1 -> {
                        // Only the first visit to tab 1 after resetLists checks locationPending,
                        // and that check is the one that shows the warning dialog.
                        if (refreshing) {
                            refreshing = false
                            if (locationPending) {
                                isLocationBlocked(true)
                            }
                        }
                        refreshNearbyFragment()
                    }
                    else -> refreshChallengeFragment()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to 48×48
     * pixels here before the icon goes into a dialog row.
     */
    fun getSportIcon(drawableId: Int): Drawable {
        val drawable = ContextCompat.getDrawable(this, drawableId)!!
        drawable.setBounds(0, 0, 48, 48)
        return drawable
    }

    /**
     * Clears only the raw lists; the shown lists keep their old entries until the fetches replace
     * them. Nearby routes are not fetched here but later, in onResume.
     */
    private fun resetLists() {
        refreshing = true
        myRoutes?.clear()
        nearbyRoutes?.clear()
        challengeRoutes?.clear()
        reloadMyRoutes()
        reloadTopRoutes()
    }

    class SportTypeItem(val name: String, val icon: Drawable?, val value: String)

    class SportTypeAdapter(context: Context, sport: Array<SportTypeItem?>) : ArrayAdapter<SportTypeItem?>(context, R.layout.dialog_sport_type, sport) {
        private val inflater = LayoutInflater.from(context)
        /**
         * Reuses convertView through a ViewHolder tag. A row is checked when its value equals the
         * shared sportFilter, so reopening the dialog marks the current choice.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var newView = convertView
            if (newView == null) {
                newView = inflater.inflate(R.layout.dialog_sport_type, null)
                val holder = ViewHolder()
                holder.label = newView.findViewById(R.id.checkedTextView)
                newView.tag = holder
            }
            val holder = newView.tag as ViewHolder
            val sport_type = getItem(position)!!
            // Every row except the leading "all types" entry has a space put before its name.
            if (position == 0) {
                holder.label!!.text = sport_type.name
            } else {
                holder.label!!.text = " " + sport_type.name
            }
            holder.label!!.setTextColor(Color.BLACK)
            holder.label!!.setCompoundDrawables(sport_type.icon, null, null, null)
            if (sport_type.value == sportFilter) holder.label!!.isChecked = true else holder.label!!.isChecked = false
            return newView
        }

        class ViewHolder {
            var label: CheckedTextView? = null
        }
    }

    fun getSportFilteredRoutes(): LinkedList<FeedDetail> {
        return this.sportFilteredRoutes
    }

    fun getDisplayedRoutes(): LinkedList<FeedDetail> {
        return this.displayedRoutes
    }

    fun getTopRoutes(): LinkedList<FeedDetail>? {
        return this.topRoutes
    }

    /**
     * Builds choices only from the sports found in the current tab's raw list. For example, ids
     * [3, 1, 3] are deduplicated and sorted to [1, 3], which gives an array of size 3 whose slot 0
     * is the "999" all-types entry.
     */
    fun showSportTypeDialog() {
        var type: MutableList<Int> = java.util.ArrayList<Int>()
        if (tabIndex == 0 && myRoutes != null && myRoutes.size > 0) {
            for (i in myRoutes.indices) {
                val feedDetail = myRoutes[i]
                type.add(feedDetail.sportId)
            }
        }
        if (tabIndex == 1 && nearbyRoutes != null && nearbyRoutes.size > 0) {
            for (i in nearbyRoutes.indices) {
                val feedDetail = nearbyRoutes[i]
                type.add(feedDetail.sportId)
            }
        }
        if (tabIndex == 2 && challengeRoutes != null && challengeRoutes.size > 0) {
            for (i in challengeRoutes.indices) {
                val feedDetail = challengeRoutes[i]
                type.add(feedDetail.sportId)
            }
        }
        type = distinctList(type)
        type.sort()
        // Slot 0 is reserved, so slot index maps to type[index - 1].
        sportTypes = arrayOfNulls<SportTypeItem>(type.size + 1)
        sportTypes[0] = SportTypeItem("\u6240\u6709\u985e\u578b", null, "999")
        val resources = this.resources
        val sports = resources.getStringArray(R.array.sport_type)
        val sport_ids = resources.getIntArray(R.array.sport_id)
        for (index in 1 until sportTypes.size) {
            // Matches each id against the sport_id resource array; the name and icon come from the
            // same position j in sport_type.
            for (j in sport_ids.indices) {
                if (type[index - 1].toString() == sport_ids[j].toString()) {
                    sportTypes[index] = SportTypeItem(sports[j], getSportIcon(MySportsApplication.getOrCreate().getDatabaseHelper().nameToIconId(sports[j])), sport_ids[j].toString())
                    break
                }
            }
        }
        val adapter = SportTypeAdapter(this, sportTypes)
        val mbuilder: MaterialAlertDialogBuilder = MaterialThemedDialog(this)
        // The choice index indexes sportTypes directly. Picking one stores its value as the global
        // filter and refilters all three tabs, not only the current one.
        mbuilder.setTitle(R.string.sport_type_search).setSingleChoiceItems(adapter, -1, fun(mdi: DialogInterface?, which: Int) {
            val sport_type = sportTypes[which]
            sportFilter = sport_type!!.value
            refreshAllRoutes()
            mdi!!.dismiss()
        }).setNegativeButton(R.string.btn_cancel, fun(_: DialogInterface?, _: Int) {})
        val mdialog = mbuilder.create()
        mdialog.setVolumeControlStream(AudioManager.STREAM_MUSIC)
        mdialog.show()
    }

    /**
     * locationPending is cleared only when the check passes, so a blocked check leaves it set for
     * the tab-1 warning.
     */
    fun loadNearbyIfEmpty() {
        locationPending = true
        if (isLocationBlocked(false)) {
            return
        }
        locationPending = false
        fetchNearbyRoutes()
    }

    /**
     * Each shown list is rebuilt from its raw list, so any in-place edits made only to shown
     * lists, such as like counts on an object the raw list does not hold, are lost here.
     */
    fun refreshAllRoutes() {
        filterRoutes(myRoutes, displayedRoutes, sportFilter.toInt())
        filterRoutes(nearbyRoutes, sportFilteredRoutes, sportFilter.toInt())
        filterRoutes(challengeRoutes, topRoutes, sportFilter.toInt())
        refreshFavoriteFragment()
        refreshNearbyFragment()
        refreshChallengeFragment()
    }

    /**
     * Returns 0 when selectedIndex is past the end of that page's list; any page other than 0 to 2
     * also returns 0.
     */
    fun getBestRecordTime(page: Int): Long {
        var time = 0L
        when (page) {
            0 -> if (selectedIndex < displayedRoutes.size) time = displayedRoutes[selectedIndex].bestDuration.toLong()
            1 -> if (selectedIndex < sportFilteredRoutes.size) time = sportFilteredRoutes[selectedIndex].bestDuration.toLong()
            2 -> if (selectedIndex < topRoutes.size) time = topRoutes[selectedIndex].bestDuration.toLong()
        }
        return time
    }

    /**
     * Same lookup as getBestRecordTime, returning an empty name when out of range.
     */
    fun getRouteName(page: Int): String {
        var name: String = ""
        when (page) {
            0 -> if (selectedIndex < displayedRoutes.size) name = displayedRoutes[selectedIndex].name
            1 -> if (selectedIndex < sportFilteredRoutes.size) name = sportFilteredRoutes[selectedIndex].name
            2 -> if (selectedIndex < topRoutes.size) name = topRoutes[selectedIndex].name
        }
        return name
    }

    /**
     * The positive button only closes the dialog. When settings is true, a second button opens the
     * system location settings screen.
     */
    fun showMessageDialog(title: String?, message: String?, btnTxt: String?, settings: Boolean, settingsTxt: String?) {
        val mdialog = MaterialThemedDialog(this)
        mdialog.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(getString(android.R.string.ok), fun(_: DialogInterface?, _: Int) {})
        if (settings) {
            mdialog.setNegativeButton(settingsTxt, fun(_: DialogInterface?, _: Int) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            })
        }
        mdialog.show()
    }

    /**
     * Only checks while MainScreen.instance is set; otherwise it returns false. Returns true when the
     * sport manager reports GPS off, or when there is no usable stored fix and fewer than 3
     * satellites.
     */
    fun isLocationBlocked(needWarning: Boolean): Boolean {
        // With a GPS-off sport manager the result is true whatever the stored fix.
        if (MainScreen.instance != null) {
            if (MySportsApplication.getOrCreate().sportManager != null && !MySportsApplication.getOrCreate().sportManager!!.isGpsEnabled()) {
                if (needWarning) {
                    val message = getString(R.string.gps_stop)
                    val okTxt = this.getString(R.string.dialog_ok)
                    showMessageDialog(null, message, okTxt, true, getString(R.string.setting_loction_2))
                }
                return true
            }
            // A stored fix inside these bounds ends the check as not blocked, before the satellite
            // count is looked at.
            if (GpsTracker.lastLatitude != 0.0 && GpsTracker.lastLongitude != 0.0 && GpsTracker.lastLatitude > -91.0 && GpsTracker.lastLatitude < 90.0 && GpsTracker.lastLongitude > -180.0 && GpsTracker.lastLongitude < 180.0) return false
            if (MainScreen.instance!!.getSatelliteCount() < 3) {
                if (needWarning) {
                    val message = getString(R.string.gps_no_signal)
                    val okTxt = getString(R.string.dialog_ok)
                    showMessageDialog(null, message, okTxt, false, null)
                }
                return true
            }
        }
        return false
    }

    private fun refreshFavoriteFragment() {
        val fragment = RouteFavoriteFragment.getInstance()
        fragment?.refreshList()
    }

    private fun refreshNearbyFragment() {
        val fragment = RouteSportListFragment.getInstance()
        fragment?.refreshList()
    }

    private fun refreshChallengeFragment() {
        val fragment = RouteListFragment.getInstance()
        fragment?.refreshList()
    }

    fun reloadMyRoutes() {
        fetchMyRoutes()
    }

    fun reloadTopRoutes() {
        fetchTopRoutes()
    }

    /**
     * Besides the challenge case, a RESULT_OK result has its request code treated as the tab
     * number and is passed on to onRouteUpdated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With the "challenge" flag, this opens MainActivity in mode
        // 1 while MainScreen.instance is set, otherwise it finishes with RESULT_OK.
        if (Activity.RESULT_OK == resultCode && data!!.extras!!.getBoolean("challenge")) {
            if (MainScreen.instance != null) {
                val intent = Intent()
                intent.setClass(this, MainActivity::class.java)
                intent.putExtra("mode", 1)
                startActivity(intent)
            } else {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        } else if (Activity.RESULT_OK == resultCode) {
            onRouteUpdated(data!!.getIntExtra("updateMode", 0), requestCode, data.getIntExtra("likeCount", 0))
        }
    }

    /**
     * Finds the same route in both the favorite and nearby shown lists by guid. For example, with
     * tab 0 and selectedIndex 2, position is 2 and index is the nearby row with the same guid, or
     * -1. Any tab other than 0 or 1 leaves both at -1, so neither update does anything.
     */
    fun onRouteUpdated(mode: Int, tab: Int, like: Int) {
        var position = -1
        var index = -1
        when (tab) {
            0 -> {
                if (displayedRoutes.size <= selectedIndex) return
                position = selectedIndex
                index = findIndexInSport(displayedRoutes[selectedIndex])
            }
            1 -> {
                if (sportFilteredRoutes.size <= selectedIndex) return
                position = findIndexInDisplayed(sportFilteredRoutes[selectedIndex])
                index = selectedIndex
            }
        }
        applyLikeChange(position, mode, like)
        updateSportRoute(index, mode, like)
    }

    /**
     * Mode 2 removes the route from both favorite lists. Any other mode adds like to the count,
     * and the sign sets userLike ("Y" when positive, "N" when negative); zero leaves it unchanged.
     */
    fun applyLikeChange(index: Int, mode: Int, like: Int) {
        if (index < 0) return
        if (mode == 2) {
            if (myRoutes != null && displayedRoutes != null) {
                var i = 0
                val listSize = myRoutes.size
                // The loop stops at the first equal entry and uses the listSize captured before
                // the loop, which stays valid because of the break after removeAt.
                while (i < listSize) {
                    if (myRoutes[i] == displayedRoutes[index]) {
                        myRoutes.removeAt(i)
                        break
                    }
                    i++
                }
                displayedRoutes?.removeAt(index)
            }
        } else {
            // Runs whenever index is not negative, so the favorite fragment is refreshed even when
            // nothing in the list changed.
            displayedRoutes?.get(index)?.let { item ->
                item.likes += like
                if (like > 0) item.userLike = "Y" else if (like < 0) item.userLike = "N"
            }
        }
        refreshFavoriteFragment()
    }

    /**
     * A route object that is also held in displayedRoutes, as after a mode 1 add, already had its
     * like applied by applyLikeChange, so the identity check keeps it from being counted twice.
     */
    fun updateSportRoute(index: Int, mode: Int, like: Int) {
        if (index < 0 || sportFilteredRoutes == null) return
        sportFilteredRoutes.get(index).let { item ->
            if (displayedRoutes.none { it === item }) {
                item.likes += like
                if (like > 0) item.userLike = "Y" else if (like < 0) item.userLike = "N"
            }
            when (mode) {
                // Adding a favorite also puts the route into the shown favorites when it passes
                // the current sport filter.
                1 -> {
                    item.userFavorite = "Y"
                    myRoutes.add(item)
                    if (item.sportId == sportFilter.toInt() || sportFilter.toInt() == 999) {
                        displayedRoutes.add(item)
                    }
                    refreshFavoriteFragment()
                }
                // Unfavoriting only flags the nearby row here; its removal from the favorite lists
                // happens in applyLikeChange.
                2 -> item.userFavorite = "N"
            }
            // Only the changed nearby row is redrawn, not the whole list.
            val fragment = RouteSportListFragment.getInstance()
            fragment?.notifyItemChanged(index)
        }
    }

    /**
     * Copies likes and userLike onto every shown favorite with the same guid and refreshes the
     * favorite fragment once for each match.
     */
    fun updateRouteWrapper(wrapper: FeedDetail, index: Int) {
        if (displayedRoutes != null) {
            for (i in displayedRoutes.indices) {
                if (wrapper.guid == displayedRoutes[i].guid) {
                    displayedRoutes[i].likes = wrapper.likes
                    displayedRoutes[i].userLike = wrapper.userLike
                    refreshFavoriteFragment()
                }
            }
        }
    }

    /**
     * selectedIndex must be set before the name and best time are read, because both getters index
     * the page list with it. requestCode serves as both the page number and the activity-result
     * key.
     */
    fun openRouteOverview(itemId: String?, requestCode: Int, index: Int, iconURL: String?) {
        selectedIndex = index
        val intent = Intent()
        intent.setClass(this, RouteOverviewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("routeId", itemId)
        intent.putExtra("requestCode", requestCode)
        intent.putExtra("iconURL", iconURL)
        intent.putExtra("name", getRouteName(requestCode))
        intent.putExtra("bestRecordTime", getBestRecordTime(requestCode))
        startActivityForResult(intent, requestCode)
    }

    /**
     * sportFilter is reset to "999" on each creation because it lives in the companion and would
     * otherwise keep the last choice. instance is set before the fragments can look it up.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        sportFilter = "999"
        instance = this
        binding = RoutesFragmentTabsBinding.inflate(layoutInflater)
        
        setContentView(binding.root)
        setupButtons()
        initFragments()
        setupViewPager()
        resetLists()
    }

    /**
     * Clearing the static instance stops fragments from reaching a destroyed activity through
     * getInstance.
     */
    public override fun onDestroy() {
        instance = null
        if (this.myRoutes != null) {
            this.myRoutes!!.clear()
        }
        if (this.nearbyRoutes != null) {
            this.nearbyRoutes!!.clear()
        }
        if (this.challengeRoutes != null) {
            this.challengeRoutes!!.clear()
        }
        if (this.displayedRoutes != null) {
            this.displayedRoutes!!.clear()
        }
        if (this.sportFilteredRoutes != null) {
            this.sportFilteredRoutes!!.clear()
        }
        if (this.topRoutes != null) {
            this.topRoutes!!.clear()
        }
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        AnalyticsLogger.getInstance().logStringEvent(this, "Menu", "Page_name", "\u4e3b\u9078\u55ae/\u8def\u7dda")
        // Runs after onCreate, so an empty nearby list triggers the location check and the nearby
        // fetch on each resume until a fetch fills it.
        if (nearbyRoutes != null && nearbyRoutes.size == 0) {
            loadNearbyIfEmpty()
        }
    }

    /**
     * On success, every parsed route is copied into topRoutes without the current sport filter.
     * The fragment is refreshed even when the call fails, and it then shows the previous list.
     */
    fun fetchTopRoutes() {
        lifecycleScope.launch {
            val result = UserViewModel().loadPageRange(0, 99)
            if (checkStatusOrToast(result) && result.data != null) {
                challengeRoutes = FeedApi().parseFeeds(result.dataArray, LoginNewActivity.resolveUserGuid())
                
                topRoutes?.clear()
                for (i in challengeRoutes.indices) {
                    topRoutes?.add(challengeRoutes[i])
                }
            }
            refreshChallengeFragment()
        }
    }

    fun fetchNearbyRoutes() {
        lifecycleScope.launch {
            // The query uses the last stored coordinates from GpsTracker, which loadNearbyIfEmpty
            // has checked before calling this.
            val result = NoteViewModel().saveNoteLocation(GpsTracker.lastLatitude, GpsTracker.lastLongitude, 5000)
            
            if (checkStatusOrToast(result) && result.data != null) {
                nearbyRoutes = FeedApi().parseFeeds(result.dataArray, LoginNewActivity.resolveUserGuid())
                
                sportFilteredRoutes?.clear()
                for (i in nearbyRoutes.indices) {
                    sportFilteredRoutes?.add(nearbyRoutes[i])
                }
            }
            refreshNearbyFragment()
        }
    }

    fun fetchMyRoutes() {
        lifecycleScope.launch {
            // The progress dialog is dismissed only at the end of this coroutine, after the
            // refresh.
            AppUtils.showProgressDialog(this@RouteActivity, this@RouteActivity.resources.getString(R.string.friend_search_3))
            
            val result = NoteViewModel().updateNoteTime(LoginNewActivity.resolveUserGuid(), 0L)
            if (checkStatusOrToast(result) && result.data != null) {
                myRoutes = FeedApi().parseFeeds(result.dataArray, LoginNewActivity.resolveUserGuid())
                
                displayedRoutes?.clear()
                for (i in myRoutes.indices) {
                    displayedRoutes?.add(myRoutes[i])
                }
            }
            refreshFavoriteFragment()
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Matches by guid rather than by object, because the nearby and favorite lists come from
     * separate parses. Returns -1 when there is no match.
     */
    private fun findIndexInDisplayed(route: FeedDetail?): Int {
        for (i in displayedRoutes.indices) {
            if (route!!.guid == displayedRoutes[i].guid) return i
        }
        return -1
    }

    private fun findIndexInSport(route: FeedDetail?): Int {
        for (i in sportFilteredRoutes.indices) {
            if (route!!.guid == sportFilteredRoutes[i].guid) return i
        }
        return -1
    }

    /**
     * Clears target before copying. For example, with sport 3 and source ids [3, 5, 3], target
     * ends with two routes, while sport 999 copies all three.
     */
    private fun filterRoutes(source: LinkedList<FeedDetail>, target: LinkedList<FeedDetail>, sport: Int) {
        target.clear()
        for (i in source.indices) {
            val route = source[i]
            if (route.sportId == sport || sport == 999) {
                target.add(route)
            }
        }
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy; fragments and other screens reach the live
         * activity through it.
         */
        @JvmField
        var instance: RouteActivity? = null

        // "999" selects all sport types
        private var sportFilter: String = "999"

        fun getActivity(): RouteActivity? {
            return instance
        }

        @JvmStatic
        fun getInstance(): RouteActivity? = instance

        fun getSportFilter(): String {
            return sportFilter
        }

        /**
         * Deduplicates the list in place and returns the same list. The order it leaves follows
         * HashSet iteration, which is why the caller sorts afterwards.
         */
        fun distinctList(list: MutableList<Int>): MutableList<Int> {
            val hashSet = HashSet(list)
            list.clear()
            list.addAll(hashSet)
            return list
        }
    }
}
