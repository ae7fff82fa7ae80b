/*
 * Lets the user pick a sport target on digit wheels and saves it to the "Target_PREF" preferences.
 * The launching intent's extras supply a title, a content line and a mode (0 distance, 1 duration,
 * 2 calories), and every later step depends on that mode. applyPickerValues splits the saved
 * target into one digit per wheel, and onPicked limits the distance input while the wheels turn.
 * onOkClick rebuilds the number from the same wheels, writes it together with a title key, returns
 * RESULT_OK and records the mode in lastMode.
 */
package com.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.util2.AppUtils
import app.util2.PrefsHelper
import app.api.AppLog
import com.BaseActivity
import com.model.custom.wheel.Custom_pickT
import com.ixvinix.mhealth.R
import picker.PickerListener

class SportModeTargetSetActivity : BaseActivity(), PickerListener {

    @JvmField
    var title: String? = null
    @JvmField
    var content: String? = null
    /**
     * A missing "mode" extra reads as 0 from the Bundle, so the screen falls back to distance.
     */
    @JvmField
    var mode = 0// 0 : distance, 1 : duration, 2:calories

    /**
     * These forward clicks to the public handlers, which can also be called directly with a null
     * view.
     */
    private val backClickListener = View.OnClickListener { v -> onBackClick(v) }
    private val okClickListener = View.OnClickListener { v -> onOkClick(v) }
    private val cancelClickListener =
        View.OnClickListener { v -> onCancelClick(v) }
    lateinit var titleView: TextView
    lateinit var contentView: TextView
    lateinit var unitView: TextView
    lateinit var signView: TextView
    lateinit var signView2: TextView
    lateinit var backButton: ImageButton
    lateinit var okButton: Button
    lateinit var cancelButton: Button
    /**
     * Which of the five wheels are shown, and which place value each holds, depends on mode, as
     * applyPickerValues and onOkClick lay out.
     */
    lateinit var numberSpin1: Custom_pickT
    lateinit var numberSpin2: Custom_pickT
    lateinit var numberSpin3: Custom_pickT
    lateinit var numberSpin4: Custom_pickT
    lateinit var numberSpin5: Custom_pickT
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        setContentView(R.layout.challenge_ui)
        // readExtras must run before initViews, which copies title and content into the labels.
        // initViews must run before the later calls, because they use the lateinit views.
        readExtras()
        initViews()
        bindClickListeners()
        updateUnitLabels()
        applyPickerValues()
    }

    override fun onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    private fun initViews() {
        titleView = findViewById<TextView>(R.id.textView_title)!!
        titleView.text = (title)

        contentView = findViewById<TextView>(R.id.textView_Target_Content)!!
        contentView.text = (content)
        signView = findViewById<TextView>(R.id.textView_Target_sign)!!
        signView2 = findViewById<TextView>(R.id.textView_Target_sign_2)!!
        unitView = findViewById<TextView>(R.id.textView_Target_Unit)!!
        backButton = findViewById<ImageButton>(R.id.imageButton_back)!!
        backButton.visibility = View.VISIBLE
        okButton = findViewById<Button>(R.id.button_Target_ok)!!
        cancelButton = findViewById<Button>(R.id.button_Target_cancel)!!

        numberSpin1 = findViewById<Custom_pickT>(R.id.NumberSpin_1)!!
        numberSpin2 = findViewById<Custom_pickT>(R.id.NumberSpin_2)!!
        numberSpin3 = findViewById<Custom_pickT>(R.id.NumberSpin_3)!!
        numberSpin4 = findViewById<Custom_pickT>(R.id.NumberSpin_4)!!
        numberSpin5 = findViewById<Custom_pickT>(R.id.NumberSpin_5)!!
        numberSpin1.setListener(this)
        numberSpin2.setListener(this)
        numberSpin3.setListener(this)
        numberSpin4.setListener(this)
        numberSpin5.setListener(this)

        unitView.setTextColor(Color.BLACK)
        signView2.setTextColor(Color.BLACK)
        signView.setTextColor(Color.BLACK)
        unitView.textSize = 18f
        signView.textSize = 18f
        signView2.textSize = 18f
    }

    private fun readExtras() {
        // The !! throws if the activity is started without any extras.
        val extras = intent.extras!!
        title = extras.getString("title")
        content = extras.getString("content")
        mode = extras.getInt("mode")
        extras.clear()
    }

    private fun bindClickListeners() {
        backButton.setOnClickListener(backClickListener)
        okButton.setOnClickListener(okClickListener)
        cancelButton.setOnClickListener(cancelClickListener)
    }

    // ── Button handlers ────────────────────────────────────────────────────

    fun onBackClick(view: View?) {
        if (LoginNewActivity.DEBUG_MODE) AppLog.i("ChallengeTargetActivity back finish()")
        finish()
    }

    fun onCancelClick(v: View?) {
        finish()
    }

    fun onOkClick(v: View?) {
        // This opens the same store that applyPickerValues reads, so the digits saved here are
        // shown again on the next visit.
        PrefsHelper.initPrefs(this, "Target_PREF")
        var value: String? = ""
        if (mode == 1) {
            // Duration is saved in seconds, built from minutes on numberSpin2 and hours on
            // numberSpin3. For example, 30 minutes and 1 hour store 5400.
            var target = numberSpin2.getSelected().toInt() * 60
            target += numberSpin3.getSelected().toInt() * 3600
            value = "Target Time"
            PrefsHelper.putInt("Target Time", target)
        } else if (mode == 0) {
            // Only whole kilometres are stored: numberSpin2 is the ones digit, numberSpin3 the
            // tens and numberSpin4 the hundreds, so 0, 1, 0 stores 10.0.
            var target = 0f
            target += numberSpin2.getSelected().toInt()
            target += numberSpin3.getSelected().toInt() * 10
            target += numberSpin4.getSelected().toInt() * 100
            value = "Target Distance"
            PrefsHelper.putFloat("Target Distance", target)
        } else if (mode == 2) {
            // numberSpin1 holds the ones digit, as applyPickerValues shows it. For example, a
            // saved 57 reopens as 57.
            var target = 0
            target += numberSpin1.getSelected().toInt()
            target += numberSpin2.getSelected().toInt() * 10
            target += numberSpin3.getSelected().toInt() * 100
            target += numberSpin4.getSelected().toInt() * 1000
            value = "Target Calories"
            PrefsHelper.putInt("Target Calories", target)
        }

        // For a mode outside 0 to 2 no target is written, but this key is still overwritten with
        // the initial value.
        PrefsHelper.putString("Target Item Title", value)
        setResult(RESULT_OK, Intent())

        // lastMode lives in the companion, so it outlives this activity and stays -1 until OK has
        // been pressed once.
        lastMode = mode
        finish()
    }

    // ── Picker helpers ─────────────────────────────────────────────────────

    fun setPickerText(text: String?, pickT: Custom_pickT?) {
        // Every selection change made through this helper is followed by layoutItems, as the
        // duration branch also does by hand after setRange.
        pickT!!.setSelected(text)
        pickT.layoutItems()
    }

    fun setPickerRange(max: Int, min: Int, pickT: Custom_pickT?) {
        pickT!!.setRange(max, min)
        pickT.layoutItems()
    }

    fun applyPickerValues() {
        PrefsHelper.initPrefs(this, "Target_PREF")

        when (mode) {
            1 -> {
                // The default of 1800 seconds opens as 30 on the minute wheel and 0 on the hour
                // wheel. Seconds that do not fill a whole minute are dropped when the value is
                // split.
                val target = PrefsHelper.getInt("Target Time", 1800)
                setPickerText("" + (target / 60 % 60), numberSpin2)
                setPickerText("" + (target / 3600), numberSpin3)
                numberSpin2.setRange(59, 0)
                numberSpin3.setRange(23, 0)
                numberSpin2.layoutItems()
                numberSpin3.layoutItems()
                numberSpin1.visibility = View.INVISIBLE
                numberSpin4.visibility = View.INVISIBLE
                numberSpin5.visibility = View.INVISIBLE
            }
            0 -> {
                val distance =
                    PrefsHelper.getFloat("Target Distance", 10f)
                setPickerRange(0x2, 0x0, numberSpin4)
                setPickerRange(0x9, 0x0, numberSpin2)
                setPickerRange(0x9, 0x0, numberSpin3)
                // Dividing total by 100, 1000 and 10000 picks the ones, tens and hundreds digits.
                // A total of 1000 shows 0, 1, 0, which onOkClick saves back as 10, and digits
                // below the ones place are not shown.
                val total = AppUtils.multiplyToIntClamped(distance.toDouble(), 100.0)
                setPickerText("" + total / 100 % 10, numberSpin2)
                setPickerText("" + total / 1000 % 10, numberSpin3)
                setPickerText("" + total / 10000, numberSpin4)
                // Distance uses only numberSpin2 to numberSpin4. GONE also removes the unused
                // wheels from the layout, unlike the INVISIBLE used for duration.
                numberSpin1.visibility = View.GONE
                numberSpin5.visibility = View.GONE
            }
            2 -> {
                val calories = PrefsHelper.getInt("Target Calories", 50)
                setPickerRange(0x9, 0x0, numberSpin4)
                setPickerRange(0x9, 0x0, numberSpin3)
                setPickerRange(0x9, 0x0, numberSpin2)
                setPickerRange(0x9, 0x0, numberSpin1)
                // The default of 50 opens as 0, 5, 0, 0, reading from the ones wheel up to the
                // thousands wheel.
                setPickerText("" + calories % 10, numberSpin1)
                setPickerText("" + calories / 10 % 10, numberSpin2)
                setPickerText("" + calories / 100 % 10, numberSpin3)
                setPickerText("" + calories / 1000, numberSpin4)
                numberSpin5.visibility = View.GONE
            }
        }
    }


    /**
     * Duration shows the two sign labels for minute and hour and hides the unit label. Distance
     * and calories hide both signs and show a single unit label.
     */
    fun updateUnitLabels() {
        when (mode) {
            1 -> {// duration
                numberSpin1.isClickable = true
                signView.visibility = View.VISIBLE
                signView2.visibility = View.VISIBLE
                unitView.visibility = View.GONE
                signView.text = getString(R.string.minute)
                signView2.text = getString(R.string.hour)
            }
            0 -> {// distance
                signView.visibility = View.GONE
                unitView.text = getString(R.string.tv_kilometer)
                signView2.visibility = View.GONE
                unitView.text = getString(R.string.tv_kilometer)
            }
            2 -> {// calories
                unitView.text = getString(R.string.tv_card)
                signView.visibility = View.GONE
                signView2.visibility = View.GONE
            }
        }
    }

    // ── PickerListener override ────────────────────────────────────────────

    override fun onPicked(wheelId: Int, vararg selectedTexts: String?) {
        // In distance mode, reaching 2 on the hundreds wheel forces every other wheel to 0, so the
        // largest distance that can be saved is 200. Any other hundreds value restores the 0 to 9
        // range on the other wheels.
        if (mode == 0 && numberSpin4 != null) {
            if (numberSpin4.getSelected().toInt() == 2) {
                setPickerText("0", numberSpin5)
                setPickerText("0", numberSpin1)
                setPickerText("0", numberSpin2)
                setPickerText("0", numberSpin3)
            } else {
                setPickerRange(0x9, 0x0, numberSpin5)
                setPickerRange(0x9, 0x0, numberSpin1)
                setPickerRange(0x9, 0x0, numberSpin2)
                setPickerRange(0x9, 0x0, numberSpin3)
            }
        }
    }

    // ── Companion ──────────────────────────────────────────────────────────

    companion object {
        /**
         * This value is shared by all instances and is written only in onOkClick.
         */
        @JvmField
        var lastMode = -1
    }


}
