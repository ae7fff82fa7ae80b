/*
 * Binds the album layout: the shared action bar, a GridView of album items and a no-network
 * TextView. The inflate overloads inflate without attaching, optionally add the root to the
 * parent, then call bind. bind resolves clActionBar, gridView_album and textView_no_network in
 * that order and throws NullPointerException naming the first one that is absent. The root must be
 * a ConstraintLayout, or the final cast fails.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvinix.mhealth.R;

public final class AlbumBinding {
    public final ConstraintLayout rootView;

    public final ActionBarBinding actionBar;

    /**
     * Cast to GridView, so a different widget at gridView_album fails with ClassCastException
     * rather than the missing-view error.
     */
    public final GridView albumGrid;

    public final TextView textViewNoNetwork;

    public AlbumBinding(ConstraintLayout rootView, ActionBarBinding actionBar,
            GridView albumGrid, TextView textViewNoNetwork) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.albumGrid = albumGrid;
        this.textViewNoNetwork = textViewNoNetwork;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AlbumBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps root as the layout's own root. The manual addView then
     * attaches it, and throws NullPointerException if parent is null and attaching was requested.
     */
    public static AlbumBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AlbumBinding bind(View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            // The action bar's children come from the actionBar subtree, not from rootView.
            ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

            id = R.id.gridView_album;
            GridView albumGrid = (GridView) ViewBindings.findChildViewById(rootView, id);
            if (albumGrid == null) {
                break missingId;
            }

            id = R.id.textView_no_network;
            TextView textViewNoNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewNoNetwork == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed.
            return new AlbumBinding((ConstraintLayout) rootView, binding_clActionBar, albumGrid,
                    textViewNoNetwork);
        }
        // id still holds whichever of the three ids failed, so the message names exactly that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
