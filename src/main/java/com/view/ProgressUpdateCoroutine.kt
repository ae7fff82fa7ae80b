/*
 * Turns on restore mode in the application's service manager, when one exists.
 */
package com.view

import com.MySportsApplication

class ProgressUpdateCoroutine {
    suspend operator fun invoke() {
        MySportsApplication.getOrCreate().serviceManager?.setRestoreMode(true)
    }
}
