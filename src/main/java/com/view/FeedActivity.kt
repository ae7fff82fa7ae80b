/*
 * Shows a paged list of SportRecord2 entries for one guid, loading each page through
 * WorkoutViewModel in the lifecycle coroutine scope and handing the result to a FeedClient. The
 * FeedClient is given the same feeds list that FeedAdapter2 is built on. onCreate resolves the
 * guid, links the list to the store, builds the view model and views, then starts the first load.
 * Scrolling to the bottom and pull-to-refresh both end up in loadFeeds, and each successful load
 * rebinds or updates the adapter. Results from the detail, comment and message screens patch one
 * entry by position, write it through the database DAO and redraw the list.
 */
package com.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.SportTracker
import com.BaseActivity
import com.ViewModelFactory
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import java.util.LinkedList
import kotlinx.coroutines.launch
import app.model.SportRecord2
import api.FeedClient
import app.ui.viewmodel.WorkoutViewModel

/**
 * Shows the feed list with scroll-to-bottom paging and pull-to-refresh. The last created instance
 * is exposed through current until it is destroyed.
 */
class FeedActivity : BaseActivity() {
    /**
     * Always this same instance, set in onCreate and used as the Context for the adapter and
     * layout manager.
     */
    private lateinit var activity: FeedActivity
    private var guid: String? = null
    /**
     * Lower bound sent with each request; loadFeeds resets it to zero before every call.
     */
    private var minFeedId: Long = 0L
    /**
     * Upper bound for the next page: zero when the list is empty, otherwise the pauseTime of the
     * last entry in feeds.
     */
    private var maxFeedId: Long = 0L
    private var pageSize: Int = 0
    /**
     * Passed to onFeedsLoaded; loadFeeds sets it to false before every request.
     */
    private var refreshRequested = false
    private var firstPage = false
    private lateinit var feedsRecyclerView: RecyclerView
    private var adapter: FeedAdapter2? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var feedsViewModel: WorkoutViewModel
    /**
     * This list object is assigned to feedsStore.feeds in onCreate, and both the adapter and
     * updateFeedFromResult read it by index.
     */
    private var feeds = LinkedList<SportRecord2>()
    private var feedsStore: FeedClient? = null

    /**
     * 撈資料的筆數
     */
    private val defaultPageSize = 40

    /**
     * 是否還可以往下捲更多
     */
    private var canLoadMore = true

    /**
     * 是否正在載入中
     */
    private var loading = false

    /**
     * 設置 view
     */
    private fun setupViews() {
        findViewById<TextView>(R.id.textView_title)!!.setText(R.string.tv_personal_feed)
        val backButton = findViewById<ImageButton>(R.id.imageButton_back)!!
        backButton.setVisibility(View.VISIBLE)
        backButton.setOnClickListener { onBackPressed() }
        // RecyclerView
        feedsRecyclerView = findViewById(R.id.rvFeeds)!!

        // 上拉換頁
        val scrollListener = object : RecyclerView.OnScrollListener() {
            // Loads only when the list can no longer scroll down (direction 1) and has just
            // settled to idle, so reaching the end asks for one page rather than one per scroll
            // event.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadFeeds()
                }
            }
        }

        feedsRecyclerView.addOnScrollListener(scrollListener)

        // 下拉更新
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayoutNotifications)!!
        swipeRefreshLayout.setOnRefreshListener {
            // When SportTracker.flagUnused is false loadFeeds would do nothing, so the spinner is
            // stopped here instead of being left running.
            if (!SportTracker.flagUnused) {
                swipeRefreshLayout.setRefreshing(false)
                return@setOnRefreshListener
            }
            // Emptying the list means the next load is sent with maxFeedId 0 instead of the last
            // entry's pauseTime.
            feeds.clear()
            feedsRecyclerView.removeAllViews()
            refreshFeeds()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results from the detail, exit and comment requests are handled in this block;
        // the message screen reports back with RESULT_CANCELED and is handled below.
        if (Activity.RESULT_OK == resultCode) {
            // 來自 FeedDetail
            if (FeedsFragment.requestFeedDetail == requestCode) {
                if (data != null) {
                    val mode = data.getIntExtra("mode", MapViewerActivity.MODE_DEFAULT)
                    // On MODE_FINISH the main screen is refreshed as well, and the entry is still
                    // updated from the returned extras.
                    if (mode == MapViewerActivity.MODE_FINISH) {
                        MainScreen.instance?.refresh()
                    }
                    updateFeedFromResult(data, FeedsFragment.requestFeedDetail)
                }
            } else if (FeedsFragment.requestExit == requestCode) {
                // Passes MODE_FINISH on to the caller and closes this screen, so the finish
                // request travels further back.
                val intent = Intent()
                intent.putExtra("mode", MapViewerActivity.MODE_FINISH)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (FeedsFragment.requestComment == requestCode && data != null) {
                updateFeedFromResult(data, FeedsFragment.requestComment)
            }
        }

        // 來自 FeedDetail Message
        if (requestCode == FeedsFragment.requestMessage &&
                resultCode == RESULT_CANCELED && data != null) {
            updateFeedFromResult(data, FeedsFragment.requestMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        // Exposed through the companion object; onDestroy clears it only while it still points to
        // this instance.
        current = this
        setContentView(R.layout.fragment_feeds_new)
        // A guid extra that is present but null also falls back to
        // LoginNewActivity.resolveUserGuid().
        guid = if (intent.hasExtra("guid")) {
            intent.getStringExtra("guid") ?: LoginNewActivity.resolveUserGuid()
        } else {
            LoginNewActivity.resolveUserGuid()
        }
        // 將 feeds 交給 Store 保存
        feedsStore = FeedClient()
        // Linked before refreshFeeds runs, because each load hands its result to feedsStore and
        // the adapter is then bound from feeds.
        feedsStore!!.feeds = feeds
        // The view model and swipeRefreshLayout must both exist before refreshFeeds, since
        // loadFeeds uses them.
        initViewModel()
        setupViews()
        refreshFeeds()
    }

    /**
     * api 載入更多
     */
    fun loadFeeds() {
        if (SportTracker.flagUnused) {
            // The loading flag is set inside the coroutine and cleared when it ends, so a scroll
            // and a refresh cannot start overlapping requests.
            if (!loading) {
                lifecycleScope.launch {
                    loading = true
                    swipeRefreshLayout.setRefreshing(true)
                    canLoadMore = false
                    firstPage = true
                    refreshRequested = false
                    maxFeedId = 0L
                    minFeedId = 0L
                    pageSize = defaultPageSize
                    val size = feeds.size
                    if (size > 0) {
                        // Example: if the last entry has pauseTime 1700, the request asks for up
                        // to 40 records with maxFeedId 1700; with an empty list maxFeedId stays 0.
                        maxFeedId = feeds.last.pauseTime
                    }
                    val result = feedsViewModel.updateWorkoutDetails(guid!!, minFeedId,
                            maxFeedId, 0, pageSize, SportTracker.tag)
                    // If the check fails the list is left unchanged; the spinner and loading flag
                    // are reset either way.
                    if (checkStatusOrToast(result)) {
                        feedsStore!!.onFeedsLoaded(result.dataArray, guid,
                                refreshRequested)
                        bindFeedAdapter()
                    }
                    swipeRefreshLayout.setRefreshing(false)
                    loading = false
                }
            }
        }
    }

    private fun initViewModel() {
        val owner = this
        val factory = ViewModelFactory()
        feedsViewModel = ViewModelProvider(owner, factory).get(WorkoutViewModel::class.java)
    }

    private fun bindFeedAdapter() {
        // 換頁不要重繪整個 adapter
        if (adapter != null && feeds.size > 0) {
            adapter?.setFeeds(feeds)
        } else {
            // 設置 Adapter
            feedsRecyclerView.setAdapter(null)
            adapter = FeedAdapter2(activity, feeds)
            val layoutManager = WrapContentLinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL, false)
            feedsRecyclerView.setLayoutManager(layoutManager)
            // 設置 Adapter
            feedsRecyclerView.setAdapter(adapter)
        }
        // Stops the spinner here too, so a completed bind also ends a refresh.
        swipeRefreshLayout.setRefreshing(false)
    }

    private fun refreshFeeds() {
        loadFeeds()
    }

    override fun onDestroy() {
        // Keeps an older instance being destroyed from clearing a newer FeedActivity that has
        // already replaced current.
        if (current === this) {
            current = null
        }
        super.onDestroy()
    }

    private fun updateFeedFromResult(data: Intent, request: Int) {
        val b = data.getExtras()!!
        val position = b.getInt("position")
        // position comes from the result extras and must be a valid index into feeds; a missing
        // Bundle or an out-of-range index throws.
        val feed = feeds.get(position)
        // Message results read the message, feedLike and userLike extras, while detail and comment
        // results read commentCount, likeCount and userLike, filling the same three fields.
        if (request == FeedsFragment.requestMessage) {
            feeds.get(position).heartRateMax = b.getInt("message")
            feeds.get(position).heartRateAvg = b.getInt("feedLike")
            feeds.get(position).cadence = b.getString("userLike")
        } else {
            feeds.get(position).heartRateMax = b.getInt("commentCount")
            feeds.get(position).heartRateAvg = b.getInt("likeCount")
            feeds.get(position).cadence = b.getString("userLike")
        }
        // feed is the same object edited above, so the DAO receives the new values together with
        // its localId and photoPath.
        SportsDatabase.getInstance(this).getDao14().updateLikeAndComment(feed.cadence,
                feed.heartRateAvg, feed.heartRateMax, feed.localId, feed.photoPath)
        // 通知 Adapter 刷新
        feedsRecyclerView.getAdapter()?.notifyDataSetChanged()
    }

    companion object {
        @JvmField
        var current: FeedActivity? = null
    }
}
