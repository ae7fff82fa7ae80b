// Stand-in for Firebase Crashlytics' Kotlin extensions (com.google.firebase.crashlytics
// FirebaseCrashlyticsKt: Firebase.crashlytics), which no registry reachable here serves.
package com.google.firebase.crashlytics;

import com.google.firebase.Firebase;

public final class FirebaseCrashlyticsKt {
    private FirebaseCrashlyticsKt() {
    }

    public static FirebaseCrashlytics getCrashlytics(Firebase firebase) {
        return FirebaseCrashlytics.getInstance();
    }
}
