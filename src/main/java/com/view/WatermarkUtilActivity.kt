/*
 * Lets the user lay workout figures and a frame over a photo and share the result. onCreate reads
 * the photo path and the distance, duration, calorie and title extras, and turns the distance into
 * a display string. It then scales the photo to a square of screen width and renders it with the
 * current module. Grid taps and image taps change selectedModule and logoVisible, and each change
 * re-renders through renderWatermark, which reads selectedModule from the field. Sharing saves
 * whatever bitmap the image view shows and offers a list of send targets with social apps first.
 */
package com.view

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.AdapterView
import androidx.core.content.FileProvider
import com.BaseActivity
import com.ixvinix.mhealth.R
import app.binding.WatermarkBinding
import app.dialog.MaterialThemedDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Deque
import java.util.concurrent.LinkedBlockingDeque
import app.share.ShareImageRenderer
import ui.ResolveInfoAdapter
import app.util2.AnalyticsLogger
import app.util2.AppSettings
import app.util2.AppUtils
import ui.widgets.ImageGridAdapter

class WatermarkUtilActivity : BaseActivity() {

    lateinit var binding: WatermarkBinding
    /**
     * Index of the chosen grid item. It starts at 0, so the first render uses the small layout; -1
     * means no module, which shows the plain photo.
     */
    private var selectedModule: Int = 0
    private var logoVisible: Boolean = true
    private val linePackage = "jp.naver.line.android"
    private val facebookPackage = "com.facebook.katana"
    private val instagramPackage = "com.instagram.android"
    private val twitterPackage = "com.twitter.android"
    private var pageTitle: String = ""
    private var filePath: String = ""
    private var calorie: String = ""
    private var duration: String = ""
    private var distance: String = ""

    /**
     * 依模組 Index 決定使用哪個 drawable 框架、是否顯示 topLogo、topLogo 位置
     */
    private data class SpringModuleConfig(
        val frameIndex: Int,
        val showTopLogo: Boolean,
        val topLogoPosition: String = "",
    )

    /**
     * Grid positions 3 to 7 map to frame indices 1 to 5. Positions not in this map fall through to
     * the when in renderWatermark.
     */
    private val moduleConfigs = mapOf(
        3 to SpringModuleConfig(1, true, "LEFT"),
        4 to SpringModuleConfig(2, true, "LEFT"),
        5 to SpringModuleConfig(3, false),
        6 to SpringModuleConfig(4, false),
        7 to SpringModuleConfig(5, true, "RIGHT"),
    )


    private var sourceBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WatermarkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()

        // Extras are required here; the "!!" throws if the activity starts without any.
        val bundle = intent.extras!!
        filePath = bundle.getString("filePath", "")
        calorie = bundle.getString("calorie", "")
        duration = bundle.getString("duration", "")
        distance = bundle.getString("distance", "")
        pageTitle = bundle.getString("pageTitle", "")

        // The distance extra must be integer text. It is divided by 1000 and shown with fewer
        // decimals as it grows: "12345" becomes "12.35", "250000" becomes "250.0" and "1500000"
        // becomes "1500". Zero or negative values become "0".
        if(distance.isNotEmpty()){
            var dist: String
            val distanceInt = distance.toInt()
            if (distanceInt <= 0) {
                dist = "0"
            } else if (distanceInt < 100000) {
                dist = String.format("%.2f", distanceInt / 1000.0f)
            } else if (distanceInt < 1000000) {
                dist = String.format("%.1f", distanceInt / 1000.0f)
            } else {
                dist = "" + distanceInt / 1000
            }
            distance = dist
        }
        if (filePath.isNotEmpty()) {
            // The photo is decoded with 800 by 800 limits, then stretched to a screen-wide square.
            // When decoding returns null, nothing is drawn and sourceBitmap stays null.
            sourceBitmap = AppUtils.decodeScaledBitmap(filePath, 800, 800)
            if (sourceBitmap != null) {
                sourceBitmap = scaleToScreen(sourceBitmap!!)
                val bitmap = renderWatermark(logoVisible, sourceBitmap,distance,duration,calorie)
                binding.watermarkBg.setImageBitmap(bitmap)
            }
        }
        // The hint hides itself two seconds after creation.
        binding.watermarkHintTv.postDelayed({
            hideHint()
        }, 2000)
    }

    private fun hideHint() {
        binding.watermarkHintTv.visibility = View.GONE
    }

    private fun initViews() {
        binding.watermarkBg.setOnClickListener(clickListener)
        binding.imageButtonBack.setOnClickListener(clickListener)
        binding.textViewShare.setOnClickListener(clickListener)

        val customGridView = ImageGridAdapter(this, intArrayOf(R.drawable.none_filter_large, R.drawable.none_filter_small, R.drawable.img_module_background, R.drawable.img_module_1, R.drawable.img_module_2, R.drawable.img_module_3, R.drawable.img_module_4,R.drawable.img_module_5))
        binding.gridViewModule.adapter = customGridView
        binding.gridViewModule.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (selectedModule == position) {
                selectedModule = -1
                binding.watermarkBg.setImageBitmap(sourceBitmap)
                customGridView.setSelectedIndex(selectedModule)
            } else {
                selectedModule = position
                customGridView.setSelectedIndex(position)
                val bitmap = renderWatermark(logoVisible, sourceBitmap, distance, duration, calorie)
                binding.watermarkBg.setImageBitmap(bitmap)
            }
            customGridView.notifyDataSetChanged()
        }
    }

    private val clickListener = View.OnClickListener { v ->
        if (v.id == binding.watermarkBg.id) {
            // Logo toggling only applies while a module is selected; with none selected, the tap
            // does nothing.
            if (selectedModule > -1) {
                logoVisible = !logoVisible
                val bitmap = renderWatermark(logoVisible, sourceBitmap, distance, duration, calorie)
                binding.watermarkBg.setImageBitmap(bitmap)
            }
        } else if (v.id == binding.imageButtonBack.id) {
            // The back button always reports RESULT_OK with an empty intent.
            setResult(RESULT_OK, Intent())
            finish()
        } else if (v.id == binding.textViewShare.id) {
            shareImage()
        }
    }

    /**
     * 依使用者點選的模組索引渲染分享圖片
     */
    fun renderWatermark(
        logoVisible: Boolean,
        sourceBitmap: Bitmap?,
        distance: String,
        duration: String,
        calorie: String
    ): Bitmap {
        // 先設定基礎圖片與底部 Logo
        ShareImageRenderer.setup(applicationContext, sourceBitmap, !logoVisible)
        val config = moduleConfigs[selectedModule]
        if (config != null) {
            return ShareImageRenderer.drawModuleShare(
                config.frameIndex,
                distance,
                duration,
                calorie,
                logoVisible,
                config.showTopLogo,
                config.topLogoPosition
            )
        }
        // Reached for positions 0 to 2 and for -1, which falls to the small layout just like
        // position 0.
        return when (selectedModule) {
            0 -> ShareImageRenderer.drawSmallShare(distance, duration, calorie)
            1 -> ShareImageRenderer.drawTwoItemShare(duration, calorie)
            2 -> ShareImageRenderer.drawEnglishShare(distance, duration, calorie, logoVisible)
            else -> ShareImageRenderer.drawSmallShare(distance, duration, calorie)
        }
    }

    private fun scaleToScreen(original: Bitmap): Bitmap {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels

        // Both sides take the screen width, so an 800 by 600 photo on a 1080-pixel-wide screen
        // becomes 1080 by 1080 and its proportions change.
        return Bitmap.createScaledBitmap(original, screenWidth, screenWidth, true)
    }

    private fun shareImage() {
        binding.watermarkBg.invalidate()
        // Shares exactly what the view currently shows, which must be a BitmapDrawable: either a
        // rendered watermark or the plain photo.
        val drawable = binding.watermarkBg.drawable as BitmapDrawable
        val bitmap = drawable.bitmap

        val imageDir = AppSettings.externalImageDir
        val fileName = "share_${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}.jpg"
        val imageFile = File(imageDir, fileName)
        AppUtils.saveBitmapToGallery(this, bitmap, imageFile.name)
        AppUtils.saveBitmapToFile(bitmap, imageFile.path)
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws.
        val imageUri = FileProvider.getUriForFile(this, "com.ixvinix.mhealth.fileProvider", imageFile)

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
        }

        // 可用的分享 app 列表
        val pm = packageManager
        // The query lists only activities that accept ACTION_SEND with image/jpeg.
        val resInfoList = pm.queryIntentActivities(intent, 0)
        val resInfoDeque: Deque<ResolveInfo> = LinkedBlockingDeque()
        val resInfoList2: MutableList<ResolveInfo> = ArrayList()

        // 顯示分享選單
        val builder: MaterialAlertDialogBuilder = MaterialThemedDialog(this).apply {
            setTitle("Share with...")
        }

        // 整理可用的分享 app，常用社群 app 排在前面
        for (resInfo: ResolveInfo in resInfoList) {
            val host = resInfo.activityInfo
            // Only exported activities are kept. The four social packages are pushed to the front
            // with addFirst, so their query order is reversed: A, LINE, B, Facebook becomes
            // Facebook, LINE, A, B.
            if (host.exported) {
                if (resInfo.activityInfo.packageName == linePackage ||
                    resInfo.activityInfo.packageName == facebookPackage ||
                    resInfo.activityInfo.packageName == instagramPackage ||
                    resInfo.activityInfo.packageName == twitterPackage) {
                    resInfoDeque.addFirst(resInfo)
                } else {
                    resInfoDeque.addLast(resInfo)
                }
            }
        }
        resInfoList2.addAll(resInfoDeque)
        val resolveInfoAdapter = ResolveInfoAdapter(this, R.layout.basiclistview, resInfoList2)
        // The URI is captured here so the chosen target receives the file saved above.
        builder.setAdapter(resolveInfoAdapter, DialogInterface.OnClickListener { dialog, which -> onShareTargetClick(resolveInfoAdapter, imageUri, dialog, which) })
        val alert = builder.create()
        alert.show()
    }

    private fun onShareTargetClick(resolveInfoAdapter: ResolveInfoAdapter, imageUri: Uri, dialog: DialogInterface, which: Int) {
        val resInfo = resolveInfoAdapter.getItem(which) as ResolveInfo?
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // setClassName makes the intent explicit, so it launches the picked activity directly.
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            val appPkgs = resInfo!!.activityInfo
            setClassName(appPkgs.packageName, appPkgs.name)
        }
        startActivity(shareIntent)
        WorkoutDoneActivity.isVisible = true
        // The analytics event name depends on whether pageTitle equals the tv_workout string.
        if (pageTitle == getString(R.string.tv_workout)) {
            AnalyticsLogger.instance.logSocialShareEvent(this, resInfo!!.activityInfo.packageName, "History_SharePhoto")
        } else {
            AnalyticsLogger.instance.logSocialShareEvent(this, resInfo!!.activityInfo.packageName, "Workout_SharePhoto_Success")
        }
    }


}
