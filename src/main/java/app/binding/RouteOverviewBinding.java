/*
 * Wraps the route_overview layout, a ConstraintLayout root, as one object of typed child
 * references: two buttons, an action bar binding, a LinearLayout, a ViewPager and a TabLayout.
 * Callers get an instance either from inflate, which inflates the layout and may attach it to a
 * parent, or by passing an existing root to bind. bind checks six IDs in a fixed order and stops
 * at the first absent one. Every field is final and is set only by the constructor, so a binding
 * always refers to the views it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.mhealth.R;

public final class RouteOverviewBinding {
    public final AppCompatButton buttonChallengesRoute;

    public final AppCompatButton buttonFavoriate;

    /**
     * Bound from the view with ID clActionBar through ActionBarBinding.bind; it is named titleBar
     * here where the other bindings say actionBar.
     */
    public final ActionBarBinding titleBar;

    public final LinearLayout layoutSportReady;

    public final ViewPager viewPager;

    public final TabLayout tabLayout;

    public final ConstraintLayout rootView;

    public RouteOverviewBinding(ConstraintLayout rootView, AppCompatButton buttonChallengesRoute, AppCompatButton buttonFavoriate, ActionBarBinding titleBar, LinearLayout layoutSportReady, ViewPager viewPager, TabLayout tabLayout) {
        this.rootView = rootView;
        this.buttonChallengesRoute = buttonChallengesRoute;
        this.buttonFavoriate = buttonFavoriate;
        this.titleBar = titleBar;
        this.layoutSportReady = layoutSportReady;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    /**
     * Resolves button_challenges_route, button_favoriate, clActionBar, layout_sport_ready, pager
     * and tabs_route in that order, each lookup nested inside the previous success. i holds the ID
     * of the current lookup, so on failure it identifies the first view not found.
     */
    public static RouteOverviewBinding bind(View view) {
        int i = R.id.button_challenges_route;
        AppCompatButton appCompatButton1 = ViewBindings.findChildViewById(view, i);
        if (appCompatButton1 != null) {
            i = R.id.button_favoriate;
            AppCompatButton appCompatButton2 = ViewBindings.findChildViewById(view, i);
            if (appCompatButton2 != null) {
                i = R.id.clActionBar;
                View actionBarView = ViewBindings.findChildViewById(view, i);
                if (actionBarView != null) {
                    ActionBarBinding actionBarBinding = ActionBarBinding.bind(actionBarView);
                    i = R.id.layout_sport_ready;
                    LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.pager;
                        ViewPager viewPager = (ViewPager)ViewBindings.findChildViewById(view, i);
                        if (viewPager != null) {
                            i = R.id.tabs_route;
                            TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(view, i);
                            if (tabLayout != null)
                                return new RouteOverviewBinding((ConstraintLayout)view, appCompatButton1, appCompatButton2, actionBarBinding, linearLayout, viewPager, tabLayout);
                        }
                    }
                }
            }
        }
        // For example, if both buttons and clActionBar exist but layout_sport_ready does not, i
        // equals R.id.layout_sport_ready and the message ends in …:id/layout_sport_ready.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RouteOverviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RouteOverviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that bind runs on the detached tree; attaching,
        // when requested, needs a non-null parent.
        View view = inflater.inflate(R.layout.route_overview, parent, false);
        if (attachToParent)
            parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the view that was passed to bind.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
