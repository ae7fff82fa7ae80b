/*
 * Binds the view_challenge_inside_content layout, whose root is a LinearLayout, to a holder of 32
 * typed child views: icons, labels, layout containers, a button and three plain views. inflate
 * builds the tree and delegates to bind, which looks each child up by id in the order the
 * constructor takes them and casts it to its field type. An id that finds nothing ends binding
 * with a NullPointerException naming that id, so a returned binding never has a null field. A view
 * of the wrong type throws ClassCastException at its cast instead.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvinix.mhealth.R;

public final class ChallengeInsideContentBinding {
  /**
   * This is the inflated root itself. bind reaches it by a cast rather than a lookup, because
   * findChildViewById does not match the view it searches from.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView01;

  /**
   * The field is typed ConstraintLayout, and the cast at its lookup requires the view with id
   * LinearLayout01 to be one.
   */
  @NonNull
  public final ConstraintLayout linearLayout01;

  @NonNull
  public final RelativeLayout relativeLayout01;

  @NonNull
  public final TextView textView01;

  /**
   * The field is held as AppCompatButton, so the layout view with id btnWillchallange must be that
   * class or a subclass of it.
   */
  @NonNull
  public final AppCompatButton btnWillChallenge;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView challengeIcon;

  @NonNull
  public final ImageView descriptionToggle;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final LinearLayout groupLayout;

  @NonNull
  public final LinearLayout mapLayout;

  @NonNull
  public final RelativeLayout relativeText;

  @NonNull
  public final RelativeLayout groupNameLayout;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView addOrLeaveText;

  @NonNull
  public final TextView createNameText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView giftText;

  @NonNull
  public final TextView groupText;

  @NonNull
  public final TextView remainTimeText;

  @NonNull
  public final TextView routeTimeText;

  @NonNull
  public final TextView sportTargetText;

  @NonNull
  public final TextView sportTypeText;

  @NonNull
  public final TextView titleText;

  /**
   * view1 to view3 are kept as plain View with no cast, so their layout entries may be any view
   * type; bind checks only that they are present.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * The 32 child parameters follow the same order as the lookups in bind and the argument list of
   * its return. Many share the TextView or ImageView type, so reordering one without the others
   * silently assigns views to the wrong fields.
   */
  public ChallengeInsideContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView01, @NonNull ConstraintLayout linearLayout01,
      @NonNull RelativeLayout relativeLayout01, @NonNull TextView textView01,
      @NonNull AppCompatButton btnWillChallenge, @NonNull ImageView imageView3,
      @NonNull ImageView challengeIcon, @NonNull ImageView descriptionToggle,
      @NonNull ImageView groupIcon, @NonNull ImageView mapIcon, @NonNull ImageView sportIcon,
      @NonNull LinearLayout linearlayout, @NonNull LinearLayout groupLayout,
      @NonNull LinearLayout mapLayout, @NonNull RelativeLayout relativeText,
      @NonNull RelativeLayout groupNameLayout, @NonNull TextView textView10,
      @NonNull TextView textView7, @NonNull TextView addOrLeaveText,
      @NonNull TextView createNameText, @NonNull TextView descriptionText,
      @NonNull TextView distanceText, @NonNull TextView giftText, @NonNull TextView groupText,
      @NonNull TextView remainTimeText, @NonNull TextView routeTimeText,
      @NonNull TextView sportTargetText, @NonNull TextView sportTypeText,
      @NonNull TextView titleText, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.imageView01 = imageView01;
    this.linearLayout01 = linearLayout01;
    this.relativeLayout01 = relativeLayout01;
    this.textView01 = textView01;
    this.btnWillChallenge = btnWillChallenge;
    this.imageView3 = imageView3;
    this.challengeIcon = challengeIcon;
    this.descriptionToggle = descriptionToggle;
    this.groupIcon = groupIcon;
    this.mapIcon = mapIcon;
    this.sportIcon = sportIcon;
    this.linearlayout = linearlayout;
    this.groupLayout = groupLayout;
    this.mapLayout = mapLayout;
    this.relativeText = relativeText;
    this.groupNameLayout = groupNameLayout;
    this.textView10 = textView10;
    this.textView7 = textView7;
    this.addOrLeaveText = addOrLeaveText;
    this.createNameText = createNameText;
    this.descriptionText = descriptionText;
    this.distanceText = distanceText;
    this.giftText = giftText;
    this.groupText = groupText;
    this.remainTimeText = remainTimeText;
    this.routeTimeText = routeTimeText;
    this.sportTargetText = sportTargetText;
    this.sportTypeText = sportTypeText;
    this.titleText = titleText;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the same LinearLayout passed to the constructor, the top of the bound tree.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is always false, so LayoutInflater returns the new root, not parent, and that
   * root is what bind needs. parent, if given, only supplies layout params until addView attaches
   * the root. attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static ChallengeInsideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_challenge_inside_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only when all 32 ids resolve under rootView. The result holds rootView cast to
   * LinearLayout, so a root of another type throws ClassCastException after every lookup has
   * passed.
   */
  @NonNull
  public static ChallengeInsideContentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup and read only after a break, which is how the failure
    // message knows which view was absent.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with one break,
    // skipping the return.
    missingId: {
      id = R.id.ImageView01;
      // findChildViewById searches rootView's descendants, so a matching id on rootView itself
      // does not count.
      ImageView imageView01 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView01 == null) {
        break missingId;
      }

      id = R.id.LinearLayout01;
      // A failed cast here raises ClassCastException, not the missing-id error, because only null
      // results break out.
      ConstraintLayout linearLayout01 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout01 == null) {
        break missingId;
      }

      id = R.id.RelativeLayout01;
      RelativeLayout relativeLayout01 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout01 == null) {
        break missingId;
      }

      id = R.id.TextView01;
      TextView textView01 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView01 == null) {
        break missingId;
      }

      // The id btnWillchallange must match the layout exactly; the field name differs from it and
      // plays no part in the lookup.
      id = R.id.btnWillchallange;
      AppCompatButton btnWillChallenge = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnWillChallenge == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ivChallengeIcon;
      ImageView challengeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (challengeIcon == null) {
        break missingId;
      }

      // The toggle icon is bound like any other ImageView; bind sets no listener or state on this
      // view or on any other.
      id = R.id.ivDescriptionOpenClose;
      ImageView descriptionToggle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionToggle == null) {
        break missingId;
      }

      id = R.id.ivGroup;
      ImageView groupIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.ivMap;
      ImageView mapIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.ivSportIcon;
      ImageView sportIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.linearlayout;
      LinearLayout linearlayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      // Lookups reach any depth below rootView, so bind does not depend on how these containers
      // nest their children.
      id = R.id.llGroup;
      LinearLayout groupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.llMap;
      LinearLayout mapLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.relativeText;
      RelativeLayout relativeText = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeText == null) {
        break missingId;
      }

      id = R.id.rlGroupName;
      RelativeLayout groupNameLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (groupNameLayout == null) {
        break missingId;
      }

      // textView10 is looked up before textView7, so if both are absent the error names
      // textView10.
      id = R.id.textView10;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tvAddOrLeaveChallenge;
      TextView addOrLeaveText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addOrLeaveText == null) {
        break missingId;
      }

      id = R.id.tvCreateName;
      TextView createNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createNameText == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView distanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.tvGift;
      TextView giftText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (giftText == null) {
        break missingId;
      }

      id = R.id.tvGroup;
      TextView groupText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupText == null) {
        break missingId;
      }

      id = R.id.tvRemainTime;
      TextView remainTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remainTimeText == null) {
        break missingId;
      }

      id = R.id.tvRouteTime;
      TextView routeTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (routeTimeText == null) {
        break missingId;
      }

      id = R.id.tvSportTarget;
      TextView sportTargetText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sportTargetText == null) {
        break missingId;
      }

      id = R.id.tvSportType;
      TextView sportTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sportTypeText == null) {
        break missingId;
      }

      // Each TextView result is cast, so a view of another class under this id throws
      // ClassCastException rather than the missing-id error.
      id = R.id.tvTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // These are the last three lookups. If only view3 is missing, every earlier view has been
      // found and the error names view3.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Argument order must match the constructor's, because views are assigned by position, not
      // by name.
      return new ChallengeInsideContentBinding((LinearLayout) rootView, imageView01,
          linearLayout01, relativeLayout01, textView01, btnWillChallenge, imageView3,
          challengeIcon, descriptionToggle, groupIcon, mapIcon, sportIcon, linearlayout,
          groupLayout, mapLayout, relativeText, groupNameLayout, textView10, textView7,
          addOrLeaveText, createNameText, descriptionText, distanceText, giftText, groupText,
          remainTimeText, routeTimeText, sportTargetText, sportTypeText, titleText, view1, view2,
          view3);
    }
    // id still holds the failing id here. For example, it is R.id.tvGift if every lookup before
    // it succeeded. getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
