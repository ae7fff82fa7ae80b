package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.model.view.SportCircle;
import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of one sport plan view. Only bind is offered, so the caller
 * inflates first, and the root must be a LinearLayout.
 */
public final class SportPlanBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearLayoutContent;

    @NonNull
    public final View layoutPlanDivider;

    @NonNull
    public final LinearLayout linearLayoutBehind;

    @NonNull
    public final LinearLayout linearLayoutCurrent;

    @NonNull
    public final SportCircle sportCircle;

    @NonNull
    public final TextView textViewBehind;

    @NonNull
    public final TextView textViewCurrent;

    @NonNull
    public final TextView textViewDuration;

    @NonNull
    public final TextView textviewTarget;

    @NonNull
    public final LinearLayout titleLinear;

    @NonNull
    public final TextView titleTextView;

    public SportPlanBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout linearLayoutContent, @NonNull View layoutPlanDivider,
            @NonNull LinearLayout linearLayoutBehind, @NonNull LinearLayout linearLayoutCurrent,
            @NonNull SportCircle sportCircle, @NonNull TextView textViewBehind,
            @NonNull TextView textViewCurrent, @NonNull TextView textViewDuration,
            @NonNull TextView textviewTarget, @NonNull LinearLayout titleLinear,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.linearLayoutContent = linearLayoutContent;
        this.layoutPlanDivider = layoutPlanDivider;
        this.linearLayoutBehind = linearLayoutBehind;
        this.linearLayoutCurrent = linearLayoutCurrent;
        this.sportCircle = sportCircle;
        this.textViewBehind = textViewBehind;
        this.textViewCurrent = textViewCurrent;
        this.textViewDuration = textViewDuration;
        this.textviewTarget = textviewTarget;
        this.titleLinear = titleLinear;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public static SportPlanBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each lookup sets id first, and a break jumps to the throw. The message therefore names
        // the first view that is absent, and later views are never searched.
        missingId: {
            id = R.id.LinearLayoutContent;
            LinearLayout linearLayoutContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutContent == null) {
                break missingId;
            }

            id = R.id.id_layout_plan_divider;
            // There is no cast here, so the divider may be any View subclass. Every other lookup
            // throws ClassCastException if its view changes class in the layout.
            View layoutPlanDivider = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlanDivider == null) {
                break missingId;
            }

            id = R.id.linearLayout_behind;
            LinearLayout linearLayoutBehind = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutBehind == null) {
                break missingId;
            }

            id = R.id.linearLayout_current;
            LinearLayout linearLayoutCurrent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCurrent == null) {
                break missingId;
            }

            id = R.id.sportCircle;
            // The view under this id must be a SportCircle or a subclass of it.
            SportCircle sportCircle = (SportCircle) ViewBindings.findChildViewById(rootView, id);
            if (sportCircle == null) {
                break missingId;
            }

            id = R.id.textView_behind;
            TextView textViewBehind = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewBehind == null) {
                break missingId;
            }

            id = R.id.textView_current;
            TextView textViewCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewCurrent == null) {
                break missingId;
            }

            id = R.id.textView_duration;
            TextView textViewDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewDuration == null) {
                break missingId;
            }

            id = R.id.textview_target;
            TextView textviewTarget = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textviewTarget == null) {
                break missingId;
            }

            id = R.id.titleLinear;
            LinearLayout titleLinear = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleLinear == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Five of these arguments are LinearLayouts and five are TextViews, so swapping two of
            // the same type compiles but binds the wrong view. Keep them in the constructor's
            // order.
            return new SportPlanBinding((LinearLayout) rootView, linearLayoutContent,
                    layoutPlanDivider, linearLayoutBehind, linearLayoutCurrent, sportCircle,
                    textViewBehind, textViewCurrent, textViewDuration, textviewTarget, titleLinear,
                    titleTextView);
        }
        // getResourceName gives the form package:id/entry, which makes the missing view readable
        // in the crash message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
