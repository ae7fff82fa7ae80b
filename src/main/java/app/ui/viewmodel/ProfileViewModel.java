package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import app.sync.ProfileSync;

import cf.d_2;

/**
 * profileLiveData starts empty and no method here writes to it. Each load call builds a new
 * ProfileSync.
 */
public final class ProfileViewModel extends ViewModel {
   public final y_2 profileLiveData = new y_2();

   public final y_2 getProfileLiveData() {
      return this.profileLiveData;
   }

   public final Object loadProfile(d_2 d) {
      return (new ProfileSync()).loadProfileSummary(d);
   }

   public final Object saveProfile(d_2 d) {
      return (new ProfileSync()).loadAccountDetails(d);
   }

   public final Object updateProfile(d_2 d) {
      return (new ProfileSync()).loadNotices(d);
   }

   public final Object deleteProfile(String p1, d_2 d) {
      return (new ProfileSync()).registerGuid(p1, d);
   }
}
