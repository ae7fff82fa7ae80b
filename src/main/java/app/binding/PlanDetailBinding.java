/*
 * Gives typed access to the activity_plan_detail layout: an action bar, delete and edit buttons,
 * and a nested sport plan section. inflate creates the view tree and passes it to bind. bind looks
 * up the four children in order, turns clActionBar into an ActionBarBinding and view_circle into a
 * SportPlanBinding, and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of R.layout.activity_plan_detail. Both header and view_circle are wrapped
 * in their own bindings, and all fields are non-null once built.
 */
public final class PlanDetailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding header;

  @NonNull
  public final AppCompatButton deleteBtn;

  @NonNull
  public final AppCompatButton editBtn;

  /**
   * The field is named content, but bind fills it from the view_circle id.
   */
  @NonNull
  public final SportPlanBinding content;

  /**
   * Stores the references unchecked; only bind guarantees they are all present.
   */
  public PlanDetailBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding header,
      @NonNull AppCompatButton deleteBtn, @NonNull AppCompatButton editBtn,
      @NonNull SportPlanBinding content) {
    this.rootView = rootView;
    this.header = header;
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.content = content;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.activity_plan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this labeled block, so the code after it runs only when a
    // view was not found.
    missingId: {
      id = R.id.clActionBar;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is built right away, before deleteBtn is looked up.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(header);

      id = R.id.deleteBtn;
      AppCompatButton deleteBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.editBtn;
      AppCompatButton editBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.view_circle;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The view_circle view becomes a SportPlanBinding, exposed as content.
      SportPlanBinding binding_viewCircle = SportPlanBinding.bind(content);

      // The root must itself be a LinearLayout, or this cast throws a ClassCastException.
      return new PlanDetailBinding((LinearLayout) rootView, binding_clActionBar, deleteBtn, editBtn,
          binding_viewCircle);
    }
    // For a missing deleteBtn, id is R.id.deleteBtn here, so the message ends with its
    // package:id/deleteBtn resource name and editBtn is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
