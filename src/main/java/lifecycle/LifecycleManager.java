/*
 * Keeps started and destroyed flags and passes start, stop and destroy events on to the registered
 * listeners. A listener added later is told the current state at once. Listeners are held weakly,
 * so one that becomes otherwise unreachable drops out without removeListener. Each dispatch runs
 * over a snapshot, so listeners may add or remove themselves during a callback.
 */
package lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

public class LifecycleManager implements Lifecycle {
    public final Set<LifecycleListener> lifecycleListeners;
    public boolean started;
    public boolean destroyed;
    
    public LifecycleManager() {
        // The WeakHashMap-backed set lets the set drop listeners that are not strongly referenced
        // elsewhere.
        this.lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<>());
    }
    
    @Override
    public void addListener(final LifecycleListener listener) {
        lifecycleListeners.add(listener);
        // destroyed is checked first and never cleared, so a manager that was started and then
        // destroyed replays only onDestroy; one never started replays onStop.
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }
    
    @Override
    public void removeListener(final LifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }
    
    public void start() {
        started = true;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onStart();
        }
    }
    
    public void stop() {
        started = false;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onStop();
        }
    }
    
    public void destroy() {
        // started is left unchanged, and a later start() still calls onStart on the remaining
        // listeners.
        destroyed = true;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onDestroy();
        }
    }
}
