/*
 * Binds the sports_privacy layout: a confirm button, the shared action bar and a RecyclerView of
 * settings under a LinearLayout root. inflate builds the layout without attaching, adds it to the
 * parent on request, then calls bind. bind resolves button_setting_ok, clActionBar and rvSportSet
 * in that order. It throws NullPointerException naming the first id that is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

public final class SportsPrivacyBinding {
    public final LinearLayout rootView;

    /**
     * Cast to AppCompatButton, so a plain Button or other widget at button_setting_ok fails with
     * ClassCastException.
     */
    public final AppCompatButton settingOkButton;

    public final ActionBarBinding actionBar;

    public final RecyclerView sportSetList;

    /**
     * The parameter order puts the button before the action bar, matching the order in which bind
     * resolves them.
     */
    public SportsPrivacyBinding(LinearLayout rootView,
            AppCompatButton settingOkButton, ActionBarBinding actionBar,
            RecyclerView sportSetList) {
        this.rootView = rootView;
        this.settingOkButton = settingOkButton;
        this.actionBar = actionBar;
        this.sportSetList = sportSetList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SportsPrivacyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with false and attaches manually, so root is the layout root. A null parent
     * with attachToParent true throws NullPointerException.
     */
    public static SportsPrivacyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sports_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SportsPrivacyBinding bind(View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            // The button is checked first, so a layout missing both the button and the action bar
            // reports the button's id.
            id = R.id.button_setting_ok;
            AppCompatButton settingOkButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (settingOkButton == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            // The action bar's children come from the actionBar subtree, not from rootView.
            ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

            id = R.id.rvSportSet;
            RecyclerView sportSetList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (sportSetList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three lookups succeed.
            return new SportsPrivacyBinding((LinearLayout) rootView, settingOkButton,
                    binding_clActionBar, sportSetList);
        }
        // id still holds the failing id, so the message names the first view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
