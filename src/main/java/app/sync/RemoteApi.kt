/*
 * Wraps member-account endpoints as suspend functions. Each one builds a flat key-value form in a
 * JSONObject and posts it through OkHttpManager on the IO dispatcher. The reply, or null after any
 * exception, goes to the inherited parseResponse. Once the IO block finishes, each method copies
 * the inherited result fields into a new app.api.ApiResponse, choosing per endpoint whether
 * dataObject, dataArray or neither goes along. Form keys use dotted prefixes such as parameter.,
 * member. or memberPreference, with bracketed indexes for lists. Results live in shared base-class
 * fields that each parse overwrites, so parseResponse must run before those fields are read.
 */
package app.sync

import unnamed.AppTermsData
import app.model.StateSlots
import app.model.UserSettings
import app.network.OkHttpManager
import com.view.LoginNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Member account requests. Each call posts its form on the IO dispatcher and then
 * builds the result from the fields stored by the last handled response.
 */
class RemoteApi : app.sync.ApiResponse() {
  
  /**
   * Posts a single parameter.guid field. The try covers both building the form and the post, so an
   * Exception from either ends in parseResponse(null) rather than reaching the caller. The reply's
   * dataObject is forwarded, not dataArray.
   */
  suspend fun fetchGuidInfo(guid: String): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.guid", guid)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.guidInfoUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }

    // These fields are read only after withContext returns, so they hold this call's response
    // unless another call on the same instance handled one in between. If the post or handle
    // throws, the exception is printed and parseResponse(null) sets the failure code "4444".
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataObject = dataObject,
    )
  }
  
  /**
   * Same form as its sibling fetchGuidInfo, for member!queryMemberInfo: the reply's data object.
   */
  suspend fun fetchGuidDetail(guid: String): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.guid", guid)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.guidDetailUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }

    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataObject = dataObject,
    )
  }
  
  
  /**
   * The signature takes type before guid. Swapping the two String arguments still compiles but
   * sends each value under the other's key.
   */
  suspend fun fetchByGuidAndType(type: String, guid: String): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.guid", guid)
        json.put("parameter.type", type)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.guidTypeUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }

    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataObject = dataObject,
    )
  }
  
  /** Posts parameter.guid to member!querySportBest: the reply's data array, one entry per sport. */
  suspend fun fetchSportBest(guid: String): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.guid", guid)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.sportBestUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }

    // Only returnCode, description and dataArray are copied, so secondaryMessage and parsedData
    // from this reply are dropped.
    return app.api.ApiResponse(returnCode = returnCode, message = description, dataArray = dataArray)
  }
  
  /**
   * Posts one parameter.email field; the result carries dataArray rather than dataObject.
   */
  suspend fun requestByEmail(email: String): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.email", email)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.emailRequestUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }

    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  /**
   * If param is null, the let block is skipped and an empty form is still posted to
   * memberUpdateUrl.
   */
  suspend fun updateMemberProfile(param: UserSettings?): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        
        param?.let {
          json.put("member.nickname", it.phone)
          json.put("member.contactEmail.data", it.nickname)
          json.put("member.gender.data", it.gender)
          json.put("member.height.data", it.distanceUnit)
          json.put("member.weight.data", it.speedUnit)
          json.put("member.birthday.data", it.birthday)
        }
        
        parseResponse(OkHttpManager.postForm(ApiEndpoints.memberUpdateUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  /**
   * Posts only member.albumPhotoGuid to the same memberUpdateUrl that updateMemberProfile uses.
   * With a null guid, org.json's put removes the key, so an empty form is posted.
   */
  suspend fun changeRegistration(guid: String?): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("member.albumPhotoGuid", guid)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.memberUpdateUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  /**
   * A null privacy leaves the form empty. Otherwise the two flags go under member.*.privacy keys
   * to memberUpdateUrl, the endpoint shared with updateMemberProfile and changeRegistration.
   */
  suspend fun updatePrivacy(privacy: StateSlots?): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        
        privacy?.let {
          json.put("member.birthday.privacy", it.birthdayPrivacy)
          json.put("member.gender.privacy", it.genderPrivacy)
        }
        
        parseResponse(OkHttpManager.postForm(ApiEndpoints.memberUpdateUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  suspend fun sendVersion(version: String?): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        // The member guid is resolved here, inside the try, so an Exception from resolveUserGuid
        // is caught and handled like a failed post.
        json.put("memberGuid", LoginNewActivity.resolveUserGuid())
        json.put("version", version)
        
        parseResponse(OkHttpManager.postForm(ApiEndpoints.versionUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    // The result carries neither dataObject nor dataArray.
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
    )
  }
  
  
  suspend fun fetchDefaults(): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        // Posts an empty form and uses the two-argument parseResponse with AppTermsData's class,
        // while the catch falls back to the one-argument form.
        parseResponse(OkHttpManager.postForm(ApiEndpoints.termsUrl(), JSONObject()), AppTermsData::class.java)
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
    )
  }
  
  
  suspend fun fetchWithEmail(type: String, filePath: String): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        // photo.name and photo.text are fixed strings; only parameter.type comes from the caller.
        json.put("photo.name", "test upload photo")
        json.put("parameter.type", type)
        json.put("photo.text", "test")
        // Uses postMultipart instead of postForm, passing "upload" and filePath alongside the form
        // fields.
        parseResponse(OkHttpManager.postMultipart(ApiEndpoints.photoUploadUrl(), json, "upload", filePath))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }

    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataObject = dataObject,
    )
  }
  
  
  suspend fun sendCurrentGuid(): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        // As in sendVersion, the guid comes from resolveUserGuid inside the try, but here it is
        // sent as parameter.guid rather than memberGuid.
        json.put("parameter.guid", LoginNewActivity.resolveUserGuid())
        parseResponse(OkHttpManager.postForm(ApiEndpoints.currentGuidUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
    )
  }
  
  
  /**
   * All three values are nullable, and org.json drops a key whose value is null. A null oldPass
   * therefore produces a form without parameter.oldPassword, not one with an empty value.
   */
  suspend fun changePassword(email: String?, password: String?, oldPass: String?): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.email", email)
        json.put("parameter.password", password)
        json.put("parameter.oldPassword", oldPass)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.changePasswordUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }

    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  /**
   * Posts an empty JSONObject, so the request carries no caller data.
   */
  suspend fun uploadDefaultPhoto(): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        parseResponse(OkHttpManager.postForm(ApiEndpoints.defaultPhotoUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  /**
   * Like uploadDefaultPhoto, the form is empty and only the endpoint differs.
   */
  suspend fun sendDefaultGuid(): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        parseResponse(OkHttpManager.postForm(ApiEndpoints.defaultGuidUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  /**
   * Each element is sent as parameter[i].name, with indexes counting from 0 in list order. For
   * example, listOf("a", "b") sends parameter[0].name=a and parameter[1].name=b. An empty list
   * posts an empty form. A null element drops its key while the index still advances, leaving a
   * gap.
   */
  suspend fun sendParameterList(param: List<*>): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        val size = param.size
        for (i in 0 until size) {
          json.put("parameter[" + i + "].name", param[i])
        }
        parseResponse(OkHttpManager.postForm(ApiEndpoints.parameterListUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  
  suspend fun sendPreferences(prefs: Map<*, *>): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        var index = 0
        // Each key and its value share one index, which counts from 0 in the map's iteration
        // order. For mapOf("unit" to "km", "lang" to "en") the form holds
        // memberPreference[0].name=unit, memberPreference[0].data=km,
        // memberPreference[1].name=lang and memberPreference[1].data=en.
        for ((key, value) in prefs) {
          json.put("memberPreference[$index].name", key)
          json.put("memberPreference[$index].data", value)
          index++
        }
        parseResponse(OkHttpManager.postForm(ApiEndpoints.memberPreferenceUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    // Only the code and both messages are returned; any data in the reply is not copied.
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
    )
  }
  
  
  
  
  suspend fun sendQueryString(queryString: String?): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.queryString", queryString)
        // needMailInvite is always sent as "Y", and callers have no way to change it through this
        // method.
        json.put("parameter.needMailInvite", "Y")
        parseResponse(OkHttpManager.postForm(ApiEndpoints.queryStringUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataArray = dataArray,
    )
  }
  
  
  
  
  
  /**
   * Builds the same form as fetchGuidInfo but posts it to sendGuidUrl and accepts a nullable guid.
   * A null guid omits parameter.guid from the form.
   */
  suspend fun sendGuid(guid: String?): app.api.ApiResponse {
    withContext(Dispatchers.IO) {
      try {
        val json = JSONObject()
        json.put("parameter.guid", guid)
        parseResponse(OkHttpManager.postForm(ApiEndpoints.sendGuidUrl(), json))
      } catch (e: Exception) {
        e.printStackTrace()
        parseResponse(null)
      }
    }
    
    return app.api.ApiResponse(
      returnCode = returnCode,
      message = description,
      secondaryMessage = secondaryMessage,
      data = parsedData,
      dataObject = dataObject,
    )
  }
  
  
  companion object {
  }
  
}
