package friend;

/** Told whether joining an action went through: true when the server accepted it. */
public interface PersonActionListener {
    void onLoadingStateChanged(boolean isLoading);
}
