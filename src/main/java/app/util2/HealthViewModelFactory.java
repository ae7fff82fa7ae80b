/*
 * Builds the only view model this factory supports, handing it the shared HealthConnectManager.
 */
package app.util2;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.healthconnect.HealthConnectManager;

public final class HealthViewModelFactory implements ViewModelProvider.Factory {

    public final HealthConnectManager healthConnectManager;

    public HealthViewModelFactory(@NonNull HealthConnectManager healthConnectManager) {
        this.healthConnectManager = healthConnectManager;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts FitSyncViewModel or any of its supertypes, so a request for
        // ViewModel itself also gets a FitSyncViewModel; any other class throws.
        if (modelClass.isAssignableFrom(FitSyncViewModel.class)) {
            return (T) new FitSyncViewModel(healthConnectManager);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
