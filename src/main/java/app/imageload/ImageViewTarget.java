/*
 * Drives an ImageView through a load: the placeholder on start and clear, the error drawable on
 * failure and the result on success. Subclasses decide only how a resource is put into the view,
 * through setResourceInternal. An Animatable resource is kept in animatable so that onStart and
 * onStop can resume and pause it with the lifecycle.
 */
package app.imageload;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import transition.ResourceCallback;

public abstract class ImageViewTarget extends ViewTarget implements ResourceCallback.ResourceListener {
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // setResource(null) also sets animatable to null, so later onStart calls start nothing.
        setResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if (this.animatable != null) {
            this.animatable.stop();
        }
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (this.animatable != null) {
            this.animatable.stop();
        }
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Object resource, ResourceCallback animation) {
        // When apply returns true the resource is not passed to setResourceInternal here; only its
        // animation is started.
        if (animation == null || !animation.apply(resource, this)) {
            setResource(resource);
        } else {
            startAnimation(resource);
        }
    }

    public final void startAnimation(Object resource) {
        if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            this.animatable.start();
            return;
        }
        // Cleared for non-animatable resources so onStart and onStop do not act on an earlier one.
        this.animatable = null;
    }

    public void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public void onStart() {
        if (this.animatable != null) {
            this.animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (this.animatable != null) {
            this.animatable.stop();
        }
    }

    public final void setResource(Object resource) {
        setResourceInternal(resource);
        startAnimation(resource);
    }

    public abstract void setResourceInternal(Object resource);
}
