// Stand-in for the IAB Open Measurement SDK's JSON helper (com.iab.omid.library.ixvinix.utils; the
// SDK is on no public repository).
package com.iab.omid.library.ixvinix.utils;

import org.json.JSONObject;

public final class OmidJsonUtil {
    private OmidJsonUtil() {
    }

    /** Whether two view states are the same (both absent, or the same JSON text). */
    public static boolean isSameState(JSONObject a, JSONObject b) {
        if (a == null || b == null) return a == b;
        return a.toString().equals(b.toString());
    }
}
