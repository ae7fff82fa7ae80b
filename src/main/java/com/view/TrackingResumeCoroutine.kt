/*
 * If the sport start fragment exists, reloads its sport type and sets the main screen's tracking
 * state to 1.
 */
package com.view

class TrackingResumeCoroutine {
    suspend operator fun invoke() {
        val startFragment = SportStartFragment.instance
        if (startFragment != null) {
            SportStartFragment.instance?.loadSportType()
            val mainScreen = MainScreen.instance
            mainScreen?.setTrackingState(1)
        }
    }
}
