/*
 * Binds the routes_fragment_tabs layout: a ConstraintLayout root holding an action bar, a
 * ViewPager and a TabLayout. inflate produces the view tree unattached and passes it to bind,
 * which finds each child by ID in a fixed order and throws instead of returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.mhealth.R;

public final class RoutesFragmentTabsBinding {
    public final ActionBarBinding actionBar;

    public final ViewPager pager;

    public final TabLayout tabsRoute;

    public final ConstraintLayout rootView;

    public RoutesFragmentTabsBinding(ConstraintLayout rootView, ActionBarBinding actionBar, ViewPager pager, TabLayout tabsRoute) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.pager = pager;
        this.tabsRoute = tabsRoute;
    }

    /**
     * Looks up clActionBar, pager and tabs_route in sequence; i tracks the ID being searched, so
     * the exception names the first one not found. The action bar binding is created before pager
     * is checked.
     */
    public static RoutesFragmentTabsBinding bind(View view) {
        int i = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(view, i);
        if (actionBarView != null) {
            ActionBarBinding actionBarBinding = ActionBarBinding.bind(actionBarView);
            i = R.id.pager;
            ViewPager viewPager = (ViewPager)ViewBindings.findChildViewById(view, i);
            if (viewPager != null) {
                i = R.id.tabs_route;
                TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(view, i);
                if (tabLayout != null)
                    return new RoutesFragmentTabsBinding((ConstraintLayout)view, actionBarBinding, viewPager, tabLayout);
            }
        }
        // For example, a layout with an action bar and pager but no tabs_route reports
        // …:id/tabs_route.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RoutesFragmentTabsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RoutesFragmentTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with false so that a non-null parent only supplies layout params; the explicit
        // addView below runs only when attachToParent is true and then needs parent to be
        // non-null.
        View view = inflater.inflate(R.layout.routes_fragment_tabs, parent, false);
        if (attachToParent)
            parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the root passed to bind, already cast to ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
