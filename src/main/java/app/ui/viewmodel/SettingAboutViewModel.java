package app.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.y_2;

import app.sync2.VersionChecker;
import app.util2.LocationUploader;

import com.mineren.dao.SportsDatabase;

import cf.d_2;
import nf.n_2;

/**
 * Keeps two LiveData holders that it hands to the upload and version calls. The database and
 * version checker come from the Factory.
 */
public final class SettingAboutViewModel extends ViewModel {
   public final SportsDatabase database;
   public y_2 workoutGuidLiveData;
   public y_2 guidLiveData;
   public final VersionChecker settingAboutRepository;

   public SettingAboutViewModel(VersionChecker mSettingAboutRepository, SportsDatabase mDatabase) {
      n_2.f(mSettingAboutRepository, "mSettingAboutRepository");
      n_2.f(mDatabase, "mDatabase");
      super();
      this.settingAboutRepository = mSettingAboutRepository;
      this.database = mDatabase;
      this.workoutGuidLiveData = new y_2();
      this.guidLiveData = new y_2();
   }

   public final void deleteGuid2(String workoutGuid) {
      n_2.f(workoutGuid, "workoutGuid");
      this.database.getDao16().deleteByGuid(workoutGuid);
   }

   public final y_2 getWorkoutGuidLiveData() {
      return this.workoutGuidLiveData;
   }

   public final Object uploadWorkout(String guid, d_2 d) {
      Object result = LocationUploader.Companion.getInstance().uploadWorkout(guid, this.database, this.workoutGuidLiveData, d);
      // A suspended call hands the suspension marker back to the caller.
      if (result == df.c_2.c()) {
         return result;
      }
      // Any other result is replaced by ye.o_2.a, so callers never see uploadWorkout's own value.
      return ye.o_2.a;
   }

   public final Object uploadAll(d_2 d) {
      Object result = LocationUploader.Companion.getInstance().uploadAll(this.guidLiveData, d);
      // Same rule as uploadWorkout: pass the suspension marker back, otherwise return ye.o_2.a.
      if (result == df.c_2.c()) {
         return result;
      }
      return ye.o_2.a;
   }

   public final void checkVersionAndNotify() {
      // This holder is also passed to uploadWorkout, so both calls receive the same LiveData
      // object.
      this.settingAboutRepository.requestUpdate(this.workoutGuidLiveData);
   }

   public final String getVersion2() {
      return this.settingAboutRepository.getVersionName();
   }

   public final y_2 getGuidLiveData() {
      return this.guidLiveData;
   }

   /**
    * Builds the view model from a Context. The version checker is created once per factory, and
    * the database comes from SportsDatabase.getInstance.
    */
   public static final class Factory extends s0_2.c_2 {
      public final VersionChecker settingAboutRepository;
      public final SportsDatabase database;

      public Factory(Context context) {
         n_2.f(context, "context");
         super();
         this.settingAboutRepository = new VersionChecker(context);
         SportsDatabase instance = SportsDatabase.getInstance(context);
         n_2.e(instance, "getInstance(...)");
         this.database = instance;
      }

      @Override
      public ViewModel a(Class modelClass) {
         n_2.f(modelClass, "modelClass");
         // isAssignableFrom also accepts a supertype of SettingAboutViewModel, such as ViewModel
         // itself. Any other class throws.
         if (modelClass.isAssignableFrom(SettingAboutViewModel.class)) {
            // Every view model this factory creates shares the same checker and database.
            return new SettingAboutViewModel(this.settingAboutRepository, this.database);
         } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
         }
      }
   }
}
