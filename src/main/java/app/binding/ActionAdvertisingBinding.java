package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.model.view.SportsBank.LittleCircleForImageView;
import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code action_advertising} layout.
 */
public final class ActionAdvertisingBinding {
    public final RelativeLayout relativeLayout;
    public final ActionBarBinding actionBar;
    /**
     * The cast in bind requires this exact view class or a subclass of it.
     */
    public final LittleCircleForImageView circleImageView;
    public final ViewPager viewPager;

    /**
     * This is the inflated view itself, which bind casts to LinearLayout.
     */
    public final LinearLayout rootView;

    public ActionAdvertisingBinding(
            LinearLayout rootView,
            RelativeLayout relativeLayout,
            ActionBarBinding actionBar,
            LittleCircleForImageView circleImageView,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.relativeLayout = relativeLayout;
        this.actionBar = actionBar;
        this.circleImageView = circleImageView;
        this.viewPager = viewPager;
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
    public static ActionAdvertisingBinding inflate(LayoutInflater inflater) {
        // There is no parent, so the root's layout params in the XML are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds its views.
     *
     * @param parent the parent used for layout params, and attached to if {@code attachToParent} is true
     * @param attachToParent true to attach the inflated hierarchy to the parent
     */
    public static ActionAdvertisingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand, so bind gets the layout's own root rather
        // than the parent. A null parent with attachToParent set throws NullPointerException.
        final View view = inflater.inflate(R.layout.action_advertising, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Creates a new {@link ActionAdvertisingBinding} instance for the given {@link View}
     * hierarchy.
     *
     * @throws NullPointerException if a required child view is missing
     */
    public static ActionAdvertisingBinding bind(View view) {
        // Children are checked in order, and the first missing one throws a NullPointerException
        // naming its resource.
        int id;
        id = R.id.RelativeLayout01;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.RelativeLayout01);
        if (relativeLayout == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.clActionBar;
        // Any failure in ActionBarBinding.bind, including a clActionBar that is not an
        // AppBarLayout, surfaces from this call before the remaining children are checked.
        View tempView0 = ViewBindings.findChildViewById(view, R.id.clActionBar);
        if (null == tempView0) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(tempView0);
        id = R.id.littleCircleForImageView2;
        LittleCircleForImageView circleImageView = (LittleCircleForImageView) ViewBindings.findChildViewById(view, R.id.littleCircleForImageView2);
        if (circleImageView == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        id = R.id.view_pager;
        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, R.id.view_pager);
        if (viewPager == null) {
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }
        // A root of another type throws ClassCastException.
        return new ActionAdvertisingBinding(
                (LinearLayout) view,
                relativeLayout,
                actionBar,
                circleImageView,
                viewPager
        );
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
