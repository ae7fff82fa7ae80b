/*
 * Drives the screen for creating or editing one sports plan: sport type, target kind, target
 * amount, start and end dates, and a name. onCreate fills the form from the intent, either with
 * defaults for a new plan or from the plan stored in the local database, then routes every tap
 * through one shared clickListener. The target and name dialogs are built once and reused, and
 * their shared OK and Cancel ids are told apart by activeDialogValueListener. refreshTargetOptions
 * must run before setTargetType, because it creates planOptionHelper when none was parsed. Saving
 * sends the plan through ExerciseViewModel, then stores the returned plan locally and finishes
 * with RESULT_OK.
 */
package com.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import api.PlanParser
import com.BaseActivity
import com.MySportsApplication
import com.model.custom.wheel.Custom_pickT
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import app.binding.PlanEditBinding
import app.dialog.CustomStyleDialog
import app.dialog.MaterialThemedDialog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.floor
import kotlinx.coroutines.launch
import picker.PickerListener
import app.model2.PageCache
import app.model2.RaceInfo
import app.util2.AppSettings
import app.util2.AppUtils
import app.ui.viewmodel.ExerciseViewModel

/**
 * Implements PickerListener only so the five wheels can take this activity in setListener.
 * onPicked is empty, so wheel values are read only when the dialog's OK button is pressed.
 */
class PlanEditActivity : BaseActivity(),
    PickerListener {
    private lateinit var binding: PlanEditBinding
    private var targetSignTwoText: TextView? = null
    private var unitText: TextView? = null
    private var okButton: Button? = null
    private var cancelButton: Button? = null
    private var nicknameDialog: CustomStyleDialog? = null
    private var nicknameEdit: EditText? = null
    /**
     * Holds the target value for type "1". It is set to 100 by setTargetType, then overwritten by
     * formatTarget or by the wheel digits.
     */
    private var cardTarget = 0
    /**
     * Holds the time target in seconds. For example, 3600 is shown as "01:00:00".
     */
    private var timeTarget = 0
    /**
     * Holds the distance target in meters, while the screen and the wheels work in whole
     * kilometers. For example, 10000 is shown as "10".
     */
    private var distanceTarget = 0
    /**
     * Holds the count target for type "4", which can be entered with up to four digits.
     */
    private var countTarget = 0
    /**
     * Maps a sport type and a numeric target key to a label, and a label back to its key. It comes
     * either from the parsed preference string or from the defaults built in refreshTargetOptions.
     */
    private var planOptionHelper: PageCache? = null
    /**
     * Holds KEY_PLAN_CREATE or KEY_PLAN_EDIT from the intent. It decides how the form is filled
     * and whether saveCloudPlan creates or updates.
     */
    private var openType = 0
    /**
     * Holds the raw plan-option string read from the "PLAN" preferences. An empty value forces
     * refreshTargetOptions to build the default labels.
     */
    private var planOption: String? = null
    private var sportTypeId = 3
    /**
     * Lists the target-kind labels shown on the fifth wheel of the target dialog. It is rebuilt on
     * every refreshTargetOptions call, and an empty list keeps that dialog from opening.
     */
    private val pickerLabels = ArrayList<String>()
    /**
     * Holds the plan being edited. Its fields are filled from the form on OK and are replaced by
     * the server's version after a successful save.
     */
    private var plan = RaceInfo()
    private var selfActivity: PlanEditActivity? = null
    private var targetDialog: CustomStyleDialog? = null
    private var titleText: TextView? = null
    private var targetPicker1: Custom_pickT? = null
    private var targetPicker2: Custom_pickT? = null
    private var targetPicker3: Custom_pickT? = null
    private var targetPicker4: Custom_pickT? = null
    private var targetPicker5: Custom_pickT? = null
    private var targetSignText: TextView? = null
    /**
     * Holds the view id of the row that opened the dialog now on screen. The shared dialog OK and
     * Cancel branches use it to tell which dialog they belong to.
     */
    private var activeDialogValueListener: Int = 0
    /**
     * Is set by the click handler just before a date picker opens, so the single dateSetListener
     * knows which date it is changing.
     */
    private var pickingStartDate = true

    /**
     * Both dates are normalised to midnight and must satisfy startDate <= endDate. They are only
     * set in the create and edit branches of loadPlanFromIntent.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    /**
     * Holds the target kind as a string code, "1" to "4". It matches the numeric keys used in
     * refreshTargetOptions (1 calorie, 2 time, 3 distance, 4 count).
     */
    private var targetType: String? = null

    companion object {
        /**
         * KEY_PLAN_TYPE carries 1002 to create a plan or 1001 to edit one. KEY_PLAN_CLOUD_ID names
         * the plan to load when editing.
         */
        const val KEY_PLAN_CLOUD_ID: String = "PLANID"
        const val KEY_PLAN_TYPE: String = "TYPE"
        const val KEY_PLAN_CREATE: Int = 1002
        const val KEY_PLAN_EDIT: Int = 1001
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated first, because every later step reads views from it.
        binding = PlanEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selfActivity = this

        // Sets a generic title that loadPlanFromIntent then replaces for both the create and edit
        // modes.
        showUserPlanHeader()
        loadPlanFromIntent()
        bindClickListeners()
    }

    /**
     * Any RESULT_OK is taken as a sport-type choice, whatever the request code. data must be
     * non-null, and a missing "id" extra keeps the current type.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectedSportType =
                data!!.getIntExtra("id", this.sportTypeId)
            this.sportTypeId = selectedSportType
            // Rebuilds the target labels and the icon for the newly chosen sport type.
            this.refreshTargetOptions()
        }
    }

    private fun loadPlanFromIntent() {
        val editPlanSetting =
            this.getSharedPreferences("PLAN", Context.MODE_PRIVATE)
        // The stored options are parsed only when the string is non-empty and contains "RET_OK".
        // Otherwise planOptionHelper stays null and refreshTargetOptions builds the defaults.
        this.planOption = editPlanSetting.getString("planOption", "")

        if (this.planOption != "" && this.planOption.toString().contains(
                "RET_OK",
                false
            )
        ) this.planOptionHelper =
            PlanParser().parsePlanOptions(this.planOption)


        val extras = intent.extras
        // Extras must be present. A missing KEY_PLAN_TYPE reads as 0, which matches neither branch
        // and leaves the form unfilled.
        this.openType = extras!!.getInt(KEY_PLAN_TYPE)
        if (this.openType == KEY_PLAN_CREATE) {
            binding.actionBar.titleView.text = getString(R.string.plan_new)
            val calendar = Calendar.getInstance()
            val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")
            // Setting the time to midnight makes the date checks in dateSetListener compare whole
            // days.
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0

            binding.textViewPlanStartDate.text = dateFormat.format(calendar.time)
            // The start date is cloned before calendar.add moves the same object one month ahead
            // for the end date.
            this.startDate = calendar.clone() as Calendar

            // The end date defaults to one month after today. Calendar clamps the day, so 31 Jan
            // gives 28 or 29 Feb.
            calendar.add(Calendar.MONTH, 1)
            binding.textViewPlanEndDate.text = dateFormat.format(calendar.time)
            this.endDate = calendar.clone() as Calendar

            // refreshTargetOptions has to run before setTargetType, which dereferences
            // planOptionHelper. Target type "3" then defaults the form to a 10 km distance.
            this.refreshTargetOptions()
            this.setTargetType("3")
        } else if (this.openType == KEY_PLAN_EDIT) {
            // The plan is looked up by the logged-in user's guid and the cloud id from the intent.
            this.plan = SportsDatabase.getInstance(this@PlanEditActivity)
                .getDao2().getPlan(LoginNewActivity.resolveUserGuid(), extras.getString(KEY_PLAN_CLOUD_ID))
            binding.actionBar.titleView.text = getString(R.string.plan_edit)
            val calendar = Calendar.getInstance()
            val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")
            val longParse = Date()
            // distanceInfo is read as epoch milliseconds for the start date, and region the same
            // way for the end date. The single Date and Calendar are reused, so each value is
            // cloned before the next is set.
            longParse.time = plan.distanceInfo.toLong()
            calendar.time = longParse
            this.startDate = calendar.clone() as Calendar

            binding.textViewPlanStartDate.text = dateFormat.format(calendar.time)
            longParse.time = plan.region.toLong()
            calendar.time = longParse
            this.endDate = calendar.clone() as Calendar

            binding.textViewPlanEndDate.text = dateFormat.format(calendar.time)
            // raceName holds the sport type id, venue holds the target type code, organizer holds
            // the target amount, and getEndTime() holds the plan name.
            this.sportTypeId = this.plan.raceName.toInt()
            this.refreshTargetOptions()
            // setTargetType first writes that type's default amount. formatTarget then overwrites
            // the field and the text with the stored amount, so this order matters.
            this.setTargetType(this.plan.venue)
            binding.textViewPlanTodo.text =
                this.formatTarget(this.plan.venue, this.plan.organizer.toInt())
            binding.textViewPlanName.text = this.plan.getEndTime()
        }
    }

    private fun showUserPlanHeader() {
        binding.actionBar.titleView.text = getString(R.string.user_plan)
        binding.actionBar.userPlanHeader.visibility = View.VISIBLE
    }

    private fun bindClickListeners() {
        binding.actionBar.userPlanHeader.setOnClickListener(clickListener)
        binding.layoutSportType.setOnClickListener(clickListener)
        binding.layoutPlanTarget.setOnClickListener(clickListener)
        binding.layoutPlanFinish.setOnClickListener(clickListener)
        binding.layoutPlanStartDate.setOnClickListener(clickListener)
        binding.layoutPlanEndDate.setOnClickListener(clickListener)
        binding.layoutPlanName.setOnClickListener(clickListener)
        binding.buttonOk.setOnClickListener(clickListener)
        binding.buttonCancel.setOnClickListener(clickListener)
    }

    /**
     * Serves both date pickers. The picked day is set to midnight before it is compared with the
     * other date, so choosing the same day for start and end is allowed.
     */
    private var dateSetListener = DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
        val mCalendar = Calendar.getInstance()
        mCalendar.set(Calendar.YEAR, year)
        mCalendar.set(Calendar.MONTH, monthOfYear)
        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        mCalendar[Calendar.HOUR_OF_DAY] = 0
        mCalendar[Calendar.MINUTE] = 0
        mCalendar[Calendar.SECOND] = 0
        mCalendar[Calendar.MILLISECOND] = 0
        val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")
        val selectedText = dateFormat.format(mCalendar.time)


        if (this.pickingStartDate) {
            // Rejects a start date after the end date and leaves the stored date unchanged. For
            // example, picking 2 Mar when the end is 1 Mar shows plan_date_error.
            if (mCalendar.time.time > this.endDate!!.time.time) {
                this.showErrorMessage(R.string.plan_date_error)
                return@OnDateSetListener
            }
            this.startDate = mCalendar.clone() as Calendar

            binding.textViewPlanStartDate.text = selectedText
        } else {
            // Rejects an end date that is before the start date.
            if (mCalendar.time.time < this.startDate!!.time.time) {
                this.showErrorMessage(R.string.plan_date_error)
                return@OnDateSetListener
            }
            this.endDate = mCalendar.clone() as Calendar

            binding.textViewPlanEndDate.text = selectedText
        }
    }


    /**
     * All taps arrive here, including the OK and Cancel buttons of both reusable dialogs. The
     * first if/else handles the header and the sport-type row; the second chain handles everything
     * else, so those two taps match nothing further.
     */
    val clickListener = View.OnClickListener { view ->
            if ((view.id == binding.actionBar.userPlanHeader.id)) {
                finish()
            } else if ((view.id == binding.layoutSportType.id)) {
                openSportTypePicker()
            }

            if ((view.id == binding.layoutPlanTarget.id) || (view.id == binding.layoutPlanFinish.id)) {
                showTargetDialog(view.id)
            } else if ((view.id == binding.layoutPlanStartDate.id)) {
                // Each picker opens on the currently stored date, which must already be set.
                pickingStartDate = true
                DatePickerDialog(
                    selfActivity!!,
                    dateSetListener,
                    startDate!![Calendar.YEAR],
                    startDate!![Calendar.MONTH],
                    startDate!![Calendar.DAY_OF_MONTH]
                ).show()
            } else if ((view.id == binding.layoutPlanEndDate.id)) {
                pickingStartDate = false
                DatePickerDialog(
                    selfActivity!!,
                    dateSetListener,
                    endDate!![Calendar.YEAR],
                    endDate!![Calendar.MONTH],
                    endDate!![Calendar.DAY_OF_MONTH]
                ).show()
            } else if ((view.id == binding.layoutPlanName.id)) {
                this.showNameDialog()
            } else if ((view.id == R.id.button_ok)) {
                // A failed connectivity check stops the save before any plan fields are changed.
                if (!AppUtils.IsHttpLinkable(false)) {
                    this.showErrorMessage(R.string.plan_create_plan_fail)
                    return@OnClickListener
                }
                // The name row must not be blank, because it is copied into the plan as its name.
                if (binding.textViewPlanName.text.toString() == "") {
                    this.showErrorMessage(R.string.plan_name_empty)
                    return@OnClickListener
                }
                // Dates are sent as "yyyy-MM-dd" strings, with the user guid in remark and the
                // name in endTime.
                val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                this.plan.setRemark(LoginNewActivity.resolveUserGuid())
                this.plan.setEndTime(binding.textViewPlanName.text.toString())
                this.plan.setRaceName(sportTypeId.toString())
                // The label shown in the target row is mapped back to its numeric key through
                // planOptionHelper, which must be non-null here.
                this.plan.setVenue(
                    this.planOptionHelper!!.findKey(
                        this.sportTypeId,
                        binding.textViewPlanTarget.text.toString()
                    ).toString()
                )
                this.plan.setDistanceInfo(df.format(this.startDate!!.time))
                this.plan.setRegion(df.format(this.endDate!!.time))
                this.plan.setNote("0")
                // The amount saved in organizer is taken from the field that matches the current
                // target type. For an unknown type, organizer keeps its previous value.
                if (this.targetType == "3") {
                    this.plan.setOrganizer(this.distanceTarget.toString())
                } else if (this.targetType == "1") {
                    this.plan.setOrganizer(this.cardTarget.toString())
                } else if (this.targetType == "4") {
                    this.plan.setOrganizer(this.countTarget.toString())
                } else if (this.targetType == "2") {
                    this.plan.setOrganizer(this.timeTarget.toString())
                }

                // Creation and update differ only in the flag passed to saveCloudPlan.
                if (this.openType == KEY_PLAN_CREATE) {
                    this.saveCloudPlan(this.plan, true)
                } else {
                    this.saveCloudPlan(this.plan, false)
                }
            } else if ((view.id == R.id.button_cancel)) {
                this.finish()
            } else if ((view.id == R.id.button_ok_dailog)) {
                // This is the target-kind dialog. setTargetType runs only when the chosen kind
                // differs, so the amount resets to that kind's default only on a real change.
                if (this.activeDialogValueListener == binding.layoutPlanTarget.id) {
                    if (this.targetType != planOptionHelper!!.findKey(
                            this.sportTypeId,
                            targetPicker5!!.getSelected()
                        )
                            .toString()
                    ) setTargetType(
                        planOptionHelper!!.findKey(
                            this.sportTypeId,
                            targetPicker5!!.getSelected()
                        )
                            .toString()
                    )

                    this.targetType = planOptionHelper!!.findKey(
                        this.sportTypeId,
                        targetPicker5!!.getSelected()
                    )
                        .toString()
                    binding.textViewPlanTarget.text = targetPicker5!!.getSelected()
                    this.targetDialog!!.dismiss()
                } else if (this.activeDialogValueListener == binding.layoutPlanFinish.id) {
                    // The five wheels are decimal digits: wheel 5 is units, then wheels 1 to 4 are
                    // tens through ten-thousands. For example, 4=0, 3=0, 2=1, 1=2, 5=5 gives 125.
                    if (this.targetType == "1") {
                        var cardRemaining =
                            floor(Integer.valueOf(this.targetPicker5!!.getSelected()).toDouble())
                                .toInt()
                        cardRemaining += (floor(Integer.valueOf(this.targetPicker1!!.getSelected()).toDouble()) * 10).toInt()
                        cardRemaining += (floor(Integer.valueOf(this.targetPicker2!!.getSelected()).toDouble()) * 100).toInt()
                        cardRemaining += (floor(Integer.valueOf(this.targetPicker3!!.getSelected()).toDouble()) * 1000).toInt()
                        cardRemaining += (floor(Integer.valueOf(this.targetPicker4!!.getSelected()).toDouble()) * 10000).toInt()
                        // A zero total is rejected and the dialog stays open. cardTarget is
                        // untouched, because the sum is built in a local variable.
                        if (cardRemaining == 0) {
                            this.showErrorMessage(R.string.plan_target_zero)
                            return@OnClickListener
                        }

                        binding.textViewPlanTodo.text = cardRemaining.toString()
                        this.cardTarget = cardRemaining
                    } else if (this.targetType == "2") {
                        // Wheel 1 is seconds, wheel 2 is minutes and wheel 3 is hours. For
                        // example, 30, 15 and 1 give 30 + 900 + 3600 = 4530, shown as "01:15:30".
                        val previousTime = this.timeTarget
                        this.timeTarget =
                            floor(Integer.valueOf(this.targetPicker1!!.getSelected()).toDouble())
                                .toInt() + (floor(Integer.valueOf(this.targetPicker2!!.getSelected()).toDouble()) * 60).toInt() + (floor(
                                Integer.valueOf(this.targetPicker3!!.getSelected()).toDouble()
                            ) * 60 * 60).toInt()
                        // timeTarget is assigned before the check, so a zero result restores the
                        // previous value before the error is shown.
                        if (this.timeTarget == 0) {
                            this.timeTarget = previousTime
                            this.showErrorMessage(R.string.plan_target_zero)
                            return@OnClickListener
                        }
                        val selectedText = String.format(
                            "%02d:%02d:%02d",
                            this.timeTarget / 3600,
                            this.timeTarget % 3600 / 60,
                            this.timeTarget % 60
                        )

                        binding.textViewPlanTodo.text = selectedText
                    } else if (this.targetType == "3") {
                        // distance target is kept in meters, the pickers select whole kilometers
                        val previousDistance = this.distanceTarget
                        // Each wheel is a kilometer digit multiplied into meters. For example,
                        // wheel 5 = 2 and wheel 1 = 4 give 2000 + 40000 = 42000 m, shown as "42".
                        this.distanceTarget =
                            Integer.valueOf(this.targetPicker5!!.getSelected()) * 1000
                        this.distanceTarget += Integer.valueOf(this.targetPicker1!!.getSelected()) * 10000
                        this.distanceTarget += Integer.valueOf(this.targetPicker2!!.getSelected()) * 100000
                        this.distanceTarget += Integer.valueOf(this.targetPicker3!!.getSelected()) * 1000000
                        this.distanceTarget += Integer.valueOf(
                            targetPicker4!!.getSelected()
                        ) * 10000000
                        if (this.distanceTarget == 0) {
                            this.distanceTarget = previousDistance
                            this.showErrorMessage(R.string.plan_target_zero)
                            return@OnClickListener
                        }

                        binding.textViewPlanTodo.text = (this.distanceTarget / 1000).toString()
                    } else if (this.targetType == "4") {
                        // Wheel 5 is units, and wheels 1 to 3 are tens to thousands. For example,
                        // 5, 2, 1, 0 gives 125.
                        val previousCount = this.countTarget
                        this.countTarget = Integer.valueOf(this.targetPicker5!!.getSelected())
                        this.countTarget += Integer.valueOf(this.targetPicker1!!.getSelected()) * 10
                        this.countTarget += Integer.valueOf(this.targetPicker2!!.getSelected()) * 100
                        this.countTarget += Integer.valueOf(this.targetPicker3!!.getSelected()) * 1000
                        if (this.countTarget == 0) {
                            this.countTarget = previousCount
                            this.showErrorMessage(R.string.plan_target_zero)
                            return@OnClickListener
                        }

                        binding.textViewPlanTodo.text = this.countTarget.toString()
                    }
                    this.targetDialog!!.dismiss()
                } else if (this.activeDialogValueListener == binding.layoutPlanName.id) {
                    // The name must be 1 to 20 characters. Either error keeps the name dialog
                    // open.
                    if (this.nicknameEdit!!.text.length > 20) {
                        this.showErrorMessage(R.string.plan_name_long)
                        return@OnClickListener
                    }
                    if (this.nicknameEdit!!.text.length == 0) {
                        this.showErrorMessage(R.string.plan_name_empty)
                        return@OnClickListener
                    }

                    binding.textViewPlanName.text = this.nicknameEdit!!.text.toString()
                    this.nicknameDialog!!.dismiss()
                }
            } else if ((view.id == R.id.button_cancel_dailog)) {
                // Both dialogs share the Cancel id, so the active row decides which one is
                // dismissed.
                if (this.activeDialogValueListener == binding.layoutPlanName.id) {
                    this.nicknameDialog!!.dismiss()
                } else {
                    this.targetDialog!!.dismiss()
                }
            }
        }

    /**
     * Left empty: wheel changes are not tracked, and the values are read only on OK.
     */
    override fun onPicked(id: Int, vararg p_string: String?) {
    }

    fun showNameDialog() {
        // Recording the name row here routes the shared OK and Cancel ids to the name branches.
        this.activeDialogValueListener = binding.layoutPlanName.id

        // The dialog is built once and reused. It overwrites the shared titleText, okButton and
        // cancelButton fields, which showTargetDialog also assigns.
        if (this.nicknameDialog == null) {
            this.nicknameDialog = CustomStyleDialog(this)
            this.nicknameDialog!!.setContentView(R.layout.dialog_nickname)
            val window = this.nicknameDialog!!.window
            val lp = window!!.attributes
            window.setGravity(Gravity.CENTER)
            val width = resources.getDimension(
                R.dimen.dialog_width
            ).toInt()
            lp.width = width
            window.attributes = lp
            this.titleText = this.nicknameDialog!!.findViewById(R.id.textView_title)
            this.nicknameEdit =
                this.nicknameDialog!!.findViewById(R.id.editText_nickname)
            this.nicknameEdit!!.clearComposingText()
            this.nicknameEdit!!.setHint(getString(R.string.plan_default_name))
            this.okButton = this.nicknameDialog!!.findViewById(R.id.button_ok_dailog)
            this.cancelButton = this.nicknameDialog!!.findViewById(R.id.button_cancel_dailog)
            val tx = nicknameDialog!!.findViewById<View>(R.id.textView_visitors)
            tx!!.visibility = View.GONE
            this.okButton!!.setOnClickListener(this.clickListener)
            this.cancelButton!!.setOnClickListener(this.clickListener)
            this.titleText!!.text = getString(R.string.plan_name)
            // The edit box is prefilled with the current name unless that name equals the default
            // plan_my_plan text, in which case it starts empty to show the hint.
            if (binding.textViewPlanName.text.toString() != getString(R.string.plan_my_plan)) this.nicknameEdit!!.setText(
                binding.textViewPlanName.text
            )
            else nicknameEdit!!.setText("")
        } else {
            if (binding.textViewPlanName.text.toString() != getString(R.string.plan_my_plan)) this.nicknameEdit!!.setText(
                binding.textViewPlanName.text
            )
            else nicknameEdit!!.setText("")
        }
        this.nicknameDialog!!.show()
    }


    //=======================================
    //		    cloud api
    //=======================================
    fun showErrorMessage(id: Int) {
        // Shows a message dialog with a single OK button whose listener is null, so the button
        // only closes the dialog.
        MaterialThemedDialog(this)
            .setMessage(id)
            .setPositiveButton(R.string.dialog_ok, null)
            .show()
    }

    fun saveCloudPlan(plan: RaceInfo, isCreate: Boolean) {
        // The save runs in lifecycleScope, with a progress message that depends on whether the
        // plan is being created or updated.
        lifecycleScope.launch {
            if (isCreate) {
                AppUtils.showProgressDialog(
                    this@PlanEditActivity, getString(
                        R.string.dialog_loading_add_plan
                    )
                )
            } else {
                AppUtils.showProgressDialog(
                    this@PlanEditActivity, getString(
                        R.string.dialog_loading_update_plan
                    )
                )
            }
            // The response is accepted only when checkStatusOrToast returns true. The activity
            // finishes only when the response also carries a plan.
            val response = ExerciseViewModel().saveExercise(plan, isCreate)
            if (this@PlanEditActivity.checkStatusOrToast(response)) {
                val apiPlan = response.dataObject
                if (apiPlan != null) {
                    // check and fix unnormal plan
                    val newPlan = PlanParser().parsePlans(apiPlan)[0]
                    val currentDate = Calendar.getInstance()
                    currentDate[Calendar.HOUR_OF_DAY] = 0
                    currentDate[Calendar.MINUTE] = 0
                    currentDate[Calendar.SECOND] = 0
                    currentDate[Calendar.MILLISECOND] = 0

                    // If today's midnight is past the plan's end (region read as milliseconds) and
                    // link >= status, note is set to "1". Every other case sets "0".
                    if (currentDate.time.time > newPlan.region.toLong()) {
                        if (newPlan.link.toInt() >= newPlan.status.toInt()) newPlan.setNote("1")
                        else newPlan.setNote("0")
                    } else newPlan.setNote("0")
                    this@PlanEditActivity.plan = newPlan

                    // The server's plan is written to the local database before RESULT_OK is
                    // returned to the caller.
                    SportsDatabase.getInstance(this@PlanEditActivity).getDao2()
                        .insert(this@PlanEditActivity.plan)
                    this@PlanEditActivity.setResult(RESULT_OK)
                    this@PlanEditActivity.finish()
                }
            }
            // The progress dialog is dismissed after the response is handled, whether or not it
            // was accepted.
            AppUtils.dismissProgressDialog()
        }
    }


    //=======================================
    //		    Text UI(target, total...)
    //=======================================
    private fun formatTarget(type: String, param: Int): String {
        // Stores param in the field for the given type, so later dialogs prefill from the loaded
        // value, and returns the display text. For example, type "2" with 4530 gives "01:15:30",
        // and type "3" with 42000 gives "42". An unknown type returns "".
        var ret = ""
        if (type.contentEquals("1")) {
            this.cardTarget = param
            ret = this.cardTarget.toString()
        } else if (type.contentEquals("2")) {
            this.timeTarget = param
            val second = this.timeTarget % 60
            val minute = this.timeTarget / 60 % 60
            val hour = this.timeTarget / 3600

            ret = String.format("%02d:%02d:%02d", hour, minute, second)
        } else if (type.contentEquals("3")) {
            this.distanceTarget = param
            if (this.distanceTarget % 1000 == 0) ret =
                (this.distanceTarget / 1000).toString()
            else {
                val km = (floor(this.distanceTarget / 1000.0 * 10) / 10)
                ret = String.format(km.toString(), "%.1f")
            }
        } else if (type.contentEquals("4")) {
            this.countTarget = param
            ret = this.countTarget.toString()
        }
        return ret
    }

    fun setTargetType(targetStr: String) {
        // Sets the target row label and unit, and resets the amount to that type's default: 100,
        // 3600 s, 10000 m, or 10. An unknown code only updates targetType.
        this.targetType = targetStr
        if (targetStr == "1") {
            binding.textViewPlanTarget.text = this.planOptionHelper!!.getEntry(
                this.sportTypeId,
                targetStr.toInt()
            )
            binding.textViewPlanTodo.text = "100"
            binding.textViewPlanUnit.text = getString(R.string.tv_card)
            this.cardTarget = 100
        } else if (targetStr == "2") {
            binding.textViewPlanTarget.text = this.planOptionHelper!!.getEntry(
                this.sportTypeId,
                targetStr.toInt()
            )
            binding.textViewPlanTodo.text = "01:00:00"
            binding.textViewPlanUnit.text = ""
            this.timeTarget = 3600
        } else if (targetStr == "3") {
            binding.textViewPlanTarget.text = this.planOptionHelper!!.getEntry(
                this.sportTypeId,
                targetStr.toInt()
            )
            binding.textViewPlanTodo.text = "10"
            binding.textViewPlanUnit.text = getString(R.string.tv_kilometer)
            this.distanceTarget = 10000
        } else if (targetStr == "4") {
            binding.textViewPlanTarget.text = this.planOptionHelper!!.getEntry(
                this.sportTypeId,
                targetStr.toInt()
            )
            binding.textViewPlanTodo.text = "10"
            binding.textViewPlanUnit.text = getString(R.string.tv_count)
            this.countTarget = 10
        }
    }


    //=======================================
    //		  Picker Dialog
    //=======================================
    fun showTargetDialog(id: Int) {
        // The dialog and its views are created on first use and then reused. The window size is
        // set again on every show: screen width minus 100, by half the screen height.
        if (this.targetDialog == null) {
            this.targetDialog = CustomStyleDialog(this)
            this.targetDialog!!.setContentView(R.layout.dialog_challenge_ui)
            this.targetPicker1 =
                this.targetDialog!!.findViewById(R.id.custompick1)
            this.targetPicker2 =
                this.targetDialog!!.findViewById(R.id.custompick2)
            this.targetPicker3 =
                this.targetDialog!!.findViewById(R.id.custompick3)
            this.targetPicker4 =
                this.targetDialog!!.findViewById(R.id.custompick4)
            this.targetPicker5 =
                this.targetDialog!!.findViewById(R.id.custompick5)

            this.targetSignText =
                this.targetDialog!!.findViewById(R.id.textView_Target_sign)
            this.targetSignTwoText =
                this.targetDialog!!.findViewById(R.id.textView_Target_sign_2)
            this.unitText = this.targetDialog!!.findViewById(R.id.textView_Target_Unit)
            this.titleText = this.targetDialog!!.findViewById(R.id.textView_title)

            this.okButton = this.targetDialog!!.findViewById(R.id.button_ok_dailog)
            this.cancelButton =
                this.targetDialog!!.findViewById(R.id.button_cancel_dailog)

            this.targetPicker1!!.setListener(this)
            this.targetPicker2!!.setListener(this)
            this.targetPicker3!!.setListener(this)
            this.targetPicker4!!.setListener(this)
            this.targetPicker5!!.setListener(this)

            this.okButton!!.setOnClickListener(this.clickListener)
            this.cancelButton!!.setOnClickListener(this.clickListener)


            val unit = getString(R.string.tv_kilometer)
            this.unitText!!.text = unit
        }

        val dialogWindow = this.targetDialog!!.window
        val p = dialogWindow!!.attributes

        dialogWindow.setGravity(Gravity.CENTER)

        p.width = AppSettings.getScreenWidth() - 100
        p.height = AppSettings.getScreenHeight() / 2
        dialogWindow.attributes = p

        if (id == binding.layoutPlanTarget.id) {
            // With no labels, the method returns before activeDialogValueListener is set, so
            // nothing is shown.
            if (this.pickerLabels.size == 0) return
            this.activeDialogValueListener = id

            this.targetPicker1!!.visibility = View.GONE
            this.targetPicker2!!.visibility = View.GONE
            this.targetPicker3!!.visibility = View.GONE
            this.targetPicker4!!.visibility = View.GONE
            this.targetPicker5!!.visibility = View.VISIBLE

            this.targetSignText!!.visibility = View.GONE
            this.targetSignTwoText!!.visibility = View.GONE
            this.unitText!!.visibility = View.GONE

            // Only wheel 5 is visible in this mode. It lists the labels and starts on the one
            // currently shown in the target row.
            this.targetPicker5!!.setItems(this.pickerLabels)
            this.targetPicker5!!.setSelected(binding.textViewPlanTarget.text.toString())
            this.targetPicker5!!.layoutItems()
            this.targetPicker5!!.setTextScale(0.8f)
            this.titleText!!.text = getString(
                R.string.plan_target
            )
        } else if (id == binding.layoutPlanFinish.id) {
            this.activeDialogValueListener = id
            this.titleText!!.text = getString(
                R.string.plan_todo
            )

            // In amount mode, the visible wheels and their starting digits depend on targetType.
            // Each wheel is preset from the current field, so reopening the dialog shows the saved
            // value.
            if (this.targetType == "1") {
                this.targetPicker1!!.visibility = View.VISIBLE
                this.targetPicker2!!.visibility = View.VISIBLE
                this.targetPicker3!!.visibility = View.VISIBLE
                this.targetPicker4!!.visibility = View.VISIBLE
                this.targetPicker5!!.visibility = View.VISIBLE

                this.targetSignText!!.visibility = View.GONE
                this.targetSignTwoText!!.visibility = View.GONE
                this.unitText!!.visibility = View.VISIBLE
                this.unitText!!.text = "\u5361"
                // Each digit wheel is given the bounds 9 and 0.
                this.targetPicker4!!.setRange(9, 0)
                this.targetPicker1!!.setRange(9, 0)
                this.targetPicker2!!.setRange(9, 0)
                this.targetPicker3!!.setRange(9, 0)
                this.targetPicker5!!.setRange(9, 0)

                // Digit split of cardTarget: for 125, wheels 5, 1 and 2 get 5, 2 and 1, and wheels
                // 3 and 4 get 0.
                this.targetPicker5!!.setSelectedValue(this.cardTarget % 10)
                this.targetPicker1!!.setSelectedValue((this.cardTarget / 10) % 10)
                this.targetPicker2!!.setSelectedValue((this.cardTarget / 100) % 10)
                this.targetPicker3!!.setSelectedValue((this.cardTarget / 1000) % 10)
                this.targetPicker4!!.setSelectedValue((this.cardTarget / 10000) % 10)
                this.targetPicker1!!.layoutItems()
                this.targetPicker2!!.layoutItems()
                this.targetPicker3!!.layoutItems()
                this.targetPicker4!!.layoutItems()
                this.targetPicker5!!.layoutItems()
                this.targetPicker5!!.setTextScale(1.0f)
                unitText!!.setTextSize(18f)
            } else if (this.targetType == "2") {
                this.targetPicker1!!.visibility = View.VISIBLE
                this.targetPicker2!!.visibility = View.VISIBLE
                this.targetPicker3!!.visibility = View.VISIBLE
                this.targetPicker4!!.visibility = View.GONE
                this.targetPicker5!!.visibility = View.GONE
                this.unitText!!.visibility = View.VISIBLE
                this.targetSignText!!.visibility = View.VISIBLE
                this.targetSignTwoText!!.visibility = View.VISIBLE
                this.unitText!!.text = getString(R.string.second)
                this.targetSignTwoText!!.text = getString(R.string.hour)
                this.targetSignText!!.text = getString(R.string.minute)
                // The seconds and minutes wheels get the bounds 59 and 0, and the hours wheel gets
                // 100 and 0.
                this.targetPicker1!!.setRange(59, 0)
                this.targetPicker2!!.setRange(59, 0)
                this.targetPicker3!!.setRange(100, 0)

                // For 4530 s, the wheels start at 30 s, 15 min and 1 h.
                this.targetPicker1!!.setSelectedValue(this.timeTarget % 60)
                this.targetPicker2!!.setSelectedValue((this.timeTarget / 60) % 60)
                this.targetPicker3!!.setSelectedValue(this.timeTarget / 3600)
                this.targetPicker1!!.layoutItems()
                this.targetPicker2!!.layoutItems()
                this.targetPicker3!!.layoutItems()
                targetSignText!!.setTextSize(18f)
                targetSignTwoText!!.setTextSize(18f)
                unitText!!.setTextSize(18f)
            } else if (this.targetType == "3") {
                this.targetPicker1!!.visibility = View.VISIBLE
                this.targetPicker2!!.visibility = View.VISIBLE
                this.targetPicker3!!.visibility = View.VISIBLE
                this.targetPicker4!!.visibility = View.VISIBLE
                this.targetPicker5!!.visibility = View.VISIBLE
                this.unitText!!.visibility = View.VISIBLE
                this.targetSignText!!.visibility = View.GONE
                this.targetSignTwoText!!.visibility = View.GONE
                this.unitText!!.text = getString(R.string.tv_kilometer)

                this.targetPicker4!!.setRange(9, 0)
                this.targetPicker1!!.setRange(9, 0)
                this.targetPicker2!!.setRange(9, 0)
                this.targetPicker3!!.setRange(9, 0)
                this.targetPicker5!!.setRange(9, 0)

                // Meters are turned into whole kilometers by integer division. For example, 42500
                // m gives 42, so the wheels show 2 and 4, and OK then stores 42000.
                val km = this.distanceTarget / 1000
                this.targetPicker5!!.setSelectedValue(km % 10)
                this.targetPicker1!!.setSelectedValue((km / 10) % 10)
                this.targetPicker2!!.setSelectedValue((km / 100) % 10)
                this.targetPicker3!!.setSelectedValue((km / 1000) % 10)
                // The top wheel takes km / 10000 without % 10, so it holds everything above the
                // thousands digit.
                this.targetPicker4!!.setSelectedValue(km / 10000)
                this.targetPicker5!!.layoutItems()
                this.targetPicker1!!.layoutItems()
                this.targetPicker2!!.layoutItems()
                this.targetPicker3!!.layoutItems()
                this.targetPicker4!!.layoutItems()
                this.targetPicker5!!.setTextScale(1.0f)
                unitText!!.setTextSize(18f)
            } else if (this.targetType == "4") {
                this.targetPicker5!!.visibility = View.VISIBLE
                this.targetPicker1!!.visibility = View.VISIBLE
                this.targetPicker2!!.visibility = View.VISIBLE
                this.targetPicker3!!.visibility = View.VISIBLE
                this.targetPicker4!!.visibility = View.GONE
                this.unitText!!.visibility = View.VISIBLE
                this.targetSignText!!.visibility = View.GONE
                this.targetSignTwoText!!.visibility = View.GONE
                this.unitText!!.text = getString(R.string.tv_count)
                this.targetPicker5!!.setRange(9, 0)
                this.targetPicker1!!.setRange(9, 0)
                this.targetPicker2!!.setRange(9, 0)
                this.targetPicker3!!.setRange(9, 0)

                // For a count of 125, wheels 5, 1 and 2 start at 5, 2 and 1, and wheel 3 starts at
                // 0.
                this.targetPicker5!!.setSelectedValue(this.countTarget % 10)
                this.targetPicker1!!.setSelectedValue((this.countTarget / 10) % 10)
                this.targetPicker2!!.setSelectedValue((this.countTarget / 100) % 10)
                this.targetPicker3!!.setSelectedValue((this.countTarget / 1000) % 10)
                this.targetPicker5!!.layoutItems()
                this.targetPicker1!!.layoutItems()
                this.targetPicker2!!.layoutItems()
                this.targetPicker3!!.layoutItems()
                this.targetPicker5!!.setTextScale(1.0f)
            }
        }
        this.targetDialog!!.show()
    }

    //=======================================
    //		SportType Picker
    //=======================================
    fun openSportTypePicker() {
        // Passes the current sport type id under the "sport type name" extra with request code 0.
        // The chosen id comes back in onActivityResult.
        val sportTypePickerIntent = Intent()
        sportTypePickerIntent.setClass(this, SportTypeActivity::class.java)
        sportTypePickerIntent.putExtra("sport type name", this.sportTypeId)
        startActivityForResult(sportTypePickerIntent, 0)
    }

    fun refreshTargetOptions() {
        // The sport type id is resolved to a name through the database helper, and the same name
        // selects the icon resource.
        val dbh = MySportsApplication.getOrCreate().getDatabaseHelper()
        val record = dbh.indexOfId(this.sportTypeId)
        val SportTypeName = dbh.nameAt(record)
        binding.imageViewIcon.setBackgroundResource(MySportsApplication.getOrCreate().getDatabaseHelper().nameToIconId(SportTypeName))
        binding.textViewSportType.text = SportTypeName
        // The label list is rebuilt from scratch on every call, including when only the sport type
        // changed.
        this.pickerLabels.clear()

        // These keys must match the target type codes "1", "2" and "4" used elsewhere. Distance
        // uses the literal 3 below.
        val TIME = 2
        val CALORIE = 1
        val SPEED = 4


        // This branch applies when a helper exists and planOption is non-empty, which also covers
        // a helper built by the else branch on an earlier call. Only non-empty entries for keys 1
        // to 4 become labels.
        if (this.planOptionHelper != null && this.planOption != "") {
            for (i in 1..4) {
                if (planOptionHelper!!.getEntry(this.sportTypeId, i) != "") {
                    this.pickerLabels.add(
                        planOptionHelper!!.getEntry(
                            sportTypeId,
                            i
                        )
                    )
                } else if (binding.textViewPlanTarget.text == getString(R.string.plan_target_distance)) {
                    this.targetPicker1?.let { targetPicker ->
                        targetPicker.setItems(this.pickerLabels)
                        targetPicker.setSelected(pickerLabels["1".toInt() - 1])
                        targetPicker.layoutItems()
                    }
                    this.setTargetType("1")
                }
            }
            // targetPicker1 is null until the target dialog is first built, so these wheel updates
            // are skipped before then.
            this.targetPicker1?.apply {
                setItems(pickerLabels)
                layoutItems()
            }

        } else {
            // A fresh PageCache is built with one page for the current sport type. Its keys and
            // labels match the picker list below.
            this.planOptionHelper = PageCache()

            // only these sport types offer a distance target
            val sportType = this.sportTypeId
            // Sport type ids 3, 7, 8, 9, 10, 11, 13 and 21 get four labels that include distance.
            // Every other id gets three labels, keyed 1, 2 and 4.
            if (sportType != 11 && sportType != 10 && sportType != 13 && sportType != 8
                && sportType != 7 && sportType != 9 && sportType != 3 && sportType != 21
            ) {
                this.pickerLabels.clear()
                this.pickerLabels.add(
                    getString(R.string.plan_target_calorie)
                )
                this.pickerLabels.add(
                    getString(R.string.plan_target_time)
                )
                this.pickerLabels.add(
                    getString(R.string.plan_target_count)
                )
                this.planOptionHelper!!.addPage(this.sportTypeId)
                this.planOptionHelper!!.getPage()
                    .put(CALORIE, getString(R.string.plan_target_calorie))
                this.planOptionHelper!!.getPage().put(TIME, getString(R.string.plan_target_time))
                this.planOptionHelper!!.getPage().put(SPEED, getString(R.string.plan_target_count))

                // A sport type without a distance option cannot keep a distance target, so the
                // target falls back to type "1" with its default amount.
                if (binding.textViewPlanTarget.text == getString(R.string.plan_target_distance)) {
                    this.targetPicker1?.also { targetPicker ->
                        targetPicker.setItems(this.pickerLabels)
                        targetPicker.setSelected(pickerLabels["1".toInt() - 1])
                        targetPicker.layoutItems()
                    }
                    this.setTargetType("1")
                }
            } else {
                this.pickerLabels.clear()
                this.pickerLabels.add(
                    getString(R.string.plan_target_calorie)
                )
                this.pickerLabels.add(
                    getString(R.string.plan_target_time)
                )
                this.pickerLabels.add(
                    getString(R.string.plan_target_distance)
                )
                this.pickerLabels.add(
                    getString(R.string.plan_target_count)
                )
                this.planOptionHelper!!.addPage(this.sportTypeId)
                this.planOptionHelper!!.getPage()
                    .put(CALORIE, getString(R.string.plan_target_calorie))
                this.planOptionHelper!!.getPage()
                    .put(TIME, getString(R.string.plan_target_time))
                this.planOptionHelper!!.getPage()
                    .put(3, getString(R.string.plan_target_distance))
                this.planOptionHelper!!.getPage()
                    .put(SPEED, getString(R.string.plan_target_count))
                this.targetPicker1?.also { targetPicker ->
                    targetPicker.setItems(this.pickerLabels)
                    targetPicker.layoutItems()
                }
            }
        }
    }
}
