/*
 * Shows the workout history list. Each row shows sport type, a summary line, like, comment and
 * photo counters, and sync status. Rows with a non-empty dateLabel also get a day header, whose
 * total can be cycled between distance, time and calories by tapping. Tapping the row body opens
 * WorkoutDoneActivity for that workout through startActivityForResult with
 * WorkoutHistoryFragment.requestCode. onBindViewHolder writes the day labels back into each
 * Workout, and the toggle listener reads them and stores contextState on the same object, so a
 * toggled header keeps its choice when rebound.
 */
package com.view

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Workout
import app.model2.SportTypes
import com.ixvinix.mhealth.R
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class WorkoutListAdapter(activity: Activity?, private var items: CopyOnWriteArrayList<Workout>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The format strings are read from resources once in init and stay empty until then.
     */
    private var distanceFormat: String = ""
    private var contextFormat: String = ""
    private var stepContextFormat: String = ""
    private var totalTimeFormat: String = ""
    private var totalTimeCalorieFormat: String = ""
    /**
     * Assigned only at the end of init; the body click listener does nothing while it is null.
     */
    private var activity: Activity? = null
    private var sportTypeHelper: SportTypes

    /**
     * Same contract as in the friend adapter: when set, it needs an entry per position, and null
     * means type 1.
     */
    var viewTypes: ArrayList<Int>? = null

    private val contextClickListener = View.OnClickListener { v ->
        val activity = this@WorkoutListAdapter.activity ?: return@OnClickListener
        // bodyLayout's tag is the Int position set on bind, turned into a string and parsed back
        // here.
        val infoIndex = Integer.parseInt("" + v.tag)
        val workoutInfo = this@WorkoutListAdapter.items!![infoIndex]
        // Only the exact value "Y" counts as synchronized; any other value, including null, passes
        // false.
        val isSync = workoutInfo.isTransmitted == "Y"
        val i = Intent()
        i.setClass(activity, WorkoutDoneActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        i.putExtra("guid", workoutInfo.guid)
        i.putExtra("mode", 3)
        i.putExtra("isSynchronized", isSync)
        i.putExtra("sportTypeId", workoutInfo.sportTypeId)
        activity.startActivityForResult(i, WorkoutHistoryFragment.requestCode)
    }

    /**
     * Each tap moves contextState 0→2→1→0, that is distance, then total time, then calorie, and
     * shows the label built in onBindViewHolder. A state outside 0–2 is left unchanged and the
     * text is not touched.
     */
    private val toggleClickListener = View.OnClickListener { v ->
        val tag = "" + v.tag// 0 = distance, 1 = calorie, 2 = total time
        val index = Integer.parseInt(tag)
        val workout = items!![index]
        val currentState = workout.contextState
        var newState = currentState
        when (currentState) {
            0 -> {
                newState = 2
                (v as TextView).text = workout.timeLabel
            }
            1 -> {
                newState = 0
                (v as TextView).text = workout.distanceLabel
            }
            2 -> {
                newState = 1
                (v as TextView).text = workout.calorieLabel
            }
        }
        workout.contextState = newState
        // Writes the workout back at the same index, so the stored contextState is what the next
        // bind reads.
        items!![index] = workout
    }

    init {
        // The format strings come from the constructor parameter, which must be non-null here.
        sportTypeHelper = SportTypes(activity)

        this.distanceFormat = activity!!.resources.getString(R.string.tv_workout_format_distance)
        this.contextFormat = activity.resources.getString(R.string.tv_workout_format_context)
        this.stepContextFormat = activity.resources.getString(R.string.tv_workout_format_step_context)
        this.totalTimeFormat = activity.resources.getString(R.string.tv_workout_format_total_time)
        this.totalTimeCalorieFormat = activity.resources.getString(R.string.tv_workout_format_total_time_calorie)

        this.activity = activity
    }

    fun setItems(items: CopyOnWriteArrayList<Workout>?) {
        this.items = items
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list yields an empty list rather than an error.
        return this@WorkoutListAdapter.items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (viewTypes?.get(position) == null) {
            1
        } else {
            viewTypes?.get(position)!!
        }
    }



    /**
     * Listeners are attached once when the holder is created; which workout a click refers to
     * comes from the tags reset on every bind.
     */
    inner class WorkoutViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val dateText: TextView
        val distanceText: TextView
        val contextText: TextView
        val separatorIcon: ImageView
        val commentText: TextView
        val likeText: TextView
        val sportTypeIcon: ImageView
        val sportTypeText: TextView
        val likeIcon: ImageView
        val bodyLayout: LinearLayout
        val photoLayout: LinearLayout
        val titleLayout: LinearLayout
        val contextLayout: LinearLayout
        val photoText: TextView
        val notSyncText: TextView

        val titleText: TextView
        val sportArrowText: TextView

        init {

            bodyLayout = itemView.findViewById<View>(R.id.bodyLinearLayout) as LinearLayout
            titleLayout = itemView.findViewById<View>(R.id.layout_title) as LinearLayout
            contextLayout = itemView.findViewById<View>(R.id.layout_context) as LinearLayout
            photoLayout = itemView.findViewById<View>(R.id.linearlayout_photo) as LinearLayout
            dateText = itemView.findViewById<View>(R.id.textView_date) as TextView
            distanceText = itemView.findViewById<View>(R.id.textView_distance) as TextView
            contextText = itemView.findViewById<View>(R.id.textView_context) as TextView
            commentText = itemView.findViewById<View>(R.id.textView_comment) as TextView
            photoText = itemView.findViewById<View>(R.id.textView_photo) as TextView
            likeText = itemView.findViewById<View>(R.id.textView_like) as TextView
            sportTypeIcon = itemView.findViewById<View>(R.id.imageView_sport_type) as ImageView
            sportTypeText = itemView.findViewById<View>(R.id.textView_sport_type) as TextView
            separatorIcon = itemView.findViewById<View>(R.id.imageView_separator) as ImageView
            likeIcon = itemView.findViewById<View>(R.id.imageView_like) as ImageView
            notSyncText = itemView.findViewById<View>(R.id.textView_no_synchronous) as TextView
            titleText = itemView.findViewById<View>(R.id.textView01) as TextView
            sportArrowText = itemView.findViewById<View>(R.id.imageView_sport_arrow) as TextView

            // The body opens the workout detail, while the day-total text cycles its metric
            // without leaving the list.
            bodyLayout.setOnClickListener(contextClickListener)
            distanceText.setOnClickListener(toggleClickListener)
        }
    }

    // Empty view holder for hide.
    inner class HiddenViewHolder(v: View): RecyclerView.ViewHolder(v)

    /**
     * Inflates a workout row for view type 1, otherwise an empty row that hides the item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var vh: RecyclerView.ViewHolder
        when (viewType) {

            1 -> {
                val v1 = LayoutInflater.from(parent.context).inflate(R.layout.workout_list_view_item, parent, false)
                vh = WorkoutViewHolder(v1)
            }
            else -> {
                val v2 = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hide, parent, false)
                vh = HiddenViewHolder(v2)
            }
        }
        return vh
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is WorkoutViewHolder -> {
                if (this@WorkoutListAdapter.items != null) {
                    val userViewHolder = viewHolder
                    // Both tags hold the current adapter position and must be refreshed on each
                    // bind, because holders are recycled.
                    userViewHolder.bodyLayout.tag = position
                    userViewHolder.distanceText.tag = position
                    val workoutInfo = this@WorkoutListAdapter.items!![position]
                    val source = workoutInfo.importType
                    // A null or empty importType hides the title. "MANUAL" and "file" are matched
                    // case-insensitively to fixed labels, and any other source is shown verbatim.
                    if (source != null && source.length > 0) {
                        if (source.equals("MANUAL", ignoreCase = true)) {
                            userViewHolder.titleText.text = "手動輸入"
                        } else if (source.equals("file", ignoreCase = true)) {
                            userViewHolder.titleText.text = "GPX/TCX"
                        } else {
                            userViewHolder.titleText.text = source
                        }
                        userViewHolder.titleText.visibility = View.VISIBLE
                    } else {
                        userViewHolder.titleText.visibility = View.GONE
                    }
                    // The sport id is resolved to an index, then to a name, and the icon is looked
                    // up by that name.
                    val sportIndex = sportTypeHelper.indexOfId(workoutInfo.sportTypeId)
                    val sportTypeName = sportTypeHelper.nameAt(sportIndex)
                    val iconId = sportTypeHelper.nameToIconId(sportTypeName)
                    userViewHolder.sportTypeText.text = sportTypeName



                    // Sport type 45 shows step count and calories. Other types show distance in
                    // km, formatted time and calories. For example, 5230 m and 3725 s give 5.23,
                    // and hours 1 (3725/3600), minutes 2 (125/60) and seconds 5 are passed to
                    // totalTimeFormat.
                    if (workoutInfo.sportTypeId == 45) {
                        userViewHolder.contextText.text = String.format(stepContextFormat, workoutInfo.stepCount, workoutInfo.calorie)
                    } else {

                        userViewHolder.contextText.text = String.format(contextFormat, (workoutInfo.distance.toFloat()/1000),
                                String.format(totalTimeFormat, workoutInfo.duration / 3600,
                                        ((workoutInfo.duration % 3600) / 60), (workoutInfo.duration % 60)),
                                (workoutInfo.calorie))

                    }
                    userViewHolder.sportTypeIcon.setImageResource(iconId)
                    userViewHolder.likeText.text = workoutInfo.likeCount.toString()
                    userViewHolder.commentText.text = workoutInfo.commentCount.toString()
                    userViewHolder.photoText.text = workoutInfo.photoCount.toString()
                    if (workoutInfo.isLike == "Y") {
                        userViewHolder.likeIcon.setImageResource(R.drawable.ic_icon_like_c)
                    } else {
                        userViewHolder.likeIcon.setImageResource(R.drawable.ic_icon_like_n)
                    }

                    userViewHolder.likeText.text = workoutInfo.likeCount.toString()
                    userViewHolder.commentText.text = workoutInfo.commentCount.toString()
                    // An empty dateLabel marks a row with no day header, so the header and arrow
                    // are hidden.
                    if (this@WorkoutListAdapter.items!![position].dateLabel.equals("")) {
                        userViewHolder.sportArrowText.visibility = View.INVISIBLE
                        userViewHolder.titleLayout.visibility = View.GONE
                    } else {
                        userViewHolder.titleLayout.visibility = View.VISIBLE
                        userViewHolder.sportArrowText.visibility = View.VISIBLE
                        userViewHolder.dateText.text = workoutInfo.dateLabel
                        // The labels are built from day totals and cached on the workout, because
                        // toggleClickListener reads them later without recomputing. A header row
                        // that has never been bound has no labels yet.
                        val dist = String.format(distanceFormat, workoutInfo.dayDistance.toFloat() / 1000)
                        workoutInfo.distanceLabel = dist
                        workoutInfo.timeLabel = String.format(totalTimeFormat, workoutInfo.dayDuration / 3600,
                                ((workoutInfo.dayDuration % 3600) / 60), (workoutInfo.dayDuration % 60))
                        workoutInfo.calorieLabel = String.format(totalTimeCalorieFormat, workoutInfo.dayCalories)
                        // A contextState outside 0–2 leaves whatever text the recycled view
                        // already had.
                        when(workoutInfo.contextState) {
                            0 -> userViewHolder.distanceText.text = workoutInfo.distanceLabel
                            1 -> userViewHolder.distanceText.text = workoutInfo.calorieLabel
                            2 -> userViewHolder.distanceText.text = workoutInfo.timeLabel
                        }

                        // The day total is shown only when the formatted distance string is
                        // non-empty.
                        if (dist != "") {
                            userViewHolder.distanceText.visibility = View.VISIBLE
                        } else {
                            userViewHolder.distanceText.visibility = View.GONE
                        }
                    }
                    // For unsynchronized rows, a guid equal to the fragment's current sessionId
                    // gets the sporting label, and any other guid gets the not-ready label.
                    // WorkoutHistoryFragment.instance must be non-null on this path.
                    if (workoutInfo.isTransmitted == "Y") {
                        userViewHolder.notSyncText.visibility = View.GONE
                    } else {
                        if (WorkoutHistoryFragment.instance!!.sessionId == workoutInfo.guid) {
                            userViewHolder.notSyncText.setText(R.string.sporting)

                        } else {
                            userViewHolder.notSyncText.setText(R.string.not_ready_synchronous)
                        }
                        userViewHolder.notSyncText.visibility = View.VISIBLE
                    }
                    // The photo area appears only for workouts that have at least one photo.
                    if (position < this@WorkoutListAdapter.items!!.size && this@WorkoutListAdapter.items!![position].photoCount > 0) {
                        userViewHolder.photoLayout.visibility = View.VISIBLE
                        userViewHolder.photoText.text = this@WorkoutListAdapter.items!![position].photoCount.toString()
                    } else {
                        userViewHolder.photoLayout.visibility = View.GONE
                    }
                }
            }
        }
    }
}
