/*
 * Wraps one session id string as a value object. equals and hashCode look only at sessionId:
 * Intrinsics.areEqual lets two null ids count as equal, and a null id hashes to 0, so equal
 * objects hash alike. toString prints the id as FirebaseSessionsData(sessionId=...).
 */
package session;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseSessionsData
{
    public final String sessionId;

    public FirebaseSessionsData(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FirebaseSessionsData)) {
            return false;
        }
        final FirebaseSessionsData firebaseSessionsData = (FirebaseSessionsData)other;
        return Intrinsics.areEqual(this.sessionId, firebaseSessionsData.sessionId);
    }
    public int hashCode() {
        final String sessionId = this.sessionId;
        int hashCode;
        if (sessionId == null) {
            hashCode = 0;
        }
        else {
            hashCode = sessionId.hashCode();
        }
        return hashCode;
    }
    public String toString() {
        return "FirebaseSessionsData(sessionId=" + this.sessionId + ')';
    }
}
