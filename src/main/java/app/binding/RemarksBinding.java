/*
 * Inflates the remarks layout, or binds a given root, into references to its cancel and OK
 * buttons, action bar and content text field. bind looks up button_cancel, button_ok, clActionBar
 * and editText_Content in that order, turning the action bar view into a nested ActionBarBinding.
 * The first absent id ends in a NullPointerException naming it. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of the remarks layout. actionBar is the nested
 * ActionBarBinding, and every field is non-null after bind.
 */
public final class RemarksBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final AppCompatButton okButton;

    @NonNull
    public final ActionBarBinding actionBar;

    /**
     * Found by the editText_Content id.
     */
    @NonNull
    public final EditText contentEdit;

    public RemarksBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton okButton,
            @NonNull ActionBarBinding actionBar, @NonNull EditText contentEdit) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.actionBar = actionBar;
        this.contentEdit = contentEdit;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RemarksBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, which keeps the three-argument form from calling
        // addView on null.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RemarksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params during inflation, but attaching is done by the addView
        // below. attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.remarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RemarksBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A break, or the skipped branch when clActionBar is absent, reaches the throw with id on
        // the view that could not be found.
        missingId: {
            id = R.id.button_cancel;
            AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.button_ok;
            AppCompatButton okButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar != null) {
                // Made before editText_Content is sought, so it is built even if that lookup then
                // fails.
                ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);
                id = R.id.editText_Content;
                EditText contentEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (contentEdit == null) {
                    break missingId;
                }

                return new RemarksBinding((LinearLayout) rootView, cancelButton, okButton,
                        binding_clActionBar, contentEdit);
            }
        }
        // Turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
