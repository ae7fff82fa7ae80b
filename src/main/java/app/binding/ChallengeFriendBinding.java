/*
 * Binds the challenge_friend layout: the shared action bar, a RecyclerView and a visitors TextView
 * under a LinearLayout root. inflate builds the layout without attaching, attaches it by hand if
 * asked, then calls bind. bind resolves clActionBar, rvChallengeFriend and textView_visitors in
 * that order. It throws NullPointerException with the resource name of the first id that is
 * absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

public final class ChallengeFriendBinding {
    public final LinearLayout rootView;

    public final ActionBarBinding actionBar;

    public final RecyclerView rvChallengeFriend;

    public final TextView textViewVisitors;

    /**
     * Performs no null checks; only bind guarantees that every field is non-null.
     */
    public ChallengeFriendBinding(LinearLayout rootView,
            ActionBarBinding actionBar, RecyclerView rvChallengeFriend,
            TextView textViewVisitors) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.rvChallengeFriend = rvChallengeFriend;
        this.textViewVisitors = textViewVisitors;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root is inflated without parent layout params.
     */
    public static ChallengeFriendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent with attachToParent true reaches parent.addView and throws
     * NullPointerException.
     */
    public static ChallengeFriendBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.challenge_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChallengeFriendBinding bind(View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = R.id.clActionBar;
            // Missing action bar is reported before the list, since it is checked first.
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            // The action bar's children come from the actionBar subtree, not from rootView.
            ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

            id = R.id.rvChallengeFriend;
            RecyclerView rvChallengeFriend = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvChallengeFriend == null) {
                break missingId;
            }

            id = R.id.textView_visitors;
            TextView textViewVisitors = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewVisitors == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after every child has been found.
            return new ChallengeFriendBinding((LinearLayout) rootView, binding_clActionBar,
                    rvChallengeFriend, textViewVisitors);
        }
        // The resource name comes from the id assigned last before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
