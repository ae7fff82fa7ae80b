// Stand-in for Firebase Realtime Database (com.google.firebase.database.ValueEventListener), which
// no registry reachable here serves.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
