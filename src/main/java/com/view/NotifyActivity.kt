/*
 * Shows the signed-in user's notifications as a paged list, loaded from the local database when
 * offline and from the server when online. An online load first asks for the unread count, then
 * fetches a first page of 40. Scrolling to the bottom fetches 20 more, using the last item's
 * createdTime as the cursor, and pull-to-refresh repeats the whole load. The friend actions act on
 * the item at the adapter's selected position and update or remove it in `notifies` and the
 * database. A static `currentInstance` is set in onCreate and cleared in onDestroy so other code
 * can reach the open screen.
 */
package com.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.FeedClient
import api.NotifyLoader
import app.api.SportTracker
import app.binding.NotifyListBinding
import app.model.FeedItem
import app.model.SportRecord2
import app.sync.ApiResponse
import app.ui.viewmodel.GoalViewModel
import app.ui.viewmodel.PhotoViewModel
import app.ui.viewmodel.UserViewModel
import app.ui.viewmodel.WorkoutViewModel
import app.util2.AnalyticsLogger
import app.util2.AppUtils
import challenge.ChallengeQueryHandler
import com.BaseActivity
import com.MySportsApplication
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch

class NotifyActivity : BaseActivity() {

    val onBackClickListener: View.OnClickListener =
        View.OnClickListener { finish() }
    /**
     * Starts at 1 and is replaced by the server value in fetchUnreadCount; loadNotifies calls
     * markNotifiesRead only while this is above zero.
     */
    private var unreadCount = 1
    lateinit var binding: NotifyListBinding
    /**
     * The list is replaced as a whole by loadNotifiesFromDb and loadNotifies, so refreshList must
     * pass the new reference to the adapter through setItems.
     */
    private var notifies = mutableListOf<FeedItem>()
    var adapter: NotifyAdapter? = null

    private fun fetchUnreadCount() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@NotifyActivity, resources.getString(R.string.friend_search_3))
            val typesPayload =
                "WORKOUT_TAG,FRIEND_ACCEPT,WORKOUT_FEED_COMMENT,FRIEND_INVITE," +
                "WORKOUT_FEED_LIKE,CHALLENGE_INVITE,OFFICAL_CHALLENGE_INVITE," +
                "CHALLENGE_FINISH,MEMBER_PARTICIPANT_FEED,CHALLENGE_FEED_COMMENT," +
                "FEED_COMMENT_BEFORE,FEED_COMMENT_REPLY,NONARTICLE"

            // Sends the comma-separated list of notification types with 0 as the second argument;
            // the reply's dataObject holds "unreadCount".
            val response = GoalViewModel().updateGoal(typesPayload, 0)
            if (checkStatusOrToast(response)) {
                unreadCount = ApiResponse().getIntOrDefault(response.dataObject, "unreadCount")
                var title = getString(R.string.user_notification)
                // With a count of 3, the title becomes the notification string followed by " (3)";
                // with zero it stays plain.
                if (unreadCount > 0) {
                    title += " ($unreadCount)"
                }
                binding.actionBar.titleText.text = title
                // lastTime 0 marks a first page, so a successful reply clears the list before the
                // merge; the page size is 40.
                loadNotifies(0, 0, 0, 40)
            } else {
                // On failure loadNotifies is never reached, so the progress dialog and refresh
                // spinner are stopped here instead.
                AppUtils.dismissProgressDialog()
                binding.refreshLayout.setRefreshing(false)
            }
        }
    }

    private fun setupViews() {
        binding.actionBar.titleText.text = resources.getString(R.string.user_notification)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(onBackClickListener)
        binding.notifyList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only at the bottom, and waiting for IDLE avoids
                // firing repeatedly during a fling.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (notifies.isNotEmpty()) {
                        // A non-zero lastTime keeps the current items, so the next 20 are merged
                        // after them.
                        loadNotifies(0, notifies[notifies.size - 1].createdTime, 0, 20)
                    }
                }
            }
        })
        binding.notifyList.layoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = NotifyAdapter(this, notifies)
        binding.notifyList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { loadData() }
    }

    fun loadNotifiesFromDb() {
        // onCreate calls this before loadData, so a later offline refresh with items already shown
        // only stops the spinner.
        if (notifies.size > 0) {
            binding.refreshLayout.setRefreshing(false)
            return
        }
        // Replaces the list with the rows stored for the current user's guid.
        notifies = SportsDatabase.getInstance(this).trackDao().findByGuid(LoginNewActivity.resolveUserGuid())
        refreshList()
    }

    private fun loadData() {
        if (AppUtils.checkNetwork(true)) {
            fetchUnreadCount()
        } else {
            loadNotifiesFromDb()
        }
    }

    private fun updateFriendship() {
        val notify = notifies[adapter!!.getSelectedPosition()]
        if (notify.content == "N") {
            notify.content = "W"
        } else if (notify.content == "I") {
            notify.content = "F"
        } else if (notify.content.startsWith("H")) {
            notify.content = "F"
        }
        notifies.set(adapter!!.getSelectedPosition(), notify)
        if (notify.content == "F") {
            Toast.makeText(MySportsApplication.getInstance(), String.format(getString(R.string.become_friend), notify.senderNick), Toast.LENGTH_SHORT).show()
            notifies.removeAt(adapter!!.getSelectedPosition())
            adapter?.setItems(notifies)
            return
        }
        SportsDatabase.getInstance(baseContext).trackDao().updateByGuid(notify.message, notify.commentId, notify.content, notify.title)
    }

    fun loadChallenge(userId: String?, index: Int) {
        // The item is captured before the request and found again by identity afterwards. A list
        // that shifted meanwhile still updates the right entry, and an item that was removed gives
        // -1 and is skipped.
        val target = notifies.getOrNull(index)
        lifecycleScope.launch {
            val response = UserViewModel().loadUserById(userId ?: "")
            if (checkStatusOrToast(response)) {
                val challenge = ChallengeQueryHandler(this@NotifyActivity, null).parseFirstChallenge(response.dataArray)
                val pos = notifies.indexOfFirst { it === target }
                if (pos >= 0) {
                    // unreadCount on the item is set to 1 when the challenge is deleted and 0
                    // otherwise.
                    notifies[pos].unreadCount = if (challenge.deleted) 1 else 0
                    notifies[pos].workout = challenge
                    adapter?.updateItemAt(notifies, pos)
                }
            }
        }
    }

    fun loadChallengeId(activityId: String?, index: Int) {
        val target = notifies.getOrNull(index)
        lifecycleScope.launch {
            // This is a two-step lookup. The first workout in the reply is parsed into a
            // SportRecord2, and its tagLine is passed to loadChallenge as the user id.
            val response = WorkoutViewModel().queryWorkout(activityId)
            if (checkStatusOrToast(response)) {
                val activityArray = response.dataArray
                // A null or empty array ends the lookup without any message.
                if (activityArray != null && activityArray.length() > 0) {
                    val activityObj = activityArray.getJSONObject(0)
                    val record = FeedClient().parseFeed(activityObj, SportRecord2(), "")
                    // The index is recomputed by identity because the list may have changed during
                    // the first request.
                    loadChallenge(record.tagLine, notifies.indexOfFirst { it === target })
                }
            }
        }
    }

    fun acceptInvite(friendId: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@NotifyActivity, resources.getString(R.string.friend_search_3))
            val response = PhotoViewModel().loadPhotos(friendId)
            if (checkStatusOrToast(response)) {
                // getActivity() returns the companion's currentInstance.
                val dao = SportsDatabase.getInstance(getActivity()).trackDao()
                // The selected position is read after the reply, so it must still point at the
                // item the user acted on.
                val commentId = notifies[adapter!!.getSelectedPosition()].commentId
                dao.updateTime(commentId, notifies[adapter!!.getSelectedPosition()].message)
                notifies.removeAt(adapter!!.getSelectedPosition())
                refreshList()
            }
            // The dialog is dismissed whether or not the request succeeded.
            AppUtils.dismissProgressDialog()
        }
    }

    fun addFriend(friendId: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@NotifyActivity, resources.getString(R.string.friend_search_3))
            // On success, addFriend and confirmFriend both hand off to updateFriendship; they
            // differ only in which PhotoViewModel request they send.
            val response = PhotoViewModel().deletePhoto(friendId)
            if (checkStatusOrToast(response)) {
                updateFriendship()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun confirmFriend(friendId: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@NotifyActivity, resources.getString(R.string.friend_search_3))
            val response = PhotoViewModel().queryPhoto(friendId)
            if (checkStatusOrToast(response)) {
                updateFriendship()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only requestCode 0 with RESULT_OK is excluded here. Code 1 with OK updates the selected
        // friendship. Code 111 with OK opens MainActivity in mode 1 when the extras carry
        // challenge=true and MainScreen has an instance.
        if (requestCode != 0 || RESULT_OK != resultCode) {
            if (1 == requestCode && RESULT_OK == resultCode) {
                updateFriendship()
            } else if (2 == requestCode && RESULT_OK == resultCode) {
            } else if (requestCode == 111 && RESULT_OK == resultCode && intent != null && intent.extras!!.getBoolean("challenge", false) && MainScreen.getInstance() != null) {
                val mInten = Intent()
                mInten.setClass(this, MainActivity::class.java).putExtra("mode", 1)
                startActivity(mInten)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the views are built so getActivity() already returns this screen while the
        // first loads run.
        currentInstance = this
        binding = NotifyListBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Must run first: loadNotifiesFromDb and refreshList use binding and the adapter that
        // setupViews creates.
        setupViews()
        loadNotifiesFromDb()
        // Cached rows are shown first; loadData then replaces them from the server when the
        // network is available.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the SportTracker flag is set, 0 is posted to the location manager's latestVersion,
        // skipping any null along the way.
        if (SportTracker.flagUnused) {
            var locationManager = MySportsApplication.getInstance().locationManager
            if (locationManager != null) {
                var latestVersion = locationManager.latestVersion
                if (latestVersion != null) {
                    latestVersion.postValue(0)
                }
            }
        }
        currentInstance = null
        notifies.clear()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.getInstance().logStringEvent(this, "Menu", "Page_name", "主選單/通知")
    }

    /**
     * lastTime 0 or less requests the first page. A positive lastTime continues after that
     * creation time.
     */
    fun loadNotifies(startTime: Long, lastTime: Long, mode: Int, pageSize: Int) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@NotifyActivity, resources.getString(R.string.friend_search_3))

            val response = GoalViewModel().saveGoal(startTime, lastTime, mode, pageSize)
            val succeeded = checkStatusOrToast(response)
            // Only a successful first page clears the list, so a failed refresh keeps what was
            // shown.
            if (lastTime <= 0 && succeeded) {
                notifies.clear()
            }
            // Marks where new items begin: with 20 items before and 40 after the merge, only
            // indices 20 to 39 get follow-up lookups.
            val initialSize = notifies.size
            // Parsing and refreshing run whatever the response status, but only a successful
            // first page clears the list.
            notifies = NotifyLoader().mergeNotifies(response.dataArray, notifies)
            refreshList()

            if (succeeded) {
                for (i in 0 until notifies.size) {
                    if (initialSize <= i) {
                        val notify = notifies[i]
                        when {
                            // Challenge invites load the challenge directly by senderId. Challenge
                            // feed comments go through loadChallengeId, which first resolves the
                            // workout.
                            notify.senderName.contains(notify.TYPE_CHALLENGE_INVITE) -> {
                                loadChallenge(notify.senderId, i)
                            }
                            notify.imageUrl == "CHALLENGE" && notify.senderName.contains("FEED_COMMENT") -> {
                                loadChallengeId(notify.senderId, i)
                            }
                        }
                    }
                }
                if (unreadCount > 0 && notifies.isNotEmpty()) {
                    // Uses the createdTime of the first item in the list.
                    markNotifiesRead(notifies[0].createdTime)
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun markNotifiesRead(t: Long) {
        lifecycleScope.launch {
            val response = GoalViewModel().queryGoal(t)
            if (checkStatusOrToast(response)) {
                try {
                    for (i in notifies.indices) {
                        // only the first 41 entries are stored as read
                        if (i > 40) break

                        val item = notifies[i]
                        // Each item whose title is "N" lowers unreadCount and is written to the
                        // database with title "Y". The in-memory item is then set back to "N".
                        if (item.title == "N") {
                            item.title = "Y"
                            unreadCount--

                            SportsDatabase.getInstance(this@NotifyActivity).trackDao().updateByGuid(
                                item.message,
                                item.commentId,
                                item.content,
                                item.title
                            )
                            item.title = "N"
                        }
                    }
                    // The count and title are reset after the loop, whatever the decrements
                    // reached.
                    unreadCount = 0
                    binding.actionBar.titleText.text = getString(R.string.user_notification)
                } catch (e: ArithmeticException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    fun refreshList() {
        // Called after every change to the list, so the adapter always gets the current reference
        // and the refresh spinner stops.
        adapter?.setItems(notifies)
        binding.refreshLayout.setRefreshing(false)
    }

    companion object {
        /**
         * Holds the open screen for static access; set in onCreate and cleared in onDestroy, so it
         * is null while no NotifyActivity exists.
         */
        private var currentInstance: NotifyActivity? = null

        fun getActivity(): NotifyActivity? {
            return currentInstance
        }
    }
}
