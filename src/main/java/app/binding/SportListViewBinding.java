/*
 * Binds the sport_listview layout to typed fields: an action bar wrapped as an ActionBarBinding, a
 * LinearLayout, a ListView and a TextView. inflate builds the tree and hands it to bind. bind
 * resolves the four ids in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * Uses the same ids as SportListViewNewBinding, except that the list here is a ListView under
 * R.id.list rather than a RecyclerView.
 */
public final class SportListViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final LinearLayout layoutSettingTargetMessage;

  /**
   * Only the ListView is located here; no adapter is attached by this class.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final TextView textViewVisitors;

  /**
   * Stores references unchecked; bind is the path that ensures all of them are present.
   */
  public SportListViewBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull LinearLayout layoutSettingTargetMessage,
      @NonNull ListView list, @NonNull TextView textViewVisitors) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.layoutSettingTargetMessage = layoutSettingTargetMessage;
    this.list = list;
    this.textViewVisitors = textViewVisitors;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToParent true requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.sport_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportListViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this labeled block, so the code after it runs only when a
    // view was not found.
    missingId: {
      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining three lookups run.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

      id = R.id.layout_setting_target_message;
      LinearLayout layoutSettingTargetMessage =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingTargetMessage == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.textView_visitors;
      TextView textViewVisitors = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewVisitors == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws.
      return new SportListViewBinding((LinearLayout) rootView, binding_clActionBar,
          layoutSettingTargetMessage, list, textViewVisitors);
    }
    // With list missing, id is R.id.list, so the message ends with package:id/list and
    // textView_visitors is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
