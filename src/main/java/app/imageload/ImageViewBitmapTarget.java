/*
 * Shows a loaded resource in an ImageView by casting it to Bitmap, so any other type throws
 * ClassCastException.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewBitmapTarget extends ImageViewTarget {
    public ImageViewBitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResourceInternal(Object bitmap) {
        setBitmap((Bitmap) bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        ((ImageView) this.view).setImageBitmap(bitmap);
    }
}
