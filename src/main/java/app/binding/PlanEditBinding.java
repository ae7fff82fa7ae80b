/*
 * Maps the activity_plan_edit layout onto typed fields: cancel and OK buttons, an action bar, an
 * icon, six LinearLayout rows and eight TextViews. inflate builds the tree from the layout and
 * delegates to bind. bind resolves eighteen child ids one after another in a fixed order and
 * builds the action bar's own ActionBarBinding along the way. The first null lookup ends the
 * search and becomes a NullPointerException carrying that id's resource name, so a returned
 * instance has every field filled; the constructor only stores what it receives.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * Each field matches one id looked up in bind; for example, textViewPlanEndDate comes from
 * R.id.textView_plan_end_date and buttonCancel from R.id.button_cancel.
 */
public final class PlanEditBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonOk;

  /**
   * Built from the clActionBar id and held as a binding, so callers reach the action bar's
   * children through its fields.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final LinearLayout layoutPlanEndDate;

  @NonNull
  public final LinearLayout layoutPlanFinish;

  @NonNull
  public final LinearLayout layoutPlanName;

  @NonNull
  public final LinearLayout layoutPlanStartDate;

  @NonNull
  public final LinearLayout layoutPlanTarget;

  @NonNull
  public final LinearLayout layoutSportType;

  /**
   * Unlike its neighbours, this field takes its name directly from the R.id.textView10 id.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textViewPlanEndDate;

  @NonNull
  public final TextView textViewPlanName;

  @NonNull
  public final TextView textViewPlanStartDate;

  @NonNull
  public final TextView textViewPlanTarget;

  @NonNull
  public final TextView textViewPlanTodo;

  @NonNull
  public final TextView textViewPlanUnit;

  @NonNull
  public final TextView textViewSportType;

  /**
   * The argument order must match the call at the end of bind: six parameters are LinearLayouts
   * and eight are TextViews, so swapping two of the same type would still compile but would bind
   * the wrong views.
   */
  public PlanEditBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton buttonCancel,
      @NonNull AppCompatButton buttonOk, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView imageViewIcon, @NonNull LinearLayout layoutPlanEndDate,
      @NonNull LinearLayout layoutPlanFinish, @NonNull LinearLayout layoutPlanName,
      @NonNull LinearLayout layoutPlanStartDate, @NonNull LinearLayout layoutPlanTarget,
      @NonNull LinearLayout layoutSportType, @NonNull TextView textView10,
      @NonNull TextView textViewPlanEndDate, @NonNull TextView textViewPlanName,
      @NonNull TextView textViewPlanStartDate, @NonNull TextView textViewPlanTarget,
      @NonNull TextView textViewPlanTodo, @NonNull TextView textViewPlanUnit,
      @NonNull TextView textViewSportType) {
    // Plain assignment with no checks; an instance made here directly, rather than through bind,
    // may hold nulls despite the annotations.
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.actionBar = actionBar;
    this.imageViewIcon = imageViewIcon;
    this.layoutPlanEndDate = layoutPlanEndDate;
    this.layoutPlanFinish = layoutPlanFinish;
    this.layoutPlanName = layoutPlanName;
    this.layoutPlanStartDate = layoutPlanStartDate;
    this.layoutPlanTarget = layoutPlanTarget;
    this.layoutSportType = layoutSportType;
    this.textView10 = textView10;
    this.textViewPlanEndDate = textViewPlanEndDate;
    this.textViewPlanName = textViewPlanName;
    this.textViewPlanStartDate = textViewPlanStartDate;
    this.textViewPlanTarget = textViewPlanTarget;
    this.textViewPlanTodo = textViewPlanTodo;
    this.textViewPlanUnit = textViewPlanUnit;
    this.textViewSportType = textViewSportType;
  }

  /**
   * Returns the same LinearLayout that bind received, which is the view to pass to setContentView
   * or to add to a container.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_plan_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanEditBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block, so the code after it runs only when a
    // required view was not found.
    missingId: {
      id = R.id.button_cancel;
      AppCompatButton buttonCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      AppCompatButton buttonOk = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // actionBar is wrapped in an ActionBarBinding built from the found view before the
      // remaining lookups run.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

      // The lookups after the action bar continue in the same fixed order, and each one is cast to
      // the type its field declares; a view of a different type fails with a ClassCastException
      // instead of breaking out.
      id = R.id.imageView_icon;
      ImageView imageViewIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.layout_plan_end_date;
      LinearLayout layoutPlanEndDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanEndDate == null) {
        break missingId;
      }

      id = R.id.layout_plan_finish;
      LinearLayout layoutPlanFinish = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanFinish == null) {
        break missingId;
      }

      id = R.id.layout_plan_name;
      LinearLayout layoutPlanName = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanName == null) {
        break missingId;
      }

      id = R.id.layout_plan_start_date;
      LinearLayout layoutPlanStartDate =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanStartDate == null) {
        break missingId;
      }

      id = R.id.layout_plan_target;
      LinearLayout layoutPlanTarget = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanTarget == null) {
        break missingId;
      }

      id = R.id.layout_sport_type;
      LinearLayout layoutSportType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSportType == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView_plan_end_date;
      TextView textViewPlanEndDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanEndDate == null) {
        break missingId;
      }

      id = R.id.textView_plan_name;
      TextView textViewPlanName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanName == null) {
        break missingId;
      }

      id = R.id.textView_plan_start_date;
      TextView textViewPlanStartDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanStartDate == null) {
        break missingId;
      }

      id = R.id.textView_plan_target;
      TextView textViewPlanTarget = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanTarget == null) {
        break missingId;
      }

      id = R.id.textView_plan_todo;
      TextView textViewPlanTodo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanTodo == null) {
        break missingId;
      }

      id = R.id.textView_plan_unit;
      TextView textViewPlanUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanUnit == null) {
        break missingId;
      }

      id = R.id.textView_sport_type;
      TextView textViewSportType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSportType == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and the arguments follow the
      // constructor's parameter order exactly.
      return new PlanEditBinding((LinearLayout) rootView, buttonCancel, buttonOk, binding_clActionBar,
          imageViewIcon, layoutPlanEndDate, layoutPlanFinish, layoutPlanName, layoutPlanStartDate,
          layoutPlanTarget, layoutSportType, textView10, textViewPlanEndDate, textViewPlanName,
          textViewPlanStartDate, textViewPlanTarget, textViewPlanTodo, textViewPlanUnit,
          textViewSportType);
    }
    // If textView_plan_unit is missing while the earlier ids were found, id holds
    // R.id.textView_plan_unit, the message ends with its package:id/textView_plan_unit name, and
    // textView_sport_type is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
