/*
 * Binds the sport_type_listview layout: the shared action bar above a RecyclerView of sport types,
 * under a LinearLayout root. inflate builds the layout without attaching, adds it to the parent on
 * request, then calls bind. bind resolves clActionBar and then rvSportType, and throws
 * NullPointerException naming the first one that is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

public final class SportTypeListviewBinding {
    public final LinearLayout rootView;

    public final ActionBarBinding actionBar;

    /**
     * Bound from the rvSportType id; this binding holds the list but sets no adapter or layout
     * manager.
     */
    public final RecyclerView sportTypeList;

    public SportTypeListviewBinding(LinearLayout rootView,
            ActionBarBinding actionBar, RecyclerView sportTypeList) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.sportTypeList = sportTypeList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so nothing is attached and no parent layout params are applied.
     */
    public static SportTypeListviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with false keeps root as the layout root; a null parent with attachToParent true
     * throws at addView.
     */
    public static SportTypeListviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sport_type_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SportTypeListviewBinding bind(View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            // The action bar's children come from the actionBar subtree, not from rootView.
            ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

            id = R.id.rvSportType;
            RecyclerView sportTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (sportTypeList == null) {
                break missingId;
            }

            // Reached only after both lookups succeed; the root is cast to LinearLayout here.
            return new SportTypeListviewBinding((LinearLayout) rootView, binding_clActionBar,
                    sportTypeList);
        }
        // The message names whichever of the two ids was assigned last before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
