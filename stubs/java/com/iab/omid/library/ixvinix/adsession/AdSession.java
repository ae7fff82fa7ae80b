// Stand-in for the IAB Open Measurement SDK ad session (com.iab.omid.library.ixvinix.adsession;
// the SDK is on no public repository). An ad session with its id and its state publisher.
package com.iab.omid.library.ixvinix.adsession;

import com.iab.omid.library.ixvinix.publisher.AdSessionStatePublisher;

public class AdSession {
    private final String adSessionId;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSession(String adSessionId) {
        this.adSessionId = adSessionId;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
