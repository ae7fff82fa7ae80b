/*
 * Passes an API response's data, cast to a nullable JSONObject, to MemberApi.savePhoto.
 */
package com.view

import api.MemberApi
import app.api.ApiResponse
import org.json.JSONObject

class SyncSportsCoroutine(private val response: ApiResponse) {
    suspend operator fun invoke() {
        val api = MemberApi()
        api.savePhoto(response.data as JSONObject?)
    }
}
