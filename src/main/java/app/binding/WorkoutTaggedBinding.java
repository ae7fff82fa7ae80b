package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

/**
 * View binding for the <code>workout_tagged</code> layout: a {@link LinearLayout}
 * root holding the embedded action bar ({@code clActionBar}) and a
 * {@link RecyclerView} ({@code rvWorkoutTagged}).
 */
public final class WorkoutTaggedBinding {

    /** Root view of the layout. */
    public final LinearLayout root;

    /** Binding of the embedded {@code clActionBar}. */
    public final ActionBarBinding actionBar;

    /** Bound from the view with id {@code rvWorkoutTagged}. */
    public final RecyclerView recyclerView;

    /**
     * No null checks here; bind only ever passes non-null views, so any other caller must do the
     * same to keep the fields usable.
     */
    public WorkoutTaggedBinding(LinearLayout root,
                                ActionBarBinding actionBar,
                                RecyclerView recyclerView) {
        this.root         = root;
        this.actionBar    = actionBar;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the root {@link LinearLayout}.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the views of an already inflated {@code rootView}.
     */
    public static WorkoutTaggedBinding bind(View rootView) {
        int requiredId = 0;

        // Bind the embedded clActionBar.
        View __actionBarView = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
        // The first missing id aborts binding and later ids are never looked up, so the error
        // names only one view even when several are gone.
        if (__actionBarView == null) {
            requiredId = R.id.clActionBar;
            return throwMissingField(rootView, requiredId);
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(__actionBarView);

        // Bind rvWorkoutTagged.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvWorkoutTagged);
        if (recyclerView == null) {
            requiredId = R.id.rvWorkoutTagged;
            return throwMissingField(rootView, requiredId);
        }

        // Cast rootView to LinearLayout for the root getter.
        LinearLayout castRoot = (LinearLayout) rootView;

        // The LinearLayout cast above throws ClassCastException for any other root type; it runs
        // after the child lookups, so a missing child is reported first.
        return new WorkoutTaggedBinding(castRoot, actionBar, recyclerView);
    }

    /** Throws for a required view that is missing from the layout. */
    private static WorkoutTaggedBinding throwMissingField(View rootView, int missingId) {
        // getResourceName throws Resources.NotFoundException for an id it cannot name, which would
        // surface instead of the NullPointerException below.
        String errorDetail = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(errorDetail));
    }

    /** Inflates the layout without attaching it to a parent. */
    public static WorkoutTaggedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally adds it to {@code parent}, and binds it. */
    public static WorkoutTaggedBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        // Passing false keeps bind working on this layout's root rather than on parent, while
        // parent still supplies layout params; attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.workout_tagged, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
