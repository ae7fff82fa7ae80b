package util

import android.content.Context
import android.os.PowerManager

/** The battery-optimization check of the sport settings. */
object PermissionChecker {
    /**
     * True while the system still applies battery optimization to the app (the user has not
     * exempted it yet), so the settings screen asks for the exemption.
     */
    @JvmStatic
    fun isGranted(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }
}
