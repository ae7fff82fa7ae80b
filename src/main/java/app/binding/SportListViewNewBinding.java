/*
 * Binds the sport_listview_new layout: an ActionBarBinding for clActionBar, a LinearLayout, a
 * RecyclerView and a TextView. inflate creates the view tree and calls bind. bind resolves the
 * four ids in a fixed order and builds the binding only if all of them exist. Otherwise it throws
 * a NullPointerException with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * Uses the same ids as SportListViewBinding, except that the list is a RecyclerView under
 * R.id.rvSportMode.
 */
public final class SportListViewNewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final LinearLayout layoutSettingTargetMessage;

  /**
   * Only the RecyclerView is located here; this class sets neither a layout manager nor an adapter
   * on it.
   */
  @NonNull
  public final RecyclerView rvSportMode;

  @NonNull
  public final TextView textViewVisitors;

  /**
   * Assigns the arguments without checks; instances from bind have all of them non-null.
   */
  public SportListViewNewBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull LinearLayout layoutSettingTargetMessage,
      @NonNull RecyclerView rvSportMode, @NonNull TextView textViewVisitors) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.layoutSettingTargetMessage = layoutSettingTargetMessage;
    this.rvSportMode = rvSportMode;
    this.textViewVisitors = textViewVisitors;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportListViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportListViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs it to be non-null for
    // addView.
    View root = inflater.inflate(R.layout.sport_listview_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportListViewNewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block, so the code after it runs only when a
    // required view was not found.
    missingId: {
      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // actionBar is exposed as an ActionBarBinding wrapping the found view.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

      id = R.id.layout_setting_target_message;
      LinearLayout layoutSettingTargetMessage =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingTargetMessage == null) {
        break missingId;
      }

      id = R.id.rvSportMode;
      RecyclerView rvSportMode = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSportMode == null) {
        break missingId;
      }

      id = R.id.textView_visitors;
      TextView textViewVisitors = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewVisitors == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new SportListViewNewBinding((LinearLayout) rootView, binding_clActionBar,
          layoutSettingTargetMessage, rvSportMode, textViewVisitors);
    }
    // If rvSportMode is absent, id still holds R.id.rvSportMode, so the message ends with its
    // package:id/rvSportMode name and textView_visitors is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
