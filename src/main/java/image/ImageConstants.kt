package image

import android.os.Environment
import java.io.File

/** Where the avatar pictures are kept while they are taken and cropped. */
object ImageConstants {
    /** The camera's temporary picture, removed once a taken photo goes to the cropper. */
    @JvmField
    val CAMERA_PATH: String =
        File(Environment.getExternalStorageDirectory(), "mHealth/camera.jpg").path
}
