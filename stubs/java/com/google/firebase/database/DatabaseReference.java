// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseReference), which no
// registry reachable here serves. Reads and writes the stand-in FirebaseDatabase's tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, p);
    }

    /** Writes the value here (null deletes); the write is kept at once. */
    public Task<Void> setValue(Object value) {
        database.write(path, DataSnapshot.toStored(value));
        return Tasks.forResult(null);
    }

    /** Writes each value at its path under this one, all together. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (database) {
            for (Map.Entry<String, Object> e : update.entrySet()) {
                List<String> p = new ArrayList<>(path);
                p.addAll(FirebaseDatabase.split(e.getKey()));
                database.write(p, DataSnapshot.toStored(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** Hands the data now at this path to the listener once, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(getKey(), database.read(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
