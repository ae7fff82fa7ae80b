/*
 * Holds no state: each method builds a fresh PlanSyncRepository, passes its arguments through in
 * order and returns that call's ApiResponse unchanged, so calls share nothing here.
 */
package app.ui.viewmodel

import app.model2.RaceInfo
import androidx.lifecycle.ViewModel
import app.sync.PlanSyncRepository

class ExerciseViewModel : ViewModel() {
   suspend fun saveExercise(p1: RaceInfo, p2: Boolean): app.api.ApiResponse = PlanSyncRepository().savePlan(p1, p2)

   suspend fun updateExercise(p1: RaceInfo?): app.api.ApiResponse = PlanSyncRepository().resetPlan(p1)

   suspend fun loadExercises(): app.api.ApiResponse = PlanSyncRepository().loadPlans()

   suspend fun clearExercises(): app.api.ApiResponse = PlanSyncRepository().loadPlanHistory()
}
