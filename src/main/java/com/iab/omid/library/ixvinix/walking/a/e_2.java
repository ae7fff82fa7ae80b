/*
 * Task whose background step turns its JSON object into a string. On completion, before the
 * callback is notified, that string and the timestamp go through publishEmptyNativeViewState to
 * every active ad session whose id is in the task's id set.
 */
package com.iab.omid.library.ixvinix.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e_2 extends com.iab.omid.library.ixvinix.walking.a.a_2 {

    public e_2(b_2.b_3 source, HashSet<String> adSessionIds, JSONObject json, long timestamp) {
        super(source, adSessionIds, json, timestamp);
    }

    public String a(Object... params) {
        return b.toString();
    }

    public final void b(String output) {
        com.iab.omid.library.ixvinix.internal.AdSessionRegistry manager = com.iab.omid.library.ixvinix.internal.AdSessionRegistry.getInstance();
        // When getInstance returns null nothing is published, but a(String) still notifies the
        // callback.
        if (manager != null) {
            for (com.iab.omid.library.ixvinix.adsession.AdSession session : manager.getActiveAdSessions()) {
                if (a.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().publishEmptyNativeViewState(output, c);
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
        b(output);
        super.a(output);
    }

}
