/*
 * AsyncTask base that keeps the source given to its constructor and an optional completion
 * callback; a(ThreadPoolExecutor) runs the task on that executor, and onPostExecute passes the
 * string result on to a(String).
 */
package com.iab.omid.library.ixvinix.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b_2 extends AsyncTask {

    public interface b_3 {

        void a(JSONObject json);

        JSONObject b();
    }

    public interface a_2 {

        void a(b_2 task);
    }

    public a_2 e;
    public final b_3 d;

    public b_2(b_3 source) {
        this.d = source;
    }

    public void a(a_2 callback) {
        this.e = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        a((String) result);
    }

    public void a(String output) {
        a_2 callback = this.e;
        // c_2 registers itself here so that it can start its next queued task.
        if (callback != null) {
            callback.a(this);
        }
    }

    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }
}
