package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvinix.mhealth.R;

/**
 * View binding for the <code>setting_list_view</code> layout: a
 * {@link LinearLayout} root with the embedded action bar ({@code clActionBar})
 * and a {@link ListView} ({@code listview}).
 */
public final class SettingListViewBinding {

    /** Root view of the layout. */
    public final LinearLayout root;

    /** Binding of the embedded {@code clActionBar}. */
    public final ActionBarBinding header;

    /** Bound from the view with id {@code listview}. */
    public final ListView listView;

    /**
     * Stored without null checks; bind only passes views it has checked.
     */
    public SettingListViewBinding(LinearLayout root,
                                  ActionBarBinding header,
                                  ListView listView) {
        this.root      = root;
        this.header = header;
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
    public static SettingListViewBinding bind(View rootView) {
        // Bind the embedded clActionBar.
        View __actionBarView = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
        // clActionBar is checked and bound first; if listview is then missing, that binding is
        // dropped along with the exception.
        if (__actionBarView == null) {
            return throwMissingField(rootView, R.id.clActionBar);
        }
        ActionBarBinding header = ActionBarBinding.bind(__actionBarView);

        // Bind the ListView (id listview).
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, R.id.listview);
        if (listView == null) {
            return throwMissingField(rootView, R.id.listview);
        }

        // Cast rootView to LinearLayout for the root getter.
        LinearLayout castRoot = (LinearLayout) rootView;

        // The LinearLayout cast above throws ClassCastException for another root type, but only
        // after both children were found.
        return new SettingListViewBinding(castRoot, header, listView);
    }

    /** Throws for a required view that is missing from the layout. */
    private static SettingListViewBinding throwMissingField(View rootView, int missingId) {
        // getResourceName throws Resources.NotFoundException for an id it cannot name, which then
        // replaces the NullPointerException.
        String errorDetail = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(errorDetail));
    }

    /** Inflates the layout without attaching it to a parent. */
    public static SettingListViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally adds it to {@code parent}, and binds it. */
    public static SettingListViewBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToParent is passed as false so bind sees this layout's root rather than parent;
        // addView then attaches it, and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.setting_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
