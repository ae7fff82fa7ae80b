package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code view_challenge_group_choose} layout.
 */
public final class ViewChallengeGroupChooseBinding {
    public final ActionBarBinding actionBar;
    public final EditText searchEdit;
    public final ListView listView;

    public final LinearLayout rootView;

    public ViewChallengeGroupChooseBinding(
            LinearLayout rootView,
            ActionBarBinding actionBar,
            EditText searchEdit,
            ListView listView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.searchEdit = searchEdit;
        this.listView = listView;
    }

    /**
     * Returns the root view of the XML layout file for which this class is generated.
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates the layout without a parent and binds its views.
     */
    public static ViewChallengeGroupChooseBinding inflate(LayoutInflater inflater) {
        // There is no parent, so the root's layout params in the XML are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param parent the parent used for layout params, and attached to if {@code attachToParent} is true
     * @param attachToParent true to attach the inflated hierarchy to the parent
     */
    public static ViewChallengeGroupChooseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand, so bind gets the layout's own root rather
        // than the parent. A null parent with attachToParent set throws NullPointerException.
        final View view = inflater.inflate(R.layout.view_challenge_group_choose, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Creates a new {@link ViewChallengeGroupChooseBinding} instance for the given {@link View}
     * hierarchy.
     *
     * @throws NullPointerException if a required child view is missing
     */
    public static ViewChallengeGroupChooseBinding bind(View view) {
        // The action bar is bound first, so any failure inside it is reported before a missing
        // search field or list is.
        int id;
        id = R.id.clActionBar;
        // Found as a plain View and handed to ActionBarBinding.bind, which requires an
        // AppBarLayout root and all of its children.
        View tempView0 = ViewBindings.findChildViewById(view, R.id.clActionBar);
        if (null == tempView0) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(tempView0);
        id = R.id.et_search;
        EditText searchEdit = (EditText) ViewBindings.findChildViewById(view, R.id.et_search);
        if (searchEdit == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.group_listview;
        ListView listView = (ListView) ViewBindings.findChildViewById(view, R.id.group_listview);
        if (listView == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // A root of another type throws ClassCastException.
        return new ViewChallengeGroupChooseBinding(
                (LinearLayout) view,
                actionBar,
                searchEdit,
                listView
        );
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
