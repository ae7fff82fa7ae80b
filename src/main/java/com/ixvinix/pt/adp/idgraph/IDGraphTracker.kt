package com.ixvinix.pt.adp.idgraph

import android.content.Context

/**
 * Stand-in for the ad SDK's ID-graph tracker (no such SDK is served here). It keeps the profile it
 * is set up with and the track logs it is asked to report; nothing is sent anywhere.
 */
class IDGraphTracker private constructor() {
    var profileId: String? = null
        private set
    var debug = false
        private set
    var reportedLogs = 0
        private set

    fun init(context: Context, profileId: String, debug: Boolean) {
        this.profileId = profileId
        this.debug = debug
    }

    /** Counts a report; only a tracker that was set up reports. */
    fun reportTrackLog() {
        if (profileId != null) reportedLogs++
    }

    companion object {
        private val tracker = IDGraphTracker()

        @JvmStatic
        fun getInstance(): IDGraphTracker = tracker
    }
}
