package racelist;

/**
 * Told what the user did in a race (sports bank) list or search screen: action names the command,
 * values carry its arguments (for example the row position as text).
 */
public interface ListCallback {
    void onAction(int action, String... values);
}
