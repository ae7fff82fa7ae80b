package com.ixvinix.mhealth.dto;

import android.content.Context;

import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article requests of a screen that is its own listener: the count of articles new since a time,
 * and an article shared as a Twitter status.
 */
public class ArticleDTO extends BaseDTO {
	private String m_strReturnCode = "";
	private int m_nUnreadCount = 0;
	public String twitterShareTitle = "";

	public ArticleDTO(Context context) {
		setInterface(context, context instanceof HttpRequestInterfaceBFO ? (HttpRequestInterfaceBFO) context : null);
	}

	public void checkNewArticle(String strDatetime, boolean bWaitcursor, String strCookie, String strDailogContent) {
		clearParameter();
		addParameter("parameter.updateDatetime", strDatetime);
		sendRequest("articles!checkNewArticle", bWaitcursor, strCookie, strDailogContent);
	}

	/** Posts the message as a status, the same way a workout is shared. */
	public void shareArticleTwitter(String strShareMsg, String strWaitMsg) {
		twitterShareTitle = "";
		WorkoutsDTO workoutsDTO = new WorkoutsDTO();
		workoutsDTO.setInterface(getContext(), mHttpRequestInterfaceBFO);
		workoutsDTO.shareWorkoutTwitter(strShareMsg, strWaitMsg);
	}

	/**
	 * Reads a server reply ("ret" with the return code, "data" with the new-article count) or a
	 * posted status (its "text" becomes twitterShareTitle).
	 */
	public void parseJson(String strResult, String strCookie) throws JSONException {
		if (strResult == null || strResult.equals("")) {
			m_strReturnCode = "RET_NO_NETWORK";
			return;
		}
		JSONObject jsonObject = getOpenJson(strResult);
		if (jsonObject == null) {
			m_strReturnCode = "RET_SERVER_ERR";
			return;
		}
		if (!jsonObject.isNull("ret")) {
			m_strReturnCode = getJsonStringValue(getJSONObject(jsonObject, "ret"), "returnCode");
			if (m_strReturnCode.equals("RET_OK") && !jsonObject.isNull("data")) {
				Object data = jsonObject.get("data");
				if (data instanceof JSONObject)
					m_nUnreadCount = ((JSONObject) data).optInt("count", 0);
				else
					m_nUnreadCount = jsonObject.optInt("data", 0);
			}
		} else if (!jsonObject.isNull("text")) {
			twitterShareTitle = getJsonStringValue(jsonObject, "text");
		}
	}

	public String getReturnCode() {
		return m_strReturnCode;
	}

	public int getUnreadCount() {
		return m_nUnreadCount;
	}
}
