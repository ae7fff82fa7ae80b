/*
 * Parses a server reply about a workout into a return code and a guid, which callers read through
 * the getters afterwards. parseJson maps a null reply to RET_SERVER_ERR and an empty one to
 * RET_NO_NETWORK. Otherwise getOpenJson tokenizes the text, and a reply containing an HTML page
 * comes back as null and also becomes RET_SERVER_ERR. Both fields keep their earlier values
 * whenever a call does not reach the line that sets them, so reusing one instance can carry a
 * stale guid forward.
 */
package com.ixvinix.mhealth.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WorkoutsJson {
    private String m_strReturnCode = "";
    private String m_strGuid = "";

    public String getReturnCode() {
        return m_strReturnCode;
    }

    public String getGuid() {
        return m_strGuid;
    }

    public void parseJson(String strResult) throws JSONException
    {
        JSONObject person;
        if (strResult == null) {
            m_strReturnCode = "RET_SERVER_ERR";
        } else if (strResult.equals("")) {
            m_strReturnCode = "RET_NO_NETWORK";
        }
        else {
            // Arrays sent as quoted strings, e.g. "data":"[{...}]", are read by getJSONArray. Only if
            // the text does not parse as it is are they unwrapped, "data":"[{...}]" becoming "data":[{...}].
            String strNewResult = strResult;
            try {
                person = getOpenJson(strNewResult);
            } catch (JSONException e) {
                // This second parse has no catch of its own, so a reply that still fails after
                // unwrapping throws JSONException out of parseJson.
                strNewResult = strResult.replace("\"[", "[")
                        .replace("]\"", "]");
                person = getOpenJson(strNewResult);
            }
            if (person == null)
                m_strReturnCode = "RET_SERVER_ERR";
            else {
                // A missing ret object or returnCode field throws here, leaving m_strReturnCode at
                // its previous value.
                JSONObject ret = getJSONObject(person, "ret");
                m_strReturnCode = getJsonStringValue(ret, "returnCode");

                if (person.isNull("data") == false) {
                    JSONArray data = getJSONArray(person, "data");
                    if ((data != null) && (data.length() != 0)) {
                        // The loop bound is 1, so only the first element of data is read. Later
                        // elements never set m_strGuid.
                        for (int i = 0; i < 1; i++) {
                            JSONObject guid = data.getJSONObject(i);
                            if (guid.isNull("guid") == false) {
                                m_strGuid = getJsonStringValue(guid, "guid");
                            }
                        }
                    }
                }
            }
        }

    }

    public JSONArray getJSONArray(JSONObject jsonObj, String strField) throws JSONException
    {
        Object value = jsonObj.get(strField);
        // Handles data sent as a string holding array text, such as "[{...}]", by parsing that
        // string as a JSONArray. A real array falls through to getJSONArray.
        if (value instanceof String)
            return new JSONArray((String) value);
        return jsonObj.getJSONArray(strField);
    }

    public JSONObject getJSONObject(JSONObject jsonObj, String strField) throws JSONException
    {
        return jsonObj.getJSONObject(strField);
    }

    public String getJsonStringValue(JSONObject jsonObj, String strField) throws JSONException
    {
        return jsonObj.getString(strField);
    }

    public JSONObject getOpenJson(String strJSON) throws JSONException
    {
        JSONObject jsonObject;

        // Any reply containing "<html>" is treated as not JSON, for example an error page. The
        // null result makes parseJson report RET_SERVER_ERR.
        if (strJSON.indexOf("<html>") >= 0)
            jsonObject = null;
        else {
            JSONTokener jsonParser = new JSONTokener(strJSON);
            // The top-level value of the reply is expected to be a JSON object.
            jsonObject = (JSONObject) jsonParser.nextValue();
        }

        return jsonObject;
    }


}
