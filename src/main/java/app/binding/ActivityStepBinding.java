/*
 * Holds typed references to the views of the activity_step layout so callers can use them without
 * their own id lookups. The inflate overloads build the layout and hand its root to bind. bind
 * looks up each required child by id in a fixed order, casts it to its widget type and passes all
 * of them to the constructor. The nested action bar is wrapped in its own ActionBarBinding, built
 * from that view's subtree. If any required child is absent, bind throws instead of returning a
 * partly filled binding, so a returned instance has every field set.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

/**
 * Fields are final and set once by the constructor, so a binding keeps pointing at the same views
 * for its whole life, even if the hierarchy later changes.
 */
public final class ActivityStepBinding {
    /**
     * bind casts the inflated root to LinearLayout, so a layout whose root is another type fails
     * with ClassCastException, and only once every child lookup has succeeded.
     */
    public final LinearLayout rootView;

    /**
     * Wraps the clActionBar subtree, whose own children ActionBarBinding.bind resolves and checks.
     */
    public final ActionBarBinding actionBar;

    public final ImageView ivBefore;

    public final ImageView ivRear;

    public final LinearLayout lineLayout;

    public final LinearLayout llX;

    public final RecyclerView stepList;

    public final TextView tvNum;

    public final TextView tvRange;

    /**
     * tvWeek1 to tvWeek7 each come from the resource id of the same name, looked up in numeric
     * order.
     */
    public final TextView tvWeek1;

    public final TextView tvWeek2;

    public final TextView tvWeek3;

    public final TextView tvWeek4;

    public final TextView tvWeek5;

    public final TextView tvWeek6;

    public final TextView tvWeek7;

    public final View view1;

    /**
     * viewBarChart1 to viewBarChart7 each come from the matching numbered id and are cast to
     * ProgressBar, so a view of another type at that id fails with ClassCastException.
     */
    public final ProgressBar viewBarChart1;

    public final ProgressBar viewBarChart2;

    public final ProgressBar viewBarChart3;

    public final ProgressBar viewBarChart4;

    public final ProgressBar viewBarChart5;

    public final ProgressBar viewBarChart6;

    public final ProgressBar viewBarChart7;

    /**
     * Stores its arguments without checking them; the null checks happen only in bind, so calling
     * this directly can produce a binding with null fields.
     */
    public ActivityStepBinding(LinearLayout rootView, ActionBarBinding actionBar,
            ImageView ivBefore, ImageView ivRear, LinearLayout lineLayout,
            LinearLayout llX, RecyclerView stepList, TextView tvNum,
            TextView tvRange, TextView tvWeek1, TextView tvWeek2,
            TextView tvWeek3, TextView tvWeek4, TextView tvWeek5,
            TextView tvWeek6, TextView tvWeek7, View view1,
            ProgressBar viewBarChart1, ProgressBar viewBarChart2,
            ProgressBar viewBarChart3, ProgressBar viewBarChart4,
            ProgressBar viewBarChart5, ProgressBar viewBarChart6,
            ProgressBar viewBarChart7) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.ivBefore = ivBefore;
        this.ivRear = ivRear;
        this.lineLayout = lineLayout;
        this.llX = llX;
        this.stepList = stepList;
        this.tvNum = tvNum;
        this.tvRange = tvRange;
        this.tvWeek1 = tvWeek1;
        this.tvWeek2 = tvWeek2;
        this.tvWeek3 = tvWeek3;
        this.tvWeek4 = tvWeek4;
        this.tvWeek5 = tvWeek5;
        this.tvWeek6 = tvWeek6;
        this.tvWeek7 = tvWeek7;
        this.view1 = view1;
        this.viewBarChart1 = viewBarChart1;
        this.viewBarChart2 = viewBarChart2;
        this.viewBarChart3 = viewBarChart3;
        this.viewBarChart4 = viewBarChart4;
        this.viewBarChart5 = viewBarChart5;
        this.viewBarChart6 = viewBarChart6;
        this.viewBarChart7 = viewBarChart7;
    }

    /**
     * Returns the same root view given to the constructor, which is the view a host would set as
     * its content.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent
     * during inflation.
     */
    public static ActivityStepBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to the inflater and attaches by hand afterward. LayoutInflater returns
     * the parent when asked to attach, but this way root stays the layout's own root for bind. A
     * null parent with attachToParent true throws NullPointerException at addView.
     */
    public static ActivityStepBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in a fixed order, and each search covers only the subtree under rootView.
     * When several views are missing, only the first in this order is reported, because the
     * labeled block is left at that point.
     */
    public static ActivityStepBinding bind(View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        // Each break jumps past the return to the throw below, with id still holding the id that
        // was just searched for.
        missingId: {
            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            if (clActionBar == null) {
                break missingId;
            }
            // ActionBarBinding.bind may itself throw for children missing inside the action bar,
            // before any later id here is checked.
            ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

            id = R.id.iv_before;
            ImageView ivBefore = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBefore == null) {
                break missingId;
            }

            id = R.id.iv_rear;
            ImageView ivRear = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRear == null) {
                break missingId;
            }

            id = R.id.llLine;
            LinearLayout lineLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lineLayout == null) {
                break missingId;
            }

            id = R.id.ll_x;
            LinearLayout llX = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llX == null) {
                break missingId;
            }

            id = R.id.rl_step_list;
            RecyclerView stepList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (stepList == null) {
                break missingId;
            }

            id = R.id.tvNum;
            TextView tvNum = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.tv_range;
            TextView tvRange = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRange == null) {
                break missingId;
            }

            id = R.id.tvWeek1;
            TextView tvWeek1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek1 == null) {
                break missingId;
            }

            id = R.id.tvWeek2;
            TextView tvWeek2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek2 == null) {
                break missingId;
            }

            id = R.id.tvWeek3;
            TextView tvWeek3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek3 == null) {
                break missingId;
            }

            id = R.id.tvWeek4;
            TextView tvWeek4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek4 == null) {
                break missingId;
            }

            id = R.id.tvWeek5;
            TextView tvWeek5 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek5 == null) {
                break missingId;
            }

            id = R.id.tvWeek6;
            TextView tvWeek6 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek6 == null) {
                break missingId;
            }

            id = R.id.tvWeek7;
            TextView tvWeek7 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWeek7 == null) {
                break missingId;
            }

            id = R.id.view1;
            // view1 is kept as a plain View, so no cast is done and any widget type at that id is
            // accepted.
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.viewBarChart1;
            ProgressBar viewBarChart1 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewBarChart1 == null) {
                break missingId;
            }

            id = R.id.viewBarChart2;
            ProgressBar viewBarChart2 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewBarChart2 == null) {
                break missingId;
            }

            id = R.id.viewBarChart3;
            ProgressBar viewBarChart3 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewBarChart3 == null) {
                break missingId;
            }

            id = R.id.viewBarChart4;
            ProgressBar viewBarChart4 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewBarChart4 == null) {
                break missingId;
            }

            id = R.id.viewBarChart5;
            ProgressBar viewBarChart5 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewBarChart5 == null) {
                break missingId;
            }

            id = R.id.viewBarChart6;
            ProgressBar viewBarChart6 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewBarChart6 == null) {
                break missingId;
            }

            id = R.id.viewBarChart7;
            ProgressBar viewBarChart7 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewBarChart7 == null) {
                break missingId;
            }

            // Reached only when all 23 child lookups are non-null; the root is cast to
            // LinearLayout only at this point.
            return new ActivityStepBinding((LinearLayout) rootView, actionBar, ivBefore, ivRear,
                    lineLayout, llX, stepList, tvNum, tvRange, tvWeek1, tvWeek2, tvWeek3, tvWeek4,
                    tvWeek5, tvWeek6, tvWeek7, view1, viewBarChart1, viewBarChart2, viewBarChart3,
                    viewBarChart4, viewBarChart5, viewBarChart6, viewBarChart7);
        }
        // id is the last id assigned before the break, which is the missing one. getResourceName
        // turns it into the package:type/entry form, and it throws Resources.NotFoundException if
        // the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
