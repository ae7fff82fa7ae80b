// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseError), which no
// registry reachable here serves. The stand-in never cancels a listener, so it makes none.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
