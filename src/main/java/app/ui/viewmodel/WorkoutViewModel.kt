/*
 * Thin pass-through to FeedService: every method creates a new FeedService, passes its arguments
 * in the order received and returns the ApiResponse unchanged, so callers must match FeedService's
 * parameter order.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.FeedService

class WorkoutViewModel : ViewModel() {
   suspend fun saveWorkout(workoutId: String?, gymId: String?, userId: String?): app.api.ApiResponse = FeedService().postComment(workoutId, gymId, userId)

   /**
    * delete is the last argument of getComments, and duration and stars are passed as ints with no
    * range check.
    */
   suspend fun updateWorkout(workoutId: String?, gymId: String?, duration: Int, stars: Int, delete: Boolean): app.api.ApiResponse = FeedService().getComments(workoutId, gymId, duration, stars, delete)

   suspend fun queryFeedLikes(feedId: Long, startIndex: Int, count: Int): app.api.ApiResponse = FeedService().getFeedPage(feedId, startIndex, count)

   /**
    * Nine positional arguments of mixed types: the three longs, the two ints and the two booleans
    * can be swapped without a compile error, so keep their order in step with getFriendFeed.
    */
   suspend fun saveWorkoutDetails(p1: Long, p2: Long, p3: Long, p4: Boolean, p5: Int, p6: Int, p7: Boolean, p8: String?, p9: String?): app.api.ApiResponse = FeedService().getFriendFeed(p1, p2, p3, p4, p5, p6, p7, p8, p9)

   suspend fun updateWorkoutDetails(p1: String?, p2: Long, p3: Long, p4: Int, p5: Int, p6: String?): app.api.ApiResponse = FeedService().getMemberFeed(p1, p2, p3, p4, p5, p6)

   suspend fun queryWorkoutPair(p1: String?, p2: String?): app.api.ApiResponse = FeedService().getFeedByType(p1, p2)

   suspend fun queryWorkout(p1: String?): app.api.ApiResponse = FeedService().getFeedById(p1)

   suspend fun updateWorkoutTime(p1: Long?, p2: String?): app.api.ApiResponse = FeedService().rateFeed(p1, p2)
}
