package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.FeedSync;

import cf.d_2;

/**
 * Builds a new FeedSync for each call, and no paging state lives here.
 */
public final class GoalViewModel extends ViewModel {
   /**
    * Two longs and then two ints go to loadFeed in this order.
    */
   public final Object saveGoal(long p1, long p2, int p3, int p4, d_2 d) {
      return (new FeedSync()).loadFeed(p1, p2, p3, p4, d);
   }

   public final Object updateGoal(String p1, long p2, d_2 d) {
      return (new FeedSync()).loadFeedByType(p1, p2, d);
   }

   public final Object queryGoal(long p1, d_2 d) {
      return (new FeedSync()).loadFeedSince(p1, d);
   }

   public final Object queryGoalPair(String p1, String p2, d_2 d) {
      return (new FeedSync()).markNotificationsRead(p1, p2, d);
   }
}
