package firebase.sessions.settings;

import kotlin.coroutines.Continuation;

public interface SettingsProvider {
   Object fetchSettings(Continuation continuation);

   Boolean isSessionEnabled();

   Double getSamplingRate();

   kotlin.time.Duration getSessionRestartTimeout();

   abstract class DefaultImpls {
      /**
       * Default for providers with nothing to fetch: returns Unit.INSTANCE at once and ignores both
       * arguments.
       */
      public static Object fetchSettings(SettingsProvider provider, Continuation continuation) {
         return kotlin.Unit.INSTANCE;
      }
   }
}
