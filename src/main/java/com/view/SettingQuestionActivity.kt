/*
 * Shows a question-and-answer screen. Settings data is loaded in a coroutine and parsed by
 * FaqStore into three collections: a question list, an answer list per question and FAQ items per
 * answer. These are bound to two tappable titles and a list. Tapping a title opens a
 * ListSelectionDialog whose choice returns through onAction. Unless the question is unchanged,
 * setQuestionText ends by calling setAnswerText, which calls refreshAnswers, so picking a question
 * also picks an answer and reloads the list. QuestionAdapter expands and collapses rows and
 * renders answer HTML, loading embedded images on a worker thread through HtmlImageGetter with a
 * file cache.
 */
package com.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.BaseActivity
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ixvinix.mhealth.R
import api.FaqStore
import app.binding.SettingQuestionBinding
import app.dialog.ActionCallback
import app.dialog.ListSelectionDialog
import app.ui.viewmodel.SettingsViewModel
import app.util2.AppSettings
import app.util2.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.launch

class SettingQuestionActivity : BaseActivity(), ActionCallback {
    lateinit var binding: SettingQuestionBinding
    /**
     * Value of the "from" extra; 1 and 2 make the first selection use fixed texts instead of the
     * first list entries.
     */
    private var mFrom = 0
    /**
     * Set when the activity was started with any extras; setAnswerText clears it, so the forced
     * selection happens only once.
     */
    private var mFromIntent = false
    /**
     * Question titles in display order; index 0 is selected after every successful bind.
     */
    private var mQuestions = ArrayList<String>()
    /**
     * Answer titles per question text, looked up by the current content of mSelectedQustion.
     */
    private var mAnwsersDic = HashMap<String, ArrayList<String>>()
    /**
     * FAQ items per answer text, fed to the adapter by refreshAnswers.
     */
    private var mRelatedAnswersDic = HashMap<String, ArrayList<FaqStore.FaqItem>>()
    private lateinit var mAdapter: QuestionAdapter
    private lateinit var mDialog: ListSelectionDialog
    /**
     * The current question and answer are kept in builders that are cleared and refilled in place;
     * comparisons go through toString().
     */
    private val mSelectedQustion = StringBuilder()
    private val mSelectedAnswer = StringBuilder()


    private val mQuestionTitleOnClickListener =
        View.OnClickListener { v -> showQuestionDialog(v) }
    private val mAnwsersTitleOnClickListener =
        View.OnClickListener { v -> showAnswerDialog(v) }
    /**
     * Lists the answers of the currently selected question; when that question has no entry the
     * dialog gets null.
     */
    private fun showAnswerDialog(v: View) {
        mDialog.selectedIndex = 1
        mDialog.setItems(mAnwsersDic[mSelectedQustion.toString()])
        mDialog.show()
    }

    private fun showQuestionDialog(v: View) {
        mDialog.selectedIndex = 0
        mDialog.setItems(mQuestions)
        mDialog.show()
    }

    private val mCloseOnClickListener = View.OnClickListener { v -> closeActivity(v) }

    private fun initViews() {
        mDialog = ListSelectionDialog(this)
        mDialog.setCallback(this)
        binding.actionBar.titleView.text = getString(R.string.setting_qustion)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(mCloseOnClickListener)
        binding.tvQuestionTitle.setOnClickListener(mQuestionTitleOnClickListener)
        binding.tvQuestionLittleTitle.setOnClickListener(mAnwsersTitleOnClickListener)
        mAdapter = QuestionAdapter(this@SettingQuestionActivity)
        binding.listview.adapter = mAdapter
    }

    private fun closeActivity(v: View){
        finish()
    }
    /**
     * Runs on lifecycleScope, so the work is cancelled when the activity is destroyed and the UI
     * calls stay on the main thread.
     */
    private fun fetchQuestions(){
        lifecycleScope.launch {

            AppUtils.showProgressDialog(
                this@SettingQuestionActivity,
                getString(R.string.friend_search_3)
            )

            val settingsViewModel = SettingsViewModel()
            val settingsResult = settingsViewModel.loadSettings()

            val faqStore = FaqStore()
            // On success the raw text is cached before parsing, so a later failed load can fall
            // back to it.
            if (checkStatusOrToast(settingsResult)) {
                settingsResult.data?.toString()?.let {
                    faqStore.cacheFaq(it)
                    bindData(1, faqStore.parseFaq(it))
                }
            } else {
                // Fall back to the cached FAQ when the request failed
                val faqString = faqStore.getCachedFaq()
                if (faqString != null) {
                    bindData(1, faqStore.parseFaq(faqString))
                } else {
                    // With neither fresh nor cached data the content area is hidden and both
                    // selections stay empty.
                    bindData(0)
                }
            }

            AppUtils.dismissProgressDialog()
        }
    }


    /**
     * Called before initViews and fetchQuestions, so the flag is already set when the first bind
     * selects a question.
     */
    private fun readIntentExtras() {
        val extras = this@SettingQuestionActivity.intent.extras
        if (extras != null) {
            // A missing "from" key leaves 0, which forces nothing, but mFromIntent is still set.
            mFrom = extras.getInt("from", 0)
            mFromIntent = true
            AppUtils.logTrace(Thread.currentThread().stackTrace[2], "mFrom=$mFrom", 0, false)
            extras.clear()
        }
    }

    /**
     * Swaps the list to the FAQ items of the current answer; an answer with no entry yields an
     * empty list, and nothing happens before data is bound.
     */
    private fun refreshAnswers(){
        if (mRelatedAnswersDic.size > 0) {
            val relatedAnswers = mRelatedAnswersDic[mSelectedAnswer.toString()]
            mAdapter.setItems(relatedAnswers)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Receives the dialog choice; only a String in data[0] is used, and the index 0 passed on is
     * ignored because the source is non-null.
     */
    override fun onAction(dialogType: Int, vararg data: Any?) {

        when(dialogType){
            0 -> {//問題
                if (data[0] is String) {
                    setQuestionText(0, data[0] as String?)
                }
            }
            1 -> {//答案
                if (data[0] is String) {
                    setAnswerText(0,data[0] as String?)
                }
            }
        }
    }

    /**
     * Replaces the selected answer and reloads the list. A non-null source is used as is; null
     * takes entry w_index of the current question's answers, so that question must be a key of
     * mAnwsersDic whenever the map is non-empty.
     */
    private fun setAnswerText(w_index: Int, w_source: String?) {
        var source = w_source
        val del_len = mSelectedAnswer.length
        // On the first call after an intent, mFrom 1 or 2 overrides the source with a fixed text;
        // the flag is cleared whatever mFrom is.
        if (mFromIntent) {
            if (mFrom == 1) {
                source = "運動點數功能使用"
            }else if (mFrom == 2) {
                source = "帳號連結功能使用"
            }
            mFromIntent = false
        }

        // Choosing the answer already shown does nothing, so the list keeps its expanded rows.
        if (source != null && source == mSelectedAnswer.toString()) {
           return
        }
        // del_len was read before any change, so this removes the whole old answer.
        mSelectedAnswer.delete(0, del_len)
        if (source != null) {
            mSelectedAnswer.append(source)
        } else if (mAnwsersDic.size > 0) {
            mSelectedAnswer.append(mAnwsersDic[mSelectedQustion.toString()]!![w_index])
        }
        binding.tvQuestionLittleTitle.text = mSelectedAnswer.toString()
        refreshAnswers()
    }
    /**
     * Replaces the selected question, then selects that question's entry w_index as the answer by
     * calling setAnswerText with null. Example: with questions [Q1, Q2] and answers of Q2 [A, B],
     * choosing Q2 in the dialog sets the title to Q2 and the answer to A.
     */
    private fun setQuestionText(w_index: Int, source_: String?) {
        var source = source_
        val del_len = mSelectedQustion.length
        // While the intent flag is set, mFrom 1 or 2 starts from a fixed text and switches to the
        // first question containing a fixed substring, if any. The flag is left set here so
        // setAnswerText can apply its own override.
        if (mFromIntent) {
            if (mFrom == 1 || mFrom == 2) {
                source = "產品使用問題"
                for (i in mQuestions.indices) {
                    if (mQuestions[i].contains("產品使用")) {
                        source = mQuestions[i]
                        break
                    }
                }
            }
        }
        // An unchanged question returns before setAnswerText, leaving the answer and the list as
        // they are.
        if (source != null && source == mSelectedQustion.toString()) {
            return
        }
        mSelectedQustion.delete(0, del_len)
        if (source != null) {
            mSelectedQustion.append(source)
        } else {
            if (mQuestions.size > 0) {
                mSelectedQustion.append(mQuestions[w_index])
            }
        }
        binding.tvQuestionTitle.text = mSelectedQustion.toString()
        setAnswerText(w_index, null)
    }

    /**
     * Mode 0 hides the content. Mode 1 shows it and, given data, expects three entries in order:
     * the question list, the answer map and the FAQ item map; it then selects question 0. The
     * casts are unchecked, so wrong element types fail only when the values are used.
     */
    private fun bindData(i: Int, data: ArrayList<Any>? = null) {
        when(i){
            0 -> {
                binding.llContent.visibility = View.GONE
            }
            1 -> {
                binding.llContent.visibility = View.VISIBLE
                if (data != null) {
                    mQuestions = data[0] as ArrayList<String>
                    mAnwsersDic = data[1] as HashMap<String, ArrayList<String>>
                    mRelatedAnswersDic = data[2] as HashMap<String, ArrayList<FaqStore.FaqItem>>
                    setQuestionText(0, null)
                }
            }
        }
    }

    /**
     * Order matters: binding must exist before initViews, and the extras are read before
     * fetchQuestions binds data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingQuestionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        readIntentExtras()
        initViews()
        fetchQuestions()
    }

     /**
      * Adapter over FaqStore.FaqItem rows whose title toggles an HTML answer. The expanded flag is
      * stored on each item, so recycled rows render the same state.
      */
     class QuestionAdapter(context: Context) : BaseAdapter() {
        private val mInflater: LayoutInflater = LayoutInflater.from(context)
        private val mItems: ArrayList<FaqStore.FaqItem> = ArrayList()
        private var hold: ViewHolder? = null
        override fun getCount(): Int {
            return mItems.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView

            // Rows are reused: a new view gets a ViewHolder in its tag, and a recycled view
            // returns the one it already has.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_qution_textview, null)
                hold = ViewHolder()
                hold!!.titleView = convertView
                    .findViewById<View>(R.id.TextView01) as TextView
                hold!!.contentView = convertView
                    .findViewById<View>(R.id.TextView02) as TextView
                convertView.tag = hold
            } else {
                hold = convertView.tag as ViewHolder
            }
            if (position < mItems.size) {

                // Once a question starts with a space, every space in it is removed, not only the
                // leading ones, and the item is changed in place. Example: " How to sync" becomes
                // "Howtosync", and the loop then ends because no space is left.
                while(mItems[position].question != null && mItems[position].question!!.indexOf(" ") == 0){
                    mItems[position].question = mItems[position].question!!.replace(" ", "")
                }
                // The title carries its holder and position so the shared click listener can find
                // the row and the item.
                hold!!.titleView!!.tag = hold
                hold!!.titleView!!.setTag(R.id.tag_first, position)
                hold!!.titleView!!.setOnClickListener(itemClickListener)
                // ▼ marks an expanded item with a visible answer; ▲ marks a collapsed one.
                if (mItems[position].expanded == true) {
                    hold!!.titleView!!.text = mItems[position].question + "▼"
                    hold!!.contentView!!.visibility = View.VISIBLE
                } else {
                    hold!!.titleView!!.text = mItems[position].question + "▲"
                    hold!!.contentView!!.visibility = View.GONE
                }
                val answer = mItems[position].answer
                val contentView = hold!!.contentView!!
                // LinkMovementMethod makes links in the answer HTML clickable.
                contentView.movementMethod = LinkMovementMethod.getInstance()
                // Text without images is shown at once, and the tag records which answer this row
                // now holds.
                contentView.text = Html.fromHtml(answer)
                contentView.tag = answer
                // HtmlImageGetter waits for each picture that is not cached yet, so the answer
                // with its pictures is built on another thread and shown if the row still holds it.
                Thread {
                    val spannedHTML = Html.fromHtml(answer, HtmlImageGetter(), null)
                    contentView.post { if (contentView.tag == answer) contentView.text = spannedHTML }
                }.start()
            }
            return convertView!!
        }

        /**
         * Clears the expanded flags of the current items. setItems calls it before dropping them,
         * so the same item objects start collapsed when shown again.
         */
        fun collapseAll() {
            for (i in mItems.indices) {
                mItems[i].expanded = false
            }
        }

         /**
          * Toggles on the answer's current visibility and keeps the item's expanded flag in step;
          * views without a tag are ignored.
          */
         private var itemClickListener =
            View.OnClickListener { v ->
                if (v.tag != null) {
                    val i = v.getTag(R.id.tag_first) as Int
                    val h = v.tag as ViewHolder
                    if (h.contentView!!.visibility == View.GONE) {
                        h.contentView!!.visibility = View.VISIBLE
                        h.titleView!!.text = mItems[i].question + "▼"
                        mItems[i].expanded = true
                    } else if (h.contentView!!.visibility == View.VISIBLE) {
                        h.contentView!!.visibility = View.GONE
                        h.titleView!!.text = mItems[i].question + "▲"
                        mItems[i].expanded = false
                    }
                }
            }

        inner class ViewHolder {
            var titleView: TextView? = null
            var contentView: TextView? = null
        }

        /**
         * Resolves each image of one answer to a drawable, first from a file in the image
         * directory and otherwise by downloading it. getDrawable runs on the worker thread from
         * getView and blocks while ImageDownloadThread fills drawable, writes the file and
         * notifies through lock.
         */
        class HtmlImageGetter : Html.ImageGetter {
            /**
             * Shared with ImageDownloadThread, which writes the downloaded drawable here before
             * notifying.
             */
            private var drawable: Drawable? = null
            private var localPath: String? = null
            /**
             * Used only as the monitor for wait and notify.
             */
            private val lock = StringBuffer()
            /**
             * Sets drawable from the cached file, or null when there is no file. A file that
             * cannot be decoded is deleted, so the next request downloads the image again.
             */
            private fun loadLocalDrawable(localPath: String) {
                val file = File(localPath)
                if (file.exists()) {
                    drawable = Drawable.createFromPath(localPath)
                    if (drawable != null) {
                        // Scale is a whole-number factor shared by width and height. Example:
                        // screen 1080, intrinsic width 400 gives 400/0.9 = 444.4, truncated to
                        // 444, and 1080/444 = 2, so bounds are 800 wide. Intrinsic widths above
                        // 90% of the screen use factor 1.
                        val screenWidth = (AppSettings.getScreenWidth() / (drawable!!
                            .getIntrinsicWidth() / 0.9).toInt()).coerceAtLeast(1)
                        val width = drawable!!.intrinsicWidth * screenWidth
                        val height = drawable!!.intrinsicHeight * screenWidth
                        drawable!!.setBounds(0, 0, width, height)
                    } else {
                        file.delete()
                    }
                } else {
                    drawable = null
                }
            }

            fun downloadImage(source: String) {
                ImageDownloadThread(source, this).start()
            }

            // Cache file name: the source without non-word characters, at most its last 80 characters
            private fun buildLocalPath(p_source: String) {
                var imgName = p_source.replace("\\W".toRegex(), "")
                if (imgName.length > 80) {
                    imgName = imgName.substring(imgName.length - 80)
                }
                // Removing non-word characters also removed the dot, so the first of jpg, jpeg or
                // png found gets it back, with every occurrence replaced. Example: a source ending
                // in a/b.png yields abpng, then ab.png.
                if (imgName.contains("jpg")) {
                    if (!imgName.contains(".jpg")) {
                        imgName = imgName.replace("jpg".toRegex(), ".jpg")
                    }
                } else if (imgName.contains("jpeg")) {
                    if (!imgName.contains(".jpeg")) {
                        imgName = imgName.replace("jpeg".toRegex(), ".jpeg")
                    }
                } else if (imgName.contains("png")) {
                    if (!imgName.contains(".png")) {
                        imgName = imgName.replace("png".toRegex(), ".png")
                    }
                }
                localPath = AppSettings.getImageDir() + File.separator + imgName
            }

            /**
             * Called once per img tag. localPath and drawable are overwritten on each call, and
             * null is returned when the download produced nothing.
             */
            override fun getDrawable(source: String): Drawable? {
                AppUtils.logTrace(Thread.currentThread().stackTrace[2], "p_source=$source", 0, false)
                buildLocalPath(source)
                loadLocalDrawable(localPath!!)
                if (drawable == null) {
                    // Blocks until the download thread has finished; it is started under the lock so its notify is not missed
                    synchronized(lock) {
                        downloadImage(source)
                        try {
                            (lock as java.lang.Object).wait()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                }
                return drawable
            }

            private class ImageDownloadThread(private val IMGURL: String,
                                              private val htmlImageGetter: HtmlImageGetter) : Thread() {


                /**
                 * Downloads the image, gives it the same scaled bounds as loadLocalDrawable, saves
                 * it to localPath and then notifies. Download errors are only logged and the
                 * notify still runs, so the waiting getDrawable is released.
                 */
                override fun run() {

                    try {
                        val `is` =
                            FirebasePerfUrlConnection.getContent(URL(IMGURL)) as InputStream
                        `is`.use {
                            htmlImageGetter.drawable = Drawable.createFromStream(`is`, "src")
                            if (htmlImageGetter.drawable != null) {
                                htmlImageGetter.drawable!!.setBounds(
                                    0,
                                    0,
                                    htmlImageGetter.drawable!!
                                        .getIntrinsicWidth() * (AppSettings.getScreenWidth() / (htmlImageGetter.drawable!!
                                        .getIntrinsicWidth() / 0.9).toInt()).coerceAtLeast(1),
                                    htmlImageGetter.drawable!!
                                        .getIntrinsicHeight() * (AppSettings.getScreenWidth() / (htmlImageGetter.drawable!!
                                        .getIntrinsicWidth() / 0.9).toInt()).coerceAtLeast(1))
                            }
                        }
                    } catch (e: Exception) {
                        AppUtils.logTrace(Thread.currentThread().stackTrace[2], "e=$e", 4, false)
                    }


                    saveBitmap(htmlImageGetter.localPath)
                    synchronized(htmlImageGetter.lock) { (htmlImageGetter.lock as java.lang.Object).notify() }

                }

                /**
                 * Creates the file if needed and writes the drawable at quality 100: PNG when
                 * isPngPath says so, JPEG otherwise. Exceptions are printed and leave whatever was
                 * written.
                 */
                private fun saveBitmap(filePath: String?) {
                    val f = File(filePath)
                    if (!f.exists()) {
                        try {
                            f.createNewFile()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    if (f.exists()) {
                        try {
                            val out = FileOutputStream(f)
                            try {
                                if (this.isPngPath(filePath!!)) {
                                    drawableToBitmap(htmlImageGetter.drawable!!).compress(
                                        Bitmap.CompressFormat.PNG,
                                        100,
                                        out
                                    )
                                } else {
                                    drawableToBitmap(htmlImageGetter.drawable!!).compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        out
                                    )
                                }
                                out.flush()
                            } finally {
                                out.close()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

                /**
                 * Redraws the drawable into a new bitmap at the scaled size. Example: screen 720
                 * and intrinsic 300x200 give 300/0.9 = 333, then 720/333 = 2, so the bitmap is
                 * 600x400. Non-opaque drawables get ARGB_8888 to keep alpha, opaque ones RGB_565.
                 * The drawable's bounds are reset to that size.
                 */
                fun drawableToBitmap(drawable: Drawable): Bitmap {
                    val screenWidth = (AppSettings.getScreenWidth() / (drawable!!
                        .getIntrinsicWidth() / 0.9).toInt()).coerceAtLeast(1)
                    val width = drawable.intrinsicWidth * screenWidth
                    val height = drawable.intrinsicHeight * screenWidth
                    val bitmap = Bitmap.createBitmap(width, height,
                        if (drawable.getOpacity() != PixelFormat.OPAQUE)
                            Bitmap.Config.ARGB_8888
                        else
                            Bitmap.Config.RGB_565)
                    val canvas = Canvas(bitmap)
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(canvas)
                    return bitmap
                }

                /**
                 * Checks only the last four characters. Example: ab.png ends with .png and gives
                 * true, ab.jpeg ends with jpeg and gives false, and any other ending gives false.
                 */
                private fun isPngPath(w_path: String): Boolean {
                    val ext = w_path.substring(w_path.length - 4)
                    return if (ext.contains("jpg")) {
                        false
                    } else if (ext.contains("jpeg")) {
                        false
                    } else if (ext.contains("png")) {
                        true
                    } else {
                        false
                    }
                }
            }
        }

         /**
          * Replaces the rows; null leaves the list empty. The caller must then call
          * notifyDataSetChanged, as refreshAnswers does.
          */
         fun setItems(p_items: ArrayList<FaqStore.FaqItem>?) {
            collapseAll()
            mItems.clear()
            if (p_items != null) {
                mItems.addAll(p_items)
            }
        }
    }

    companion object
}
