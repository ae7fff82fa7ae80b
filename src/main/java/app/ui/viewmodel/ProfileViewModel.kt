/*
 * Four methods each forward to a new ProfileSync and return its result; profileLiveData is a
 * public MutableLiveData that nothing in this class posts to.
 */
package app.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sync.ProfileSync

class ProfileViewModel : ViewModel() {
   val profileLiveData = MutableLiveData<Boolean>()

   suspend fun loadProfile(): app.api.ApiResponse = ProfileSync().loadProfileSummary()

   suspend fun saveProfile(): app.api.ApiResponse = ProfileSync().loadAccountDetails()

   suspend fun updateProfile(): app.api.ApiResponse = ProfileSync().loadNotices()

   suspend fun deleteProfile(p1: String): app.api.ApiResponse = ProfileSync().registerGuid(p1)
}
