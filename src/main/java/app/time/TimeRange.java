/*
 * Holds an optional start and end, each as both an Instant and a LocalDateTime, and any of the
 * four may be null. Equality and hashing cover all four fields, and nulls compare as equal. The
 * Companion's factory methods build Instant-only ranges, leaving both local fields null through
 * the masked constructor.
 */
package app.time;

import java.time.Instant;
import java.time.LocalDateTime;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimeRange {
    /**
     * Single shared holder for the until and between factories.
     */
    public static final Companion companion = new Companion(null);
    public final Instant endInstant;
    public final LocalDateTime endLocal;
    public final LocalDateTime startLocal;
    public final Instant startInstant;

    public final Instant getEndInstant() {
        return this.endInstant;
    }

    public final LocalDateTime getEndLocal() {
        return this.endLocal;
    }

    public final LocalDateTime getStartLocal() {
        return this.startLocal;
    }

    public final Instant getStartInstant() {
        return this.startInstant;
    }

    /**
     * True when at least one local field is set. Ranges built by until or between always return
     * false.
     */
    public final boolean hasLocal() {
        return (this.startLocal == null && this.endLocal == null) ? false : true;
    }

    public TimeRange(Instant startInstant2, Instant endInstant2, LocalDateTime startLocal2, LocalDateTime endLocal2) {
        this.startInstant = startInstant2;
        this.endInstant = endInstant2;
        this.startLocal = startLocal2;
        this.endLocal = endLocal2;
    }

    // Each set bit of the mask leaves the matching argument null.
    public TimeRange(Instant instant2, Instant instant3, LocalDateTime localDateTime, LocalDateTime localDateTime2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : instant2, (i & 2) != 0 ? null : instant3, (i & 4) != 0 ? null : localDateTime, (i & 8) != 0 ? null : localDateTime2);
    }

    @Override
    public int hashCode() {
        // Combines the fields as ((h(startInstant)*31 + h(endInstant))*31 + h(startLocal))*31 +
        // h(endLocal), where null counts as 0. A range holding only endInstant e therefore hashes
        // to e.hashCode()*961.
        Instant instant = this.startInstant;
        int result = 0;
        int hashCode = (instant == null ? 0 : instant.hashCode()) * 31;
        Instant instant2 = this.endInstant;
        int hashCode2 = (hashCode + (instant2 == null ? 0 : instant2.hashCode())) * 31;
        LocalDateTime localDateTime = this.startLocal;
        int hashCode3 = (hashCode2 + (localDateTime == null ? 0 : localDateTime.hashCode())) * 31;
        LocalDateTime localDateTime2 = this.endLocal;
        if (localDateTime2 != null) {
            result = localDateTime2.hashCode();
        }
        return hashCode3 + result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimeRange)) {
            return false;
        }
        TimeRange timeRange = (TimeRange) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so ranges
        // match only when all four fields match this way.
        if (!Intrinsics.areEqual(this.startInstant, timeRange.startInstant)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.endInstant, timeRange.endInstant)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.startLocal, timeRange.startLocal)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.endLocal, timeRange.endLocal)) {
            return false;
        }
        return true;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this just delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Range with no start: startInstant is passed as null.
         */
        public final TimeRange until(Instant endTime) {
            Intrinsics.checkNotNullParameter(endTime, "endTime");
            // Mask 12 is 4 + 8, which nulls startLocal and endLocal. The first and third arguments
            // are null as passed anyway.
            return new TimeRange(null, endTime, null, null, 12, null);
        }

        public final TimeRange between(Instant startTime, Instant endTime) {
            Intrinsics.checkNotNullParameter(startTime, "startTime");
            Intrinsics.checkNotNullParameter(endTime, "endTime");
            // The start must be strictly earlier than the end, so equal instants also throw.
            if (startTime.isBefore(endTime)) {
                return new TimeRange(startTime, endTime, null, null, 12, null);
            }
            throw new IllegalArgumentException("end time needs be after start time");
        }
    }
}
