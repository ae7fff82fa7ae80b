// Stand-in for the ad SDK (com.ixvinix.pt.adp.view.TWMNativeAd), which no registry serves. There
// is no ad server here: each loadAd tells the listener, on the main thread, that no ad came.
package com.ixvinix.pt.adp.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixvinix.pt.adp.nativead.TWMNativeAdContent;

public class TWMNativeAd implements TWMAd {
    private final Activity activity;
    private final String adUnitId;
    private TWMAdViewListener listener;

    public TWMNativeAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(TWMAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(TWMAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onFailedToReceiveAd(this, TWMAdRequest.ErrorCode.NETWORK_ERROR);
        });
    }

    /** The content of the ad last received; none is ever received here. */
    public TWMNativeAdContent getNativeAdContent() {
        return null;
    }
}
