/*
 * Displays a grid of photos whose paths arrive in the launching intent, under a title built from a
 * start time and the photo count. onCreate reads the extras into photos before setupViews attaches
 * PhotoAdapter. The adapter sizes the grid from photoCountExt and loads each path with Glide. A
 * tap sends all paths, the title, the count and the tapped index to FeedsPhotoViewerActivity.
 */
package com.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import app.binding.AlbumBinding
import app.model.TextImage
import app.util2.AppUtils
import com.BaseActivity
import com.bumptech.glide.Glide
import com.ixvinix.mhealth.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

class AlbumActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private lateinit var binding: AlbumBinding
    private var adapter: PhotoAdapter? = null

    /**
     * Null until the first addPhoto call. Readers go through photoCountExt or assert it with !!.
     */
    var photos : ArrayList<TextImage>? = null
    /**
     * Set from the incoming list size rather than from photos. onItemClick forwards it to the
     * viewer.
     */
    var photoCount = 0
    var title = ""
    /**
     * Returns 0 while photos is null, so the grid shows nothing when no list was passed.
     */
    val photoCountExt
        get() = photos?.let {it.size} ?:0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before setupViews so photos is filled before the adapter reports its count. It
        // must also follow inflate, because setTitleAndCount writes to the toolbar.
        readIntentExtras()
        setupViews()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        photos!!.let {
            // A tap beyond the end of the list does nothing.
            if (position < it.size) {
                val intent = Intent()
                intent.setClass(this, FeedsPhotoViewerActivity::class.java)
                val paths = arrayListOf<String>().apply {
                    it.forEach { p -> add(p.text) }
                }
                intent.putStringArrayListExtra("album_photo_path_name", paths)
                intent.putExtra("album_photo_path_title", title)
                intent.putExtra("album_photo_path_count", photoCount)
                intent.putExtra("album_photo_path_select", position)
                startActivity(intent)
            }
        }
    }

    private fun setupViews() {
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backClickListener)
        binding.albumGrid.onItemClickListener = this

        adapter = PhotoAdapter(this)
        binding.albumGrid.adapter = adapter
    }

    private fun readIntentExtras() {
        // Without the photo list extra, the title and photos stay empty. The extras are cleared
        // either way once read.
        intent?.extras?.let {
            val list = it.getStringArrayList("album photo list")
            val startTime = it.getLong("album start time", 0)
            if (list != null) {
                setTitleAndCount(startTime, list.size)
                addPhotoPaths(list)
            }
            it.clear()
        }
    }

    fun setTitleAndCount(startTime: Long, count: Int) {
        title = formatDate(startTime, "yyyy/MM/dd")
        photoCount = count
        // Shows the date followed by the count in parentheses, so 12 photos end in "(12)".
        binding.actionBar.titleText.text = "$title($photoCount)"
    }

    /**
     * Wraps each path in a TextImage, keeping their order, then empties the caller's list.
     */
    fun addPhotoPaths(paths: ArrayList<String>?) {
        paths?.let{
            val size = paths.size
            for (i in 0 until size)
            {
                val photo = TextImage()
                photo.text = paths[i]
                addPhoto(photo)
            }
            paths.clear()
        }

    }

    fun addPhoto(photo: TextImage) {
        if (photos == null) {
            photos = ArrayList()
        }

        photos!!.add(photo)
    }

    /**
     * Turns millis into a UTC string through AppUtils.formatUtcTime, parses it back with the UTC
     * pattern, then reformats it with the given pattern in the default time zone. A time late in
     * the UTC day can therefore show as the next date in zones ahead of UTC. A string that doesn't
     * match the pattern gives "".
     */
    fun formatDate(dateMillis: Long, format: String): String {
        val sdfUTC: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
        val displayFormat = SimpleDateFormat(format)
        try {
            val date = sdfUTC.parse(AppUtils.formatUtcTime(dateMillis))
            return displayFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ""
    }

    private val backClickListener = View.OnClickListener {
        onBackClick(it)
    }

    private fun onBackClick(view: View) {
        this.finish()
    }

    inner class PhotoAdapter(context: Context) : BaseAdapter() {

        private val inflater = LayoutInflater.from(context)
        /**
         * Shared between getView calls. Each call reassigns it, from a new view or from the
         * recycled view's tag, before using it.
         */
        private var holder: ViewHolder? = null

        override fun getCount(): Int {
            return photoCountExt
        }

        /**
         * Items are identified by position only: getItem returns the index and every id is 0.
         */
        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.album_item, null)
                holder = ViewHolder().apply {
                    progressBar = convertView!!.findViewById<View>(R.id.progress) as ProgressBar
                    imageView = convertView!!.findViewById<View>(R.id.imageView_album_icon) as ImageView
                }
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            val viewHolder = holder!!

            // Each view starts with the progress bar showing, since a recycled view may still show
            // an earlier image.
            viewHolder.progressBar!!.visibility = View.VISIBLE
            viewHolder.imageView!!.visibility = View.GONE

            if (photos!!.size <= i) {
                return convertView!!
            }

            val bean = photos!![i]

            // A null path or a finishing activity leaves the progress bar visible and loads
            // nothing.
            if (bean.text == null || isFinishing)
                return convertView!!

            viewHolder.imageView!!.visibility = View.VISIBLE
            viewHolder.progressBar!!.visibility = View.GONE
            Glide.with(viewHolder.imageView!!).load(bean.text).into(viewHolder.imageView!!)
            return convertView!!
        }

    }


    /**
     * Caches the child views of one album_item row and is stored in the row's tag.
     */
    inner class ViewHolder {
        var progressBar: ProgressBar? = null
        var imageView: ImageView? = null
    }
}
