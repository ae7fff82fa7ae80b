package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.model2.RaceInfo;
import app.sync.PlanSyncRepository;

import cf.d_2;

/**
 * Each call builds a fresh PlanSyncRepository. RaceInfo and the flag pass through unchanged.
 */
public final class ExerciseViewModel extends ViewModel {
   public final Object saveExercise(RaceInfo p1, boolean p2, d_2 d) {
      return (new PlanSyncRepository()).savePlan(p1, p2, d);
   }

   public final Object updateExercise(RaceInfo p1, d_2 d) {
      return (new PlanSyncRepository()).resetPlan(p1, d);
   }

   public final Object loadExercises(d_2 d) {
      return (new PlanSyncRepository()).loadPlans(d);
   }

   public final Object clearExercises(d_2 d) {
      return (new PlanSyncRepository()).loadPlanHistory(d);
   }
}
