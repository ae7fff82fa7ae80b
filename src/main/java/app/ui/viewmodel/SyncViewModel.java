package app.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import app.sync.AccountSyncClient;

import cf.d_2;

public final class SyncViewModel extends ViewModel {
   /**
    * Starts empty, and no method in this class sets a value on it.
    */
   public final LiveData syncStatusLiveData = new y_2();

   /**
    * Seven strings are forwarded by position, so their order must match saveRecord exactly.
    */
   public final Object saveSyncRecord(String p1, String p2, String p3, String p4, String p5, String p6, String p7, d_2 d) {
      return (new AccountSyncClient()).saveRecord(p1, p2, p3, p4, p5, p6, p7, d);
   }

   public final Object querySyncRecord(String p1, String p2, String p3, d_2 d) {
      return (new AccountSyncClient()).queryRecord(p1, p2, p3, d);
   }

   public final Object updateSyncRecord(String p1, String p2, String p3, String p4, String p5, String p6, d_2 d) {
      return (new AccountSyncClient()).updateRecord(p1, p2, p3, p4, p5, p6, d);
   }
}
