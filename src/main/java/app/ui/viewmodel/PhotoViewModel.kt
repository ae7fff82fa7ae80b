/*
 * The first five methods pass a string, or two strings and a long, to a fresh MemberSync and
 * return its result. fetchBanners instead posts the kind itself on the IO dispatcher and copies
 * the parsed reply into the response it returns.
 */
package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.network.OkHttpManager
import app.sync.ApiEndpoints
import app.sync.MemberSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PhotoViewModel : ViewModel() {
   suspend fun loadPhotos(p1: String): app.api.ApiResponse = MemberSync().fetchMemberByGuid(p1)

   suspend fun savePhoto(p1: String): app.api.ApiResponse = MemberSync().fetchMemberByEmail(p1)

   suspend fun deletePhoto(p1: String): app.api.ApiResponse = MemberSync().fetchMemberProfile(p1)

   suspend fun queryPhoto(p1: String): app.api.ApiResponse = MemberSync().fetchMemberStatus(p1)

   suspend fun updatePhotoTime(p1: String, p2: String, p3: Long): app.api.ApiResponse = MemberSync().fetchMemberRelationships(p1, p2, p3)

   /** The banners of one slot kind ("AP-M", ...), in the reply's data object under "banners". */
   suspend fun fetchBanners(kind: String): app.api.ApiResponse = withContext(Dispatchers.IO) {
      val result = app.sync.ApiResponse()
      // A failed post or parse is only logged, so the caller still gets a response built from
      // whatever the helper holds, not an exception.
      try {
         result.parseResponse(OkHttpManager.postForm(ApiEndpoints.bannerUrl(), JSONObject().put("kind", kind)))
      } catch (e: Exception) {
         e.printStackTrace()
      }
      // Built from the helper's getters after the try, so it is returned on success and failure
      // alike.
      app.api.ApiResponse(result.getReturnCode(), result.getDescription(), result.getSecondaryMessage(), result.getParsedData(), dataObject = result.getDataObject())
   }
}
