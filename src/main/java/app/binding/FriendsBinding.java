/*
 * Holds typed references to the views of the activity_friends layout: a LinearLayout root, an
 * action bar binding, a RecyclerView and a TextView. inflate creates the tree without attaching it
 * and delegates to bind, which resolves every child by ID in a fixed order and throws on the first
 * one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.mhealth.R;

public final class FriendsBinding {
    public final ActionBarBinding actionBar;

    public final TextView friendSpaceText;

    public final RecyclerView recyclerFriends;

    public final LinearLayout rootView;

    public FriendsBinding(LinearLayout rootView, ActionBarBinding actionBar, RecyclerView recyclerFriends, TextView friendSpaceText) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.recyclerFriends = recyclerFriends;
        this.friendSpaceText = friendSpaceText;
    }

    /**
     * Checks clActionBar, rvFriends, then textView_friend_space. The action bar binding is built
     * as soon as its view is found, before the later checks run. The root must be a LinearLayout
     * or the cast fails.
     */
    public static FriendsBinding bind(View view) {
        int i = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(view, i);
        if (actionBarView != null) {
            ActionBarBinding actionBarBinding = ActionBarBinding.bind(actionBarView);
            i = R.id.rvFriends;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = R.id.textView_friend_space;
                TextView textView = (TextView)ViewBindings.findChildViewById(view, i);
                if (textView != null)
                    return new FriendsBinding((LinearLayout)view, actionBarBinding, recyclerView, textView);
            }
        }
        // Any null lookup falls through to here. Because i still holds the failing ID, a layout
        // lacking rvFriends reports …:id/rvFriends; an incomplete layout gives an exception, never
        // a null binding.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FriendsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FriendsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view only when requested, so parent may
        // be null only if attachToParent is false.
        View view = inflater.inflate(R.layout.activity_friends, parent, false);
        if (attachToParent)
            parent.addView(view);
        return bind(view);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
