/*
 * Shows one saved plan's details and lets the user edit or delete it. onCreate wires the buttons,
 * reads stored plan options and the plan id, loads the plan row from the local database and fills
 * the text views and progress circle from it. Editing opens PlanEditActivity with request code
 * 1001; an OK result for that code reloads the row and redraws. Deleting asks for confirmation,
 * checks the network, sends the plan through ExerciseViewModel, and on success removes the local
 * row. Back, leaving after a delete and the back key all set RESULT_OK.
 */
package com.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.PlanDetailBinding
import app.dialog.MaterialThemedDialog
import app.model2.PageCache
import app.model2.RaceInfo
import app.ui.viewmodel.ExerciseViewModel
import app.util2.AppUtils
import api.PlanParser
import com.BaseActivity
import com.MySportsApplication
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import kotlin.math.floor

class PlanDetailActivity : BaseActivity() {

    private lateinit var binding: PlanDetailBinding
    private var planId : String? = null
    private var planOption : PageCache? = null
    private var plan: RaceInfo? = null
    /**
     * The back, edit and delete buttons all share this listener, which passes the clicked view's
     * id to handleClick.
     */
    private val clickListener = View.OnClickListener { v ->
        handleClick(this, v.id)
    }

    companion object {
         /**
          * Edit passes the plan's startTime as "PLANID", which is the same key deletePlan uses to
          * remove the local row. Unlisted ids are ignored.
          */
         fun handleClick(activity: PlanDetailActivity, id: Int) {
            when (id) {
                R.id.editBtn -> {
                    val extras = Bundle()
                    val intent = Intent()
                    extras.putInt("TYPE", PlanEditActivity.KEY_PLAN_EDIT)
                    extras.putString("PLANID", activity.plan!!.startTime)
                    intent.setClass(activity, PlanEditActivity::class.java)
                    intent.putExtras(extras)
                    // 1001 is the request code that onActivityResult checks before it reloads the
                    // plan.
                    activity.startActivityForResult(intent, 1001)
                }
                R.id.deleteBtn -> {
                    activity.showDeleteConfirm()
                }
                R.id.imageButton_back -> {
                    activity.setResult(android.app.Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }

         /**
          * The dialog and button arguments are not used. Without a network, only a message dialog
          * is shown and the plan is kept.
          */
         fun onDeleteConfirmed(
            activity: PlanDetailActivity,
            di: DialogInterface,
            w: Int
        ) {
            if (AppUtils.checkNetwork(false)){
                activity.deletePlan(activity.plan)
            }else{
                MaterialThemedDialog(activity)
                    .setMessage(activity.getString(R.string.err_no_network2))
                    .setPositiveButton(activity.getString(R.string.dialog_ok), null)
                    .show()
            }
        }
     }

    private fun loadPlan() {
        val database = SportsDatabase.getInstance(this)
        plan=database.getDao2().getPlan(LoginNewActivity.resolveUserGuid(), planId)
    }

    private fun loadArguments() {
        val planOption_prefs = getSharedPreferences("PLAN", Context.MODE_PRIVATE)
        // Options are parsed only when the stored text contains "RET_OK". Otherwise planOption
        // stays null, and refreshUi leaves out the venue name.
        var planOptionData  =  planOption_prefs.getString("planOption","") ?: ""
        if (planOptionData != "" && planOptionData.contains("RET_OK")){
            val parser = PlanParser()
            planOption = parser.parsePlanOptions(planOptionData)
        }
        // planId is the id that loadPlan passes to the DAO, so loadArguments must run before
        // loadPlan.
        val findExtras = intent.extras!!
        planId  = findExtras.getString("plan_id")
    }

    private fun setupListeners() {
        binding.header.backButton.visibility = View.VISIBLE
        binding.header.backButton.setOnClickListener(clickListener)
        binding.content.contentLayout.isClickable = false
        binding.editBtn.setOnClickListener(clickListener)
        binding.deleteBtn.setOnClickListener(clickListener)
        binding.content.detailLayout.visibility = View.VISIBLE
        binding.content.behindLayout.visibility = View.VISIBLE
    }

    /**
     * The parameter is what goes to updateExercise, but the local delete uses the activity's own
     * plan field. The progress dialog is dismissed whether or not checkStatusOrToast accepts the
     * response.
     */
    fun deletePlan(plan: RaceInfo?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@PlanDetailActivity, getString(R.string.dialog_loading_delete_plan))
            val viewModel = ExerciseViewModel()
            val response = viewModel.updateExercise(plan )
            if (checkStatusOrToast(response)) {
                val database = SportsDatabase.getInstance(this@PlanDetailActivity)
                database.getDao2().deleteByUserAndId(LoginNewActivity.resolveUserGuid(), this@PlanDetailActivity.plan!!.startTime)
                this@PlanDetailActivity.setResult(android.app.Activity.RESULT_OK)
                finish()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun showDeleteConfirm() {
        MaterialThemedDialog(this)
            .setMessage(getString(R.string.plan_confirm_delete))
            .setPositiveButton(getString(R.string.dialog_ok)) { diail, which -> onDeleteConfirmed(this,diail, which) }
            .setNegativeButton(getString(R.string.btn_cancel), null)
            .show()

    }

    /**
     * s holds epoch milliseconds as text and is read in the device's default time zone. Month gets
     * +1 because Calendar months start at 0.
     */
    fun formatDate(s: String):String{
        val calendar = Calendar.getInstance()
        val date = Date()
        date.setTime(s.toLong())
        calendar.setTime(date)
        return "%04d/%02d/%02d".format(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Every event goes to the superclass first, and true is returned for all of them. On back
     * key-down, RESULT_OK is set before the back handling closes the screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN){
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                this@PlanDetailActivity.setResult(android.app.Activity.RESULT_OK)
            }
        }
        return true
    }

    // Type "2" is a duration in seconds shown as hh:mm:ss, type "3" a distance in metres shown in kilometres
    fun formatValue(type: String, count: Int): String {
        // Example for type "2": 3725 gives 5 seconds, 62 % 60 = 2 minutes and 1 hour, so
        // "01:02:05". Example for type "3": 2560 becomes 25.6, floors to 25 and divides to 2.5, so
        // it truncates rather than rounds. 2000 prints "2" with no decimal. Unknown types return
        // an empty string.
        when (type) {
            "1" -> return count.toString()
            "2" -> {
                val seond = count % 60
                val minute = count / 60 % 60
                val hour = count / 3600
                return "%02d:%02d:%02d".format(hour, minute, seond)
            }
            "3" -> {
                if (count % 1000 == 0){
                    return (count/1000).toString()
                }else{
                    return "%.1f".format(floor(count / 1000.0 * 10) / 10)
                }
            }
            "4" -> return count.toString()
            else -> return ""
        }
    }

    /**
     * Type "2" gets no unit because its hh:mm:ss text stands alone. Any other unlisted type also
     * gets an empty string.
     */
    fun unitLabel(local: String):String{
        when (local) {
            "1" -> return getString(R.string.tv_card)
            "3" -> return getString(R.string.tv_kilometer)
            "4" -> return getString(R.string.tv_count)
            else -> return ""
        }
    }

    /**
     * Call this only after loadPlan has set plan. A note of "0" marks the plan as ongoing: it
     * picks the ongoing title and shows the behind row.
     */
    fun refreshUi(){
        val raceInfo = plan!!
        if (raceInfo.note == "0"){
            binding.header.titleText.text = getString(R.string.plan_ongoing_detail)
        }else{
            binding.header.titleText.text = getString(R.string.plan_finish_detail)
        }
        // raceName is parsed as an integer id, turned into an index by the database helper, and
        // then into a display name.
        val raceClass = MySportsApplication.getInstance().getDatabaseHelper().nameAt(MySportsApplication.getInstance().getDatabaseHelper().indexOfId(raceInfo.raceName.toInt()))
        var venueName: String? = null
        if (planOption != null) {
            // venue is used twice here: as the second key for the option entry, and as the value
            // type for formatValue and unitLabel.
            venueName = planOption!!.getEntry(raceInfo.raceName.toInt(), raceInfo.venue.toInt())
        }

        // Share of the plan's days that have passed
        val rate = (raceInfo.link.toFloat() / raceInfo.status.toFloat())

        // How far the actual progress lags behind the expected progress
        val curTmp = (raceInfo.organizer.toInt() * rate).toInt()
        // Example: organizer 100, link 3 and status 10 give rate 0.3 and an expected 30. With
        // imageUrl 20 the lag is 10. With imageUrl 40 it would be -10, which is clamped to 0.
        var cur = (curTmp - raceInfo.imageUrl.toInt())
        if (cur < 0)  cur = 0

        binding.content.nameText.text = raceInfo.endTime
        binding.content.dateText.text = formatDate(raceInfo.distanceInfo)+"~"+formatDate(raceInfo.region)
        // The target line joins the class name, the optional venue name, the formatted organizer
        // value and its unit.
        binding.content.targetText.text = getString(R.string.plan_todo) + raceClass + (venueName ?: "") + formatValue(raceInfo.venue, raceInfo.organizer.toInt()) + unitLabel(raceInfo.venue)
        binding.content.currentText.text = getString(R.string.plan_current) + formatValue(raceInfo.venue, raceInfo.imageUrl.toInt())  + unitLabel(raceInfo.venue)
        if(raceInfo.note == "0") {
            binding.content.behindLayout.visibility = View.VISIBLE
            binding.content.behindText.text = getString(R.string.plan_behind) + formatValue(raceInfo.venue, cur)  + unitLabel(raceInfo.venue)
        } else {
            // INVISIBLE keeps the row's space, so the layout does not shift for finished plans.
            binding.content.behindLayout.visibility = View.INVISIBLE
        }

        // The circle gets the current and target amounts, then the link/status pair for its
        // progress ratio.
        binding.content.sportCircle.setValue(raceInfo.imageUrl.toFloat(),raceInfo.organizer.toFloat())
        binding.content.sportCircle.setProgressRatio(raceInfo.link.toFloat(),raceInfo.status.toFloat())

        binding.content.sportCircle.setFormat(raceInfo.venue,unitLabel(raceInfo.venue))
        binding.content.sportCircle.setPlanFinish(raceInfo.note)
    }


    /**
     * Results with other request codes, and results that are not OK, leave the shown plan
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == 1001) {
                loadPlan()
                refreshUi()
            }
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = PlanDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This order matters: loadPlan needs the planId set by loadArguments, and refreshUi needs
        // the plan set by loadPlan.
        setupListeners()
        loadArguments()
        loadPlan()
        refreshUi()
    }
}
