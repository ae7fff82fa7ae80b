package common;

import java.util.List;

/**
 * Receives the raw response text of a request sent through api.ApiClient: onResponse for a plain
 * request, onResult when the request was sent with a data list, which comes back with it.
 */
public interface ResponseCallback {
    void onResponse(String response);

    void onResult(String response, List dataList);
}
