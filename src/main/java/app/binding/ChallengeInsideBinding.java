/*
 * Inflates activity_challenge_inside, or binds a given root, and exposes its action bar, pager and
 * tab strip. The action bar view is wrapped in its own ActionBarBinding through that class's bind,
 * while pager and tabs are plain lookups. A missing view ends in a NullPointerException naming its
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

public final class ChallengeInsideBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the nested binding built from the clActionBar view, not that view itself.
     */
    @NonNull
    public final ActionBarBinding actionBar;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final TabLayout tabs;

    public ChallengeInsideBinding(@NonNull ConstraintLayout rootView,
            @NonNull ActionBarBinding actionBar, @NonNull ViewPager pager,
            @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.pager = pager;
        this.tabs = tabs;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeInsideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChallengeInsideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent so layout params can come from it, but attaches only afterwards
        // through addView. With attachToParent true, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.activity_challenge_inside, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengeInsideBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // If clActionBar is absent, the if body is skipped and the block ends normally. Control
        // then reaches the throw with id still set to clActionBar.
        missingId: {
            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar != null) {
                // The nested binding is made before pager and tabs are looked up, so it is created
                // even when one of them then turns out to be missing.
                ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);
                id = R.id.pager_challenge_inside;
                ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
                if (pager == null) {
                    break missingId;
                }

                id = R.id.tabs_challenge_inside;
                TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                if (tabs == null) {
                    break missingId;
                }

                return new ChallengeInsideBinding((ConstraintLayout) rootView, binding_actionBar,
                        pager, tabs);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
