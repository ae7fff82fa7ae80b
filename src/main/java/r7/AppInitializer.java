package r7;

import android.content.Context;

import app.util2.PrefsHelper;

/**
 * First step of the app's start: opens the "mySports" settings store that the start reads.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Context context) {
        PrefsHelper.initPrefs(context, "mySports");
    }
}
