/*
 * Puts SportTracker.tag in front of the three strings and forwards all four to
 * MemberQueryClient.queryMemberData.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.api.SportTracker
import app.sync.MemberQueryClient

class SessionIdViewModel : ViewModel() {
   suspend fun saveSession(p1: String, p2: String, p3: String): app.api.ApiResponse {
      // Read on each call, so whatever the tag holds at that moment is sent.
      val sessionId = SportTracker.tag
      return MemberQueryClient().queryMemberData(sessionId, p1, p2, p3)
   }

   companion object {
      const val SESSION_TAG_M = "M"
      const val SESSION_TAG_W = "W"
      const val SESSION_TAG_D = "D"
   }
}
