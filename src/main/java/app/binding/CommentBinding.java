/*
 * Holds typed references to the views of the comment layout, so callers reach each child without
 * looking it up themselves. inflate builds the tree from R.layout.comment and passes its root to
 * bind. bind finds fourteen children by id and turns the one at view_map_and_info into a nested
 * ArticleItemBinding. It then stores every reference through the constructor. Because the fields
 * are final, a binding reflects the tree it was built from. bind stops at the first id it cannot
 * find and throws a NullPointerException naming it, so later ids go unchecked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.model.view.MessageLinearLayout;
import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

public final class CommentBinding {
  @NonNull
  public final ImageView ImageView01;

  /**
   * Found under id RelativeLayout01 but typed as a ConstraintLayout, so the cast in bind throws if
   * the view there is of another class.
   */
  @NonNull
  public final ConstraintLayout RelativeLayout01;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final LinearLayout layoutShow;

  /**
   * Looked up under id messageview1, not messageview.
   */
  @NonNull
  public final MessageLinearLayout messageview;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewName;

  /**
   * Typed as an ImageView despite its name; bind casts the view at textView_privacy to ImageView.
   */
  @NonNull
  public final ImageView textViewPrivacy;

  @NonNull
  public final TextView textViewVisitors;

  @NonNull
  public final TextView textviewPlace;

  /**
   * A nested binding rather than a view, built by ArticleItemBinding.bind from the child at
   * view_map_and_info.
   */
  @NonNull
  public final ArticleItemBinding viewMapAndInfo;

  /**
   * The layout's top view; bind casts whatever root it receives to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Stores the references without checking them; bind is the route that confirms each view exists
   * before calling this.
   */
  public CommentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ImageView01,
      @NonNull ConstraintLayout RelativeLayout01, @NonNull TextView TextView01,
      @NonNull ImageView imageViewIcon, @NonNull LinearLayout layoutShow,
      @NonNull MessageLinearLayout messageview, @NonNull RecyclerView rvComment,
      @NonNull TextView textViewDate, @NonNull TextView textViewMessage,
      @NonNull TextView textViewName, @NonNull ImageView textViewPrivacy,
      @NonNull TextView textViewVisitors, @NonNull TextView textviewPlace,
      @NonNull ArticleItemBinding viewMapAndInfo) {
    this.rootView = rootView;
    this.ImageView01 = ImageView01;
    this.RelativeLayout01 = RelativeLayout01;
    this.TextView01 = TextView01;
    this.imageViewIcon = imageViewIcon;
    this.layoutShow = layoutShow;
    this.messageview = messageview;
    this.rvComment = rvComment;
    this.textViewDate = textViewDate;
    this.textViewMessage = textViewMessage;
    this.textViewName = textViewName;
    this.textViewPrivacy = textViewPrivacy;
    this.textViewVisitors = textViewVisitors;
    this.textviewPlace = textviewPlace;
    this.viewMapAndInfo = viewMapAndInfo;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params, then adds the view below;
    // with attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // A labeled block: each failed lookup breaks out to the code after it, where id still holds
    // the id being searched for, and reaching the return means every view was found.
    missingId: {
      id = R.id.ImageView01;
      ImageView ImageView01 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ImageView01);
      if (ImageView01 == null) {
        break missingId;
      }

      id = R.id.RelativeLayout01;
      ConstraintLayout RelativeLayout01 =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.RelativeLayout01);
      if (RelativeLayout01 == null) {
        break missingId;
      }

      id = R.id.TextView01;
      TextView TextView01 = (TextView) ViewBindings.findChildViewById(rootView, R.id.TextView01);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.imageView_icon;
      ImageView imageViewIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView_icon);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.layout_show;
      LinearLayout layoutShow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_show);
      if (layoutShow == null) {
        break missingId;
      }

      id = R.id.messageview1;
      MessageLinearLayout messageview =
          (MessageLinearLayout) ViewBindings.findChildViewById(rootView, R.id.messageview1);
      if (messageview == null) {
        break missingId;
      }

      id = R.id.rvComment;
      RecyclerView rvComment = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvComment);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.textView_date;
      TextView textViewDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView_date);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_message;
      TextView textViewMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView_message);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TextView textViewName = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView_name);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_privacy;
      ImageView textViewPrivacy = (ImageView) ViewBindings.findChildViewById(rootView, R.id.textView_privacy);
      if (textViewPrivacy == null) {
        break missingId;
      }

      id = R.id.textView_visitors;
      TextView textViewVisitors = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView_visitors);
      if (textViewVisitors == null) {
        break missingId;
      }

      id = R.id.textview_place;
      TextView textviewPlace = (TextView) ViewBindings.findChildViewById(rootView, R.id.textview_place);
      if (textviewPlace == null) {
        break missingId;
      }

      id = R.id.view_map_and_info;
      View viewMapAndInfo = ViewBindings.findChildViewById(rootView, R.id.view_map_and_info);
      if (viewMapAndInfo == null) {
        break missingId;
      }
      // Any failure inside ArticleItemBinding.bind propagates from here, before this binding is
      // constructed.
      ArticleItemBinding binding_viewMapAndInfo = ArticleItemBinding.bind(viewMapAndInfo);

      // The root must be a RelativeLayout; any other type throws ClassCastException even when all
      // children were found.
      return new CommentBinding((RelativeLayout) rootView, ImageView01, RelativeLayout01, TextView01,
          imageViewIcon, layoutShow, messageview, rvComment, textViewDate, textViewMessage,
          textViewName, textViewPrivacy, textViewVisitors, textviewPlace, binding_viewMapAndInfo);
    }
    // If textView_date is absent, the checks through textView_message pass, id is left at
    // R.id.textView_date, and getResourceName turns it into the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
