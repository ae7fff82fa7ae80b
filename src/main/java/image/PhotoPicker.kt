package image

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Starts the gallery (result request 101) or the camera (result request 100) for a new avatar;
 * the result comes back to the fragment's onActivityResult.
 */
object PhotoPicker {
    const val REQUEST_CAMERA = 100
    const val REQUEST_GALLERY = 101

    @JvmStatic
    fun pickPhoto(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        fragment.startActivityForResult(intent, REQUEST_GALLERY)
    }

    /**
     * The camera writes to dir/fileName, shared through the FileProvider of [authority]; the
     * returned Uri is that file's, for the cropper.
     */
    @JvmStatic
    fun takePhoto(fragment: Fragment, dir: String, fileName: String, authority: String): Uri {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val uri = FileProvider.getUriForFile(fragment.requireContext(), authority, File(folder, fileName))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, REQUEST_CAMERA)
        return uri
    }
}
