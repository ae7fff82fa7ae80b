/*
 * Reads session settings from the app's manifest meta-data to implement SettingsProvider. The
 * constructor loads the application-info meta-data Bundle once, with flag 128
 * (PackageManager.GET_META_DATA), and substitutes Bundle.EMPTY when there is none, so the getters
 * never see null. Each getter returns null when its key is absent, which lets callers tell "not
 * set" apart from a set value. fetchSettings has nothing to fetch and uses the interface default.
 */
package firebase.sessions.settings;

import android.content.Context;
import android.os.Bundle;

import kotlin.coroutines.Continuation;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ManifestSettings implements SettingsProvider {
   public static final Companion Companion = new Companion(null);
   public final Bundle metaData;

   public ManifestSettings(Context context) {
      try {
         Intrinsics.checkNotNullParameter(context, "context");
         Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
         this.metaData = bundle == null ? Bundle.EMPTY : bundle;
      } catch (Throwable thrown) {
         // A NameNotFoundException from getApplicationInfo escapes unwrapped through rethrow, even
         // though the constructor declares no checked exception.
         throw rethrow(thrown);
      }
   }

   @Override
   public Double getSamplingRate() {
      Double samplingRate;
      // containsKey only checks presence: if the stored value is not a Double, getDouble returns
      // 0.0 rather than null, and getBoolean below returns false in the same case.
      if (this.metaData.containsKey("firebase_sessions_sampling_rate")) {
         samplingRate = this.metaData.getDouble("firebase_sessions_sampling_rate");
      } else {
         samplingRate = null;
      }

      return samplingRate;
   }

   @Override
   public Boolean isSessionEnabled() {
      Boolean enabled;
      if (this.metaData.containsKey("firebase_sessions_enabled")) {
         enabled = this.metaData.getBoolean("firebase_sessions_enabled");
      } else {
         enabled = null;
      }

      return enabled;
   }

   @Override
   public Duration getSessionRestartTimeout() {
      Duration timeout;
      if (this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
         // The meta-data value is read as whole seconds, so 1800 becomes a 30-minute Duration; a
         // non-int value reads as 0.
         timeout = boxDuration(DurationKt.toDuration(this.metaData.getInt("firebase_sessions_sessions_restart_timeout"), DurationUnit.SECONDS));
      } else {
         timeout = null;
      }

      return timeout;
   }

   @Override
   public Object fetchSettings(Continuation continuation) {
      return SettingsProvider.DefaultImpls.fetchSettings(this, continuation);
   }

   // kotlin.time.Duration is an inline class: Java can box its raw long only through box-impl.
   private static Duration boxDuration(long rawValue) {
      try {
         return (Duration) Duration.class.getMethod("box-impl", long.class).invoke(null, rawValue);
      } catch (ReflectiveOperationException e) {
         throw rethrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
