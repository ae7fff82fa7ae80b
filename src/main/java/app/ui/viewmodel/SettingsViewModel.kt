/*
 * Returns StatusSender's FAQ reply, whose raw body is the response's data.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.StatusSender

class SettingsViewModel : ViewModel() {
   suspend fun loadSettings(): app.api.ApiResponse = StatusSender().sendStatus()
}
