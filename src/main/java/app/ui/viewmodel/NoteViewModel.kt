/*
 * Every method makes a new RouteSyncService and returns its route call's result unchanged, so no
 * state is kept between calls.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.RouteSyncService

class NoteViewModel : ViewModel() {
   suspend fun loadNote(p1: String): app.api.ApiResponse = RouteSyncService().loadRouteTrack(p1)

   suspend fun saveNote(p1: String): app.api.ApiResponse = RouteSyncService().loadRouteSummary(p1)

   suspend fun updateNote(p1: String, p2: Boolean): app.api.ApiResponse = RouteSyncService().setRouteFavorite(p1, p2)

   /**
    * The coordinates and the long go through in the order given: p1, p2, then p3.
    */
   suspend fun saveNoteLocation(p1: Double, p2: Double, p3: Long): app.api.ApiResponse = RouteSyncService().loadNearbyRoutes(p1, p2, p3)

   /**
    * p2 may be null and is passed to syncMember as is.
    */
   suspend fun updateNoteTime(p1: String, p2: Long?): app.api.ApiResponse = RouteSyncService().syncMember(p1, p2)

   suspend fun loadRoute(routeGuid: String): app.api.ApiResponse = RouteSyncService().loadRoute(routeGuid)
}
