// Stand-in for the ad SDK (com.ixvinix.pt.adp.view.TWMAdViewListener), which no registry serves.
package com.ixvinix.pt.adp.view;

public interface TWMAdViewListener {
    void onReceiveAd(TWMAd ad);

    void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode);

    void onPresentScreen(TWMAd ad);

    void onDismissScreen(TWMAd ad);

    void onLeaveApplication(TWMAd ad);
}
