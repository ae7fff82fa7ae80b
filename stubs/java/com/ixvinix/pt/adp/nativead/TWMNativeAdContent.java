// Stand-in for the ad SDK (com.ixvinix.pt.adp.nativead.TWMNativeAdContent), which no registry
// serves. What a received native ad holds.
package com.ixvinix.pt.adp.nativead;

import android.net.Uri;

public class TWMNativeAdContent {
    private final Image image1200x627;
    private final Image image960x640;
    private final String longSubject;

    public TWMNativeAdContent(Image image1200x627, Image image960x640, String longSubject) {
        this.image1200x627 = image1200x627;
        this.image960x640 = image960x640;
        this.longSubject = longSubject;
    }

    public Image getImage1200_627() {
        return image1200x627;
    }

    public Image getImage960_640() {
        return image960x640;
    }

    public String getLongSubject() {
        return longSubject;
    }

    public static class Image {
        private final Uri uri;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
