/*
 * Turns a JSON server reply into public fields: a return code, message and description, plus a
 * data object or data array, and optionally an instance of a caller-given class mapped by Gson.
 * parseResponse reads the codes either from a nested "ret" object or from a top-level
 * "resultCode". It takes the payload from "versionInfo" or "data", and falls back to the whole
 * object. Null input or any exception during parsing leaves an error code and one fixed error text
 * in the fields instead of throwing. parseMergeAcct fills the merge-account fields from the same
 * kind of reply on its own.
 */
package app.sync;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    /**
     * Shared by every instance; it keeps no fields, and each call builds its own Gson.
     */
    public static final GsonHelper gsonHelper = new GsonHelper();
    public String returnCode;
    public String returnMsg;
    /**
     * Set to the empty string in the constructor, and returned by optString when a key is missing
     * or holds the text null.
     */
    public final String defaultString;
    /**
     * Never set by the constructor, so it starts at 0; defaultBoolean likewise starts at false.
     */
    public int defaultInt;
    public String description;
    public String secondaryMessage;
    public boolean defaultBoolean;
    public String rawJson;
    public Object parsedData;
    public JSONObject dataObject;
    public JSONObject mergeAcct;
    public Object mergeAcctData;
    public JSONArray dataArray;
    
    /**
     * Default-argument bridge: bit 2 of mask means the data class was omitted, so mask 2 or 3
     * parses with null and mask 0 uses dataClass. A non-null superMarker is rejected.
     */
    public static void parseResponseWithDefaults(final ApiResponse response, final String json, final Class dataClass, final int mask, final Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: baseParser");
        }
        response.parseResponse(json, (mask & 2) != 0 ? null : dataClass);
    }
    
    /**
     * Fields are only overwritten, never cleared first, so on a reused instance values from an
     * earlier call stay wherever this call does not assign. For example, dataArray survives a
     * later non-OK reply.
     */
    public final void parseResponse(final String json, final Class dataClass) {
        if (json != null) {
            Object parsed = null;
            try {
                // keeps the SocketTimeoutException handler below legal Java
                if (false) {
                    throw (SocketTimeoutException) null;
                }
                // Stored before parsing, so the raw text is kept even when parsing then fails.
                rawJson = json;
                JSONObject object = new JSONObject(json);
                // isNull is true both for a missing key and for a JSON null, so both cases take
                // the resultCode branch.
                if (!object.isNull("ret")) {
                    JSONObject ret = object.getJSONObject("ret");
                    returnCode = optString(ret, "returnCode");
                    returnMsg = optString(ret, "returnMsg");
                    description = optString(ret, "description");
                    // The payload is only extracted for these two codes; for any other code the
                    // data fields keep their previous values.
                    if ("RET_OK".equals(returnCode) || "RET_OK2".equals(returnCode)) {
                        // versionInfo takes priority over data, and dataArray is cleared so that
                        // an older array cannot win at the mapping step.
                        if (optJSONObject(object, "versionInfo") != null) {
                            dataObject = optJSONObject(object, "versionInfo");
                            dataArray = null;
                        } else {
                            // Each helper returns null for the wrong type, so a "data" array sets
                            // only dataArray and a "data" object sets only dataObject.
                            dataArray = optJSONArray(object, "data");
                            dataObject = optJSONObject(object, "data");
                        }
                        // With no payload found, the whole reply becomes the payload;
                        // {"ret":{"returnCode":"RET_OK"}} maps dataObject to that full object.
                        if (dataArray == null && dataObject == null) {
                            dataObject = object;
                        }
                    }
                } else {
                    returnCode = optString(object, "resultCode");
                    // resultCode replies always use the whole object as payload, whatever the
                    // code, and leave dataArray untouched.
                    dataObject = object;
                }
                if (dataClass != null) {
                    JSONArray array = dataArray;
                    // An array payload is wrapped as {"data":[...]}, so dataClass needs a data
                    // field to receive it; an object payload is mapped directly. A null dataObject
                    // becomes the text null through String.valueOf.
                    parsed = array != null ? gsonHelper.fromJson(dataClass, "{\"data\":" + array + "}") : gsonHelper.fromJson(dataClass, String.valueOf(dataObject));
                }
                parsedData = parsed;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // A timeout gets code 700, kept apart from the 4444 used for every other failure.
                returnCode = "700";
                returnMsg = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
                description = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
            } catch (JSONException e) {
                e.printStackTrace();
                // Covers malformed text and a "ret" value that is not an object, since
                // getJSONObject throws for it.
                returnCode = "4444";
                returnMsg = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
                description = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
            } catch (Exception e) {
                e.printStackTrace();
                // Catches everything else, including runtime exceptions thrown by Gson while
                // mapping dataClass.
                returnCode = "4444";
                returnMsg = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
                description = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
            }
        } else {
            // Null input reports the same 4444 error and leaves rawJson and the data fields
            // unchanged.
            returnCode = "4444";
            returnMsg = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
            description = "\u7db2\u8def\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u8a2d\u5b9a";
        }
    }
    
    /** parseResponse without a data class: codes, texts and data only. */
    public final void parseResponse(final String json) {
        parseResponse(json, null);
    }

    /**
     * Returns defaultBoolean when object is null, the key is absent or the value reads as "null".
     * A value that getString or getBoolean rejects throws a JSONException, which is rethrown
     * unchecked.
     */
    public final boolean getBooleanOrDefault(final JSONObject object, final String string) {
        try {
            if (object != null && object.has(string)) {
                if ("null".equals(object.getString(string))) {
                    return defaultBoolean;
                }
                return object.getBoolean(string);
            }
            return defaultBoolean;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Same rules as getBooleanOrDefault, using defaultInt and getInt.
     */
    public final int getIntOrDefault(final JSONObject object, final String string) {
        try {
            if (object != null && object.has(string)) {
                if ("null".equals(object.getString(string))) {
                    return defaultInt;
                }
                return object.getInt(string);
            }
            return defaultInt;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Returns null rather than a default when object is null, the key is absent or the value is
     * not an array.
     */
    public final JSONArray optJSONArray(final JSONObject object, final String string) {
        JSONArray array = null;
        if (object != null && object.has(string)) {
            try {
                array = object.getJSONArray(string);
            } catch (JSONException e) {
                // not an array: fall back to null
            }
        }
        return array;
    }
    
    /**
     * Same null fallback as optJSONArray, for values that are not objects.
     */
    public final JSONObject optJSONObject(final JSONObject object, final String string) {
        JSONObject result = null;
        if (object != null && object.has(string)) {
            try {
                result = object.getJSONObject(string);
            } catch (JSONException e) {
                // not an object: fall back to null
            }
        }
        return result;
    }
    
    /**
     * Example: {"a":"x"} gives "x", while {"a":"null"} or a missing "a" gives defaultString, which
     * is "" unless changed.
     */
    public final String optString(final JSONObject object, final String string) {
        try {
            if (object != null && object.has(string)) {
                if ("null".equals(object.getString(string))) {
                    return defaultString;
                }
                return object.getString(string);
            }
            return defaultString;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }
    
    public final Object getParsedData() {
        return parsedData;
    }
    
    public final JSONArray getDataArray() {
        return dataArray;
    }
    
    public final JSONObject getDataObject() {
        return dataObject;
    }
    
    public final String getDescription() {
        return description;
    }
    
    public final String getSecondaryMessage() {
        return secondaryMessage;
    }
    
    public final Object getMergeAcctData() {
        return mergeAcctData;
    }
    
    public final String getReturnCode() {
        return returnCode;
    }
    
    public final String getReturnMsg() {
        return returnMsg;
    }
    
    public final String getRawJson() {
        return rawJson;
    }
    
    /**
     * Works on its own, apart from parseResponse; null json does nothing. A JSONException is only
     * printed and leaves both merge fields as they were. Gson exceptions from the mapping are not
     * caught here and reach the caller.
     */
    public final void parseMergeAcct(final String json, final Class dataClass) {
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                if (!object.isNull("mergeAcct")) {
                    // mergeAcct is null when the value is present but not an object.
                    JSONObject account = mergeAcct = optJSONObject(object, "mergeAcct");
                    mergeAcctData = dataClass != null ? gsonHelper.fromJson(dataClass, String.valueOf(account)) : null;
                } else {
                    mergeAcctData = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * String fields start empty rather than null; the data fields start null.
     */
    public ApiResponse() {
        this.defaultString = "";
        this.returnCode = "";
        this.returnMsg = "";
        this.description = "";
        this.rawJson = "";
        this.secondaryMessage = "";
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the checked exception compiles.
        // The erased cast then throws the original object unchanged, and the return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
    
    public static final class GsonHelper {
        @org.jetbrains.annotations.Nullable
        public final <T extends Object> T fromJson(@org.jetbrains.annotations.NotNull final Class<T> dataClass, @org.jetbrains.annotations.NotNull final String strData) {
            // Parses the text into a tree and reserializes it, then binds the result to dataClass.
            // Malformed text throws a Gson runtime exception from parseString.
            JsonElement element = JsonParser.parseString(strData);
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(element), dataClass);
        }
    }
}
