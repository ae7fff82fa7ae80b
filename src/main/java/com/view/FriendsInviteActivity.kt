/*
 * Shows a list of friendship entries in a vertical RecyclerView and keeps it in sync with the
 * server. On creation it requests entries with status "I"; the bottom button requests "I,H" and
 * then hides itself. Every call runs in lifecycleScope between showing and dismissing a progress
 * dialog. After a successful load, the list is replaced, handed to the adapter, and any entries
 * with status "N" are sent on in one comma-joined invite call. Accept and reject work on the
 * adapter's selected position and remove that row when the call succeeds.
 */
package com.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.FriendSync
import app.binding.FriendsInviteBinding
import app.model.FriendshipWrapper
import app.ui.viewmodel.GoalViewModel
import app.ui.viewmodel.PhotoViewModel
import app.util2.AppUtils
import com.BaseActivity
import com.MySportsApplication
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch

class FriendsInviteActivity : BaseActivity() {

    private lateinit var binding: FriendsInviteBinding

    private var adapter: FriendsInviteAdapter? = null

    /**
     * Becomes true only after an "I,H" request succeeds; nothing in this class sets it back to
     * false.
     */
    var inviteButtonHidden: Boolean = false
        set

    /**
     * Starts empty so the adapter can be built in setupViews, and is replaced by a new list after
     * each successful load.
     */
    private var friends: ArrayList<FriendshipWrapper>? = ArrayList<FriendshipWrapper>()

    // ✅ onClick 互動偵聽器
    private val onInviteClickListener: View.OnClickListener = View.OnClickListener { view: View? ->
        sendFriendRequest("I,H")
    }

    private val onBackClickListener: View.OnClickListener = View.OnClickListener { view: View? ->
        onBackPressed()
    }

    companion object {
        /**
         * Holds the most recently created activity; null until onCreate runs and after it is destroyed.
         */
        private var instance: FriendsInviteActivity? = null
        fun getInstance(): FriendsInviteActivity? {
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        // Assigned before the views are built, so getInstance returns this activity while the
        // first load is still running.
        instance = this
        binding = FriendsInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        loadFriendList()
    }

    override fun onDestroy() {
        // Cleared only when it still points here, so a newer activity that has already stored
        // itself is not wiped out.
        if (instance === this) {
            instance = null
        }
        if (friends != null) {
            friends!!.clear()
        }
        super.onDestroy()
    }

    override fun onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    private fun setupViews() {
        binding.actionBar.title.text = getString(R.string.friend_invite)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(onBackClickListener)

        binding.showAllButton.setOnClickListener(onInviteClickListener)

        binding.friendsList.layoutManager = WrapContentLinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The adapter starts with the empty initial list; later lists reach it through setItems in
        // sendFriendRequest.
        adapter = FriendsInviteAdapter(this, friends)
        binding.friendsList.adapter = adapter
    }

    private fun loadFriendList() {
        sendFriendRequest("I")
    }

    /**
     * Passes the entry's friendId to loadPhotos. Only on success is the adapter's currently
     * selected row dropped; the dialog closes either way once the call returns.
     */
    fun rejectFriend(memberFriendshipWrapper: FriendshipWrapper) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsInviteActivity, resources.getString(R.string.friend_search_3))
            val response = PhotoViewModel().loadPhotos(memberFriendshipWrapper.friendId)
            if (this@FriendsInviteActivity.checkStatusOrToast(response)) {
                removeSelectedItemFromList()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Same flow as rejectFriend, but uses deletePhoto, and on success shows a toast before
     * removing the selected row.
     */
    fun acceptFriend(memberFriendshipWrapper: FriendshipWrapper) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsInviteActivity, resources.getString(R.string.friend_search_3))
            val response = PhotoViewModel().deletePhoto(memberFriendshipWrapper.friendId)
            if (this@FriendsInviteActivity.checkStatusOrToast(response)) {
                onFriendAccepted()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * A null statuses throws at the `!!` inside the coroutine. The user guid and 0L are sent along
     * with the statuses.
     */
    fun sendFriendRequest(statuses: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsInviteActivity, resources.getString(R.string.friend_search_3))
            val response = PhotoViewModel().updatePhotoTime(LoginNewActivity.resolveUserGuid(), statuses!!, 0L)
            if (this@FriendsInviteActivity.checkStatusOrToast(response)) {
                // Only the exact string "I,H" hides the button; the initial "I" load leaves it
                // visible.
                if (statuses == "I,H") {
                    this@FriendsInviteActivity.inviteButtonHidden = true
                    binding.showAllButton.visibility = View.GONE
                }
                friends = FriendSync().parseFriendList(response.dataArray, LoginNewActivity.resolveUserGuid(), false)
                adapter?.setItems(friends)
                // Runs after every successful load, so each load may also send an invite call.
                this@FriendsInviteActivity.inviteNonFriendMembers()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun inviteMembers(guids: String?, invite: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsInviteActivity, resources.getString(R.string.friend_search_3))
            val response = GoalViewModel().queryGoalPair(guids!!, invite!!)
            // The returned status is not used, so this call changes no list or view state.
            this@FriendsInviteActivity.checkStatusOrToast(response)
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Builds a comma-separated list of guids for entries with status "N". For example, entries
     * (a,N), (b,A), (c,N) give "a,c".
     */
    private fun inviteNonFriendMembers() {
        var guids = ""
        val size: Int = friends!!.size
        for (i in 0 until size) {
            val friend: FriendshipWrapper = friends!![i]
            if (friend.status == "N") {
                if (guids != "") {
                    guids += ","
                }
                guids += friend.guid
            }
        }
        // If no entry has status "N", no invite call is made.
        if (guids != "") {
            inviteMembers(guids, "Y")
        }
    }

    private fun removeSelectedItemFromList() {
        if (friends != null) {
            // The row is taken from the adapter's selected position, and the whole list is then
            // refreshed with notifyDataSetChanged.
            friends!!.removeAt(
                (binding.friendsList.adapter as FriendsInviteAdapter).getSelectedPosition()
            )
        }

        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun onFriendAccepted() {
        val index = (binding.friendsList.adapter as FriendsInviteAdapter).getSelectedPosition()
        // A selected position past the end of the list skips both the toast and the removal.
        if (index >= friends!!.size) {
            return
        }

        // The nickname is read before removeSelectedItemFromList deletes that entry.
        val userName = friends!![(binding.friendsList.adapter as FriendsInviteAdapter).getSelectedPosition()].nickname

        Toast.makeText(
            MySportsApplication.getAppContext(),
            String.format(getString(R.string.become_friend), userName),
            Toast.LENGTH_SHORT
        ).show()

        removeSelectedItemFromList()
    }
}
