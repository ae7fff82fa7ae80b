/*
 * Backs a settings screen that checks the app version, deletes a record and uploads stored track
 * data. It holds a VersionChecker and the SportsDatabase, both required non-null, plus two
 * MutableLiveData that it hands to callees instead of setting them itself. workoutGuidLiveData
 * goes to both the track-point upload and the version request, while guidLiveData goes only to the
 * header upload. The upload methods are suspend-style and take the caller's Continuation; the
 * nested Factory builds both dependencies from a Context.
 */
package app.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import app.sync2.VersionChecker;
import app.util2.LocationUploader;

import com.mineren.dao.SportsDatabase;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class SettingAboutViewModel extends ViewModel {
   public final SportsDatabase database;
   public MutableLiveData workoutGuidLiveData;
   public MutableLiveData guidLiveData;
   public final VersionChecker settingAboutRepository;

   public SettingAboutViewModel(VersionChecker mSettingAboutRepository, SportsDatabase mDatabase) {
      super();
      Intrinsics.checkNotNullParameter(mSettingAboutRepository, "mSettingAboutRepository");
      Intrinsics.checkNotNullParameter(mDatabase, "mDatabase");
      this.settingAboutRepository = mSettingAboutRepository;
      this.database = mDatabase;
      this.workoutGuidLiveData = new MutableLiveData();
      this.guidLiveData = new MutableLiveData();
   }

   /**
    * Deletes through deleteByMember on the getDao16 DAO, keyed by workoutGuid; neither LiveData is
    * touched.
    */
   public final void deleteGuid2(String workoutGuid) {
      Intrinsics.checkNotNullParameter(workoutGuid, "workoutGuid");
      this.database.getDao16().deleteByMember(workoutGuid);
   }

   public final MutableLiveData getWorkoutGuidLiveData() {
      return this.workoutGuidLiveData;
   }

   public final Object uploadWorkout(String guid, Continuation d) {
      // Uses the LocationUploader singleton and hands it this database plus workoutGuidLiveData,
      // the same object getWorkoutGuidLiveData returns.
      Object result = LocationUploader.Companion.getInstance().uploadTrackPoints(guid, this.database, this.workoutGuidLiveData, d);
      // A suspended call hands the suspension marker back to the caller.
      if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      // Any other result is replaced by Unit.INSTANCE, so callers never see uploadTrackPoints's own value.
      return kotlin.Unit.INSTANCE;
   }

   public final Object uploadAll(Continuation d) {
      // Only guidLiveData is passed here, so the header upload and the track-point upload are
      // given different LiveData.
      Object result = LocationUploader.Companion.getInstance().uploadTrackHeader(this.guidLiveData, d);
      // Same rule as uploadWorkout: pass the suspension marker back, otherwise return Unit.INSTANCE.
      if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return kotlin.Unit.INSTANCE;
   }

   public final void checkVersionAndNotify() {
      // Passes the same workoutGuidLiveData that the track-point upload uses; if both callees post
      // to it, observers cannot tell the two sources apart by the LiveData alone.
      this.settingAboutRepository.requestUpdate(this.workoutGuidLiveData);
   }

   public final String getVersion2() {
      return this.settingAboutRepository.getVersionName();
   }

   public final MutableLiveData getGuidLiveData() {
      return this.guidLiveData;
   }

   /**
    * Builds one VersionChecker and looks up the SportsDatabase once, so every view model this
    * factory creates shares them.
    */
   public static final class Factory extends ViewModelProvider.NewInstanceFactory {
      public final VersionChecker settingAboutRepository;
      public final SportsDatabase database;

      public Factory(Context context) {
         super();
         Intrinsics.checkNotNullParameter(context, "context");
         this.settingAboutRepository = new VersionChecker(context);
         SportsDatabase instance = SportsDatabase.getInstance(context);
         // If getInstance returns null, construction fails here with an exception instead of
         // storing null in the non-null field.
         Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
         this.database = instance;
      }

      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
         Intrinsics.checkNotNullParameter(modelClass, "modelClass");
         // True when modelClass is SettingAboutViewModel or a supertype, so
         // create(ViewModel.class) also gets a SettingAboutViewModel, while
         // create(TagViewModel.class) throws.
         if (modelClass.isAssignableFrom(SettingAboutViewModel.class)) {
            return (T) new SettingAboutViewModel(this.settingAboutRepository, this.database);
         } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
         }
      }
   }
}
