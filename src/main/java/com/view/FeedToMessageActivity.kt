/*
 * Shows one feed item with its comment list and like button, and lets the user post comments or
 * replies on it. Launch extras pick one of three modes: no participantType means reply mode, keyed
 * by feedId and feedCommentId; CALENDAR_RACECONTEST, or a type containing ARTICLE or
 * CHALLENGE_FINISH, fills a SportRecord2 in commentData; anything else fills a WorkoutRecord in
 * feedData. onCreate reads the extras and builds the views, and onResume loads the comments.
 * Sending a comment or toggling a like goes through WorkoutViewModel inside lifecycleScope
 * coroutines behind a progress dialog. The like count, like flag and comment count live in fields
 * and are handed back to the caller by sendResult on leaving.
 */
package com.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.BaseActivity
import com.bumptech.glide.Glide
import com.ixvinix.mhealth.R
import app.model2.FeedComment
import app.feed.FeedCommentPresenter
import com.ixvinix.mhealth.bfo.EmotionIconBFO
import kotlinx.coroutines.launch
import listener.ResultListener
import app.model.SportRecord2
import app.model.WorkoutRecord
import app.util2.AppUtils
import app.binding.FeedToMessageBinding
import app.ui.viewmodel.WorkoutViewModel

/**
 * Implements ResultListener so onResult can turn result code 2 into a posted comment; setupViews
 * hands this activity to binding.messageView as mhActivity.
 */
class FeedToMessageActivity : BaseActivity(), ResultListener {
    private lateinit var binding: FeedToMessageBinding
    private var messageAdapter: MessageAdapter? = null
    private var userHelper: EmotionIconBFO? = null
    private var feedData: WorkoutRecord? = null
    private var commentData: SportRecord2? = null
    /**
     * Size of the comment list from the last successful load. It starts at 0, so counter text
     * drawn before the first load shows 0 comments, and it is returned as the message extra.
     */
    private var messageCount = 0
    /**
     * Set by a like toggle or a sent comment; sendResult builds a result only when this is true,
     * so just viewing and leaving returns nothing.
     */
    private var hasChanged = false
    private var position = -1
    /**
     * Creation time from the createTime extra, shown by setupViews through
     * formatTimeWithRelativeDay.
     */
    private var createTime: Long = 0

    // 留言用
    private var participantType: String? = ""
    /**
     * Reply-mode keys, filled only when participantType is absent; replay decides whether new
     * comments are sent and reloaded against feedCommentId.
     */
    private var feedId: String? = ""
    private var feedCommentId: String? = ""
    private var replay = false
    /**
     * Checked with contains, so any value holding ARTICLE or CHALLENGE_FINISH selects the
     * commentData path. Every check uses !!, so it must be non-null whenever participantType is
     * set to anything but CALENDAR_RACECONTEST.
     */
    private var type: String? = ""
    private val backClickListener = View.OnClickListener { view -> onBackClick(view) }
    private val likeClickListener = View.OnClickListener { view -> onLikeClick(view) }

    /**
     * Returns the changed like and comment state before closing, the same as the hardware back key
     * in dispatchKeyEvent.
     */
    private fun onBackClick(view: View?) {
        sendResult()
        finish()
    }

    /**
     * Toggles the like only when AppUtils.checkNetwork(true) passes. The button tag ("n" or "y")
     * holds the current state, and a null tag does nothing. Example: tag "n" with a like count of
     * 3 becomes tag "y", count 4 and flag "Y"; updateLike(key, "Y") is sent, and the counter text
     * is reformatted with 4 and messageCount.
     */
    private fun onLikeClick(view: View) {
        if (AppUtils.checkNetwork(true)) {
            hasChanged = true
            if (binding.likeButton.tag != null) {
                if (binding.likeButton.tag.toString().equals("n", ignoreCase = true)) {
                    binding.likeButton.tag = "y"
                    binding.likeButton.setImageResource(R.drawable.ic_icon_like_c)

                    // The commentData path keeps the count in heartRateAvg, the flag in cadence
                    // and the key in localId.
                    if (participantType == "CALENDAR_RACECONTEST" ||
                        type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
                    ) {
                        commentData!!.heartRateAvg++
                        updateLike(commentData!!.localId, "Y")
                        commentData!!.cadence = "Y"
                    } else {
                        // The feedData path keeps the count in tempo and the flag in endDate.
                        // teamName was filled from the Long feedId extra, so toLong recovers that
                        // id for the like call.
                        feedData!!.tempo++
                        updateLike(feedData!!.teamName.toLong(), "Y")
                        feedData!!.endDate = "Y"
                    }
                } else {
                    // Unliking mirrors the branch above with a decrement and flag "N"; the count
                    // is not clamped at zero.
                    binding.likeButton.tag = "n"
                    binding.likeButton.setImageResource(R.drawable.ic_icon_like_n)

                    if (participantType == "CALENDAR_RACECONTEST" ||
                        type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
                    ) {
                        commentData!!.heartRateAvg--
                        updateLike(commentData!!.localId, "N")
                        commentData!!.cadence = "N"
                    } else {
                        feedData!!.tempo--
                        updateLike(feedData!!.teamName.toLong(), "N")
                        feedData!!.endDate = "N"
                    }
                }

                // The counter is rebuilt after either direction, so it shows the new like count
                // next to the current comment count.
                if (participantType == "CALENDAR_RACECONTEST" ||
                    type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
                ) {
                    binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), commentData!!.heartRateAvg,messageCount)
                } else {
                    binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), feedData!!.tempo,messageCount)
                }
            }
        }
    }

    /**
     * Copies launch extras into one of three states. With participantType present, the same keys
     * fill either a SportRecord2 or a WorkoutRecord, storing them in properties whose names don't
     * match the data. For example, likeCount goes into heartRateAvg or tempo, and like goes into
     * cadence or endDate; later code reads them back under those names. Without participantType
     * only feedId, feedCommentId and replay are read. A missing bundle leaves every field at its
     * default.
     */
    private fun readExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            participantType = bundle.getString("participantType")
            type = bundle.getString("type")

            if (participantType != null) {
                if (participantType == "CALENDAR_RACECONTEST" ||
                    type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
                ) {
                    commentData = SportRecord2()
                    commentData!!.apply {
                        position = bundle.getInt("position")
                        localId = bundle.getLong("feedId")
                        deviceName = bundle.getString("message")
                        thumbPath = bundle.getString("createMemberNickname")
                        shareLink = bundle.getString("createMemberPhoto")
                        pauseTime = bundle.getLong("createTime")
                        videoPath = bundle.getString("privacy")
                        userNick = bundle.getString("title")
                        teamName = bundle.getString("summary")
                        shareText = bundle.getString("caption")
                        sportMode = bundle.getInt("sportTypeId")
                        coverUrl = bundle.getString("description")
                        startAddress = bundle.getString("picture")
                        // likeCount is read as a Long and narrowed to Int.
                        heartRateAvg = bundle.getLong("likeCount").toInt()
                        cadence = bundle.getString("like")
                        routeFile = bundle.getString("sport")
                        // Qualified with the activity so the activity's createTime field is set
                        // for setupViews, rather than a same-named member of the record.
                        this@FeedToMessageActivity.createTime = bundle.getLong("createTime")
                    }
                } else {
                    feedData = WorkoutRecord()
                    feedData!!.apply {
                        position = bundle.getInt("position")
                        // feedId is kept as text in teamName and is later used as the comment key
                        // and, through toLong, as the like key.
                        teamName = bundle.getLong("feedId").toString()
                        weather = bundle.getString("createMemberNickname")
                        videoUrl = bundle.getString("createMemberPhoto")
                        createdTime = bundle.getLong("createTime")
                        privacy = bundle.getString("privacy")
                        photoUrl = bundle.getString("caption")
                        sportCode = bundle.getLong("sportTypeId").toInt()
                        thumbnailPath = bundle.getString("description")
                        mapUrl = bundle.getString("picture")
                        tempo = bundle.getLong("likeCount").toInt()
                        endDate = bundle.getString("like")
                        this@FeedToMessageActivity.createTime = bundle.getLong("createTime")
                        privacy = bundle.getString("privacy")
                    }
                }
            } else {
                // In reply mode feedId arrives as a String, unlike the Long feedId read in the
                // other modes.
                feedId = bundle.getString("feedId")
                feedCommentId = bundle.getString("feedCommentId")
                replay = bundle.getBoolean("replay")
            }
        }
    }

    /**
     * Builds the header for the chosen mode, so readExtras must have run first. The like button
     * starts with tag "n", and a mode branch switches it to "y" when the stored flag is y. A flag
     * that is neither y nor n keeps that default and leaves the counter text unset.
     */
    private fun setupViews() {
        binding.actionBar.titleText.text = resources.getString(R.string.title_content)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backClickListener)

        // Must exist before any row is bound, because the adapter calls userHelper!!.getSmiledText
        // for each comment.
        userHelper = EmotionIconBFO()

        binding.contentRelativeLayout.visibility = View.GONE
        binding.descriptionText.visibility = View.VISIBLE

        binding.likeButton.setImageResource(R.drawable.ic_icon_like_n)
        binding.likeButton.setOnClickListener(likeClickListener)
        binding.likeButton.tag = "n"

        // Gives the message input view a reference to this activity as mhActivity.
        binding.messageView.mhActivity = this
        messageAdapter = MessageAdapter(this)
        binding.messageListView.adapter = messageAdapter

        // Reply mode hides the feed content block and swaps in the reply title.
        if (participantType == null) {
            binding.contentLayout.visibility = View.GONE
            binding.actionBar.titleText.text = resources.getString(R.string.title_reply)
        } else if (participantType == "CALENDAR_RACECONTEST" ||
            type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
        ) {
            binding.contentRelativeLayout.visibility = View.VISIBLE
            binding.createTimeText.text = AppUtils.formatTimeWithRelativeDay(
                this,
                createTime
            )
            binding.descriptionText.setTextColor(Color.BLACK)

            if (commentData!!.startAddress != null) {
                Glide.with(binding.challengeIcon)
                    .load(commentData!!.startAddress)
                    .into(binding.challengeIcon)
            }

            // The record fields used depend on the type: ARTICLE shows coverUrl, userNick and
            // teamName; CHALLENGE_FINISH shows coverUrl, shareText and a two-line sport text; the
            // race contest shows deviceName, shareText and coverUrl.
            if (type!!.contains("ARTICLE")) {
                binding.descriptionText.text = commentData!!.coverUrl
                binding.challengeNameText.text = commentData!!.userNick
                binding.challengeSportText.text = commentData!!.teamName
            } else if (type!!.contains("CHALLENGE_FINISH")) {
                binding.descriptionText.text = commentData!!.coverUrl
                binding.challengeNameText.text = commentData!!.shareText
                // trimIndent strips the shared indentation and the blank first and last lines,
                // leaving routeFile and deviceName on two lines.
                binding.challengeSportText.text = """
                ${commentData!!.routeFile}
                ${commentData!!.deviceName}
                """.trimIndent()
            } else {
                binding.descriptionText.text = commentData!!.deviceName
                binding.challengeNameText.text = commentData!!.shareText
                binding.challengeSportText.text = commentData!!.coverUrl
            }

            if (commentData!!.cadence != null && commentData!!.cadence.equals("y", ignoreCase = true)) {
                binding.likeButton.tag = "y"
                binding.likeButton.setImageResource(R.drawable.ic_icon_like_c)
                binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), commentData!!.heartRateAvg,messageCount)
            } else if (commentData!!.cadence != null && commentData!!.cadence.equals("n", ignoreCase = true)) {
                binding.likeButton.tag = "n"
                binding.likeButton.setImageResource(R.drawable.ic_icon_like_n)
                binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), commentData!!.heartRateAvg,messageCount)
            }
            // In this mode the privacy extra was stored in videoPath.
            binding.privacyIcon.setImageResource(getPrivacyIcon(this, commentData!!.videoPath))
        } else {
            // The feedData mode leaves contentRelativeLayout hidden and shows only the
            // description, time, like state and privacy icon.
            binding.descriptionText.text = feedData!!.thumbnailPath
            binding.createTimeText.text = AppUtils.formatTimeWithRelativeDay(
                this,
                createTime
            )

            if (feedData!!.endDate != null && feedData!!.endDate.equals("y", ignoreCase = true)) {
                binding.likeButton.tag = "y"
                binding.likeButton.setImageResource(R.drawable.ic_icon_like_c)

                binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), feedData!!.tempo,messageCount)
            } else if (feedData!!.endDate != null && feedData!!.endDate.equals("n", ignoreCase = true)) {
                binding.likeButton.tag = "n"
                binding.likeButton.setImageResource(R.drawable.ic_icon_like_n)

                binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), feedData!!.tempo,messageCount)
            }
            binding.privacyIcon.setImageResource(getPrivacyIcon(this, feedData!!.privacy))
        }
    }

    /**
     * Builds a result only after a like or comment change. The bundle always carries position and
     * the message count. In the two content modes it also carries feedLike and userLike, taken
     * from the active record's count and flag.
     */
    private fun sendResult() {
        if (hasChanged) {
            val bundle = Bundle()
            val intent = Intent()
            bundle.putInt("position", position)
            bundle.putInt("message", messageCount)

            // Reply mode adds no like extras to the bundle.
            if (participantType == null) {
                intent.putExtras(bundle)
                setResult(40, intent)
                finish()
            } else if (participantType == "CALENDAR_RACECONTEST" ||
                type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
            ) {
                bundle.putInt("feedLike", commentData!!.heartRateAvg)
                bundle.putString("userLike", commentData!!.cadence)
            } else {
                bundle.putInt("feedLike", feedData!!.tempo)
                bundle.putString("userLike", feedData!!.endDate)
            }

            intent.putExtras(bundle)
            setResult(RESULT_CANCELED, intent)
        }
    }

    /**
     * Acts only on result code 2: it marks a change and posts data as a comment under the key for
     * the current mode (feedId, localId as text, or teamName). In reply mode the comment is sent
     * with feedCommentId as its parent; otherwise the comment id is empty. Other codes are
     * ignored.
     */
    override fun onResult(resultCode: Int, data: String) { //留言要傳出去
        val feedKey =
            if (participantType == null) {
                feedId
            } else if (participantType == "CALENDAR_RACECONTEST" ||
                type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
            ) {
                commentData!!.localId.toString() + ""
            } else {
                feedData!!.teamName
            }

        if (resultCode == 2) {
            hasChanged = true
            if (replay) {
                sendMessage(feedKey, data, feedCommentId)
            } else {
                sendMessage(feedKey, data, "")
            }
        }
    }

    /**
     * Reacts to the back key on ACTION_DOWN only, so one press sends the result once; the event is
     * still passed on to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            sendResult()
            finish()
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Posts a comment with saveWorkout inside lifecycleScope. When checkStatusOrToast(response)
     * returns true, the list is reloaded with the same reply choice, using order 0 and pageSize
     * -1. The progress dialog is dismissed whether or not the save succeeded.
     */
    private fun sendMessage(feedKey: String?, message: String?, feedCommentId2: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(this@FeedToMessageActivity, getString(R.string.send_message))
            val viewModel = WorkoutViewModel()
            val response = viewModel.saveWorkout(feedKey, message, feedCommentId2)
            if (checkStatusOrToast(response)) {
                if (replay) {
                    // Reloads the reply thread with the feedCommentId field, not the
                    // feedCommentId2 parameter.
                    loadMessages(feedKey, feedCommentId, 0, -1, true)
                } else {
                    loadMessages(feedKey, "", 0, -1, false)
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Fetches comments with updateWorkout, parses dataArray into FeedComment objects, and replaces
     * the adapter contents, setting messageCount to the list size. A failed status or a null
     * dataArray leaves the list and count unchanged. refreshList is posted to createUserNameText,
     * so it runs later on the main thread after the adapter holds the new data.
     */
    private fun loadMessages(
        feedKey: String?,
        commentId: String?,
        order: Int,
        pageSize: Int,
        isUpdate: Boolean
    ) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@FeedToMessageActivity,
                "取得留言.."
            )
            val viewModel = WorkoutViewModel()
            val response = viewModel.updateWorkout(feedKey, commentId, order, pageSize, isUpdate)
            if (checkStatusOrToast(response)) {
                val resultArray = response.dataArray
                if (resultArray != null) {
                    val feedCommentArrayList =
                        FeedCommentPresenter(this@FeedToMessageActivity).parseCommentArray(resultArray) as ArrayList<FeedComment>
                    messageCount = feedCommentArrayList.size
                    messageAdapter!!.replaceMessages(feedCommentArrayList)
                    binding.createUserNameText.post {
                        refreshList()
                    }
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * In the two content modes it refreshes the like and comment counter. It then tells the
     * adapter its data was replaced and selects the last row, so the end of the list is in view.
     */
    private fun refreshList() {
        if (participantType != null) {
            if (participantType == "CALENDAR_RACECONTEST" || type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")) {
                binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), commentData!!.heartRateAvg,messageCount)
            } else {
                binding.challengeMessageText.text = String.format(getString(R.string.tv_like_comment_format), feedData!!.tempo,messageCount)
            }
        }
        messageAdapter!!.notifyDataSetChanged()
        binding.messageListView.setSelection(binding.messageListView.count - 1)
    }

    /**
     * Sends the Y or N flag for the key through updateWorkoutTime. By this point onLikeClick has
     * already changed the local count and button, and the response is passed only to
     * checkStatusOrToast.
     */
    private fun updateLike(feedKey: Long?, isLike: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@FeedToMessageActivity,
                resources.getString(R.string.friend_search_3)
            )
            val viewModel = WorkoutViewModel()
            val response = viewModel.updateWorkoutTime(feedKey, isLike)
            checkStatusOrToast(response)
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Order matters: binding must be inflated before setupViews. readExtras must also come first,
     * because setupViews branches on participantType, type and the filled record.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use ViewBinding
        binding = FeedToMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readExtras()
        setupViews()
    }

    /**
     * Loads the header and the comments for each mode. The feedData path is guarded by the
     * createUserNameText tag, so it runs once per activity instance. The reply and commentData
     * paths reload on every resume. Glide loads are skipped while the activity is finishing.
     */
    override fun onResume() {
        super.onResume()
        if (feedData != null) {
            if (binding.createUserNameText.tag == null) {
                // The tag marks that the feed header was already loaded
                binding.createUserNameText.tag = "C"
                if (!isFinishing) {
                    Glide.with(binding.userIcon)
                        .load(feedData!!.videoUrl)
                        .placeholder(R.drawable.ic_user)
                        .into(binding.userIcon)
                }
                binding.createUserNameText.text = feedData!!.weather
                loadMessages(feedData!!.teamName, "", 0, -1, false)
            }
        } else if (participantType == null) {
            loadMessages(feedId, feedCommentId, 0, -1, true)
        } else if (participantType == "CALENDAR_RACECONTEST" ||
            type!!.contains("ARTICLE") || type!!.contains("CHALLENGE_FINISH")
        ) {
            binding.createUserNameText.tag = "C"
            if (!isFinishing) {
                Glide.with(binding.userIcon)
                    .load(commentData!!.shareLink)
                    .placeholder(R.drawable.ic_user)
                    .into(binding.userIcon)
            }
            binding.createUserNameText.text = commentData!!.thumbPath
            loadMessages(commentData!!.localId.toString() + "", "", 0, -1, false)
        }
    }

    /**
     * Maps the privacy code "S", "P" or "F" to a status drawable; any other value gives 0. context
     * is not used.
     */
    fun getPrivacyIcon(context: Context?, privacy: String): Int {
        var resId = 0
        when (privacy) {
            "S" -> resId = R.drawable.status_success
            "P" -> resId = R.drawable.status_pending
            "F" -> resId = R.drawable.status_failed
        }
        return resId
    }

    /**
     * List adapter over its own copy of the comments. replaceMessages swaps the contents, but
     * notifyDataSetChanged must still be called, which refreshList does. Every row is disabled, so
     * rows can't be selected or clicked, and getItem and getItemId return the position and 0
     * rather than comment data.
     */
    inner class MessageAdapter(mm_Context: Context) : BaseAdapter() {
        private val context: Context = mm_Context
        private val inflater: LayoutInflater = LayoutInflater.from(mm_Context)
        private val messages = ArrayList<FeedComment>()
        /**
         * Shared across getView calls; it holds the ViewHolder of the row currently being bound.
         */
        private var holder: ViewHolder? = null
        private var havaChange = false
        fun replaceMessages(items: ArrayList<FeedComment>) {
            messages.clear()
            messages.addAll(items)
        }

        override fun areAllItemsEnabled(): Boolean {
            return false
        }

        override fun isEnabled(position: Int): Boolean {
            return false
        }

        override fun getCount(): Int {
            return messages.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses convertView and the ViewHolder in its tag when one is given. Otherwise it
         * inflates the row with a null parent and caches the found views in a new holder. Binding
         * is skipped when position is past the list. timeView shows the nickname and footerView
         * the formatted publish time.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_list_challenge_message, null)
                holder = ViewHolder()
                holder!!.rootLayout = convertView!!.findViewById<View>(R.id.relativeLayout) as RelativeLayout
                holder!!.avatarView = convertView.findViewById<View>(R.id.ImageView01) as ImageView
                holder!!.timeView = convertView.findViewById<View>(R.id.TextView01) as TextView
                holder!!.contentView = convertView.findViewById<View>(R.id.TextView02) as TextView
                holder!!.footerView = convertView.findViewById<View>(R.id.TextView03) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            if (messages.size > position) {
                val message = messages[position]
                holder!!.footer!!.text = AppUtils.formatWorkoutTime(context, message.publishDatetime)
                holder!!.content!!.text = userHelper!!.getSmiledText(context, message.message)
                holder!!.time!!.text = message.nickname
                // Records which position the avatar image was requested for.
                holder!!.avatar!!.tag = "$position"
                if (!isFinishing) {
                    Glide.with(holder!!.avatar!!)
                        .load(message.picture)
                        .placeholder(R.drawable.ic_user)
                        .into(holder!!.avatar!!)
                }

                // Once the first message has reply "Y", havaChange stays true for the
                // adapter's lifetime. From then on every row except position 0 gets the first
                // colour, and row 0 always gets the second.
                if (messages[0].reply != null && messages[0].reply == "Y") {
                    havaChange = true
                }
                if (havaChange && position != 0) {
                    holder!!.root2!!.setBackgroundColor(Color.parseColor("#DDFBCD"))
                } else {
                    holder!!.root2!!.setBackgroundColor(Color.parseColor("#F6F5F3"))
                }
            }
            return convertView!!
        }

        /**
         * The short read-only getters alias the view fields: getView writes the long names and
         * reads through the short ones.
         */
        inner class ViewHolder {
            var rootLayout: RelativeLayout? = null
            var avatarView: ImageView? = null
            var timeView: TextView? = null
            var contentView: TextView? = null
            var footerView: TextView? = null
            val avatar: ImageView?
                get() = avatarView
            val footer: TextView?
                get() = footerView
            val content: TextView?
                get() = contentView
            val time: TextView?
                get() = timeView
            val root2: RelativeLayout?
                get() = rootLayout
        }
    }
}
