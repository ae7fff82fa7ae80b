/*
 * Binds the workout_down_tabs layout: a ConstraintLayout root with an action bar, a ViewPager and
 * a TabLayout. inflate builds the tree unattached and passes it to bind, which checks each child
 * ID in order and throws on the first one it cannot find.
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

public final class WorkoutDownTabsBinding {
    public final ActionBarBinding actionBar;

    public final ViewPager pager;

    public final TabLayout tabsWorkoutDown;

    public final ConstraintLayout rootView;

    public WorkoutDownTabsBinding(ConstraintLayout rootView, ActionBarBinding actionBar, ViewPager pager, TabLayout tabsWorkoutDown) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.pager = pager;
        this.tabsWorkoutDown = tabsWorkoutDown;
    }

    /**
     * Searches clActionBar, pager and tabs_workout_down in order; the action bar binding is built
     * before pager is checked. The TabLayout ID differs from the tabs_route ID used by the routes
     * tabs binding.
     */
    public static WorkoutDownTabsBinding bind(View view) {
        int i = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(view, i);
        if (actionBarView != null) {
            ActionBarBinding actionBarBinding = ActionBarBinding.bind(actionBarView);
            i = R.id.pager;
            ViewPager viewPager = (ViewPager)ViewBindings.findChildViewById(view, i);
            if (viewPager != null) {
                i = R.id.tabs_workout_down;
                TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(view, i);
                if (tabLayout != null)
                    return new WorkoutDownTabsBinding((ConstraintLayout)view, actionBarBinding, viewPager, tabLayout);
            }
        }
        // Reached after any null lookup; a layout without tabs_workout_down reports
        // …:id/tabs_workout_down, because i was set to it just before the failed lookup.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static WorkoutDownTabsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WorkoutDownTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets a parent supply layout params without attaching; addView runs only
        // when attachToParent is true, and then parent must be non-null.
        View view = inflater.inflate(R.layout.workout_down_tabs, parent, false);
        if (attachToParent)
            parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the root passed to bind.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
