/*
 * Immutable holder pairing a WorkoutPhotosDao, an AlbumPhotoDao_Impl and an InviteFriendAdapter,
 * with getters, equality, hashing and a toString that lists all three. The constructor checks all
 * three references for null, so hashCode and toString use them without null checks.
 */
package session;

import kotlin.jvm.internal.Intrinsics;

public final class SessionEvent
{
    public final WorkoutPhotosDao eventType;
    public final AlbumPhotoDao_Impl sessionData;
    public final InviteFriendAdapter applicationInfo;

    public SessionEvent(final WorkoutPhotosDao eventType, final AlbumPhotoDao_Impl sessionData, final InviteFriendAdapter applicationInfo) {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        Intrinsics.checkNotNullParameter(sessionData, "sessionData");
        Intrinsics.checkNotNullParameter(applicationInfo, "applicationInfo");
        this.eventType = eventType;
        this.sessionData = sessionData;
        this.applicationInfo = applicationInfo;
    }

    public final WorkoutPhotosDao getEventType() {
        return this.eventType;
    }

    public final AlbumPhotoDao_Impl getSessionData() {
        return this.sessionData;
    }

    public final InviteFriendAdapter getApplicationInfo() {
        return this.applicationInfo;
    }
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionEvent)) {
            return false;
        }
        final SessionEvent sessionEvent = (SessionEvent)other;
        // eventType is compared by reference, so two events match only when they hold the same
        // eventType instance. The other two fields go through Intrinsics.areEqual.
        return this.eventType == sessionEvent.eventType && Intrinsics.areEqual(this.sessionData, sessionEvent.sessionData) && Intrinsics.areEqual(this.applicationInfo, sessionEvent.applicationInfo);
    }
    public int hashCode() {
        // Each field's own hashCode is combined with multiplier 31. Because equals requires the
        // identical eventType instance, that part of the hash always matches for equal events.
        return (this.eventType.hashCode() * 31 + this.sessionData.hashCode()) * 31 + this.applicationInfo.hashCode();
    }
    public String toString() {
        return "SessionEvent(eventType=" + this.eventType + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ')';
    }
}
