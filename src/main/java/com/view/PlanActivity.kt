/*
 * Shows the user's plans from the local SportsDatabase in a RecyclerView and refreshes them from
 * the network when the screen opens. onCreate sets the shared instance, builds the list and starts
 * two coroutines. One stores plan options in the "PLAN" preferences, and the other replaces the
 * plans table with parsed plans marked pass or fail. Meanwhile the screen at once shows what the
 * database already holds. Both the add button and the start button open PlanEditActivity with
 * KEY_PLAN_CREATE under request code 1002, and any RESULT_OK reply reloads the list from the
 * database.
 */
package com.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.PlanParser
import app.adapter.PlanAdapter
import app.binding.PlanActivityBinding
import app.dialog.MaterialThemedDialog
import app.model2.RaceInfo
import app.ui.viewmodel.ExerciseViewModel
import app.util2.AnalyticsLogger
import app.util2.AppUtils
import com.BaseActivity
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch
import java.util.Calendar

class PlanActivity : BaseActivity() {
    private lateinit var binding: PlanActivityBinding
    private var planAdapter: PlanAdapter? = null

    /**
     * Replaced by a new list read from the database on each refresh. The adapter was built with
     * the first list, so later lists reach it only through updatePlans.
     */
    var planList = ArrayList<RaceInfo>()

    private val backClickListener = View.OnClickListener { view -> onBackClick(view) }
    private val addPlanClickListener = View.OnClickListener { view -> openAddPlan(view) }
    private val editPlanClickListener = View.OnClickListener { view -> openEditPlan(view) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlanActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set before setupViews so that openEditPlan, which uses instance!! as its context, has a
        // value.
        instance = this

        setupViews()
        loadPlans()
        // Shows stored plans at once, because the launches in loadPlans return before their
        // network calls finish. fetchPlanList calls refreshPlanList again after saving.
        refreshPlanList()
    }

    private fun setupViews() {
        binding.actionBar.titleText.text = this.getString(R.string.user_plan)

        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backClickListener)

        binding.actionBar.rightButton.visibility = View.VISIBLE
        binding.actionBar.rightButton.setOnClickListener(addPlanClickListener)
        binding.startBtn.setOnClickListener(editPlanClickListener)

        binding.rvPlan.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        planAdapter = PlanAdapter(this, planList)
        binding.rvPlan.adapter = planAdapter
    }

    private fun onBackClick(view: View) {
        this.finish()
    }

    fun openAddPlan(view: View) {
        val bundle = Bundle()
        val intent = Intent()
        bundle.putInt("TYPE", PlanEditActivity.KEY_PLAN_CREATE)
        intent.putExtras(bundle)
        intent.setClass(this, PlanEditActivity::class.java)
        startActivityForResult(intent, 1002)
    }

    /**
     * Sends the same TYPE as openAddPlan, so both buttons open the editor in create mode.
     */
    fun openEditPlan(view: View) {
        val bundle = Bundle()
        val intent = Intent()
        bundle.putInt("TYPE", PlanEditActivity.KEY_PLAN_CREATE)
        intent.putExtras(bundle)
        intent.setClass(instance!!, PlanEditActivity::class.java)
        startActivityForResult(intent, 1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child activity returning RESULT_OK reloads the
        // list from the database.
        if (resultCode == RESULT_OK) {
            refreshPlanList()
        }
    }

    private fun loadPlans() {
        if (AppUtils.checkNetwork(false)) {
            fetchPlanOptions()
            fetchPlanList()
        } else {
            // Without a network neither fetch runs, and the list shows only what the database
            // already holds.
            showErrorDialog(R.string.plan_no_network)
        }
    }

    private fun fetchPlanOptions() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@PlanActivity, resources.getString(R.string.friend_search_3))
            val exerciseModel = ExerciseViewModel()
            // The payload is stored as its toString() text. If data is null, putString with null
            // removes the planOption key.
            val response = exerciseModel.loadExercises()

            // 0. save plan options to preferences
            if (checkStatusOrToast(response)) {
                // commit() writes synchronously; the value is stored only when checkStatusOrToast
                // passes.
                getSharedPreferences("PLAN", Context.MODE_PRIVATE).edit()
                    .putString("planOption", response.data?.toString()).commit()
            }

            // Runs whether or not the check passed, closing the progress dialog shown at the
            // start.
            AppUtils.dismissProgressDialog()
        }
    }

    private fun fetchPlanList() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@PlanActivity, resources.getString(R.string.friend_search_3))
            val exerciseModel = ExerciseViewModel()
            // When the response passes, its dataObject is parsed into plans. A null dataObject
            // skips parsing, saving and reloading.
            val response = exerciseModel.clearExercises()

            if (checkStatusOrToast(response)) {
                response.dataObject?.let {
                    // 1. parse
                    val plans = PlanParser().parsePlans(it)

                    // 2. mark each plan as passed or failed
                    val calendar = Calendar.getInstance()
                    // Truncates now to local midnight today, so a plan counts as past only if its
                    // region, read as epoch milliseconds, is before today began.
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    for (i in plans.indices) {
                        if (calendar.time.time > plans[i].region.toLong()) {
                            // Example: with region before today's midnight, link "5" and status
                            // "3", 5 >= 3 sets note "1". Link "2", or a region from today onward,
                            // sets note "0". A non-numeric region, link or status throws
                            // NumberFormatException.
                            if (plans[i].link.toInt() >= plans[i].status.toInt()) {
                                // pass
                                plans[i].note = "1"
                                continue
                            }
                        }
                        // fail
                        plans[i].note = "0"
                    }

                    // 3. save to db
                    SportsDatabase.getInstance(this@PlanActivity).getDao2().deleteAll()
                    // Calling deleteAll before insertAll leaves the table holding exactly the
                    // newly parsed plans, with none kept from earlier fetches.
                    SportsDatabase.getInstance(this@PlanActivity).getDao2().insertAll(plans)

                    // 4. reload view
                    refreshPlanList()
                }
            }

            AppUtils.dismissProgressDialog()
        }
    }

    private fun showErrorDialog(ret_id: Int) {
        MaterialThemedDialog(this).setMessage(ret_id)
            .setPositiveButton(R.string.dialog_ok, null).show()
    }

    /**
     * Order matters: updatePlanEmptyState first replaces planList from the database, so the
     * adapter receives the fresh list.
     */
    fun refreshPlanList() {
        updatePlanEmptyState()
        planAdapter?.updatePlans(planList)
    }

    private fun updatePlanEmptyState() {
        // fetch from db
        planList = ArrayList(SportsDatabase.getInstance(this).getDao2().getAllPlans())

        // update UI
        if (planList.size > 0) binding.relativeLayout.visibility = View.GONE
        else binding.relativeLayout.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()

        AnalyticsLogger.getInstance().logStringEvent(this, "Menu", "Page_name", "個人檔案/計畫")
    }

    override fun onDestroy() {
        // The identity check means that an older activity destroyed later does not clear a newer
        // activity's reference.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Holds the most recently created PlanActivity until that activity is destroyed.
         */
        var instance: PlanActivity? = null
    }

}
