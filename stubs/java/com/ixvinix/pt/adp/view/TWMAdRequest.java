// Stand-in for the ad SDK (com.ixvinix.pt.adp.view.TWMAdRequest), which no registry serves.
package com.ixvinix.pt.adp.view;

public class TWMAdRequest {
    public enum ErrorCode {
        /** The ad server could not be reached. */
        NETWORK_ERROR
    }
}
