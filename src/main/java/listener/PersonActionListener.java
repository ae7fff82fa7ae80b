package listener;

/**
 * Receives the answers of the member queries in app.evvibex (binding, points, unbinding, system
 * parameters): what names the answer, args carry its values.
 */
public interface PersonActionListener {
    void handleMessage(int what, Object... args);
}
