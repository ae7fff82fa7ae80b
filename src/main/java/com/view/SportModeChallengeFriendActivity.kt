/*
 * Shows the member's friends in a list, loaded once on creation for a logged-in member, while a
 * visitor sees a notice in place of the list. A coroutine fetches the friends with the member's
 * guid, parses the reply and swaps the adapter's list. Any RESULT_OK from a screen started for a
 * result is passed straight back to this screen's caller, and this screen closes.
 */
package com.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.FriendSync
import app.adapter.FriendsAdapter
import app.binding.ChallengeFriendBinding
import app.model.FriendshipWrapper
import app.ui.viewmodel.PhotoViewModel
import app.util2.AppUtils
import com.BaseActivity
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch

/**
 * 挑戰好友模式: lists the member's friends; a tapped friend opens
 * SportModeChallengeFriendBestActivity, whose chosen target is handed back to SportModeActivity.
 */
class SportModeChallengeFriendActivity : BaseActivity() {

    private lateinit var binding: ChallengeFriendBinding
    /**
     * Starts empty so the adapter has a list before the load completes; a successful load replaces
     * it rather than filling it.
     */
    private var friends: ArrayList<FriendshipWrapper>? = ArrayList()
    private lateinit var adapter: FriendsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChallengeFriendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBar.titleText.text = getString(R.string.sport_mode_3)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener { finish() }
        adapter = FriendsAdapter(this, friends)
        binding.rvChallengeFriend.layoutManager = LinearLayoutManager(this)
        binding.rvChallengeFriend.adapter = adapter
        // A visitor has no friends to challenge.
        if (!MainScreen.loggedIn) {
            binding.textViewVisitors.visibility = View.VISIBLE
            binding.rvChallengeFriend.visibility = View.GONE
        } else {
            binding.textViewVisitors.visibility = View.GONE
            loadFriends()
        }
    }

    private fun loadFriends() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@SportModeChallengeFriendActivity, resources.getString(R.string.friend_search_3))
            // When checkStatusOrToast rejects this reply, the list keeps its previous contents,
            // but the progress dialog below is still dismissed.
            val response = PhotoViewModel().updatePhotoTime(LoginNewActivity.resolveUserGuid(), "F", 0)
            if (checkStatusOrToast(response)) {
                friends = FriendSync().parseFriendList(response.dataArray, LoginNewActivity.resolveUserGuid(), true)
                // The adapter holds its own reference, so it must be pointed at the new list
                // before it is notified.
                adapter.friends = friends
                adapter.notifyDataSetChanged()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as backing out of the friend's screen, leaves this list
        // open. A null data becomes an empty Intent, so the caller always receives one.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data ?: Intent())
            finish()
        }
    }
}
