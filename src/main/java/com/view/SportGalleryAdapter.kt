/*
 * Supplies a gallery of sport types. Each position maps to a fixed sport id, and the id's name and
 * icon come from the application's database helper. One position is selected at a time: its row
 * draws with text size 16 and a full-size icon, and every other row uses 12 and a half-size icon.
 * Selecting a position also writes the sport name into SportsSettingActivity's sport type row when
 * that screen exists.
 */
package com.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.MySportsApplication
import com.ixvinix.mhealth.R
import app.util2.AppSettings

class SportGalleryAdapter(private var mContext: Context) : BaseAdapter() {
    private val inflater: LayoutInflater
    /**
     * Edge length of a selected icon, one third of the screen width; unselected icons use half of
     * it. For example, a width of 1080 gives 360 and 180.
     */
    private val itemSize: Int
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call.
     */
    private var holder: ViewHolder? = null
    private var selectedPosition: Int = 0
    /**
     * Stays 0 until selectPosition first runs, which lets that first call through even for
     * position 0.
     */
    private var selectedItemId: Int = 0

    init {
        inflater = LayoutInflater.from(mContext)
        itemSize = AppSettings.getScreenWidth() / 3
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getSelectedItemId(): Int {
        return selectedItemId
    }

    fun selectPosition(position: Int) {
        val app = MySportsApplication.getOrCreate()
        // Selecting the current position again is ignored once a sport id has been stored.
        if (app != null && (selectedPosition != position || selectedItemId == 0)) {
            selectedPosition = position
            selectedItemId = getItemId(position).toInt()
            val companion = SportsSettingActivity.getInstance()
            if (companion != null) {
                val settingActivity = SportsSettingActivity.getInstance()!!
                val db = app.databaseHelper
                // The name lookup first finds the index of the sport id in the database helper,
                // then reads the name at that index.
                val name = db.nameAt(db.indexOfId(getItemId(position).toInt()))
                companion.updateItemText(settingActivity.sportTypeRow, name)
            }
            // Rebinds every row so the old and the new selection both change size.
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        val app = MySportsApplication.getOrCreate()
        // The row count is the helper's entry count minus 4; for example, 27 entries give 23 rows.
        return app.databaseHelper.count() - 4
    }

    override fun getItem(i: Int): Any {
        // Returns the position itself; getItemId supplies the sport id.
        return i
    }

    // Maps each gallery position to its sport type id
    override fun getItemId(i: Int): Long {
        // Positions 0 to 22 each have their own id; any other position, negative ones included,
        // gets 43.
        return when (i) {
            0 -> 11L
            1 -> 10L
            2 -> 13L
            3 -> 8L
            4 -> 7L
            5 -> 9L
            6 -> 3L
            7 -> 30L
            8 -> 31L
            9 -> 32L
            10 -> 15L
            11 -> 17L
            12 -> 18L
            13 -> 21L
            14 -> 19L
            15 -> 20L
            16 -> 22L
            17 -> 25L
            18 -> 23L
            19 -> 14L
            20 -> 24L
            21 -> 26L
            22 -> 27L
            else -> 43L
        }
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {
        var view = convertView
        // A new row is inflated and its two views are cached in a ViewHolder on the tag; a
        // recycled row reuses the holder from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.sports_privacy_gallery_item, null)
            holder = ViewHolder()
            holder!!.textView = view.findViewById<View>(R.id.textView_sport_type) as TextView
            holder!!.imageView = view.findViewById<View>(R.id.imageView_sport_icon) as ImageView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // Size is set on every bind, because a recycled row may carry the other state.
        if (selectedPosition == i) {
            holder!!.textView!!.textSize = 16.0f
            holder!!.imageView!!.layoutParams = LinearLayout.LayoutParams(itemSize, itemSize)
        } else {
            holder!!.textView!!.textSize = 12.0f
            holder!!.imageView!!.layoutParams = LinearLayout.LayoutParams(itemSize / 2, itemSize / 2)
        }

        if (holder != null && holder!!.imageView != null && holder!!.textView != null) {
            val app = MySportsApplication.getOrCreate()
            if (app != null) {
                val db = app.databaseHelper
                holder!!.textView!!.text = db.nameAt(db.indexOfId(getItemId(i).toInt()))
                // The icon is looked up by the name just displayed, so it always matches the text
                // shown.
                holder!!.imageView!!.setImageResource(app.databaseHelper.nameToIconRes(holder!!.textView!!.text.toString()))
            }
        }
        return view!!
    }

    inner class ViewHolder {
        var textView: TextView? = null
        var imageView: ImageView? = null
    }
}
