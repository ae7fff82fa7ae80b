package image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Starts the gallery (result request 101) or the camera (result request 100) for a new avatar;
 * the result comes back to the caller's onActivityResult.
 */
object PhotoPicker {
    const val REQUEST_CAMERA = 100
    const val REQUEST_GALLERY = 101

    @JvmStatic
    fun pickPhoto(fragment: Fragment) {
        fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY)
    }

    @JvmStatic
    fun pickPhoto(activity: Activity) {
        activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY)
    }

    private fun galleryIntent(): Intent {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        return intent
    }

    /**
     * The camera writes to dir/fileName, shared through the FileProvider of [authority]; the
     * returned Uri is that file's, for the cropper.
     */
    @JvmStatic
    fun takePhoto(fragment: Fragment, dir: String, fileName: String, authority: String): Uri =
        takePhoto(fragment.requireContext(), dir, fileName, authority) { fragment.startActivityForResult(it, REQUEST_CAMERA) }

    @JvmStatic
    fun takePhoto(activity: Activity, dir: String, fileName: String, authority: String): Uri =
        takePhoto(activity, dir, fileName, authority) { activity.startActivityForResult(it, REQUEST_CAMERA) }

    private fun takePhoto(context: Context, dir: String, fileName: String, authority: String, start: (Intent) -> Unit): Uri {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val uri = FileProvider.getUriForFile(context, authority, File(folder, fileName))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(intent)
        return uri
    }
}
