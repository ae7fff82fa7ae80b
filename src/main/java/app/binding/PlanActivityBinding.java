/*
 * Holds typed references to the views of the activity_plan layout, so callers do not have to look
 * each one up again. inflate builds the view tree from that layout and hands it to bind. bind
 * finds each required child by id in a fixed order, wraps the clActionBar subtree in an
 * ActionBarBinding, and passes everything to the constructor. If a lookup returns null, bind stops
 * there and throws a NullPointerException naming that id, so an instance exists only when all
 * eight child views were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and are set once by the constructor; nothing here updates them if the view
 * tree changes later.
 */
public final class PlanActivityBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final TextView TextView03;

  @NonNull
  public final TextView TextView04;

  /**
   * This is a nested binding, not the raw view; its own fields are filled by
   * ActionBarBinding.bind.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView rvPlan;

  @NonNull
  public final AppCompatButton startBtn;

  /**
   * Stores the references as given without checking them; bind is the path that ensures none are
   * null.
   */
  public PlanActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView01,
      @NonNull TextView TextView02, @NonNull TextView TextView03, @NonNull TextView TextView04,
      @NonNull ActionBarBinding actionBar, @NonNull RelativeLayout relativeLayout,
      @NonNull RecyclerView rvPlan, @NonNull AppCompatButton startBtn) {
    this.rootView = rootView;
    this.TextView01 = TextView01;
    this.TextView02 = TextView02;
    this.TextView03 = TextView03;
    this.TextView04 = TextView04;
    this.actionBar = actionBar;
    this.relativeLayout = relativeLayout;
    this.rvPlan = rvPlan;
    this.startBtn = startBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from
    // it, and attaching happens below; attachToParent true needs a non-null parent because addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanActivityBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block, so the code after the block runs only when a
    // view was not found.
    missingId: {
      id = R.id.TextView01;
      TextView TextView01 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.TextView02;
      TextView TextView02 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (TextView02 == null) {
        break missingId;
      }

      id = R.id.TextView03;
      TextView TextView03 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (TextView03 == null) {
        break missingId;
      }

      id = R.id.TextView04;
      TextView TextView04 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (TextView04 == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // actionBar is kept as its own ActionBarBinding built from the found view, not as a plain
      // View.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rvPlan;
      RecyclerView rvPlan = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPlan == null) {
        break missingId;
      }

      id = R.id.startBtn;
      AppCompatButton startBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new PlanActivityBinding((LinearLayout) rootView, TextView01, TextView02, TextView03,
          TextView04, binding_clActionBar, relativeLayout, rvPlan, startBtn);
    }
    // If rvPlan is absent, id still equals R.id.rvPlan, so getResourceName gives the full name in
    // package:id/rvPlan form, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
