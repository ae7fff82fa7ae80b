/*
 * Lifecycle that is always treated as started: each added listener gets onStart at once, and
 * removal has nothing to undo.
 */
package lifecycle;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public class StartingLifecycleListener implements Lifecycle {
    @Override
    public void addListener(final LifecycleListener listener) {
        listener.onStart();
    }
    
    @Override
    public void removeListener(final LifecycleListener listener) {
    }
}
