/*
 * Lets the user pick friends to invite into a challenge and sends the invitation. onCreate
 * inflates the binding, registers the live instance and wires the buttons. It then starts loading
 * friends and, after that, reads the challenge guid and name from the intent. Selection state
 * lives in ChallengeFriendAdapter, and the activity reads its selectedCount and selectedIds. The
 * public updateInviteCount and setSelectAllChecked keep the button label and the select-all box in
 * step. Network work runs in lifecycleScope coroutines wrapped in a progress dialog, and a
 * successful invite closes the screen.
 */
package com.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.BaseActivity
import app.model.FriendshipWrapper
import com.MySportsApplication
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import app.binding.ChallengeInviteFriendBinding
import app.ui.viewmodel.PhotoViewModel
import app.ui.viewmodel.UserViewModel
import app.util2.AnalyticsLogger
import app.util2.AppUtils
import api.FriendSync
import kotlinx.coroutines.launch

class ChallengeInviteFriendActivity : BaseActivity() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy. getInstance returns null when no instance is alive.
         */
        private var instance: ChallengeInviteFriendActivity? = null

        fun getInstance(): ChallengeInviteFriendActivity? = instance
    }

    private lateinit var binding: ChallengeInviteFriendBinding

    private var adapter: ChallengeFriendAdapter? = null
    /**
     * Starts empty and is handed to the adapter in initViews; loadFriendList later replaces it
     * with a freshly parsed list and passes that to the adapter as well.
     */
    private var friends: ArrayList<FriendshipWrapper>? = ArrayList()
    private var challengeGuid: String? = null
    private var challengeName: String? = null

    /**
     * One listener serves three views, told apart by view id. The select-all row passes the
     * checkbox's current state, which onSelectAllToggled then flips.
     */
    private val clickListener = View.OnClickListener { view ->
        if (view.id == binding.allCheckLayout.id) {
            onSelectAllToggled(binding.allCheckBox.isChecked)
        } else if (view.id == binding.okButton.id) {
            inviteSelected()
        } else if (view.id == binding.cancelButton.id) {
            finish()
        }
    }

    /**
     * Read intent extras
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // Both values are read only when a guid is present, so challengeName stays null when
            // there is no guid.
            if (extras.getString("challengeGuid") != null) {
                challengeGuid = extras.getString("challengeGuid")
                challengeName = extras.getString("challengeName")
            }
        }
    }

    private fun initViews() {
        binding.actionBar.titleText.text = resources.getString(R.string.title_add_friend)
        binding.friendList.layoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.okButton.setOnClickListener(clickListener)
        binding.cancelButton.setOnClickListener(clickListener)
        binding.allCheckLayout.setOnClickListener(clickListener)

        adapter = ChallengeFriendAdapter(this, friends)
        binding.friendList.adapter = adapter
        // Loading starts here, before onCreate calls readIntentExtras; fetching the friend list
        // does not use the challenge extras.
        loadFriendList()
    }

    fun sendInvite(challengeGuid: String?, friendsIds: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@ChallengeInviteFriendActivity, "寄送邀請..")
            // challengeGuid must have been set from the intent, because the !! throws otherwise.
            // friendsIds is the comma-joined string built by inviteSelected.
            val response = UserViewModel().updateUserPair(challengeGuid!!, friendsIds)
            // On success the activity finishes; on failure it stays open with a toast. The dialog
            // is dismissed in both cases.
            if (checkStatusOrToast(response)) {
                Toast.makeText(this@ChallengeInviteFriendActivity,"邀請成功!",Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this@ChallengeInviteFriendActivity,"邀請失敗!",Toast.LENGTH_SHORT).show()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun loadFriendList() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@ChallengeInviteFriendActivity, "抓取朋友列表..")
            // Re-load friend list.
            friends?.clear()
            val response = PhotoViewModel().updatePhotoTime(
                LoginNewActivity.resolveUserGuid(),
                "F",
                0L
            )
            if (checkStatusOrToast(response)) {
                // The parsed list replaces the field rather than filling the cleared one, so the
                // adapter must be given the new reference.
                friends = FriendSync().parseFriendList(response.dataArray, LoginNewActivity.resolveUserGuid(), true)
                adapter?.setFriends(friends)
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun inviteSelected() {
        // Does nothing when no friend is selected.
        if (adapter!!.selectedCount > 0) {
            val students = StringBuffer()
            // Gather up the selected friends
            for (selectedId in adapter!!.selectedIds) {
                if (students.isNotEmpty()) {
                    students.append(",")
                }
                students.append(selectedId)
            }

            // Log that we invited friends
            AnalyticsLogger.getInstance().logStringEvent(this.applicationContext,
                "Challenge",
                "Invite_Friends",
                challengeName)

            // Shown through the application context before the request is sent, so it appears
            // whatever the request's outcome.
            Toast.makeText(MySportsApplication.getInstance(),
                "您已邀請" + adapter!!.selectedCount.toString() + "位朋友參加挑戰",
                Toast.LENGTH_SHORT).show()
            sendInvite(challengeGuid, students.toString())
        }
    }

    /**
     * With a count of 3 the button shows the string resource followed by "(3)"; zero or less shows
     * the bare string.
     */
    fun updateInviteCount(count: Int) {
        if (count > 0) {
            binding.okButton.setText(getString(R.string.shear_challenge_mysports) + "(" + count + ")")
        } else {
            binding.okButton.setText(getString(R.string.shear_challenge_mysports))
        }
    }

    fun setSelectAllChecked(checked: Boolean) {
        binding.allCheckBox.isChecked = checked
    }

    /**
     * isChecked is the checkbox state before the click. It is inverted here, the new state is
     * applied to every row through the adapter, and then the button count is refreshed.
     */
    fun onSelectAllToggled(isChecked: Boolean) {
        setSelectAllChecked(!isChecked)
        adapter!!.selectAll(binding.allCheckBox.isChecked)
        updateInviteCount(adapter!!.selectedCount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChallengeInviteFriendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        instance = this
        initViews()
        readIntentExtras()
    }

    override fun onDestroy() {
        // Clears the reference only if no newer instance has replaced this one.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
