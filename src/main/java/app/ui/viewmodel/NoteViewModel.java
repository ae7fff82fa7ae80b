package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.sync.RouteSyncService;

import cf.d_2;

/**
 * Stateless wrapper: each call creates a RouteSyncService and returns its result.
 */
public final class NoteViewModel extends ViewModel {
   public final Object loadNote(String p1, d_2 d) {
      return (new RouteSyncService()).loadRoute(p1, d);
   }

   public final Object saveNote(String p1, d_2 d) {
      return (new RouteSyncService()).loadRouteSummary(p1, d);
   }

   public final Object updateNote(String p1, boolean p2, d_2 d) {
      return (new RouteSyncService()).setRouteFavorite(p1, p2, d);
   }

   /**
    * The two doubles go through in the order p1, p2. Swapping them would still compile.
    */
   public final Object saveNoteLocation(double p1, double p2, long p3, d_2 d) {
      return (new RouteSyncService()).loadNearbyRoutes(p1, p2, p3, d);
   }

   public final Object updateNoteTime(String p1, Long p2, d_2 d) {
      return (new RouteSyncService()).syncMember(p1, p2, d);
   }

   public final Object deleteNote(String p1, d_2 d) {
      return (new RouteSyncService()).loadRouteTrack(p1, d);
   }
}
