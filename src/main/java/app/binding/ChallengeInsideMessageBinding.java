/*
 * Binds the view_challenge_inside_message layout, a LinearLayout root holding a
 * MessageLinearLayout and a RecyclerView. inflate builds the tree and calls bind, which finds both
 * children by id in that order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.model.view.MessageLinearLayout;
import com.ixvinix.mhealth.R;

public final class ChallengeInsideMessageBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MessageLinearLayout messageView;

  @NonNull
  public final RecyclerView feedList;

  public ChallengeInsideMessageBinding(@NonNull LinearLayout rootView,
      @NonNull MessageLinearLayout messageView, @NonNull RecyclerView feedList) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.feedList = feedList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeInsideMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root. Attaching is left
    // to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_challenge_inside_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeInsideMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageview1;
      // The cast needs the view with id messageview1 to be a MessageLinearLayout or a subclass; a
      // plain LinearLayout in the layout throws ClassCastException here.
      MessageLinearLayout messageView = (MessageLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.rvFeedMessage;
      RecyclerView feedList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (feedList == null) {
        break missingId;
      }

      return new ChallengeInsideMessageBinding((LinearLayout) rootView, messageView, feedList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
