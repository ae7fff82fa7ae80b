/*
 * Creates WorkoutDoneViewModel instances from one SyncManager and one SyncManager2 built in the
 * constructor, so every view model from the same factory shares them. Both wrap the SportsDatabase
 * instance obtained through the application context.
 */
package app.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.sync2.SyncManager;
import app.sync2.SyncManager2;

import com.mineren.dao.SportsDatabase;

public class WorkoutDoneViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public SyncManager workoutDoneRepository;
   public SyncManager2 workoutRepository;

   public WorkoutDoneViewModelFactory(Context context) {
      this.workoutDoneRepository = new SyncManager(SportsDatabase.getInstance(context.getApplicationContext()));
      this.workoutRepository = new SyncManager2(SportsDatabase.getInstance(context.getApplicationContext()));
   }

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      // modelClass is not inspected, so every request yields a WorkoutDoneViewModel.
      return (T) new WorkoutDoneViewModel(this.workoutDoneRepository, this.workoutRepository);
   }
}
