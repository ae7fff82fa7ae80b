/*
 * Binds the activity_workout layout: a body frame, the shared action bar, a RecyclerView list, an
 * empty-state text and a SwipeRefreshLayout. Only the three-argument inflate is offered, so
 * callers must always pass a parent and an attach flag. bind checks the five ids in the order
 * bodyLayout, clActionBar, rvWorkout, tvWorkoutEmpty, workoutSwipeRefreshLayout. It throws on the
 * first id that is absent, and otherwise casts the root to ConstraintLayout.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvinix.mhealth.R;

public final class ActivityWorkoutBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout bodyLayout;

    public final ActionBarBinding actionBar;

    public final RecyclerView workoutList;

    /**
     * Bound from the tvWorkoutEmpty id; this binding only holds it and sets neither its text nor
     * its visibility.
     */
    public final TextView emptyText;

    public final SwipeRefreshLayout swipeRefresh;

    public ActivityWorkoutBinding(ConstraintLayout rootView,
            FrameLayout bodyLayout, ActionBarBinding actionBar,
            RecyclerView workoutList, TextView emptyText,
            SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.bodyLayout = bodyLayout;
        this.actionBar = actionBar;
        this.workoutList = workoutList;
        this.emptyText = emptyText;
        this.swipeRefresh = swipeRefresh;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Attaches by hand after inflating with false, so root is always the layout root.
     * attachToParent true with a null parent throws NullPointerException.
     */
    public static ActivityWorkoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_workout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWorkoutBinding bind(View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            // The check order decides which id the exception names: if both bodyLayout and
            // rvWorkout are missing, bodyLayout is reported.
            id = R.id.bodyLayout;
            FrameLayout bodyLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            // The action bar's children are bound from the actionBar subtree, not from rootView.
            ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

            id = R.id.rvWorkout;
            RecyclerView workoutList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (workoutList == null) {
                break missingId;
            }

            id = R.id.tvWorkoutEmpty;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.workoutSwipeRefreshLayout;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // Cast to ConstraintLayout here, so a root of another type fails with
            // ClassCastException rather than the missing-view exception.
            return new ActivityWorkoutBinding((ConstraintLayout) rootView, bodyLayout,
                    binding_clActionBar, workoutList, emptyText, swipeRefresh);
        }
        // Builds the message from the resource name of the id held at the break, for example the
        // entry name of rvWorkout when the list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
