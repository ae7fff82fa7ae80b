/*
 * Holds typed references to the views of the view_sportsbank_persion_file layout, and many field
 * names differ from the layout ids they are bound to. inflate builds the layout and passes its
 * root to bind. bind finds each required child by id in a fixed order, wraps the clActionBar child
 * in an ActionBarBinding and casts the rest to their declared types. Only when every lookup
 * succeeds does bind call the constructor, which copies the views into final fields. The first
 * missing id ends binding with a NullPointerException naming it, and getRoot exposes the
 * LinearLayout root.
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
import androidx.viewpager.widget.ViewPager;

import com.model.view.SportsBank.LittleCircleForImageView;
import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

public final class SportsBankPersonFileBinding {
  /**
   * Not a view: the ActionBarBinding built from the child with id clActionBar.
   */
  @NonNull
  public final ActionBarBinding header;

  /**
   * friendAvatar1 through friendAvatar5 are bound from ids iv_activity_1 through iv_activity_5, in
   * that order.
   */
  @NonNull
  public final ImageView friendAvatar1;

  @NonNull
  public final ImageView friendAvatar2;

  @NonNull
  public final ImageView friendAvatar3;

  @NonNull
  public final ImageView friendAvatar4;

  @NonNull
  public final ImageView friendAvatar5;

  @NonNull
  public final LinearLayout actionImageLayout;

  /**
   * Bound from id ll_action_join, while actionImageLayout comes from ll_action_image.
   */
  @NonNull
  public final LinearLayout actionContent;

  @NonNull
  public final TextView actionTitle;

  /**
   * Bound from id view1 without a cast, so any View type under that id is accepted.
   */
  @NonNull
  public final View noDataView;

  /**
   * Bound from id ImageView02.
   */
  @NonNull
  public final ImageView userInfoButton;

  /**
   * Bound from id TextView10.
   */
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView feedImage;

  @NonNull
  public final LinearLayout feedButton;

  @NonNull
  public final TextView feedCountText;

  /**
   * Bound from id tv_friend_relation.
   */
  @NonNull
  public final TextView friendActionButton;

  /**
   * Bound from id ll_friend.
   */
  @NonNull
  public final LinearLayout homeButton;

  /**
   * Bound from id iv_join.
   */
  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView gotoScoreIconText;

  @NonNull
  public final LinearLayout scoreButton;

  /**
   * Bound from id littleCircleForImageView2; the cast in bind requires a LittleCircleForImageView
   * there.
   */
  @NonNull
  public final LittleCircleForImageView pageIndicator;

  @NonNull
  public final LinearLayout mineLayout;

  @NonNull
  public final TextView myNicknameText;

  @NonNull
  public final LinearLayout myInfoLayout;

  /**
   * avatarImage and profileImage come from iv_user_icon_me and iv_user_icon_other. myNicknameText
   * and nicknameText pair with them through tv_user_name_me and tv_user_name_other.
   */
  @NonNull
  public final ImageView avatarImage;

  /**
   * errorText is bound from tv_no_permission and networkErrorText from tv_no_permission_step.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView networkErrorText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final ImageView profileImage;

  /**
   * Bound from id viewpager; it must be an androidx ViewPager for the cast in bind to pass.
   */
  @NonNull
  public final ViewPager scorePager;

  @NonNull
  public final RecyclerView bannerList;

  /**
   * Bound from id rl_activity, while scoreBlock comes from rl_sport_score.
   */
  @NonNull
  public final RelativeLayout actionBlock;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Bound from id tv_go_to_step.
   */
  @NonNull
  public final TextView questionButton;

  /**
   * Bound from id cl_step.
   */
  @NonNull
  public final ConstraintLayout recordEntry;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final TextView stepCountText;

  /**
   * Bound from id iv_step_info.
   */
  @NonNull
  public final ImageView stepBadge;

  @NonNull
  public final TextView stepTitleText;

  /**
   * Bound from id tv_step_update_info.
   */
  @NonNull
  public final TextView googleFitText;

  @NonNull
  public final RelativeLayout scoreBlock;

  /**
   * actionCount is bound from tv_member_counter and actionLoading from tv_show_member.
   */
  @NonNull
  public final TextView actionCount;

  @NonNull
  public final TextView actionLoading;

  /**
   * Bound from id view2 without a cast.
   */
  @NonNull
  public final View secondDivider;

  /**
   * Bound from id ll_scoreView.
   */
  @NonNull
  public final LinearLayout recentRecordBlock;

  /**
   * After the first few parameters, the rest are grouped by type: ImageViews, LinearLayouts,
   * RelativeLayouts, TextViews, then plain Views, instead of following field order. With many
   * TextViews and ImageViews sharing a type, swapping two arguments compiles yet puts views in the
   * wrong fields. A new parameter must therefore be placed at the same position here and in the
   * call inside bind.
   */
  public SportsBankPersonFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView userInfoButton, @NonNull TextView headerTitle,
      @NonNull ActionBarBinding header, @NonNull ConstraintLayout recordEntry,
      @NonNull ImageView friendAvatar1, @NonNull ImageView friendAvatar2,
      @NonNull ImageView friendAvatar3, @NonNull ImageView friendAvatar4,
      @NonNull ImageView friendAvatar5, @NonNull ImageView feedImage,
      @NonNull ImageView actionImage, @NonNull ImageView stepBadge,
      @NonNull ImageView avatarImage, @NonNull ImageView profileImage,
      @NonNull LittleCircleForImageView pageIndicator,
      @NonNull LinearLayout actionImageLayout, @NonNull LinearLayout actionContent,
      @NonNull LinearLayout feedButton, @NonNull LinearLayout homeButton,
      @NonNull LinearLayout scoreButton, @NonNull LinearLayout mineLayout,
      @NonNull LinearLayout recentRecordBlock, @NonNull LinearLayout myInfoLayout,
      @NonNull RelativeLayout actionBlock,
      @NonNull RelativeLayout scoreBlock,
      @NonNull RecyclerView bannerList, @NonNull TextView actionTitle,
      @NonNull TextView feedCountText, @NonNull TextView friendActionButton,
      @NonNull TextView questionButton, @NonNull TextView gotoScoreIconText,
      @NonNull TextView actionCount, @NonNull TextView errorText,
      @NonNull TextView networkErrorText, @NonNull TextView actionLoading,
      @NonNull TextView stepText, @NonNull TextView stepCountText,
      @NonNull TextView stepTitleText, @NonNull TextView googleFitText,
      @NonNull TextView myNicknameText, @NonNull TextView nicknameText,
      @NonNull View noDataView, @NonNull View secondDivider, @NonNull ViewPager scorePager) {
    // Only assignments follow; the constructor does no lookups or null checks of its own, so every
    // non-null guarantee comes from bind or from the caller.
    this.header = header;
    this.friendAvatar1 = friendAvatar1;
    this.friendAvatar2 = friendAvatar2;
    this.friendAvatar3 = friendAvatar3;
    this.friendAvatar4 = friendAvatar4;
    this.friendAvatar5 = friendAvatar5;
    this.actionImageLayout = actionImageLayout;
    this.actionContent = actionContent;
    this.actionTitle = actionTitle;
    this.noDataView = noDataView;
    this.userInfoButton = userInfoButton;
    this.headerTitle = headerTitle;
    this.feedImage = feedImage;
    this.feedButton = feedButton;
    this.feedCountText = feedCountText;
    this.friendActionButton = friendActionButton;
    this.homeButton = homeButton;
    this.actionImage = actionImage;
    this.gotoScoreIconText = gotoScoreIconText;
    this.scoreButton = scoreButton;
    this.pageIndicator = pageIndicator;
    this.mineLayout = mineLayout;
    this.myNicknameText = myNicknameText;
    this.myInfoLayout = myInfoLayout;
    this.avatarImage = avatarImage;
    this.errorText = errorText;
    this.networkErrorText = networkErrorText;
    this.nicknameText = nicknameText;
    this.profileImage = profileImage;
    this.scorePager = scorePager;
    this.bannerList = bannerList;
    this.actionBlock = actionBlock;
    this.rootLayout = rootView;
    this.questionButton = questionButton;
    this.recordEntry = recordEntry;
    this.stepText = stepText;
    this.stepCountText = stepCountText;
    this.stepBadge = stepBadge;
    this.stepTitleText = stepTitleText;
    this.googleFitText = googleFitText;
    this.scoreBlock = scoreBlock;
    this.actionCount = actionCount;
    this.actionLoading = actionLoading;
    this.secondDivider = secondDivider;
    this.recentRecordBlock = recentRecordBlock;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind cast to LinearLayout.
    return rootLayout;
  }

  @NonNull
  public static SportsBankPersonFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.view_sportsbank_persion_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing view throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static SportsBankPersonFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, and the order decides which id is reported. If both
      // ImageView02 and viewpager were absent, the exception names ImageView02 because it is
      // checked first.
      id = R.id.ImageView02;
      ImageView userInfoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userInfoButton == null) {
        break missingId;
      }

      id = R.id.TextView10;
      TextView headerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // The clActionBar child is handed to ActionBarBinding.bind without a cast, so its type is
      // not checked here.
      ActionBarBinding header = ActionBarBinding.bind(clActionBar);

      id = R.id.cl_step;
      // A view under cl_step that is not a ConstraintLayout raises ClassCastException instead of
      // the missing-view exception; each cast below behaves the same way.
      ConstraintLayout recordEntry = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (recordEntry == null) {
        break missingId;
      }

      id = R.id.iv_activity_1;
      ImageView friendAvatar1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (friendAvatar1 == null) {
        break missingId;
      }

      id = R.id.iv_activity_2;
      ImageView friendAvatar2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (friendAvatar2 == null) {
        break missingId;
      }

      id = R.id.iv_activity_3;
      ImageView friendAvatar3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (friendAvatar3 == null) {
        break missingId;
      }

      id = R.id.iv_activity_4;
      ImageView friendAvatar4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (friendAvatar4 == null) {
        break missingId;
      }

      id = R.id.iv_activity_5;
      ImageView friendAvatar5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (friendAvatar5 == null) {
        break missingId;
      }

      id = R.id.iv_feed;
      ImageView feedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (feedImage == null) {
        break missingId;
      }

      id = R.id.iv_join;
      ImageView actionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.iv_step_info;
      ImageView stepBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stepBadge == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_me;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_other;
      ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.littleCircleForImageView2;
      LittleCircleForImageView pageIndicator = (LittleCircleForImageView) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.ll_action_image;
      LinearLayout actionImageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_action_join;
      LinearLayout actionContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionContent == null) {
        break missingId;
      }

      id = R.id.ll_feed;
      LinearLayout feedButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedButton == null) {
        break missingId;
      }

      id = R.id.ll_friend;
      LinearLayout homeButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.ll_goto_score;
      LinearLayout scoreButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scoreButton == null) {
        break missingId;
      }

      id = R.id.ll_mine;
      LinearLayout mineLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineLayout == null) {
        break missingId;
      }

      id = R.id.ll_scoreView;
      LinearLayout recentRecordBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recentRecordBlock == null) {
        break missingId;
      }

      id = R.id.ll_user_me;
      LinearLayout myInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (myInfoLayout == null) {
        break missingId;
      }

      id = R.id.rl_activity;
      RelativeLayout actionBlock = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBlock == null) {
        break missingId;
      }

      id = R.id.rl_sport_score;
      RelativeLayout scoreBlock = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (scoreBlock == null) {
        break missingId;
      }

      id = R.id.rv_profile_banner;
      // The cast needs the androidx RecyclerView class or a subclass of it under
      // rv_profile_banner.
      RecyclerView bannerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      id = R.id.tv_action_name;
      TextView actionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.tv_feed_count;
      TextView feedCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedCountText == null) {
        break missingId;
      }

      id = R.id.tv_friend_relation;
      TextView friendActionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (friendActionButton == null) {
        break missingId;
      }

      id = R.id.tv_go_to_step;
      TextView questionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionButton == null) {
        break missingId;
      }

      id = R.id.tv_goto_score_icon;
      TextView gotoScoreIconText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gotoScoreIconText == null) {
        break missingId;
      }

      id = R.id.tv_member_counter;
      TextView actionCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionCount == null) {
        break missingId;
      }

      id = R.id.tv_no_permission;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_no_permission_step;
      TextView networkErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkErrorText == null) {
        break missingId;
      }

      id = R.id.tv_show_member;
      TextView actionLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionLoading == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView stepText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      id = R.id.tv_step_count;
      TextView stepCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepCountText == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView stepTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepTitleText == null) {
        break missingId;
      }

      id = R.id.tv_step_update_info;
      TextView googleFitText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (googleFitText == null) {
        break missingId;
      }

      id = R.id.tv_user_name_me;
      TextView myNicknameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myNicknameText == null) {
        break missingId;
      }

      id = R.id.tv_user_name_other;
      TextView nicknameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      View view1;
      // view1 and view2 become noDataView and secondDivider. Any View subclass is accepted
      // because neither is cast.
      id = R.id.view1;
      view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }
      id = R.id.view2;
      View view2;
      view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // viewpager is checked last, so a layout lacking only this view passes every other lookup
      // before failing here.
      ViewPager scorePager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (scorePager == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Because this cast follows all child lookups, a wrong root
      // type surfaces only when every child is present.
      LinearLayout rootLayout= (LinearLayout) rootView;

      // Arguments must follow the constructor's type-grouped order. view1 and view2 are passed
      // last, ahead of scorePager.
      return new SportsBankPersonFileBinding(rootLayout, userInfoButton, headerTitle, header, recordEntry, friendAvatar1, friendAvatar2, friendAvatar3, friendAvatar4, friendAvatar5, feedImage, actionImage, stepBadge, avatarImage, profileImage, pageIndicator, actionImageLayout, actionContent, feedButton, homeButton, scoreButton, mineLayout, recentRecordBlock, myInfoLayout, actionBlock, scoreBlock, bannerList, actionTitle, feedCountText, friendActionButton, questionButton, gotoScoreIconText, actionCount, errorText, networkErrorText, actionLoading, stepText, stepCountText, stepTitleText, googleFitText, myNicknameText, nicknameText,
          view1, view2, scorePager);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_step produces a
    // message ending in id/tv_step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
