/*
 * Lists plans as two collapsible groups: ongoing plans, whose note is "0", and finished ones. Each
 * row draws a SportCircle along with title, date range and target text. updatePlans counts both
 * groups, and onBindViewHolder puts the ongoing header at position 0 and the finished header at
 * position ongoingCount, so the list has to hold every ongoing plan before the finished ones.
 * Tapping a header flips that group's expanded flag and rebinds every row, and tapping a row opens
 * PlanDetailActivity. Both listeners find their target through view tags set while binding.
 */
package app.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.RaceInfo
import com.MySportsApplication
import com.model.view.SportCircle
import com.ixvinix.mhealth.R
import com.view.PlanDetailActivity
import java.util.Calendar
import java.util.Date

class PlanAdapter (private var activity: Activity?, private var plans: ArrayList<RaceInfo>?):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var viewTypes: ArrayList<Int>? = null
    private var ongoingCount = 0
    private var finishCount = 0
    /**
     * The finished group starts collapsed and the ongoing group starts expanded.
     */
    private var finishExpanded = false
    private var ongoingExpanded = true

    init {
        plans?.let { updatePlans(it) }
    }

    // Formats an epoch-millisecond string as yyyy/MM/dd
    private fun formatDate(time: String): String {
        val calendar = Calendar.getInstance()
        val date = Date()
        // The string must be a whole number of epoch milliseconds, or toLong throws; the date is
        // read in the device's default time zone.
        date.time = time.toLong()
        calendar.time = date
        // Calendar.MONTH counts from 0, hence the +1.
        return String.format("%04d/%02d/%02d", calendar.get(Calendar.YEAR), calendar.get(
            Calendar.MONTH) + 1, calendar.get(Calendar.DATE))
    }
    /**
     * Formats a value according to the plan's type code; an unknown code gives an empty string.
     */
    private fun formatValue(type: String, value: Int): String {
        when (type) {
            "1" -> return "$value"
            "2" -> {
                // Type 2 holds seconds, e.g. 3725 gives 01:02:05; hours do not wrap, so 90000
                // gives 25:00:00.
                val second = value % 60
                val minute = value / 60 % 60
                val hour = value / 3600
                return String.format("%02d:%02d:%02d", hour, minute, second)
            }
            "3" -> {
                // Type 3 holds thousandths of the unit from getUnitText, and whole units print
                // without decimals, e.g. 5000 gives 5.
                if (value % 1000 == 0)
                    return "${value / 1000}"
                // Other values are truncated to one decimal, not rounded, e.g. 5999 gives
                // floor(59.99)/10 = 5.9.
                var temp = Math.floor(value / 1000.0 * 10) / 10
                return String.format("%.1f", temp)
            }
            "4" -> return "$value"
        }
        return ""
    }

    /**
     * Type 2 gets no unit label because formatValue already shows it as a clock time. Needs a
     * non-null activity.
     */
    private fun getUnitText(type: String): String {
        when(type)
        {
            "1"->{
                return activity!!.resources.getString(R.string.tv_card)
            }
            "2"->{
            }
            "3"->{
                return activity!!.resources.getString(R.string.tv_kilometer)
            }
            "4"->{
                return activity!!.resources.getString(R.string.tv_count)
            }
        }
        return ""
    }

    /**
     * The list must be non-null, since the loop dereferences it with !!. Any note other than "0"
     * counts as finished.
     */
    fun updatePlans(plans: ArrayList<RaceInfo>?) {
        this.plans = plans
        ongoingCount = 0
        finishCount = 0
        for (i in plans!!.indices) {
            if (plans[i].note == "0") {
                ongoingCount++
            }
            else {
                finishCount++
            }
        }
        // Rebinds all rows so the headers show the new counts.
        notifyDataSetChanged()
    }
    inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val circle: SportCircle = itemView.findViewById(R.id.sportCircle)!!
        val titleText: TextView  = itemView.findViewById(R.id.titleTextView)!!
        val durationText: TextView  = itemView.findViewById(R.id.textView_duration)!!
        val targetText: TextView  = itemView.findViewById(R.id.textview_target)!!
        val titleLayout: LinearLayout = itemView.findViewById(R.id.titleLinear)!!
        val contentLayout: LinearLayout = itemView.findViewById(R.id.LinearLayoutContent)!!

        val arrowView: TextView = itemView.findViewById(R.id.TextView08)!!
        val headerText: TextView = itemView.findViewById(R.id.TextView01)!!
        val headerLayout: LinearLayout = itemView.findViewById(R.id.linearLayout)!!

        /**
         * The listener properties are set when the adapter is built, before any holder can exist,
         * so they are non-null here.
         */
        init {
            contentLayout.setOnClickListener(planClickListener)
            headerLayout.setOnClickListener(toggleListener)
        }
    }

    inner class HiddenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private val toggleListener = View.OnClickListener { view ->
        activity?.let { activity ->
            val holder = view.tag as PlanViewHolder
            // The group is picked by finding its localized name inside the header text, with the
            // ongoing name tested first.
            if (holder.headerText.text.toString().contains(activity.resources.getString(R.string.plan_ongoing)) && ongoingExpanded) {
                ongoingExpanded = false
            }
            else if (holder.headerText.text.toString().contains(activity.resources.getString(R.string.plan_ongoing)) && !ongoingExpanded) {
                ongoingExpanded = true
            }
            else if (holder.headerText.text.toString().contains(activity.resources.getString(R.string.plan_finish)) && finishExpanded) {
                finishExpanded = false
            }
            else if (holder.headerText.text.toString().contains(activity.resources.getString(R.string.plan_finish)) && !finishExpanded) {
                finishExpanded = true
            }
            // A full rebind is needed because every row of the toggled group must change its
            // visibility.
            notifyDataSetChanged()
        } ?: Unit
    }

    private val planClickListener = View.OnClickListener{ v ->
        activity?.let { activity ->
            val tag = v.getTag()
            // contentLayout's tag holds the adapter position set during binding, converted back to
            // an index through its string form.
            val index = ("" + tag).toInt()
            val intent = Intent()
            intent.putExtra("plan_id", plans!![index].startTime)
            intent.setClass(activity, PlanDetailActivity::class.java)
            activity.startActivityForResult(intent, 0)
        }
    }

    override fun getItemCount(): Int {
        return plans?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // While viewTypes is null every position reports type 1, which onCreateViewHolder maps to
        // a plan row.
        return viewTypes?.get(position) ?: 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlanViewHolder) {
            plans?.run {
                (holder as PlanViewHolder).headerLayout.tag = holder
                (holder as PlanViewHolder).contentLayout.tag = position
                // Example: with 3 ongoing and 2 finished plans, position 0 shows the ongoing
                // header and position 3 the finished one; with no ongoing plans, position 0 equals
                // ongoingCount and shows the finished header.
                if (position == 0 && ongoingCount > 0) {
                    // ▼ marks an expanded group and ▲ a collapsed one.
                    if (ongoingExpanded) {
                        (holder as PlanViewHolder).arrowView.text = "▼"
                    } else {
                        (holder as PlanViewHolder).arrowView.text = "▲"
                    }
                    (holder as PlanViewHolder).headerText.text = "${activity!!.resources.getString(R.string.plan_ongoing)} ($ongoingCount)"
                    (holder as PlanViewHolder).headerLayout.visibility = View.VISIBLE
                } else if (position == ongoingCount) {
                    if (finishExpanded) {
                        (holder as PlanViewHolder).arrowView.text = "▼"
                    } else {
                        (holder as PlanViewHolder).arrowView.text = "▲"
                    }
                    (holder as PlanViewHolder).headerText.text = "${activity!!.resources.getString(R.string.plan_finish)} ($finishCount)"
                    (holder as PlanViewHolder).headerLayout.visibility = View.VISIBLE
                } else {
                    (holder as PlanViewHolder).headerLayout.visibility = View.GONE
                }
                // A collapsed group hides the title and content of its rows but keeps the header,
                // so the header can still be tapped to expand it.
                if (get(position).note == "0") {
                    if (ongoingExpanded == false) {
                        holder.titleLayout.visibility = View.GONE
                        holder.contentLayout.visibility = View.GONE
                    }
                    else{
                        holder.titleLayout.visibility = View.VISIBLE
                        holder.contentLayout.visibility = View.VISIBLE
                    }
                }
                if (get(position).note == "1") {
                    if (finishExpanded == false) {
                        holder.titleLayout.visibility = View.GONE
                        holder.contentLayout.visibility = View.GONE
                    }
                    else{
                        holder.titleLayout.visibility = View.VISIBLE
                        holder.contentLayout.visibility = View.VISIBLE
                    }
                }

                // Resolves the type name by parsing raceName as an integer id and looking it up in
                // the application's database helper.
                val type = MySportsApplication.getOrCreate().databaseHelper.nameAt(
                    MySportsApplication.getOrCreate().databaseHelper.indexOfId(get(position).raceName.toInt()))
                // venue is the type code that formatValue and getUnitText use; for type 2 the
                // values are parsed as integers first, so they must be whole-number strings.
                if (get(position).venue != "2") {
                    holder.circle.setValue(get(position).imageUrl.toFloat(), get(position).organizer.toFloat())
                    holder.circle.setProgressRatio(get(position).link.toFloat(), get(position).status.toFloat())
                } else {
                    holder.circle.setValue(get(position).imageUrl.toInt().toFloat(), get(position).organizer.toInt().toFloat())
                    holder.circle.setProgressRatio(get(position).link.toFloat(), get(position).status.toFloat())
                }
                holder.circle.setFormat(get(position).venue, getUnitText(get(position).venue))
                holder.circle.setPlanFinish(get(position).note)
                holder.circle.invalidate()
                holder.titleText.text = get(position).endTime
                // distanceInfo and region are both epoch-millisecond strings, shown as a start~end
                // range.
                holder.durationText.text = "${formatDate(get(position).distanceInfo)}~${formatDate(get(position).region)}"
                // organizer is parsed with toInt here, so it must be a whole-number string for
                // every type; e.g. type 3 with 5000 shows 5 followed by the kilometer label.
                holder.targetText.text = "${activity!!.resources.getString(R.string.plan_todo)}$type${formatValue(get(position).venue, get(position).organizer.toInt())}${getUnitText(get(position).venue)}"
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Type 1 inflates the plan row, and any other type gets the adapter_hide layout.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_list_plan, parent, false)
            viewHolder = PlanViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hide, parent, false)
            viewHolder = HiddenViewHolder(view)
        }
        return viewHolder
    }
}
