/*
 * Lets the user enter a finished workout by hand (sport type, start date and time, duration,
 * distance, calories and an optional check-in place) and stores it as a Workout. onCreate wires
 * the views and loads the last sport type from preferences. Taps on the form rows go through
 * onClick, which opens date and time dialogs, other activities for sport type and place, or one
 * shared wheel dialog whose layout depends on pickerMode. Confirming a wheel updates distanceKm,
 * totalSeconds or calories and, for distance and time, recomputes calories. The OK button runs
 * submitWorkout, which builds the record, adds steps and pace once the member settings arrive,
 * then either uploads and saves it or only saves it locally before finishing.
 */
package com.view

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.BaseActivity
import com.MySportsApplication
import com.model.custom.wheel.Custom_pickT
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import app.binding.WorkoutManualInputBinding
import app.dialog.CustomStyleDialog
import app.location.GpsTracker
import app.api.AppLog
import app.api.SportTracker
import app.model.UserSettings
import app.model.Workout
import app.model2.SportTypes
import app.ui.viewmodel.WorkoutDoneViewModel
import app.ui.viewmodel.WorkoutDoneViewModelFactory
import app.ui.viewmodel.WorkoutRepository
import app.util2.AppSettings
import app.util2.AppUtils
import app.util2.PrefsHelper
import api.ApiClient
import api.WorkoutApiClient
import picker.PickerListener
import valrario.util.Calorie
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as its own click listener for the form rows and the wheel dialog buttons, and as
 * PickerListener for the wheels so the distance entry can be limited.
 */
class WorkoutManualInputActivity : BaseActivity(), View.OnClickListener, PickerListener {
    private lateinit var binding: WorkoutManualInputBinding
    private var targetSignView: TextView? = null
    private var targetSign2View: TextView? = null
    private var targetUnitView: TextView? = null
    private var titleView: TextView? = null
    private var dialogOkButton: Button? = null
    private var dialogCancelButton: Button? = null
    /**
     * Selects what the shared wheel dialog edits: 0 distance, 1 total time, 2 calories. onClick
     * sets it just before calling showPickerDialog.
     */
    private var pickerMode = 0
    private var pickerDialog: CustomStyleDialog? = null
    /**
     * Entered distance in kilometres with two decimals; submitWorkout stores it as whole metres.
     */
    private var distanceKm = 0f
    /**
     * Entered duration in seconds, built from the hour, minute and second wheels.
     */
    private var totalSeconds = 0
    private var workout: Workout? = Workout()
    /**
     * Calories shown in the form, either typed on the wheels or recomputed by recalculateCalories.
     */
    private var calories = 0
    private var sportTypeId = 0
    /**
     * Start date and time of the workout. initDefaults sets it to now, and the date and time
     * listeners then change it field by field.
     */
    private var sportCalendar: Calendar? = null
    private var viewModel: WorkoutDoneViewModel? = null
    private var dateSetListener: DatePickerDialog.OnDateSetListener
    private var timeSetListener: TimePickerDialog.OnTimeSetListener
    private var apiClient: WorkoutApiClient? = null
    private var placeName: String? = null
    private var sportTypes: SportTypes? = null
    /**
     * Refreshed on every resume; updateSportTypeUi reads it to tint the fit button in step mode.
     */
    private var fitAvailable = false
    private val backClickListener = View.OnClickListener { onBackPressed() }
    /**
     * Set on the first accepted OK tap so a second tap cannot submit the workout twice.
     */
    private var submitted = false
    private var picker3: Custom_pickT? = null
    private var picker4: Custom_pickT? = null
    private var picker5: Custom_pickT? = null
    private var picker1: Custom_pickT? = null
    private var picker2: Custom_pickT? = null
    private val screenName = "Manual Input"
    private val sportTypeIdKey = "sport type id"
    private val checkinRequestCode = 1
    /**
     * Request code for the sport type screen; onActivityResult tells it apart from the check-in
     * code 1.
     */
    private var sportTypeRequestCode = 0

    private fun setupHeader() {
        binding.actionBar.titleView.text = getString(R.string.tv_manual_input)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backClickListener)
    }

    private fun initDefaults() {
        // Reads the same preference file that submitWorkout writes, so the form opens on the
        // previous choice; a missing or zero value falls back to id 11.
        PrefsHelper.initPrefs(this, "Sport_Type_PREF")
        sportTypeId = PrefsHelper.getInt(sportTypeIdKey, 11)
        if (sportTypeId == 0) sportTypeId = 11
        updateSportTypeUi()
        val cal = Calendar.getInstance()
        val sdfDate: DateFormat = SimpleDateFormat("yyyy/MM/dd")
        // 12-hour clock with an am/pm marker, the same pattern the time listener uses, so both
        // paths show the time alike.
        val sdfTime: DateFormat = SimpleDateFormat("hh:mmaa")
        val dateStr = sdfDate.format(cal.time)
        val timeStr = sdfTime.format(cal.time)
        // The displayed date and time come from this same instance, which is the value submitted
        // later.
        sportCalendar = cal
        binding.textViewSportDate.text = dateStr
        binding.textViewSportTime.text = timeStr
        binding.textViewTotalTime.text = "0:00:00"
        binding.textViewTotalDistance.text = "0"
        binding.textViewCalorie.text = "0"
        binding.textViewTotalStep.text = "0"
    }

    private fun setClickListeners() {
        binding.buttonOk.setOnClickListener(this)
        binding.buttonCancel.setOnClickListener(this)
        binding.layoutSportType.setOnClickListener(this)
        binding.layoutDate.setOnClickListener(this)
        binding.layoutTime.setOnClickListener(this)
        binding.layoutTotalTime.setOnClickListener(this)
        binding.layoutTotalDistance.setOnClickListener(this)
        binding.layoutTotalStep.setOnClickListener(this)
        binding.layoutCalorie.setOnClickListener(this)
        binding.textViewCheckin.setOnClickListener(this)
        binding.textViewGooglefit.setOnClickListener(this)
    }

    private fun openSportTypePicker() {
        // The current id goes along with the request, and the chosen id comes back in
        // onActivityResult under "id".
        val it = Intent()
        it.setClass(this, SportTypeActivity::class.java)
        it.putExtra("sport type name", sportTypeId)
        it.putExtra("FROMMANUALINPUT", true)
        startActivityForResult(it, sportTypeRequestCode)
    }

    private fun updateSportTypeUi() {
        // Id 45 is shown and kept as 11 from here on, before the name and icon lookups.
        if (sportTypeId == 45) sportTypeId = 11
        val appInstance = MySportsApplication.getOrCreate()
        val dh = appInstance.databaseHelper
        val typeId = sportTypeId
        // The database helper maps the id to a row index, and the name at that index drives both
        // the label and the icon.
        val index = dh.indexOfId(typeId)
        val name = dh.nameAt(index)
        val iconId = appInstance.databaseHelper.nameToIconId(dh.nameAt(dh.indexOfId(typeId)))
        binding.imageViewSportType.setBackgroundResource(iconId)
        binding.textViewSportType.text = name
        binding.textViewTotalStep.text = "0"
        binding.textViewCalorie.text = "0"
        binding.buttonOk.setTextColor(ContextCompat.getColor(this, R.color.white))
        // Step counting only asks for steps; time and distance inputs are hidden
        if (name == "計步") {
            if (fitAvailable) binding.textViewGooglefit.setBackgroundColor(ContextCompat.getColor(this, R.color.fit_green))
            binding.textViewGooglefit.visibility = View.VISIBLE
            binding.layoutTotalStep.visibility = View.VISIBLE
            binding.layoutTotalDistance.visibility = View.GONE
            binding.layoutTime.visibility = View.GONE
            binding.layoutTotalTime.visibility = View.GONE
            // A transparent drawable in place of the calorie icon removes the icon beside the
            // calorie field in step mode.
            val drawable: Drawable = ColorDrawable(Color.TRANSPARENT)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.textViewCalorie2.setCompoundDrawables(null, null, drawable, null)
            // The grey OK text doubles as a disabled state: onClick checks this colour in step
            // mode and ignores the tap.
            binding.buttonOk.setTextColor(ContextCompat.getColor(this, R.color.grey))
        } else {
            binding.textViewGooglefit.visibility = View.GONE
            binding.layoutTotalStep.visibility = View.GONE
            binding.layoutTotalDistance.visibility = View.VISIBLE
            binding.layoutTime.visibility = View.VISIBLE
            binding.layoutTotalTime.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(this, R.drawable.workout_circle_calorie_2)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.textViewCalorie2.setCompoundDrawables(null, null, drawable, null)
            }
            binding.buttonOk.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Uploads through WorkoutRepository and then always stores the record locally. Complete and
     * transmitted are "Y" only when the status check passes and the reply carries a data array;
     * otherwise both are "N". It writes to the workout field rather than u, and submitWorkout
     * passes that same object. Progress is dismissed and the screen finishes only after the
     * insert.
     */
    fun saveWorkoutAsync(u: Workout) {
        lifecycleScope.launch {
            val repo = WorkoutRepository(null)
            val response = repo.uploadWorkout(u, null, 0, 0)
            var checkCode = "N"
            if (checkStatusOrToast(response)) {
                val jsonArray = response.dataArray
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        // The first array element may replace the guid that submitWorkout derived
                        // from the start time.
                        val jsonObj = JSONObject(jsonArray.get(0).toString())
                        if (jsonObj.has("guid")) {
                            workout!!.guid = jsonObj.getString("guid")
                        }
                    }
                    workout!!.updateSuccess = "Y"
                    checkCode = "Y"
                }
            }
            workout!!.isComplete = checkCode
            workout!!.isTransmitted = checkCode
            SportsDatabase.getInstance(this@WorkoutManualInputActivity).getDao5().insertWorkout(workout!!)
            AppUtils.dismissProgress()
            finish()
        }
    }

    /**
     * Builds the dialog once and caches its wheels, labels and buttons in fields. On every call it
     * resizes the dialog, reconfigures the same five wheels for the current pickerMode and
     * preloads them from the stored value. Each wheel holds one digit or one time part, so the
     * value is split here with division and remainder and rebuilt the same way in onClick.
     */
    fun showPickerDialog() {
        if (pickerDialog == null) {
            pickerDialog = CustomStyleDialog(this)
            pickerDialog!!.setContentView(R.layout.dialog_challenge_ui)
            val d = pickerDialog!!
            picker1 = d.findViewById(R.id.custompick1)
            picker2 = d.findViewById(R.id.custompick2)
            picker3 = d.findViewById(R.id.custompick3)
            picker4 = d.findViewById(R.id.custompick4)
            picker5 = d.findViewById(R.id.custompick5)
            targetSignView = d.findViewById(R.id.textView_Target_sign)
            targetSign2View = d.findViewById(R.id.textView_Target_sign_2)
            targetUnitView = d.findViewById(R.id.textView_Target_Unit)
            titleView = d.findViewById(R.id.textView_title)
            dialogOkButton = d.findViewById(R.id.button_ok_dailog)
            dialogCancelButton = d.findViewById(R.id.button_cancel_dailog)
            picker1!!.setListener(this)
            picker2!!.setListener(this)
            picker3!!.setListener(this)
            picker4!!.setListener(this)
            picker5!!.setListener(this)
            dialogOkButton!!.setOnClickListener(this)
            dialogCancelButton!!.setOnClickListener(this)
            targetUnitView!!.text = getString(R.string.tv_kilometer)
        }
        // Time mode uses three wheels: picker1 seconds, picker2 minutes and picker3 hours up to
        // 23. For 3725 seconds they start at 5, 2 and 1.
        if (pickerMode == 1) {
            val w = pickerDialog!!.window!!
            val wl = w.attributes
            w.setGravity(Gravity.CENTER)
            // The time dialog takes nine tenths of the screen width; the other modes take the full
            // width minus 40 pixels.
            wl.width = AppSettings.getScreenWidth() * 9 / 10
            wl.height = AppSettings.getScreenHeight() * 2 / 3
            w.attributes = wl
            targetUnitView!!.visibility = View.VISIBLE
            targetSignView!!.visibility = View.VISIBLE
            targetSign2View!!.visibility = View.VISIBLE
            // Time needs only three wheels, so the two extra digit wheels used by distance and
            // calories are hidden.
            picker4!!.visibility = View.GONE
            picker5!!.visibility = View.GONE
            targetUnitView!!.text = getString(R.string.second)
            targetSign2View!!.text = getString(R.string.hour)
            targetSignView!!.text = getString(R.string.minute)
            titleView!!.text = getString(R.string.tv_time)
            picker1!!.setRange(59, 0)
            picker2!!.setRange(59, 0)
            picker3!!.setRange(23, 0)
            picker1!!.setSelectedValue(totalSeconds % 60)
            picker2!!.setSelectedValue(totalSeconds / 60 % 60)
            picker3!!.setSelectedValue(totalSeconds / 3600)
            picker1!!.layoutItems()
            picker2!!.layoutItems()
            picker3!!.layoutItems()
            targetSignView!!.textSize = 18f
            targetSign2View!!.textSize = 18f
            targetUnitView!!.textSize = 18f
        } else if (pickerMode == 0) {
            val w = pickerDialog!!.window!!
            val wl = w.attributes
            w.setGravity(Gravity.CENTER)
            wl.width = AppSettings.getScreenWidth() - 40
            wl.height = AppSettings.getScreenHeight() * 2 / 3
            w.attributes = wl
            targetUnitView!!.visibility = View.VISIBLE
            targetSignView!!.visibility = View.VISIBLE
            targetSign2View!!.visibility = View.GONE
            picker4!!.visibility = View.VISIBLE
            picker5!!.visibility = View.VISIBLE
            targetSignView!!.text = "‧"
            targetUnitView!!.text = getString(R.string.tv_kilometer)
            titleView!!.text = getString(R.string.tv_distance_dialog_title)
            targetUnitView!!.visibility = View.GONE
            picker4!!.setRange(2, 0)
            picker1!!.setRange(9, 0)
            picker2!!.setRange(9, 0)
            picker3!!.setRange(9, 0)
            picker5!!.setRange(9, 0)
            // Distance is handled in metres. The wheels are picker4 for hundreds of km (bounds 2
            // and 0), picker3 tens, picker2 units, picker1 tenths and picker5 hundredths. For
            // 12.34 km, 12340 m gives picker5 4, picker1 3, picker2 2, picker3 1 and picker4 0.
            val distanceX1000 = Math.round(distanceKm * 1000)
            picker5!!.setSelectedValue(distanceX1000 / 10 % 10)
            picker1!!.setSelectedValue(distanceX1000 / 100 % 10)
            picker2!!.setSelectedValue(distanceX1000 / 1000 % 10)
            picker3!!.setSelectedValue(distanceX1000 / 10000 % 10)
            picker4!!.setSelectedValue(distanceX1000 / 100000)
            picker5!!.layoutItems()
            picker1!!.layoutItems()
            picker2!!.layoutItems()
            picker3!!.layoutItems()
            picker4!!.layoutItems()
            targetUnitView!!.textSize = 18f
        } else if (pickerMode == 2) {
            val w = pickerDialog!!.window!!
            val wl = w.attributes
            w.setGravity(Gravity.CENTER)
            wl.width = AppSettings.getScreenWidth() - 40
            wl.height = AppSettings.getScreenHeight() * 2 / 3
            w.attributes = wl
            targetUnitView!!.visibility = View.VISIBLE
            targetSign2View!!.visibility = View.GONE
            targetSignView!!.visibility = View.GONE
            picker4!!.visibility = View.VISIBLE
            picker5!!.visibility = View.VISIBLE
            targetUnitView!!.text = "卡"
            titleView!!.text = "卡路里"
            picker4!!.setRange(2, 0)
            picker1!!.setRange(9, 0)
            picker2!!.setRange(9, 0)
            picker3!!.setRange(9, 0)
            picker5!!.setRange(9, 0)
            // Calories are split into five decimal digits, from picker5 for units up to picker4
            // for ten-thousands. For example, 1234 gives 4, 3, 2, 1 and 0.
            picker5!!.setSelectedValue(calories % 10)
            picker1!!.setSelectedValue(calories / 10 % 10)
            picker2!!.setSelectedValue(calories / 100 % 10)
            picker3!!.setSelectedValue(calories / 1000 % 10)
            picker4!!.setSelectedValue(calories / 10000 % 10)
            picker1!!.layoutItems()
            picker2!!.layoutItems()
            picker3!!.layoutItems()
            picker4!!.layoutItems()
            picker5!!.layoutItems()
            targetUnitView!!.textSize = 18f
        }
        pickerDialog!!.show()
    }

    /**
     * Takes the distance in metres and the duration in seconds from submitWorkout. Metres per hour
     * divided by 1000 give km/h: 5000 m in 1800 s gives 10 km/h, stored as avgSpeed 10 and avgPace
     * 6. A zero duration or a speed above 200 km/h stores a speed of 0.
     */
    fun updatePaceStats(f: Float, i: Int) {
        val v = f / (i.toFloat() / 3600)
        val paceKmPerHour = v / 1000

        if (i == 0 || paceKmPerHour > 200) {
            workout!!.avgSpeed = 0
        } else {
            workout!!.avgSpeed = paceKmPerHour.toInt()
        }
        workout!!.avgPace = computePace(paceKmPerHour).toInt()
    }

    /**
     * Converts km/h to minutes per km, so 12 km/h gives 5. Speeds under 0.1 give 0, and paces are
     * capped at 60, so a speed of 0.5 stores 60.
     */
    fun computePace(a: Float): Float {
        if (a < 0.1) return 0f
        val t = (60 / a)
        return if (t > 60) 60f else t
    }

    /**
     * Every wheel calls this with its view id; only the hundreds wheel in distance mode has an
     * effect.
     */
    override fun onPicked(data: Int, vararg p_string: String) {
        // With 2 in the hundreds wheel the other distance digits are locked to 0
        if (pickerMode == 0 && picker4 != null && data == picker4!!.id) {
            // This caps the entry at 200.00 km; any other hundreds digit gives the four other
            // wheels back their bounds of 9 and 0.
            if (picker4!!.getSelected() == "2") {
                picker1!!.setRange(0, 0)
                picker2!!.setRange(0, 0)
                picker3!!.setRange(0, 0)
                picker5!!.setRange(0, 0)
                picker1!!.layoutItems()
                picker2!!.layoutItems()
                picker3!!.layoutItems()
                picker5!!.layoutItems()
            } else {
                picker1!!.setRange(9, 0)
                picker2!!.setRange(9, 0)
                picker3!!.setRange(9, 0)
                picker5!!.setRange(9, 0)
                picker1!!.layoutItems()
                picker2!!.layoutItems()
                picker3!!.layoutItems()
                picker5!!.layoutItems()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            // A new sport type changes both the form layout and the calorie formula, so the UI is
            // rebuilt before recalculating.
            if (resultCode == RESULT_OK && requestCode == sportTypeRequestCode) {
                sportTypeId = data.getIntExtra("id", sportTypeId)
                updateSportTypeUi()
                recalculateCalories()
            }
        }
        // Check-in results are handled even without a result intent. A returned name is shown and
        // kept; with no intent, the name is set to empty only if no place was picked before.
        // submitWorkout copies any non-null name into the address.
        if (requestCode == checkinRequestCode) {
            if (null != data) {
                if (null != data.getStringExtra("name")) {
                    binding.textViewCheckin.text = data.getStringExtra("name")
                    binding.textViewCheckin.setTextColor(Color.BLUE)
                    binding.textViewCheckin.textSize = 18f
                    placeName = data.getStringExtra("name")
                }
            } else if (placeName == null) {
                placeName = ""
            }
        }
    }

    override fun onClick(view: View) {
        if (binding.buttonOk.id == view.id) {
            if (!submitted) {
                // In step mode the tap is ignored while the OK text is grey, which both
                // updateSportTypeUi and the date listener set.
                if (binding.textViewSportType.text == "計步") {
                    if (binding.buttonOk.currentTextColor == ContextCompat.getColor(this, R.color.grey)) return
                }
                // The flag is set before submitting so repeated taps during the upload do nothing;
                // setResult then reports success to the caller.
                submitted = true
                submitWorkout()
                setResult(RESULT_OK)
            }
        } else if (binding.buttonCancel.id == view.id) finish()
        else if (binding.layoutSportType.id == view.id) openSportTypePicker()
        else if (binding.layoutDate.id == view.id) {
            // The date and time dialogs open on the current sportCalendar values; the false flag
            // gives a 12-hour clock matching the hh:mmaa label.
            DatePickerDialog(this, dateSetListener, sportCalendar!![Calendar.YEAR], sportCalendar!![Calendar.MONTH], sportCalendar!![Calendar.DAY_OF_MONTH]).apply {
                volumeControlStream = AudioManager.STREAM_MUSIC
                show()
            }
        } else if (binding.layoutTime.id == view.id) {
            TimePickerDialog(this, timeSetListener, sportCalendar!![Calendar.HOUR_OF_DAY], sportCalendar!![Calendar.MINUTE], false).apply {
                volumeControlStream = AudioManager.STREAM_MUSIC
                show()
            }
        } else if (binding.layoutTotalTime.id == view.id) {
            pickerMode = 1
            showPickerDialog()
        } else if (binding.layoutTotalDistance.id == view.id) {
            pickerMode = 0
            showPickerDialog()
        } else if (binding.layoutCalorie.id == view.id) {
            // Calories cannot be entered on the wheels in step mode.
            if (binding.textViewSportType.text != "計步") {
                pickerMode = 2
                showPickerDialog()
            }
        } else if (binding.layoutTotalStep.id == view.id) {
        } else if (binding.textViewCheckin.id == view.id) {
            // The check-in screen needs the network, so without it a toast is shown and nothing
            // opens. Otherwise the last GPS position goes along as "lat" and "lon".
            if (!ApiClient.isNetworkAvailable(this, false)) {
                Toast.makeText(MySportsApplication.getOrCreate(), "網路訊號不良 , 請確認您的網路狀態", Toast.LENGTH_SHORT).show()
                return
            }
            val it = Intent()
            val lToLFrom = Bundle()
            lToLFrom.putDouble("lat", GpsTracker.lastLatitude)
            lToLFrom.putDouble("lon", GpsTracker.lastLongitude)
            it.putExtras(lToLFrom)
            it.setClass(this, FourSquareActivity::class.java)
            startActivityForResult(it, checkinRequestCode)
        } else if (dialogOkButton != null && dialogOkButton!!.id == view.id) {
            if (pickerMode == 1) {
                // Wheels return strings, so each is parsed and scaled to its place value: 1 h, 2
                // min and 5 s give 3725 s, shown as 1:02:05.
                totalSeconds = Math.floor(picker1!!.getSelected().toInt().toDouble()).toInt()
                totalSeconds += (Math.floor(picker2!!.getSelected().toInt().toDouble()) * 60).toInt()
                totalSeconds += (Math.floor(picker3!!.getSelected().toInt().toDouble()) * 60 * 60).toInt()
                binding.textViewTotalTime.text = String.format("%d:%02d:%02d", totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60)
            } else if (pickerMode == 2) {
                // Digits are weighted 1 to 10000, so units 4, tens 3, hundreds 2 and thousands 1
                // rebuild 1234.
                var sumCalories = Math.floor(picker5!!.getSelected().toInt().toDouble()).toInt()
                sumCalories += (Math.floor(picker1!!.getSelected().toInt().toDouble()) * 10).toInt()
                sumCalories += (Math.floor(picker2!!.getSelected().toInt().toDouble()) * 100).toInt()
                sumCalories += (Math.floor(picker3!!.getSelected().toInt().toDouble()) * 1000).toInt()
                sumCalories += (Math.floor(picker4!!.getSelected().toInt().toDouble()) * 10000).toInt()
                binding.textViewCalorie.text = sumCalories.toString()
                calories = sumCalories
            } else {
                // Digits are weighted 0.01, 0.1, 1, 10 and 100 km in float arithmetic, so wheels
                // reading 4, 3, 2, 1 and 0 rebuild 12.34 km.
                var distKm = (Math.floor(picker5!!.getSelected().toInt().toDouble()) * 0.01).toFloat()
                distKm += (Math.floor(picker1!!.getSelected().toInt().toDouble()) * 0.1).toFloat()
                distKm += Math.floor(picker2!!.getSelected().toInt().toDouble()).toFloat()
                distKm += (Math.floor(picker3!!.getSelected().toInt().toDouble()) * 10).toFloat()
                distKm += (Math.floor(picker4!!.getSelected().toInt().toDouble()) * 100).toFloat()
                distanceKm = distKm
                binding.textViewTotalDistance.text = distanceKm.toString()
            }
            // Only distance and time trigger a recalculation, so calories typed on the wheels are
            // kept until distance or time changes again.
            if (pickerMode == 0 || pickerMode == 1) recalculateCalories()
            pickerDialog!!.dismiss()
        } else if (dialogCancelButton != null && dialogCancelButton!!.id == view.id) pickerDialog!!.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupHeader and initDefaults write to its views.
        // sportTypes is created last and is first read by recalculateCalories.
        binding = WorkoutManualInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = WorkoutDoneViewModelFactory(this)
        viewModel = ViewModelProvider(this, factory)[WorkoutDoneViewModel::class.java]
        setupHeader()
        setClickListeners()
        initDefaults()
        sportTypes = SportTypes(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The API client's context is cleared and any progress dialog is closed so neither
        // outlives the screen.
        apiClient?.setContext(null)
        AppUtils.dismissProgress()
    }

    override fun onResume() {
        super.onResume()
        // Only updateSportTypeUi reads this, so a changed value shows after the next sport type
        // change.
        fitAvailable = AppUtils.isFitAvailable(this)
    }

    /**
     * Written as the step count for sport type 45 in submitWorkout.
     */
    private var step: Int = 0


    /**
     * Shows progress, saves the sport type for the next visit and builds the record from the form
     * fields. Steps, pace and address are added only when the member settings LiveData emits, and
     * the record is stored inside that observer.
     */
    fun submitWorkout() {
        AppUtils.showProgress(this, resources.getString(R.string.wait))
        val tz0 = TimeZone.getDefault()

        PrefsHelper.initPrefs(this, "Sport_Type_PREF")
        PrefsHelper.putInt(sportTypeIdKey, sportTypeId)
        val u = Workout().apply {
            memberId = LoginNewActivity.resolveUserGuid()
            sportTypeId = this@WorkoutManualInputActivity.sportTypeId
            goalRouteId = "-1"
            startTime = sportCalendar!!.time.time
            duration = totalSeconds
            distance = Math.round(distanceKm * 1000)
            calorie = calories
            description = binding.editDescription.text.toString()
            // Raw offset in minutes, without daylight saving: UTC+8 gives 28800000 ms / 1000 / 60
            // = 480.
            timezone = (tz0.rawOffset / 1000 / 60)
        }
        workout = u
        // The start time in milliseconds serves as the guid until an upload reply may replace it.
        val d = u.startTime.toString()
        u.guid = d
        u.appVersion = MySportsApplication.getOrCreate().serviceManager!!.appVersion()
        u.deviceModel = MySportsApplication.getOrCreate().serviceManager!!.deviceModel()

        val member = viewModel!!.queryMemberLiveData(LoginNewActivity.resolveUserGuid())
        member.observe(this) { user: UserSettings? ->
            if ((SportTracker.flagUnused && user == null) || workout == null) return@observe

            // Stride length: without the flag and without a user, the sports record value divided
            // by 100. With a user, it is strideLength when targetHeartRate is not positive, and
            // targetHeartRate / 100 otherwise. user!! holds here because every null case either
            // returned above or took the first branch.
            val stepLength = if (!SportTracker.flagUnused && user == null) {
                MySportsApplication.getOrCreate().locationManager!!.sportsRecord.targetHeartRate / 100.0f
            } else if (user!!.targetHeartRate <= 0) user.strideLength else user.targetHeartRate / 100f

            // For types 10, 11 and 13, steps are the distance in metres divided by the stride, so
            // 5000 m with a stride of 0.7 gives 7142.
            if (sportTypeId == 45 || sportTypeId == 10 || sportTypeId == 11 || sportTypeId == 13) {
                if (sportTypeId == 45) workout!!.stepCount = step.toString()
                else workout!!.stepCount = "" + (workout!!.distance / stepLength).toInt()
            }
            if (placeName != null) workout!!.address = placeName!!

            updatePaceStats(workout!!.distance.toFloat(), workout!!.duration)
            workout!!.importType = "MANUAL"
            // With SportTracker.flagUnused set, saveWorkoutAsync uploads and stores the record;
            // otherwise it is only stored locally and the screen closes at once.
            if (SportTracker.flagUnused) {
                workout!!.isComplete = "Y"
                workout!!.isTransmitted = "Y"
                apiClient = WorkoutApiClient()
                if (LoginNewActivity.DEBUG_MODE) AppLog.log("WorkoutManualInputActivity -> guid:" + workout!!.memberId)
                saveWorkoutAsync(workout!!)
            } else {
                SportsDatabase.getInstance(this).getDao5().insertWorkout(workout!!)
                finish()
            }
        }
    }

    /**
     * Maps the sport type through its database row index and SportTypes to a formula index.
     * Calorie.GetCalorie then computes the burn from the average speed and the entered time, and
     * the result is shown. Index 45 leaves the current value untouched.
     */
    fun recalculateCalories() {
        var idx = sportTypes!!.idAt(MySportsApplication.getOrCreate().databaseHelper.indexOfId(sportTypeId))

        // With a distance entered, categories 30 and 31 use formulas 3 and 8
        if (idx > 29 && distanceKm != 0f) {
            idx = when (idx) {
                30 -> 3
                31 -> 8
                else -> idx
            }
        }

        if (idx == 45) return

        // Average speed in km/h: 10 km over 3600 s gives 10.
        val speedKmh = distanceKm / (totalSeconds / 60f / 60f)
        calories = Calorie.GetCalorie(idx, speedKmh, totalSeconds.toFloat()).toInt()
        binding.textViewCalorie.text = calories.toString()
    }

    companion object {}

    /**
     * The listeners are built at construction, but they only touch binding and sportCalendar when
     * a dialog returns, after onCreate has set both.
     */
    init {
        dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, date ->
            sportCalendar!![Calendar.YEAR] = year
            sportCalendar!![Calendar.MONTH] = month
            sportCalendar!![Calendar.DATE] = date
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            val assigned = sdf.format(sportCalendar!!.time)

            // For sport type 45 the time of day is reset after the date changes, and the step form
            // is cleared and the OK button greyed.
            if (sportTypeId == 45) {
                val endOfDay = Calendar.getInstance()
                val now = Calendar.getInstance()

                endOfDay[Calendar.HOUR_OF_DAY] = 23
                endOfDay[Calendar.MINUTE] = 59
                endOfDay[Calendar.SECOND] = 59

                // Sync time-of-day from current time first
                sportCalendar!![Calendar.HOUR_OF_DAY] = now[Calendar.HOUR_OF_DAY]
                sportCalendar!![Calendar.MINUTE] = now[Calendar.MINUTE]
                sportCalendar!![Calendar.SECOND] = now[Calendar.SECOND]

                // True when the chosen day lies before the end of today and on a different day of
                // the year. Earlier days get 23:59 (picking yesterday stores 23:59), while today
                // keeps the current hour and minute.
                val today = endOfDay.timeInMillis > sportCalendar!!.timeInMillis
                        && endOfDay[Calendar.DAY_OF_YEAR] != sportCalendar!![Calendar.DAY_OF_YEAR]
                if (!today) {
                    val nowNow = Calendar.getInstance()
                    sportCalendar!![Calendar.HOUR_OF_DAY] = nowNow[Calendar.HOUR_OF_DAY]
                    sportCalendar!![Calendar.MINUTE] = nowNow[Calendar.MINUTE]
                } else {
                    sportCalendar!![Calendar.HOUR_OF_DAY] = 23
                    sportCalendar!![Calendar.MINUTE] = 59
                }
                // Reset UI for step-count mode
                binding.textViewTotalTime.text = "0:00:00"
                binding.textViewCalorie.text = "0"
                binding.textViewTotalStep.text = "0"

                binding.textViewGooglefit.text = getString(R.string.get_google_fit_data)
                binding.textViewGooglefit.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.fit_green)
                )
                binding.textViewTotalStep.text = "0"
                binding.textViewCalorie.text = "0"
                binding.buttonOk.setTextColor(ContextCompat.getColor(this, R.color.grey))
            }
            binding.textViewSportDate.text = assigned
        }

        // The label is formatted from a separate calendar with Locale.TAIWAN and a 12-hour
        // pattern. sportCalendar takes only the hour and minute, so its chosen date stays.
        timeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            val v2 = Calendar.getInstance()
            v2[Calendar.HOUR_OF_DAY] = hour
            v2[Calendar.MINUTE] = minute
            val sdf = SimpleDateFormat("hh:mmaa", Locale.TAIWAN)
            val assigned = sdf.format(v2.time)
            binding.textViewSportTime.text = assigned
            sportCalendar!![Calendar.HOUR_OF_DAY] = hour
            sportCalendar!![Calendar.MINUTE] = minute
        }
    }
}
