package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.SettingsFetcher

class AopViewModel : ViewModel() {
   // Uses "AOP-M-01" when the argument is omitted.
   suspend fun loadAop(p1: String = "AOP-M-01"): app.api.ApiResponse = SettingsFetcher().fetchByKind(p1)

   suspend fun saveAop(p1: String): app.api.ApiResponse = SettingsFetcher().fetchByName(p1)
}
