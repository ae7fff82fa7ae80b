/*
 * Receives a request's outcome: onSuccess or onError with the response text, then onComplete.
 */
package api;

public interface Callback {
    public void onSuccess(String response);
    public void onError(String response);
    public void onComplete();
}
