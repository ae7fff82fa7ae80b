/*
 * Binds the activity_friends_search layout to typed fields. inflate creates the tree and passes it
 * to bind, which finds six required children by id, hands the child under R.id.clActionBar to
 * ActionBarBinding.bind, and builds the instance. A missing child stops binding with a
 * NullPointerException naming its id, so an instance returned by bind has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the `activity_friends_search` layout.
 */
public final class FriendsSearchBinding {
    /**
     * The same LinearLayout that bind received. bind casts rootView, so the layout's root must be
     * a LinearLayout.
     */
    public final LinearLayout root;

    public final ActionBarBinding actionBar;
    public final EditText searchEdit;
    public final ImageButton searchButton;
    public final TextView emptyText;
    public final RecyclerView friendsList;
    public final FrameLayout searchLayout;

    public FriendsSearchBinding(@NonNull LinearLayout root,
                                @NonNull ActionBarBinding actionBar,
                                @NonNull EditText searchEdit,
                                @NonNull ImageButton searchButton,
                                @NonNull TextView emptyText,
                                @NonNull RecyclerView friendsList,
                                @NonNull FrameLayout searchLayout) {
        this.root = root;
        this.actionBar = actionBar;
        this.searchEdit = searchEdit;
        this.searchButton = searchButton;
        this.emptyText = emptyText;
        this.friendsList = friendsList;
        this.searchLayout = searchLayout;
    }

    /**
     * Returns the root stored at construction.
     */
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Convenience form with no parent and no attachment; the root's layout parameters are left to
     * whoever adds it later.
     */
    @NonNull
    public static FriendsSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since the attach step calls
     * parent.addView.
     */
    @NonNull
    public static FriendsSearchBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false here even when attaching, so the parent is used only for layout
        // parameters and the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_friends_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order below, and the first missing id throws; any views found before it
     * are discarded.
     */
    @NonNull
    public static FriendsSearchBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(rootView, id);
        if (actionBarView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        // The action bar is bound only after its container view has been found, so a missing
        // clActionBar fails above with this class's message rather than inside
        // ActionBarBinding.bind.
        ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
        id = R.id.etSearch;
        EditText searchEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (searchEdit == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imgSearch;
        ImageButton searchButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (searchButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.nodataText;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.rvFriendsSearch;
        RecyclerView friendsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (friendsList == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.search_layout;
        FrameLayout searchLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (searchLayout == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        return new FriendsSearchBinding((LinearLayout) rootView,
                actionBar,
                searchEdit,
                searchButton,
                emptyText,
                friendsList,
                searchLayout
        );
    }

    /**
     * Turns the failing id into its resource name for the exception text. If rootView's resources
     * do not know the id, getResourceName throws Resources.NotFoundException instead.
     */
    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return "Missing required view with ID: ".concat(resourceName);
    }
}
