package firebase.sessions.settings;

import java.util.Map;

import cf.d_2;
import mf.p_2;

public interface SettingsFetcher {
   /**
    * Callers pass appInfo as a raw Map, so its key and value types are not checked at compile
    * time.
    */
   Object loadConfig(Map appInfo, p_2 newConfig, p_2 currentTime, d_2 continuation);
}
