package com

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.api.ApiResponse
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.util2.FitSyncViewModel
import app.util2.HealthViewModelFactory
import kotlinx.coroutines.launch

/**
 * Base of the app's screens: an AppCompatActivity (so screens have lifecycleScope), with the
 * server-response check of the screens and the permission checks that several classes share.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Volume keys adjust media playback in every subclass.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /**
     * As BaseFragment.checkStatusOrToast: only "RET_OK" passes; otherwise the server's message is
     * shown as a short toast.
     */
    fun checkStatusOrToast(statusData: ApiResponse): Boolean {
        if (statusData.returnCode == "RET_OK") {
            return true
        }
        Toast.makeText(MySportsApplication.getAppInstance(), statusData.message, Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * Linking Health Connect: with true the screen asks for the fit permissions that the sync
     * reads (the answer comes back through onRequestPermissionsResult); false (they are granted)
     * sends the daily steps that Health Connect holds to the server.
     */
    fun setFitEnabledFlag(request: Boolean) {
        if (request) {
            requestPermissions(FitSyncViewModel.PERMISSIONS.toTypedArray(), 0)
        } else {
            val fitSync = ViewModelProvider(this, HealthViewModelFactory(MySportsApplication.getAppInstance().getHelper()))
                .get(FitSyncViewModel::class.java)
            fitSync.viewModelScope.launch { fitSync.syncDailyRecords() }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            setFitEnabledFlag(false)
        }
    }

    companion object {
        /**
         * Whether the app may scan for Bluetooth devices: BLUETOOTH_SCAN from Android 12 on,
         * the fine location permission before that.
         */
        @JvmStatic
        fun isBluetoothAllowed(): Boolean {
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Manifest.permission.BLUETOOTH_SCAN
            } else {
                Manifest.permission.ACCESS_FINE_LOCATION
            }
            return ContextCompat.checkSelfPermission(MySportsApplication.getAppInstance(), permission) ==
                PackageManager.PERMISSION_GRANTED
        }

        /** Whether Health Connect has granted every permission that the fit sync reads. */
        @JvmStatic
        suspend fun hasFitPermission(): Boolean {
            return MySportsApplication.getAppInstance().getHelper().hasPermissions(FitSyncViewModel.PERMISSIONS)
        }

        /** Whether the fit data is linked, so the step screen can show it. */
        @JvmStatic
        suspend fun checkFit(): Boolean {
            return hasFitPermission()
        }
    }
}
