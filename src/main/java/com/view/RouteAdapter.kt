/*
 * Shows a list of route feed entries in a RecyclerView: name, distance and duration, author, like
 * count and state, a favorite marker, a sport icon and a map screenshot loaded with Glide.
 * Positions whose entry in viewTypes is not 1 get a hidden layout instead of a full row. A row tap
 * passes the route's guid, the mode, the position and the screenshot URL to whichever host
 * activity instance exists. A tap on the like area flips the like locally, sends the change on a
 * coroutine and hands the updated entry back to the host. Both click listeners find their data
 * through view tags written in onBindViewHolder.
 */
package com.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.model.FeedDetail
import app.ui.viewmodel.WorkoutViewModel
import com.MySportsApplication
import com.bumptech.glide.Glide
import com.ixvinix.mhealth.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.LinkedList

class RouteAdapter(activity: Activity?, routes: LinkedList<FeedDetail?>?, mode: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Picks the host and the mode number passed on a row tap: 0 and 2 go to RouteActivity, 1
     * prefers SportModeChallengeFriendBestActivity and falls back to RouteActivity, and any other
     * value makes row taps do nothing.
     */
    private val mode: Int
    /**
     * Format string from resources, filled with hours, minutes and seconds when a row is bound.
     */
    private var timeFormat: String = ""

    private var routes: LinkedList<FeedDetail?>? = null
    var activity: Activity?
        private set
    private val itemClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (activity == null) {
            return@OnClickListener
        }
        // The position comes from the item view's tag set in onBindViewHolder, turned into a
        // string and parsed back to Int, so it reflects the latest bind of this recycled view.
        val position = ("" + v.tag).toInt()
        val feed = this.routes!![position]
        if (mode == 0) {
            if (RouteActivity.Companion.getActivity() != null) {
                RouteActivity.Companion.getActivity()!!.openRouteOverview(
                    feed!!.guid,
                    0,
                    position,
                    feed.screenshotUrl
                )
            }
        } else if (mode == 1) {
            if (SportModeChallengeFriendBestActivity.getInstance() != null) {
                SportModeChallengeFriendBestActivity.getInstance()!!
                    .openRouteOverview(feed!!.guid, 1, position, feed.screenshotUrl)
            } else if (RouteActivity.Companion.getActivity() != null) {
                RouteActivity.Companion.getActivity()!!.openRouteOverview(
                    feed!!.guid,
                    1,
                    position,
                    feed.screenshotUrl
                )
            }
        } else if (mode == 2) {
            if (RouteActivity.Companion.getActivity() != null) {
                if (RouteActivity.Companion.getActivity() != null) {
                    RouteActivity.Companion.getActivity()!!.openRouteOverview(
                        feed!!.guid,
                        2,
                        position,
                        feed.screenshotUrl
                    )
                }
            }
        }
    }
    /**
     * Walks the tag chain likeLayout → icon → counter → position, which onBindViewHolder builds on
     * every bind.
     */
    private val likeClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (activity != null) {
            // Without a network only a toast is shown, and the entry, the icons and the host stay
            // unchanged.
            if (!ApiClient.isNetworkAvailable(activity!!, false)) {
                val toast: Toast = Toast.makeText(
                    MySportsApplication.getOrCreate(),
                    activity!!.getString(R.string.err_no_network),
                    Toast.LENGTH_SHORT
                )
                toast.show()
                return@OnClickListener
            }
            val likeIcon: ImageView = (v.tag as ImageView)
            val likeCount: TextView = (likeIcon.tag as TextView)
            val position = ("" + likeCount.tag).toInt()
            val feed = this.routes!![position]
            // Only "N" counts as not liked, and any other value is treated as liked. Example:
            // likes 5 with "N" sends "Y", shows 6 and the filled icon.
            if ((feed!!.userLike == "N")) {
                sendLikeUpdate(feed.feedId, "Y")
                // The count and icon change at once, while sendLikeUpdate runs asynchronously and
                // its outcome never changes them back.
                feed.likes = feed.likes.plus(1)
                likeIcon.setImageResource(R.drawable.ic_icon_like_c)
                likeCount.setText(feed.likes.toString())
                feed.userLike = "Y"
            } else {
                sendLikeUpdate(feed.feedId, "N")
                feed.likes = feed.likes.minus(1)
                likeIcon.setImageResource(R.drawable.ic_icon_like_n)
                likeCount.setText(feed.likes.toString())
                feed.userLike = "N"
            }
            // The changed entry and its position go to the host so its own list matches the
            // adapter; the challenge activity takes precedence when both exist.
            if (SportModeChallengeFriendBestActivity.getInstance() != null) {
                if (SportModeChallengeFriendBestActivity.getInstance() != null) {
                    SportModeChallengeFriendBestActivity.getInstance()!!.updateRouteInList(
                        feed,
                        position
                    )
                }
            } else if (RouteActivity.Companion.getActivity() != null) {
                if (RouteActivity.Companion.getActivity() != null) {
                    RouteActivity.Companion.getActivity()!!.updateRouteWrapper(
                        feed,
                        position
                    )
                }
            }
        }
    }
    /**
     * Swaps the list reference and redraws everything; viewTypes is left as it is and must still
     * have an entry for every position.
     */
    fun setRoutes(routes: LinkedList<FeedDetail?>?) {
        this.routes = routes
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (routes != null) {
            routes!!.size
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null viewTypes or a null entry falls back to 1, the full route row.
        val viewType = if (this.viewTypes != null) viewTypes!![position] else null
        return viewType ?: 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is RouteViewHolder && routes != null) {
            val holder = viewHolder
            // The like views are chained through their tags so the like listener can reach icon, counter and position
            holder.itemView.tag = position
            holder.likeCountView.tag = position
            holder.likeIconView.tag = holder.likeCountView
            holder.likeLayout.tag = holder.likeIconView
            val feed = routes!![position]
            // Duration is in seconds and split by integer division, e.g. 3725 gives 1, 2 and 5. A
            // zero or negative duration shows 00:00:00.
            val hms = if (feed!!.duration > 0) String.format(
                timeFormat,
                feed.duration / (60 * 60),
                feed.duration / 60 % 60,
                feed.duration % 60
            ) else "00:00:00"
            // Distance in metres is shown in kilometres to two decimals, e.g. 5230 gives "5.23",
            // followed by the kilometre label and the time text.
            val `val` = String.format(
                "%.2f %s| %s",
                feed.distance / 1000f,
                activity!!.resources.getString(R.string.tv_kilometer),
                hms
            )
            holder.titleView.setText(feed.name)
            holder.contentView.setText(`val`)
            holder.userView.setText(feed.fromNickname)
            holder.likeCountView.setText(feed.likes.toString())
            if ((feed.userLike == "N")) {
                holder.likeIconView.setImageResource(R.drawable.ic_icon_like_n)
            } else {
                holder.likeIconView.setImageResource(R.drawable.ic_icon_like_c)
            }


            // The favorite marker is hidden only for "N"; any other value shows it.
            if ((feed.userFavorite == "N")) {
                holder.favoriteView.setVisibility(View.GONE)
            } else {
                holder.favoriteView.setVisibility(View.VISIBLE)
            }
            // Maps sportId to a table index, the index to a sport name, and the name to an icon
            // resource, through three databaseHelper lookups.
            holder.sportTypeView.setBackgroundResource(
                MySportsApplication.getOrCreate()
                    .databaseHelper.nameToIconId(
                        MySportsApplication.getOrCreate()
                            .databaseHelper.nameAt(
                                MySportsApplication.getOrCreate()
                                    .databaseHelper.indexOfId(feed.sportId.toInt())
                            )
                    )
            )
            // The map placeholder stays visible until the screenshot at screenshotUrl has loaded.
            Glide.with(holder.mapView)
                .load(feed.screenshotUrl)
                .placeholder(R.drawable.map)
                .into(holder.mapView)
        }
    }

    /**
     * Fire-and-forget on GlobalScope with a new WorkoutViewModel, so the call returns at once and
     * no result reaches the adapter.
     */
    fun sendLikeUpdate(likeId: Long?, value: String?) {
        GlobalScope.launch {
            WorkoutViewModel().updateWorkoutTime(likeId, value)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 builds a full route row; every other type builds the hidden layout, which
        // onBindViewHolder skips.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.routes_list_view_item, parent, false)
            return RouteViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_hide, parent, false)
            return EmptyViewHolder(view)
        }
    }

    inner class RouteViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val contentView: TextView
        val userView: TextView
        val likeCountView: TextView
        val mapView: ImageView
        val sportTypeView: ImageView
        val favoriteView: ImageView
        val likeIconView: ImageView
        val likeLayout: LinearLayout

        /**
         * Listeners are set once per holder and read the position from tags at click time, so they
         * stay right when the holder is rebound.
         */
        init {
            itemView.setOnClickListener(itemClickListener)
            titleView = itemView.findViewById<TextView>(R.id.textView_title)!!
            contentView = itemView.findViewById<TextView>(R.id.textView_content)!!
            userView = itemView.findViewById<TextView>(R.id.textView_user)!!
            likeCountView = itemView.findViewById<TextView>(R.id.textView_like)!!
            mapView = itemView.findViewById<ImageView>(R.id.imageView_map)!!
            sportTypeView = itemView.findViewById<ImageView>(R.id.imageView_sport_type)!!
            favoriteView = itemView.findViewById<ImageView>(R.id.imageView_favorite)!!
            likeIconView = itemView.findViewById<ImageView>(R.id.imageView_like)!!
            likeLayout = itemView.findViewById<LinearLayout>(R.id.linearLayout_like)!!
            likeLayout.setOnClickListener(likeClickListener)
        }
    }

    /**
     * Holds the hidden layout; nothing is bound into it.
     */
    inner class EmptyViewHolder(view: View?) : RecyclerView.ViewHolder((view)!!)

    init {
        this.activity = activity
        this.mode = mode
        /**
         * The activity must be non-null here, since the time format is read from its resources
         * during construction.
         */
        this.timeFormat = activity!!.resources.getString(R.string.tv_workout_format_time_2)
        this.routes = routes
    }

    /**
     * Per-position view types whose indices follow the routes list; it stays null unless set from
     * outside, which gives every row type 1.
     */
    var viewTypes: ArrayList<Int>? = null
}
