/*
 * Shows the people who liked one post. onCreate reads the feedId extra, sets up the action bar and
 * list layout, then queries likes through a WorkoutViewModel in the lifecycle scope with arguments
 * 0 and 40. A progress dialog covers the request, and on success the result becomes a
 * FriendsSearchAdapter on the list. Slide animations play when the screen opens and when it
 * pauses.
 */
package com.view

import unnamed.FeedLikeDataList
import app.adapter.FriendsSearchAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FeedsLikePersonBinding
import com.BaseActivity
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch
import app.util2.AppUtils
import app.ui.viewmodel.WorkoutViewModel

/**
 * 貼文按讚名單
 */
class FeedsLikePersonActivity : BaseActivity() {
    private lateinit var binding: FeedsLikePersonBinding
    private var adapter: FriendsSearchAdapter? = null
    /**
     * feedId
     */
    private var feedId = 0L
    private val backClickListener = View.OnClickListener { onBackPressed() }

    private fun setupViews() {
        binding.actionBar.titleText.setText(getString(R.string.like_person))
        binding.actionBar.backButton.setVisibility(View.VISIBLE)
        // 返回
        binding.actionBar.backButton.setOnClickListener(backClickListener)
        // 設置RecyclerView的LayoutManager
        binding.recyclerFeeds.setLayoutManager(WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false))
    }

    fun loadLikes(feedId: Long) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FeedsLikePersonActivity,
                    resources.getString(R.string.friend_search_3))
            // Created directly rather than through ViewModelProvider, so every call makes a new
            // instance that is not kept across configuration changes.
            val viewModel = WorkoutViewModel()
            val result = viewModel.queryFeedLikes(feedId, 0, 40)
            if (checkStatusOrToast(result)) {
                // The cast requires a successful result to carry a FeedLikeDataList; any other
                // type throws ClassCastException.
                val data = result.data as FeedLikeDataList
                adapter = FriendsSearchAdapter(this@FeedsLikePersonActivity, data)
                binding.recyclerFeeds.setAdapter(adapter)
            }
            // Dismissed whether or not the check passed, so a failed query still closes the
            // dialog.
            AppUtils.dismissProgressDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        binding = FeedsLikePersonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        // A missing extras Bundle throws here, and a missing feedId key is read as 0.
        val b = intent.extras!!
        feedId = b.getLong("feedId")
        loadLikes(feedId)
    }

    override fun onPause() {
        // Plays the exit animation that pairs with the slide-in started in onCreate.
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }
}
