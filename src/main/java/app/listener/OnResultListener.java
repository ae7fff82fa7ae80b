package app.listener;

/**
 * Receives the outcome of a request made by a loader such as RouteLoader: a result code and the
 * data that came with it.
 */
public interface OnResultListener {
    void onResult(int result, Object data);
}
