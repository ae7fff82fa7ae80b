/*
 * Shows the user's friend list in a RecyclerView and lets them search for, invite and remove
 * friends. Every onResume calls refreshFriends, which with a network connection loads the invite
 * unread count and the list from the server, and otherwise reads the list from the local database
 * through a cursor. The friends list is shared with FriendsListAdapter and pushed to it with
 * setItems after each load. The add dialog is built once and reused; its two entries open
 * FriendsSearchActivity with different AddressBook extras. The companion instance points at the
 * live activity and is used by removeFriend for database and history calls.
 */
package com.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiClient
import api.FriendSync
import app.binding.FriendsBinding
import app.dialog.CustomStyleDialog
import app.sync.ApiResponse
import app.model.FriendshipWrapper
import app.race.FriendshipDao
import app.ui.viewmodel.GoalViewModel
import app.ui.viewmodel.PhotoViewModel
import app.util2.AnalyticsLogger
import app.util2.AppUtils
import com.BaseActivity
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch

class FriendsActivity : BaseActivity() {
    lateinit var binding: FriendsBinding
    /**
     * Created lazily on the first showAddDialog and reused; the listeners below use !! because
     * they only fire from inside this dialog, which must exist by then.
     */
    var searchDialog: CustomStyleDialog? = null
    var inviteRequestCode = 0
    /**
     * Both search entries use this same request code; only the AddressBook extra tells them apart.
     */
    private val addressBookRequestCode = 1
    var adapter: FriendsListAdapter? = null

    /**
     * Starts as an empty list handed to the adapter in setupViews; loadFriendsFromDb clears and
     * refills this same object, while loadFriendsFromServer clears it and then replaces it with
     * the parsed list.
     */
    private var friends: ArrayList<FriendshipWrapper>? = ArrayList<FriendshipWrapper>()

    private val onBackClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            onBackPressed()
        }
    }
    private val onAddFriendClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            showAddDialog()
        }
    }
    private val addressBookClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            AnalyticsLogger.getInstance().logFlagEvent(applicationContext, "Friends_Search", "phone")
            val intent = Intent()
            intent.setClass(this@FriendsActivity, FriendsSearchActivity::class.java)
            // The extra value selects the search mode; the mySports entry passes a different value
            // with the same request code.
            intent.putExtra("AddressBook", 1)
            startActivityForResult(intent, addressBookRequestCode)
            searchDialog!!.dismiss()
        }
    }
    private val mySportsClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            AnalyticsLogger.getInstance().logFlagEvent(applicationContext, "Friends_Search", "mySports")
            val intent = Intent()
            intent.setClass(this@FriendsActivity, FriendsSearchActivity::class.java)
            intent.putExtra("AddressBook", 3)
            startActivityForResult(intent, addressBookRequestCode)
            searchDialog!!.dismiss()
        }
    }
    private val cancelClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            searchDialog!!.dismiss()
        }
    }
    private val onInviteClickListener: View.OnClickListener = View.OnClickListener { v -> openInviteScreen() }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FriendsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Set before setupViews so any code reaching FriendsActivity.instance sees this activity.
        instance = this

        setupViews()
    }

    override fun onDestroy() {
        // The identity check keeps a newer FriendsActivity, created before this one is destroyed,
        // from losing its reference.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        AnalyticsLogger.getInstance().logStringEvent(this, "Menu", "Page_name", "個人檔案/朋友")
        // Reloads on every resume so changes made in the search or invite screens appear on
        // return.
        refreshFriends()
    }

    private fun setupViews() {
        binding.actionBar.titleText.text= getString(R.string.user_friend)
        binding.actionBar.backButton.visibility= View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(onBackClickListener)
        binding.actionBar.addButton.visibility= View.VISIBLE
        binding.actionBar.addButton.setOnClickListener(onAddFriendClickListener)
        binding.actionBar.inviteButton.visibility= View.VISIBLE
        binding.actionBar.inviteButton.setOnClickListener(onInviteClickListener)

        binding.recyclerFriends.setLayoutManager(WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false))
        adapter = FriendsListAdapter(this, friends)
        binding.recyclerFriends.setAdapter(adapter)
    }

    override fun onBackPressed() {
        // If the adapter reports VISIBLE, back only switches it to GONE and stays here; the next
        // back then leaves normally.
        if (adapter != null && adapter!!.getVisibility() == View.VISIBLE) {
            adapter!!.setVisibility(View.GONE)
        } else {
            super.onBackPressed()
        }
    }

     fun removeFriend(memberFriendshipWrapper: FriendshipWrapper) {
        // Sends the request for the friend's id; on success the local row and search history for
        // that id are deleted and the adapter row is removed.
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsActivity, resources.getString(R.string.friend_search_3))
            val response =PhotoViewModel().queryPhoto(memberFriendshipWrapper.friendId)
            if (checkStatusOrToast(response)) {
                SportsDatabase.getInstance(instance).getDao18().deleteByFriendId(memberFriendshipWrapper.friendId)
                AppUtils.deleteSearchHistory(instance, memberFriendshipWrapper.friendId)
                if (adapter != null) {
                    if (adapter!!.items != null) {
                        // Removes by the adapter's selectedPosition, not by friendId, so that
                        // position must point at the friend passed in when this is called.
                        adapter!!.items!!.removeAt(adapter!!.selectedPosition)
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    private fun loadFriendsFromServer() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsActivity, resources.getString(R.string.friend_search_3))
            // Clearing first means a failed response leaves the list empty, so the empty-state
            // text below is shown.
            friends?.clear()
            val response =PhotoViewModel().updatePhotoTime(LoginNewActivity.resolveUserGuid(), "F", 0)
            if (checkStatusOrToast(response)) {
                friends =FriendSync().parseFriendList(response.dataArray, LoginNewActivity.resolveUserGuid(), true)
                adapter?.setItems(friends)
            }
            // Handles both a null and an empty parse result; for example, zero friends returned
            // makes friendSpaceText visible.
            if (friends == null || friends!!.isEmpty()) {
                binding.friendSpaceText.visibility = View.VISIBLE
            } else {
                binding.friendSpaceText.visibility = View.GONE
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun refreshFriends() {
        if (ApiClient.isNetworkAvailable(this, true)) {
            // The two loads run as separate coroutines, so the badge and the list may update in
            // either order.
            loadUnreadCount()
            loadFriendsFromServer()
        } else {
            loadFriendsFromDb()
        }
    }

    fun loadUnreadCount() {
        lifecycleScope.launch {
            val response = GoalViewModel().updateGoal("FRIEND_INVITE", 0)
            if (checkStatusOrToast(response)) {
                val unreadCount = ApiResponse().getIntOrDefault(response.dataObject, "unreadCount")
                // The parsed count goes through onUnreadCountChanged, which swaps the invite icon.
                onUnreadCountChanged(unreadCount)
            }
        }
    }

    fun loadFriendsFromDb() {
        // Runs synchronously on the calling thread, which is the main thread when reached from
        // onResume.
        val cFriend = SportsDatabase.getInstance(this).getDao18()
            .queryCursor(FriendshipDao.friendsQuery())
        if (cFriend != null) {
            // When the cursor has no rows the list is left as it was, not cleared, and setItems
            // still runs; a null cursor changes nothing.
            if (cFriend.count > 0) {
                cFriend.moveToFirst()
                friends?.clear()
                do {
                    val wrapper = FriendshipWrapper()
                    wrapper.readCursor(cFriend)
                    friends?.add(wrapper)
                } while (cFriend.moveToNext())
            }
            // The cursor is closed before the adapter is updated, since the wrappers were already
            // filled from it.
            cFriend.close()
            adapter?.setItems(friends)
        }
    }

    fun showAddDialog() {
        // Returns quietly when offline, so no dialog appears.
        if (!ApiClient.isNetworkAvailable(this, true)) return
        if (searchDialog == null) {
            searchDialog = CustomStyleDialog(this)
            searchDialog!!.setContentView(R.layout.dialog_friend_search)
            // Listeners are attached only while building the dialog, so each later show reuses
            // them.
            searchDialog!!.findViewById<View>(R.id.textView_address_book)!!
                .setOnClickListener(addressBookClickListener)
            searchDialog!!.findViewById<View>(R.id.textView_mysports)!!
                .setOnClickListener(mySportsClickListener)
            searchDialog!!.findViewById<View>(R.id.button_cancel_dailog)!!
                .setOnClickListener(cancelClickListener)
        }
        searchDialog!!.show()
    }

    fun openInviteScreen() {
        if (!ApiClient.isNetworkAvailable(this, true)) return
        val intent = Intent()
        intent.setClass(this, FriendsInviteActivity::class.java)
        startActivityForResult(intent, inviteRequestCode)
    }

    fun updateBadge(count: Int) {
        // A count of 0 or less shows the plain icon; for example, 3 shows the "new" icon and 0 the
        // plain one.
        if (count <= 0) {
            binding.actionBar.inviteButton.setImageResource(R.drawable.icon_friend_invite)
        } else {
            binding.actionBar.inviteButton.setImageResource(R.drawable.icon_friend_invite_new)
        }
    }

    fun onUnreadCountChanged(count: Int) {
        updateBadge(count)
    }

    companion object {
        var instance: FriendsActivity? = null
    }
}
