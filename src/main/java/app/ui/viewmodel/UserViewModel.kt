/*
 * Covers the challenge calls: submitting, notifying, inviting, listing groups and pages, removing
 * by guid and changing member types, all through ChallengeApi.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.ChallengeApi

/**
 * Holds no state. Every method builds a new ChallengeApi, passes its arguments
 * through in the same order, and returns that call's result unchanged.
 */
class UserViewModel : ViewModel() {
   /**
    * guid2 may be null and goes to submitChallenge as is.
    */
   suspend fun queryUserPair(guid1: String, guid2: String?): app.api.ApiResponse = ChallengeApi().submitChallenge(guid1, guid2)

   suspend fun queryUser(p1: String): app.api.ApiResponse = ChallengeApi().notifyChallenge(p1)

   suspend fun updateUserPair(p1: String, p2: String): app.api.ApiResponse = ChallengeApi().inviteMembers(p1, p2)

   suspend fun loadCurrentUser(): app.api.ApiResponse = ChallengeApi().loadGroups()

   suspend fun loadUserById(p1: String): app.api.ApiResponse = ChallengeApi().removeByGuid(p1)

   /**
    * The two ints reach loadPage unchanged, with no range check here.
    */
   suspend fun loadPageRange(p1: Int, p2: Int): app.api.ApiResponse = ChallengeApi().loadPage(p1, p2)

   /**
    * Takes an ArrayList of any element type, and the list itself is passed on, not a copy.
    */
   suspend fun saveUserList(p1: ArrayList<*>): app.api.ApiResponse = ChallengeApi().submitGuidList(p1)

   suspend fun queryChallengeGroups(challengeGuid: String): app.api.ApiResponse = ChallengeApi().fetchByGuid(challengeGuid)

   suspend fun updateUserField(p1: String, p2: String): app.api.ApiResponse = ChallengeApi().setMemberType(p1, p2)

   suspend fun updateUserFields(p1: String, p2: String, p3: String): app.api.ApiResponse = ChallengeApi().loadMembers(p1, p2, p3)
}
