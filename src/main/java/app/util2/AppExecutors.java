/*
 * Supplies one shared set of four executors: a single-thread disk queue, a five-thread network
 * pool, a main-thread poster and a single-thread background queue. getInstance builds them once
 * under double-checked locking. resetInstance clears the reference, so the next getInstance call
 * builds a new set.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    public final Executor diskIO;
    public final Executor networkIO;
    public final Executor mainThread;
    public final Executor backgroundIO;

    /**
     * Volatile so the unlocked first null check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    public static volatile AppExecutors instance;
    public static final Object lock = new Object();

    public AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread, Executor backgroundIO) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
        this.backgroundIO = backgroundIO;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two sets.
                if (instance == null) {
                    instance = new AppExecutors(Executors.newSingleThreadExecutor(),
                            Executors.newFixedThreadPool(5),
                            new MainThreadExecutor(), Executors.newSingleThreadExecutor());
                }
            }
        }
        return instance;
    }

    public static void resetInstance(){
        instance = null;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor getBackgroundIO() {
        return backgroundIO;
    }

    public static class MainThreadExecutor implements Executor {
        public Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting queues the command on the main looper, so it runs later and never inline,
            // even when execute is called from the main thread.
            handler.post(command);
        }
    }
}
