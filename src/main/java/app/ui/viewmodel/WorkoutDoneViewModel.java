/*
 * Holds the state of a finished-workout screen and forwards almost every call to SyncManager; only
 * deleteWorkout goes to SyncManager2. Results come back in one of two ways. The view model passes
 * its own LiveData down: resultLiveData to loadFeedById and updateWorkoutGuid, loadingState to
 * loadWorkoutGuid and updateWorkoutTag, and updateLiveData to updateWorkoutUpdateLiveData.
 * Otherwise the repository returns a LiveData, directly or through the four switch methods. The
 * switch methods turn a caller's guid LiveData into one that follows the repository query for the
 * latest guid. Fields such as page, editable, hasMore, selectedGuid and photoSelection are plain
 * stored state with no logic attached.
 */
package app.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

import app.model.SportRecord2;
import app.model.UserSettings;
import app.model.Workout;
import app.sync2.SyncManager;
import app.sync2.SyncManager2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WorkoutDoneViewModel extends ViewModel {
   /**
    * Created empty here and handed, together with resultLiveData, to both loadPage and
    * searchPages; getWorkout returns this same instance.
    */
   public SportRecord2 workout;
   public final MutableLiveData loadingState;
   /**
    * The value loadWorkoutGuid posts to loadingState before starting the search;
    * getLoadingDataState exposes it so observers can compare against it.
    */
   public final String loadingDataState;
   public final String deletingState;
   public final MutableLiveData resultLiveData;
   public final MutableLiveData photoLiveData;
   public final MutableLiveData updateLiveData;
   /**
    * Only stored: updateWorkoutPage takes its page as an argument and neither reads nor updates
    * this field.
    */
   public int page;
   public String selectedGuid;
   public Workout photoSelection;
   public boolean editable;
   public boolean hasMore;
   public final SyncManager workoutDoneRepository;
   public final SyncManager2 workoutRepository;
   public static final Companion Companion = new Companion(null);

   public WorkoutDoneViewModel(SyncManager mWorkoutDoneRepository, SyncManager2 mWorkoutRepository) {
      super();
      Intrinsics.checkNotNullParameter(mWorkoutDoneRepository, "mWorkoutDoneRepository");
      Intrinsics.checkNotNullParameter(mWorkoutRepository, "mWorkoutRepository");
      this.workoutDoneRepository = mWorkoutDoneRepository;
      this.workoutRepository = mWorkoutRepository;
      this.workout = new SportRecord2();
      this.loadingState = new MutableLiveData();
      this.loadingDataState = "LOADING";
      this.deletingState = "DELETING";
      this.resultLiveData = new MutableLiveData();
      this.photoLiveData = new MutableLiveData();
      this.updateLiveData = new MutableLiveData();
      // Starts as an empty string rather than null, in line with the non-null check in
      // setSelectedGuid.
      this.selectedGuid = "";
      this.photoSelection = new Workout();
   }

   public final void loadFeedById(long feedId) {
      this.workoutDoneRepository.loadPage(feedId, this.workout, this.resultLiveData);
   }

   public final void updateWorkoutGuid(String guid, String workoutGuid) {
      // Uses the same workout and resultLiveData as loadFeedById, so both calls hand the
      // callee the same objects.
      this.workoutDoneRepository.searchPages(guid, workoutGuid, this.workout, this.resultLiveData);
   }

   /** Adds a comment with this text to the shown feed. */
   public final void sendComment(String message) {
      // This is the same repository call that deleteWorkoutPhoto makes; the string is passed
      // through untouched.
      this.workoutDoneRepository.fetchPage(message);
   }

   /** Sets the like preference ("Y" or "N") of a feed. */
   public final void updateLike(long feedId, String like) {
      // This is the same call that updateWorkoutByTime makes, with feedId and like passed through
      // as given.
      this.workoutDoneRepository.fetchPageById(feedId, like);
   }

   public final void updateWorkoutPage(long id, int page, int pageSize) {
      this.workoutDoneRepository.fetchNextPage(id, page, pageSize);
   }

   public final LiveData<UserSettings> queryMemberLiveData(String guid) {
      LiveData<UserSettings> member = this.workoutDoneRepository.observeRecord(guid);
      // If the repository returns null, this throws instead of handing null to the caller; the two
      // List queries below follow the same rule.
      Intrinsics.checkNotNullExpressionValue(member, "observeRecord(...)");
      return member;
   }

   public final Workout queryWorkoutPhotoRecord(String guid) {
      return this.workoutDoneRepository.getRecord(guid);
   }

   public final List queryWorkoutPhotos2(String guid) {
      List photos = this.workoutDoneRepository.queryPages(guid);
      Intrinsics.checkNotNullExpressionValue(photos, "queryPages(...)");
      return photos;
   }

   public final List queryWorkoutTagWithoutUpdateType(String guid, String type) {
      List tags = this.workoutDoneRepository.queryRecords(guid, type);
      Intrinsics.checkNotNullExpressionValue(tags, "queryRecords(...)");
      return tags;
   }

   public final LiveData getLoadingState() {
      return this.loadingState;
   }

   public final void loadWorkoutGuid(String guid) {
      // postValue only queues the value for the main thread; if the repository posts to
      // loadingState again before that runs, observers see only the later value.
      this.loadingState.postValue(this.loadingDataState);
      this.workoutDoneRepository.startSearch(guid, this.loadingState);
   }

   public final LiveData getResultLiveData() {
      return this.resultLiveData;
   }

   public final MutableLiveData getPhotoLiveData() {
      return this.photoLiveData;
   }

   public final String getSelectedGuid() {
      return this.selectedGuid;
   }

   public final void setSelectedGuid(String selectedGuid) {
      Intrinsics.checkNotNullParameter(selectedGuid, "<set-?>");
      this.selectedGuid = selectedGuid;
   }

   public final Workout getPhotoSelection() {
      return this.photoSelection;
   }

   public final void addPhotoSelection(Workout newInput) {
      // Replaces the shared photoSelection, which LapFragment reads as its track.
      this.photoSelection = newInput;
   }

   public final void deleteWorkout(String guid) {
      // The second argument to startSync is always an empty string here.
      this.workoutRepository.startSync(guid, "");
   }

   public final void savePhotoSelection(Workout photo) {
      this.workoutDoneRepository.saveRecord(photo);
   }

   public final MutableLiveData getUpdateLiveData() {
      return this.updateLiveData;
   }

   public final void updateWorkoutUpdateLiveData(String workoutGuid, String workoutGuid2) {
      this.workoutDoneRepository.scheduleSync(workoutGuid, workoutGuid2, this.updateLiveData);
   }

   public final void saveWorkoutTag(String workoutGuid, String workoutGuid2, String workoutGuid3) {
      this.workoutDoneRepository.uploadRecord(workoutGuid, workoutGuid2, workoutGuid3);
   }

   public final SportRecord2 getWorkout() {
      return this.workout;
   }

   public final String getLoadingDataState() {
      return this.loadingDataState;
   }

   public final void deleteWorkoutPhoto(String guid) {
      this.workoutDoneRepository.fetchPage(guid);
   }

   public final void updateWorkoutByTime(long updateId, String guid) {
      this.workoutDoneRepository.fetchPageById(updateId, guid);
   }

   public final void deleteWorkoutTag(String guid) {
      this.workoutDoneRepository.removeRecord(guid);
   }

   public final void updateWorkoutTag(String newInput) {
      // Shares loadingState with loadWorkoutGuid but does not post loadingDataState first.
      this.workoutDoneRepository.startFetch(newInput, this.loadingState);
   }

   /**
    * The function given to Transformations.switchMap maps each guid from workoutGuidLiveData to observeRecords(guid)
    * on the repository.
    */
   public final LiveData workoutGuidLiveDataSwitch(MutableLiveData workoutGuidLiveData) {
      Intrinsics.checkNotNullParameter(workoutGuidLiveData, "workoutGuidLiveData");
      // invoke casts each incoming value to String, so a non-String value in the source LiveData
      // throws ClassCastException; a null value reaches observeRecords as null.
      final class RecordsSwitch extends Lambda implements Function1 {
         RecordsSwitch() {
            super(1);
         }

         public final LiveData apply(String guid) {
            return WorkoutDoneViewModel.access$getWorkoutDoneRepository$p(WorkoutDoneViewModel.this).observeRecords(guid);
         }

         @Override
         public Object invoke(Object value) {
            return apply((String) value);
         }
      }
      // switchMap stops following the previous repository LiveData whenever a new guid arrives, so
      // only the latest guid's records are delivered, and only while the result is observed.
      return Transformations.switchMap(workoutGuidLiveData, new RecordsSwitch());
   }

   /**
    * Static accessor through which the four local switch classes reach workoutDoneRepository.
    */
   public static final SyncManager access$getWorkoutDoneRepository$p(WorkoutDoneViewModel viewModel) {
      return viewModel.workoutDoneRepository;
   }

   public final LiveData workoutGuidLiveDataSwitchTwo(MutableLiveData workoutGuid) {
      Intrinsics.checkNotNullParameter(workoutGuid, "workoutGuid");
      final class UserSwitch extends Lambda implements Function1 {
         UserSwitch() {
            super(1);
         }

         public final LiveData apply(String guid) {
            return WorkoutDoneViewModel.access$getWorkoutDoneRepository$p(WorkoutDoneViewModel.this).observeUser(guid);
         }

         @Override
         public Object invoke(Object value) {
            return apply((String) value);
         }
      }
      // Same pattern as workoutGuidLiveDataSwitch, but each guid is mapped to observeUser.
      return Transformations.switchMap(workoutGuid, new UserSwitch());
   }

   public final LiveData workoutGuidLiveDataSwitchThree(MutableLiveData workoutGuid) {
      Intrinsics.checkNotNullParameter(workoutGuid, "workoutGuid");
      final class ListSwitch extends Lambda implements Function1 {
         ListSwitch() {
            super(1);
         }

         public final LiveData apply(String guid) {
            return WorkoutDoneViewModel.access$getWorkoutDoneRepository$p(WorkoutDoneViewModel.this).observeList(guid);
         }

         @Override
         public Object invoke(Object value) {
            return apply((String) value);
         }
      }
      // Same pattern, mapping each guid to observeList.
      return Transformations.switchMap(workoutGuid, new ListSwitch());
   }

   public final LiveData workoutGuidLiveDataSwitchFour(MutableLiveData workoutGuid) {
      Intrinsics.checkNotNullParameter(workoutGuid, "workoutGuid");
      final class ItemsSwitch extends Lambda implements Function1 {
         ItemsSwitch() {
            super(1);
         }

         public final LiveData apply(String guid) {
            return WorkoutDoneViewModel.access$getWorkoutDoneRepository$p(WorkoutDoneViewModel.this).observeItems(guid);
         }

         @Override
         public Object invoke(Object value) {
            return apply((String) value);
         }
      }
      // Same pattern, mapping each guid to observeItems.
      return Transformations.switchMap(workoutGuid, new ItemsSwitch());
   }

   public final int getPage() {
      return this.page;
   }

   public final void setPage(int page) {
      this.page = page;
   }

   public final boolean isEditable() {
      return this.editable;
   }

   public final void setEditable(boolean editable) {
      this.editable = editable;
   }

   public final boolean hasMore() {
      return this.hasMore;
   }

   public final void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
