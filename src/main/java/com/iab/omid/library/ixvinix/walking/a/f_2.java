/*
 * Task whose background step checks its JSON object against the source's b() with isSameState.
 * Only when they differ does it pass the object to the source's a and return the object's string.
 * On completion a non-empty result goes, with the timestamp, through publishNativeViewState to
 * each active session whose id is in the set. The callback is notified in every case.
 */
package com.iab.omid.library.ixvinix.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f_2 extends com.iab.omid.library.ixvinix.walking.a.a_2 {

    public f_2(b_2.b_3 source, HashSet<String> adSessionIds, JSONObject json, long timestamp) {
        super(source, adSessionIds, json, timestamp);
    }

    public String a(Object... params) {
        // Nothing to publish when the data has not changed
        if (com.iab.omid.library.ixvinix.utils.OmidJsonUtil.isSameState(b, d.b())) {
            return null;
        }
        d.a(b);
        return b.toString();
    }

    public final void b(String output) {
        com.iab.omid.library.ixvinix.internal.AdSessionRegistry manager = com.iab.omid.library.ixvinix.internal.AdSessionRegistry.getInstance();
        if (manager != null) {
            for (com.iab.omid.library.ixvinix.adsession.AdSession session : manager.getActiveAdSessions()) {
                if (a.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().publishNativeViewState(output, c);
                }
            }
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return a(params);
    }

    @Override
    public void onPostExecute(Object result) {
        a((String) result);
    }

    @Override
    public void a(String output) {
        if (!TextUtils.isEmpty(output)) {
            b(output);
        }
        super.a(output);
    }

}
