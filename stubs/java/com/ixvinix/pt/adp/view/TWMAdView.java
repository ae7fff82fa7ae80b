// Stand-in for the ad SDK (com.ixvinix.pt.adp.view.TWMAdView), which no registry serves. An ad
// slot for layouts; there is no ad server here, so it stays empty.
package com.ixvinix.pt.adp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TWMAdView extends FrameLayout implements TWMAd {
    public TWMAdView(Context context) {
        super(context);
    }

    public TWMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
