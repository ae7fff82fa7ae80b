/*
 * Derives per-process file names for session data and settings. The current process name's UTF-8
 * bytes are Base64-encoded and placed between firebase_session_ and a _data or _settings suffix,
 * so each process of the app gets its own pair. All three names are fixed once, at class
 * initialization.
 */
package session;

import android.util.Base64;

import kotlin.text.StringsKt;

public final class SessionFileNames
{
    public static final SessionFileNames INSTANCE;
    public static final String dataFileName;
    public static final String settingsFileName;
    public static final String encodedProcessName;

    public final String getDataFileName() {
        return SessionFileNames.dataFileName;
    }

    public final String getSettingsFileName() {
        return SessionFileNames.settingsFileName;
    }
    static {
        INSTANCE = new SessionFileNames();
        // Flags 10 = URL_SAFE | NO_WRAP
        encodedProcessName = Base64.encodeToString(StringsKt.encodeToByteArray(ProcessDetailsProvider.INSTANCE.getMyProcessName()), 10);
        dataFileName = "firebase_session_" + SessionFileNames.encodedProcessName + "_data";
        settingsFileName = "firebase_session_" + SessionFileNames.encodedProcessName + "_settings";
    }
}
