// Stand-in for the IAB Open Measurement SDK's registry of ad sessions
// (com.iab.omid.library.ixvinix.internal; the SDK is on no public repository).
package com.iab.omid.library.ixvinix.internal;

import com.iab.omid.library.ixvinix.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AdSessionRegistry {
    private static final AdSessionRegistry INSTANCE = new AdSessionRegistry();
    private final List<AdSession> activeAdSessions = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Collection<AdSession> getActiveAdSessions() {
        return Collections.unmodifiableList(new ArrayList<>(activeAdSessions));
    }
}
