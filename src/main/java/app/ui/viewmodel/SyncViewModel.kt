/*
 * Each method forwards its strings by position to a new AccountSyncClient and returns the result;
 * syncStatusLiveData is exposed read-only, and nothing here posts to it.
 */
package app.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sync.AccountSyncClient

class SyncViewModel : ViewModel() {
   val syncStatusLiveData: LiveData<Any> = MutableLiveData()

   /**
    * Seven strings are forwarded by position, so their order must match linkAccount exactly.
    */
   suspend fun saveSyncRecord(p1: String, p2: String, p3: String, p4: String, p5: String, p6: String, p7: String): app.api.ApiResponse =
      AccountSyncClient().linkAccount(p1, p2, p3, p4, p5, p6, p7)

   suspend fun querySyncRecord(p1: String, p2: String, p3: String): app.api.ApiResponse =
      AccountSyncClient().requestAccessCode(p1, p2, p3)

   /**
    * p2 to p5 may be null and reach login unchanged, while p1 and p6 must not be null.
    */
   suspend fun updateSyncRecord(p1: String, p2: String?, p3: String?, p4: String?, p5: String?, p6: String): app.api.ApiResponse =
      AccountSyncClient().login(p1, p2, p3, p4, p5, p6)
}
