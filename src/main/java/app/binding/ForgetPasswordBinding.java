package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code forget_password} layout.
 */
public final class ForgetPasswordBinding {
    public final AppCompatButton sendButton;
    public final ActionBarBinding actionBar;
    public final EditText editUser;

    /**
     * This is the inflated view itself, which bind casts to LinearLayout.
     */
    public final LinearLayout rootView;

    public ForgetPasswordBinding(
            LinearLayout rootView,
            AppCompatButton sendButton,
            ActionBarBinding actionBar,
            EditText editUser) {
        this.rootView = rootView;
        this.sendButton = sendButton;
        this.actionBar = actionBar;
        this.editUser = editUser;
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
    public static ForgetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param parent the parent used for layout params, and attached to if {@code attachToParent} is true
     * @param attachToParent true to attach the inflated hierarchy to the parent
     */
    public static ForgetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand, so bind gets the layout's own root rather
        // than the parent. A null parent with attachToParent set throws NullPointerException.
        final View view = inflater.inflate(R.layout.forget_password, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Creates a new {@link ForgetPasswordBinding} instance for the given {@link View}
     * hierarchy.
     *
     * @throws NullPointerException if a required child view is missing
     */
    public static ForgetPasswordBinding bind(View view) {
        // Holds the id of the view being looked up, so the error message can name it. Keep it in
        // step with each lookup.
        int id;
        id = R.id.btn_send;
        AppCompatButton sendButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_send);
        if (sendButton == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.clActionBar;
        // Found as a plain View and handed to ActionBarBinding.bind. That call throws for any
        // missing action bar child, and fails unless this view is an AppBarLayout.
        View tempView0 = ViewBindings.findChildViewById(view, R.id.clActionBar);
        if (null == tempView0) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(tempView0);
        id = R.id.edit_user;
        EditText editUser = (EditText) ViewBindings.findChildViewById(view, R.id.edit_user);
        if (editUser == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // A root of another type throws ClassCastException.
        return new ForgetPasswordBinding(
                (LinearLayout) view,
                sendButton,
                actionBar,
                editUser
        );
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
