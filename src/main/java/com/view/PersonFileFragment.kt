/*
 * Shows a member profile page, for the signed-in user or for another member chosen through
 * initFromIntent, with period statistics, recent actions, step count, banners and avatar editing.
 * onCreate builds the view models, onViewCreated wires clicks and five ScoreCard pager pages, and
 * onResume, while SportTracker.flagUnused is true, starts the loads for the guid being shown.
 * isViewingOtherUser, viewedGuid, period, friendStatus and the sport-type map and id list are
 * shared by the loaders, the card handlers and the sport-type dialog. Avatar changes run through a
 * two-step dialog, a permission check, the gallery or camera, onActivityResult codes 100 to 102
 * and uploadAvatar.
 */
package com.view

import unnamed.BaseFragment
import unnamed.FitStepList
import app.adapter.BannerAdapter
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.GoogleFitClient
import com.MySportsApplication
import com.ViewModelFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import app.api.ApiResponse
import app.api.SportTracker
import api.ApiClient
import api.MemberLoader
import api.SportRecordSet
import app.binding.SportsBankPersonFileBinding
import app.dialog.CustomStyleDialog
import app.dialog.MaterialThemedDialog
import friend.AddFriendHelper
import friend.FriendActionListener
import friend.FriendHelper
import friend.PersonActionListener
import image.ImageConstants
import image.ImageCropper
import image.PhotoPicker
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.ListResponse
import app.model2.RaceJsonParser
import app.model2.SportsBank
import app.model2.TimeRecord
import app.evvibex.EvviBexManager
import common.MessageHelper
import app.util2.AppConfig
import app.util2.AppSettings
import app.util2.AppUtils
import app.util2.PrefsHelper
import app.util2.RecordingManager
import viewmodel.FriendViewModel
import app.ui.viewmodel.MemberViewModel
import app.ui.viewmodel.PhotoViewModel
import app.ui.viewmodel.SessionIdViewModel

class PersonFileFragment : BaseFragment(), listener.PersonActionListener, FriendActionListener, PersonActionListener {
    private var dataBinding: SportsBankPersonFileBinding? = null
    /**
     * The five pager cards, indexes 0 to 4. The first four each show two values from one
     * TimeRecord, and sportTypeCard (index 4) holds the sport-type picker and the W/M period
     * options. All are built in setupViews.
     */
    private var distanceCard: ScoreCard? = null
    private var timeCard: ScoreCard? = null
    private var countCard: ScoreCard? = null
    private var calorieCard: ScoreCard? = null
    private var sportTypeCard: ScoreCard? = null
    /**
     * Host activity cached in onAttach. It shadows the Fragment activity property, so code here
     * that reads activity gets this cached value, which is null before the first attach.
     */
    private var activity: Activity? = null
    /**
     * Created on the first logged-in onResume with this fragment as its listener. handleMessage
     * (event 5) and updateStatsVisibility (column 1) read it with !!, so they assume it exists by
     * then.
     */
    private var friendActionsWrapper: EvviBexManager? = null
    /**
     * FriendHelper and AddFriendHelper are created on first use and reused afterwards.
     */
    private var friendHelper: FriendHelper? = null
    private var addFriendHelper: AddFriendHelper? = null
    /**
     * The avatar dialog and the views inside it are built once in showHeadPortraitDialog and
     * reused; the three text views are relabelled between the first and second menu step.
     */
    private var headPortraitDialog: CustomStyleDialog? = null
    private var updateIconText: TextView? = null
    private var removeIconText: TextView? = null
    private var titleText: TextView? = null
    private var cancelButton: Button? = null
    /**
     * Set by initFromIntent, which has to run before onResume. If it never runs, the page shows
     * the signed-in user's data and viewedGuid stays null.
     */
    private var isViewingOtherUser: Boolean = false
    private var viewedGuid: String? = null
    /**
     * Five friend avatar slots filled in setupViews; onPersonActionsLoaded indexes them 0 to 4.
     */
    private lateinit var arrayImageView: Array<ImageView?>
    /**
     * -1 means EvviBexManager still has to be bound on the next logged-in onResume, which then
     * sets 0; onAttach and resetLoadState put it back to -1.
     */
    private var loadState: Int = -1
    /**
     * Limits loadRecentActivities to one call per attach; cleared again by onAttach and
     * resetLoadState.
     */
    private var loadedOnce: Boolean = false
    lateinit var mSystemViewModel: PhotoViewModel
    private lateinit var mMemberViewModel: MemberViewModel
    private lateinit var mStepViewModel: SessionIdViewModel
    /**
     * Recreated on every sport-type tap in onSportTypeClick, and onSportTypeSelected dismisses the
     * latest one. Reading it before the first tap throws UninitializedPropertyAccessException.
     */
    private lateinit var dialogSportType: CustomStyleDialog
    /**
     * Filled together by loadFriendRelation from one SportRecordSet. The list gives the order of
     * sport ids and the map gives each id's record, so list position i selects the record shown
     * for dialog row i.
     */
    private var sportTypeIds: List<Int> = ArrayList()
    private var sportRecordsByType: Map<Int, TimeRecord> = HashMap()
    private val pageViews = mutableListOf<View>()
    /**
     * Either "M" or "W". It is sent with every loadFriendRelation call and read by
     * ScoreCard.update, which uses one pair of period labels for "M" and the other pair for any
     * other value. It starts as "M", which matches the right option.
     */
    private var period: String = "M"
    /**
     * Mutated in place by showAlbumImage to remember the photo id it last stored.
     */
    private val currentPhotoId = StringBuilder()
    /**
     * Camera capture state. photoPath and photoFileName name the file requested in
     * onPhotoConfirmClick, photoUri is the uri returned for it and cropped on result 100, and
     * resultUri holds the cropped image uri loaded on result 102.
     */
    private var photoPath: String = ""
    private var photoFileName: String = ""
    private var photoUri: Uri? = null
    private var resultUri: Uri? = null
    /**
     * 0, 1 or 2, parsed from the member profile. updateFriendButton styles the button from it. In
     * onFriendActionClick, 0 sends an invite through addFriend, which moves the status to 2, while
     * 1 and 2 ask for confirmation and then call removeFriend.
     */
    private var friendStatus = 0
    /**
     * Latest list from onPersonActionsLoaded. Only its first entry is used, both for the action
     * block and for the status that onAddFriendClick passes on.
     */
    private var personActions: List<ListResponse> = ArrayList()

    // true once "update icon" was chosen and the dialog offers gallery / camera
    private var awaitingPhotoCapture: Boolean = false
    /**
     * The listeners are fields, so each exists as one shared instance; most forward to a handler
     * that receives the fragment as self.
     */
    private val noopClickListener = OnClickListener { view ->
        onNoopClick(view)
    }
    private val homeClickListener = OnClickListener { view ->
        onHomeClick(view)
    }
    private val settingsClickListener = OnClickListener { view ->
        onSettingsClick(this, view)
    }
    private val feedClickListener = OnClickListener { view ->
        onFeedClick(this, view)
    }
    private val loginClickListener = OnClickListener { view ->
        onLoginClick(this, view)
    }
    private val scoreClickListener = OnClickListener { view ->
        onScoreClick(this, view)
    }
    private val albumClickListener = OnClickListener { view ->
        onAlbumClick(this, view)
    }
    private val questionClickListener = OnClickListener { view ->
        onQuestionClick(this, view)
    }
    private val friendActionClickListener = OnClickListener { view ->
        onFriendActionClick(this, view)
    }
    private val sportTypeClickListener = OnClickListener { view ->
        onSportTypeClick(this, view)
    }
    private val addFriendClickListener = OnClickListener { view ->
        onAddFriendClick(this, view)
    }

    private val photoOptionClickListener = OnClickListener { view ->
        onPhotoOptionClick(this, view)
    }

    /**
     * Bound to the dialog's remove text. On the first menu step it removes the avatar, and on the
     * second step it starts the camera (see onPhotoConfirmClick).
     */
    private val photoDeleteClickListener = OnClickListener { view ->
        onPhotoConfirmClick(this, view)
    }

    private val dialogCancelClickListener = OnClickListener { view ->
        onDialogCancelClick(this, view)
    }

    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * fragment reaches the created state. A grant clicks the update text again, so
     * onPhotoOptionClick reruns with permission in place.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onPhotoPermissionResult(this, granted)
    }

    /**
     * dataBinding is set only in onCreateView, so reading this before the view is inflated throws.
     */
    val binding: SportsBankPersonFileBinding
        get() = dataBinding!!

    /**
     * The view models exist before any view callback, so onResume and the click handlers can use
     * them.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initViewModels()
    }

    /**
     * The layout is inflated without attaching it to the container; the fragment manager adds the
     * returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        dataBinding = SportsBankPersonFileBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupViews()
    }

    /**
     * Everything below, the network loads included, runs only while SportTracker.flagUnused is
     * true. Each resume repeats the stats, profile, action and step loads. Banners are guarded by
     * loadedOnce and the EvviBexManager binding by loadState, so each runs once per attach.
     */
    override fun onResume() {
        super.onResume()

        if (SportTracker.flagUnused && !loadedOnce) {
            loadRecentActivities()
            loadedOnce = true
        }

        val isLoggedIn = SportTracker.flagUnused
        if (isLoggedIn) {

            // Binds EvviBexManager to the other member's guid, or to null for the signed-in user.
            // Setting loadState to 0 stops later resumes from binding again.
            if (loadState == -1 && isLoggedIn) {
                if (friendActionsWrapper == null) friendActionsWrapper = EvviBexManager()
                friendActionsWrapper!!.setListener(this)
                friendActionsWrapper!!.refreshPoints()

                if (isViewingOtherUser) {
                    friendActionsWrapper!!.bindMember(viewedGuid)
                } else {
                    friendActionsWrapper!!.bindMember(null)
                }
                loadState = 0
            }
            // Offline, the friend button and the action block are hidden and the same message goes
            // to both error views; none of the stats, profile or action loads below run.
            if (!AppUtils.checkNetwork(false)) {
                binding.friendActionButton.visibility = View.GONE
                binding.actionBlock.visibility = View.GONE

                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.err_no_network3)
                binding.networkErrorText.visibility = View.VISIBLE
                binding.networkErrorText.text = resources.getString(R.string.err_no_network3)
            } else {
                binding.errorText.visibility = View.GONE
                binding.networkErrorText.visibility = View.GONE

                if (friendHelper == null) {
                    friendHelper = FriendHelper(
                        activity,
                        this@PersonFileFragment
                    )
                }
                // For another member, the personal blocks are hidden, which also disables
                // onScoreClick and onAlbumClick, and stats, profile and actions load for
                // viewedGuid. For the signed-in user, stats and actions load for the resolved own
                // guid and the friend button stays hidden.
                if (isViewingOtherUser) {
                    setPersonalBlockVisible(View.GONE)

                    binding.friendActionButton.visibility = View.VISIBLE
                    binding.actionLoading.visibility = View.GONE
                    loadFriendRelation(period, viewedGuid)
                    loadMemberProfile(viewedGuid)
                    friendHelper!!.loadActions(viewedGuid)
                } else {
                    binding.friendActionButton.visibility = View.GONE
                    loadFriendRelation(period, LoginNewActivity.resolveUserGuid())
                    friendHelper!!.loadActions(LoginNewActivity.resolveUserGuid())
                }
            }

            // Another member gets the nickname and profile image that loadMemberProfile fills in.
            // The signed-in user gets myInfoLayout, with the avatar and phone taken from the local
            // database.
            if (isViewingOtherUser) {
                binding.myInfoLayout.visibility = View.GONE
                binding.nicknameText.visibility = View.VISIBLE
                binding.profileImage.visibility = View.VISIBLE
            } else {
                binding.myInfoLayout.visibility = View.VISIBLE
                binding.nicknameText.visibility = View.GONE
                binding.profileImage.visibility = View.GONE

                binding.userInfoButton.setOnClickListener(loginClickListener)
                val member = SportsDatabase.getInstance(getActivity()).memberDao()
                    .findMember(LoginNewActivity.resolveUserGuid())
                // If no member row is stored, the avatar and the name are left as they were.
                if (member != null) {
                    // The stored avatarUrl goes through RecordingManager.findPhotoPath before
                    // loading, and ic_user shows as the placeholder.
                    val url = RecordingManager.findPhotoPath(member.avatarUrl)
                    Glide.with(binding.avatarImage).load(url).placeholder(R.drawable.ic_user).into(binding.avatarImage)
                    binding.myNicknameText.text = member.phone
                }
            }

            if (isViewingOtherUser) {
                binding.googleFitText.visibility = View.GONE
            } else {
                binding.googleFitText.visibility = View.VISIBLE
                // The Google Fit line is filled in a coroutine tied to the fragment lifecycle.
                // Prefs are opened under a per-user name, "mySports" plus the guid, before
                // KEY_FIT_DATE is read. An empty date shows the error string; otherwise the date
                // is passed into the formatted update string.
                lifecycleScope.launch {
                    if (GoogleFitClient.isAvailable()) {
                        PrefsHelper.initPrefs(MySportsApplication.getOrCreate(), "mySports" + LoginNewActivity.resolveUserGuid())
                        val updateTime: CharSequence = PrefsHelper.getString("KEY_FIT_DATE", "")!!
                        if (updateTime.isEmpty()) {
                            binding.googleFitText.text = getString(R.string.setting_google_fit_update_err)
                        } else {
                            binding.googleFitText.text = getString(R.string.setting_google_fit_update, updateTime)
                        }
                    } else {
                        binding.googleFitText.setText(R.string.setting_google_fit_info)
                    }
                }
            }

            // When AppConfig.openSetting is set, the settings button is clicked 500 ms later,
            // which opens SettingActivity. Inside PersonFragmentActivity that button has no
            // listener, so the click does nothing.
            if (AppConfig.openSetting) {
                binding.header.settingButton.postDelayed({ binding.header.settingButton.performClick() }, 500L)
            }

            loadStepCount()

            // Outside PersonFragmentActivity, the notify icon is set from the current unread value
            // at once, and the cast throws if that value is null. The return only skips the
            // default icon, since it is the last step.
            if (getActivity() !is PersonFragmentActivity) {
                val notifyManager = MySportsApplication.getOrCreate().locationManager!!
                val unreadNum = notifyManager.latestVersion.value as Int
                if (unreadNum > 0) {
                    binding.header.notifyButton.setImageResource(R.drawable.ic_icon_nav_personal_unread)
                    return
                }
                binding.header.notifyButton.setImageResource(R.drawable.ic_icon_nav_personal_notification)
            }
        }
    }

    /**
     * Requests today's step session for the viewed guid or the signed-in guid, using the date as
     * yyyy/MM/dd and SESSION_TAG_D, and shows stepCount when the code is "RET_OK". When another
     * member is shown and viewedGuid is null, no request is made and the empty ApiResponse() is
     * checked instead.
     */
    fun loadStepCount() {
        mStepViewModel.viewModelScope.launch {
            AppUtils.showProgressDialog(getActivity(), resources.getString(R.string.friend_search_3))

            val dateFormat = SimpleDateFormat("yyyy/MM/dd")
            dateFormat.format(Calendar.getInstance().timeInMillis)
            var response = ApiResponse()

            if (isViewingOtherUser) {
                if (viewedGuid != null) {
                    response = mStepViewModel.saveSession(
                        viewedGuid!!,
                        dateFormat.format(Calendar.getInstance().timeInMillis),
                        SessionIdViewModel.SESSION_TAG_D
                    )
                }
            } else {
                response = mStepViewModel.saveSession(
                    LoginNewActivity.resolveUserGuid(),
                    dateFormat.format(Calendar.getInstance().timeInMillis),
                    SessionIdViewModel.SESSION_TAG_D
                )
            }

            // The cast expects a FitStepList with at least one entry; data[0] throws on an empty
            // list.
            if (response.code == "RET_OK") {
                val stepList = response.data as FitStepList
                binding.stepCountText.text = stepList.data[0].stepCount
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Fetches another user's profile. The friend status is applied before the nickname and photo.
     * Nothing changes unless the response passes checkStatusOrToast and has a result.
     */
    fun loadMemberProfile(guid: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, resources.getString(R.string.friend_search_4))

            // guid!! throws for a null guid. A fresh MemberViewModel is built for each call
            // instead of using the provider-scoped mMemberViewModel.
            val response = MemberViewModel().queryMemberByName(guid!!)
            if (checkStatusOrToast(response) && response.dataObject != null) {
                val personalLoader = MemberLoader()
                // Stored in friendStatus, so a later tap in onFriendActionClick acts on this
                // value.
                friendStatus = personalLoader.parseFriendship(response.dataObject)
                updateFriendStatus(friendStatus)

                val personalData = personalLoader.parseMember(response.dataObject, false)
                updateNickname(personalData.phone)
                Glide.with(binding.profileImage).load(personalData.avatarUrl)
                    .placeholder(R.drawable.ic_user).into(binding.profileImage)
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Loads period statistics for guid into sportRecordsByType and sportTypeIds; periodType!! and
     * guid!! throw on null. lifecycleScope runs on the main thread, so the runOnUiThread block
     * executes at once. On success with data, the sport-type card returns to its fixed first
     * label, its listeners are attached and the stat cards are refilled. On failure, the message
     * is shown, clicks are detached and every card is zeroed. A success without data changes
     * nothing.
     */
    fun loadFriendRelation(periodType: String?, guid: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, resources.getString(R.string.friend_search_4))

            val response = MemberViewModel().updateMemberName(periodType!!, guid!!)
            if (isStatusOk(response)) {
                if (response.dataObject != null) {
                    val set = SportRecordSet()
                    set.loadRecords(response.dataObject)
                    @Suppress("UNCHECKED_CAST")
                    sportRecordsByType = set.getSportsById() as Map<Int, TimeRecord>
                    @Suppress("UNCHECKED_CAST")
                    sportTypeIds = set.getSportIds() as List<Int>

                    activity?.runOnUiThread {
                        // Icon resource 0 leaves the sport-type image empty; dialog row 0 uses the
                        // same label and icon.
                        sportTypeCard!!.setSportType("所有運動", 0)
                        binding.errorText.visibility = View.GONE

                        sportTypeCard!!.getSportTypeLayout()?.setOnClickListener(sportTypeClickListener)
                        sportTypeCard!!.bindOptionListeners()
                        sportTypeCard!!.bindOptionListeners()

                        // The record for sportTypeIds[0] is shown under that fixed label, here and
                        // in onSportTypeSelected. An empty map zeroes the four stat cards instead.
                        // A missing key would pass null, and ScoreCard.update requires a record.
                        if (sportRecordsByType.isNotEmpty()) {
                            if (sportRecordsByType.isNotEmpty()) {
                                updateSportCards(sportRecordsByType[sportTypeIds[0]])
                            }
                        } else {
                            distanceCard!!.reset()
                            timeCard!!.reset()
                            countCard!!.reset()
                            calorieCard!!.reset()
                        }
                    }
                }
            } else {
                binding.errorText.text = response.message
                binding.errorText.visibility = View.VISIBLE

                // Detaching these turns off the sport-type dialog and the period options until a
                // later success calls bindOptionListeners again.
                sportTypeCard!!.getSportTypeLayout()!!.setOnClickListener(null)
                sportTypeCard!!.getRightOption()?.setOnClickListener(null)
                sportTypeCard!!.getLeftOption()?.setOnClickListener(null)
                distanceCard!!.reset()
                timeCard!!.reset()
                countCard!!.reset()
                calorieCard!!.reset()
                sportTypeCard!!.reset()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Every attach caches the host and resets loadState and loadedOnce, so the next logged-in
     * resume rebinds EvviBexManager and fetches the banners again. The two flags apply to the
     * whole host window: touches outside it pass to the windows behind, and those outside touches
     * are reported to it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
        loadState = -1
        loadedOnce = false
        activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Results other than RESULT_OK are ignored, including a cancelled camera, gallery or crop.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // photo taken with the camera
                100 -> {
                    // The camera temp file at CAMERA_PATH is deleted, and then photoUri, the uri
                    // saved by onPhotoConfirmClick, is cropped.
                    ImageCropper.deleteTempFile(File(ImageConstants.CAMERA_PATH))
                    resultUri = ImageCropper.crop(
                        this,
                        AppSettings.getImageDir(),
                        photoUri,
                        authority = "com.example.sportsapp"
                    )
                }

                // photo picked from the gallery
                101 -> {
                    if (intent != null) {
                        resultUri = ImageCropper.crop(
                            this,
                            AppSettings.getImageDir(),
                            intent.data,
                            authority = "com.example.sportsapp"
                        )
                    }
                }

                // cropped photo ready
                102 -> {
                    if (intent != null) {
                        Glide.with(binding.avatarImage).load(resultUri)
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.avatarImage)
                    }
                    // The upload reads userImg.jpg in the image directory even when intent is
                    // null; in that case only the preview reload is skipped.
                    val userImg: String = File(AppSettings.getImageDir(), "userImg.jpg").path
                    uploadAvatar(userImg)
                }
            }
        }
    }

    /**
     * Lets the host force the next logged-in resume to rebind EvviBexManager and fetch the banners
     * again without reattaching.
     */
    fun resetLoadState() {
        loadState = -1
        loadedOnce = false
    }

    /**
     * With no "guid" extra, the page shows the own profile. With the extra, it counts as another
     * member's page only when the guid differs from resolveUserGuid(), so passing the own guid
     * gives the own layout. A null extra value compares unequal to a non-null own guid.
     */
    fun initFromIntent(intent: Intent) {
        if (!intent.hasExtra("guid")) {
            isViewingOtherUser = false
            viewedGuid = LoginNewActivity.resolveUserGuid()
            return
        }
        viewedGuid = intent.getStringExtra("guid")
        isViewingOtherUser = viewedGuid != LoginNewActivity.resolveUserGuid()
    }

    /**
     * Acts only when a view exists and the own profile is shown. It reloads the profile image from
     * the local member. Once EvviBexManager exists, it hides noDataView when the manager reports
     * bound, shows it otherwise, and rewrites the points count.
     */
    fun refreshProfile() {
        if (dataBinding != null && !isViewingOtherUser) {
            loadAlbumPhoto()
            if (friendActionsWrapper != null) {
                if (friendActionsWrapper!!.isBound()) {
                    updateStatsVisibility(0, View.GONE)
                } else if (!friendActionsWrapper!!.isBound()) {
                    updateStatsVisibility(0, View.VISIBLE)
                }
                updateStatsVisibility(1, -1)
            }
        }
    }

    /**
     * Each view model is scoped to this fragment through ViewModelProvider, so the same instances
     * survive configuration changes.
     */
    private fun initViewModels() {
        mSystemViewModel = ViewModelProvider(this, ViewModelFactory())[PhotoViewModel::class.java]
        mMemberViewModel = ViewModelProvider(this, ViewModelFactory())[MemberViewModel::class.java]
        mStepViewModel = ViewModelProvider(this, ViewModelFactory())[SessionIdViewModel::class.java]
    }

    private fun setupViews() {
        binding.bannerList.layoutManager = LinearLayoutManager(activity)

        binding.header.title.text = resources.getString(R.string.personName_file)

        // The header buttons depend on the host: PersonFragmentActivity gets only a back button,
        // and any other host gets the notify and settings buttons.
        if (getActivity() is PersonFragmentActivity) {
            binding.header.backButton.setOnClickListener { onPersonBackClick(this, it) }
            binding.header.backButton.visibility = View.VISIBLE
        } else {
            binding.header.notifyButton.setOnClickListener { onNotifyClick(this, it) }
            binding.header.notifyButton.visibility = View.VISIBLE

            binding.header.settingButton.setOnClickListener(settingsClickListener)
            binding.header.settingButton.visibility = View.VISIBLE
        }

        binding.avatarImage.setOnClickListener { onAvatarClick(this, it) }
        binding.feedButton.setOnClickListener(feedClickListener)
        binding.scoreButton.setOnClickListener(scoreClickListener)
        arrayImageView = arrayOf<ImageView?>(
            binding.friendAvatar1,
            binding.friendAvatar2,
            binding.friendAvatar3,
            binding.friendAvatar4,
            binding.friendAvatar5
        )

        binding.recordEntry.setOnClickListener(albumClickListener)
        binding.questionButton.setOnClickListener(questionClickListener)

        binding.homeButton.setOnClickListener(homeClickListener)
        binding.actionImage.setOnClickListener(addFriendClickListener)
        // Setting a click listener makes actionBlock clickable, so taps on its empty area are
        // consumed instead of reaching the views beneath.
        binding.actionBlock.setOnClickListener(noopClickListener)
        binding.friendActionButton.setOnClickListener(friendActionClickListener)
        // Five dots for the five pages added below; the page listener moves the selected dot with
        // the page.
        binding.pageIndicator.setDotCount(5)
        binding.pageIndicator.selectDot(0)

        // Indexes 0 to 3 become stat cards and index 4 the sport-type card; ScoreCard.createView
        // picks the layout from the index.
        distanceCard = ScoreCard(0, activity)
        timeCard = ScoreCard(1, activity)
        countCard = ScoreCard(2, activity)
        calorieCard = ScoreCard(3, activity)
        sportTypeCard = ScoreCard(4, activity)

        // Clearing first keeps a recreated view from stacking a second set of pages.
        pageViews.clear()
        pageViews.add(distanceCard!!.createView())
        pageViews.add(timeCard!!.createView())
        pageViews.add(countCard!!.createView())
        pageViews.add(calorieCard!!.createView())
        pageViews.add(sportTypeCard!!.createView())

        binding.scorePager.adapter = SportsPagerAdapter(pageViews)
        binding.scorePager.currentItem = 0
        binding.scorePager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                binding.pageIndicator.selectDot(position)
                binding.pageIndicator.refresh()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // If the notification manager or its observable is null, live icon updates are skipped and
        // no error is raised.
        val notifyManager = MySportsApplication.getOrCreate().locationManager
        if (notifyManager != null) {
            val notifyObservable = notifyManager.latestVersion
            if (notifyObservable != null) {
                // The icon follows the unread count live. A null emission throws on the cast.
                notifyObservable.observe(this, Observer<Any?> { integer ->
                    if ((integer as Int) > 0) {
                        binding.header.notifyButton.setImageResource(R.drawable.ic_icon_nav_personal_unread)
                        return@Observer
                    }
                    binding.header.notifyButton.setImageResource(R.drawable.ic_icon_nav_personal_notification)
                })
            }
        }
    }

    /**
     * Wired in setupViews only when the host is PersonFragmentActivity, so the cast holds there.
     */
    private fun onPersonBackClick(
        self: PersonFileFragment,
        param1: View?,
    ) {
        val v_Activity = self.getActivity() as PersonFragmentActivity
        v_Activity.onBackPressed()
    }

    /**
     * Swaps the action spinner for the content; called from onLoadingStateChanged.
     */
    private fun showContentLoaded() {
        binding.actionLoading.visibility = View.GONE
        binding.actionContent.visibility = View.VISIBLE
    }

    fun updateNickname(strNickname: String) {
        // The text is set through the view's message queue, so callers on any thread can use this;
        // it shows on a later pass of the main loop.
        binding.nicknameText.post { binding.nicknameText.text = strNickname }
    }

    private fun onNotifyClick(
        self: PersonFileFragment,
        param1: View?,
    ) {
        val v_intent = Intent()
        v_intent.setClass(self.requireContext(), NotifyActivity::class.java)
        self.startActivity(v_intent)
    }

    private fun onAvatarClick(
        self: PersonFileFragment,
        param1: View?,
    ) {
        self.showHeadPortraitDialog()
    }

    /**
     * Each opening resets awaitingPhotoCapture and the three texts to the first menu step, because
     * onPhotoOptionClick relabels them for the second. With no network, a toast shows and nothing
     * opens. On the first build, the dialog is inflated once, centred, sized to
     * R.dimen.dialog_width and given its listeners.
     */
    private fun showHeadPortraitDialog() {
        awaitingPhotoCapture = false
        if (!ApiClient.isNetworkAvailable(activity, false)) {
            Toast.makeText(
                MySportsApplication.getOrCreate(),
                resources.getString(R.string.err_no_network),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (headPortraitDialog == null) {
            headPortraitDialog = CustomStyleDialog(getContext2())
            headPortraitDialog!!.setContentView(R.layout.dialog_personal_head_portrait)
            val window = headPortraitDialog!!
                .window
            val wl = window!!.attributes
            window.setGravity(Gravity.CENTER)

            wl.width = resources
                .getDimension(R.dimen.dialog_width).toInt()
            window.attributes = wl
            titleText = headPortraitDialog!!
                .findViewById<View>(R.id.textView_title) as TextView?
            updateIconText = headPortraitDialog!!
                .findViewById<View>(R.id.textView_update_icon) as TextView?
            removeIconText = headPortraitDialog!!
                .findViewById<View>(R.id.textView_remove_icon) as TextView?
            cancelButton = headPortraitDialog!!.findViewById<View>(R.id.button_cancel_dailog) as Button?
            updateIconText!!.setOnClickListener(photoOptionClickListener)
            removeIconText!!.setOnClickListener(photoDeleteClickListener)
            cancelButton!!.setOnClickListener(dialogCancelClickListener)
        }

        titleText!!.text = getString(R.string.tv_user_icon)
        updateIconText!!.text = getString(R.string.tv_update_icon)
        removeIconText!!.text = getString(R.string.tv_remove_icon)
        headPortraitDialog!!.show()
    }

    /**
     * Styles the friend button for friendStatus 0, 1 or 2; any other value leaves it as it was.
     */
    private fun updateFriendButton(status: Int) {
        when (status) {
            0 -> {
                binding.friendActionButton.text = "加為朋友"
                binding.friendActionButton.setTextColor(Color.parseColor("#ffffff"))
                binding.friendActionButton.setBackgroundResource(R.drawable.btn_login)
            }
            1 -> {
                binding.friendActionButton.text = "移除朋友"
                binding.friendActionButton.setTextColor(Color.parseColor("#ffffff"))
                binding.friendActionButton.setBackgroundResource(R.drawable.btn_visitor)
            }
            2 -> {
                binding.friendActionButton.text = "取消邀請"
                binding.friendActionButton.setTextColor(Color.parseColor("#b7b7b7"))
                binding.friendActionButton.setBackgroundResource(R.drawable.selector_text_frame_pressed2)
            }
        }
    }

    /**
     * Shows or hides the stat block, the recent-record block and the question button together.
     * Hiding also clears the record entry's foreground, and showing again does not restore it.
     */
    fun setPersonalBlockVisible(visibility: Int) {
        binding.scoreBlock.visibility = visibility
        binding.recentRecordBlock.visibility = visibility
        binding.questionButton.visibility = visibility
        if (visibility == View.GONE) {
            binding.recordEntry.foreground = null
        }
    }

    /**
     * Fetches banners through LoadBannersCoroutine on the IO dispatcher, then parses and binds
     * them on the main thread. An empty list or any exception hides bannerList, including
     * requireContext failing after detach. Each banner click goes to BannerClickHandler with the
     * banner and its position.
     */
    fun loadRecentActivities() {
        mSystemViewModel.viewModelScope.launch(Dispatchers.Main) {
            try {
                val responseWrapper = withContext(Dispatchers.IO) {
                    LoadBannersCoroutine(this@PersonFileFragment)()
                }
                val v_list_url = LinkedList<SportsBank.BannerInfo>()

                RaceJsonParser.readBanners(responseWrapper.dataObject, v_list_url)
                if (!v_list_url.isEmpty()) {
                    binding.bannerList.visibility = View.VISIBLE
                    val context = requireContext()
                    val adapter = BannerAdapter(context, v_list_url) { banner, position ->
                        BannerClickHandler(this@PersonFileFragment).handleBannerClick(banner as SportsBank.BannerInfo, position as Int)
                    }
                    binding.bannerList.adapter = adapter
                } else {
                    binding.bannerList.visibility = View.GONE
                }
            } catch (e: Exception) {
                binding.bannerList.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps the whole list but displays only its first action. For the signed-in user with hasMore
     * false, the spinner shows until onLoadingStateChanged(true) swaps in the content; otherwise
     * the content shows at once.
     */
    override fun onPersonActionsLoaded(p_PersonAction_list: List<ListResponse>) {
        personActions = p_PersonAction_list

        lifecycleScope.launch {
            if (personActions.isNotEmpty()) {
                binding.actionBlock.visibility = View.VISIBLE
                val personAction = personActions[0]
                if (!personAction.hasMore && !isViewingOtherUser) {
                    binding.actionLoading.visibility = View.VISIBLE
                    Glide.with(binding.actionImage).load(personAction.message).into(binding.actionImage)
                } else {
                    binding.actionLoading.visibility = View.GONE
                    binding.actionContent.visibility = View.VISIBLE
                }

                binding.actionTitle.text = personAction.title
                Glide.with(binding.actionImage).load(personAction.message).into(binding.actionImage)
                var i = 0
                // There are five avatar slots, the same as arrayImageView. A slot beyond the
                // member count is hidden, and shown again when a later list fills it.
                while (i < 5) {
                    // Example: an action with three items shows slots 0 to 2 with each item's
                    // value as the image and hides slots 3 and 4.
                    if (i < personAction.items.size) {
                        arrayImageView[i]!!.visibility = View.VISIBLE
                        Glide.with(arrayImageView[i]!!).load(personAction.items[i].value)
                            .into(arrayImageView[i]!!)
                    } else {
                        arrayImageView[i]!!.visibility = View.GONE
                    }
                    i++
                }
            } else {
                binding.actionBlock.visibility = View.GONE
            }
        }
    }

    /**
     * Only true has an effect: it swaps the spinner for the content on the UI thread, and false is
     * ignored.
     */
    override fun onLoadingStateChanged(isLoading: Boolean) {
        if (isLoading) {
            activity?.runOnUiThread { showContentLoaded() }
        }
    }

    /**
     * Event 0 expects a Boolean first argument: true hides noDataView and false shows it. Event 1
     * refreshes the points count. Event 5 shows stepBadge when getAppEnabled() returns 1 and hides
     * it otherwise. Other ids do nothing.
     */
    override fun handleMessage(eventId: Int, vararg objects: Any?) {
        when (eventId) {
            0 -> {
                if (objects[0] as Boolean) {
                    updateStatsVisibility(0, View.GONE)
                } else {
                    updateStatsVisibility(0, View.VISIBLE)
                }
            }
            1 -> updateStatsVisibility(1, View.GONE)
            5 -> {
                if (friendActionsWrapper!!.getAppEnabled() == 1) {
                    binding.stepBadge.visibility = View.VISIBLE
                } else {
                    binding.stepBadge.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Columns 0 and 2 both set noDataView's visibility. Column 1 ignores visibility and writes the
     * total points, or "0" when that text is null or empty.
     */
    fun updateStatsVisibility(column: Int, visibility: Int) {
        when (column) {
            0 -> binding.noDataView.visibility = visibility
            1 -> {
                val count: CharSequence? = friendActionsWrapper!!.getTotalPoints()
                if (count != null && count.isNotEmpty()) {
                    binding.actionCount.text = friendActionsWrapper!!.getTotalPoints()
                } else {
                    binding.actionCount.text = "0"
                }
            }
            2 -> binding.noDataView.visibility = visibility
        }
    }

    /**
     * Moves the restyle onto the UI thread; nothing happens while the cached activity is null.
     */
    fun updateFriendStatus(status: Int) {
        activity?.runOnUiThread { updateFriendButton(status) }
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem adds the view for a position and
     * returns that view as the page key, so isViewFromObject is a plain equality check, and
     * destroyItem removes the view again. No state is saved or restored.
     */
    inner class SportsPagerAdapter(var pages: List<View>) : PagerAdapter() {
        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 == arg1
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(pages[position])
        }

        override fun restoreState(arg0: Parcelable?, arg1: ClassLoader?) {
        }

        override fun saveState(): Parcelable? {
            return null
        }

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            collection.addView(pages[position])
            return pages[position]
        }
    }

    /**
     * One pager card. Cards 0 to 3 find the label, the period label and two value views; card 4
     * finds the period options, the label, the icon and the sport-type layout. Views from the
     * other layout stay null, so update needs cards 0 to 3, reset does nothing on card 4, and
     * setSportType and bindOptionListeners need card 4.
     */
    inner class ScoreCard {
        private var labelView: TextView? = null
        private var valueView1: TextView? = null
        private var valueView2: TextView? = null
        private var leftOption: TextView? = null
        private var rightOption: TextView? = null
        private var periodLabel: TextView? = null
        private val cardIndex: Int
        private val context: Context?
        private var sportTypeLayout: LinearLayout? = null
        private var sportTypeIcon: ImageView? = null
        /**
         * Passes this card as self, so the option handler restyles the card that was tapped.
         */
        val clickListener = OnClickListener { view ->
            onCardOptionClick(this, this@PersonFileFragment, view)
        }

        /**
         * @param _int_card_index 0 - 4
         */
        constructor(_int_card_index: Int, _context: Context?) {
            cardIndex = _int_card_index
            context = _context
        }

        /**
         * The left option sets period "W" and the right option sets "M". The chosen option gets
         * white text and the other gets #78bc27, and then statistics reload for the viewed member
         * or the signed-in user. Clicks from any other view id change nothing.
         */
        fun onCardOptionClick(
            self: ScoreCard,
            host: PersonFileFragment,
            view: View
        ) {
            val id = view.id
            if (id == self.leftOption!!.id) {
                host.period = "W"
                self.leftOption!!.setTextColor(Color.parseColor("#ffffff"))
                self.rightOption!!.setTextColor(Color.parseColor("#78bc27"))
                self.leftOption!!.setBackgroundResource(R.drawable.shape_left_rectangle_gree_whiteline)
                self.rightOption!!.setBackgroundResource(R.drawable.shape_right_rectangle_white_greeline)
                if (host.isViewingOtherUser) {
                    host.loadFriendRelation(host.period, host.viewedGuid)
                    return
                }
                host.loadFriendRelation(host.period, LoginNewActivity.resolveUserGuid())
                return
            }
            if (id == self.rightOption!!.id) {
                host.period = "M"
                self.leftOption!!.setTextColor(Color.parseColor("#78bc27"))
                self.rightOption!!.setTextColor(Color.parseColor("#ffffff"))
                self.leftOption!!.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline)
                self.rightOption!!.setBackgroundResource(R.drawable.shape_right_rectangle_gree_whiteline)
                if (host.isViewingOtherUser) {
                    host.loadFriendRelation(host.period, host.viewedGuid)
                    return
                }
                host.loadFriendRelation(host.period, LoginNewActivity.resolveUserGuid())
            }
        }

        fun reset() {
            if (valueView1 != null) {
                valueView1!!.text = "0"
            }
            if (valueView2 != null) {
                valueView2!!.text = "0"
            }
        }

        /**
         * The view is inflated without a parent; the ViewPager attaches it later in
         * instantiateItem.
         */
        fun createView(): View {
            val inflater = LayoutInflater.from(context)
            if (cardIndex < 4) {
                val view: View = inflater.inflate(R.layout.person_file_sport_score, null)
                labelView = view.findViewById<View>(R.id.TextView01) as TextView
                periodLabel = view.findViewById<View>(R.id.TextView02) as TextView
                valueView1 = view.findViewById<View>(R.id.TextView03) as TextView
                valueView2 = view.findViewById<View>(R.id.TextView04) as TextView
                when (cardIndex) {
                    0 -> labelView!!.text = "距離(公里)"
                    1 -> labelView!!.text = "時間"
                    2 -> labelView!!.text = "運動次數(次)"
                    3 -> labelView!!.text = "卡路里(大卡)"
                }
                return view
            }
            val view: View = inflater.inflate(R.layout.person_file_sport_score2, null)
            leftOption = view.findViewById<View>(R.id.TextView01) as TextView?
            rightOption = view.findViewById<View>(R.id.TextView02) as TextView?
            labelView = view.findViewById<View>(R.id.textView3) as TextView?
            sportTypeIcon = view.findViewById<View>(R.id.imageView1) as ImageView?
            sportTypeLayout = view.findViewById<View>(R.id.sport_type_linearlayout) as LinearLayout?
            sportTypeLayout?.setOnClickListener(sportTypeClickListener)
            leftOption?.setOnClickListener(clickListener)
            rightOption?.setOnClickListener(clickListener)
            return view
        }

        /**
         * Reattaches the period listeners that the failure path of loadFriendRelation cleared.
         */
        fun bindOptionListeners() {
            leftOption!!.setOnClickListener(clickListener)
            rightOption!!.setOnClickListener(clickListener)
        }

        /**
         * Sets the period labels from period, then writes two fields of record, the second one
         * prefixed by lastLabel. record must be non-null, and periodLabel exists only on cards 0
         * to 3.
         */
        fun update(record: TimeRecord?) {
            val lastLabel: String
            if (period == "M") {
                periodLabel!!.text = "本月"
                lastLabel = "上月 "
            } else {
                periodLabel!!.text = "本週"
                lastLabel = "上週 "
            }
            when (cardIndex) {
                0 -> {
                    // Card 0 divides by 1000 and shows two decimals with the default locale's
                    // separator. Example: 2500 becomes "2.50", while 0 is shown as "0" with no
                    // decimals. The second line treats calories the same way.
                    if (record!!.steps == 0) {
                        valueView1!!.text = "" + record.steps
                    } else {
                        val dist: Float = record.steps.toFloat() / 1000
                        valueView1!!.text = String.format("%.2f", dist)
                    }
                    if (record.calories == 0) {
                        valueView2!!.text = lastLabel + record.calories
                    } else {
                        val prevDist: Float = record.calories.toFloat() / 1000
                        valueView2!!.text = lastLabel +
                                String.format("%.2f", prevDist)
                    }
                }
                1 -> {
                    valueView1!!.text = record!!.startTime
                    valueView2!!.text = lastLabel + record.endTime
                }
                2 -> {
                    valueView1!!.text = "" + record!!.durationSec
                    valueView2!!.text = lastLabel + record.maxHeartRate
                }
                3 -> {
                    valueView1!!.text = "" + record!!.avgHeartRate
                    valueView2!!.text = lastLabel + record.laps
                }
            }
        }

        /**
         * Card 4 only; icon resource 0 leaves the icon empty.
         */
        fun setSportType(p_String_type: String, p_int_icon_res: Int) {
            labelView!!.text = p_String_type
            sportTypeIcon!!.setImageResource(p_int_icon_res)
        }

        fun getSportTypeLayout(): LinearLayout? {
            return sportTypeLayout
        }

        fun getRightOption(): TextView? {
            return rightOption
        }

        fun getLeftOption(): TextView? {
            return leftOption
        }
    }

    companion object

    /**
     * Runs CheckSportSettingCoroutine for the host activity; onAlbumClick calls it.
     */
    private suspend fun checkSportSetting(hostActivity: Activity) {
        CheckSportSettingCoroutine(hostActivity, this)()
    }

    /**
     * Runs SyncSportsCoroutine on the upload response; uploadAvatar starts it on the IO
     * dispatcher.
     */
    private suspend fun syncSports(response: ApiResponse) {
        SyncSportsCoroutine(response)()
    }

    /**
     * Rows for the sport-type dialog, one per sportRecordsByType entry. Row 0 shows the fixed
     * first label with no icon. Row i looks up the record for sportTypeIds[i] and maps its id
     * through databaseHelper to a name and an icon. The holder field is reassigned on each
     * getView, and recycled rows reuse the holder kept in the view tag.
     */
    inner class SportsTypeAdapter(context: Context?) :
        BaseAdapter() {
        var holder: ViewHolder? = null
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getView(i: Int, view0: View?, viewGroup: ViewGroup?): View {
            var view = view0
            if (view == null) {
                holder = ViewHolder()
                view = inflater.inflate(R.layout.dialog_sport_type_listview_item, null)
                holder!!.setTextView(view.findViewById<View>(R.id.textView1) as TextView?)
                holder!!.setImageView(view.findViewById<View>(R.id.imageView1) as ImageView?)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            if (i == 0) {
                holder!!.getTextView()!!.text = "所有運動"
                holder!!.getImageView()!!.setImageResource(0)
            } else {
                val mySports = MySportsApplication.getOrCreate()
                // indexOfId gives the position of the record's id, which nameAt turns into a name;
                // nameToIconId then maps that name to the icon below.
                holder!!.getTextView()!!.text = mySports.databaseHelper.nameAt(
                    mySports.databaseHelper.indexOfId(
                        sportRecordsByType[sportTypeIds[i]]!!.id
                    )
                )
                holder!!.getImageView()!!.setImageResource(
                    mySports.databaseHelper.nameToIconId(
                        mySports.databaseHelper.nameAt(
                            mySports.databaseHelper.indexOfId(
                                sportRecordsByType[sportTypeIds[i]]!!.id
                            )
                        )
                    )
                )
            }
            return view!!
        }

        override fun getCount(): Int {
            return sportRecordsByType.size
        }

        override fun getItem(arg0: Int): Any {
            TODO("not implemented")
        }

        override fun getItemId(arg0: Int): Long {
            return 0
        }

        inner class ViewHolder {
            private var textView1: TextView? = null
            private var imageView1: ImageView? = null

            /**
             * @return the textView1
             */
            fun getTextView(): TextView? {
                return textView1
            }

            /**
             * @return the imageView1
             */
            fun getImageView(): ImageView? {
                return imageView1
            }

            /**
             * @param textView the textView1 to set
             */
            fun setTextView(textView: TextView?) {
                textView1 = textView
            }

            /**
             * @param imageView the imageView1 to set
             */
            fun setImageView(imageView: ImageView?) {
                imageView1 = imageView
            }
        }
    }

    /**
     * Does nothing when no MainScreen instance exists.
     */
    private fun onHomeClick(v: View) {
        val mainScreen = MainScreen.instance
        if (mainScreen != null) {
            mainScreen.goHome()
        }
    }

    private fun onNoopClick(v: View?) {
        //nop
    }

    private fun onFeedClick(
        self: PersonFileFragment,
        v: View?,
    ) {
        // Passes viewedGuid as the "guid" extra. On one's own page this is the own guid, and it is
        // null if initFromIntent never ran.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("guid", self.viewedGuid)
        intent.setClass(self.activity!!, FeedActivity::class.java)
        intent.putExtras(bundle)
        self.startActivity(intent)
    }

    private fun onSettingsClick(
        self: PersonFileFragment,
        v: View?,
    ) {
        self.startActivity(
            Intent(
                self.activity,
                SettingActivity::class.java
            )
        )
    }

    private fun onAddFriendClick(
        self: PersonFileFragment,
        v: View?,
    ) {
        // The helper is created on the first tap and reused. The own guid and the status of the
        // first action go to addFriend, so personActions must hold at least one entry.
        if (self.addFriendHelper == null) {
            self.addFriendHelper = AddFriendHelper(
                self.activity,
                self
            )
        }
        self.addFriendHelper!!.addFriend(LoginNewActivity.resolveUserGuid(), self.personActions[0].status)
    }

    private fun onSportTypeClick(
        self: PersonFileFragment,
        v_param: View?,
    ) {
        // A fresh dialog and adapter are built on each tap, so the list shows the map loaded most
        // recently; row taps go to onSportTypeSelected.
        self.dialogSportType = CustomStyleDialog(
            self.activity
        )
        self.dialogSportType.setContentView(R.layout.dialog_sport_type_listview)
        val listView = self.dialogSportType.findViewById<View>(R.id.listView1) as ListView?
        val v_adapter: BaseAdapter = self.SportsTypeAdapter(self.activity)
        listView?.adapter = v_adapter
        self.dialogSportType.show()
        listView?.onItemClickListener = AdapterView.OnItemClickListener {
                param0: AdapterView<*>?,
                param1: View?,
                i: Int,
                param3: Long,
            -> self.onSportTypeSelected(self, param0, param1, i, param3)
        }
    }

    /**
     * Only cards 0 to 3 get the record, and a null record throws in ScoreCard.update.
     */
    fun updateSportCards(_record: TimeRecord?) {
        distanceCard!!.update(_record)
        timeCard!!.update(_record)
        countCard!!.update(_record)
        calorieCard!!.update(_record)
    }

    private fun onSportTypeSelected(
        self: PersonFileFragment,
        adapter: AdapterView<*>?,
        view: View?,
        index: Int,
        id: Long,
    ) {
        // Relabels card 4 for the chosen row. Row 0 gets the fixed first label with no icon; other
        // rows get the databaseHelper name and icon for sportTypeIds[index].
        val card = self.sportTypeCard
        if (index == 0) {
            card!!.setSportType("所有運動", 0)
        } else {
            val mySports = MySportsApplication.getOrCreate()
            card!!.setSportType(
                mySports.databaseHelper.nameAt(mySports.databaseHelper.indexOfId(self.sportTypeIds[index])),
                mySports.databaseHelper.nameToIconId(
                    mySports.databaseHelper.nameAt(
                        mySports.databaseHelper.indexOfId(self.sportTypeIds[index])
                    )
                )
            )
        }
        // sportTypeIds[index] keys the map; for row 0 this is the same record that
        // loadFriendRelation shows first.
        self.updateSportCards(
            self.sportRecordsByType[self.sportTypeIds[index]]
        )
        self.dialogSportType.dismiss()
    }

    private fun onFriendActionClick(
        self: PersonFileFragment,
        v_View: View?,
    ) {
        // Status 0 sends an invite at once. Statuses 1 and 2 each open a confirmation dialog: its
        // positive button removes the friend and reloads statistics, and its negative button just
        // closes it.
        if (self.friendStatus == 0) {
            self.addFriend(self.viewedGuid)
        } else if (self.friendStatus == 1) {
            MaterialThemedDialog(self.activity!!)
                .setMessage("是否要移除朋友")
                .setNegativeButton(self.getString(R.string.btn_false), null)
                .setPositiveButton(self.getString(R.string.btn_true)
                ) {
                        di, i ->
                    self.onRemoveFriendConfirmed(self, di, i)
                }
                .show()
        } else if (self.friendStatus == 2) {
            MaterialThemedDialog(self.activity!!)
                .setMessage("是否要取消邀請")
                .setNegativeButton(self.getString(R.string.btn_false), null)
                .setPositiveButton(self.getString(R.string.btn_true)
                ) {
                        di, i ->
                    self.onRemoveFriendConfirmed(self, di, i)
                }
                .show()
        }
    }

    private fun onRemoveFriendConfirmed(
        self: PersonFileFragment, di: DialogInterface?,
        i: Int
    ) {
        // removeFriend and loadFriendRelation start separate coroutines, so the statistics reload
        // does not wait for the removal response.
        self.removeFriend(self.viewedGuid)
        self.loadFriendRelation(self.period, self.viewedGuid)
    }

    private fun onScoreClick(
        self: PersonFileFragment,
        v: View?,
    ) {
        // Opens the score screen only while scoreBlock is visible, and setPersonalBlockVisible
        // hides that block for another member.
        if (self.binding.scoreBlock.visibility == View.VISIBLE) {
            val hostActivity = self.activity
            if (hostActivity != null) {
                val intent = Intent()
                intent.setClass(hostActivity, SportBankScoreActivity::class.java)
                self.startActivity(intent)
            }
        }
    }

    private fun onAlbumClick(
        self: PersonFileFragment,
        v: View?,
    ) {
        // Runs only while recentRecordBlock is visible, so another member's page does nothing;
        // checkSportSetting runs in the fragment's lifecycleScope.
        if (self.binding.recentRecordBlock.visibility == View.VISIBLE) {
            val hostActivity = self.activity
            if (hostActivity != null) {
                self.lifecycleScope.launch {
                    self.checkSportSetting(hostActivity)
                }
            }
        }
    }

    fun loadAlbumPhoto() {
        // Reads the signed-in member from the local database; if no row exists, nothing loads.
        val v_member = SportsDatabase.getInstance(getActivity()).memberDao()
            .findMember(LoginNewActivity.resolveUserGuid())
        if (v_member != null) {
            showAlbumImage(v_member.avatarUrl)
        }
    }

    fun showAlbumImage(photoId: String) {
        // If currentPhotoId already holds an id, an equal id returns early and a different one
        // replaces it. While it is empty, the image loads without storing the id, so the next call
        // loads again.
        if (currentPhotoId.isNotEmpty()) {
            if (currentPhotoId.toString() == photoId) {
                return
            }
            currentPhotoId.delete(0, currentPhotoId.length)
            currentPhotoId.append(photoId)
        }

        val uri = RecordingManager.findPhotoPath(photoId)
        Glide.with(binding.profileImage).load(uri).placeholder(R.drawable.ic_user).into(binding.profileImage)
    }

    private fun onQuestionClick(
        self: PersonFileFragment,
        v: View?,
    ) {
        // Opens SettingQuestionActivity with "from" set to 2; nothing happens while the cached
        // activity is null.
        val hostActivity = self.activity
        if (hostActivity != null) {
            val bundle = Bundle()
            bundle.putInt("from", 2)
            val intent = Intent()
            intent.putExtras(bundle)
            intent.setClass(hostActivity, SettingQuestionActivity::class.java)
            self.startActivity(intent)
        }
    }

    private fun onLoginClick(
        self: PersonFileFragment,
        v_View: View?,
    ) {
        // Offline, a toast shows and nothing opens. With SportTracker.flagUnused set,
        // SettingUserInfoActivity opens. Otherwise, a loginMode other than -1 opens
        // LoginNewActivity in a new task with CLEAR_TOP, while -1 opens GuestActivity with
        // closeActivity true; both get mode 1.
        if (!ApiClient.isNetworkAvailable(self.activity, false)) {
            Toast.makeText(
                MySportsApplication.getOrCreate(),
                self.resources.getString(R.string.err_no_network_person),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val intent = Intent()
        if (SportTracker.flagUnused) {
            intent.setClass(self.activity!!, SettingUserInfoActivity::class.java)
        } else {
            if (LoginNewActivity.loginMode != -1) {
                intent.setClass(self.activity!!, LoginNewActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            } else {
                intent.setClass(self.activity!!, GuestActivity::class.java)
                intent.putExtra("closeActivity", true)
            }
            intent.putExtra("mode", 1)
        }
        self.startActivity(intent)
    }

    private fun onPhotoOptionClick(
        self: PersonFileFragment,
        v_View: View?,
    ) {
        // Two-step menu on the update text. On the first step, once storage permission is
        // available, the dialog is relabelled for the second step. On the second step, the gallery
        // opens, the flag resets and the dialog closes. While permission is pending nothing
        // changes, until a grant clicks this text again.
        if (self.awaitingPhotoCapture) {
            PhotoPicker.pickPhoto(self)
            self.awaitingPhotoCapture = false
            self.headPortraitDialog?.dismiss()
        } else if (self.checkStoragePermission()) {
            self.awaitingPhotoCapture = true
            self.titleText!!.text =
                self.getString(R.string.tv_update_icon)
            self.updateIconText!!.text =
                self.getString(R.string.tv_update_icon_1)
            self.removeIconText!!.text =
                self.getString(R.string.tv_update_icon_2)
        }
    }

    private fun onPhotoConfirmClick(
        self: PersonFileFragment,
        v_View: View?,
    ) {
        // On the second step, starts the camera with a file in the image directory named from the
        // current millis plus ".jpg", and keeps photoUri for result 100. On the first step,
        // removes the avatar. The dialog closes either way.
        if (self.awaitingPhotoCapture) {
            self.photoPath = AppSettings.getImageDir()
            self.photoFileName = Calendar.getInstance().timeInMillis.toString() + ".jpg"
            self.photoUri =
                PhotoPicker.takePhoto(
                    self, self.photoPath, self.photoFileName, "com.example.sportsapp"
                )
            self.awaitingPhotoCapture = false
        } else {
            self.removeAvatar()
        }
        self.headPortraitDialog?.dismiss()
    }

    private fun onDialogCancelClick(
        self: PersonFileFragment,
        v: View?,
    ) {
        self.headPortraitDialog?.dismiss()
    }

    private fun onPhotoPermissionResult(
        self: PersonFileFragment,
        granted: Boolean?,
    ) {
        // The RequestPermission contract delivers a non-null Boolean; a denial leaves the dialog
        // as it was.
        if (granted!!) {
            self.updateIconText?.performClick()
        }
    }

    /**
     * From API 33 onward, returns true without checking WRITE_EXTERNAL_STORAGE. Below that, a
     * missing grant returns false and either opens the app's settings page, when a rationale is
     * due after an earlier denial, or launches the permission request. A null activity returns
     * false.
     */
    private fun checkStoragePermission(): Boolean {
        val tmpActivity = activity ?: return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    tmpActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtils.openPackageDetails(getActivity())
                } else {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                return false
            }
        }
        return true
    }

    private fun addFriend(guid: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, resources.getString(R.string.friend_search_3))
            val response = FriendViewModel().inviteFriend(guid)
            // On success, friendStatus toggles between 0 and 2: an invite from 0 moves it to 2,
            // and a call while it is 2 moves it back to 0. The button is restyled in both cases,
            // and a failed response leaves the status unchanged.
            if (checkStatusOrToast(response)) {
                if (friendStatus == 2) {
                    friendStatus = 0
                } else {
                    friendStatus = 2
                }
                updateFriendStatus(friendStatus)
            }
            AppUtils.dismissProgressDialog()
        }
    }

    private fun removeFriend(guid: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, resources.getString(R.string.friend_search_3))
            val response = FriendViewModel().removeFriend(guid)
            // On success, the status drops to 0 and the local friendship rows and the friend
            // record for viewedGuid are removed before the button is restyled.
            if (checkStatusOrToast(response)) {
                friendStatus = 0
                SportsDatabase.getInstance(context).friendshipDao().deleteByFriendId(viewedGuid)
                AppUtils.removeFriendRecord(context, viewedGuid)
                updateFriendStatus(friendStatus)
            }
            AppUtils.dismissProgressDialog()
        }
    }

    private fun removeAvatar() {
        // Runs only while SportTracker.flagUnused is set. A successful loadMemberCount response
        // clears the stored photo id to an empty string and shows the default user icon; a failure
        // is reported by checkStatusOrToast.
        if (SportTracker.flagUnused) {
            mMemberViewModel.viewModelScope.launch {
                val response = mMemberViewModel.loadMemberCount()
                if (checkStatusOrToast(response)) {
                    SportsDatabase.getInstance(ApiClient.appContext).memberDao()
                        .updateAlbumPhotoId(LoginNewActivity.resolveUserGuid(), "")
                    Glide.with(binding.avatarImage).load(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user).into(binding.avatarImage)
                }
            }
        }
    }

    private fun uploadAvatar(userImg: String) {
        // Runs only while SportTracker.flagUnused is set. The file must decode at 800 by 800, or a
        // message is shown. It is then uploaded, the returned photoGuid is saved on the local
        // member and fetched again, and on success the file is shown while bypassing Glide's
        // caches. The progress dialog is dismissed on each early return and at the end.
        if (SportTracker.flagUnused) {
            mMemberViewModel.viewModelScope.launch {
                AppUtils.showProgressDialog(activity, resources.getString(R.string.friend_search_3))
                if (AppUtils.decodeBitmap(userImg, 800, 800) == null) {
                    MessageHelper.showMessage(getContext2(), getString(R.string.icon_read_failed))
                    AppUtils.dismissProgressDialog()
                    return@launch
                }
                val response = mMemberViewModel.queryMemberPair("member.profile", userImg)
                if (!checkStatusOrToast(response)) {
                    AppUtils.dismissProgressDialog()
                    return@launch
                }
                // photoGuid is read from the upload response's data object and becomes the
                // member's stored photo id.
                val photoGuid = app.sync.ApiResponse().optString(response.dataObject, "photoGuid")
                // syncSports runs in its own coroutine on the IO dispatcher and is not awaited
                // before the database update and the photo fetch below.
                mMemberViewModel.viewModelScope.launch(Dispatchers.IO) {
                    syncSports(response)
                }
                SportsDatabase.getInstance(ApiClient.appContext).memberDao()
                    .updateAlbumPhotoId(LoginNewActivity.resolveUserGuid(), photoGuid)
                val photoResponse = mMemberViewModel.queryMemberDetail(photoGuid)
                if (checkStatusOrToast(photoResponse)) {
                    Glide.with(binding.avatarImage).load(userImg)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_user).into(binding.avatarImage)
                }
                AppUtils.dismissProgressDialog()
            }
        }
    }
}
