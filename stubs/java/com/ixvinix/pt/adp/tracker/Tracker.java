// Stand-in for the ad SDK's conversion tracker (com.ixvinix.pt.adp.tracker.Tracker), which no
// registry serves. There is no tracking server here: reported goals are kept in memory only.
package com.ixvinix.pt.adp.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    private final List<String> goals = new ArrayList<>();
    private String appId;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public synchronized void reportGoal(String goal) {
        goals.add(goal);
    }
}
