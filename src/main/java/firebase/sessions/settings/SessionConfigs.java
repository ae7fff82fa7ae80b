/*
 * Immutable value holder for five optional session settings, in which null means not set. equals
 * compares all five fields with null-safe equality, and hashCode folds them together with the
 * multiplier 31, with null counting as 0. Two instances holding equal values therefore match in
 * comparisons and as hash keys. The sampling rate is stored as samplingRate but exposed as
 * getSessionSamplingRate and labelled sessionSamplingRate in toString.
 */
package firebase.sessions.settings;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
   public final Boolean sessionEnabled;
   public final Double samplingRate;
   public final Integer sessionRestartTimeout;
   public final Integer cacheDuration;
   public final Long cacheUpdatedTime;

   public SessionConfigs(Boolean sessionEnabled, Double samplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
      this.sessionEnabled = sessionEnabled;
      this.samplingRate = samplingRate;
      this.sessionRestartTimeout = sessionRestartTimeout;
      this.cacheDuration = cacheDuration;
      this.cacheUpdatedTime = cacheUpdatedTime;
   }

   public final Integer getCacheDuration() {
      return this.cacheDuration;
   }

   public final Long getCacheUpdatedTime() {
      return this.cacheUpdatedTime;
   }

   public final Boolean getSessionEnabled() {
      return this.sessionEnabled;
   }

   public final Integer getSessionRestartTimeout() {
      return this.sessionRestartTimeout;
   }

   public final Double getSessionSamplingRate() {
      return this.samplingRate;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SessionConfigs)) {
         return false;
      } else {
         SessionConfigs configs = (SessionConfigs)other;
         if (!Intrinsics.areEqual(this.sessionEnabled, configs.sessionEnabled)) {
            return false;
         } else if (!Intrinsics.areEqual(this.samplingRate, configs.samplingRate)) {
            return false;
         } else if (!Intrinsics.areEqual(this.sessionRestartTimeout, configs.sessionRestartTimeout)) {
            return false;
         } else if (!Intrinsics.areEqual(this.cacheDuration, configs.cacheDuration)) {
            return false;
         } else if (!Intrinsics.areEqual(this.cacheUpdatedTime, configs.cacheUpdatedTime)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int updatedTimeHash = 0;
      Boolean enabled = this.sessionEnabled;
      int enabledHash;
      if (enabled == null) {
         enabledHash = 0;
      } else {
         enabledHash = enabled.hashCode();
      }

      int samplingRateHash;
      Double rate = this.samplingRate;
      if (rate == null) {
         samplingRateHash = 0;
      } else {
         samplingRateHash = rate.hashCode();
      }

      int restartTimeoutHash;
      Integer restartTimeout = this.sessionRestartTimeout;
      if (restartTimeout == null) {
         restartTimeoutHash = 0;
      } else {
         restartTimeoutHash = restartTimeout.hashCode();
      }

      int cacheDurationHash;
      Integer duration = this.cacheDuration;
      if (duration == null) {
         cacheDurationHash = 0;
      } else {
         cacheDurationHash = duration.hashCode();
      }

      Long updatedTime = this.cacheUpdatedTime;
      if (updatedTime != null) {
         updatedTimeHash = updatedTime.hashCode();
      }

      // With all fields null the hash is 0; with only sessionEnabled = TRUE (hash 1231) it is 1231
      // * 31^4 = 1136854351, and larger combinations wrap around silently in int arithmetic.
      return (((enabledHash * 31 + samplingRateHash) * 31 + restartTimeoutHash) * 31 + cacheDurationHash) * 31 + updatedTimeHash;
   }

   @Override
   public String toString() {
      Boolean enabled = this.sessionEnabled;
      Double rate = this.samplingRate;
      Integer restartTimeout = this.sessionRestartTimeout;
      Integer duration = this.cacheDuration;
      Long updatedTime = this.cacheUpdatedTime;
      return "SessionConfigs(sessionEnabled=" + enabled + ", sessionSamplingRate=" + rate + ", sessionRestartTimeout=" + restartTimeout + ", cacheDuration=" + duration + ", cacheUpdatedTime=" + updatedTime + ")";
   }
}
