package com.view

import android.content.DialogInterface
import com.MySportsApplication

/** Unlinks the fit data: every Health Connect permission is revoked, and the settings screen shows the new state. */
class GoogleFitDisconnectCoroutine(private val dialog: DialogInterface, private val activity: SettingSportActivity) {
    suspend operator fun invoke() {
        // checkAvailability revokes all permissions (see HealthConnectManager).
        MySportsApplication.getAppInstance().getHelper().checkAvailability()
        dialog.dismiss()
        activity.refreshConnectionState()
    }
}
