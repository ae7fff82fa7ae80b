/*
 * Abstract base for queued tasks that holds its own copy of an ad session id set, a JSON object
 * and a timestamp.
 */
package com.iab.omid.library.ixvinix.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b_2 {
    public final HashSet<String> a;
    public final JSONObject b;
    public final long c;

    public a_2(b_2.b_3 source, HashSet<String> adSessionIds, JSONObject json, long timestamp) {
        super(source);
        this.a = new HashSet<>(adSessionIds);
        this.b = json;
        this.c = timestamp;
    }

}
