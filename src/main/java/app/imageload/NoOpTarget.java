/*
 * Gives Target empty load and destroy callbacks, so subclasses implement only the remaining
 * methods.
 */
package app.imageload;

import android.graphics.drawable.Drawable;

public abstract class NoOpTarget implements Target {
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onDestroy() {
    }
}
