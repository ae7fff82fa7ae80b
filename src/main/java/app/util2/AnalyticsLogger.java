/*
 * Sends analytics events through FirebaseAnalytics from a lazily created shared instance. Each of
 * the three logging methods fetches the analytics object for the given context, packs its
 * parameters into a Bundle and logs the event under the given name. Any exception is printed and
 * swallowed, so callers never see a failure. The two share methods map an app package name to a
 * fixed parameter key and hand off to logFlagEvent.
 */
package app.util2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    /**
     * Stays null until getInstance or initInstance first runs; after that every call returns this
     * same object.
     */
    public static AnalyticsLogger instance;

    public static AnalyticsLogger getInstance() {
        initInstance();
        return instance;
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
    }

    public void logFlagEvent(Context context, String name, String type) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            // The parameter key is the type string and its value is always 1, so a flag event only
            // records which type occurred, e.g. type "share" gives the bundle {share=1}.
            bundle.putInt(type, 1);
            mFirebaseAnalytics.logEvent(name, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logStringEvent(Context context, String name, String key, String value) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            mFirebaseAnalytics.logEvent(name, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logBundleEvent(Context context, String name, Bundle bundle) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(name, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logShareEvent(Context context, String tag, String eventName) {
        // The tag comparison sits outside any try block, so a null tag throws
        // NullPointerException. A tag matching none of the four listed package names logs nothing.
        if (tag.equals("com.facebook.katana"))
            logFlagEvent(context, eventName, "Facebook");
        else if (tag.equals("jp.naver.line.android"))
            logFlagEvent(context, eventName, "Line");
        else if (tag.equals("com.facebook.orca"))
            logFlagEvent(context, eventName, "messenger");
        else if (tag.equals("com.google.android.gm"))
            logFlagEvent(context, eventName, "eMail");
    }

    public void logSocialShareEvent(Context context, String tag, String eventName) {
        // Uses the same mapping as logShareEvent, extended to six package names, and also drops
        // events for unlisted tags without logging anything.
        if (tag.equals("com.facebook.katana"))
            logFlagEvent(context, eventName, "Facebook");
        else if (tag.equals("com.twitter.android"))
            logFlagEvent(context, eventName, "twitter");
        else if (tag.equals("jp.naver.line.android"))
            logFlagEvent(context, eventName, "Line");
        else if (tag.equals("com.facebook.orca"))
            logFlagEvent(context, eventName, "messenger");
        else if (tag.equals("com.instagram.android"))
            logFlagEvent(context, eventName, "Instagram");
        else if (tag.equals("com.google.android.gm"))
            logFlagEvent(context, eventName, "eMail");
    }

}
