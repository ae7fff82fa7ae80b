/*
 * Wraps the activity_setting_question layout in typed fields: a RelativeLayout, a ListView, a
 * content LinearLayout, three TextViews and an ActionBarBinding for the clActionBar subtree.
 * inflate creates the views and calls bind. bind checks the seven ids in order and constructs the
 * binding only once all of them are present. The first missing id produces a NullPointerException
 * carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and are set only by the constructor, so one instance always refers to the
 * same view objects.
 */
public final class SettingQuestionBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final TextView TextView03;

  /**
   * A nested binding built from the clActionBar view, not the view itself.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * The ListView is only located here; this class sets no adapter on it.
   */
  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvQuestionLittleTitle;

  @NonNull
  public final TextView tvQuestionTitle;

  /**
   * Assigns the arguments without checks; only bind guarantees that none of them is null.
   */
  public SettingQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout RelativeLayout01, @NonNull TextView TextView03,
      @NonNull ActionBarBinding actionBar, @NonNull ListView listview,
      @NonNull LinearLayout llContent, @NonNull TextView tvQuestionLittleTitle,
      @NonNull TextView tvQuestionTitle) {
    this.rootView = rootView;
    this.RelativeLayout01 = RelativeLayout01;
    this.TextView03 = TextView03;
    this.actionBar = actionBar;
    this.listview = listview;
    this.llContent = llContent;
    this.tvQuestionLittleTitle = tvQuestionLittleTitle;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.activity_setting_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingQuestionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block, so the code after it runs only when a view
    // was not found.
    missingId: {
      id = R.id.RelativeLayout01;
      RelativeLayout RelativeLayout01 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout01 == null) {
        break missingId;
      }

      id = R.id.TextView03;
      TextView TextView03 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (TextView03 == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // actionBar is wrapped in its own ActionBarBinding, not stored as a plain View.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

      id = R.id.listview;
      ListView listview = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_question_little_title;
      TextView tvQuestionLittleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionLittleTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws a ClassCastException.
      return new SettingQuestionBinding((LinearLayout) rootView, RelativeLayout01, TextView03,
          binding_clActionBar, listview, llContent, tvQuestionLittleTitle, tvQuestionTitle);
    }
    // If ll_content is absent, id still equals R.id.ll_content, so the message ends with its
    // package:id/ll_content name and the two title TextViews are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
