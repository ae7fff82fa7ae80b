package com

/**
 * The fit data link as the person page sees it: available once Health Connect has granted the
 * permissions that the fit sync reads.
 */
object GoogleFitClient {
    @JvmStatic
    suspend fun isAvailable(): Boolean {
        return BaseActivity.hasFitPermission()
    }
}
