/*
 * Binds an already inflated sport-plan view into typed references for its content, divider, behind
 * and current rows, SportCircle, four text fields, detail row and name text. The class has no
 * inflate method and no getRoot, so a caller inflates the layout itself and hands its root to
 * bind. bind looks up eleven ids in a fixed order and throws a NullPointerException naming the
 * first one missing. The root must be a LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.model.view.SportCircle;
import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

public final class SportPlanBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Found by the LinearLayoutContent id.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Found by id_layout_plan_divider and kept as a plain View, so its lookup has no cast.
     */
    @NonNull
    public final View layoutPlanDivider;

    @NonNull
    public final LinearLayout behindLayout;

    @NonNull
    public final LinearLayout linearLayoutCurrent;

    /**
     * Cast to the SportCircle class from com.model.view. A view of another class under this id
     * fails with ClassCastException.
     */
    @NonNull
    public final SportCircle sportCircle;

    @NonNull
    public final TextView behindText;

    @NonNull
    public final TextView currentText;

    /**
     * Found by the textView_duration id.
     */
    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView targetText;

    /**
     * Found by the titleLinear id. nameText below comes from titleTextView.
     */
    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final TextView nameText;

    /**
     * Stores each argument as given. The NonNull marks do no run-time checking.
     */
    public SportPlanBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout, @NonNull View layoutPlanDivider,
            @NonNull LinearLayout behindLayout, @NonNull LinearLayout linearLayoutCurrent,
            @NonNull SportCircle sportCircle, @NonNull TextView behindText,
            @NonNull TextView currentText, @NonNull TextView dateText,
            @NonNull TextView targetText, @NonNull LinearLayout detailLayout,
            @NonNull TextView nameText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.layoutPlanDivider = layoutPlanDivider;
        this.behindLayout = behindLayout;
        this.linearLayoutCurrent = linearLayoutCurrent;
        this.sportCircle = sportCircle;
        this.behindText = behindText;
        this.currentText = currentText;
        this.dateText = dateText;
        this.targetText = targetText;
        this.detailLayout = detailLayout;
        this.nameText = nameText;
    }

    @NonNull
    public static SportPlanBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Every break leaves id on the view that was not found, and since the block ends in a
        // return, only a break reaches the throw. Example: with textview_target absent, the eight
        // earlier lookups succeed and the message names textview_target.
        missingId: {
            id = R.id.LinearLayoutContent;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.id_layout_plan_divider;
            View layoutPlanDivider = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlanDivider == null) {
                break missingId;
            }

            id = R.id.linearLayout_behind;
            LinearLayout behindLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (behindLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout_current;
            LinearLayout linearLayoutCurrent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCurrent == null) {
                break missingId;
            }

            id = R.id.sportCircle;
            SportCircle sportCircle = (SportCircle) ViewBindings.findChildViewById(rootView, id);
            if (sportCircle == null) {
                break missingId;
            }

            id = R.id.textView_behind;
            TextView behindText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (behindText == null) {
                break missingId;
            }

            id = R.id.textView_current;
            TextView currentText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentText == null) {
                break missingId;
            }

            id = R.id.textView_duration;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.textview_target;
            TextView targetText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (targetText == null) {
                break missingId;
            }

            id = R.id.titleLinear;
            LinearLayout detailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed. The root is cast to LinearLayout here,
            // which throws ClassCastException for any other root type.
            return new SportPlanBinding((LinearLayout) rootView, contentLayout,
                    layoutPlanDivider, behindLayout, linearLayoutCurrent, sportCircle,
                    behindText, currentText, dateText, targetText, detailLayout,
                    nameText);
        }
        // Converts the numeric id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
