/*
 * Ties a listener's connectivity callbacks to lifecycle events: onStart registers it with the
 * receiver that ConnectivityReceiver.get returns for the application context, onStop unregisters
 * it, and onDestroy does nothing.
 */
package lifecycle;

import android.content.Context;

public final class ConnectivityListener implements LifecycleComponent {
    public final Context appContext;
    public final LifecycleComponent.Listener listener;
    
    @Override
    public void onStart() {
        register();
    }
    
    @Override
    public void onStop() {
        unregister();
    }
    
    @Override
    public void onDestroy() {
    }
    
    public ConnectivityListener(final Context context, final LifecycleComponent.Listener listener) {
        // Only the application context is stored, so the given context, such as an Activity, is
        // not held by this object.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }
    
    public final void register() {
        ConnectivityReceiver.get(appContext).register(listener);
    }
    
    public final void unregister() {
        ConnectivityReceiver.get(appContext).unregister(listener);
    }
}
