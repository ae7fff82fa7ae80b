/*
 * Shows a loaded resource in an ImageView by casting it to Drawable, so a resource of any other
 * type throws ClassCastException.
 */
package app.imageload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewDrawableTarget extends ImageViewTarget {
    public ImageViewDrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResourceInternal(Object drawable) {
        setDrawable2((Drawable) drawable);
    }

    public void setDrawable2(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }
}
