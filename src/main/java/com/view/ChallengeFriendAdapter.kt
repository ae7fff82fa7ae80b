/*
 * Backs a friend-picker list: tapping a row flips its checkbox and adds or removes that friend's
 * id in selectedIds. After each change the new count and select-all state are pushed to the
 * current ChallengeInviteFriendActivity instance. selectAll and setFriends replace the selection
 * or the data and trigger a full rebind, and each bind redraws the checkbox from selectedIds.
 * onBindViewHolder tags each row with its position string so the shared click handler can find the
 * friend. viewTypes can hide rows: type 1 shows a friend row, and any other value inflates an
 * empty layout.
 */
package com.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.model.FriendshipWrapper
import com.ixvinix.mhealth.R
import java.util.ArrayList

class ChallengeFriendAdapter(var activity: Activity?, private var friends: ArrayList<FriendshipWrapper>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional per-position view types; when set, it needs an entry for every position the list
     * asks about, and a null list or a null entry means type 1.
     */
    var viewTypes: ArrayList<Int>? = null


    /**
     * Derived from selectedIds, so it always matches the current selection.
     */
    val selectedCount: Int
        get() = selectedIds.size

    /** Ids of selected friends. */
    val selectedIds = ArrayList<String>()

    /**
     * One listener instance serves every row; the clicked row is identified only by its tag.
     */
    private val itemClickListener = View.OnClickListener { v -> onRowClick(v) }

    private fun onRowClick(v: View) {
        // The tag is the position string set in onBindViewHolder; an untagged view gives null
        // here, and no id is toggled.
        val index = v.tag?.let {
            Integer.parseInt(""+v.tag)
        }

        val f =  (v.tag)?.let { friends?.get(index as Int) }

        var layout: RelativeLayout ?= null
        if(v is RelativeLayout) {
            layout= v as RelativeLayout
        }

        // The checkbox is flipped even when no friend was resolved, but selectedIds and the
        // activity counters change only when one was.
        if (layout != null && layout.findViewById<View>(R.id.checkBox01) is CheckBox) {
            val cb = layout.findViewById<View>(R.id.checkBox01) as CheckBox
            // change check status
            cb.isChecked = !cb.isChecked
            if (f != null) {
                // Toggling by id means a repeated tap removes what the previous tap added, so one
                // friend's id is never stored twice from here.
                if (selectedIds.contains(f.friendId))
                    selectedIds.remove(f.friendId)
                else
                    selectedIds.add(f.friendId)
                ChallengeInviteFriendActivity.getInstance()?.updateInviteCount(selectedIds.size)
                if (selectedIds.size == friends!!.size)
                    ChallengeInviteFriendActivity.getInstance()?.onSelectAllToggled(false)
                else
                    ChallengeInviteFriendActivity.getInstance()?.setSelectAllChecked(false)
            }
        }
    }

    /**
     * Rebuilds the selection from scratch: false empties it, and true adds every friend's id.
     * friends must be non-null when selecting. The activity's invite count is not updated here.
     */
    fun selectAll(selected: Boolean) {
        selectedIds.clear()
        if (selected)
            for (f in friends!!)
                selectedIds.add(f.friendId)
        notifyDataSetChanged()
    }

    /**
     * selectedIds is kept as is, so ids of friends absent from the new list stay selected and
     * still count in selectedCount.
     */
    fun setFriends(friends: ArrayList<FriendshipWrapper>?) {
        this.friends = friends
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (this@ChallengeFriendAdapter.friends != null)
            this@ChallengeFriendAdapter.friends!!.size
        else
            0
    }

    override fun getItemViewType(position: Int): Int {
        return if (viewTypes?.get(position) == null) {
            1
        } else {
            viewTypes?.get(position)!!
        }
    }

    inner class ChallengeFriendViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val checkBox: CheckBox
        val nameText: TextView
        val avatarImage: ImageView
        val rowLayout: RelativeLayout

        init {

            checkBox = itemView.findViewById<View>(R.id.checkBox01) as CheckBox
            nameText = itemView.findViewById<View>(R.id.TextView01) as TextView
            avatarImage = itemView.findViewById<View>(R.id.ImageView01) as ImageView
            rowLayout = itemView.findViewById<View>(R.id.RelativeLayout01) as RelativeLayout


            // The row layout carries the position tag; onRowClick finds the checkbox inside this
            // same layout.
            rowLayout.setOnClickListener(itemClickListener)
        }
    }

    inner class ChallengeHiddenViewHolder(v: View): RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh: RecyclerView.ViewHolder
        when (viewType) {

            1 -> {
                val v1 = LayoutInflater.from(parent.context).inflate(R.layout.view_list_challenge_friend, parent, false)
                vh = ChallengeFriendViewHolder(v1)
            }
            else -> {
                val v2 = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hide, parent, false)
                vh = ChallengeHiddenViewHolder(v2)
            }
        }
        return vh
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ChallengeFriendViewHolder -> {
                if (this@ChallengeFriendAdapter.friends != null) {
                    val friendshipWrapper = this@ChallengeFriendAdapter.friends!![position]
                    // The checked state is reapplied on every bind, so a recycled row does not
                    // keep the previous friend's check mark.
                    viewHolder.checkBox.isChecked = selectedIds.contains(friendshipWrapper.friendId)
                    viewHolder.nameText.text = friendshipWrapper.nickname
                    // Stored as a string and parsed back with parseInt in onRowClick.
                    viewHolder.rowLayout.tag = ""+position
                    viewHolder.avatarImage.tag = ""+position
                    // Glide shows ic_user until the photo loads.
                    Glide.with(viewHolder.avatarImage)
                            .load(friendshipWrapper.photoUrl)
                            .placeholder(R.drawable.ic_user)
                            .into(viewHolder.avatarImage)
                }
            }
        }
    }
}
