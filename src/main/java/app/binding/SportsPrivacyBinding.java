package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

/**
 * Typed references to the views of sports_privacy. bind leaves no field null.
 */
public final class SportsPrivacyBinding {
    public final LinearLayout rootView;

    public final AppCompatButton buttonSettingOk;

    public final ActionBarBinding clActionBar;

    public final RecyclerView rvSportSet;

    public SportsPrivacyBinding(LinearLayout rootView,
            AppCompatButton buttonSettingOk, ActionBarBinding clActionBar,
            RecyclerView rvSportSet) {
        this.rootView = rootView;
        this.buttonSettingOk = buttonSettingOk;
        this.clActionBar = clActionBar;
        this.rvSportSet = rvSportSet;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not resolved, so the receiving container
     * decides its size.
     */
    public static SportsPrivacyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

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
            // The button is checked before the action bar, so when both are absent the button's id
            // is the one reported.
            id = R.id.button_setting_ok;
            AppCompatButton buttonSettingOk = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonSettingOk == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            if (clActionBar == null) {
                break missingId;
            }
            // The action bar's children come from the clActionBar subtree, not from rootView.
            ActionBarBinding binding_clActionBar = ActionBarBinding.bind(clActionBar);

            id = R.id.rvSportSet;
            RecyclerView rvSportSet = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvSportSet == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException after every
            // lookup has passed.
            return new SportsPrivacyBinding((LinearLayout) rootView, buttonSettingOk,
                    binding_clActionBar, rvSportSet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
