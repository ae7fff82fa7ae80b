/*
 * Target whose size is fixed when it is built: getSize answers the callback at once with that
 * size, so no callback is stored and removeCallback has nothing to remove. It also holds whatever
 * request it is given.
 */
package app.imageload;

import android.graphics.drawable.Drawable;

import request.Request;
import util.CollectionsUtil;

public abstract class SizedTarget implements Target {
    public final int height;
    public Request request;
    public final int width;

    @Override
    public final void removeCallback(SizeCallback cb) {
    }

    @Override
    public final void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public final Request getRequest() {
        return this.request;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void getSize(SizeCallback cb) {
        cb.onSizeReady(this.width, this.height);
    }

    public SizedTarget() {
        // Passes Integer.MIN_VALUE for both sides, which must pass the same dimension check as
        // explicit sizes.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        // CollectionsUtil.isValidDimensions decides validity; on failure the exception message
        // carries both values.
        if (CollectionsUtil.isValidDimensions(width, height)) {
            this.width = width;
            this.height = height;
            return;
        }
        throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width + " and height: " + height);
    }
}
