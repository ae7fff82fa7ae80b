// Stand-in for Firebase's Kotlin entry object (com.google.firebase.Firebase), which no registry
// reachable here serves. Extension functions such as FirebaseCrashlyticsKt.getCrashlytics take it.
package com.google.firebase;

public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }
}
