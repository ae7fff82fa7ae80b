/*
 * Shows one week of step counts as seven animated vertical bars, weekday labels, a date range and
 * a scrollable list. onCreate inflates the binding, wires the back and week-arrow buttons, builds
 * the view model and then calls updateDate. Each arrow moves the shared calendar field by seven
 * days and calls updateDate, which sets the forward arrow's icon and calls loadSteps. loadSteps
 * runs in the view model's coroutine scope. It requests records for the calendar's date, turns
 * them into StepRecord objects, picks a chart scale and reference-line offset from the largest
 * count, and animates each bar against that scale.
 */
package com.view

import unnamed.FitStepList
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.StepHistoryAdapter
import app.binding.ActivityStepBinding
import app.model.StepRecord
import app.ui.viewmodel.SessionIdViewModel
import app.util2.AnalyticsLogger
import app.util2.AppUtils
import com.BaseActivity
import com.ViewModelFactory
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date

class StepActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityStepBinding
    /**
     * Upper bound for every bar, read by animateBar through setMax; loadSteps rewrites it from the
     * week's largest count before any bar is animated.
     */
    var maxSteps: Int = 3000
    /**
     * Shared cursor for the shown week; the arrows change it in place and loadSteps formats it for
     * the request, so it must move before loadSteps runs.
     */
    val calendar: Calendar = Calendar.getInstance()
    lateinit var context: StepActivity
    /**
     * yyyyMMdd strings sort as plain text in date order, which the arrow checks rely on; the time
     * of day is dropped, so two moments on the same day compare equal.
     */
    val compactDateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
    val displayDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
    private lateinit var stepViewModel: SessionIdViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
        binding = ActivityStepBinding.inflate(layoutInflater)
        val view: View = binding.getRoot()
        setContentView(view)
        context = this
        showTitle()
        setListeners()
        initViewModel()
        // This local shadows the field; both hold the current time here, but loadSteps reads the
        // field, not this argument.
        val calendar = Calendar.getInstance()
        updateDate(calendar)

    }

    private fun showTitle() {
        binding.actionBar.titleText.setText(getString(R.string.step_title))
        binding.actionBar.backButton.setVisibility(View.VISIBLE)
    }

    private fun setListeners() {
        binding.actionBar.backButton.setOnClickListener(finishClickListener)

        binding.ivBefore.setOnClickListener { onPrevWeekClick(it) }
        binding.ivRear.setOnClickListener { onNextWeekClick(it) }
    }

    fun onPrevWeekClick(view: View) {
        // Going back has no lower limit.
        calendar.add(Calendar.DATE, -7)
        updateDate(calendar)
    }

    fun onNextWeekClick(view: View) {
        val targetDate = compactDateFormat.format(calendar.getTime())
        val toDayDate = compactDateFormat.format(Calendar.getInstance().getTime())
        // Moves forward only while the cursor's day is strictly before today; a cursor already on
        // today stays where it is.
        if (targetDate.compareTo(toDayDate) < 0) {
            calendar.add(Calendar.DATE, 7)
            updateDate(calendar)
        }
    }


    private fun initViewModel() {
        val viewModelFactory = ViewModelFactory()
        stepViewModel = ViewModelProvider(
            context,
            viewModelFactory
        ).get(SessionIdViewModel::class.java)
    }


    val finishClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            onBackClick(view)
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun updateDate(calendar: Calendar) {
        val targetDate = compactDateFormat.format(calendar.getTime())
        val toDayDate = compactDateFormat.format(Calendar.getInstance().getTime())
        // Negative means the cursor's day is before today, so a further week can be shown and the
        // forward arrow gets the full icon; otherwise it gets the light icon.
        val disableRight = targetDate.compareTo(toDayDate)
        if (disableRight < 0) {
            binding.ivRear.setImageResource(R.drawable.ic_triangle_right)
        } else {
            binding.ivRear.setImageResource(R.drawable.ic_triangle_light_right)
        }
        loadSteps()
    }

    fun loadSteps() {
        // The progress dialog is shown first and dismissed at the end of this coroutine, whether
        // or not the status check passes.
        stepViewModel.viewModelScope.launch {
            AppUtils.showProgressDialog(context, resources.getString(R.string.friend_search_3))
            val fetchDate: String = displayDateFormat.format(calendar.timeInMillis)
            val mid = LoginNewActivity.resolveUserGuid()
            val date = displayDateFormat.format(calendar.timeInMillis)
            val tag = SessionIdViewModel.SESSION_TAG_W
            val resp = stepViewModel.saveSession(mid, date, tag)
            // Only a response that passes the check is unpacked, and its data is cast to
            // FitStepList.
            if (checkStatusOrToast(resp)) {
                val stepListResponse = resp.data as FitStepList
                var stepList = mutableListOf<StepRecord>()
                try {
                    for (i in 0 until stepListResponse.data.size) {
                        var record = StepRecord()
                        record.stepCount = stepListResponse.data.get(i).stepCount
                        record.dateText = stepListResponse.data.get(i).stepDate
                        record.dayText = stepListResponse.data.get(i).week
                        record.stepCalorie = stepListResponse.data.get(i).stepCalorie
                        try {
                            // A date-only string parses to midnight, so overDate is true only for
                            // days after today; today's own record parses earlier than now and
                            // gets false.
                            val date: Date? =
                                displayDateFormat.parse(stepListResponse.data.get(i).stepDate)
                            val time = date
                            val now = Calendar.getInstance().time
                            val currentTime = now
                            record!!.overDate = currentTime.before(time)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        stepList.add(record)
                    }
                    // Counts are compared as parsed ints; an empty list makes Collections.max
                    // throw, which the outer catch absorbs, leaving the chart as it was.
                    val maxStepCount = Collections.max(
                        stepList,
                        Comparator<StepRecord> { o1, o2 ->
                            Integer.parseInt(o1.stepCount) - Integer.parseInt(o2.stepCount)
                        }
                    )
                    //步數限制
                    val maxSteps = Integer.parseInt(maxStepCount.stepCount)
                    // Peaks up to 3000 and up to 6000 use a fixed scale with the reference line at
                    // the top; larger peaks scale to the peak itself.
                    if (maxSteps in 0..3000) {
                        this@StepActivity.maxSteps = 3000
                        binding.tvNum.setText("3000")
                        val params = binding.lineLayout.getLayoutParams() as ConstraintLayout.LayoutParams
                        params.setMargins(0, 0, 0, 0)
                        binding.lineLayout.setLayoutParams(params)
                    } else if (maxSteps in 3001..6000) {
                        this@StepActivity.maxSteps = 6000
                        binding.tvNum.setText("6000")
                        val params = binding.lineLayout.getLayoutParams() as ConstraintLayout.LayoutParams
                        params.setMargins(0, 0, 0, 0)
                        binding.lineLayout.setLayoutParams(params)
                    } else if (maxSteps in 6001..30000) {
                        this@StepActivity.maxSteps = maxSteps
                        binding.tvNum.setText("6000")
                        val params = binding.lineLayout.getLayoutParams() as ConstraintLayout.LayoutParams
                        // Worked example: peak 12000 at density 2 gives d = 330 px and e = 330 / 2
                        // = 165, so f = 165 px. That puts the line labelled 6000 halfway down a
                        // 165dp track, matching 6000 out of 12000.
                        val d = 165 * resources.displayMetrics.density
                        val e = d / (maxSteps / 6000.0f)
                        val f = (d - e).toInt()
                        params.setMargins(0, f, 0, 0)
                        binding.lineLayout.setLayoutParams(params)
                    } else {
                        // Above 30000 the label reads 30000. A peak of 60000 at density 2 again
                        // gives f = 165 px, halfway down.
                        this@StepActivity.maxSteps = maxSteps
                        binding.tvNum.setText("30000")
                        val params = binding.lineLayout.getLayoutParams() as ConstraintLayout.LayoutParams
                        val d = 165 * resources.displayMetrics.density
                        val e = d / (maxSteps / 30000.0f)
                        val f = (d - e).toInt()
                        // Negative counts also land here and keep the line at the top
                        params.setMargins(0, if (maxSteps > 6001) f else 0, 0, 0)
                        binding.lineLayout.setLayoutParams(params)
                    }

                    // The last index uses the response size, which equals stepList's size because
                    // every entry is added.
                    binding.tvRange.text = stepList[0].dateText + " - " + stepList[stepListResponse.data.size - 1].dateText
                    // Exactly seven records are read by index. With fewer, an
                    // IndexOutOfBoundsException reaches the outer catch after the earlier bars
                    // have already been animated.
                    animateBar(binding.viewBarChart1, Integer.parseInt(stepList[0].stepCount))
                    animateBar(binding.viewBarChart2, Integer.parseInt(stepList[1].stepCount))
                    animateBar(binding.viewBarChart3, Integer.parseInt(stepList[2].stepCount))
                    animateBar(binding.viewBarChart4, Integer.parseInt(stepList[3].stepCount))
                    animateBar(binding.viewBarChart5, Integer.parseInt(stepList[4].stepCount))
                    animateBar(binding.viewBarChart6, Integer.parseInt(stepList[5].stepCount))
                    animateBar(binding.viewBarChart7, Integer.parseInt(stepList[6].stepCount))
                    binding.tvWeek1.text = stepList[0].dayText
                    binding.tvWeek2.text = stepList[1].dayText
                    binding.tvWeek3.text = stepList[2].dayText
                    binding.tvWeek4.text = stepList[3].dayText
                    binding.tvWeek5.text = stepList[4].dayText
                    binding.tvWeek6.text = stepList[5].dayText
                    binding.tvWeek7.text = stepList[6].dayText
                    binding.stepList.adapter = null
                    // The list gets a copy of stepList and a fresh layout manager on every load.
                    val adapter: StepHistoryAdapter = StepHistoryAdapter(this@StepActivity, ArrayList(stepList))
                    binding.stepList.layoutManager = WrapContentLinearLayoutManager(
                        this@StepActivity, LinearLayoutManager.VERTICAL, false
                    )
                    binding.stepList.adapter = adapter

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }


    fun animateBar(barChartView: ProgressBar, i: Int) {
        // The max is set before animating, so progress is drawn against the scale chosen in
        // loadSteps.
        barChartView.setMax(maxSteps)
        // Counts of 6000 or more are drawn orange and lower counts green, whatever the scale.
        if (i >= 6000) {
            barChartView.setProgressDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.progress_drawable_vertical_orange
                )
            )
        } else {
            barChartView.setProgressDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.progress_drawable_vertical_green
                )
            )
        }
        // Animates from the bar's current progress to the new count over 500 ms, so changing weeks
        // slides the bars rather than jumping.
        val animation = ObjectAnimator.ofInt(barChartView, "progress", *intArrayOf(barChartView.getProgress(), i))
        animation.setDuration(500)
        animation.setInterpolator(DecelerateInterpolator())
        animation.start()
    }

    /**
     * Clicks are handled by the listeners set in setListeners; this override does nothing.
     */
    override fun onClick(v: View) {
    }
    override fun onPause() {
        // The exit animation is set before super.onPause, pairing with the entry animation set in
        // onCreate.
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A page-view event is logged on every resume, not just on first creation.
        AnalyticsLogger.getInstance().logStringEvent(this, "Menu", "Page_name", "個人檔案/每日步數")
    }
}
