/*
 * Supplies screens with a WorkoutRepository built from the context given to the factory.
 */
package viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ui.viewmodel.WorkoutRepository;

/** Makes the WorkoutRepository of a screen, bound to that screen's context. */
public final class WorkoutViewModelFactory implements ViewModelProvider.Factory {

    public final Context context;

    public WorkoutViewModelFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // True for WorkoutRepository and for any of its supertypes, such as ViewModel itself. Any
        // other class throws, which also makes the unchecked cast below hold.
        if (modelClass.isAssignableFrom(WorkoutRepository.class)) {
            return (T) new WorkoutRepository(context);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
