/*
 * Binds the view_challenge_inside_sort layout to eleven typed children under a LinearLayout root:
 * three LinearLayout containers, a RecyclerView and seven TextViews. inflate creates the tree and
 * passes its root to bind, which resolves each id in the constructor's order and casts it. The
 * first absent id ends binding with a NullPointerException naming that id. bind only looks views
 * up and sets no visibility or content.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

public final class ChallengeInsideSortBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupLayout;

  /**
   * This container is required just as groupLayout is, so a binding always holds both.
   */
  @NonNull
  public final LinearLayout noGroupLayout;

  @NonNull
  public final LinearLayout sortFriendLayout;

  @NonNull
  public final RecyclerView sortList;

  @NonNull
  public final TextView groupAllText;

  @NonNull
  public final TextView groupMyText;

  @NonNull
  public final TextView groupRankText;

  @NonNull
  public final TextView meAndFriendText;

  @NonNull
  public final TextView noGradeText;

  @NonNull
  public final TextView noGroupAllText;

  @NonNull
  public final TextView selfRankText;

  /**
   * Parameter order matches the lookup order in bind. Seven parameters are TextViews, so a swap at
   * the call site would still compile and bind the wrong labels.
   */
  public ChallengeInsideSortBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupLayout, @NonNull LinearLayout noGroupLayout,
      @NonNull LinearLayout sortFriendLayout, @NonNull RecyclerView sortList,
      @NonNull TextView groupAllText, @NonNull TextView groupMyText,
      @NonNull TextView groupRankText, @NonNull TextView meAndFriendText,
      @NonNull TextView noGradeText, @NonNull TextView noGroupAllText,
      @NonNull TextView selfRankText) {
    this.rootView = rootView;
    this.groupLayout = groupLayout;
    this.noGroupLayout = noGroupLayout;
    this.sortFriendLayout = sortFriendLayout;
    this.sortList = sortList;
    this.groupAllText = groupAllText;
    this.groupMyText = groupMyText;
    this.groupRankText = groupRankText;
    this.meAndFriendText = meAndFriendText;
    this.noGradeText = noGradeText;
    this.noGroupAllText = noGroupAllText;
    this.selfRankText = selfRankText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeInsideSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root rather than parent, and bind needs that
    // root. parent may be null unless attachToParent is true, because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.view_challenge_inside_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only after all eleven lookups succeed. The root is then cast to LinearLayout, so a
   * root of a different type throws ClassCastException.
   */
  @NonNull
  public static ChallengeInsideSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The group and no-group containers are both required, so the layout must declare both ids
      // at once.
      id = R.id.LinearLayoutGroup;
      LinearLayout groupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.LinearLayoutNoGroup;
      LinearLayout noGroupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noGroupLayout == null) {
        break missingId;
      }

      id = R.id.llSortFriend;
      LinearLayout sortFriendLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sortFriendLayout == null) {
        break missingId;
      }

      // The list is returned without any adapter or layout manager attached by this class.
      id = R.id.rvChallengeInsideSort;
      RecyclerView sortList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sortList == null) {
        break missingId;
      }

      id = R.id.tvGroupAll;
      TextView groupAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupAllText == null) {
        break missingId;
      }

      id = R.id.tvGroupMy;
      TextView groupMyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupMyText == null) {
        break missingId;
      }

      // Each TextView lookup is cast, so a view of another class under these ids throws
      // ClassCastException instead of the missing-id error.
      id = R.id.tvGroupRank;
      TextView groupRankText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupRankText == null) {
        break missingId;
      }

      id = R.id.tvMeAndFriend;
      TextView meAndFriendText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meAndFriendText == null) {
        break missingId;
      }

      id = R.id.tvNoGrade;
      TextView noGradeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noGradeText == null) {
        break missingId;
      }

      id = R.id.tvNoGroupAll;
      TextView noGroupAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noGroupAllText == null) {
        break missingId;
      }

      id = R.id.tvSelfRank;
      TextView selfRankText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selfRankText == null) {
        break missingId;
      }

      return new ChallengeInsideSortBinding((LinearLayout) rootView, groupLayout, noGroupLayout,
          sortFriendLayout, sortList, groupAllText, groupMyText, groupRankText, meAndFriendText,
          noGradeText, noGroupAllText, selfRankText);
    }
    // id still holds the failing id here. For example, it is R.id.tvSelfRank when only that last
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
