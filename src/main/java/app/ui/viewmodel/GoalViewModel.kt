/*
 * Stateless pass-through to FeedSync: every method makes a new FeedSync and returns its feed or
 * notification call's result as is, with the arguments kept in their order.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.FeedSync

class GoalViewModel : ViewModel() {
   suspend fun saveGoal(p1: Long, p2: Long, p3: Int, p4: Int): app.api.ApiResponse = FeedSync().loadFeed(p1, p2, p3, p4)

   suspend fun updateGoal(p1: String, p2: Long): app.api.ApiResponse = FeedSync().loadFeedByType(p1, p2)

   suspend fun queryGoal(p1: Long): app.api.ApiResponse = FeedSync().loadFeedSince(p1)

   suspend fun queryGoalPair(p1: String, p2: String): app.api.ApiResponse = FeedSync().markNotificationsRead(p1, p2)
}
