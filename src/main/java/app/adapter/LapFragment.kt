/*
 * Turns a workout's track points into a list of per-kilometre laps. onCreate gets a
 * WorkoutDoneViewModel scoped to the host activity and observes its TrackPoint list. Each
 * non-empty list goes through updateLapList: buildLaps walks the points and calls addLap at each
 * kilometre crossing and at the last point, then markExtremes flags the fastest and slowest laps.
 * LapAdapter reads the finished rows through lapCount, so rows must be complete before
 * notifyDataSetChanged runs.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.ListFragment
import androidx.lifecycle.ViewModelProvider
import app.binding.LapListViewBinding
import app.model.TrackPoint
import app.model.Workout
import app.ui.viewmodel.WorkoutDoneViewModel
import app.ui.viewmodel.WorkoutDoneViewModelFactory
import com.ixvinix.mhealth.R

class LapFragment : ListFragment() {
    private var activity: Activity? = null

    private var laps: ArrayList<TrackPoint>? = null
    private var adapter: LapAdapter? = null
    private var track: Workout? = null
    private var lapCount = 0

    /**
     * Distance in metres a point must reach before the next lap is emitted. It starts at 1000, and
     * addLap moves it to the kilometre after the lap's whole kilometres.
     */
    private var nextThreshold = 1000

    private val rows = ArrayList<Lap>()
    /**
     * Running total of seconds across the rows built so far. Non-final laps add their computed
     * pace, and the final lap resets it to the real elapsed time.
     */
    private var lastElapsed = 0
    private var isLongRun = false
    private var endsOnWholeKm = false
    private var itemCount = 0

    private lateinit var binding: LapListViewBinding

    private lateinit var viewModel: WorkoutDoneViewModel

    /**
     * One list row. addLap reads the previous row's distanceKm and elapsedSeconds as the start of
     * the next lap.
     */
    private inner class Lap {
        var distanceKm = 0.0
        var distanceText = "0"
        var paceText = ""
        var speed = 0f
        var elapsedSeconds = 0
        var totalTimeText = "0"
        var heartRateText = ""
        var icon = 0
    }

    private inner class ViewHolder {
        var distanceView: TextView? = null
        var timeView: TextView? = null
        var countTimeView: TextView? = null
        var heartRateView: TextView? = null
        var icon: ImageView? = null
    }

    private inner class LapAdapter(context: Context?) : BaseAdapter() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        var holder: ViewHolder? = null

        /**
         * Uses lapCount rather than rows.size, so the list only changes size once updateLapList
         * assigns it.
         */
        override fun getCount(): Int = lapCount

        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {

            val rowView: View?

            if (view == null) {
                // A fresh row caches its child views in a ViewHolder stored as the tag, so
                // recycled rows skip findViewById.
                rowView = inflater.inflate(R.layout.lap_list_view_item, null)
                this.holder = ViewHolder()
                this.holder!!.icon = rowView.findViewById<View>(R.id.imageView_icon) as ImageView?
                this.holder!!.distanceView = rowView.findViewById<View>(R.id.textView_distance) as TextView?
                this.holder!!.timeView = rowView.findViewById<View>(R.id.textView_time) as TextView?
                this.holder!!.countTimeView = rowView.findViewById<View>(R.id.textView_count_time) as TextView?
                this.holder!!.heartRateView = rowView.findViewById<View>(R.id.textView_hrm) as TextView?
                rowView.tag = this.holder
            } else {
                rowView = view
                this.holder = view.tag as ViewHolder
            }

            // Guards against the list asking for a position that rows does not hold yet.
            if (rows.size > i) {
                val lap = rows[i]
                this.holder!!.distanceView!!.text = lap.distanceText
                this.holder!!.timeView!!.text = lap.paceText
                this.holder!!.countTimeView!!.text = lap.totalTimeText
                this.holder!!.heartRateView!!.text = lap.heartRateText

                if (lap.icon > 0) {
                    this.holder!!.icon!!.setBackgroundResource(lap.icon)
                } else {
                    // A recycled row may still show another lap's icon, so the background is
                    // cleared when this lap has none.
                    this.holder!!.icon!!.background = null
                }
            }

            return rowView!!
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, e.g. 3725 gives "01:02:05".
     */
    private fun formatTime(total: Int): String {
        return String.format("%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }

    /**
     * Rebuilds every row from the stored points and then refreshes the list.
     */
    fun updateLapList() {

        this.laps?.let { lapList ->
            this.nextThreshold = 1000
            this.itemCount = lapList.size
            if (this.itemCount > 0) {
                binding.incompleteLapLayout?.let {
                    it.visibility = View.GONE
                }
            }

            // Rows are cleared first because buildLaps only appends.
            this.rows.clear()
            this.buildLaps(this.laps)

            this.adapter?.let {
                this.lapCount = this.rows.size
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Kept here because onCreate needs the activity to build the view model and adapter.
        this.activity = getActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the activity shares one view model instance with anything else in that
        // activity. The cast requires the host to be an AppCompatActivity.
        this.viewModel = ViewModelProvider(
            this.activity as AppCompatActivity,
            WorkoutDoneViewModelFactory(this.activity)
        ).get(WorkoutDoneViewModel::class.java)

        this.track = this.viewModel.photoSelection
        this.adapter = LapAdapter(this.activity)

        val workoutGuidTrackList =
            this.viewModel.workoutGuidLiveDataSwitchFour(this.viewModel.photoLiveData)

        // Empty lists are ignored, so the previous laps stay on screen.
        workoutGuidTrackList.observe(this) { list ->
            (list as List<TrackPoint>?)?.let { points ->
                if (points.isNotEmpty()) {
                    this.laps = ArrayList(points)
                    this.updateLapList()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = LapListViewBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the placeholder when points arrived before the view existed.
        this.laps?.let {
            if (it.size > 0) {
                binding.incompleteLapLayout.visibility = View.GONE
            }
        }

        this.listAdapter = this.adapter
    }


    /**
     * Appends one row. Pace is seconds per kilometre since the previous row, and speed follows as
     * 3600 / pace.
     */
    private fun addLap(elapsedSeconds: Int, distanceMeters: Double, heartRate: Int, isLastLap: Boolean) {

        val lap = Lap()
        var prev = Lap()

        if (this.rows.size > 0) {
            prev = this.rows[this.rows.size - 1]
        }

        // Whole kilometres, truncated. On the last lap any remainder rounds up, e.g. 5420 m gives
        // 6.
        var distKm = distanceMeters.toInt() / 1000

        if (isLastLap && distanceMeters % 1000 != 0.0) {
            distKm++
        }

        var elapsedForCount = elapsedSeconds.toDouble()

        // Seconds per kilometre since the previous lap
        var pace: Int
        // On the last lap with a nonzero duration, the workout duration replaces the point's value
        // as the end time.
        if (isLastLap && this.track != null && this.track!!.duration != 0) {
            elapsedForCount = this.track!!.duration.toDouble()
            // Worked example for a first lap of 300 s over 1010 m: 300 / 1010 * 1000 gives a pace
            // of 297. That makes speed about 12.12.
            pace = ((elapsedForCount - prev.elapsedSeconds) / (distanceMeters - prev.distanceKm * 1000.0) * 1000.0).toInt()
        } else {
            pace = ((elapsedForCount - prev.elapsedSeconds) / (distanceMeters - prev.distanceKm * 1000.0) * 1000.0).toInt()
        }

        val speed = 3600f / pace.toFloat()

        this.nextThreshold = distKm * 1000 + 1000

        if (isLastLap) {
            // The last lap shows the exact distance, e.g. "5.42", while other laps show whole
            // kilometres.
            lap.distanceText = String.format("%.2f", distanceMeters / 1000.0f)
            lap.distanceKm = distanceMeters / 1000.0
        } else {
            lap.distanceText = String.format("%.2f", distKm.toFloat())
            lap.distanceKm = distKm.toDouble()
        }

        // String.format follows the default locale, which may use a comma decimal separator, so it
        // is forced to a dot.
        lap.distanceText = lap.distanceText.replace(",", ".")

        if (isLastLap) {
            // The last lap's time is whatever remains of the end time after the earlier rows.
            lap.paceText = this.formatTime((elapsedForCount - this.lastElapsed).toInt())
            this.lastElapsed = elapsedForCount.toInt()

        } else {
            // When points jump past several kilometres, pace is multiplied by the kilometres
            // covered. For example, going from 1 km to 3 km with pace 297 gives 594 s.
            lap.paceText = this.formatTime(pace + (lap.distanceKm - prev.distanceKm - 1.0).toInt() * pace)
            this.lastElapsed += pace + (lap.distanceKm - prev.distanceKm - 1.0).toInt() * pace
        }

        lap.elapsedSeconds = this.lastElapsed
        lap.totalTimeText = this.formatTime(lap.elapsedSeconds)

        lap.speed = speed

        // A value of zero or below shows "--".
        lap.heartRateText = if (heartRate > 0) heartRate.toString() else "--"

        this.rows.add(lap)
    }


    /**
     * Puts the fastest-lap icon on the highest-speed row and the slowest-lap icon on the
     * lowest-speed row.
     */
    private fun markExtremes() {

        if (this.rows.size > 1) {
            var maxPace = this.rows[0].speed
            var maxIndex = 0
            var minIndex = 0
            // Leaves the final row out of the comparison unless the workout ends on a whole
            // kilometre.
            val loopEnd = if (this.endsOnWholeKm) this.rows.size else this.rows.size - 1
            var minPace = maxPace

            for (i in 1 until loopEnd) {
                val lap = this.rows[i]
                if (maxPace < lap.speed) {
                    maxPace = lap.speed
                    maxIndex = i
                }
                if (minPace > lap.speed) {
                    minPace = lap.speed
                    minIndex = i
                }
            }

            val maxLap = this.rows[maxIndex]
            maxLap.icon = R.drawable.fastest_lap
            this.rows[maxIndex] = maxLap

            // If row 0 is both fastest and slowest, for example when all speeds are equal, it ends
            // with the slowest icon because that assignment runs second.
            val minLap = this.rows[minIndex]
            minLap.icon = R.drawable.slowest_lap
            this.rows[minIndex] = minLap
        }
    }

    // Emits a lap each time the next full kilometre is reached, and one for the last point
    private fun buildLaps(trackPoints: ArrayList<TrackPoint>?) {

        this.nextThreshold = 1000

        if (trackPoints != null) {
            this.lastElapsed = 0
            var samples = 0
            var powerSum = 0

            trackPoints.forEachIndexed { index, trackPoint ->
                if (this.nextThreshold > trackPoint.altitude && index != trackPoints.size - 1) {
                    // Points inside the current kilometre only add to the power average. The last
                    // point always emits a lap.
                    samples++
                    powerSum += trackPoint.power
                } else {
                    val isLastPoint = index == trackPoints.size - 1

                    // Integer average of the power summed since the previous lap, with 0 when no
                    // points were counted. The result is passed as the heartRate argument.
                    val power: Int = if (samples > 0) {
                        powerSum / samples
                    } else 0

                    powerSum = 0
                    samples = 0

                    // The point's lapIndex is used as elapsed seconds and its altitude as the
                    // distance in metres.
                    this.addLap(trackPoint.lapIndex, trackPoint.altitude, power, isLastPoint)
                    Unit
                }
            }

            this.isLongRun = false
            this.endsOnWholeKm = false

            if (trackPoints.size > 0) {
                // Extremes are marked only when the last point is at 2000 m or beyond.
                if (trackPoints[trackPoints.size - 1].altitude >= 2000.0) {
                    this.isLongRun = true
                }
                if (trackPoints[trackPoints.size - 1].altitude % 1000 == 0.0) {
                    this.endsOnWholeKm = true
                }
            }
            if (this.isLongRun) {
                this.markExtremes()
            }
        }
    }
}
