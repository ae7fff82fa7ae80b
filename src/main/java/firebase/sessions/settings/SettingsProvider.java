package firebase.sessions.settings;

import cf.d_2;

public interface SettingsProvider {
   Object fetchSettings(d_2 continuation);

   Boolean isSessionEnabled();

   Double getSamplingRate();

   xf.a_2 getSessionRestartTimeout();

   abstract class DefaultImpls {
      /**
       * Default for providers with nothing to fetch: returns ye.o_2.a at once and ignores both
       * arguments.
       */
      public static Object fetchSettings(SettingsProvider provider, d_2 continuation) {
         return ye.o_2.a;
      }
   }
}
