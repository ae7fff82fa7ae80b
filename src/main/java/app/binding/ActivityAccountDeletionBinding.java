package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code activity_account_deletion} layout.
 */
public final class ActivityAccountDeletionBinding {
    public final Button deleteButton;
    public final Button thinkButton;
    public final ActionBarBinding actionBar;

    public final LinearLayout rootView;

    public ActivityAccountDeletionBinding(
            LinearLayout rootView,
            Button deleteButton,
            Button thinkButton,
            ActionBarBinding actionBar) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.thinkButton = thinkButton;
        this.actionBar = actionBar;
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
    public static ActivityAccountDeletionBinding inflate(LayoutInflater inflater) {
        // There is no parent, so the root's layout params in the XML are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param parent the parent used for layout params, and attached to if {@code attachToParent} is true
     * @param attachToParent true to attach the inflated hierarchy to the parent
     */
    public static ActivityAccountDeletionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand, so bind gets the layout's own root rather
        // than the parent. A null parent with attachToParent set throws NullPointerException.
        final View view = inflater.inflate(R.layout.activity_account_deletion, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Creates a new {@link ActivityAccountDeletionBinding} instance for the given {@link View}
     * hierarchy.
     *
     * @throws NullPointerException if a required child view is missing
     */
    public static ActivityAccountDeletionBinding bind(View view) {
        // The two buttons are checked before the action bar. A missing button is reported first,
        // and the action bar is bound only after both are found.
        int id;
        id = R.id.button_go_delete;
        Button deleteButton = (Button) ViewBindings.findChildViewById(view, R.id.button_go_delete);
        if (deleteButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.button_think;
        Button thinkButton = (Button) ViewBindings.findChildViewById(view, R.id.button_think);
        if (thinkButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.clActionBar;
        View tempView0 = ViewBindings.findChildViewById(view, R.id.clActionBar);
        if (null == tempView0) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // Requires clActionBar to be an AppBarLayout with every child that ActionBarBinding looks
        // up.
        ActionBarBinding actionBar = ActionBarBinding.bind(tempView0);
        // A root that is not a LinearLayout throws ClassCastException.
        return new ActivityAccountDeletionBinding(
                (LinearLayout) view,
                deleteButton,
                thinkButton,
                actionBar
        );
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
