/*
 * Parses a JSON response text into a JSONObject and derives a status string from it, with typed
 * getters that return a default instead of throwing. parser sets status to NODATA_ERROR for null
 * or empty input and to FORMAT_ERROR when parsing fails or the top-level value is not an object.
 * Otherwise status is the string at ret.returnCode.
 */
package com.solnonia.datamodel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Base_JsonData {
	// Return code (status)
	public final static String STATUS_OK = "RET_OK";
	public final static String STATUS_ERROR_FORMAT = "FORMAT_ERROR";
	public final static String STATUS_ERROR_NODATA = "NODATA_ERROR";

	public String status = "";
	// parsed jsonObject of strData
	public JSONObject datajsonObject = null;

	public void parser(String strData) {
		
		try {
			if (strData != null && !strData.equals("")) {

				JSONTokener jsonParser = new JSONTokener(strData);
				// A top-level array or other non-object value fails this cast; the catch below
				// turns that into FORMAT_ERROR, and datajsonObject keeps its earlier value.
				datajsonObject = (JSONObject) jsonParser.nextValue();
				
				if (datajsonObject == null) {
					status = STATUS_ERROR_FORMAT;
				} 
				else {
					// status is read from ret.returnCode
					JSONObject ret_JsonObject = getJsonObject(datajsonObject, "ret");
					// If "ret" or "returnCode" is missing, the getters swallow the error and
					// status becomes the empty string rather than an error code.
					status = getJsonString(ret_JsonObject, "returnCode"); 
				}
			}
			else {
				// datajsonObject is left as an earlier call set it.
				status = STATUS_ERROR_NODATA;
			}
		} 
		catch (Exception e) {
			status = STATUS_ERROR_FORMAT;
		}
	} 
	
	/**
	 * Each getter returns its default (null, "", 0, 0.0 or false) when jsonObject is null, the key
	 * is absent or the value cannot be converted.
	 */
	public JSONObject getJsonObject(JSONObject jsonObject, String key) {
		JSONObject returnJsonObject = null;
		try {
			returnJsonObject = jsonObject.getJSONObject(key);
		} catch (Exception e) {
		}
		return returnJsonObject;
	}

	public JSONArray getJsonArray(JSONObject jsonObject, String key) {
		JSONArray returnJsonArray = null;
		try {
			returnJsonArray = jsonObject.getJSONArray(key);
		} catch (Exception e) {
		}
		return returnJsonArray;
	}

	public String getJsonString(JSONObject jsonObject, String key) {
		String returnString = "";
		try {
			returnString = jsonObject.getString(key);
		} catch (Exception e) {
		}
		return returnString;
	}

	public int getJsonInt(JSONObject jsonObject, String key) {
		int returnInt = 0;
		try {
			returnInt = jsonObject.getInt(key);
		} catch (Exception e) {
		}
		return returnInt;
	}

	public long getJsonLong(JSONObject jsonObject, String key) {
		long returnLong = 0;
		try {
			returnLong = jsonObject.getLong(key);
		} catch (Exception e) {
		}
		return returnLong;
	}

	public double getJsonDouble(JSONObject jsonObject, String key) {
		double returnDouble = 0;
		try {
			returnDouble = jsonObject.getDouble(key);
		} catch (Exception e) {
		}
		return returnDouble;
	}
	
	public boolean getJsonBoolean(JSONObject jsonObject, String key) {
		boolean returnBoolean = false;
		try {
			returnBoolean = jsonObject.getBoolean(key);
		} catch (Exception e) {
		}
		return returnBoolean;
	}
}
