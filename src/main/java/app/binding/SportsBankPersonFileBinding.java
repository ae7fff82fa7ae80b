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

/**
 * Holds typed references to the views of R.layout.view_sportsbank_persion_file so callers skip
 * repeated lookups. Every field is non-null because bind throws rather than build an instance with
 * a view missing.
 */
public final class SportsBankPersonFileBinding {
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageView activityImage1;

  @NonNull
  public final ImageView activityImage2;

  @NonNull
  public final ImageView activityImage3;

  @NonNull
  public final ImageView activityImage4;

  @NonNull
  public final ImageView activityImage5;

  @NonNull
  public final LinearLayout actionImageLayout;

  @NonNull
  public final LinearLayout actionJoinLayout;

  @NonNull
  public final TextView actionNameText;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView feedImage;

  @NonNull
  public final LinearLayout feedLayout;

  @NonNull
  public final TextView feedCountText;

  @NonNull
  public final TextView friendRelationText;

  @NonNull
  public final LinearLayout friendLayout;

  @NonNull
  public final ImageView joinImage;

  @NonNull
  public final TextView gotoScoreIconText;

  @NonNull
  public final LinearLayout gotoScoreLayout;

  @NonNull
  public final LittleCircleForImageView littleCircleImage;

  @NonNull
  public final LinearLayout mineLayout;

  @NonNull
  public final TextView meUserNameText;

  @NonNull
  public final LinearLayout meUserLayout;

  @NonNull
  public final ImageView meUserIcon;

  @NonNull
  public final TextView noPermissionText;

  @NonNull
  public final TextView noPermissionStepText;

  @NonNull
  public final TextView otherUserNameText;

  @NonNull
  public final ImageView otherUserIcon;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RecyclerView profileBannerList;

  @NonNull
  public final RelativeLayout activityRelativeLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView goToStepText;

  @NonNull
  public final ConstraintLayout stepLayout;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final TextView stepCountText;

  @NonNull
  public final ImageView stepInfoImage;

  @NonNull
  public final TextView stepTitleText;

  @NonNull
  public final TextView stepUpdateInfoText;

  @NonNull
  public final RelativeLayout sportScoreRelativeLayout;

  @NonNull
  public final TextView memberCounterText;

  @NonNull
  public final TextView showMemberText;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final LinearLayout scoreViewLayout;

  /**
   * Parameters are grouped by view type, not by field order. Many share a type, so swapping two
   * TextView or ImageView arguments still compiles and wires the wrong view. Keep bind's call in
   * step with this order.
   */
  public SportsBankPersonFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerImage, @NonNull TextView headerTitle,
      @NonNull ActionBarBinding actionBar, @NonNull ConstraintLayout stepLayout,
      @NonNull ImageView activityImage1, @NonNull ImageView activityImage2,
      @NonNull ImageView activityImage3, @NonNull ImageView activityImage4,
      @NonNull ImageView activityImage5, @NonNull ImageView feedImage,
      @NonNull ImageView joinImage, @NonNull ImageView stepInfoImage,
      @NonNull ImageView meUserIcon, @NonNull ImageView otherUserIcon,
      @NonNull LittleCircleForImageView littleCircleImage,
      @NonNull LinearLayout actionImageLayout, @NonNull LinearLayout actionJoinLayout,
      @NonNull LinearLayout feedLayout, @NonNull LinearLayout friendLayout,
      @NonNull LinearLayout gotoScoreLayout, @NonNull LinearLayout mineLayout,
      @NonNull LinearLayout scoreViewLayout, @NonNull LinearLayout meUserLayout,
      @NonNull RelativeLayout activityRelativeLayout,
      @NonNull RelativeLayout sportScoreRelativeLayout,
      @NonNull RecyclerView profileBannerList, @NonNull TextView actionNameText,
      @NonNull TextView feedCountText, @NonNull TextView friendRelationText,
      @NonNull TextView goToStepText, @NonNull TextView gotoScoreIconText,
      @NonNull TextView memberCounterText, @NonNull TextView noPermissionText,
      @NonNull TextView noPermissionStepText, @NonNull TextView showMemberText,
      @NonNull TextView stepText, @NonNull TextView stepCountText,
      @NonNull TextView stepTitleText, @NonNull TextView stepUpdateInfoText,
      @NonNull TextView meUserNameText, @NonNull TextView otherUserNameText,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull ViewPager pager) {
    this.actionBar = actionBar;
    this.activityImage1 = activityImage1;
    this.activityImage2 = activityImage2;
    this.activityImage3 = activityImage3;
    this.activityImage4 = activityImage4;
    this.activityImage5 = activityImage5;
    this.actionImageLayout = actionImageLayout;
    this.actionJoinLayout = actionJoinLayout;
    this.actionNameText = actionNameText;
    this.firstDivider = firstDivider;
    this.headerImage = headerImage;
    this.headerTitle = headerTitle;
    this.feedImage = feedImage;
    this.feedLayout = feedLayout;
    this.feedCountText = feedCountText;
    this.friendRelationText = friendRelationText;
    this.friendLayout = friendLayout;
    this.joinImage = joinImage;
    this.gotoScoreIconText = gotoScoreIconText;
    this.gotoScoreLayout = gotoScoreLayout;
    this.littleCircleImage = littleCircleImage;
    this.mineLayout = mineLayout;
    this.meUserNameText = meUserNameText;
    this.meUserLayout = meUserLayout;
    this.meUserIcon = meUserIcon;
    this.noPermissionText = noPermissionText;
    this.noPermissionStepText = noPermissionStepText;
    this.otherUserNameText = otherUserNameText;
    this.otherUserIcon = otherUserIcon;
    this.pager = pager;
    this.profileBannerList = profileBannerList;
    this.activityRelativeLayout = activityRelativeLayout;
    // The root passed in is what getRoot returns, so it must be the view bind was called with.
    this.rootLayout = rootView;
    this.goToStepText = goToStepText;
    this.stepLayout = stepLayout;
    this.stepText = stepText;
    this.stepCountText = stepCountText;
    this.stepInfoImage = stepInfoImage;
    this.stepTitleText = stepTitleText;
    this.stepUpdateInfoText = stepUpdateInfoText;
    this.sportScoreRelativeLayout = sportScoreRelativeLayout;
    this.memberCounterText = memberCounterText;
    this.showMemberText = showMemberText;
    this.secondDivider = secondDivider;
    this.scoreViewLayout = scoreViewLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SportsBankPersonFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching. Passing parent still lets the
    // inflater build layout params for root, and adding by hand below keeps root, not parent, as
    // the view handed to bind.
    View root = inflater.inflate(R.layout.view_sportsbank_persion_file, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportsBankPersonFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id holds exactly the id that failed.
      // The lookup order decides which id is reported when several are missing.
      id = R.id.ImageView02;
      // A view found under this id but of another class fails here with ClassCastException, not
      // with the missing-view message. Each cast below behaves the same way.
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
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
      // The included action bar is bound by its own binding. A failure inside
      // ActionBarBinding.bind surfaces from there, not through this method's message.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      id = R.id.cl_step;
      ConstraintLayout stepLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.iv_activity_1;
      ImageView activityImage1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activityImage1 == null) {
        break missingId;
      }

      id = R.id.iv_activity_2;
      ImageView activityImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activityImage2 == null) {
        break missingId;
      }

      id = R.id.iv_activity_3;
      ImageView activityImage3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activityImage3 == null) {
        break missingId;
      }

      id = R.id.iv_activity_4;
      ImageView activityImage4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activityImage4 == null) {
        break missingId;
      }

      id = R.id.iv_activity_5;
      ImageView activityImage5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (activityImage5 == null) {
        break missingId;
      }

      id = R.id.iv_feed;
      ImageView feedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (feedImage == null) {
        break missingId;
      }

      id = R.id.iv_join;
      ImageView joinImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (joinImage == null) {
        break missingId;
      }

      id = R.id.iv_step_info;
      ImageView stepInfoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stepInfoImage == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_me;
      ImageView meUserIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (meUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_other;
      ImageView otherUserIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (otherUserIcon == null) {
        break missingId;
      }

      id = R.id.littleCircleForImageView2;
      LittleCircleForImageView littleCircleImage = (LittleCircleForImageView) ViewBindings.findChildViewById(rootView, id);
      if (littleCircleImage == null) {
        break missingId;
      }

      id = R.id.ll_action_image;
      LinearLayout actionImageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_action_join;
      LinearLayout actionJoinLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionJoinLayout == null) {
        break missingId;
      }

      id = R.id.ll_feed;
      LinearLayout feedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedLayout == null) {
        break missingId;
      }

      id = R.id.ll_friend;
      LinearLayout friendLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (friendLayout == null) {
        break missingId;
      }

      id = R.id.ll_goto_score;
      LinearLayout gotoScoreLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gotoScoreLayout == null) {
        break missingId;
      }

      id = R.id.ll_mine;
      LinearLayout mineLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineLayout == null) {
        break missingId;
      }

      id = R.id.ll_scoreView;
      LinearLayout scoreViewLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scoreViewLayout == null) {
        break missingId;
      }

      id = R.id.ll_user_me;
      LinearLayout meUserLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (meUserLayout == null) {
        break missingId;
      }

      id = R.id.rl_activity;
      RelativeLayout activityRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (activityRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rl_sport_score;
      RelativeLayout sportScoreRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sportScoreRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rv_profile_banner;
      RecyclerView profileBannerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (profileBannerList == null) {
        break missingId;
      }

      id = R.id.tv_action_name;
      TextView actionNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionNameText == null) {
        break missingId;
      }

      id = R.id.tv_feed_count;
      TextView feedCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedCountText == null) {
        break missingId;
      }

      id = R.id.tv_friend_relation;
      TextView friendRelationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (friendRelationText == null) {
        break missingId;
      }

      id = R.id.tv_go_to_step;
      TextView goToStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (goToStepText == null) {
        break missingId;
      }

      id = R.id.tv_goto_score_icon;
      TextView gotoScoreIconText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gotoScoreIconText == null) {
        break missingId;
      }

      id = R.id.tv_member_counter;
      TextView memberCounterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (memberCounterText == null) {
        break missingId;
      }

      id = R.id.tv_no_permission;
      TextView noPermissionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noPermissionText == null) {
        break missingId;
      }

      id = R.id.tv_no_permission_step;
      TextView noPermissionStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noPermissionStepText == null) {
        break missingId;
      }

      id = R.id.tv_show_member;
      TextView showMemberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showMemberText == null) {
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
      TextView stepUpdateInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepUpdateInfoText == null) {
        break missingId;
      }

      id = R.id.tv_user_name_me;
      TextView meUserNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meUserNameText == null) {
        break missingId;
      }

      id = R.id.tv_user_name_other;
      TextView otherUserNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otherUserNameText == null) {
        break missingId;
      }

      View view1;
      // view1 and view2 become firstDivider and secondDivider. Any View subclass is accepted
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
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast runs only after every child is found. If the layout's root stops being a
      // LinearLayout, this throws ClassCastException, and the field, constructor and getRoot types
      // must change with it.
      LinearLayout rootLayout= (LinearLayout) rootView;

      // Arguments must follow the constructor's type-grouped order. view1 and view2 are passed
      // last, ahead of pager.
      return new SportsBankPersonFileBinding(rootLayout, headerImage, headerTitle, actionBar, stepLayout, activityImage1, activityImage2, activityImage3, activityImage4, activityImage5, feedImage, joinImage, stepInfoImage, meUserIcon, otherUserIcon, littleCircleImage, actionImageLayout, actionJoinLayout, feedLayout, friendLayout, gotoScoreLayout, mineLayout, scoreViewLayout, meUserLayout, activityRelativeLayout, sportScoreRelativeLayout, profileBannerList, actionNameText, feedCountText, friendRelationText, goToStepText, gotoScoreIconText, memberCounterText, noPermissionText, noPermissionStepText, showMemberText, stepText, stepCountText, stepTitleText, stepUpdateInfoText, meUserNameText, otherUserNameText,
          view1, view2, pager);
    }
    // Reached only through a break, so id is the missing view's id. getResourceName gives the
    // package:type/entry form, e.g. "...:id/tv_step". If id has no resource entry, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so callers that catch only other exception types will
    // not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
