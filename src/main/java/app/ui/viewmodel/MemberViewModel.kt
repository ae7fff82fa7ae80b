/*
 * Stateless front for the member calls of RemoteApi: each method builds a new RemoteApi and
 * returns its ApiResponse unchanged. Arguments keep their order, and nullable ones go through as
 * null. Only saveMemberList reshapes its input, by copying the collection into a List.
 */
package app.ui.viewmodel

import app.model.StateSlots
import app.model.UserSettings
import androidx.lifecycle.ViewModel
import app.sync.RemoteApi

class MemberViewModel : ViewModel() {
   suspend fun queryMemberPair(p1: String, p2: String): app.api.ApiResponse = RemoteApi().fetchWithEmail(p1, p2)

   suspend fun loadMembers(): app.api.ApiResponse = RemoteApi().sendCurrentGuid()

   /**
    * The named arguments reach changePassword as email, guid, then password, and any of them may
    * be null.
    */
   suspend fun saveMember(email: String?, guid: String?, password: String?): app.api.ApiResponse = RemoteApi().changePassword(email, guid, password)

   suspend fun loadMemberCount(): app.api.ApiResponse = RemoteApi().uploadDefaultPhoto()

   suspend fun logout(): app.api.ApiResponse = RemoteApi().sendDefaultGuid()

   /**
    * toList copies the collection in its iteration order, so an empty collection goes out as an
    * empty list.
    */
   suspend fun saveMemberList(p1: Collection<*>): app.api.ApiResponse = RemoteApi().sendParameterList(p1.toList())

   suspend fun saveMemberMap(p1: Map<*, *>): app.api.ApiResponse = RemoteApi().sendPreferences(p1)

   suspend fun queryMemberById(p1: String?): app.api.ApiResponse = RemoteApi().sendQueryString(p1)

   suspend fun deleteMember(p1: String?): app.api.ApiResponse = RemoteApi().sendGuid(p1)

   suspend fun updateMember(p1: String): app.api.ApiResponse = RemoteApi().fetchGuidInfo(p1)

   suspend fun queryMemberByName(p1: String): app.api.ApiResponse = RemoteApi().fetchGuidDetail(p1)

   suspend fun updateMemberName(p1: String, p2: String): app.api.ApiResponse = RemoteApi().fetchByGuidAndType(p1, p2)

   suspend fun queryMemberGuid(p1: String): app.api.ApiResponse = RemoteApi().requestByEmail(p1)

   suspend fun saveMemberDetail(p1: UserSettings?): app.api.ApiResponse = RemoteApi().updateMemberProfile(p1)

   suspend fun queryMemberDetail(p1: String?): app.api.ApiResponse = RemoteApi().changeRegistration(p1)

   suspend fun saveMemberRecord(p1: StateSlots?): app.api.ApiResponse = RemoteApi().updatePrivacy(p1)

   /**
    * The version reaches sendVersion as given, null included.
    */
   suspend fun saveTermsVersion(version: String?): app.api.ApiResponse = RemoteApi().sendVersion(version)

   suspend fun clearMembers(): app.api.ApiResponse = RemoteApi().fetchDefaults()
}
