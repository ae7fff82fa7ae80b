package image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Crops a picked or taken avatar to a square: the result is written to dir/userImg.jpg and comes
 * back as result request 102.
 */
object ImageCropper {
    const val REQUEST_CROP = 102
    const val OUTPUT_NAME = "userImg.jpg"

    /** Starts the system cropper on [source]; returns the Uri of the output file. */
    @JvmStatic
    fun crop(fragment: Fragment, dir: String, source: Uri?, authority: String): Uri =
        crop(fragment.requireContext(), dir, source, authority) { fragment.startActivityForResult(it, REQUEST_CROP) }

    @JvmStatic
    fun crop(activity: Activity, dir: String, source: Uri?, authority: String): Uri =
        crop(activity, dir, source, authority) { activity.startActivityForResult(it, REQUEST_CROP) }

    private fun crop(context: Context, dir: String, source: Uri?, authority: String, start: (Intent) -> Unit): Uri {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val output = FileProvider.getUriForFile(context, authority, File(folder, OUTPUT_NAME))
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(source, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("return-data", false)
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        start(intent)
        return output
    }

    @JvmStatic
    fun deleteTempFile(file: File) {
        if (file.exists()) file.delete()
    }
}
