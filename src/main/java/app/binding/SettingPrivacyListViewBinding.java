package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvinix.mhealth.R;

/**
 * View binding for the <code>setting_privacy_listview</code> layout: a
 * {@link LinearLayout} root with the embedded action bar ({@code clActionBar})
 * and a {@link ListView} ({@code listview_privacy}).
 */
public final class SettingPrivacyListViewBinding {

    /** Root view of the layout. */
    public final LinearLayout root;

    /** Binding of the embedded {@code clActionBar}. */
    public final ActionBarBinding actionBar;

    /** Bound from the view with id {@code listview_privacy}. */
    public final ListView listView;

    /**
     * Stored without null checks; bind only passes checked views.
     */
    public SettingPrivacyListViewBinding(LinearLayout root,
                                         ActionBarBinding actionBar,
                                         ListView listView) {
        this.root      = root;
        this.actionBar = actionBar;
        this.listView  = listView;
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
    public static SettingPrivacyListViewBinding bind(View rootView) {
        // Bind the embedded clActionBar.
        View __actionBarView = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
        // clActionBar is checked first; if it is missing, binding stops before listview_privacy is
        // looked up, so only clActionBar is reported.
        if (__actionBarView == null) {
            return throwMissingField(rootView, R.id.clActionBar);
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(__actionBarView);

        // Bind the ListView (id listview_privacy).
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, R.id.listview_privacy);
        if (listView == null) {
            return throwMissingField(rootView, R.id.listview_privacy);
        }

        // Cast rootView to LinearLayout for the root getter.
        LinearLayout castRoot = (LinearLayout) rootView;

        // The LinearLayout cast above throws ClassCastException for another root type, and only
        // after both children were found.
        return new SettingPrivacyListViewBinding(castRoot, actionBar, listView);
    }

    /** Throws for a required view that is missing from the layout. */
    private static SettingPrivacyListViewBinding throwMissingField(View rootView, int missingId) {
        // getResourceName throws Resources.NotFoundException for an id it cannot name, so that
        // exception would surface instead.
        String errorDetail = rootView.getResources().getResourceName(missingId);
        // The method never returns normally; its return type only lets bind write "return
        // throwMissingField(...)".
        throw new NullPointerException("Missing required view with ID: ".concat(errorDetail));
    }

    /** Inflates the layout without attaching it to a parent. */
    public static SettingPrivacyListViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally adds it to {@code parent}, and binds it. */
    public static SettingPrivacyListViewBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToParent is passed as false so bind sees this layout's root, not parent; a null
        // parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.setting_privacy_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
