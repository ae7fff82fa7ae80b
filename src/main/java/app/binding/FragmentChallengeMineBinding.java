package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code fragment_challenge_mine} layout.
 */
public final class FragmentChallengeMineBinding {
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    public final LinearLayout rootView;

    public FragmentChallengeMineBinding(
            LinearLayout rootView,
            RecyclerView recyclerView,
            TextView emptyText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    /**
     * Returns the root view for the layout parsed from {@code R.layout.fragment_challenge_mine}.
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param parent the parent used for layout params, and attached to if {@code attachToParent} is true
     * @param attachToParent true to attach the inflated hierarchy to the parent
     */
    public static FragmentChallengeMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand, so bind gets the layout's own root rather
        // than the parent. A null parent with attachToParent set throws NullPointerException.
        final View view = inflater.inflate(R.layout.fragment_challenge_mine, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Creates a new {@link FragmentChallengeMineBinding} instance for the given {@link View}
     * hierarchy.
     *
     * @throws NullPointerException if a required child view is missing
     */
    public static FragmentChallengeMineBinding bind(View view) {
        // Both children are required. The first one missing throws a NullPointerException naming
        // its resource, because id is kept in step with each lookup.
        int id;
        id = R.id.rvChallengeMine;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvChallengeMine);
        if (recyclerView == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.tv_empty;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_empty);
        if (emptyText == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // A root that is not a LinearLayout throws ClassCastException.
        return new FragmentChallengeMineBinding(
                (LinearLayout) view,
                recyclerView,
                emptyText
        );
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
