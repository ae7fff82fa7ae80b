package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.FeedService;

import cf.d_2;

/**
 * Every call builds its own FeedService, so nothing is cached between calls.
 */
public final class WorkoutViewModel extends ViewModel {
   public final Object saveWorkout(String workoutId, String gymId, String userId, d_2 d) {
      return (new FeedService()).postComment(workoutId, gymId, userId, d);
   }

   /**
    * duration, stars and the delete flag go through unchecked, in the order getComments expects.
    */
   public final Object updateWorkout(String workoutId, String gymId, int duration, int stars, boolean delete, d_2 d) {
      return (new FeedService()).getComments(workoutId, gymId, duration, stars, delete, d);
   }

   public final Object queryWorkoutsByTime(long p1, int p2, int p3, d_2 d) {
      return (new FeedService()).getFeedPage(p1, p2, p3, d);
   }

   /**
    * Nine values are forwarded by position. Reordering on either side silently swaps arguments of
    * the same type.
    */
   public final Object saveWorkoutDetails(long p1, long p2, long p3, boolean p4, int p5, int p6, boolean p7, String p8, String p9, d_2 d) {
      return (new FeedService()).getFriendFeed(p1, p2, p3, p4, p5, p6, p7, p8, p9, d);
   }

   public final Object updateWorkoutDetails(String p1, long p2, long p3, int p4, int p5, String p6, d_2 d) {
      return (new FeedService()).getMemberFeed(p1, p2, p3, p4, p5, p6, d);
   }

   public final Object queryWorkoutPair(String p1, String p2, d_2 d) {
      return (new FeedService()).getFeedByType(p1, p2, d);
   }

   public final Object queryWorkout(String p1, d_2 d) {
      return (new FeedService()).getFeedById(p1, d);
   }

   public final Object updateWorkoutTime(Long p1, String p2, d_2 d) {
      return (new FeedService()).rateFeed(p1, p2, d);
   }
}
