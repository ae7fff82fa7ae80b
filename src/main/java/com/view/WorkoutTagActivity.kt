/*
 * Shows a friend list for tagging a workout, in an add mode or a delete mode chosen by the
 * launching intent. In add mode the list is fetched from the server, or from the local database
 * when offline. In delete mode it is the friends WorkoutTaggedActivity has already tagged. A save
 * tap turns checked friends into ChangedTag records through addChangedTag, and saveChanges writes
 * them to the record table in a coroutine, reports back and finishes. items can be the same list
 * object that WorkoutTaggedActivity holds, so clearing or removing entries here changes that
 * screen's data too.
 */
package com.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.FriendSync
import app.binding.WorkoutTagBinding
import com.BaseActivity
import com.MySportsApplication
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import app.api.AppLog
import app.race.FriendshipDao
import kotlinx.coroutines.launch
import app.location.GpsTracker
import app.model.ChangedTag
import app.model.FriendshipWrapper
import app.util2.AppUtils
import app.ui.viewmodel.PhotoViewModel
import java.util.ArrayList
import java.util.LinkedList

class WorkoutTagActivity : BaseActivity() {
    companion object {
        /**
         * Set in onCreate to the newest instance; onSaveClicked and saveChanges pass it as the
         * context for SportsDatabase.getInstance.
         */
        var activity: WorkoutTagActivity? = null
            private set
    }

    /**
     * Bound to the cancel button; it closes the screen through onBackClicked without saving.
     */
    private val onDoneClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(viewX : View) {
            onBackClicked(viewX)
        }
    }

    lateinit var binding: WorkoutTagBinding
    /**
     * Read from the intent extra "selTagAdd", which defaults to true; it picks the add or delete
     * path in initData, loadOrSave, onSaveClicked and updateButtonText.
     */
    var addMode: Boolean = false
    var adapter: WorkoutTagAdapter? = null
    private var clickEnabled: Boolean = true
    /**
     * Set true by each insert, update or delete in saveChanges and reset to false if any exception
     * is caught. The finally block then passes it to WorkoutTaggedActivity or puts it in the
     * result.
     */
    private var dbChanged: Boolean = false
    private var items: ArrayList<FriendshipWrapper>? = null
    /**
     * Set only by initData in add mode, so the first loadOrSave call loads the list instead of
     * saving; loadOrSave clears it on that first use.
     */
    var pendingLoad: Boolean = false
    /**
     * Shared by the action-bar right button and the OK button, so both run the same save path.
     */
    private val onSaveClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(viewX : View) {
            onSaveClicked(viewX)
        }
    }

    /**
     * collectUnselected fills this with indexes of rows whose selected flag is false;
     * filterSelected then drops entries for friends already tagged.
     */
    val selectedPositions: LinkedList<Int> = LinkedList()
    /**
     * Cleared at the start of each save tap, filled by addChangedTag or, in add mode, with stored
     * records, then read by saveChanges; onDestroy sets it to null.
     */
    private var changedTags: LinkedList<ChangedTag>? = LinkedList()
    /**
     * Runs on lifecycleScope, so the request is cancelled with the activity. On success it swaps
     * in a freshly parsed list and refreshes the adapter.
     */
    private fun loadFriendsFromServer() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@WorkoutTagActivity, getString(R.string.friend_search_3))
            // Emptied before the request, so a response that fails checkStatusOrToast leaves an
            // empty list on screen.
            items?.clear()
            val response = PhotoViewModel().updatePhotoTime(
                LoginNewActivity.resolveUserGuid(),
                "F",
                0L
            )
            if (checkStatusOrToast(response)) {
                // Replaces the items reference itself, so refreshAdapter must hand the new list to
                // the adapter through setTags.
                items = FriendSync().parseFriendList(
                    response.dataArray,
                    LoginNewActivity.resolveUserGuid(),
                    true
                )
                refreshAdapter()
            }
            // Runs whether or not checkStatusOrToast passed, so the dialog never stays up after the
            // request returns.
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Called before initData, so the adapter is built while items is still null; the real list
     * reaches it later through setTags.
     */
    private fun setupViews() {
        binding.actionBar.titleText.text = getString(R.string.tv_label_friend)
        binding.actionBar.rightButton.visibility = View.VISIBLE
        binding.tagList.layoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        this.adapter = WorkoutTagAdapter(this, this.items)
        binding.tagList.adapter = this.adapter
    }

    /**
     * The pendingLoad branch runs once, right after initData; every later call saves, with isAdd
     * equal to addMode.
     */
    private fun loadOrSave() {
        if (this.pendingLoad) {
            this.pendingLoad = false
            if (ApiClient.isNetworkAvailable(this, true)) {
                loadFriendsFromServer()
                return
            } else {
                loadFromDatabase()
                return
            }
        }
        if (this.addMode) {
            saveChanges(true)
        } else {
            saveChanges(false)
        }
    }

    /**
     * Gives up without refreshing when the cursor is null. With zero rows, items is left as it was
     * but the adapter is still refreshed.
     */
    private fun loadFromDatabase() {
        val shipCursor = SportsDatabase.getInstance(this).friendshipDao().queryCursor(FriendshipDao.friendsQuery())
            ?: return
        if (shipCursor.getCount() > 0) {
            shipCursor.moveToFirst()
            // Cleared only once at least one row exists, so an empty table keeps any earlier
            // entries.
            this.items?.clear()
            do {
                val friend = FriendshipWrapper()
                friend.readCursor(shipCursor)
                this.items?.add(friend)
            } while (shipCursor.moveToNext())
        }
        // Closed before refreshAdapter so the cursor is not held while the list redraws.
        shipCursor.close()
        refreshAdapter()
    }

    /**
     * Does nothing while items is null; otherwise it closes the screen and leaves the database
     * untouched.
     */
    fun onBackClicked ( viewX : View) {
        if (this.items == null) {
            return
        }
        finish()
    }

    fun onSaveClicked ( viewX: View) {
        // clickEnabled is set back to true only when nothing is checked to add; otherwise any later
        // tap on this screen is ignored.
        if (this.clickEnabled) {
            var gpsStatus: String
            this.clickEnabled = false
            this.changedTags!!.clear()
            // Guid of the current workout, "0" when none is available
            gpsStatus = if (MainScreen.getInstance() != null) {
                // With gpsState 0 and no live WorkoutDoneActivity, or one that is finishing, there
                // is no workout to attach tags to, so the guid is "0".
                if (GpsTracker.gpsState == 0 && (WorkoutDoneActivity.getInstance() == null || WorkoutDoneActivity.getInstance()!!.isFinishing)) {
                    "0"
                } else if (MySportsApplication.getOrCreate().locationManager != null
                    && MySportsApplication.getOrCreate().locationManager!!.settings != null
                ) {
                    MySportsApplication.getOrCreate().locationManager!!.settings.guid
                } else {
                    "0"
                }
            } else {
                "0"
            }
            var strChg = ""
            // In add mode, stored records for this guid with type "N" are queued in changedTags
            // before the checked friends are collected below.
            if (this.addMode) {
                val memberNames = ArrayList(SportsDatabase.getInstance(activity).recordDao().getByGuid(gpsStatus))
                val memLength: Int = memberNames.size
                var i: Int = 0
                while (i < memLength) {
                    if (memberNames.get(i).type == "N") {
                        // A comma goes only between ids, so ids 12 then 34 give "12,34".
                        if (strChg.length > 0) {
                            strChg = "$strChg,"
                        }
                        strChg = strChg + memberNames.get(i).memberId
                        this.changedTags!!.add(memberNames.get(i))
                    }
                    i++
                }
            } else {
                // Delete mode queues a ChangedTag for each checked friend, removes the checked
                // rows and saves with isAdd false on either branch below.
                var i: Int = this.items!!.size - 1
                while (i >= 0) {
                    if (this.items!!.get(this.selectedPositions.get(i)).selected) {
                        if (strChg.length > 0) {
                            strChg = strChg + ","
                        }
                        strChg = strChg + this.items!!.get(this.selectedPositions.get(i)).friendId
                        addChangedTag(this.items!!.get(this.selectedPositions.get(i)), gpsStatus)
                    }
                    i--
                }
                // When gpsState is neither 1 nor 2 and the guid is "0", the save goes through
                // loadOrSave. pendingLoad is never set in delete mode, so that call runs
                // saveChanges(false) as well.
                if (GpsTracker.gpsState != 1 && GpsTracker.gpsState != 2 && gpsStatus == "0") {
                    // Walking downward means removeAt(i) only shifts indexes that have already
                    // been visited.
                    var i: Int = this.items!!.size - 1
                    while (i >= 0) {
                        if (this.items!!.get(this.selectedPositions.get(i)).selected) {
                            this.items!!.removeAt(i)
                        }
                        i--
                    }
                    loadOrSave()
                    return
                } else {
                    var i: Int = this.items!!.size - 1
                    while (i >= 0) {
                        if (this.items!!.get(this.selectedPositions.get(i)).selected) {
                            this.items!!.removeAt(i)
                        }
                        i--
                    }
                    saveChanges(false)
                }
                return
            }
            // Add mode only from here; the loop repeats the id string over checked rows before the
            // empty check below.
            var i: Int = 0
            while (i < this.selectedPositions.size) {
                if (this.items!!.get(this.selectedPositions.get(i)).selected) {
                    if (strChg.length > 0) {
                        strChg = strChg + ","
                    }
                    strChg = strChg + this.items!!.get(this.selectedPositions.get(i)).friendId
                }
                i++
            }
            // Nothing is saved when no friend is checked, so the screen stays open for another try.
            if (this.selectedPositions.none { this.items!!.get(it).selected }) {
                Toast.makeText(
                    baseContext,
                    getString(R.string.tag_before_add),
                    Toast.LENGTH_LONG
                ).show()
                this.clickEnabled = true
                return
            }
            // With no recording workout and no guid, tags are stored under "0". Each checked
            // friend is also appended to WorkoutTaggedActivity's tagged items so that screen shows
            // it at once.
            if (GpsTracker.gpsState != 1 && GpsTracker.gpsState != 2 && gpsStatus == "0") {
                var i: Int = 0
                while (i < this.selectedPositions.size) {
                    if (this.items!!.get(this.selectedPositions.get(i)).selected) {
                        addChangedTag(this.items!!.get(this.selectedPositions.get(i)), gpsStatus)
                        if (WorkoutTaggedActivity.getInstance() != null && WorkoutTaggedActivity.getInstance()!!.getTaggedItems() != null) {
                            WorkoutTaggedActivity.getInstance()!!.getTaggedItems()!!
                                .add(this.items!!.get(this.selectedPositions.get(i)))
                        }
                    }
                    i++
                }
                // pendingLoad was cleared when the list was first loaded, so this call saves with
                // isAdd true.
                loadOrSave()
            } else {
                var i: Int = 0
                while (i < this.selectedPositions.size) {
                    if (this.items!!.get(this.selectedPositions.get(i)).selected) {
                        // The guid is read again from the location manager's settings; gpsStatus
                        // is used only when those settings are missing.
                        addChangedTag(
                            this.items!!.get(this.selectedPositions.get(i)),
                            MySportsApplication.getOrCreate().locationManager
                                ?.settings
                                ?.guid ?: gpsStatus
                        )
                        if (WorkoutTaggedActivity.getInstance() != null && WorkoutTaggedActivity.getInstance()!!.getTaggedItems() != null) {
                            WorkoutTaggedActivity.getInstance()!!.getTaggedItems()!!
                                .add(this.items!!.get(this.selectedPositions.get(i)))
                        }
                    }
                    i++
                }
                saveChanges(true)
            }
        }
    }

   /**
    * The binding must exist before setupViews, and setupViews must create the adapter before
    * initData calls setTags on it.
    */
   override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        activity = this
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        binding = WorkoutTagBinding.inflate(getLayoutInflater())
        val view = binding.root
        setContentView(view)

        setupViews()
        bindListeners()
        initData()
    }

    /**
     * The launching intent must carry extras, because they are read with a non-null assertion. In
     * add mode, WorkoutTaggedActivity's tag list is emptied so the load refills it in place. In
     * delete mode, its tagged items are shown with every selected flag reset to false. With no
     * WorkoutTaggedActivity, a new empty list is used.
     */
    private fun initData() {
        val extras = getIntent().extras
        addMode = extras!!.getBoolean("selTagAdd", true)
        if (WorkoutTaggedActivity.getInstance() != null) {
            if (addMode) {
                items = WorkoutTaggedActivity.getInstance()!!.getTagList()
                binding.actionBar.titleText.text = getString(R.string.tv_label_friend)
                items!!.clear()
            } else {
                items = WorkoutTaggedActivity.getInstance()!!.getTaggedItems()
                binding.actionBar.titleText.text = getString(R.string.tag_del)
                for (i in 0 until items!!.size) {
                    items!!.get(i).selected = false
                }
            }
        } else {
            items = java.util.ArrayList()
            binding.actionBar.titleText.text = getString(R.string.tv_label_friend)
        }
        collectUnselected()
        // A count of 0 shows the button label with no number.
        updateButtonText(0)
        if (items != null) {
            if (addMode) {
                pendingLoad = true
                loadOrSave()
            } else if (adapter != null) {
                adapter!!.setTags(items)
            }
        }
    }

    private fun bindListeners() {
        binding.actionBar.rightButton.setOnClickListener(onSaveClick)
        binding.buttonCancel.setOnClickListener(onDoneClick)
        binding.buttonOk.setOnClickListener(onSaveClick)
    }

    /**
     * Walks selectedPositions from the end and removes any entry whose friend id matches a tagged
     * item. It stops once the number removed equals the number of tagged items. Example: with
     * tagged ids A and B and entries pointing at rows X, A, B, it removes B, then A, reaches 2 and
     * stops before X. With no tagged items it stops after the first step.
     */
    fun filterSelected() {
        if (WorkoutTaggedActivity.getInstance() != null) {
            val taggedItems = WorkoutTaggedActivity.getInstance()!!.getTaggedItems()
            var i = selectedPositions.size - 1
            var removed = 0
            while (i >= 0) {
                for (j in 0 until taggedItems!!.size) {
                    if (items!!.get(selectedPositions.get(i)).friendId == taggedItems.get(j).friendId) {
                        selectedPositions.removeAt(i)
                        removed++
                        break
                    }
                }
                if (removed == taggedItems!!.size) {
                    break
                }
                i--
            }
        }
    }

    /**
     * Any positive count adds a suffix, so 3 gives the add or delete label followed by "(3)"; zero
     * or below adds nothing.
     */
    fun updateButtonText(i: Int) {
        var textString = ""
        if (i > 0) {
            textString = String.format("(%d)", i)
        }
        if (addMode) {
            binding.buttonOk.text = getString(R.string.tag_add_btn) + textString
        } else {
            binding.buttonOk.text = getString(R.string.tag_del_btn) + textString
        }
    }

    /**
     * items is cleared only when WorkoutTaggedActivity is gone, because otherwise it may be that
     * activity's own list.
     */
    override fun onDestroy() {
        changedTags!!.clear()
        changedTags = null
        if (WorkoutTaggedActivity.getInstance() == null) {
            items!!.clear()
        }
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.debug("WorkoutTagActivity -> onDestroy()")
        }
        super.onDestroy()
    }

    /**
     * Plays the exit slide that matches the slide-in set in onCreate.
     */
    override fun onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    /**
     * The order matters: unselected indexes are gathered first, then already-tagged friends are
     * dropped, then the adapter gets the current list.
     */
    fun refreshAdapter() {
        collectUnselected()
        filterSelected()
        if (adapter != null) {
            adapter!!.setTags(items)
        }
    }

    /**
     * Appends without clearing first, so each call adds the unselected indexes again after any
     * entries already present.
     */
    fun collectUnselected() {
        var i = 0
        while (i < items!!.size) {
            if (!items!!.get(i).selected) {
                selectedPositions.add(i)
            }
            i++
        }
    }

    /**
     * Copies the friend's fields into a new ChangedTag under the given guid; albumPhotoId goes
     * into dateTime and localImagePath into path.
     */
    fun addChangedTag(friend: FriendshipWrapper, guid: String) {
        val cTag: ChangedTag = ChangedTag()
        cTag.guid = guid
        cTag.memberId = (friend.friendId)
        cTag.nickname = (friend.nickname)
        cTag.dateTime = (friend.albumPhotoId)
        cTag.path = friend.localImagePath
        cTag.icon = (friend.photoUrl)
        changedTags!!.add(cTag)
    }

    /**
     * Each queued tag is applied in order: an insert in add mode, or an update or delete in delete
     * mode. An exception stops the remaining tags and reports no change, even if earlier rows were
     * already written. The finally block always tells WorkoutTaggedActivity, or sets RESULT_OK
     * when that activity is gone, then dismisses the dialog and finishes.
     */
    fun saveChanges(isAdd: Boolean) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@WorkoutTagActivity, getString(R.string.friend_search_3))
            try {
                try {
                    var i = 0
                    while (i < changedTags!!.size) {
                        val cTag = changedTags!!.get(i)
                        if (isAdd) {
                            // A row is inserted as an addition ("I") not yet sent ("N") only if none
                            // exists yet for this guid and friend, so a repeated add is skipped.
                            val tLst =
                                ArrayList(SportsDatabase.getInstance(activity).recordDao().getByGuidAndMember(cTag.guid, cTag.memberId))
                            if (tLst.isEmpty()) {
                                dbChanged = true
                                cTag.type = "I"
                                cTag.isTransmitted = "N"
                                SportsDatabase.getInstance(this@WorkoutTagActivity).recordDao().insert(cTag)
                            }
                        } else if (ArrayList(SportsDatabase.getInstance(activity).recordDao().getByGuidAndMember(
                                cTag.guid,
                                cTag.memberId
                            ))
                                .firstOrNull()
                                ?.isTransmitted
                                .equals("Y", ignoreCase = true)
                        ) {
                            // The row is kept and passed "D" and "N" through
                            // updateTransmittedAndType rather than removed.
                            dbChanged = true
                            SportsDatabase.getInstance(this@WorkoutTagActivity).recordDao().updateTransmittedAndType(
                                cTag.guid,
                                cTag.memberId,
                                "D",
                                "N"
                            )
                        } else {
                            // Rows that are not marked "Y" are removed outright.
                            dbChanged = true
                            SportsDatabase.getInstance(this@WorkoutTagActivity).recordDao().delete(
                                cTag.guid,
                                cTag.memberId
                            )
                        }
                        i++
                    }
                } catch (e : ArithmeticException) {
                    dbChanged = false
                    e.message
                } catch (e : Exception) {
                    dbChanged = false
                    e.message
                }
            } finally {
                if (WorkoutTaggedActivity.getInstance() != null) {
                    WorkoutTaggedActivity.getInstance()!!.setTagDbChanged(dbChanged)
                    WorkoutTaggedActivity.getInstance()!!.refreshAdapter()
                } else {
                    val intent = Intent()
                    // The "isTagDBChange" extra is added only when something changed; either way
                    // the result is RESULT_OK.
                    if (dbChanged) {
                        intent.putExtra("isTagDBChange", dbChanged)
                        setResult(RESULT_OK, intent)
                    } else {
                        setResult(RESULT_OK, intent)
                    }
                }
                AppUtils.dismissProgressDialog()
                finish()
            }
        }
    }
}
