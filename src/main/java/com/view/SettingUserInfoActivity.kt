/*
 * Shows and edits the signed-in member's profile: nickname, contact email, gender, birthday,
 * height, weight, resting heart rate, step distance, avatar and password. onCreate loads the
 * member through MemberViewModel, and refreshUi copies the record onto the screen and into the
 * four numeric fields. Most taps set dialogMode and open a dialog that is built once and then
 * reused. The shared okListener and dismissListener read dialogMode to pick the field to write and
 * the dialog to close, then saveMemberInfo or saveHealthData sends the change and saveUserInfo
 * mirrors it into the local member table. Avatar changes pass through the camera or picker, a crop
 * step in onActivityResult, and uploadPhoto. userInfo is the one shared model, and several of its
 * properties carry other data: height is kept in distanceUnit and the nickname in phone.
 */
package com.view

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import common.MessageHelper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api.AppLog
import app.api.SportTracker
import com.BaseActivity
import com.MySportsApplication
import com.ViewModelFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.model.custom.wheel.Custom_pickT
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import app.binding.SettingInfoBinding
import app.dialog.CustomStyleDialog
import app.dialog.MaterialThemedDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import picker.PickerListener
import app.location.GpsTracker
import app.model.UserSettings
import api.ApiClient
import api.MemberLoader
import org.json.JSONObject
import image.ImageConstants
import image.ImageCropper
import image.PhotoPicker
import app.sync.ApiEndpoints
import app.sync.ApiResponse
import app.util2.AppExecutors
import app.util2.AppSettings
import app.util2.AppUtils
import app.util2.PrefsHelper
import app.util2.RecordingManager
import app.ui.viewmodel.MemberViewModel
import java.io.File
import java.util.Calendar

/**
 * 使用者個人資訊 Activity
 */
class SettingUserInfoActivity : BaseActivity(), View.OnClickListener, PickerListener {

    // 本類別使用之畫面綁定物件
    private lateinit var binding: SettingInfoBinding

    // 當前 Activity 之引用
    private lateinit var activity: Activity

    // ViewModel 實例（用於呼叫網路 API）
    private lateinit var memberViewModel: MemberViewModel

    // 日期選擇器使用之行事曆物件
    private var calendar: Calendar? = null

    // 數值選擇器（個位數滾輪）
    private var onesPicker: Custom_pickT? = null

    // 數值選擇器（十位數滾輪）
    private var tensPicker: Custom_pickT? = null

    // 數值選擇器（百位數滾輪）
    private var hundredsPicker: Custom_pickT? = null

    // 數值選擇器顯示的單位文字
    private var unitText: TextView? = null

    // 當前對話框模式。
    // 模式定義：
    //    0 = 頭像，1 = 暱稱，2 = 變更密碼，3 = 性別，
    //    4 = 身高，5 = 體重，6 = 安靜心率，7 = 步距，8 = 電子信箱
    private var dialogMode = 0

    // 使用者身高
    private var heightValue = 0

    // 使用者體重
    private var weightValue = 0

    // 安靜心率
    private var heartValue = 0

    // 步距
    private var stepValue = 0

    // 使用者基本資料物件
    private var userInfo: UserSettings? = null

    // 本機相簿頭像檔的識別字串
    private var albumPhotoId = ""

    // 旗標：是否需要重新載入頭像
    private var needsPhotoRefresh = true

    // 使用者電子信箱
    private var email: String? = null

    // 密碼類型代碼
    private var pwdType: String? = ""

    // 旗標：是否正準備選取新頭像
    private var isPhotoPending = false

    // 旗標：使用者選擇之性別（true=男性，false=女性）
    private var isMale = true

    // 自訂樣式對話框 -- 身高／體重／安靜心率／步距
    private var challengeDialog: CustomStyleDialog? = null

    // 自訂樣式對話框 -- 變更密碼
    private var passwordDialog: CustomStyleDialog? = null

    // 自訂樣式對話框 -- 性別
    private var sexDialog: CustomStyleDialog? = null

    // 自訂樣式對話框 -- 暱稱
    private var nicknameDialog: CustomStyleDialog? = null

    // 自訂樣式對話框 -- 頭像
    private var portraitDialog: CustomStyleDialog? = null

    // 自訂樣式對話框 -- 電子信箱
    private var emailDialog: CustomStyleDialog? = null

    /**
     * Views taken from the custom dialogs. titleText, okButton and cancelButton are shared by all
     * dialogs and are assigned only when a dialog is first built, so they refer to the views of
     * the dialog built most recently.
     */
    private var updateIconText: TextView? = null
    private var removeIconText: TextView? = null
    private var titleText: TextView? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    /**
     * Each edit field stays null until its dialog is first shown; while the nickname or email
     * field is still null, okListener only dismisses that dialog.
     */
    private var nicknameEdit: EditText? = null
    private var emailEdit: EditText? = null
    private var oldPasswordEdit: EditText? = null
    private var newPasswordEdit: EditText? = null
    private var againPasswordEdit: EditText? = null
    /**
     * The two radio buttons are kept opposite by maleListener and femaleListener; they are set
     * from isMale only when the gender dialog is first built.
     */
    private var maleRadio: RadioButton? = null
    private var femaleRadio: RadioButton? = null

    // 圖片路徑相關字串
    private var photoPath = ""

    // 頭像檔名
    private var photoFileName = ""

    // 相機拍攝圖片的 Uri
    private var cameraUri: Uri? = null

    // 裁切圖片的 Uri
    private var cropUri: Uri? = null

    // 返回前頁按鈕點擊監聽
    private val backListener = View.OnClickListener {
        // Goes through onBackPressed so the body profile is handed to LoginNewActivity before the
        // screen finishes.
        onBackPressed()
    }

    // 更新頭像／從圖庫選取 按鈕點擊監聽
    private val portraitListener = View.OnClickListener {
        // Two-step handler on the first avatar row. On the first tap it checks storage permission
        // and, once that passes, sets isPhotoPending and relabels the title and both rows. A
        // second tap while pending calls PhotoPicker.pickPhoto and closes the dialog. Without
        // permission nothing changes here, and permissionLauncher clicks this row again after a
        // grant.
        if (isPhotoPending) {
            // 從圖庫選取
            PhotoPicker.pickPhoto(this)
            isPhotoPending = false
            portraitDialog!!.dismiss()
        } else if (checkStoragePermission()) {
            // 動態權限取得成功
            isPhotoPending = true

            // 變更文字顯示
            titleText!!.setText(getString(R.string.tv_update_icon))
            updateIconText!!.setText(getString(R.string.tv_update_icon_1))
            removeIconText!!.setText(getString(R.string.tv_update_icon_2))
        }
    }

    // 性別選擇 -- 男性
    private val maleListener = View.OnClickListener {
        // Keeps isMale and both radio buttons in step; the choice is written to userInfo only when
        // OK is pressed.
        isMale = true
        maleRadio!!.isChecked = isMale
        femaleRadio!!.isChecked = !isMale
    }

    // 性別選擇 -- 女性
    private val femaleListener = View.OnClickListener {
        isMale = false
        maleRadio!!.isChecked = isMale
        femaleRadio!!.isChecked = !isMale
    }

    // 取消按鈕點擊監聽
    private val dismissListener = View.OnClickListener {
        // One listener serves every cancel button, so dialogMode decides which dialog closes, and
        // it must be set before each dialog is shown. A mode outside 0 to 8 closes nothing.
        when (dialogMode) {
            0 -> portraitDialog!!.dismiss() // 個人頭像對話框
            1 -> nicknameDialog!!.dismiss() // 暱稱對話框
            2 -> passwordDialog!!.dismiss() // 變更密碼對話框
            3 -> sexDialog!!.dismiss() // 性別對話框
            4, 5, 6, 7 -> challengeDialog!!.dismiss() // 身高/體重/安靜心率/步距對話框
            8 -> emailDialog!!.dismiss() // 電子信箱對話框
        }
    }

    // 更新頭像／移除頭像-- 選項點選監聽
    private val pickPhotoListener = View.OnClickListener {
        // Second avatar row. While isPhotoPending, it builds a millisecond-timestamp file name in
        // the image directory and starts a capture through PhotoPicker.takePhoto, keeping the
        // returned Uri in cameraUri for the crop step in onActivityResult. Otherwise it clears the
        // avatar through resetPhoto. The dialog closes in both cases.
        if (isPhotoPending) {
            photoPath = AppSettings.getImageDir()
            photoFileName = "${Calendar.getInstance().timeInMillis}.jpg"
            cameraUri = PhotoPicker.takePhoto(
                this,
                photoPath, photoFileName, "com.example.mhealth"
            )
            isPhotoPending = false
        } else {
            resetPhoto()
        }
        portraitDialog!!.dismiss()
    }

    // 生日日期選取監聽
    private val dateListener =
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            userInfo?.let { u ->
                binding.birthdayShow.setText(String.format("%d-%d-%d", year, month + 1, dayOfMonth))
                // Runs only while userInfo is loaded. The picker's month is zero-based, so it is
                // shifted by one for the stored and shown text, with no zero padding: month index
                // 2 and day 7 give the year followed by -3-7.
                u.birthday = String.format("%d-%d-%d", year, month + 1, dayOfMonth)

                // Keeps calendar on the chosen date so the next showDatePicker opens on it.
                calendar!!.set(Calendar.YEAR, year)
                calendar!!.set(Calendar.MONTH, month)
                calendar!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // The whole member record, with the new birthday, goes out through saveMemberInfo.
                saveMemberInfo(userInfo)
            }
        }

    // 確定按鈕點擊監聽
    private val okListener = View.OnClickListener {
        // Every branch runs only while userInfo is loaded; with a null userInfo, pressing OK does
        // nothing and the dialog stays open.
        userInfo?.let { u ->
            if (dialogMode in 4..7) {
                // 數據參數設定（身高／體重／安靜心率／步距）
                if (onesPicker != null && tensPicker != null && hundredsPicker != null) {
                    // The three wheels combine into one number: hundreds 1, tens 7 and ones 5 give
                    // 5 + 70 + 100 = 175.
                    val ones = onesPicker!!.getSelected().toInt()
                    val tens = tensPicker!!.getSelected().toInt()
                    val hundreds = hundredsPicker!!.getSelected().toInt()
                    val num = ones + (tens * 10) + (hundreds * 100)
                    // An unchanged value closes the dialog without any network call.
                    if (dialogMode == 4) {
                        if (heightValue == num) {
                            challengeDialog!!.dismiss()
                            return@OnClickListener
                        }
                        heightValue = num
                        binding.heightShow.setText(String.format(getString(R.string.info_format_height), heightValue))
                        // Height is stored in distanceUnit and weight, below, in speedUnit; both
                        // go out through saveMemberInfo.
                        u.distanceUnit = heightValue
                        saveMemberInfo(userInfo)
                    } else if (dialogMode == 5) {
                        if (weightValue == num) {
                            challengeDialog!!.dismiss()
                            return@OnClickListener
                        }
                        weightValue = num
                        binding.weightShow.setText(String.format(getString(R.string.info_format_weight), weightValue))
                        u.speedUnit = weightValue
                        saveMemberInfo(userInfo)
                    } else if (dialogMode == 6) {
                        if (heartValue == num) {
                            challengeDialog!!.dismiss()
                            return@OnClickListener
                        }
                        heartValue = num
                        binding.heartShow.setText(String.format(getString(R.string.info_format_heart), heartValue))
                        // Resting heart rate and step distance (kept in targetHeartRate) go out
                        // through saveHealthData, which sends them as member preferences instead
                        // of the member record.
                        u.restingHeartRate = heartValue
                        saveHealthData(userInfo)
                    } else if (dialogMode == 7) {
                        if (stepValue == num) {
                            challengeDialog!!.dismiss()
                            return@OnClickListener
                        }
                        stepValue = num
                        binding.stepShow.setText(String.format(getString(R.string.info_format_step), stepValue))
                        u.targetHeartRate = stepValue
                        saveHealthData(userInfo)
                    }
                    challengeDialog!!.dismiss()
                } else {
                    // When any wheel reference is null the dialog is only closed.
                    challengeDialog?.dismiss()
                }
            } else if (dialogMode == 2) {
                // 變更密碼
                submitPasswordChange()
            } else if (dialogMode == 3) {
                // 性別
                if (isMale) {
                    // Gender is stored as M or F; refreshUi reads it back without regard to case.
                    u.gender = "M"
                } else {
                    u.gender = "F"
                }
                if (isMale) {
                    binding.sexShow.setText(getString(R.string.tv_male))
                } else {
                    binding.sexShow.setText(getString(R.string.tv_female))
                }
                saveMemberInfo(userInfo)
                sexDialog!!.dismiss()
            } else if (dialogMode == 1) {
                // 暱稱
                if (nicknameEdit == null) {
                    nicknameDialog?.dismiss()
                } else {
                    // Emptiness is tested on the raw text before trimming, so an entry of spaces
                    // only passes and is trimmed to an empty nickname. Characters up to the space
                    // code are trimmed and newlines removed. The nickname is kept in phone, pushed
                    // to LoginNewActivity and the main screen, and then saved.
                    if (nicknameEdit!!.text.toString() != "") {
                        var nickname = nicknameEdit!!.text.toString().trim { it <= ' ' }
                        nickname = nickname.replace("\\n".toRegex(), "")
                        binding.userName.setText(nickname)
                        u.phone = nickname
                        LoginNewActivity.updateNickName(nickname)
                        MainActivity.instance?.refreshPersonal()

                        saveMemberInfo(userInfo)
                    }
                    nicknameDialog!!.dismiss()
                }
            } else if (dialogMode == 8) {
                // 信箱格式
                if (emailEdit == null) {
                    emailDialog?.dismiss()
                } else {
                    // The email is kept in the nickname property. A failed isValidEmail check and
                    // empty text show the same toast, and the dialog closes in every case; a
                    // rejected entry is not saved but stays in the field for the next opening.
                    val isEmail = AppUtils.isValidEmail(emailEdit!!.text.toString())
                    if (isEmail) {
                        if (emailEdit!!.text.toString().isNotEmpty()) {
                            u.nickname = emailEdit!!.text.toString()
                            binding.emailShow.setText("${emailEdit!!.text}")
                            saveMemberInfo(userInfo)
                        } else {
                            Toast.makeText(MySportsApplication.getAppContext(), "帳號格式問題", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(MySportsApplication.getAppContext(), "帳號格式問題", Toast.LENGTH_LONG).show()
                    }
                    emailDialog!!.dismiss()
                }
            }
        }
    }

    // 儲存寫入權限要求結果
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isAllowed: Boolean ->
        if (isAllowed) {
            // Replays the tap on the first avatar row so portraitListener runs again, now with
            // permission granted. A refusal leaves the dialog unchanged.
            updateIconText?.performClick() // 採用模擬方式重新執行更新動作
        }
    }

    /**
     * 更新畫面標題
     */
    private fun initTitle() {
        binding.actionBar.titleView.text = resources.getString(R.string.user_data)
        // 顯示返回鍵
        binding.actionBar.backButton.visibility = View.VISIBLE
    }

    /**
     * 初始化並取得 MemberViewModel
     */
    private fun initViewModel() {
        // ViewModelFactory creates the MemberViewModel; every MemberViewModel call in this class
        // is launched in its viewModelScope.
        memberViewModel = ViewModelProvider(this, ViewModelFactory())[MemberViewModel::class.java]
    }

    /**
     * 初始化畫面資料與變數
     */
    private fun initData() {
        // calendar must exist before the member load finishes, because refreshUi then parses the
        // birthday into it and the date picker reads it.
        calendar = Calendar.getInstance()

        // Starts the asynchronous member load; the screen fields are filled later by refreshUi.
        loadMember(LoginNewActivity.resolveUserGuid())

        // hasPasswordAccount also stores pwdType, which onClick later uses to decide how a
        // password change is handled.
        if (!hasPasswordAccount()) {
            binding.btnChangePasswd.visibility = View.GONE
        }

        //如果是 email
        if (LoginNewActivity.loginMode == 0) {
            // The stored email is read only when loginMode is 0; in other modes email stays null,
            // so the name fallbacks in refreshUi and the email sent by submitPasswordChange are
            // null.
            PrefsHelper.initPrefs(this, "EMAIL_PREF")
            email = PrefsHelper.getSecureString("Email", "")
        }
    }

    /**
     * 設定各個控制項目的事件監聽
     */
    private fun bindListeners() {
        // (1) 返回鍵
        binding.actionBar.backButton.setOnClickListener(backListener)
        // (2) 各控制項目點擊
        binding.emailShow.setOnClickListener(this)
        // Each value view and its label share onClick, which maps both ids to the same dialog.
        binding.sexShow.setOnClickListener(this)
        binding.birthdayShow.setOnClickListener(this)
        binding.heightShow.setOnClickListener(this)
        binding.weightShow.setOnClickListener(this)
        binding.heartShow.setOnClickListener(this)
        binding.btnChangePasswd.setOnClickListener(this)
        binding.stepShow.setOnClickListener(this)
        binding.userPhoto.setOnClickListener(this)
        binding.emailLabel.setOnClickListener(this)
        binding.sexLabel.setOnClickListener(this)
        binding.birthdayLabel.setOnClickListener(this)
        binding.heightLabel.setOnClickListener(this)
        binding.weightLabel.setOnClickListener(this)
        binding.heartLabel.setOnClickListener(this)
        binding.stepLabel.setOnClickListener(this)
        binding.userName.setOnClickListener(this)
    }

    /**
     * 刪除本機端的人像照片
     */
    fun deleteAlbumPhoto(albumPhotoId: String) {
        // The local file is removed first, when findPhotoPath gives a non-empty path.
        val photoPath = RecordingManager.findPhotoPath(albumPhotoId)
        if (photoPath.isNotEmpty()) {
            File(photoPath).delete()
        }
        // The album row is read before it is deleted so its guid can still be passed to
        // deletePhotoFiles; swapping the two calls would find no row.
        val sameLocalAlbumId = SportsDatabase.getInstance(this@SettingUserInfoActivity).albumPhotoDao().findByAlbumId(albumPhotoId)

        SportsDatabase.getInstance(this@SettingUserInfoActivity).albumPhotoDao().deleteByAlbumId(albumPhotoId)
        AppUtils.deletePhotoFiles(sameLocalAlbumId?.guid)

        // The avatar id is cleared on the in-memory record as well.
        userInfo?.avatarUrl = ""
    }

    /**
     * 解析生日字串並設定至行事曆
     */
    fun parseBirthday(birthday: String) {
        // Accepts year, month and day split by either - or /; a string with neither, including an
        // empty one, returns and leaves calendar unchanged.
        var birthArray: List<String>? = null
        if (birthday.indexOf("-") >= 0) {
            birthArray = birthday.split("-".toRegex())
        } else if (birthday.indexOf("/") >= 0) {
            birthArray = birthday.split("\\/".toRegex())
        }
        if (birthArray == null) {
            return
        }
        // Three numeric parts are needed: fewer parts or a non-numeric part throws. The month
        // becomes the zero-based Calendar month, so a middle part of 7 sets month index 6.
        val year = birthArray[0].toInt()
        val month = birthArray[1].toInt() - 1
        val day = birthArray[2].toInt()
        calendar!!.set(Calendar.YEAR, year)
        calendar!!.set(Calendar.MONTH, month)
        calendar!!.set(Calendar.DAY_OF_MONTH, day)
    }

    fun hasPasswordAccount(): Boolean {
        // get pwd_type
        val sharedPreferences = getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)
        pwdType = sharedPreferences.getString("pwd_type", "")
        return pwdType == "TWM" || pwdType == "mysports"
    }

    /**
     * 本機相簿內的頭像檔已有更新時，刪除舊檔案
     */
    fun clearStaleAlbumPhoto() {
        // albumPhotoId still holds the id shown before this load, because refreshUi has not run
        // yet; when it is non-empty and differs from the freshly loaded avatarUrl, the old local
        // photo is removed.
        if (userInfo != null && albumPhotoId != "") {
            if (albumPhotoId != userInfo!!.avatarUrl) {
                deleteAlbumPhoto(albumPhotoId)
            }
        }
    }

    /**
     * 設定對話框的視窗樣式（置中與固定寬度）
     */
    fun setupDialogWindow(dialog: Dialog) {
        // The dialog must have a window. It is centered and its width fixed from dialog_width,
        // while the layout sets the height.
        val window = dialog.window!!
        val lp = window.attributes
        window.setGravity(Gravity.CENTER)
        lp.width = resources.getDimension(R.dimen.dialog_width).toInt()
        window.attributes = lp
    }

    /**
     * 儲存 nickname 至「設定」裡以便識別
     */
    fun saveNickname() {
        val settings = getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE)
        // commit writes synchronously. saveUserInfo calls this right after
        // LoginNewActivity.updateNickName, and the value stored is whatever resolveNickName then
        // returns.
        settings.edit().putString("Nick name", LoginNewActivity.resolveNickName()).commit()
    }

    /**
     * 設定數值選取器的選中項目
     */
    fun setPickerValue(value: String, pick: Custom_pickT?) {
        // pick must be non-null; layoutItems follows every setSelected made here.
        pick!!.setSelected(value)
        pick.layoutItems()
    }

    /**
     * 顯示日期選取器
     */
    fun showDatePicker() {
        // Opens on the date in calendar, which parseBirthday and dateListener keep current; the
        // chosen date arrives in dateListener. DatePickerDialog takes a zero-based month, as
        // Calendar.MONTH gives.
        val datePickerDialog = DatePickerDialog(
            this, dateListener,
            calendar!!.get(Calendar.YEAR), calendar!!.get(Calendar.MONTH),
            calendar!!.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC)
        datePickerDialog.setTitle("日期設定")
        datePickerDialog.show()
    }

    /**
     * 顯示Email對話框
     */
    fun showEmailDialog() {
        // dialogMode is set before the dialog appears so the shared OK and cancel handlers act on
        // the email. The field is filled from emailShow only when the dialog is first built; later
        // openings show whatever was last typed.
        dialogMode = 8
        if (emailDialog == null) {
            emailDialog = CustomStyleDialog(this)
            emailDialog!!.setContentView(R.layout.dialog_email)
            setupDialogWindow(emailDialog!!)
            titleText = emailDialog!!.findViewById(R.id.textView_title)
            emailEdit = emailDialog!!.findViewById(R.id.editText_email)
            emailEdit!!.hint = String.format(
                getString(R.string.please_input),
                getString(R.string.btn_email_contact)
            )
            emailEdit!!.setText(binding.emailShow.text)
            emailEdit!!.setSelection(emailEdit!!.text.length)
            okButton = emailDialog!!.findViewById(R.id.button_ok_dailog)
            cancelButton = emailDialog!!.findViewById(R.id.button_cancel_dailog)
            okButton!!.setOnClickListener(okListener)
            cancelButton!!.setOnClickListener(dismissListener)
            titleText!!.text = getString(R.string.btn_email_contact)
        }
        emailDialog!!.show()
    }

    /**
     * 顯示暱稱對話框
     */
    fun showNicknameDialog() {
        // Unlike the email dialog, the nickname field is refilled from
        // LoginNewActivity.resolveNickName on every opening, with the cursor at the end.
        dialogMode = 1
        if (nicknameDialog == null) {
            nicknameDialog = CustomStyleDialog(this@SettingUserInfoActivity)
            nicknameDialog!!.setContentView(R.layout.dialog_nickname)
            setupDialogWindow(nicknameDialog!!)
            titleText = nicknameDialog!!.findViewById(R.id.textView_title)
            nicknameEdit = nicknameDialog!!.findViewById(R.id.editText_nickname)
            nicknameEdit!!.hint = String.format(
                getString(R.string.please_input),
                getString(R.string.tv_nickname)
            )
            okButton = nicknameDialog!!.findViewById(R.id.button_ok_dailog)
            cancelButton = nicknameDialog!!.findViewById(R.id.button_cancel_dailog)
            okButton!!.setOnClickListener(okListener)
            cancelButton!!.setOnClickListener(dismissListener)
            titleText!!.text = getString(R.string.tv_nickname)
            nicknameEdit!!.setText(LoginNewActivity.resolveNickName())
            nicknameEdit!!.setSelection(nicknameEdit!!.text.length)
        } else {
            nicknameEdit!!.setText(LoginNewActivity.resolveNickName())
            nicknameEdit!!.setSelection(nicknameEdit!!.text.length)
        }
        nicknameDialog!!.show()
    }

    /**
     * 顯示身高（體重/安靜心率/步距）
     * 對話框
     */
    fun showHealthDialog() {
        // Callers must set dialogMode to 4, 5, 6 or 7 first. The dialog and its three wheels are
        // built once and reused for all four values, and the outer wheels and sign labels of the
        // shared layout are hidden.
        if (challengeDialog == null) {
            challengeDialog = CustomStyleDialog(this@SettingUserInfoActivity)
            challengeDialog!!.setContentView(R.layout.dialog_challenge_ui)
            val window = challengeDialog!!.window!!
            val lp = window.attributes
            window.setGravity(Gravity.CENTER)
            lp.width = resources.getDimension(R.dimen.dialog_width).toInt()
            lp.height = resources.getDimension(R.dimen.dialog_height).toInt()
            window.attributes = lp
            onesPicker = challengeDialog!!.findViewById(R.id.custompick2)
            tensPicker = challengeDialog!!.findViewById(R.id.custompick3)
            hundredsPicker = challengeDialog!!.findViewById(R.id.custompick4)

            challengeDialog!!.findViewById<View>(R.id.custompick1)?.visibility = View.GONE
            challengeDialog!!.findViewById<View>(R.id.custompick5)?.visibility = View.GONE
            challengeDialog!!.findViewById<View>(R.id.textView_Target_sign)?.visibility = View.GONE
            challengeDialog!!.findViewById<View>(R.id.textView_Target_sign_2)?.visibility = View.GONE

            unitText = challengeDialog!!.findViewById(R.id.textView_Target_Unit)
            titleText = challengeDialog!!.findViewById(R.id.textView_title)
            okButton = challengeDialog!!.findViewById(R.id.button_ok_dailog)
            cancelButton = challengeDialog!!.findViewById(R.id.button_cancel_dailog)
            okButton!!.setOnClickListener(okListener)
            cancelButton!!.setOnClickListener(dismissListener)
        }
        // The current value is split into digits for the wheels: a height of 175 gives ones 5,
        // tens 7 and hundreds 1.
        var ones = 0
        var tens = 0
        var hundreds = 0
        if (dialogMode == 4) {
            onesPicker!!.setRange(9, 0)
            tensPicker!!.setRange(9, 0)
            hundredsPicker!!.setRange(2, 0)
            ones = heightValue % 10
            tens = heightValue / 10 % 10
            hundreds = heightValue / 100
            unitText!!.text = getString(R.string.info_unit_height)
            titleText!!.text = getString(R.string.height_label)
        } else if (dialogMode == 5) {
            onesPicker!!.setRange(9, 0)
            tensPicker!!.setRange(9, 0)
            hundredsPicker!!.setRange(2, 0)
            ones = weightValue % 10
            tens = weightValue / 10 % 10
            hundreds = weightValue / 100
            unitText!!.text = getString(R.string.info_unit_weight)
            titleText!!.text = getString(R.string.weight_label)
        } else if (dialogMode == 6) {
            onesPicker!!.setRange(9, 0)
            tensPicker!!.setRange(9, 0)
            hundredsPicker!!.setRange(1, 0)
            ones = heartValue % 10
            tens = heartValue / 10 % 10
            hundreds = heartValue / 100
            unitText!!.text = getString(R.string.info_unit_heart)
            titleText!!.text = getString(R.string.heart_label)
        } else if (dialogMode == 7) {
            onesPicker!!.setRange(9, 0)
            tensPicker!!.setRange(9, 0)
            hundredsPicker!!.setRange(1, 0)
            ones = stepValue % 10
            tens = stepValue / 10 % 10
            hundreds = stepValue / 100
            // Step distance is labelled with the height unit string.
            unitText!!.text = getString(R.string.info_unit_height)
            titleText!!.text = getString(R.string.step_label)
        } else {
            onesPicker!!.setRange(9, 0)
            tensPicker!!.setRange(9, 0)
            hundredsPicker!!.setRange(9, 0)
        }
        setPickerValue("$ones", onesPicker)
        setPickerValue("$tens", tensPicker)
        setPickerValue("$hundreds", hundredsPicker)
        // Listeners are cleared and then attached again only for modes 4, 5 and 7, so onPicked
        // adjusts height, weight and step distance but never heart rate, and only changes on the
        // hundreds and tens wheels reach it.
        hundredsPicker!!.setListener(null)
        tensPicker!!.setListener(null)
        if (dialogMode == 4 || dialogMode == 5 || dialogMode == 7) {
            hundredsPicker!!.setListener(this)
            tensPicker!!.setListener(this)
        }
        challengeDialog!!.show()
    }

    /**
     * 顯示變更密碼對話框
     */
    fun showPasswordDialog() {
        // The fields are emptied on every opening, so earlier entries are never sent again.
        dialogMode = 2
        if (passwordDialog == null) {
            passwordDialog = CustomStyleDialog(this@SettingUserInfoActivity)
            passwordDialog!!.setContentView(R.layout.dailog_passwd)
            setupDialogWindow(passwordDialog!!)
            titleText = passwordDialog!!.findViewById(R.id.textView_title)
            oldPasswordEdit = passwordDialog!!.findViewById(R.id.editText_old_message)
            newPasswordEdit = passwordDialog!!.findViewById(R.id.editText_new)
            againPasswordEdit = passwordDialog!!.findViewById(R.id.editText_again_new)
            oldPasswordEdit!!.hint = String.format(
                getString(R.string.please_input),
                getString(R.string.old_password)
            )
            newPasswordEdit!!.hint = String.format(
                getString(R.string.please_input),
                getString(R.string.new_password)
            )
            againPasswordEdit!!.hint = getString(R.string.again_new_password_hint)
            okButton = passwordDialog!!.findViewById(R.id.button_ok_dailog)
            cancelButton = passwordDialog!!.findViewById(R.id.button_cancel_dailog)
            okButton!!.setOnClickListener(okListener)
            cancelButton!!.setOnClickListener(dismissListener)
            titleText!!.text = getString(R.string.change_passwd)
        }
        oldPasswordEdit!!.setText("")
        newPasswordEdit!!.setText("")
        againPasswordEdit!!.setText("")
        // onResume posts this call with a delay, so the activity may already be finishing when it
        // runs; the dialog is then not shown.
        if (!isFinishing) {
            passwordDialog!!.show()
        }
    }

    /**
     * 顯示頭像對話框
     */
    fun showPortraitDialog() {
        // Resets the two-step photo flow so the first row always starts with the permission check.
        isPhotoPending = false

        //確認網路是否正常
        if (!ApiClient.isNetworkAvailable(this@SettingUserInfoActivity, false)) {
            // Without a network the dialog is not opened at all.
            Toast.makeText(
                MySportsApplication.getAppContext(),
                resources.getString(R.string.err_no_network), Toast.LENGTH_SHORT
            )
                .show()
            return
        }

        if (portraitDialog == null) {
            portraitDialog = CustomStyleDialog(this@SettingUserInfoActivity)
            portraitDialog!!.setContentView(R.layout.dialog_personal_head_portrait)
            setupDialogWindow(portraitDialog!!)
            titleText = portraitDialog!!.findViewById(R.id.textView_title)
            updateIconText = portraitDialog!!.findViewById(R.id.textView_update_icon)
            removeIconText = portraitDialog!!.findViewById(R.id.textView_remove_icon)
            cancelButton = portraitDialog!!.findViewById(R.id.button_cancel_dailog)
            updateIconText!!.setOnClickListener(portraitListener)
            removeIconText!!.setOnClickListener(pickPhotoListener)
            cancelButton!!.setOnClickListener(dismissListener)
        }
        // The labels are restored on every opening because portraitListener replaces them during
        // the two-step flow.
        titleText!!.text = getString(R.string.tv_user_icon)
        updateIconText!!.text = getString(R.string.tv_update_icon)
        removeIconText!!.text = getString(R.string.tv_remove_icon)
        portraitDialog!!.show()
    }

    /**
     * 顯示性別選取對話框
     */
    fun showSexDialog() {
        // The radios take their state from isMale only on the first build; later openings keep the
        // last tapped choice.
        dialogMode = 3
        if (sexDialog == null) {
            sexDialog = CustomStyleDialog(this@SettingUserInfoActivity)
            sexDialog!!.setContentView(R.layout.dialog_sex)
            setupDialogWindow(sexDialog!!)
            titleText = sexDialog!!.findViewById(R.id.textView_title)
            maleRadio = sexDialog!!.findViewById(R.id.radioButton_male)
            femaleRadio = sexDialog!!.findViewById(R.id.radioButton_female)
            okButton = sexDialog!!.findViewById(R.id.button_ok_dailog)
            cancelButton = sexDialog!!.findViewById(R.id.button_cancel_dailog)
            okButton!!.setOnClickListener(okListener)
            cancelButton!!.setOnClickListener(dismissListener)
            maleRadio!!.setOnClickListener(maleListener)
            femaleRadio!!.setOnClickListener(femaleListener)
            maleRadio!!.isChecked = isMale
            femaleRadio!!.isChecked = !isMale
            titleText!!.text = getString(R.string.sex_label)
        }
        sexDialog!!.show()
    }

    /**
     * 儲存使用者資料
     */
    fun saveUserInfo() {
        if (userInfo != null) {
            // The row of the current login guid is written. Only nickname, albumPhotoId and
            // targetHeartRate are written to the member table here.
            SportsDatabase.getInstance(activity).memberDao().updateProfile(
                LoginNewActivity.resolveUserGuid(), userInfo!!.phone,
                userInfo!!.avatarUrl, userInfo!!.targetHeartRate
            )

            // After the table update, profileUpdate is posted, LoginNewActivity receives the
            // nickname kept in phone, and saveNickname records the resolved nickname. Most callers
            // run this on the main thread; uploadPhoto runs it on Dispatchers.IO.
            MainScreen.profileUpdate.postValue(true)
            LoginNewActivity.updateNickName(userInfo!!.phone)
            saveNickname()
        }
    }

    /**
     * 刷新畫面顯示
     */
    fun refreshUi() {
        // Copies userInfo to the screen and into heightValue, weightValue, heartValue and
        // stepValue, which the number dialog starts from and compares against. Does nothing before
        // the member has loaded.
        if (userInfo == null) {
            return
        }
        val u = userInfo!!

        // 暱稱與信箱
        if (u.phone == "") {
            // An empty nickname (kept in phone) falls back to the stored email, which may be null;
            // the email row falls back the same way when nickname is null or empty.
            binding.userName.text = email
        } else {
            binding.userName.text = u.phone
        }
        if (u.nickname.isNullOrEmpty()) {
            binding.emailShow.text = email
        } else {
            binding.emailShow.text = u.nickname
        }

        // 性別
        if (u.gender.equals("M", ignoreCase = true)) {
            // Any gender other than M, in either case, is shown as female.
            isMale = true
            binding.sexShow.text = getString(R.string.tv_male)
        } else {
            isMale = false
            binding.sexShow.text = getString(R.string.tv_female)
        }

        // 生日
        parseBirthday(u.birthday)
        // parseBirthday only updates calendar; the raw string is shown as stored.
        binding.birthdayShow.text = u.birthday

        // 身高
        binding.heightShow.text = String.format(getString(R.string.info_format_height), u.distanceUnit)
        heightValue = u.distanceUnit

        // 體重
        binding.weightShow.text = String.format(getString(R.string.info_format_weight), u.speedUnit)
        weightValue = u.speedUnit

        // 安靜心率
        binding.heartShow.text = String.format(getString(R.string.info_format_heart), u.restingHeartRate)
        heartValue = u.restingHeartRate

        // 步距
        binding.stepShow.text = String.format(getString(R.string.info_format_step), u.targetHeartRate)
        stepValue = u.targetHeartRate

        if (u.avatarUrl == "") {
            // With no avatar id the default icon is shown and albumPhotoId is left unchanged.
            binding.userPhoto.setImageResource(R.drawable.ic_user)
            return
        }

        // 頭像識別碼有變更或首次顯示時才重新載入
        if (albumPhotoId != u.avatarUrl || needsPhotoRefresh) {
            // needsPhotoRefresh starts true, so the first call loads the photo even when
            // albumPhotoId already matches. albumPhotoId is updated before the Glide guard, so a
            // skipped load is not tried again for the same id.
            needsPhotoRefresh = false
            albumPhotoId = u.avatarUrl
            if (MainScreen.instance != null && !isFinishing) {
                val photoPath = RecordingManager.findPhotoPath(u.avatarUrl)

                // The image path comes from RecordingManager.findPhotoPath, and the default icon
                // shows while it loads.
                Glide.with(binding.userPhoto)
                    .load(photoPath)
                    .placeholder(R.drawable.ic_user)
                    .into(binding.userPhoto)
            }
        }
    }

    /**
     * Receives wheel changes while the number dialog shows height, weight or step distance, and
     * moves the wheels to a floor or ceiling. A height with hundreds 0 becomes 100. A weight under
     * 20 becomes 20. A step distance of 160 or more becomes 150, so wheels 1, 8, 4 become 150, and
     * one under 30 becomes 30. No listener is attached to the ones wheel, so only hundreds and
     * tens are checked.
     */
    override fun onPicked(pickerId: Int, vararg p_string: String) {
        if (dialogMode == 4) {
            var hundreds = hundredsPicker!!.getSelected().toInt()
            if (hundreds == 0) {
                //身高至少為 100
                setPickerValue("1", hundredsPicker)
                setPickerValue("0", tensPicker)
                setPickerValue("0", onesPicker)
            }
        } else if (dialogMode == 5) {
            var hundreds = hundredsPicker!!.getSelected().toInt()
            var tens = tensPicker!!.getSelected().toInt()
            if (hundreds == 0) {
                if (tens < 2) {
                    setPickerValue("2", tensPicker)
                    setPickerValue("0", onesPicker)
                }
            }
        } else if (dialogMode == 7) {
            var hundreds = hundredsPicker!!.getSelected().toInt()
            var tens = tensPicker!!.getSelected().toInt()
            if (hundreds > 0) {
                if (tens > 5) {
                    setPickerValue("1", hundredsPicker)
                    setPickerValue("5", tensPicker)
                    setPickerValue("0", onesPicker)
                }
            } else if (hundreds == 0) {
                if (tens < 3) {
                    setPickerValue("3", tensPicker)
                    setPickerValue("0", onesPicker)
                }
            }
        }
    }

    // 拍照、圖庫選取與裁切的回傳結果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled, so a cancelled step leaves the avatar unchanged. The
        // 100 branch deletes the file at ImageConstants.CAMERA_PATH and crops the image at
        // cameraUri. The 101 branch crops the Uri returned in data. Both keep the crop target in
        // cropUri.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                100 -> {
                    ImageCropper.deleteTempFile(File(ImageConstants.CAMERA_PATH))
                    val photoPath = AppSettings.getImageDir()
                    cropUri = ImageCropper.crop(
                        this,
                        photoPath, cameraUri, authority = "com.example.mhealth"
                    )
                }
                101 -> if (data != null) {
                    val photoPath = AppSettings.getImageDir()
                    cropUri = ImageCropper.crop(
                        this@SettingUserInfoActivity,
                        photoPath, data.data, authority = "com.example.mhealth"
                    )
                }
                102 -> {
                    // The image at cropUri is shown with caching turned off, and then userImg.jpg
                    // in the image directory is uploaded; the upload runs even when data is null.
                    if (data != null) {
                        Glide.with(binding.userPhoto)
                            .load(cropUri)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(binding.userPhoto)
                    }
                    val s = AppSettings.getImageDir()
                    val f = File(s, "userImg.jpg")
                    uploadPhoto(f.path)
                }
            }
        }
    }

    /**
     * 返回前頁
     */
    override fun onBackPressed() {
        // Hands the edited record, which may be null, to LoginNewActivity before the screen
        // closes.
        LoginNewActivity.updateBodyProfile(userInfo)
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.log("SettingUserInfoActivity back finish()")
        }
        finish()
        super.onBackPressed()
    }

    /**
     * 控制項目點擊監聽
     */
    override fun onClick(v: View) {
        // While offline, every tap on a profile row is stopped with a toast before any dialog
        // opens.
        if (!ApiClient.isNetworkAvailable(this@SettingUserInfoActivity, false)) {
            Toast.makeText(
                MySportsApplication.getAppContext(),
                resources.getString(R.string.err_no_network_person), Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        when (v.id) {
            binding.emailShow.id, binding.emailLabel.id -> showEmailDialog()

            binding.sexShow.id, binding.sexLabel.id -> showSexDialog()
            binding.birthdayShow.id, binding.birthdayLabel.id -> showDatePicker()

            binding.heightShow.id, binding.heightLabel.id -> {
                dialogMode = 4
                showHealthDialog()
            }
            binding.weightShow.id, binding.weightLabel.id -> {
                dialogMode = 5
                showHealthDialog()
            }
            binding.heartShow.id, binding.heartLabel.id -> {
                dialogMode = 6
                showHealthDialog()
            }
            binding.stepShow.id, binding.stepLabel.id -> {
                dialogMode = 7
                showHealthDialog()
            }
            binding.btnChangePasswd.id -> {
                // pwdType was read by hasPasswordAccount in initData. One value opens the in-app
                // dialog, the other opens CHANGE_PASSWORD_URL with ACTION_VIEW, and any other
                // value does nothing; initData also hides the button in that case.
                if (pwdType == "mysports") {
                    showPasswordDialog()
                } else if (pwdType == "TWM") {
                    // 開啟外部提供的更改密碼網址
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.CHANGE_PASSWORD_URL)))
                }
            }

            binding.userPhoto.id -> {
                // showPortraitDialog does not set dialogMode, so it is set here for the cancel
                // handler.
                dialogMode = 0
                showPortraitDialog()
            }
            binding.userName.id -> showNicknameDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        binding = SettingInfoBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)
        // activity must be assigned before initData, because loadMember and several handlers use
        // it as the context.
        activity = this

        // ViewModel 初始化
        initViewModel()

        initTitle()

        // The view model and listeners must exist before initData starts the member load, whose
        // coroutine uses memberViewModel.
        bindListeners()
        // 資料初始化
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // With userInfo cleared, refreshUi and the OK handler skip their updates if they still
        // run.
        userInfo = null
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.log("SettingUserInfoActivity -> onDestroy()")
        }
    }

    override fun onPause() {
        // FLAG_SECURE is set while paused and cleared again in onResume, so the window is marked
        // secure only while it is not in the foreground.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // RecordingManager.active is reset here, so the password dialog opens only once. The call
        // is delayed 500 ms through the title view, and showPasswordDialog skips showing if the
        // activity is finishing by then.
        if (RecordingManager.active) {
            RecordingManager.active = false
            binding.actionBar.titleView.postDelayed({ showPasswordDialog() }, 500)
        }
    }

    /**
     * 取得會員資料
     */
    private fun loadMember(guid: String) {
        // The loading indicator stays up on success; loadPreferences hides it after refreshUi. On
        // a failed check or missing data it is hidden here.
        memberViewModel.viewModelScope.launch {
            // The member is requested through memberViewModel.deleteMember with the login guid.
            // Both a passing checkStatusOrToast and a non-null dataObject are needed before
            // MemberLoader parses the record.
            AppUtils.showLoading(activity, resources.getString(R.string.friend_search_4))
            val apiResult = memberViewModel.deleteMember(guid)
            if (checkStatusOrToast(apiResult)) {
                if (apiResult.dataObject != null) {
                    userInfo = MemberLoader().parseMember(apiResult.dataObject, true)
                    // clearStaleAlbumPhoto must run before loadPreferences, because
                    // loadPreferences ends in refreshUi, which replaces albumPhotoId with the new
                    // avatar id.
                    clearStaleAlbumPhoto()
                    loadPreferences()
                } else {
                    AppUtils.hideLoading()
                }
            } else {
                AppUtils.hideLoading()
            }
        }
    }

    /**
     * 取得個人個人化數據
     */
    private fun loadPreferences() {
        // Every network call in this class runs only while SportTracker.flagUnused is true.
        // Otherwise it only hides the loading indicator.
        if (SportTracker.flagUnused) {
            memberViewModel.viewModelScope.launch() {
                // Requests the two preference names. Each returned item is parsed as a JSON object
                // and its data string converted with toInt, so a non-numeric value throws. Other
                // names are ignored.
                val apiResult = memberViewModel.saveMemberList(listOf("member.preference.restHRM", "member.preference.stepDistance"))
                val parray = apiResult.dataArray
                if (parray != null) {
                    for (i in 0 until parray.length()) {
                        val item = JSONObject(parray.get(i).toString())
                        val name = item.getString("name")
                        if (name == "member.preference.restHRM") {
                            if (userInfo != null) {
                                userInfo!!.restingHeartRate = item.getString("data").toInt()
                            }
                        } else if (name == "member.preference.stepDistance") {
                            if (userInfo != null) {
                                userInfo!!.targetHeartRate = item.getString("data").toInt()
                            }
                        }
                    }
                }
                // refreshUi runs even when no array came back, so the screen still shows the
                // member record.
                refreshUi()
                AppUtils.hideLoading()
            }
        } else {
            AppUtils.hideLoading()
        }
    }

    /**
     * 更新生理數據 （安靜心率 / 步距）
     */
    fun saveHealthData(user: UserSettings?) {
        // Both preferences are sent together from user, which must be non-null. Success is judged
        // by the RET_OK code directly, not through checkStatusOrToast, and only then is the local
        // member row updated.
        if (SportTracker.flagUnused) {
            memberViewModel.viewModelScope.launch {
                AppUtils.showLoading(this@SettingUserInfoActivity, resources.getString(R.string.friend_search_4))
                val params = HashMap<String, Int>()
                params["member.preference.restHRM"] = user!!.restingHeartRate
                params["member.preference.stepDistance"] = user.targetHeartRate
                val apiResult = memberViewModel.saveMemberMap(params)
                if (apiResult.code == "RET_OK") {
                    saveUserInfo()
                }
                AppUtils.hideLoading()
            }
        }
    }

    /**
     * 更新會員資料(身高等)
     */
    fun saveMemberInfo(guid: UserSettings?) {
        // Sends the whole UserSettings record through saveMemberDetail. The local copy in
        // saveUserInfo is written only when checkStatusOrToast passes, and the loading indicator
        // is hidden either way.
        if (SportTracker.flagUnused) {
            memberViewModel.viewModelScope.launch() {
                AppUtils.showLoading(this@SettingUserInfoActivity, resources.getString(R.string.friend_search_3))
                val apiResult = memberViewModel.saveMemberDetail(guid)
                if (checkStatusOrToast(apiResult)) {
                    saveUserInfo()
                }
                AppUtils.hideLoading()
            }
        }
    }

    /**
     * 送出密碼變更
     */
    fun submitPasswordChange() {
        // validatePasswordForm also closes the dialog when it passes. email is null unless the
        // login mode read in initData was 0.
        if (validatePasswordForm()){
            val e = email
            val p = newPasswordEdit!!.getText().toString()
            val o = oldPasswordEdit!!.getText().toString()
            changePassword(e, p, o)
        }
    }

    /**
     * 變更密碼
     */
    fun changePassword(email: String?, newpwd: String, oldpwd: String) {
        if (SportTracker.flagUnused) {
            memberViewModel.viewModelScope.launch() {
                AppUtils.showLoading(this@SettingUserInfoActivity, resources.getString(R.string.friend_search_3))
                val apiResult = memberViewModel.saveMember(email, newpwd, oldpwd)
                // After a successful change, a dialog that cannot be cancelled asks for
                // confirmation; confirming signs the member out and returns to the login screen.
                if (checkStatusOrToast(apiResult)) {
                    val alert = MaterialThemedDialog(activity)
                    alert.setCancelable(false)
                    alert.setMessage(resources.getString(R.string.change_passwd_alert))
                    val btnStr = resources.getString(R.string.btn_confirm)
                    alert.setPositiveButton(btnStr) { arg0, _ ->
                        arg0.dismiss()
                        // Sign-out is refused while the GPS state is non-zero or the recording
                        // timer runs, and the member then stays signed in on this screen.
                        if (GpsTracker.gpsState != 0 || RecordingManager.isTimerRunning) {
                            MessageHelper.showMessage(activity, resources.getString(R.string.err_please_stop_sport))
                        } else {
                            // Local data is cleared on the disk executor while the rest of the
                            // sign-out goes on here, so the two steps have no fixed order.
                            AppExecutors.getInstance().diskIO.execute(Runnable {
                                AppUtils.clearLocalData(activity)
                            })
                            PrefsHelper.logout(activity)
                            Toast.makeText(
                                MySportsApplication.getAppContext(),
                                resources.getString(R.string.logout_ready), Toast.LENGTH_SHORT
                            )
                                .show()
                            // The recording in MainScreen is finished and its mode saved, the
                            // target text and route are reset, and the sport type is reloaded
                            // before loggedIn is cleared.
                            SportsDatabase.getInstance(activity).getDao7().deleteAll()
                            val mainScreen = MainScreen.instance
                            if (mainScreen != null) {
                                mainScreen.finishRecording()
                                RecordingManager.saveSportMode()
                                RecordingManager.resumeIfActive()
                            }

                            RecordingManager.setOverTargetText("")

                            SportStartFragment.getInstance()?.loadSportType()
                            RecordingManager.clearTargetRoute()
                            MainScreen.loggedIn = false

                            MainActivity.instance?.refreshPersonal()

                            val intent = Intent()
                            intent.setClass(activity, LoginNewActivity::class.java)
                            // The login screen opens with NEW_TASK and CLEAR_TOP and mode 1, and
                            // this activity finishes right after.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.putExtra("mode", 1)
                            startActivityForResult(intent, 0)
                            finish()
                        }
                    }
                    alert.show()
                } else {
                    // A failed change shows the server message when it is non-empty, and the
                    // default failure text otherwise.
                    var msg = resources.getString(R.string.change_passwd_fail)
                    if (apiResult.message.isNotEmpty()) {
                        msg = apiResult.message
                    }
                    Toast.makeText(
                        activity,
                        msg,
                        Toast.LENGTH_LONG
                    ).show()
                }
                AppUtils.hideLoading()
            }

        }
    }

    /**
     * 清除大頭照
     */
    fun resetPhoto() {
        // The avatar is cleared through loadMemberCount. Only a passing check clears the album id
        // in the member table and on userInfo and shows the default icon. No loading indicator is
        // shown here.
        if (SportTracker.flagUnused) {
            memberViewModel.viewModelScope.launch() {
                val apiResult = memberViewModel.loadMemberCount()
                if (checkStatusOrToast(apiResult)) {
                    SportsDatabase.getInstance(ApiClient.getActiveContext())
                        .memberDao().updateAlbumPhotoId(LoginNewActivity.resolveUserGuid(), "")
                    userInfo?.avatarUrl = ""
                    Glide.with(binding.userPhoto)
                        .load(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user)
                        .into(binding.userPhoto)
                }
            }
        }
    }

    /**
     * 檢查儲存權限
     */
    fun checkStoragePermission(): Boolean {
        // Android 13 以下需檢查儲存寫入權限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below API 33 the write permission is required. If it is missing, the rationale is
            // shown or a request is launched, and false is returned in both cases so the caller
            // waits for permissionLauncher. From API 33 on this always returns true.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // 判斷是否要再次詢問使用者
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtils.showPermissionRationale(this@SettingUserInfoActivity)
                } else {
                    // 要求儲存寫入權限
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                return false
            }
        }
        return true
    }

    /**
     * 驗證變更密碼欄位
     */
    fun validatePasswordForm(): Boolean {
        val oldPwd = oldPasswordEdit!!.getText().toString()
        val newPwd = newPasswordEdit!!.getText().toString()
        val againPwd = againPasswordEdit!!.getText().toString()

        var isOK = true
        var msg = ""
        val emptyMsg = getString(R.string.err_blank)

        // Checks run in order and the first failure wins: empty old, empty new, empty
        // confirmation, then a mismatch. Two different new and confirmation entries show the
        // mismatch message and move focus to the confirmation field.
        if (oldPwd == "") {
            isOK = false
            msg = String.format(emptyMsg, getString(R.string.old_password))
            oldPasswordEdit?.requestFocus()
        } else if (newPwd == "") {
            isOK = false
            msg = String.format(emptyMsg, getString(R.string.new_password))
            newPasswordEdit?.requestFocus()
        } else if (againPwd == "") {
            isOK = false
            msg = String.format(emptyMsg, getString(R.string.again_new_password))
            againPasswordEdit?.requestFocus()
        } else if (newPwd != againPwd) {
            isOK = false
            msg = getString(R.string.err_new_password_not_same)
            againPasswordEdit?.requestFocus()
        }

        if (!isOK) {
            Toast.makeText(MySportsApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
        } else {
            // Only a valid form closes the dialog; on failure it stays open and the toast shows.
            passwordDialog?.dismiss()
        }

        return isOK
    }

    /**
     * 圖片上傳
     */
    fun uploadPhoto(filePath: String) {
        if (SportTracker.flagUnused) {
            memberViewModel.viewModelScope.launch() {
                AppUtils.showLoading(this@SettingUserInfoActivity, resources.getString(R.string.friend_search_3))

                // Decoding the file serves only as a check here: a null bitmap stops the upload
                // with a message.
                val photoBitmap = AppUtils.decodeBitmap(filePath, 800, 800)
                if (photoBitmap == null) {
                    MessageHelper.showMessage(activity, getString(R.string.icon_read_failed))
                    AppUtils.hideLoading()
                    return@launch
                }
                // The file path is sent under member.profile, and the new photo id is read from
                // photoGuid in the response object.
                val apiReturn = memberViewModel.queryMemberPair("member.profile", filePath)
                if (!checkStatusOrToast(apiReturn)) {
                    AppUtils.hideLoading()
                    return@launch
                }
                val photoFile = ApiResponse()
                val photoId = photoFile.optString(apiReturn.dataObject, "photoGuid")
                userInfo?.avatarUrl = photoId
                // saveUserInfo is launched on Dispatchers.IO and not awaited, so the member table
                // update may finish after the album id write and the photo query below.
                memberViewModel.viewModelScope.launch(Dispatchers.IO) {
                    if (apiReturn.code == "RET_OK") {
                        saveUserInfo()
                    }
                }
                // The new album id is also written to the member table for the login guid.
                SportsDatabase.getInstance(ApiClient.getActiveContext()).memberDao()
                    .updateAlbumPhotoId(LoginNewActivity.resolveUserGuid(), photoId)

                // The local file is shown only after queryMemberDetail passes. Caching is turned
                // off, so an unchanged path still loads the new image.
                val photoDfResponse = memberViewModel.queryMemberDetail(photoId)
                if (checkStatusOrToast(photoDfResponse)) {
                    Glide.with(binding.userPhoto)
                        .load(filePath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_user)
                        .into(binding.userPhoto)
                }
                AppUtils.hideLoading()
            }
        }
    }

    companion object

}
