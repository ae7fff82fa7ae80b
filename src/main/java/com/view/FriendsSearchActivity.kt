/*
 * Activity that lists other members so the user can change friendships with them, in one of three
 * modes chosen by the "AddressBook" intent extra: the device's email contacts, a typed search, or
 * members tied to a location. Each network path launches a coroutine in lifecycleScope, shows a
 * progress dialog, calls a view model or repository, checks the result with checkStatusOrToast and
 * dismisses the dialog. On success it puts the parsed list into the friends field and the adapter.
 * The three friendship methods rewrite the friendship code of the row at the adapter's
 * clickedPosition and redraw the list. The companion keeps the latest instance for
 * currentInstance().
 */
package com.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.FriendSync
import app.binding.FriendsSearchBinding
import app.dialog.MaterialThemedDialog
import app.model.FriendshipWrapper
import app.ui.viewmodel.MemberViewModel
import app.ui.viewmodel.PhotoViewModel
import app.ui.viewmodel.WorkoutRepository
import app.util2.AppUtils
import app.util2.PrefsHelper
import com.BaseActivity
import com.MySportsApplication
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch

class FriendsSearchActivity : BaseActivity() {
    private lateinit var binding: FriendsSearchBinding
    private var adapter: FriendsSearchAdapter? = null
    /**
     * Rows for the list; passed to the adapter in setupViews, appended to by readEmailContacts and
     * replaced by the search and location loads.
     */
    private var friends: ArrayList<FriendshipWrapper>? = ArrayList<FriendshipWrapper>()
    private var location: String? = null
    /**
     * Fixed at 1 and only compared with the request code in onActivityResult.
     */
    private val mode = 1

    companion object Companion {
        private var instance: FriendsSearchActivity? = null

        fun currentInstance(): FriendsSearchActivity? {
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds the most recently created activity so it can be fetched through currentInstance();
        // it is null until the first onCreate and once that activity is destroyed.
        instance = this
        // Entry animation; onPause plays the matching exit animation.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        binding = FriendsSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        handleIntent()
    }

    private fun setupViews() {
        binding.actionBar.titleText.text = getString(R.string.friend_search_mysports)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backListener)
        binding.friendsList.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = FriendsSearchAdapter(this@FriendsSearchActivity, friends)
        binding.friendsList.adapter = adapter
    }

    private fun handleIntent() {
        binding.searchEdit.setTextColor(Color.BLACK)
        binding.searchButton.setOnClickListener(searchListener)

        // A missing extra returns 1 here, so the contacts mode is the default. The defaults of the
        // two later reads therefore only apply when the extra is present. For example, 3 fails
        // this check and passes the next one, and 4 falls through to the location branch.
        val startContacts = intent.getIntExtra("AddressBook", 1)
        if (startContacts == 1) {
            binding.searchLayout.visibility = LinearLayout.GONE
            binding.actionBar.titleText.text = getString(R.string.friend_search_1)
            // The contacts mode hides the search box and waits for READ_CONTACTS before it loads
            // anything.
            checkContactsPermission()
            return
        }

        val startSearch = intent.getIntExtra("AddressBook", 3)
        if (startSearch == 3) {
            binding.searchLayout.visibility = LinearLayout.VISIBLE
            binding.actionBar.titleText.text = getString(R.string.friend_search_mysports)
            return
        }

        val startLocation = intent.getIntExtra("AddressBook", 4)
        if (startLocation == 4) {
            binding.searchLayout.visibility = LinearLayout.GONE
            binding.actionBar.titleText.text = "誰也在這運動?"
            val bundle = intent.extras
            // The extras cannot be null here, because with no extras the first read would have
            // returned 1 and taken the contacts branch.
            location = bundle!!.getString("location")
            loadByLocation(location)

        }
    }

    fun confirmFriend(memberFriendshipWrapper: FriendshipWrapper) {
        // The progress dialog is dismissed whether or not the call succeeds; the row is changed
        // only on success.
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsSearchActivity, this@FriendsSearchActivity.resources.getString(R.string.friend_search_3))
            val viewModel = PhotoViewModel()

            val response = viewModel.savePhoto(memberFriendshipWrapper.friendId)
            if (checkStatusOrToast(response)) {
                val adapter = binding.friendsList.adapter as FriendsSearchAdapter
                // A confirmed request marks the row "E"; the same object is written back at
                // clickedPosition so the adapter redraws it.
                memberFriendshipWrapper.friendship = "E"
                adapter.friends!![adapter.clickedPosition] = memberFriendshipWrapper
                adapter.notifyDataSetChanged()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun toggleFriendship(memberFriendshipWrapper: FriendshipWrapper) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsSearchActivity, this@FriendsSearchActivity.resources.getString(R.string.friend_search_3))
            val viewModel = PhotoViewModel()

            val response = viewModel.deletePhoto(memberFriendshipWrapper.friendId)
            if (checkStatusOrToast(response)) {
                val adapter = binding.friendsList.adapter as FriendsSearchAdapter

                if (memberFriendshipWrapper.friendship.contains("N")) {
                    memberFriendshipWrapper.friendship = "W"
                } else if (memberFriendshipWrapper.friendship.contains("I")) {
                    memberFriendshipWrapper.friendship = "F"
                } else if (memberFriendshipWrapper.friendship.contains("H")) {
                    memberFriendshipWrapper.friendship = "F"
                }

                adapter.friends!![adapter.clickedPosition] = memberFriendshipWrapper
                adapter.notifyDataSetChanged()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun rejectFriend(memberFriendshipWrapper: FriendshipWrapper) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsSearchActivity, this@FriendsSearchActivity.resources.getString(R.string.friend_search_3))
            val viewModel = PhotoViewModel()

            val response = viewModel.queryPhoto(memberFriendshipWrapper.friendId)
            if (checkStatusOrToast(response)) {
                val adapter = binding.friendsList.adapter as FriendsSearchAdapter
                // A rejected request resets the row to "N".
                memberFriendshipWrapper.friendship = "N"
                adapter.friends!![adapter.clickedPosition] = memberFriendshipWrapper
                adapter.notifyDataSetChanged()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    private fun searchFriends(queryString: String, queryAll: Boolean) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsSearchActivity, this@FriendsSearchActivity.resources.getString(R.string.friend_search_3))
            val viewModel = MemberViewModel()

            val response = viewModel.queryMemberById(queryString)
            if (checkStatusOrToast(response)) {
                // Only the typed search replaces friends with the server list. The contacts path
                // passes false, so it keeps the rows readEmailContacts has already appended.
                if (queryAll)
                    friends = FriendSync().parseFriendList(response.dataArray,
                        LoginNewActivity.resolveUserGuid(), false)
                // An empty list only raises a toast and leaves the adapter's previous rows in
                // place. A null list falls to the else branch.
                if (friends != null && friends!!.size <= 0) {
                    Toast.makeText(MySportsApplication.appContext, "找不到任何相關朋友!", Toast.LENGTH_SHORT).show()
                } else {
                    adapter?.friends = friends
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun loadByLocation(location: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FriendsSearchActivity, this@FriendsSearchActivity.resources.getString(R.string.friend_search_3))
            val viewModel = WorkoutRepository(null)

            val response = viewModel.findWorkouts(location)
            if (checkStatusOrToast(response)) {
                friends = FriendSync().parseLocationMembers(response.dataObject, LoginNewActivity.resolveUserGuid())
                // Each location load builds a fresh adapter instead of swapping the adapter's
                // list.
                adapter = FriendsSearchAdapter(this@FriendsSearchActivity, friends)
                binding.friendsList.adapter = adapter
                if (friends != null && friends!!.size <= 0) {
                    Toast.makeText(MySportsApplication.appContext, "找不到任何相關朋友!", Toast.LENGTH_SHORT).show()
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Reads every email row of the contacts, sorted by lower-cased display name. It returns the
     * addresses joined by commas, and also appends a FriendshipWrapper for each address to
     * friends. Example: a@x, me@x (the login email) and b@x give "a@x,b@x" and two new rows.
     */
    fun readEmailContacts(): String {
        val contentResolver = contentResolver
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA
            ), null, null, "lower(" + ContactsContract.Contacts.DISPLAY_NAME + ") ASC"
        )
        // moveToFirst comes before the count check, so the do-while below starts at the first row;
        // with zero rows the loop is skipped.
        cursor!!.moveToFirst()

        val indexColumnAccountName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
        val indexColumnAccount = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
        val loginEmail = this.loginEmail

        var listOfEmails = ""

        if (cursor.count != 0) {
            do {
                val account = cursor.getString(indexColumnAccount)
                // The user's own login email is left out of both the string and the list.
                if (account != loginEmail) {
                    if (listOfEmails != "")
                        listOfEmails += ","
                    listOfEmails += account
                    val friend = FriendshipWrapper()
                    friend.name = cursor.getString(indexColumnAccountName)
                    friend.friendId = cursor.getString(indexColumnAccount)
                    // Every contact row carries the current user's guid; the !! throws if no guid
                    // is resolved.
                    friend.guid = LoginNewActivity.resolveUserGuid()!!
                    friends!!.add(friend)
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

        // Only an empty result shows the empty_email toast; the empty string is still returned and
        // searched.
        if (listOfEmails.length == 0) {
            Toast.makeText(
                MySportsApplication.appContext, getString(R.string.empty_email),
                Toast.LENGTH_SHORT
            ).show()
        }

        return listOfEmails
    }

    /**
     * Returns the securely stored email only when the saved "Login mode" is 0, and an empty string
     * for any other mode or when no mode is saved (-1).
     */
    val loginEmail: String
        get() {
            val prefSettings = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE)
            val iLoginMode = prefSettings.getInt("Login mode", -1)
            if (iLoginMode == 0) {
                return PrefsHelper.getSecureString("Email", "")
            }
            return ""
        }

    private val searchListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val s = binding.searchEdit.text.toString().trim { it <= ' ' }
            val l = s.length
            // The byte count equals the character count only when every character encodes to one
            // byte. "abc" gives 3 and 3 and needs three characters, while "王小" gives 2 characters
            // and 6 bytes and needs only two.
            val singleByte = l == s.toByteArray().size

            // Single-byte text needs three characters, multi-byte text two.
            if (singleByte) this.checkMinLength(3)
            else this.checkMinLength(2)
        }


        private fun checkMinLength(i: Int) {
            // The length is measured on the trimmed text, but the untrimmed text is what gets
            // searched.
            val s = binding.searchEdit.text.toString().trim { it <= ' ' }.length
            if (s < i) {
                val dialog = MaterialThemedDialog(this@FriendsSearchActivity)
                dialog.setMessage("請輸入三個字元以上")
                dialog.setTitle("警告")
                dialog.setPositiveButton(getString(R.string.dialog_ok)) { dialog, whichButton ->
                    this.ignoreClick(dialog, whichButton)
                }
                dialog.show()
            } else {
                // A typed search passes true, so the server result replaces the list.
                searchFriends(binding.searchEdit.text.toString(), true)
            }

        }

        // The OK button's handler does nothing further.
        fun ignoreClick(dialog: DialogInterface, i: Int) {}
    }

    private val backListener = View.OnClickListener { onBackPressed() }

    fun checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        ) {
            // When the permission is already granted, the contacts are read and sent to the server
            // at once.
            searchFriends(readEmailContacts(), false)
        } else {
            // Request code 200 is the one onRequestPermissionsResult and onActivityResult check
            // for.
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // mode is 1, so this reduces to requestCode == 200.
        if (mode != requestCode && requestCode == 200) {
            searchFriends(readEmailContacts(), false)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a grant of the first requested permission starts the contacts search; a denial
        // leaves the list empty.
        if (requestCode == 200 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            searchFriends(readEmailContacts(), false)
        }
    }

    override fun onDestroy() {
        // The instance is cleared only if it is still this activity, so a newer instance created
        // before this one is destroyed stays reachable.
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

}
