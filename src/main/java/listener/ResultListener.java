package listener;

/**
 * Told the outcome of a request or an action: result is a code that the sender defines, param the
 * text that goes with it (may be null).
 */
public interface ResultListener {
    void onResult(int result, String param);
}
