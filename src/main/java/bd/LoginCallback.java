package bd;

/** Told when the sign-in has finished. */
public interface LoginCallback {
    void onLoginCompleted();
}
