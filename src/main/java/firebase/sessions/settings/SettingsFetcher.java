/*
 * Contract for loading settings: a map of app info, two Function2 callbacks and a coroutine
 * Continuation.
 */
package firebase.sessions.settings;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface SettingsFetcher {
   Object loadConfig(Map appInfo, Function2 newConfig, Function2 currentTime, Continuation continuation);
}
