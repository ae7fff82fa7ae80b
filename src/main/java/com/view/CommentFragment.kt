/*
 * Shows one workout feed with its comment list and a comment input bar, backed by a
 * WorkoutDoneViewModel scoped to the host activity. onCreate gets the view model and SportTypes
 * helper. onCreateView inflates the binding, wires views in bindViews, then loads and binds the
 * feed and observes resultLiveData. Each emission replaces the comment list, dismisses the
 * progress dialog and redraws through refreshView. Sending a comment or toggling a like is passed
 * to the view model, while the like icon and counts change locally at once. The companion instance
 * field exposes this fragment from onCreate until onDestroy.
 */
package com.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CommentBinding
import com.bumptech.glide.Glide
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import app.api.SportTracker
import com.ixvinix.mhealth.bfo.EmotionIconBFO
import app.model.SportRecord2
import app.model2.SportTypes
import unnamed.BaseFragment
import app.util2.AppUtils
import app.ui.viewmodel.WorkoutDoneViewModel
import app.ui.viewmodel.WorkoutDoneViewModelFactory
import java.util.LinkedList

class CommentFragment : BaseFragment() {
    private var binding: CommentBinding? = null
    private var adapter: FeedAdapter? = null
    /**
     * Sent both as the "AddressBook" extra and as the request code for the friends search;
     * onActivityResult never matches it, so that screen's result is ignored.
     */
    private val addressBookType = 4
    /**
     * Stays 0 in this class; it is the request code for the like-person screen and the only code
     * onActivityResult acts on.
     */
    private var requestCode = 0
    private var emotionAdapter: EmotionIconBFO? = null
    /**
     * Replaced wholesale by setComments on each view model emission; bindViews hands the current
     * list to FeedAdapter, and refreshView passes the newer list through setItems.
     */
    private var comments: LinkedList<*> = LinkedList<Any?>()
    private var feed: SportRecord2? = null
    /**
     * A fresh SportRecord2 that is never loaded; onLikeClick flips the like only when this
     * object's cadence is non-null, not feed's.
     */
    private val placeholderFeed = SportRecord2()
    private var viewModel: WorkoutDoneViewModel? = null
    private var helper: SportTypes? = null
    /**
     * Captured in onAttach and used as the context for intents, dialogs, adapters and the view
     * model, so it is null before attachment.
     */
    private var activity: Activity? = null


    private var emotionButton: ImageButton? = null
    private var announceButton: Button? = null
    private var editText: EditText? = null
    private var onEmotionItemClickListener: AdapterView.OnItemClickListener? = null
    private var scrollView: HorizontalScrollView? = null

    /**
     * Every listener is built once when the fragment is constructed, and bindViews attaches them
     * only when interaction is enabled.
     */
    init {
        onEmotionItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, v: View?, position: Int, id: Long ->
                onEmotionItemClick(
                    parent,
                    v,
                    position,
                    id
                )
            }
    }
    private val emotionIconListener =
        View.OnClickListener { v: View -> onEmotionIconClick(v) }
    private val announceListener =
        View.OnClickListener { v: View -> onSendClick(v) }
    private val albumListener =
        View.OnClickListener { v: View -> onAlbumClick(v) }
    private val friendsSearchListener =
        View.OnClickListener { v: View -> onFriendsSearchClick(v) }
    private val showKeyboardListener =
        View.OnClickListener { v: View -> onShowKeyboardClick(v) }
    private val likeListener =
        View.OnClickListener { v: View -> onLikeClick(v) }
    private val likePersonListener =
        View.OnClickListener { v: View -> onLikePersonClick(v) }
    private val scrollToBottomListener =
        View.OnClickListener { v: View -> onScrollToBottomClick(v) }


    private fun setComments(comments: LinkedList<*>) {
        this.comments = comments
    }

    private fun refreshAfterLoad() {
        AppUtils.dismissProgressDialog()
        refreshView()
    }

    /**
     * Appends the emoji string for the tapped cell and moves the cursor to the end. For example,
     * text "hi" and position 2 become "hi" plus string 2. Positions at or past the string array
     * length are ignored.
     */
    private fun onEmotionItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        val s = editText!!.text.toString()
        if (position >= emotionAdapter!!.getEmoStringArrayLength()) {
            return
        }
        val emoji = s + emotionAdapter!!.getEmoStringArray(position)
        editText!!.setText(emoji)
        editText!!.setSelection(emoji.length)
    }

    /**
     * Opens the album only when tags is non-null, passing the tags as the photo list and the feed
     * start time.
     */
    private fun onAlbumClick(v: View) {
        if (feed!!.getTags() != null) {
            val it = Intent()
            it.setClass(activity!!, AlbumActivity::class.java)
            it.putStringArrayListExtra("album photo list", feed!!.getTags()) //Photo list
            it.putExtra("album start time", feed!!.getStartTimeMillis()) //Start time
            startActivity(it)
        }
    }

    /**
     * Only an exactly empty text is ignored, so whitespace-only text is still sent. After sending,
     * the input is cleared, the emoji strip is hidden and the keyboard is closed.
     */
    private fun onSendClick(v: View) {
        val text = editText!!.text.toString()
        if (text == "") {
            return
        }
        // The progress dialog opens before the send; refreshAfterLoad dismisses it once the comments reload.
        AppUtils.showProgressDialog(activity, getString(R.string.send_message))
        viewModel!!.sendComment(text)
        editText!!.setText("")
        setScrollVisible(false)
        AppUtils.hideKeyboard(activity, editText!!.windowToken)
    }

    /**
     * Focuses the input and asks for the soft keyboard, then scrolls to the last comment so the
     * newest entries stay visible above the keyboard.
     */
    private fun onShowKeyboardClick(v: View) {
        if (editText != null) {
            editText!!.requestFocus()
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
        scrollToBottom()
    }

    private fun onScrollToBottomClick(v: View) {
        scrollToBottom()
    }

    /**
     * Closes the keyboard and toggles the emoji strip, because setScrollVisible(true) flips its
     * visibility.
     */
    private fun onEmotionIconClick(v: View) {
        AppUtils.hideKeyboard(activity, editText!!.windowToken)
        setScrollVisible(true)
    }

    private fun onLikePersonClick(v: View) {
        if (AppUtils.checkNetwork(true)) {
            val i = Intent()
            i.setClass(activity!!, FeedsLikePersonActivity::class.java)
            i.putExtra("feedId", feed!!.localId)
            startActivityForResult(i, requestCode)
        }
    }

    /**
     * Any cadence other than "Y", including null, counts as not liked. For example, cadence "N"
     * with heartRateAvg 3 becomes "Y" and 4. The icon refresh and updateLike run even when no flip
     * happened, and they send the current cadence.
     */
    private fun onLikeClick(v: View) {
        if (AppUtils.checkNetwork(true)) {
            if (placeholderFeed.cadence != null) {
                if (feed!!.cadence == "Y") {
                    feed!!.cadence = "N"
                    feed!!.heartRateAvg = feed!!.heartRateAvg - 1
                } else {
                    feed!!.cadence = "Y"
                    feed!!.heartRateAvg = feed!!.heartRateAvg + 1
                }
            }
            updateLikeIcon()
            viewModel!!.updateLike(feed!!.localId, feed!!.cadence)
        }
    }

    /**
     * Opens the friends search with groupId as "location"; the same value is shown as the place
     * text that carries this listener.
     */
    private fun onFriendsSearchClick(v: View) {
        val i = Intent()
        i.setClass(activity!!, FriendsSearchActivity::class.java)
        i.putExtra("AddressBook", addressBookType)
        val b = Bundle()
        b.putString("location", feed!!.groupId)
        i.putExtras(b)
        startActivityForResult(i, addressBookType)
    }

    private fun initHelper() {
        helper = SportTypes(activity)
    }

    /**
     * Fills the like text from heartRateAvg and heartRateMax. An endTimeMillis of 0 hides the
     * photo count icon and label; any other value is shown as the count, such as 5 giving "5".
     */
    private fun updateLikeText() {
        if (feed == null || binding!!.viewMapAndInfo.textViewLikeInfo == null) return
        binding!!.viewMapAndInfo.textViewLikeInfo.text =
            String.format(
                getString(R.string.tv_like_comment_format),
                feed!!.heartRateAvg,
                feed!!.heartRateMax
            )
        if (feed!!.getEndTimeMillis() == 0L) {
            binding!!.viewMapAndInfo.imageViewPhotoCount.visibility = View.GONE
            binding!!.viewMapAndInfo.textViewPhotoCount.visibility = View.GONE
            return
        }
        binding!!.viewMapAndInfo.imageViewPhotoCount.visibility = View.VISIBLE
        binding!!.viewMapAndInfo.textViewPhotoCount.visibility = View.VISIBLE
        binding!!.viewMapAndInfo.textViewPhotoCount.text = "${feed!!.getEndTimeMillis()}"
    }

    // Refresh view
    private fun refreshView() {
        // Loads the feed lazily if it is still missing, binds it when available, then pushes the
        // current comments to the adapter and jumps to the last item.
        if (feed == null) {
            loadFeed()
        }
        if (feed != null) {
            bindFeed()
        }
        updateLikeText()
        adapter?.apply {
            setItems(comments)
            binding!!.rvComment.scrollToPosition(itemCount - 1)
        }
    }

    fun hideKeyboard() {
        AppUtils.hideKeyboard(activity, editText!!.windowToken)
        setScrollVisible(false)
    }

    fun scrollToBottom() {
        binding!!.rvComment.scrollToPosition(adapter!!.itemCount - 1)
    }

    /**
     * Requires binding to be inflated first. When SportTracker.flagUnused is false, the screen
     * becomes read-only: like and comment controls are hidden, input is disabled, the visitors
     * text is shown, and the method returns before the RecyclerView gets its layout manager and
     * adapter.
     */
    fun bindViews(view: View?) {
        emotionButton = view!!.findViewById(R.id.imageButton_emotion_icon)
        announceButton = view.findViewById(R.id.button_announce)
        editText = view.findViewById(R.id.editText_context)
        editText!!.setOnClickListener(scrollToBottomListener)
        scrollView = view.findViewById(R.id.scrollview)
        scrollView!!.visibility = View.GONE
        binding!!.viewMapAndInfo.articleImage.scaleType = ImageView.ScaleType.CENTER_CROP


        if (SportTracker.flagUnused == false) {
            binding!!.imageViewIcon.visibility = View.INVISIBLE
            binding!!.viewMapAndInfo.imageButtonLike.visibility = View.INVISIBLE
            binding!!.viewMapAndInfo.imageButtonComment.visibility = View.INVISIBLE
            binding!!.viewMapAndInfo.textViewLikeInfo.visibility = View.INVISIBLE
            editText!!.isEnabled = false
            announceButton!!.isEnabled = false
            binding!!.layoutShow.visibility = View.GONE
            binding!!.textViewVisitors.visibility = View.VISIBLE
            return
        } else {
            if (emotionAdapter == null) {
                emotionAdapter = EmotionIconBFO()
            }
            // The EmotionIconBFO is created once and reused when the view is recreated; only the
            // grid adapter is rebuilt.
            val iconGrid = view.findViewById<GridView>(R.id.icon_grid)!!
            iconGrid.adapter = (emotionAdapter!!.createImageAdapter(activity))
            binding!!.viewMapAndInfo.imageButtonComment.setOnClickListener(showKeyboardListener)
            binding!!.viewMapAndInfo.imageButtonLike.setOnClickListener(likeListener)
            iconGrid.onItemClickListener = (onEmotionItemClickListener)
            emotionButton!!.setOnClickListener(emotionIconListener)
            announceButton!!.setOnClickListener(announceListener)
            binding!!.viewMapAndInfo.textViewLikeInfo.setOnClickListener(likePersonListener)
            binding!!.viewMapAndInfo.imageViewPhotoCount.setOnClickListener(albumListener)
            binding!!.textviewPlace.setOnClickListener(friendsSearchListener)

        }
        binding!!.rvComment.layoutManager = WrapContentLinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The adapter starts with the list held at this moment; later emissions reach it through
        // setItems in refreshView.
        adapter = FeedAdapter(activity, comments)
        binding!!.rvComment.adapter = adapter
    }

    fun getBinding(): CommentBinding {
        return binding!!
    }

    /**
     * Overwrites feed with the view model's current workout, which may be null; callers check for
     * null before binding.
     */
    fun loadFeed() {
        feed = viewModel!!.getWorkout()
    }

    fun getEmotionAdapter(): EmotionIconBFO? {
        return emotionAdapter
    }

    // Bind data
    fun bindFeed() {
        loadAvatar()
        binding!!.textViewName.text = feed!!.thumbPath
        AppUtils.logTrace(Thread.currentThread().stackTrace[2], null, 1, true)
        // An empty groupId hides the place icon and label and blanks place. Place is the field that
        // opens the friends search.
        if (feed!!.groupId == "") {
            binding!!.ImageView01.visibility = View.GONE
            binding!!.TextView01.visibility = View.GONE
            binding!!.textviewPlace.text = ""
        } else {
            binding!!.ImageView01.visibility = View.VISIBLE
            binding!!.TextView01.visibility = View.VISIBLE
            binding!!.textviewPlace.text = feed!!.groupId
        }
        binding!!.textViewPrivacy.setImageResource(feed!!.getStatusIcon(activity, feed!!.videoPath))
        binding!!.textViewDate.text =
            AppUtils.formatTimeWithRelativeDay(context, feed!!.pauseTime)
        // Feeds whose title is "WORKOUT", or whose trackFile contains "CALENDAR_RACECONTEST", show
        // deviceName; all others show coverUrl.
        binding!!.textViewMessage.text =
            if (feed!!.title == "WORKOUT") feed!!.deviceName else if (feed!!.trackFile.contains("CALENDAR_RACECONTEST")) feed!!.deviceName else feed!!.coverUrl
        // With no userNick, only challenge and race-contest feeds show the article layout. Any
        // other feed hides it.
        if (feed!!.userNick == null || feed!!.userNick == "") {
            if (feed!!.title.contains("CHALLENGE")) {
                Glide.with(binding!!.viewMapAndInfo.articleImage)
                    .load(feed!!.startAddress)
                    .placeholder(R.drawable.icon_no_download)
                    .into(binding!!.viewMapAndInfo.articleImage)
                binding!!.viewMapAndInfo.articleTitle.text = feed!!.shareText
                binding!!.viewMapAndInfo.articleContent.text =
                    """
                ${feed!!.routeFile}
                ${feed!!.deviceName}
            """.trimIndent()
                binding!!.viewMapAndInfo.articleLayout.visibility = View.VISIBLE
            } else if (feed!!.trackFile.contains("CALENDAR_RACECONTEST")) {
                Glide.with(binding!!.viewMapAndInfo.articleImage)
                    .load(feed!!.startAddress)
                    .placeholder(R.drawable.icon_no_download)
                    .into(binding!!.viewMapAndInfo.articleImage)
                binding!!.viewMapAndInfo.articleTitle.text = feed!!.shareText
                binding!!.viewMapAndInfo.articleContent.text = feed!!.coverUrl
                binding!!.viewMapAndInfo.articleLayout.visibility = View.VISIBLE
            } else {
                binding!!.viewMapAndInfo.articleLayout.visibility = View.GONE
            }
        } else {
            // A feed with a userNick always shows the article, using paceText as the image,
            // userNick as the title and teamName as the body.
            Glide.with(binding!!.viewMapAndInfo.articleImage)
                .load(feed!!.paceText)
                .placeholder(R.drawable.icon_no_download)
                .into(binding!!.viewMapAndInfo.articleImage)
            binding!!.viewMapAndInfo.articleTitle.text = feed!!.userNick
            binding!!.viewMapAndInfo.articleContent.text = feed!!.teamName
            binding!!.viewMapAndInfo.articleLayout.visibility = View.VISIBLE
        }
        // The map panel is hidden on this screen for every feed.
        binding!!.viewMapAndInfo.layoutMap.visibility = View.GONE
        // Maps sportMode to an index, the index to a name, and the name to an icon resource
        // through SportTypes.
        binding!!.viewMapAndInfo.imageViewSportType.setBackgroundResource(helper!!.nameToIconId(
            helper!!.nameAt(helper!!.indexOfId(feed!!.sportMode))))
        binding!!.viewMapAndInfo.textViewContext.text = (feed!!.formatContent(activity, feed))

        // updateLikeIcon also refreshes the like text and photo count, so both stay in step with
        // the freshly bound feed.
        updateLikeIcon()
    }

    /**
     * Passing true toggles the emoji strip, so GONE becomes VISIBLE and VISIBLE becomes GONE.
     * Passing false only hides it.
     */
    fun setScrollVisible(visible: Boolean) {
        if (visible) {
            if (scrollView!!.visibility == View.GONE) {
                scrollView!!.visibility = View.VISIBLE
            } else {
                scrollView!!.visibility = View.GONE
            }
        } else {
            if (scrollView!!.visibility == View.VISIBLE) {
                scrollView!!.visibility = View.GONE
            }
        }
    }

    /**
     * A cadence of "Y" selects the filled like icon, and any other value selects the empty one;
     * feed must be non-null.
     */
    fun updateLikeIcon() {
        if (feed!!.cadence == "Y") {
            binding!!.viewMapAndInfo.imageButtonLike.setImageResource(R.drawable.ic_icon_like_c)
        } else {
            binding!!.viewMapAndInfo.imageButtonLike.setImageResource(R.drawable.ic_icon_like_n)
        }
        updateLikeText()
    }

    fun loadAvatar() {
        Glide.with(binding!!.imageViewIcon)
            .load(feed?.thumbDrawable)
            .placeholder(R.drawable.ic_user)
            .into(binding!!.imageViewIcon)
    }

    /**
     * Only RESULT_OK for requestCode 0, the like-person screen, ends the host activity with
     * MapViewerActivity.MODE_FINISH as the "mode" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            intent.putExtra("mode", MapViewerActivity.MODE_FINISH)
            (activity as AppCompatActivity?)!!.setResult(Activity.RESULT_OK, intent)
            (activity as AppCompatActivity?)!!.finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
    }

    /**
     * The view model is keyed to the activity, so it outlives view recreation and is shared with
     * the activity's other users of WorkoutDoneViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        viewModel =
            ViewModelProvider(activity as AppCompatActivity,
                WorkoutDoneViewModelFactory(activity)).get(WorkoutDoneViewModel::class.java)
        initHelper()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CommentBinding.inflate(inflater, container, false)
        val view: View = getBinding().root
        bindViews(view)
        // Runs after bindViews because bindFeed writes into the views and listeners wired there.
        loadFeed()
        if (feed != null) {
            bindFeed()
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not receive duplicate callbacks. Each emission is copied into a new
        // LinkedList.
        viewModel!!.resultLiveData.observe(viewLifecycleOwner) { comments ->
            setComments(LinkedList(comments as Collection<*>))
            refreshAfterLoad()
        }
        return view
    }

    override fun onDestroy() {
        // Clears the static reference only if it still points here, so a newer fragment's
        // registration is kept.
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the fragment pauses; editText must already be bound.
        AppUtils.hideKeyboard(activity, editText!!.windowToken)
    }

    companion object {
        var instance: CommentFragment? = null
            private set

        /**
         * Returns the fragment registered in onCreate, or null once it has been destroyed.
         */
        fun current(): CommentFragment? {
            return instance
        }
    }
}
