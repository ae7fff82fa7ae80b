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
 * Holds typed references to the views of the remarks layout. clActionBar is the nested
 * ActionBarBinding, and every field is non-null after bind.
 */
public final class RemarksBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatButton buttonCancel;

    @NonNull
    public final AppCompatButton buttonOk;

    @NonNull
    public final ActionBarBinding clActionBar;

    @NonNull
    public final EditText editTextContent;

    public RemarksBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonOk,
            @NonNull ActionBarBinding clActionBar, @NonNull EditText editTextContent) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonOk = buttonOk;
        this.clActionBar = clActionBar;
        this.editTextContent = editTextContent;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RemarksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RemarksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false returns the layout root while still applying the parent's layout params. A
        // true attachToParent with a null parent throws at addView.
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
        // Lookup order is cancel button, ok button, action bar, then the edit text. The first one
        // that is absent is the one named in the exception.
        missingId: {
            id = R.id.button_cancel;
            AppCompatButton buttonCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.button_ok;
            AppCompatButton buttonOk = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            // An absent action bar skips this branch with id still at clActionBar, so the thrown
            // message names it.
            if (clActionBar != null) {
                ActionBarBinding binding_clActionBar = ActionBarBinding.bind(clActionBar);
                id = R.id.editText_Content;
                EditText editTextContent = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (editTextContent == null) {
                    break missingId;
                }

                // The root must be a LinearLayout for this cast to succeed.
                return new RemarksBinding((LinearLayout) rootView, buttonCancel, buttonOk,
                        binding_clActionBar, editTextContent);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
