/*
 * Gives typed access to the sport_map layout, whose root is a ConstraintLayout holding a
 * FragmentContainerView, six ImageButtons, an ImageView, two InfoBoxViews, two LinearLayouts and a
 * Space. Only the three-argument inflate exists here, so callers must give the parent and say
 * whether to attach; it inflates the layout and passes the result to bind. bind looks up thirteen
 * ids in a fixed order and throws a NullPointerException naming the first one that is missing, so
 * a built instance holds all thirteen views. No field wraps a nested binding; every field is a
 * view found directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.model.view.InfoBoxView;
import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and are set once by the constructor; getRoot returns a ConstraintLayout rather
 * than a LinearLayout.
 */
public final class SportMapBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Only the container view is held; any fragment placed inside it is not looked up here.
   */
  @NonNull
  public final FragmentContainerView fragmentMap;

  @NonNull
  public final ImageButton imageButtonMapBig;

  @NonNull
  public final ImageButton imageButtonMapSmall;

  @NonNull
  public final ImageButton imageButtonMyLocation;

  @NonNull
  public final ImageButton imageButtonSmartsign;

  @NonNull
  public final ImageButton imageButtonSportStart;

  @NonNull
  public final ImageButton imageButtonSwitchMap;

  @NonNull
  public final ImageView imageViewSatellite;

  /**
   * Both info box fields are cast to InfoBoxView, so the views under info_box_1 and info_box_2
   * must be of that type or bind fails with a ClassCastException.
   */
  @NonNull
  public final InfoBoxView infoBox1;

  @NonNull
  public final InfoBoxView infoBox2;

  @NonNull
  public final LinearLayout layoutMap;

  @NonNull
  public final LinearLayout linearlayoutSate;

  /**
   * The Space is held like any other view, and bind treats its absence as an error in the same
   * way.
   */
  @NonNull
  public final Space space;

  /**
   * The argument order must match the call at the end of bind: six parameters are ImageButtons,
   * two are InfoBoxViews and two are LinearLayouts, so swapping two of the same type would compile
   * but bind the wrong views.
   */
  public SportMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentMap, @NonNull ImageButton imageButtonMapBig,
      @NonNull ImageButton imageButtonMapSmall, @NonNull ImageButton imageButtonMyLocation,
      @NonNull ImageButton imageButtonSmartsign, @NonNull ImageButton imageButtonSportStart,
      @NonNull ImageButton imageButtonSwitchMap, @NonNull ImageView imageViewSatellite,
      @NonNull InfoBoxView infoBox1, @NonNull InfoBoxView infoBox2,
      @NonNull LinearLayout layoutMap, @NonNull LinearLayout linearlayoutSate,
      @NonNull Space space) {
    // Plain assignment with no null checks; only instances built by bind are sure to be complete.
    this.rootView = rootView;
    this.fragmentMap = fragmentMap;
    this.imageButtonMapBig = imageButtonMapBig;
    this.imageButtonMapSmall = imageButtonMapSmall;
    this.imageButtonMyLocation = imageButtonMyLocation;
    this.imageButtonSmartsign = imageButtonSmartsign;
    this.imageButtonSportStart = imageButtonSportStart;
    this.imageButtonSwitchMap = imageButtonSwitchMap;
    this.imageViewSatellite = imageViewSatellite;
    this.infoBox1 = infoBox1;
    this.infoBox2 = infoBox2;
    this.layoutMap = layoutMap;
    this.linearlayoutSate = linearlayoutSate;
    this.space = space;
  }

  /**
   * Returns the ConstraintLayout that bind received, for use as the content view or as a child of
   * a container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null when attachToParent is false; when it is true, parent must be
    // non-null because addView is called on it after inflation.
    View root = inflater.inflate(R.layout.sport_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportMapBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this labeled block, so the code after it runs only when a
    // view was not found.
    missingId: {
      id = R.id.fragment_map;
      FragmentContainerView fragmentMap =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentMap == null) {
        break missingId;
      }

      id = R.id.imageButton_map_big;
      ImageButton imageButtonMapBig = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMapBig == null) {
        break missingId;
      }

      id = R.id.imageButton_map_small;
      ImageButton imageButtonMapSmall = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMapSmall == null) {
        break missingId;
      }

      id = R.id.imageButton_my_location;
      ImageButton imageButtonMyLocation = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMyLocation == null) {
        break missingId;
      }

      id = R.id.imageButton_smartsign;
      ImageButton imageButtonSmartsign = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSmartsign == null) {
        break missingId;
      }

      id = R.id.imageButton_sport_start;
      ImageButton imageButtonSportStart = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSportStart == null) {
        break missingId;
      }

      id = R.id.imageButton_switch_map;
      ImageButton imageButtonSwitchMap = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSwitchMap == null) {
        break missingId;
      }

      id = R.id.imageView_satellite;
      ImageView imageViewSatellite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewSatellite == null) {
        break missingId;
      }

      // The two info boxes are looked up separately, box 1 before box 2, and each has its own
      // failure point.
      id = R.id.info_box_1;
      InfoBoxView infoBox1 = (InfoBoxView) ViewBindings.findChildViewById(rootView, id);
      if (infoBox1 == null) {
        break missingId;
      }

      id = R.id.info_box_2;
      InfoBoxView infoBox2 = (InfoBoxView) ViewBindings.findChildViewById(rootView, id);
      if (infoBox2 == null) {
        break missingId;
      }

      id = R.id.layout_map;
      LinearLayout layoutMap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.linearlayout_sate;
      LinearLayout linearlayoutSate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSate == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws a ClassCastException.
      return new SportMapBinding((ConstraintLayout) rootView, fragmentMap, imageButtonMapBig,
          imageButtonMapSmall, imageButtonMyLocation, imageButtonSmartsign, imageButtonSportStart,
          imageButtonSwitchMap, imageViewSatellite, infoBox1, infoBox2, layoutMap, linearlayoutSate,
          space);
    }
    // If linearlayout_sate is missing, the eleven earlier lookups have already succeeded and id
    // holds R.id.linearlayout_sate, so the message ends with that package:id/linearlayout_sate
    // name and space is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
