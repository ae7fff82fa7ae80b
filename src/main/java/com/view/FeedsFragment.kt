/*
 * Shows a pull-to-refresh, scroll-paged list of workout feed records kept in one LinkedList, which
 * FeedClient is handed in onCreateView and FeedAdapter2 displays. Scrolling to the bottom or
 * pulling to refresh runs fetchFeedsRemote, which loads a page from WorkoutViewModel or falls back
 * to the local database; both paths end in updateAdapter. Results from screens opened for a
 * request code change a record's counts in the list and in the database. Remote fetching and
 * pull-to-refresh only run while SportTracker.flagUnused is true, and the companion exposes the
 * most recently attached instance.
 */
package com.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.FeedClient
import app.api.SportTracker
import app.model.SportRecord2
import app.ui.viewmodel.UserViewModel
import app.ui.viewmodel.WorkoutViewModel
import app.util2.AppUtils
import challenge.ChallengeQueryHandler
import com.ViewModelFactory
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch
import java.util.LinkedList
import unnamed.BaseFragment

class FeedsFragment : BaseFragment() {
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    private var rootView: View? = null
    private var hostActivity: Activity? = null

    /**
     * The list is never reassigned after construction; it is only cleared, appended to, or has
     * element fields changed in place.
     */
    private var feeds = LinkedList<SportRecord2>()

    private var adapter: FeedAdapter2? = null
    /**
     * Set at the start of a launched fetch and cleared at its end; fetchFeedsRemote does nothing
     * while it is true.
     */
    private var isLoading = false
    /**
     * Paging cursor values are reset on every fetch; only lastFeedId ever becomes nonzero, taken
     * from the last record's pauseTime.
     */
    private var firstFeedId: Long = 0L
    private var lastFeedId: Long = 0L
    private var endFeedId: Long = 0L
    private var pageSize = 0
    private val pageLimit = 20

    private var canLoadMore = true
    private var isInitialLoad = false
    private var hasPendingRefresh = false

    private lateinit var feedsViewModel: WorkoutViewModel
    private var feedsManager: FeedClient? = null

    companion object {
        private const val REQUEST_FEED_DETAIL = 0 // [request] feed detail
        private const val REQUEST_COMMENT = 1     // [request] comment
        private const val REQUEST_EXIT = 2        // [request] exit
        private const val REQUEST_MESSAGE = 3     // [request] message

        /**
         * Set in onAttach and never cleared here, so it points at the most recently attached
         * fragment.
         */
        var instance: FeedsFragment? = null
            private set


        /**
         * Both fragment and currentFragment simply return instance.
         */
        val fragment: FeedsFragment?
            get() = currentFragment

        val currentFragment: FeedsFragment?
            get() = instance

        /**
         * These accessors expose the private request codes so other classes can start activities
         * whose results onActivityResult recognises.
         */
        val requestComment: Int
            get() = REQUEST_COMMENT

        val requestMessage: Int
            get() = REQUEST_MESSAGE

        val requestExit: Int
            get() = REQUEST_EXIT

        val requestFeedDetail: Int
            get() = REQUEST_FEED_DETAIL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is inflated once and reused on later calls, so before returning it is
        // detached from any previous parent, because a view that still has a parent cannot be
        // added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feeds_new, container, false)
        }

        // A new FeedClient is made on each onCreateView and given the same feeds list, so remote
        // results land in the list the adapter shows.
        feedsManager = FeedClient()
        feedsManager!!.setFeeds(feeds)

        initViewModel()
        setupViews()

        (rootView?.parent as ViewGroup?)?.removeView(rootView)
        return rootView
    }

    /** @detail initialize ViewModel */
    private fun initViewModel() {
        // Scoping the provider to this fragment keeps one WorkoutViewModel for the fragment's
        // lifetime across configuration changes.
        feedsViewModel = ViewModelProvider(this, ViewModelFactory())
            .get(WorkoutViewModel::class.java)
    }

    /** @detail initialize View */
    private fun setupViews() {
        val titleTextView = rootView!!.findViewById<TextView>(R.id.textView_title)!!
        titleTextView.setText(R.string.title_dynamic) // set title

        val addFriendButton = rootView!!.findViewById<ImageButton>(R.id.imageButtonInAppFriend)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                Intent().apply {
                    setClass(requireContext(), FriendsSearchActivity::class.java)
                    putExtra("AddressBook", 3)
                    // With CLEAR_TOP, if the target activity is already in the task, the
                    // activities above it are closed instead of stacking a new copy.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(this)
                }
            }
        }

        val myFriendsButton = rootView!!.findViewById<ImageButton>(R.id.imageButtonFriend)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                Intent().apply {
                    setClass(requireContext(), FriendsActivity::class.java)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(this)
                }
            }
        }

        recyclerView = rootView!!.findViewById<RecyclerView>(R.id.rvFeeds)!!.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // load more once the list reaches its bottom
                    if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Requiring the idle state fires the fetch once when scrolling stops at
                        // the bottom, and the fetch asks for the page after the last record's
                        // pauseTime.
                        fetchFeedsRemote()
                    }
                }
            })
        }

        // set SwipeRefreshLayout and its listener
        swipeRefreshLayout = rootView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutNotifications)!!
        // When the flag is false the spinner is switched off at once so it does not stay visible
        // with no load behind it.
        swipeRefreshLayout.setOnRefreshListener { if (SportTracker.flagUnused) refreshFeeds() else swipeRefreshLayout.isRefreshing = false }
    }

    /** @detail update workout feed's data in list */
    private fun updateAdapter() {
        // A new adapter is built when none exists or the list is empty; for example, after
        // refreshFeeds clears the list and the database returns no rows, an adapter over the empty
        // list is installed. Otherwise the existing adapter is given the list through setFeeds.
        if (adapter != null && feeds.size > 0) {
            adapter?.setFeeds(feeds)
        } else {
            recyclerView.adapter = null
            adapter = FeedAdapter2(hostActivity, feeds)
            recyclerView.layoutManager = WrapContentLinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter
        }

        // Every load path ends here, so this is where the refresh indicator is reliably turned
        // off.
        swipeRefreshLayout.isRefreshing = false
    }

    /** @detail callback when activity return */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_FEED_DETAIL == requestCode) { // request feed detail
                data?.let { intent ->
                    val mode = intent.getIntExtra("mode", MapViewerActivity.MODE_DEFAULT)
                    if(mode == MapViewerActivity.MODE_FINISH)
                        MainScreen.instance?.refresh()
                    handleActivityResultExtras(intent, REQUEST_FEED_DETAIL)
                }
            } else if (REQUEST_EXIT == requestCode) { // exit
                // An exit result is passed up as MODE_FINISH to the host activity's caller and the
                // host finishes, whether or not data was returned.
                val feedIntent = Intent()
                feedIntent.putExtra("mode", MapViewerActivity.MODE_FINISH)
                hostActivity?.setResult(Activity.RESULT_OK, feedIntent)
                hostActivity?.finish()
            } else if (REQUEST_COMMENT == requestCode) { // request comment
                data?.let { handleActivityResultExtras(it, REQUEST_COMMENT) }
            }
        }

        // Message results are applied on RESULT_CANCELED, outside the RESULT_OK block.
        if (requestCode == REQUEST_MESSAGE && resultCode == Activity.RESULT_CANCELED) {
            data?.let { handleActivityResultExtras(it, REQUEST_MESSAGE) }
        }
    }

    /** @detail update feed's counts in list and in local DB */
    private fun handleActivityResultExtras(intent: Intent, requestCode: Int) {
        // The intent must carry extras; a missing "position" reads as 0 and updates the first
        // record, and an index outside the list throws.
        val extras = intent.extras!!
        val index = extras.getInt("position")
        // feedWrapper is the same object as feeds[index], so the writes below are what the
        // database update reads from it.
        val feedWrapper = feeds[index]

        // Message results read the counts from "message" and "feedLike", other requests from
        // "commentCount" and "likeCount"; both store them in heartRateMax and heartRateAvg.
        if (requestCode == REQUEST_MESSAGE) { // request message
            feeds[index].heartRateMax = extras.getInt("message")
            feeds[index].heartRateAvg = extras.getInt("feedLike")
            feeds[index].cadence = extras.getString("userLike")
        } else {
            feeds[index].heartRateMax = extras.getInt("commentCount")
            feeds[index].heartRateAvg = extras.getInt("likeCount")
            feeds[index].cadence = extras.getString("userLike")
        }

        SportsDatabase.getInstance(context).dao14.updateLikeAndComment(
            feedWrapper.cadence,
            feedWrapper.heartRateAvg,
            feedWrapper.heartRateMax,
            feedWrapper.localId,
            feedWrapper.photoPath
        )
        // The whole list is redrawn because only the position, not a changed-item notification, is
        // tracked here.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /** @detail open challenge of selected feed */
    fun openChallenge(feedWrapper: SportRecord2) {
        // Runs in lifecycleScope, so the lookup is cancelled if the fragment is destroyed; note is
        // used as the id and nothing opens when checkStatusOrToast returns false.
        lifecycleScope.launch {
            val response = UserViewModel().loadUserById(feedWrapper.note)
            if (checkStatusOrToast(response)) {
                val challenge = ChallengeQueryHandler(hostActivity, null).parseFirstChallenge(response.dataArray)
                val bundle = Bundle()
                bundle.putSerializable("ChallengeWrapper", challenge)

                // MyALL is 1 for a deleted challenge and 0 otherwise.
                if (challenge.deleted) {
                    bundle.putInt("MyALL", 1)
                } else {
                    bundle.putInt("MyALL", 0)
                }

                Intent().apply {
                    setClass(requireContext(), ChallengeInsideActivity::class.java)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtras(bundle)
                    startActivity(this)
                }
            }
        }
    }

    /** @detail load feed data from local DB */
    fun loadFeedsFromDatabase() {
        // Loads only into an empty list, so repeated calls do not duplicate rows, and
        // updateAdapter runs only in that case.
        if (this.feeds.size <= 0) {
            feeds.addAll(LinkedList(SportsDatabase.getInstance(hostActivity).dao14.listByGuid(LoginNewActivity.resolveUserGuid())))
            val feedsSize = feeds.size

            for (i in 0 until feedsSize) {
                // photoPath holds comma-separated tags, so "a,b" adds two tags. Empty segments are
                // kept, so "a," adds "a" and "".
                if (feeds[i].photoPath.length > 0) {
                    val remarks = feeds[i].photoPath
                    val split = remarks.split(",".toRegex()).toTypedArray()
                    for (j in split.indices) {
                        feeds[i].addTag(split[j])
                    }
                }
            }
            updateAdapter()
        }
    }

    /** @detail fetch feed list from remote */
    private fun fetchFeedsRemote() {
        // Each fetch rebuilds its cursor: with an empty list all three ids stay 0 and the result
        // is treated as the first page; with 20 records whose last pauseTime is 5000, lastFeedId
        // is 5000 and isInitialLoad stays false.
        if (SportTracker.flagUnused && !isLoading) {
            lifecycleScope.launch {
                isLoading = true
                swipeRefreshLayout.isRefreshing = true

                canLoadMore = false
                hasPendingRefresh = true

                isInitialLoad = false
                lastFeedId = 0
                endFeedId = 0
                firstFeedId = 0
                // Every request asks for pageLimit, that is 20 records.
                pageSize = pageLimit

                val localSize = feeds.size
                if (localSize > 0) {
                    lastFeedId = feeds.last.pauseTime
                }

                val response = feedsViewModel.saveWorkoutDetails(
                    firstFeedId,
                    lastFeedId,
                    endFeedId,
                    isInitialLoad,
                    0,
                    pageSize,
                    false,
                    SportTracker.tag,
                    ""
                )

                // isInitialLoad is decided after the request, so the call above always passes
                // false while onFeedsLoaded gets whether this was the first page.
                if (firstFeedId == 0L && lastFeedId == 0L && endFeedId == 0L) {
                    isInitialLoad = true
                }

                if (checkStatusOrToast(response)) {
                    feedsManager!!.onFeedsLoaded(response.dataArray, LoginNewActivity.resolveUserGuid(), isInitialLoad)
                    updateAdapter()
                } else {
                    // On failure the database is read, which only adds rows if the list is empty.
                    loadFeedsFromDatabase()
                }

                // Cleared after both the remote and the fallback path so a later scroll or refresh
                // can fetch again.
                swipeRefreshLayout.isRefreshing = false
                isLoading = false
            }
        }
    }

    /** @detail like selected feed */
    fun likeFeed(feedWrapper: SportRecord2) {
        lifecycleScope.launch {
            val workoutViewModel = WorkoutViewModel()
            // Sends localId and cadence; the local list is not changed from the response, which is
            // only checked.
            val response = workoutViewModel.updateWorkoutTime(feedWrapper.localId, feedWrapper.cadence)

            checkStatusOrToast(response)
        }
    }

    /** @detail keep host activity and current instance */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is cached here for the adapter, database access and result handling
        // used later.
        hostActivity = activity
        instance = this
    }

    /** @detail get current selected feed's data */
    val selectedFeed: SportRecord2?
        get() {
            // Returns null when there is no adapter or the selected index is past the end; with 3
            // feeds and selectedIndex 3 the result is null.
            if (this.adapter != null) {
                if (this.feeds.size > this.adapter!!.selectedIndex) {
                    return this.feeds[this.adapter!!.selectedIndex]
                }
            }

            return null
        }

    /** @detail reload all feed data */
    fun refreshFeeds() {
        // Views and data are cleared even when the flag is false; clearing makes the database
        // load's empty check pass and makes the next fetch start from the first page.
        recyclerView.removeAllViews()
        feeds.clear()

        if (SportTracker.flagUnused) {
            if (AppUtils.checkNetwork(true))
                fetchFeedsRemote()
            else
                loadFeedsFromDatabase()
        }
    }
}
