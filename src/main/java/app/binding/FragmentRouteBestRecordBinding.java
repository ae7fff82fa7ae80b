package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code fragment_route_best_record} layout.
 */
public final class FragmentRouteBestRecordBinding {
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    /**
     * This is the inflated view itself, which bind casts to ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    public FragmentRouteBestRecordBinding(
            ConstraintLayout rootView,
            RecyclerView recyclerView,
            TextView emptyText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    /**
     * Returns the root view for the layout parsed from {@code R.layout.fragment_route_best_record}.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param parent the parent used for layout params, and attached to if {@code attachToParent} is true
     * @param attachToParent true to attach the inflated hierarchy to the parent
     */
    public static FragmentRouteBestRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand, so bind gets the layout's own root rather
        // than the parent. A null parent with attachToParent set throws NullPointerException.
        final View view = inflater.inflate(R.layout.fragment_route_best_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Creates a new {@link FragmentRouteBestRecordBinding} instance for the given {@link View}
     * hierarchy.
     *
     * @throws NullPointerException if a required child view is missing
     */
    public static FragmentRouteBestRecordBinding bind(View view) {
        // Both children are required. The first one missing throws a NullPointerException naming
        // its resource.
        int id;
        id = R.id.rvBest;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvBest);
        if (recyclerView == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.textView_best_empty;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.textView_best_empty);
        if (emptyText == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // A root that is not a ConstraintLayout throws ClassCastException.
        return new FragmentRouteBestRecordBinding(
                (ConstraintLayout) view,
                recyclerView,
                emptyText
        );
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
