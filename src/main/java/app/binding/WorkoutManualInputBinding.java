/*
 * Binds the workout_manual_input layout to twenty-six typed fields plus its LinearLayout root.
 * inflate creates the tree and hands it to bind; bind can also be called on a tree built
 * elsewhere. bind looks up each required child by a fixed id in the order written, turns the child
 * under R.id.clActionBar into a nested ActionBarBinding, and stops with a NullPointerException
 * naming the first id it cannot find. The constructor runs only after every lookup succeeds, and
 * its arguments follow the same order as the lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the `workout_manual_input` layout.
 */
public final class WorkoutManualInputBinding {
    /**
     * The root view given to bind. Its cast to LinearLayout means the layout's root element must
     * stay a LinearLayout.
     */
    public final LinearLayout root;

    /**
     * buttonCancel and buttonOk come from R.id.button_cancel and R.id.button_ok. WorkoutTagBinding
     * uses the same ids in its own layout, but each binding searches only under the rootView it is
     * given.
     */
    public final AppCompatButton buttonCancel;
    public final AppCompatButton buttonOk;
    /**
     * A nested binding built from the view under R.id.clActionBar, not the view itself.
     */
    public final ActionBarBinding actionBar;
    public final EditText editDescription;
    /**
     * Taken from R.id.imageView_icon, so the field name and id differ. Renaming either side
     * requires updating the lookup in bind.
     */
    public final ImageView imageViewSportType;
    /**
     * The seven layout fields from layoutCalorie to layoutTotalTime are each found by an id of the
     * form layout_ plus a snake-case suffix; for example, layoutTotalDistance comes from
     * R.id.layout_total_distance.
     */
    public final LinearLayout layoutCalorie;
    public final LinearLayout layoutDate;
    public final LinearLayout layoutSportType;
    public final LinearLayout layoutTime;
    public final LinearLayout layoutTotalDistance;
    public final LinearLayout layoutTotalStep;
    public final LinearLayout layoutTotalTime;
    /**
     * These three come from R.id.textView10, R.id.textView3 and R.id.textView6, and the field
     * names copy those ids unchanged.
     */
    public final TextView textView10;
    public final TextView textView3;
    public final TextView textView6;
    /**
     * textViewCalorie and textViewCalorie2 are separate views, from R.id.textView_calorie and
     * R.id.textView_calorie2. Both must be present for bind to succeed.
     */
    public final TextView textViewCalorie;
    public final TextView textViewCalorie2;
    public final TextView textViewCheckin;
    public final TextView textViewSportDate;
    public final TextView textViewSportTime;
    public final TextView textViewSportType;
    public final TextView textViewTotalDistance;
    public final TextView textViewTotalStep;
    public final TextView textViewTotalTime;
    public final TextView textViewVisitors;
    /**
     * Found under the last id bind checks, whose prefix is spelled textview in lower case, unlike
     * the other TextView ids.
     */
    public final TextView textViewGooglefit;

    /**
     * Stores its twenty-six child arguments and the root with no checks of its own; the non-null
     * guarantee comes from bind.
     */
    public WorkoutManualInputBinding(@NonNull LinearLayout root,
                                     @NonNull AppCompatButton buttonCancel,
                                     @NonNull AppCompatButton buttonOk,
                                     @NonNull ActionBarBinding actionBar,
                                     @NonNull EditText editDescription,
                                     @NonNull ImageView imageViewSportType,
                                     @NonNull LinearLayout layoutCalorie,
                                     @NonNull LinearLayout layoutDate,
                                     @NonNull LinearLayout layoutSportType,
                                     @NonNull LinearLayout layoutTime,
                                     @NonNull LinearLayout layoutTotalDistance,
                                     @NonNull LinearLayout layoutTotalStep,
                                     @NonNull LinearLayout layoutTotalTime,
                                     @NonNull TextView textView10,
                                     @NonNull TextView textView3,
                                     @NonNull TextView textView6,
                                     @NonNull TextView textViewCalorie,
                                     @NonNull TextView textViewCalorie2,
                                     @NonNull TextView textViewCheckin,
                                     @NonNull TextView textViewSportDate,
                                     @NonNull TextView textViewSportTime,
                                     @NonNull TextView textViewSportType,
                                     @NonNull TextView textViewTotalDistance,
                                     @NonNull TextView textViewTotalStep,
                                     @NonNull TextView textViewTotalTime,
                                     @NonNull TextView textViewVisitors,
                                     @NonNull TextView textViewGooglefit) {
        this.root = root;
        this.buttonCancel = buttonCancel;
        this.buttonOk = buttonOk;
        this.actionBar = actionBar;
        this.editDescription = editDescription;
        this.imageViewSportType = imageViewSportType;
        this.layoutCalorie = layoutCalorie;
        this.layoutDate = layoutDate;
        this.layoutSportType = layoutSportType;
        this.layoutTime = layoutTime;
        this.layoutTotalDistance = layoutTotalDistance;
        this.layoutTotalStep = layoutTotalStep;
        this.layoutTotalTime = layoutTotalTime;
        this.textView10 = textView10;
        this.textView3 = textView3;
        this.textView6 = textView6;
        this.textViewCalorie = textViewCalorie;
        this.textViewCalorie2 = textViewCalorie2;
        this.textViewCheckin = textViewCheckin;
        this.textViewSportDate = textViewSportDate;
        this.textViewSportTime = textViewSportTime;
        this.textViewSportType = textViewSportType;
        this.textViewTotalDistance = textViewTotalDistance;
        this.textViewTotalStep = textViewTotalStep;
        this.textViewTotalTime = textViewTotalTime;
        this.textViewVisitors = textViewVisitors;
        this.textViewGooglefit = textViewGooglefit;
    }

    /**
     * Returns the root stored at construction, the same view bind received.
     */
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached, with no parent to provide layout parameters.
     */
    @NonNull
    public static WorkoutManualInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because the method calls
     * parent.addView itself.
     */
    @NonNull
    public static WorkoutManualInputBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot stays false so that the root is added exactly once, through the addView
        // below, while the parent still supplies layout parameters during inflation.
        View root = inflater.inflate(R.layout.workout_manual_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With twenty-six required lookups, the first absent id ends binding. For example, if
     * R.id.layout_date is missing, the six children before it have already been found and
     * ActionBarBinding.bind has already run, and the exception names layout_date.
     */
    @NonNull
    public static WorkoutManualInputBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so missingId receives the id of the search that failed.
        int id;
        id = R.id.button_cancel;
        AppCompatButton buttonCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonCancel == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.button_ok;
        AppCompatButton buttonOk = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonOk == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.clActionBar;
        // Found as a plain View because its type is not needed here; only its presence is checked
        // before ActionBarBinding.bind takes it.
        View actionBarView = ViewBindings.findChildViewById(rootView, id);
        if (actionBarView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
        // Like every other child, the description field is required, so a layout without
        // R.id.editText_description cannot be bound.
        id = R.id.editText_description;
        EditText editDescription = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (editDescription == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.imageView_icon;
        ImageView imageViewSportType = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageViewSportType == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_calorie;
        LinearLayout layoutCalorie = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutCalorie == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_date;
        LinearLayout layoutDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutDate == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_sport_type;
        LinearLayout layoutSportType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutSportType == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_time;
        LinearLayout layoutTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutTime == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_total_distance;
        LinearLayout layoutTotalDistance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutTotalDistance == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_total_step;
        LinearLayout layoutTotalStep = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutTotalStep == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_total_time;
        LinearLayout layoutTotalTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutTotalTime == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView10;
        // Each TextView lookup below follows the same pattern of find, cast and throw if null. A
        // view of another class under one of these ids raises ClassCastException at the cast
        // instead.
        TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView10 == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView3;
        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView3 == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView6;
        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView6 == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_calorie;
        TextView textViewCalorie = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewCalorie == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_calorie2;
        TextView textViewCalorie2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewCalorie2 == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_checkin;
        TextView textViewCheckin = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewCheckin == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_sport_date;
        TextView textViewSportDate = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewSportDate == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_sport_time;
        TextView textViewSportTime = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewSportTime == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_sport_type;
        TextView textViewSportType = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewSportType == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_total_distance;
        TextView textViewTotalDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewTotalDistance == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_total_step;
        TextView textViewTotalStep = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewTotalStep == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_total_time;
        TextView textViewTotalTime = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewTotalTime == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_visitors;
        TextView textViewVisitors = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewVisitors == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textview_googlefit;
        TextView textViewGooglefit = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textViewGooglefit == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        // The argument order must match the constructor's parameter order exactly. Many neighbours
        // share the TextView or LinearLayout type, so a swapped pair would still compile.
        return new WorkoutManualInputBinding((LinearLayout) rootView,
                buttonCancel,
                buttonOk,
                actionBar,
                editDescription,
                imageViewSportType,
                layoutCalorie,
                layoutDate,
                layoutSportType,
                layoutTime,
                layoutTotalDistance,
                layoutTotalStep,
                layoutTotalTime,
                textView10,
                textView3,
                textView6,
                textViewCalorie,
                textViewCalorie2,
                textViewCheckin,
                textViewSportDate,
                textViewSportTime,
                textViewSportType,
                textViewTotalDistance,
                textViewTotalStep,
                textViewTotalTime,
                textViewVisitors,
                textViewGooglefit
        );
    }

    /**
     * Turns the id into its resource name for the message. An id that rootView's resources do not
     * define makes getResourceName throw Resources.NotFoundException.
     */
    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return "Missing required view with ID: ".concat(resourceName);
    }
}
