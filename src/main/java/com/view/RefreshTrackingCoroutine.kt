/*
 * Redraws the current main screen's views when an instance exists.
 */
package com.view

class RefreshTrackingCoroutine {
    suspend operator fun invoke() {
        MainScreen.instance?.refreshViews()
    }
}
