/*
 * Wraps the views of the activity_feed_to_message layout in typed final fields, so callers reach
 * them without repeated lookups. The inflate overloads inflate that layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order and wraps the action-bar child in
 * an ActionBarBinding. Only after every lookup succeeds does it build the instance through the
 * constructor. A missing child stops binding with a NullPointerException naming that id, so no
 * instance is ever built with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.model.view.MessageLinearLayout;
import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

public final class FeedToMessageBinding {
  /**
   * Not a view itself: the ActionBarBinding built from the child with id clActionBar.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView photoCountText;

  @NonNull
  public final ImageButton likeButton;

  /**
   * Bound from id messageview1; the cast in bind requires that view to be a MessageLinearLayout.
   */
  @NonNull
  public final MessageLinearLayout messageView;

  @NonNull
  public final ImageView challengeIcon;

  @NonNull
  public final TextView challengeMessageText;

  @NonNull
  public final TextView challengeNameText;

  @NonNull
  public final TextView challengeSportText;

  @NonNull
  public final TextView challengeTypeText;

  /**
   * Bound from id listview.
   */
  @NonNull
  public final ListView messageListView;

  @NonNull
  public final TextView createTimeText;

  @NonNull
  public final TextView createUserNameText;

  /**
   * Bound from id rl_content, while contentLayout comes from ll_content.
   */
  @NonNull
  public final RelativeLayout contentRelativeLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView privacyIcon;

  @NonNull
  public final ImageView userIcon;

  /**
   * Parameters are grouped by view type rather than following field order, and several share a
   * type. A caller that swaps two TextViews or two ImageViews still compiles but fills the wrong
   * fields. bind passes them in the matching order.
   */
  public FeedToMessageBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageButton likeButton, @NonNull ImageView challengeIcon,
      @NonNull ImageView privacyIcon, @NonNull ImageView userIcon,
      @NonNull ListView messageListView, @NonNull LinearLayout contentLayout,
      @NonNull MessageLinearLayout messageView, @NonNull RelativeLayout contentRelativeLayout,
      @NonNull TextView photoCountText, @NonNull TextView challengeMessageText,
      @NonNull TextView challengeNameText, @NonNull TextView challengeSportText,
      @NonNull TextView challengeTypeText, @NonNull TextView createTimeText,
      @NonNull TextView createUserNameText, @NonNull TextView descriptionText) {
    this.actionBar = actionBar;
    this.rootLayout = rootView;
    this.contentLayout = contentLayout;
    this.photoCountText = photoCountText;
    this.likeButton = likeButton;
    this.messageView = messageView;
    this.challengeIcon = challengeIcon;
    this.challengeMessageText = challengeMessageText;
    this.challengeNameText = challengeNameText;
    this.challengeSportText = challengeSportText;
    this.challengeTypeText = challengeTypeText;
    this.messageListView = messageListView;
    this.createTimeText = createTimeText;
    this.createUserNameText = createUserNameText;
    this.contentRelativeLayout = contentRelativeLayout;
    this.descriptionText = descriptionText;
    this.privacyIcon = privacyIcon;
    this.userIcon = userIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    // The same LinearLayout that bind cast from its rootView argument.
    return rootLayout;
  }

  @NonNull
  public static FeedToMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedToMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; attaching is done separately below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_feed_to_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing view throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FeedToMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id holds the id that failed. If both
    // image_button_like and listview were absent, image_button_like is reported because it is
    // checked first.
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // The child found under clActionBar is handed to ActionBarBinding.bind at once, before the
      // remaining lookups run.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      id = R.id.image_button_like;
      // A view that exists under this id but is not an ImageButton fails the cast with
      // ClassCastException rather than the missing-view exception; the same holds for every cast
      // below.
      ImageButton likeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.iv_challenge_icon;
      ImageView challengeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (challengeIcon == null) {
        break missingId;
      }

      id = R.id.iv_privacy;
      ImageView privacyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (privacyIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView userIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.messageview1;
      MessageLinearLayout messageView = (MessageLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout contentRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentRelativeLayout == null) {
        break missingId;
      }

      id = R.id.textView_photo_count;
      TextView photoCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoCountText == null) {
        break missingId;
      }

      id = R.id.tv_challenge_message;
      TextView challengeMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeMessageText == null) {
        break missingId;
      }

      id = R.id.tv_challenge_name;
      TextView challengeNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeNameText == null) {
        break missingId;
      }

      id = R.id.tv_challenge_sport;
      TextView challengeSportText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeSportText == null) {
        break missingId;
      }

      id = R.id.tv_challenge_type;
      TextView challengeTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTypeText == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView createTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createTimeText == null) {
        break missingId;
      }

      id = R.id.tv_create_user_name;
      TextView createUserNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createUserNameText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout. This cast runs only after every child was found,
      // so a wrong root type surfaces only when all children are present.
      LinearLayout rootLayout= (LinearLayout) rootView;

      return new FeedToMessageBinding(rootLayout, actionBar, likeButton, challengeIcon,
          privacyIcon, userIcon, listview, contentLayout, messageView, contentRelativeLayout,
          photoCountText, challengeMessageText, challengeNameText, challengeSportText,
          challengeTypeText, createTimeText, createUserNameText, descriptionText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout id, for example ending in id/tv_description when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
