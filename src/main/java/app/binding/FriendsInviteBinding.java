/*
 * Binds the friends_invite layout: inflate builds it and optionally adds it to a parent, then bind
 * finds the show-all button, the action bar container and the RecyclerView by id. A missing id
 * ends bind with a NullPointerException naming that id. The action bar view is wrapped by
 * ActionBarBinding.bind before the list lookup runs.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

public final class FriendsInviteBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final RecyclerView friendsList;

  @NonNull
  public final Button showAllButton;

  /**
   * The button comes second among the parameters but last among the fields, so callers must follow
   * this parameter order, not the field order.
   */
  public FriendsInviteBinding(@NonNull LinearLayout rootView,
      @NonNull Button showAllButton, @NonNull ActionBarBinding actionBar,
      @NonNull RecyclerView friendsList) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.friendsList = friendsList;
    this.showAllButton = showAllButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut passes no parent and does no attaching, so the layout root's own layout params
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.friends_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // button_show_all is looked up first, so if it and clActionBar are both absent the error
      // names button_show_all.
      id = R.id.button_show_all;
      Button showAllButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      id = R.id.rvFriendsInvite;
      RecyclerView friendsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (friendsList == null) {
        break missingId;
      }

      return new FriendsInviteBinding((LinearLayout) rootView, showAllButton, actionBar, friendsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
