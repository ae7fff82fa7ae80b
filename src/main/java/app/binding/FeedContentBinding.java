/*
 * Wraps the feed content layout, whose only required child is the view at clActionBar, bound as a
 * nested ActionBarBinding. inflate builds R.layout.feed_content and passes the root to bind. The
 * one-argument overload uses no parent and does not attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

public final class FeedContentBinding {

  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding made from the clActionBar child, not a view itself.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  public FeedContentBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding actionBar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
      if (actionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_ivActionBarBack = ActionBarBinding.bind(actionBar);

      // Casts the root to LinearLayout; a root of any other type throws ClassCastException.
      return new FeedContentBinding((LinearLayout) rootView, binding_ivActionBarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
