/*
 * Shows a sixteen-row privacy list of section headers, birthday and gender privacy, eight
 * activity-data privacy states, a location-upload toggle and a link to the system location
 * settings. On create the adapter is attached first, then two chained member requests fill
 * privacySettings, after which populateItems builds items and the list refreshes. Tapping a row
 * records selectedPosition and opens one shared three-option dialog. The chosen S/F/P code is
 * written into privacySettings and sent to the server, and the row text (and MainScreen for rows
 * 10 to 12) changes only on success. The location toggle stays in locationEnabled until back is
 * pressed, when savePrivacyRecord persists it.
 */
package com.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import api.MemberApi
import app.api.AppLog
import app.api.SportTracker
import app.binding.SettingPrivacyListViewBinding
import app.dialog.CustomStyleDialog
import app.model.SettingsStore
import app.model.StateSlots
import app.ui.viewmodel.MemberViewModel
import app.util2.AppUtils
import app.util2.RecordingManager
import com.BaseActivity
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * Row positions are fixed by populateItems, and the click, save and adapter code all hard-code
 * them: headers at 0, 3, 9 and 13, and location rows at 14 and 15.
 */
class SettingPrivacyActivity : BaseActivity() {
   companion object {
   }

   // UI references
   var layoutAll: LinearLayout? = null
   /**
    * These are assigned when showPrivacyDialog first builds the dialog. optionClickListener
    * compares clicked ids against them, so they must be set before any option click.
    */
   var radioOnly: RadioButton? = null
   var radioFriend: RadioButton? = null
   var radioAll: RadioButton? = null
   var cancelButton: Button? = null

   // State fields
   private var selectedOption = 0 // 0=S, 1=F, 2=P
   /**
    * This is the list position of the last tapped row. It is read later by the asynchronous save
    * callbacks through updateSelectedItem.
    */
   private var selectedPosition = 0
   /**
    * The location toggle is flipped by the adapter's row click and persisted only by
    * savePrivacyRecord.
    */
   private var locationEnabled: Boolean = false

   // View binding & helpers
   private lateinit var binding: SettingPrivacyListViewBinding
   /**
    * This is shared between getView and updateSelectedItem, and each of them overwrites it with
    * the holder it is working on.
    */
   private var currentHolder: ViewHolder? = null
   private var adapter: PrivacyAdapter? = null
   /**
    * It is created lazily by syncChangedSetting and reused for every local save.
    */
   private var privacyRecord: SettingsStore? = null
   /**
    * It stays null until fetchPreferenceStates succeeds, and is then refined by
    * fetchPrivacySettings.
    */
   private var privacySettings: StateSlots? = null

   // Dialogs
   private var dialog: CustomStyleDialog? = null

   // Dialog UI (lazy-inited when dialog shown)
   var titleText: TextView? = null
   /**
    * These are matched by id in optionClickListener, so tapping the whole option row acts like
    * tapping its radio button.
    */
   var layoutOnly: LinearLayout? = null
   var layoutFriend: LinearLayout? = null

   /**
    * After populateItems it holds sixteen rows. The position of each row is what
    * saveSelectedOption and isEnabled depend on.
    */
   private val items = LinkedList<PrivacyItem>()
   private var title:String = ""

   /**
    * selectedOption is set before the save starts because updateSelectedItem reads it only after
    * the server replies. The dialog closes at once, without waiting for that reply.
    */
   private val optionClickListener = View.OnClickListener { view ->
      when {
         view.id == radioOnly!!.id || view.id == layoutOnly!!.id -> {
            selectedOption = 0
            saveSelectedOption("S")
         }
         view.id == radioFriend!!.id || view.id == layoutFriend!!.id -> {
            selectedOption = 1
            saveSelectedOption("F")
         }
         view.id == radioAll!!.id || view.id == layoutAll!!.id -> {
            selectedOption = 2
            saveSelectedOption("P")
         }
      }
      dialog!!.dismiss()

   }


   /**
    * Closes the dialog without touching selectedOption or privacySettings.
    */
   private val cancelClickListener = View.OnClickListener { dialog!!.dismiss() }

   /**
    * The location choice is stored before finishing, because nothing else persists it.
    */
   private val backClickListener = View.OnClickListener {
      if (LoginNewActivity.DEBUG_MODE) {
         AppLog.log("SportTypeActivity back finish()")
      }
      savePrivacyRecord()
      finish()
   }

   private fun initData() {
      title = getString(R.string.setting_privacy)
      items.clear()
      // This only starts the asynchronous load; items are filled later by populateItems.
      fetchPreferenceStates()
      // populateItems reads this value when it builds row 14.
      locationEnabled = RecordingManager.isCounting
   }


   private fun initViews() {
      binding.actionBar.titleView.text = resources.getString(R.string.setting_privacy)
      binding.actionBar.backButton.visibility = View.VISIBLE
      binding.actionBar.backButton.setOnClickListener(backClickListener)
      binding.listView.onItemClickListener = itemClickListener
      // The adapter must exist before the fetch completes, because fetchPrivacySettings calls
      // notifyDataSetChanged on it.
      adapter = PrivacyAdapter(this)
      binding.listView.adapter = adapter
   }

   /**
    * Row 14 never arrives here because isEnabled returns false for it; its toggle is handled by
    * the adapter's own listener.
    */
   private val itemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
      selectedPosition = position
      if (items.size < position) {
        return@OnItemClickListener
      }
      // Row 15 only opens the system location settings and never shows the privacy dialog.
      if (position == 15) {
         val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
         startActivity(intent)
         return@OnItemClickListener
      }

      val item = items[position]
      // The dialog pre-checks the radio button that matches the row's current code, for example
      // "F" checks radioFriend.
      showPrivacyDialog(item.title, item.value)
   }



   /**
    * This is called only after the server accepts the change. It writes the chosen code into the
    * item and redraws the on-screen row.
    */
   private fun updateSelectedItem() {
      val item = items[selectedPosition]

      val first = binding.listView.firstVisiblePosition
      // The row is looked up among the visible children. For example, with selectedPosition 11 and
      // first visible position 5, child 6 holds its ViewHolder.
      val holderIndex = selectedPosition - first
      currentHolder = binding.listView.getChildAt(holderIndex).tag as ViewHolder
      val holder = currentHolder!!

      // selectedOption 0, 1 and 2 map to "S", "F" and "P", matching optionClickListener.
      if (selectedOption == 0) {
         item.value = "S"
         holder.valueView!!.text = labelForCode("S")
      }
      else if (selectedOption == 1){
         item.value = "F"
         holder.valueView!!.text = labelForCode("F")
      }
      else if (selectedOption == 2) {
         item.value = "P"
         holder.valueView!!.text = labelForCode("P")
      }

      items[selectedPosition] = item

      // rows 10 to 12 are also kept in sync with the main screen
      if (selectedPosition > 9) {
         // This runs before MainScreen is updated. syncChangedSetting only stores a value that
         // differs from what MainScreen still holds, so updating MainScreen first would skip
         // the local save.
         syncChangedSetting(selectedPosition, item.value)
         // Row 10 feeds workoutGpx, row 11 feeds workoutSummary2 and row 12 feeds workoutSummary1.
         // Nothing happens here when MainScreen has no instance.
         val main = MainScreen.getInstance()
         when {
             main != null -> {
               if (selectedPosition == 10) {
                  main.workoutGpx = item.value
                  return
               }
               else if (selectedPosition == 11) {
                  main.workoutSummary2 = item.value
                  return
               }
               else if (selectedPosition == 12) {
                  main.workoutSummary1 = item.value
                  return
               }
            }
         }
      }

   }

   /**
    * Profile rows send the whole record through submitPrivacySettings. State rows send the keyed
    * map through uploadPrivacySettings.
    */
   private fun saveSelectedOption(value: String) {
      if (selectedPosition < 3) {
         if (selectedPosition == 1) {
               privacySettings!!.birthdayPrivacy = value
         }
         else if (selectedPosition == 2) {
            privacySettings!!.genderPrivacy = value
         }
         submitPrivacySettings()
         return
      }

      // The state index skips the header rows 3 and 9. Positions 4 to 8 become indices 0 to 4, and
      // positions 10 to 12 become 5 to 7 (for example, position 10 minus 5 gives 5).
      if (selectedPosition < 9) {
         privacySettings!!.setState(selectedPosition - 4, value)
      }
      else {
         privacySettings!!.setState(selectedPosition - 5, value)
      }
      uploadPrivacySettings()
   }

   /**
    * Stored as "Y" or "N" for the signed-in user, so LoginNewActivity.resolveUserGuid() must be set.
    */
   private fun savePrivacyRecord() {
      val status = if (locationEnabled) "Y" else "N"
      val settingsStore = SettingsStore()
      settingsStore.userId = LoginNewActivity.resolveUserGuid()
      settingsStore.settingName = settingsStore.keyInstantUploadTrackPoint
      settingsStore.settingValue = status
      // The value is saved to the local database first. RecordingManager is then switched to the
      // same state.
      SportsDatabase.getInstance(this@SettingPrivacyActivity).getDao4().save(settingsStore)
      RecordingManager.setCounting(locationEnabled)
   }


   override fun dispatchKeyEvent(event: KeyEvent): Boolean {
      if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
         // This fires only on key-down, so a single back press saves once. The event still goes on
         // to the default handling.
         savePrivacyRecord()
      }
      return super.dispatchKeyEvent(event)
   }


   public override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Plays the slide-in animation for this screen.
      overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
      binding = SettingPrivacyListViewBinding.inflate(layoutInflater)
      val view = binding!!.getRoot()
      setContentView(view)
      // initViews must run first so that the adapter exists when the fetch results arrive.
      initViews()
      initData()
   }


   /**
    * Rows are appended in call order, so the call order in populateItems fixes each row's
    * position.
    */
   private fun addItem(label: String, value: String) {
      val row = PrivacyItem()
      row.title = label
      row.value= value
      items.add(row)
   }


    // ---------------------- Preference states ----------------------

   private fun fetchPreferenceStates() {
      // When the flag is false nothing is loaded, the list stays empty and privacySettings stays
      // null.
      if (!SportTracker.flagUnused) return
      AppUtils.showProgressDialog(this, resources.getString(R.string.friend_search_3))

      lifecycleScope.launch {
         // These are the same eight keys, in the same order, that uploadPrivacySettings sends
         // back.
         val keys: MutableList<String> = mutableListOf(
            "member.preference.personalBest.privacy",
            "member.preference.states.privacy",
            "member.preference.hrm.privacy",
            "member.preference.workoutTimeSpeed.privacy",
            "member.preference.comment.privacy",
            "member.preference.workoutGPX.privacy",
            "member.preference.workoutG2.privacy",
            "member.preference.workoutG1.privacy"
         )
         val vm = MemberViewModel()
         val res = vm.saveMemberList(keys)
         if (checkStatusOrToast(res)) {
            val prefs = MemberApi().parsePrivacyArray(res.dataArray)
            privacySettings = prefs
            // The second request runs only after the first has parsed successfully, since it
            // refines the parsed privacySettings. The progress dialog stays open until that second
            // request finishes.
            fetchPrivacySettings(LoginNewActivity.resolveUserGuid())
         } else {
            // On failure the chain stops here, so this is where the progress dialog has to be
            // closed.
            AppUtils.dismissProgressDialog()
         }
      }
   }

   /**
    * Sends all eight state values, not just the one that changed, and updates the row only after a
    * successful reply.
    */
   private fun uploadPrivacySettings() {
      if (!SportTracker.flagUnused) return
      AppUtils.showProgressDialog(this, resources.getString(R.string.friend_search_3))
      lifecycleScope.launch {
         val keys: MutableMap<String, String> = HashMap()
         val settings = privacySettings
         // If privacySettings is null, an empty map is sent.
         if (settings != null) {
            keys["member.preference.personalBest.privacy"] = settings.heartRateState
            keys["member.preference.states.privacy"] = settings.paceState
            keys["member.preference.hrm.privacy"] = settings.distanceState
            keys["member.preference.workoutTimeSpeed.privacy"] = settings.stepState
            keys["member.preference.comment.privacy"] = settings.calorieState
            keys["member.preference.workoutGPX.privacy"] = settings.timeState
            keys["member.preference.workoutG2.privacy"] = settings.routeState
            keys["member.preference.workoutG1.privacy"] = settings.weatherState
         }
      val vm = MemberViewModel()
      val res = vm.saveMemberMap(keys)
      if (checkStatusOrToast(res)) {
            // The row and MainScreen only change after the server accepts the value.
            updateSelectedItem()
      }


      // The progress dialog closes whether the request succeeded or failed.
      AppUtils.dismissProgressDialog()
      }
   }



   /**
    * Used for the birthday and gender rows. The whole privacySettings object is sent in one
    * request.
    */
   private fun submitPrivacySettings() {
      if (!SportTracker.flagUnused) return
      AppUtils.showProgressDialog(this, resources.getString(R.string.friend_search_3))
      lifecycleScope.launch {
         val vm = MemberViewModel()
         val res = vm.saveMemberRecord(privacySettings)
         if (checkStatusOrToast(res)) {
            updateSelectedItem()
         }
         AppUtils.dismissProgressDialog()
      }
   }


   /**
    * The progress dialog opened by fetchPreferenceStates is closed here on every outcome. The list
    * is filled only when the reply succeeds and carries a data object.
    */
   private fun fetchPrivacySettings(userGuid: String?) {
      lifecycleScope.launch {
         val vm = MemberViewModel()
         val res = vm.deleteMember(userGuid)
         if (checkStatusOrToast(res)) {
            if (res.dataObject != null) {
               val prefs = MemberApi().parsePrivacyInto(res.dataObject, privacySettings)
               privacySettings = prefs
               populateItems()
               adapter!!.notifyDataSetChanged()
            }
         }
         AppUtils.dismissProgressDialog()
      }
   }

   /**
    * Any other code gives an empty label. This covers header rows with "" and row 14 with "true"
    * or "false".
    */
   private fun labelForCode(code: String): String {
      return when (code) {
         "S" -> getString(R.string.setting_privacy_1)
         "F" -> getString(R.string.setting_privacy_2)
         "P" -> getString(R.string.setting_privacy_3)
         else -> ""
      }
   }

   private fun showPrivacyDialog(title: String, code: String) {
      // The dialog and its views are built once and then reused. Later calls only reset the checks
      // and the title.
      if (dialog == null) {
         dialog = CustomStyleDialog(this@SettingPrivacyActivity)
         dialog!!.setContentView(R.layout.dialog_setting_privacy)
         titleText = dialog!!.findViewById(R.id.textView_title)
         radioOnly = dialog!!.findViewById(R.id.radioButton_only)
         radioFriend = dialog!!.findViewById(R.id.radioButton_friend)
         radioAll = dialog!!.findViewById(R.id.radioButton_all)
         cancelButton = dialog!!.findViewById(R.id.button_cancel_dailog)

         layoutOnly = dialog!!.findViewById(R.id.layout_only)
         layoutFriend = dialog!!.findViewById(R.id.layout_friend)
         layoutAll = dialog!!.findViewById(R.id.layout_all)

         cancelButton!!.setOnClickListener(cancelClickListener)
         radioOnly!!.setOnClickListener(optionClickListener)
         radioFriend!!.setOnClickListener(optionClickListener)
         radioAll!!.setOnClickListener(optionClickListener)

         layoutOnly!!.setOnClickListener(optionClickListener)
         layoutFriend!!.setOnClickListener(optionClickListener)
         layoutAll!!.setOnClickListener(optionClickListener)
      }

      // reset selection
      radioOnly!!.isChecked = false
      // Every radio button is cleared first, so a code other than S, F or P leaves none checked.
      radioFriend!!.isChecked = false
      radioAll!!.isChecked = false

      when (code) {
         "S" -> radioOnly!!.isChecked = true
         "F" -> radioFriend!!.isChecked = true
         "P" -> radioAll!!.isChecked = true
      }

      // The qualifier is needed because the parameter shadows the field. The text is the row label
      // followed by the title set in initData.
      titleText!!.text = String.format("%s%s", title, this@SettingPrivacyActivity.title)
      dialog!!.show()
   }

   /**
    * Saves locally only when the position is 10, 11 or 12 and the value differs from what
    * MainScreen currently holds. It does nothing while MainScreen has no instance.
    */
   private fun syncChangedSetting(pos: Int, value: String) {
      val main = MainScreen.getInstance()
      when {
         main != null -> {
            if (privacyRecord == null) {
               privacyRecord = SettingsStore()
            }
            if (main.workoutGpx != value && pos == 10) {
               privacyRecord!!.saveSetting(this@SettingPrivacyActivity, privacyRecord!!, privacyRecord!!.keyWorkoutGPX, value)
            }
            if (main.workoutSummary2 != value && pos == 11) {
               privacyRecord!!.saveSetting(this@SettingPrivacyActivity, privacyRecord!!, privacyRecord!!.keyWorkoutSummary2, value)
            }
            if (main.workoutSummary1 != value && pos == 12) {
               privacyRecord!!.saveSetting(this@SettingPrivacyActivity, privacyRecord!!, privacyRecord!!.keyWorkoutSummary1, value)
            }
         }
      }
   }

   private fun populateItems() {
      // Rows with an empty value (0, 3, 9, 13 and 15) carry no privacy code.
      addItem(getString(R.string.setting_privacy_title_1), "")
      addItem(getString(R.string.privacy_birthday), privacySettings!!.birthdayPrivacy)
      addItem(getString(R.string.privacy_gender), privacySettings!!.genderPrivacy)
      addItem(getString(R.string.setting_privacy_title_2), "")
      addItem(getString(R.string.privacy_personal_best), privacySettings!!.heartRateState)
      addItem(getString(R.string.privacy_states), privacySettings!!.paceState)
      addItem(getString(R.string.privacy_hrm), privacySettings!!.distanceState)
      addItem(getString(R.string.privacy_workout_time_speed), privacySettings!!.stepState)
      addItem(getString(R.string.privacy_comment), privacySettings!!.calorieState)
      addItem(getString(R.string.setting_privacy_title_3), "")
      addItem(getString(R.string.privacy_gps_track), privacySettings!!.timeState)
      addItem(getString(R.string.privacy_workout_content), privacySettings!!.routeState)
      addItem(getString(R.string.privacy_workout_walk_bike), privacySettings!!.weatherState)
      addItem(getString(R.string.setting_privacy_title_4), "")
      // Row 14 holds "true" or "false" here. Its on-screen state comes from the buttons, not from
      // this value.
      addItem(getString(R.string.setting_loction), locationEnabled.toString())
      addItem(getString(R.string.setting_loction_2), "")

      // This pushes the server values for rows 10 to 12 to local storage and MainScreen each time
      // the list is loaded.
      val main = MainScreen.getInstance()
      if (main != null) {
            // Same order as in updateSelectedItem: the local save compares against MainScreen's
            // old value, so it runs before the setters.
            syncChangedSetting(10, privacySettings!!.timeState)
            syncChangedSetting(11, privacySettings!!.routeState)
            syncChangedSetting(12, privacySettings!!.weatherState)
            main.workoutGpx = privacySettings!!.timeState
            main.workoutSummary2 = privacySettings!!.routeState
            main.workoutSummary1 = privacySettings!!.weatherState
      }

   }

   // ---------------------- Inner Classes ----------------------


   internal inner class PrivacyItem {
      /**
       * The value is an S/F/P code for privacy rows, empty for headers and row 15, and a boolean
       * string for row 14.
       */
      var title: String = ""
      var value: String = ""
   }

   /**
    * One ViewHolder is made per inflated row. It is stored as the row's tag so recycled rows and
    * updateSelectedItem can find its views.
    */
   internal inner class ViewHolder {
      var labelView: TextView? = null
      var valueView: TextView? = null
      var headerView: TextView? = null
      var titleLayout: LinearLayout? = null
      var contentLayout: LinearLayout? = null
      var locationLayout: LinearLayout? = null
      var openButton: Button? = null
      var closeButton: Button? = null
   }

   internal inner class PrivacyAdapter(context: Context?) : BaseAdapter() {
      /**
       * The clicked location layout carries its row's holder as its tag, so only that row's
       * buttons are redrawn. The new state is stored only when back is pressed.
       */
      private val clickListener = View.OnClickListener { v: View ->
         locationEnabled = !locationEnabled
         val cachedHolder = v.tag as ViewHolder
         updateButtons(cachedHolder.openButton, cachedHolder.closeButton)
      }

      private val inflater = LayoutInflater.from(context)

      override fun getCount(): Int {
         return items.size
      }

      /**
       * Returns the position itself; callers use items directly instead.
       */
      override fun getItem(position: Int): Any {
         return position
      }



      private fun setButtonVisibility(a: Button?, b: Button?, vA: Int, vB: Int) {
         a!!.visibility = vA
         b!!.visibility = vB
      }

      /**
       * When locationEnabled is true, open is shown and close is hidden. Otherwise the reverse.
       * INVISIBLE keeps the hidden button's space in the layout.
       */
      private fun updateButtons(openBtn: Button?, closeBtn: Button?) {
         if (locationEnabled) setButtonVisibility(openBtn, closeBtn, View.VISIBLE, View.INVISIBLE)
         else setButtonVisibility(openBtn, closeBtn, View.INVISIBLE, View.VISIBLE)
      }

      override fun getItemId(position: Int): Long {
         return position.toLong()
      }

      /**
       * Header rows and row 14 ignore list clicks. Row 14 reacts only through its location layout.
       */
      override fun isEnabled(position: Int): Boolean {
         return (position != 0) && (position != 3) && (position != 9) && (position != 13) && (position != 14)
      }

      override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
         lateinit var view: View

         if (convertView == null) {
            view = inflater.inflate(R.layout.setting_privacy_listview_item, null)
            val holder = ViewHolder()
            // The shared field is pointed at this row's holder, and the code below reads it.
            currentHolder = holder
            holder.titleLayout = view.findViewById(R.id.layout_title)
            holder.contentLayout = view.findViewById(R.id.layout_content)
            holder.locationLayout = view.findViewById(R.id.layout_setting_loction)
            holder.labelView = view.findViewById(R.id.textView_setting_name)
            holder.valueView = view.findViewById(R.id.textView_setting_value)
            holder.headerView = view.findViewById(R.id.textView_title)
            holder.openButton = view.findViewById(R.id.button_open)
            holder.closeButton = view.findViewById(R.id.button_close)

            if (locationEnabled) {
               holder.openButton!!.visibility = View.VISIBLE
               holder.closeButton!!.visibility = View.INVISIBLE
            } else {
               holder.openButton!!.visibility = View.INVISIBLE
               holder.closeButton!!.visibility = View.VISIBLE
            }
            view.tag = holder
         }
         else {
            // A recycled view keeps its earlier holder, so every visibility and height set below
            // must be reset for each position.
            view = convertView
            currentHolder = convertView.tag as ViewHolder
         }

         if (items.size < position) {
            return view
         }

         val item = items[position]
         val holder = currentHolder!!
         holder.locationLayout!!.setOnClickListener(clickListener)

         // Headers show only the title layout. Every other row, row 14 included, shows the label
         // and value layout.
         if (position == 0 || position == 3 || position == 9 || position == 13) {
            holder.headerView!!.text = item.title
            holder.titleLayout!!.visibility = View.VISIBLE
            holder.contentLayout!!.visibility = View.GONE
         } else {
            holder.labelView!!.text = item.title
            holder.valueView!!.text = labelForCode(item.value)
            holder.titleLayout!!.visibility = View.GONE
            holder.contentLayout!!.visibility = View.VISIBLE
         }

         // Only row 14 shows the toggle and stretches its label. The else branch undoes both
         // changes when a recycled row-14 view is reused elsewhere.
         if (position == 14) {
            updateButtons(holder.openButton, holder.closeButton)
            holder.locationLayout!!.visibility = View.VISIBLE
            holder.labelView!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
         } else {
            holder.locationLayout!!.visibility = View.GONE
            holder.labelView!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
         }

         // This tag is what the adapter's location click listener reads back.
         holder.locationLayout!!.tag = holder
         return view
      }
   }


}
