/*
 * Contract between an image load and what displays it: the load asks for a size, reports start,
 * ready, failure or clearing, and the target keeps the request loading into it.
 */
package app.imageload;

import android.graphics.drawable.Drawable;

import lifecycle.LifecycleListener2;
import request.Request;
import transition.ResourceCallback;

public interface Target extends LifecycleListener2 {
    Request getRequest();

    void getSize(SizeCallback sizeCallback);

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(Object img, ResourceCallback animation);

    void removeCallback(SizeCallback sizeCallback);

    void setRequest(Request request);
}
