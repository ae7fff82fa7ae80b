/*
 * Picks the connectivity component to build: with ACCESS_NETWORK_STATE granted it returns a
 * ConnectivityListener for the listener, otherwise a NoOpLifecycleComponent, so callers always get
 * a component.
 */
package lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class DefaultConnectivityFactory implements ConnectivityFactory {
    @Override
    public LifecycleComponent create(final Context context, final LifecycleComponent.Listener listener) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            return new ConnectivityListener(context, listener);
        }
        return new NoOpLifecycleComponent();
    }
}
