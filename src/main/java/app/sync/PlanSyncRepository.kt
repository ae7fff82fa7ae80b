/*
 * Sends training-plan save, reset, list and history requests as form posts on the IO dispatcher
 * and turns each reply into an app.api.ApiResponse. Each method follows one path: build a
 * JSONObject body, post it through OkHttpManager, pass the text to the inherited parseResponse,
 * then read the fields it stored on this instance. A thrown exception is printed and
 * parseResponse(null) runs instead, so the caller still gets a response.
 */
package app.sync

import app.model2.RaceInfo
import app.network.OkHttpManager
import com.view.LoginNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * PlanSyncRepository：训练计划相关接口
 *   - 保存 / 重置 / 拉取 / 历史
 */
class PlanSyncRepository : app.sync.ApiResponse() {
    /**
     * Every failure is printed and swallowed, so this never throws. The response is built from the
     * repository's stored state; a request that throws sets the failure code "4444" there.
     */
    suspend fun savePlan(plan: RaceInfo, isAdd: Boolean): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val body = JSONObject()
                if (!isAdd) {
                    body.put("planId", plan.startTime)
                }
                // Each RaceInfo property goes under the form key on its line. For example,
                // planName takes plan.endTime and startDate takes plan.distanceInfo.
                body.put("memberId", LoginNewActivity.userId)
                body.put("planName", plan.endTime)
                body.put("sportId", plan.raceName)
                body.put("planTypeId", plan.venue)
                body.put("targetValue", plan.organizer)
                body.put("startDate", plan.distanceInfo)
                body.put("endDate", plan.region)

                val json = OkHttpManager.postForm(ApiEndpoints.savePlanUrl(), body)
                parseResponse(json)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // The result is built from the state stored by parseBaseResponse
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject)
    }

    suspend fun resetPlan(plan: RaceInfo?): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val body = JSONObject()
                // When plan is null, JSONObject.put with a null value leaves planId out, so the
                // posted body is empty.
                body.put("planId", plan?.startTime)
                val json = OkHttpManager.postForm(ApiEndpoints.resetPlanUrl(), body)
                parseResponse(json)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // withContext returns only after its block completes, so parseResponse has already stored
        // these fields when they are read here.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject)
    }

    suspend fun loadPlans(): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val body = JSONObject()
                // This list request takes no parameters; the body stays empty.
                val json = OkHttpManager.postForm(ApiEndpoints.planListUrl(), body)
                parseResponse(json)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Unlike the other methods, dataObject fills the fourth argument and dataArray is passed
        // as well, so the stored array reaches the caller.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataObject, dataArray = dataArray)
    }

    suspend fun loadPlanHistory(): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val body = JSONObject()
                // userId is read from LoginNewActivity at call time, so history is requested for
                // whichever member is logged in then.
                body.put("memberId", LoginNewActivity.userId)
                val json = OkHttpManager.postForm(ApiEndpoints.planHistoryUrl(), body)
                parseResponse(json)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject)
    }
}
