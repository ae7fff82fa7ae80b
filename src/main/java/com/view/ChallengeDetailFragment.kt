/*
 * Shows one challenge record inside ChallengeInsideActivity and lets the user join or leave it,
 * change group, open the route map, or set the route as a training target. setup must run before
 * onCreateView, because populateViews dereferences the challenge and joinState as soon as the view
 * is inflated. Joining goes from the click handler, through an optional code dialog and an
 * optional group chooser (which returns through onActivityResult), to joinChallenge. The joined
 * state only flips to 1 when the resulting ChallengeJoinDialog is cancelled with isJoined set.
 * Leaving goes through a confirm dialog to leaveChallenge. Both outcomes are written into the
 * caller's joinState array and into resultCodes, which getFirstResultCode reports.
 */
package com.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.MySportsApplication
import com.bumptech.glide.Glide
import com.ixvinix.mhealth.R
import app.model.FeedDetail
import app.sync.RouteSyncService
import app.model.WorkoutRecord
import app.binding.ChallengeInsideContentBinding
import app.api.SportTracker
import app.util2.AppUtils
import app.dialog.ChallengeJoinDialog
import app.dialog.MaterialThemedDialog
import kotlinx.coroutines.launch
import api.RouteDataQuery
import app.ui.viewmodel.UserViewModel
import org.json.JSONObject
import app.model2.SportTypes
import app.location.GpsTracker
import unnamed.BaseFragment

class ChallengeDetailFragment : BaseFragment() {
    /**
     * Source of almost every value on screen; it is null-asserted throughout, so it must be set
     * through setup before the view is created.
     */
    private var challenge: WorkoutRecord? = null
    /**
     * Either supplied through setRouteSummary or filled by loadRouteSummary; while it is null, the
     * map and target buttons only show a toast.
     */
    private var routeSummary: FeedDetail? = null
    /**
     * Captured in onAttach and used as the context for dialogs, toasts, intents and preferences.
     */
    private var activity: Activity? = null
    /**
     * -1 means the full line count has not been measured yet; the first collapse stores it, and
     * each expand restores it.
     */
    private var collapsedLines: Int = -1
    private var binding: ChallengeInsideContentBinding? = null
    var insideActivity: ChallengeInsideActivity? = null

    // 记录加入/退出的结果，1 为加入，0 为退出
    private val resultCodes = ArrayList<Int>()

    // 用于判断是否已经是加入状态
    var joinState : IntArray? = null

    /**
     * Keeps a reference to p_int_class rather than a copy, so later writes to joinState[0] are
     * seen by whoever passed the array in.
     */
    fun setup(
        p_int_class: IntArray,
        leaderBoardInfo: WorkoutRecord?,
        insideActivity: ChallengeInsideActivity?
    ) {
        this.insideActivity = insideActivity
        joinState = p_int_class
        challenge = leaderBoardInfo
    }

    /**
     * When this is set before onCreateView, populateViews draws the route from it and makes no
     * network request.
     */
    fun setRouteSummary(routeSummary: FeedDetail?) {
        this.routeSummary = routeSummary
    }

    // 刷新分段计时挑战的运动目标
    fun refreshSplitTime() {
        if (challenge!!.elevation == "SPLIT_TIME") {
            binding!!.sportTargetText.text = "完成" + challenge!!.timezone
        }
    }

    // 刷新画面上跟路线相关的资讯
    private fun refreshRouteViews() {
        // Divides by 1000 and shows two decimals, e.g. a distance of 4250 shows "4.25".
        binding!!.distanceText.text = String.format("%.2f", routeSummary!!.distance / 1000.0f)
        // Splits duration into hours, minutes and seconds for the format string, e.g. 3725 gives
        // 1, 2, 5. A duration of zero or less shows all zeros.
        val sporttime: String? = if (routeSummary!!.duration > 0) {
            String.format(
                resources.getString(R.string.tv_workout_format_time_2),
                routeSummary!!.duration / 3600,
                routeSummary!!.duration / 60 % 60,
                routeSummary!!.duration % 60
            )
        } else {
            "00:00:00"
        }
        binding!!.routeTimeText.text = sporttime
        // With no URL, Glide is not called and mapIcon keeps whatever image it already has.
        if (routeSummary!!.mapImageUrl != null) {
            Glide.with(binding!!.mapIcon)
                .load(routeSummary!!.mapImageUrl)
                .placeholder(R.drawable.ic_summary_map)
                .into(binding!!.mapIcon)
        }
    }

    // 读取挑战路线的摘要资讯
    private fun loadRouteSummary() {
        // Launched in the fragment's lifecycle scope, so it is cancelled together with the
        // fragment.
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, resources.getString(R.string.friend_search_3))
            // The route id for the request is read from the challenge's startDate field.
            val routeId = challenge!!.startDate
            val result = RouteSyncService().loadRoute(routeId)

            if (checkStatusOrToast(result)) {
                val array = result.dataArray
                if (array != null) {
                    // Only the first element of the returned array is parsed into a new
                    // FeedDetail.
                    routeSummary = RouteDataQuery().parseRoute(
                        array.get(0) as JSONObject,
                        FeedDetail(),
                        LoginNewActivity.resolveUserGuid()
                    )
                    // The route name is replaced with the same field populateViews shows as the
                    // creator.
                    routeSummary!!.name = challenge!!.weather
                    // Posted through a view so the text and map update run on the UI thread after
                    // pending layout work.
                    binding!!.distanceText.post { refreshRouteViews() }
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Called only from onCreateView, right after the binding is inflated. It fills every field,
     * installs the shared click listener, then adjusts the join button and route section by state.
     */
    private fun populateViews() {
        // 描述
        binding!!.descriptionToggle.tag = "MINUS"
        // Creates the app-wide SportTypes lookup on first use, because the sport name, icon and
        // target index below are all resolved through it.
        if (MySportsApplication.instance!!.databaseHelper == null) {
            MySportsApplication.instance!!.databaseHelper = SportTypes(
                activity
            )
        }

        // With no challenge, it restarts the app at StartActivity on a cleared task and exits the
        // process.
        if (challenge == null) {
            try {
                val intent = Intent(getActivity(), StartActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                System.exit(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 运动种类
        binding!!.sportTypeText.text = MySportsApplication.instance!!.databaseHelper!!
            .nameAt(
                MySportsApplication.instance!!.databaseHelper!!
                    .indexOfId(challenge!!.sportCode)
            )

        // 创建者
        binding!!.createNameText.text = "建立者 : " + challenge!!.weather

        // 赠语
        binding!!.giftText.text = challenge!!.coachNote

        // 内容(描述)
        binding!!.descriptionText.movementMethod = LinkMovementMethod.getInstance()
        // trackPath is rendered as HTML, and LinkMovementMethod makes its links clickable.
        binding!!.descriptionText.setText(Html.fromHtml(challenge!!.trackPath))

        // 剩余时间
        if (AppUtils.isExpired(challenge!!.groupName)) {
            // When AppUtils.isExpired returns true for groupName, a countdown built from shareUrl
            // is shown; otherwise a fixed not-started label is shown.
            binding!!.remainTimeText.text = AppUtils
                .buildCountdownText(
                    challenge!!.shareUrl,
                    true,
                    "\n",
                    "剩餘時間"
                )
        } else {
            binding!!.remainTimeText.text = "尚未開始"
        }

        Glide.with(binding!!.challengeIcon)
            .load(challenge!!.mapUrl)
            .placeholder(R.drawable.icon_no_download)
            .into(binding!!.challengeIcon)

        // The same "Y" flag decides whether joining first opens the group chooser in
        // onButtonClick.
        if (challenge!!.syncStatus == "Y") {
            binding!!.groupIcon.visibility = View.VISIBLE
        } else {
            binding!!.groupIcon.visibility = View.GONE
        }


        // All four views share one listener, which dispatches on view id.
        binding!!.descriptionToggle.setOnClickListener(clickListener)
        binding!!.addOrLeaveText.setOnClickListener(clickListener)
        binding!!.btnWillChallenge.setOnClickListener(clickListener)
        binding!!.groupNameLayout.setOnClickListener(clickListener)

        // This runs after the listener was set above, so removing it here leaves an ended
        // challenge's button unclickable, whatever joinState says.
        if (binding!!.remainTimeText.text.toString() == "已結束") {
            binding!!.addOrLeaveText.text = "離開挑戰"
            binding!!.addOrLeaveText.setBackgroundResource(R.drawable.selector_challenge_content_gray_fram)
            binding!!.addOrLeaveText.setOnClickListener(null)
        } else {
            // The label follows joinState[0]: 0 offers joining, any other value offers leaving.
            if (joinState!![0] == 0) {
                binding!!.addOrLeaveText.text = "參加"
                binding!!.addOrLeaveText.setBackgroundResource(R.drawable.selector_challenge_content_green_fram)
            } else {
                binding!!.addOrLeaveText.text = "離開挑戰"
                binding!!.addOrLeaveText.setBackgroundResource(R.drawable.selector_challenge_content_gray_fram)
            }
        }

        // Builds the countdown again without prefix or separator only to compare it with the ended
        // text. An ended challenge that is not deleted hides the button but keeps its space.
        if (AppUtils.buildCountdownText(
                challenge!!.shareUrl,
                false, "",
                ""
            ).toString() == "已結束"
        ) {
            if (!challenge!!.deleted) binding!!.addOrLeaveText.visibility =
                View.INVISIBLE
        }

        // Only route challenges show the map section; a route not supplied in advance is fetched,
        // and one already supplied is drawn directly.
        if (challenge!!.elevation != null) {
            if (challenge!!.elevation == "ROUTE") {
                if (routeSummary == null) {
                    loadRouteSummary()
                } else {
                    refreshRouteViews()
                }

                binding!!.mapLayout.visibility = View.VISIBLE

                binding!!.mapIcon.setOnClickListener(clickListener)

                // The start-route button appears only when joinState[0] is exactly 1.
                if (joinState!![0] == 1) {
                    binding!!.btnWillChallenge.visibility = View.VISIBLE
                }
            }
        }


        // 标题
        binding!!.titleText.text = challenge!!.photoUrl

        // This default target text is replaced below for REACH_DIS and SPLIT_TIME challenges.
        binding!!.sportTargetText.text = challenge!!.thumbnailPath

        // 运动图示
        binding!!.sportIcon.setImageResource(
            MySportsApplication.instance!!.databaseHelper!!
                .nameToIconId(
                    MySportsApplication.instance!!.databaseHelper!!
                        .nameAt(
                            MySportsApplication.instance!!.databaseHelper!!
                                .indexOfId(challenge!!.sportCode)
                        )
                )
        )

        // 运动目标(最快34公里)
        if (challenge!!.elevation == "REACH_DIS") {
            // For REACH_DIS, startDate holds a number, and integer division drops the remainder:
            // "34500" shows as 34.
            val totlaDis = challenge!!.startDate.toLong()
            binding!!.sportTargetText.text = "最快累積到達" + totlaDis / 1000 + "公里"
        }

        if (challenge!!.elevation == "SPLIT_TIME") {
            // A SPLIT_TIME challenge with a null timezone keeps the default target text from
            // thumbnailPath.
            if (challenge!!.timezone != null) {
                binding!!.sportTargetText.text =
                    "完成" + challenge!!.timezone
            }
        }
        // Runs last, so the group row's visibility reflects the source value at creation time.
        updateGroupName()
    }

    // 选择组别后更新画面上的群组名称
    fun updateGroupName() {
        // source is also set by onActivityResult and cleared by leaveChallenge; an empty name
        // hides the whole group row.
        binding!!.groupText.text = challenge!!.source
        if (binding!!.groupText.text == "") {
            binding!!.groupLayout.visibility = View.GONE
        } else {
            binding!!.groupLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Matches resultCode, not requestCode, against chooseGroupCode; any other result leaves the
     * challenge unchanged and does not join.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ChallengeGroupChooseActivity.chooseGroupCode) {
            // A matching result must carry data, since it is null-asserted here.
            val challengeGroupId = data!!.getStringExtra("challengeGroupId")
            // The parent is told to refresh only when the chosen group id differs from the one
            // stored before.
            if (challenge!!.extraInfo != challengeGroupId) {
                (getActivity() as ChallengeInsideActivity).setNeedsRefresh(true)
            } else {
                (getActivity() as ChallengeInsideActivity).setNeedsRefresh(false)
            }
            challenge!!.extraInfo = challengeGroupId
            challenge!!.source = data.getStringExtra("challengeGroupName")

            // Reached both from a new join and from a group change; noGroupId decides whether
            // joinChallenge shows the join dialog.
            joinChallenge()
        }
    }

    private val clickListener: View.OnClickListener = View.OnClickListener { view: View -> onButtonClick(view) }

    // 点击事件
    private fun onButtonClick(view: View) {
        // Join/leave button: a false SportTracker.flagUnused shows the login dialog instead of
        // doing anything else.
        if (view.id == binding!!.addOrLeaveText.id) {
            if (!SportTracker.flagUnused) {
                AppUtils.showLoginDialog(activity, false)
            } else if (joinState!![0] == 0) {
                // A non-empty remark means a challenge code is required; the typed text must equal
                // it exactly.
                if (challenge!!.remark != "") {
                    val inflater = LayoutInflater.from(activity)
                    val layout = inflater.inflate(R.layout.dialog_pe, null)
                    val normalMessageDia = MaterialThemedDialog(activity)
                    normalMessageDia.setMessage("請輸入挑戰代碼").setView(layout)
                        .setPositiveButton(R.string.dialog_ok) { _, _ ->
                            val checkStr = layout.findViewById<View>(R.id.editText1) as EditText
                            val input = checkStr.text.toString()
                            val inputStr = input.toString()
                            if (inputStr == challenge!!.remark) {
                                // A value of 1 marks this as a fresh join, so joinChallenge will
                                // show ChallengeJoinDialog; the group-change path at 407 uses 2 to
                                // suppress it.
                                ChallengeGroupChooseActivity.noGroupId = 1
                                // Group challenges open the chooser first; joinChallenge then runs
                                // from onActivityResult once a group comes back.
                                if (challenge!!.syncStatus == "Y") {
                                    val intent = Intent()
                                    intent.setClass(activity!!, ChallengeGroupChooseActivity::class.java)
                                    intent.putExtra("challengeId", challenge!!.location)
                                    intent.putExtra("challengeGroupId", challenge!!.extraInfo)
                                    startActivityForResult(
                                        intent, ChallengeGroupChooseActivity.chooseGroupCode
                                    )
                                } else {
                                    joinChallenge()
                                }
                            } else {
                                Toast.makeText(MySportsApplication.instance, "挑戰代碼輸入錯誤", Toast.LENGTH_LONG).show()
                            }
                        }
                        .setNegativeButton(R.string.btn_cancel) { _, _ -> }
                        .show()
                } else {
                    ChallengeGroupChooseActivity.noGroupId = 1
                    if (challenge!!.syncStatus == "Y") {
                        val intent = Intent()
                        intent.setClass(activity!!, ChallengeGroupChooseActivity::class.java)
                        intent.putExtra("challengeId", challenge!!.location)
                        intent.putExtra("challengeGroupId", challenge!!.extraInfo)
                        startActivityForResult(intent, ChallengeGroupChooseActivity.chooseGroupCode)
                    } else {
                        joinChallenge()
                    }
                }
            } else {
                // Any non-zero joinState[0] is treated as joined, so the click asks to leave.
                showLeaveConfirmDialog()
            }
        } else if (view.id == binding!!.descriptionToggle.id) {
            if ((binding!!.descriptionToggle.tag).toString() == "MINUS") {
                // Measured only once, while the text is still fully shown. For example, 7 lines
                // are stored as 7, the text is cut to 3, and expanding restores 7.
                if (collapsedLines == -1) {
                    collapsedLines = binding!!.descriptionText.lineCount
                }
                // Descriptions of three lines or fewer are not cut, but the tag and icon still
                // switch.
                if (collapsedLines > 3) {
                    binding!!.descriptionText.setLines(3)
                }
                binding!!.descriptionToggle.tag = "ADD"
                binding!!.descriptionToggle.setImageResource(R.drawable.icon_add)
            } else {
                binding!!.descriptionToggle.tag = "MINUS"
                // Restores the measured height and sets the HTML text and link handling again.
                binding!!.descriptionText.setLines(collapsedLines)
                binding!!.descriptionText.movementMethod = LinkMovementMethod.getInstance()
                binding!!.descriptionText.setText(Html.fromHtml(challenge!!.trackPath))
                binding!!.descriptionToggle.setImageResource(R.drawable.icon_minus)
            }
        } else if (view.id == binding!!.mapIcon.id) {
            // The map screen needs the route's workoutGuid, so nothing opens until routeSummary is
            // loaded.
            if (routeSummary == null) {
                Toast.makeText(
                    MySportsApplication.instance, "目前無地圖資訊, 請確認網路是否開啟及地圖是否顯示正常," +
                            "並重新操作!", Toast.LENGTH_SHORT
                ).show()
                return
            }
            val intent = Intent()
            intent.setClass(activity!!, MapViewerActivity::class.java)
            intent.putExtra("selMode", 4)
            intent.putExtra("type", "ROUTE")
            intent.putExtra("workoutGuid", routeSummary!!.workoutGuid)
            startActivityForResult(intent, 0)
        } else if (view.id == binding!!.btnWillChallenge.id) {
            if (routeSummary == null) {
                Toast.makeText(
                    MySportsApplication.instance, "目前無地圖資訊, 請確認網路是否開啟及地圖是否顯示正常," +
                            "並重新操作!", Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Any non-zero GpsTracker.gpsState blocks changing the target and shows a toast.
            if (GpsTracker.gpsState != 0) {
                Toast.makeText(activity, getString(R.string.sporting_no_change), Toast.LENGTH_SHORT)
                    .show()
                return
            }

            // A zero route duration makes distance the target title; otherwise time is. Both
            // values are stored either way, with the distance divided by 1000.
            val target = activity!!.getSharedPreferences("Target_PREF", Context.MODE_PRIVATE).edit()
            //Set distance mode.
            if (routeSummary!!.duration == 0) {
                target.putString("Target Item Title", "Target Best Distance")
            } else {
                target.putString("Target Item Title", "Target Best Time")
            }
            target.putFloat("Target Best Distance", (routeSummary!!.distance.toFloat() / 1000))
            target.putInt("Target Best Time", routeSummary!!.duration)
            target.putString("Target Route id", routeSummary!!.workoutGuid)

            // Stores the sport's index in the SportTypes lookup, not its code.
            target.putInt(
                "Target Best Sport", MySportsApplication.instance!!.databaseHelper!!
                    .indexOfId(challenge!!.sportCode)
            )
            // commit writes synchronously, so the values are saved before the activity finishes
            // below.
            target.commit()

            val sportPref = activity!!.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE)
            // The sport mode is only switched when MainScreen.instance is non-null.
            if (MainScreen.instance != null) {
                sportPref.edit().putString("sport mode", getString(R.string.sport_mode_4)).commit()
            }

            // Closes the parent activity once the target is saved.
            insideActivity!!.finishWithLikeCount()

        } else if (view.id == binding!!.groupNameLayout.id) {
            // A value of 2 marks a group change, so joinChallenge will skip the join dialog after
            // the chooser returns.
            ChallengeGroupChooseActivity.noGroupId = 2
            val intent = Intent()
            intent.setClass(activity!!, ChallengeGroupChooseActivity::class.java)
            intent.putExtra("challengeId", challenge!!.location)
            intent.putExtra("challengeGroupId", challenge!!.extraInfo)
            startActivityForResult(intent, ChallengeGroupChooseActivity.chooseGroupCode)
        }
    }

    // 确认是否离开挑战
    private fun showLeaveConfirmDialog() {
        // Only the positive button goes on to leaveChallenge; the negative one just closes the
        // dialog.
        val confirmDialog = MaterialThemedDialog(getActivity())
        confirmDialog.setTitle("")
        confirmDialog.setMessage("是否要離開挑戰?")
        confirmDialog.setNegativeButton(getString(R.string.btn_false)) { dialog, _ ->
            dialog.dismiss()
        }
        confirmDialog.setPositiveButton(getString(R.string.btn_true)) { dialog, _ ->
            dialog.dismiss()
            leaveChallenge()
        }
        confirmDialog.show()
    }

    /**
     * Returns 1 after the latest recorded join, 0 after the latest leave, and -1 when neither has
     * happened yet.
     */
    fun getFirstResultCode(): Int {
        return if (resultCodes.size > 0) {
            resultCodes[0]
        } else {
            -1
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored once here, so the field stays set for the rest of the fragment's life.
        activity = getActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; populateViews must follow immediately because it needs
        // binding, challenge and joinState.
        binding = ChallengeInsideContentBinding.inflate(inflater, container, false)

        populateViews()
        return  binding!!.root
    }

    // 加入挑战的流程
    private fun joinChallenge() {
        // Registers with the challenge id and group id through queryUserPair. Success alone does
        // not change joinState or resultCodes; that happens only when the join dialog is
        // cancelled.
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, "報名挑戰中..")
            val userViewModel = UserViewModel()
            val targetId = challenge!!.location
            val groupId = challenge!!.extraInfo
            val isSuccess = userViewModel.queryUserPair(targetId, groupId)

            if (checkStatusOrToast(isSuccess)) {
                if (ChallengeGroupChooseActivity.noGroupId != 2) {
                    val joinDialog = ChallengeJoinDialog(activity)
                    joinDialog.setChallenge(challenge)
                    joinDialog.show()
                    // The cancel listener is attached after show and before markJoined, so the
                    // dialog's joined state is known when onJoinDialogCancelled runs.
                    joinDialog.setOnCancelListener(cancelListener)
                    joinDialog.markJoined()
                }
                // Group challenges refresh the group row with the name stored by onActivityResult.
                if (challenge!!.syncStatus == "Y") {
                    updateGroupName()
                }
                Toast.makeText(activity, "參加成功!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, "參加失敗!", Toast.LENGTH_SHORT).show()
            }
            // The progress dialog is dismissed after either outcome.
            AppUtils.dismissProgressDialog()
        }
    }

    // 加入挑战的监听事件
    private val cancelListener: DialogInterface.OnCancelListener = DialogInterface.OnCancelListener { dia: DialogInterface -> onJoinDialogCancelled(dia) }

    // 离开的流程
    private fun leaveChallenge() {
        // Leaves through queryUser with the challenge id only. On success it records 0 in both
        // resultCodes and joinState before the UI is reset.
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                activity,
                "退出挑戰中.."
            )
            val userViewModel = UserViewModel()
            val targetId = challenge!!.location
            val isSuccess = userViewModel.queryUser(targetId)

            if (checkStatusOrToast(isSuccess)) {
                if (resultCodes.size > 0) {
                    resultCodes[0] = 0
                } else {
                    resultCodes.add(0)
                }
                joinState!![0] = 0

                // UI reset is posted through the button view so it runs on the UI thread after
                // pending work.
                binding!!.addOrLeaveText.post {

                    binding!!.addOrLeaveText.setText("參加挑戰")
                    binding!!.addOrLeaveText.setBackgroundResource(R.drawable.selector_challenge_content_green_fram)
                    binding!!.btnWillChallenge.visibility = View.GONE

                    // Clearing source and extraInfo makes updateGroupName hide the group row, and
                    // the next join starts with no group.
                    challenge!!.source = ""
                    challenge!!.extraInfo = ""
                    // getActivity is cast to ChallengeInsideActivity and null-asserted, so this
                    // fragment must be hosted by that activity.
                    val activity = getActivity() as ChallengeInsideActivity?
                    activity!!.setNeedsRefresh(true)
                    updateGroupName()
                }

                Toast.makeText(activity, "退出挑戰成功!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, "退出挑戰失敗!", Toast.LENGTH_SHORT).show()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * The only place where joinState[0] becomes 1. It needs a ChallengeJoinDialog whose isJoined
     * is true; any other cancel changes nothing.
     */
    private fun onJoinDialogCancelled(dialog: DialogInterface) {
        if (dialog is ChallengeJoinDialog) {
            if (dialog.isJoined) {
                joinState!![0] = 1
                binding!!.addOrLeaveText.setText("離開挑戰")
                binding!!.addOrLeaveText.setBackgroundResource(R.drawable.selector_challenge_content_gray_fram)
                // The start-route button is shown only when the map section is visible, meaning a
                // route challenge.
                if (binding!!.mapLayout.visibility == View.VISIBLE) {
                    binding!!.btnWillChallenge.visibility = View.VISIBLE
                }
                // Records 1 so getFirstResultCode reports a join, replacing any earlier 0.
                if (resultCodes.size > 0) {
                    resultCodes[0] = 1
                } else {
                    resultCodes.add(1)
                }
            }
        }
    }
}
