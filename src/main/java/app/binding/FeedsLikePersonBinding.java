/*
 * Holds typed references to the views of the activity_feeds_like_person layout: a ConstraintLayout
 * root, a nested action bar binding and a RecyclerView. inflate builds the view tree unattached
 * and hands it to bind, which resolves each required child by ID and either returns a filled
 * binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.mhealth.R;

public final class FeedsLikePersonBinding {
    public final ActionBarBinding actionBar;

    public final RecyclerView recyclerFeeds;

    public final ConstraintLayout rootView;

    public FeedsLikePersonBinding(ConstraintLayout rootView, ActionBarBinding actionBar, RecyclerView recyclerFeeds) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.recyclerFeeds = recyclerFeeds;
    }

    /**
     * Looks up clActionBar, then rvFeedsLink; i is reassigned before each lookup, so the exception
     * names whichever one was not found. The root is cast to ConstraintLayout, so another root
     * type fails with ClassCastException.
     */
    public static FeedsLikePersonBinding bind(View view) {
        int i = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(view, i);
        if (actionBarView != null) {
            ActionBarBinding actionBarBinding = ActionBarBinding.bind(actionBarView);
            i = R.id.rvFeedsLink;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, i);
            if (recyclerView != null)
                return new FeedsLikePersonBinding((ConstraintLayout)view, actionBarBinding, recyclerView);
        }
        // Reached only after a null lookup; for example, a layout without rvFeedsLink gives
        // "Missing required view with ID: …:id/rvFeedsLink".
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FeedsLikePersonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedsLikePersonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, yet a non-null parent still supplies
        // layout params; parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_feeds_like_person, parent, false);
        if (attachToParent)
            parent.addView(view);
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
