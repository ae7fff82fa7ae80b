/*
 * Public holder for an icon as a Bitmap or a Drawable, plus a checked flag.
 */
package app.model2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ItemIcon {
    public Bitmap icon = null;
    public Drawable drawable = null;
    public boolean checked = false;
}
