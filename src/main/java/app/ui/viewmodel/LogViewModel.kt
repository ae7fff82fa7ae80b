/*
 * Sends its one string to ClientInfoSync.sendClientInfo and returns that result.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.ClientInfoSync

class LogViewModel : ViewModel() {
   suspend fun loadLog(p1: String): app.api.ApiResponse = ClientInfoSync().sendClientInfo(p1)
}
