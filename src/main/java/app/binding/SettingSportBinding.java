/*
 * Holds direct references to the views of the setting_sport layout, so callers can reach them
 * without searching the tree again. An instance comes from inflate, which inflates
 * R.layout.setting_sport and hands the new root to bind, or from calling bind on a view tree that
 * already exists. bind looks up each child id in a fixed order and wraps the view at
 * R.id.clActionBar in an ActionBarBinding. It then passes every result to the constructor, which
 * only stores them in public final fields. If any lookup returns null, no instance is built and a
 * NullPointerException names the id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.mhealth.R;

/**
 * Each view field points into the one tree that bind received. Inflating or binding again yields a
 * new, independent set of references and leaves this one unchanged. Views are exposed as public
 * final fields, not getters.
 */
public final class SettingSportBinding {
  /**
   * The same object that bind received, cast to LinearLayout. A root of any other class fails that
   * cast with a ClassCastException, so no instance is built.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.ImageView02, the first id bind tries. A layout lacking it is reported before
   * any other absent id.
   */
  @NonNull
  public final ImageView ImageView02;

  /**
   * First of 22 AppCompatButton fields. Apart from this one and beaconButton, they come in pairs
   * whose names end in Close and Open, and bind looks up each pair back to back, Close first.
   * Because all share one type, only argument position in the constructor decides which field gets
   * which button.
   */
  @NonNull
  public final AppCompatButton appBatteryButton;

  @NonNull
  public final AppCompatButton autoPauseCloseButton;

  @NonNull
  public final AppCompatButton autoPauseOpenButton;

  @NonNull
  public final AppCompatButton beaconButton;

  @NonNull
  public final AppCompatButton garminCloseButton;

  @NonNull
  public final AppCompatButton garminOpenButton;

  @NonNull
  public final AppCompatButton gpsStopNotifyCloseButton;

  @NonNull
  public final AppCompatButton gpsStopNotifyOpenButton;

  @NonNull
  public final AppCompatButton mediaSpecCloseButton;

  @NonNull
  public final AppCompatButton mediaSpecOpenButton;

  @NonNull
  public final AppCompatButton notifyRingCloseButton;

  @NonNull
  public final AppCompatButton notifyRingOpenButton;

  @NonNull
  public final AppCompatButton notifyShakingCloseButton;

  @NonNull
  public final AppCompatButton notifyShakingOpenButton;

  @NonNull
  public final AppCompatButton powerSavingSwitchCloseButton;

  @NonNull
  public final AppCompatButton powerSavingSwitchOpenButton;

  @NonNull
  public final AppCompatButton screenAlwaysOnCloseButton;

  @NonNull
  public final AppCompatButton screenAlwaysOnOpenButton;

  @NonNull
  public final AppCompatButton shareFbCloseButton;

  @NonNull
  public final AppCompatButton shareFbOpenButton;

  @NonNull
  public final AppCompatButton voiceCoachCloseButton;

  @NonNull
  public final AppCompatButton voiceCoachOpenButton;

  /**
   * Holds the ActionBarBinding built from the view at R.id.clActionBar, not that view itself.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * The four EditText fields map one to one onto R.id.editText1 through R.id.editText4, and bind
   * looks them up in that numeric order.
   */
  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final ImageButton googleFitButton;

  /**
   * Bound from R.id.iv_link_fit, an id that does not follow the field name. Search the layout by
   * that id, not by linkFitButton.
   */
  @NonNull
  public final ImageButton linkFitButton;

  /**
   * Bound from R.id.layout_app_battery. Most LinearLayout fields come from layout_ ids, but the
   * field names put the word layout at either end, as in layoutBeacon beside bleLayout for
   * R.id.layout_ble. Check the id used in bind before editing the layout.
   */
  @NonNull
  public final LinearLayout layoutAppBattery;

  @NonNull
  public final LinearLayout autoCountdownLayout;

  @NonNull
  public final LinearLayout autoPauseLayout;

  @NonNull
  public final LinearLayout autoPauseSwitchLayout;

  @NonNull
  public final LinearLayout layoutBeacon;

  @NonNull
  public final LinearLayout bleLayout;

  @NonNull
  public final LinearLayout garminSwitchLayout;

  @NonNull
  public final LinearLayout gpsStopNotifyLayout;

  @NonNull
  public final LinearLayout gpsStopNotifySwitchLayout;

  @NonNull
  public final LinearLayout mediaSpecLayout;

  @NonNull
  public final LinearLayout layoutMediaSpecSwitch;

  @NonNull
  public final LinearLayout layoutNotifyRingSwitch;

  @NonNull
  public final LinearLayout layoutNotifyShakingSwitch;

  @NonNull
  public final LinearLayout powerSavingLayout;

  @NonNull
  public final LinearLayout powerSavingSwitchLayout;

  @NonNull
  public final LinearLayout screenAlwaysOnLayout;

  @NonNull
  public final LinearLayout screenAlwaysOnSwitchLayout;

  @NonNull
  public final LinearLayout layoutShareFbSwitch;

  @NonNull
  public final LinearLayout layoutVoiceCoachSwitch;

  @NonNull
  public final LinearLayout wheelDiameterLayout;

  /**
   * linearlayout22 and linearlayout23 take their names straight from R.id.linearlayout22 and
   * R.id.linearlayout23. bind gives nothing about them beyond their LinearLayout type.
   */
  @NonNull
  public final LinearLayout linearlayout22;

  @NonNull
  public final LinearLayout linearlayout23;

  @NonNull
  public final LinearLayout linearlayoutGarmin;

  @NonNull
  public final LinearLayout linearlayoutGps;

  /**
   * Bound from R.id.linearlayout_notify_ring. It is a different view from layoutNotifyRingSwitch,
   * which comes from R.id.layout_notify_ring_switch. Both are LinearLayouts, so passing one for
   * the other in the constructor still compiles.
   */
  @NonNull
  public final LinearLayout notifyRingLinearLayout;

  @NonNull
  public final LinearLayout notifyShakingLinearLayout;

  @NonNull
  public final LinearLayout shareFbLinearLayout;

  @NonNull
  public final LinearLayout voiceCoachLinearLayout;

  /**
   * Bound from R.id.ll_dynamic_add_bind, the last LinearLayout that bind looks up.
   */
  @NonNull
  public final LinearLayout dynamicAddBindLayout;

  /**
   * Bound from R.id.text22. bind checks this and text23 before text5, text6 and text7, because in
   * string order '2' comes before '5'.
   */
  @NonNull
  public final TextView text22;

  @NonNull
  public final TextView text23;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView textViewRing;

  @NonNull
  public final TextView textViewShaking;

  @NonNull
  public final TextView textViewShareFb;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView wheelDiameterTextView;

  @NonNull
  public final TextView googleFitStateTextView;

  @NonNull
  public final TextView tvMediaSpec;

  /**
   * Bound from R.id.tv_second, the final id bind tries. A layout lacking it fails only after all
   * 71 earlier lookups have succeeded.
   */
  @NonNull
  public final TextView secondTextView;

  public SettingSportBinding(@NonNull LinearLayout rootView, @NonNull ImageView ImageView02,
      @NonNull AppCompatButton appBatteryButton, @NonNull AppCompatButton autoPauseCloseButton,
      @NonNull AppCompatButton autoPauseOpenButton, @NonNull AppCompatButton beaconButton,
      @NonNull AppCompatButton garminCloseButton, @NonNull AppCompatButton garminOpenButton,
      @NonNull AppCompatButton gpsStopNotifyCloseButton,
      @NonNull AppCompatButton gpsStopNotifyOpenButton,
      @NonNull AppCompatButton mediaSpecCloseButton, @NonNull AppCompatButton mediaSpecOpenButton,
      @NonNull AppCompatButton notifyRingCloseButton,
      @NonNull AppCompatButton notifyRingOpenButton,
      @NonNull AppCompatButton notifyShakingCloseButton,
      @NonNull AppCompatButton notifyShakingOpenButton,
      @NonNull AppCompatButton powerSavingSwitchCloseButton,
      @NonNull AppCompatButton powerSavingSwitchOpenButton,
      @NonNull AppCompatButton screenAlwaysOnCloseButton,
      @NonNull AppCompatButton screenAlwaysOnOpenButton, @NonNull AppCompatButton shareFbCloseButton,
      @NonNull AppCompatButton shareFbOpenButton, @NonNull AppCompatButton voiceCoachCloseButton,
      @NonNull AppCompatButton voiceCoachOpenButton, @NonNull ActionBarBinding actionBar,
      @NonNull EditText editText1, @NonNull EditText editText2, @NonNull EditText editText3,
      @NonNull EditText editText4, @NonNull ImageButton googleFitButton,
      @NonNull ImageButton linkFitButton, @NonNull LinearLayout layoutAppBattery,
      @NonNull LinearLayout autoCountdownLayout, @NonNull LinearLayout autoPauseLayout,
      @NonNull LinearLayout autoPauseSwitchLayout, @NonNull LinearLayout layoutBeacon,
      @NonNull LinearLayout bleLayout, @NonNull LinearLayout garminSwitchLayout,
      @NonNull LinearLayout gpsStopNotifyLayout, @NonNull LinearLayout gpsStopNotifySwitchLayout,
      @NonNull LinearLayout mediaSpecLayout, @NonNull LinearLayout layoutMediaSpecSwitch,
      @NonNull LinearLayout layoutNotifyRingSwitch,
      @NonNull LinearLayout layoutNotifyShakingSwitch, @NonNull LinearLayout powerSavingLayout,
      @NonNull LinearLayout powerSavingSwitchLayout, @NonNull LinearLayout screenAlwaysOnLayout,
      @NonNull LinearLayout screenAlwaysOnSwitchLayout,
      @NonNull LinearLayout layoutShareFbSwitch, @NonNull LinearLayout layoutVoiceCoachSwitch,
      @NonNull LinearLayout wheelDiameterLayout, @NonNull LinearLayout linearlayout22,
      @NonNull LinearLayout linearlayout23, @NonNull LinearLayout linearlayoutGarmin,
      @NonNull LinearLayout linearlayoutGps, @NonNull LinearLayout notifyRingLinearLayout,
      @NonNull LinearLayout notifyShakingLinearLayout, @NonNull LinearLayout shareFbLinearLayout,
      @NonNull LinearLayout voiceCoachLinearLayout, @NonNull LinearLayout dynamicAddBindLayout,
      @NonNull TextView text22, @NonNull TextView text23, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView textViewRing,
      @NonNull TextView textViewShaking, @NonNull TextView textViewShareFb,
      @NonNull TextView textViewTitle, @NonNull TextView wheelDiameterTextView,
      @NonNull TextView googleFitStateTextView, @NonNull TextView tvMediaSpec, @NonNull TextView secondTextView) {
    // Each assignment copies a reference, and the views stay part of the inflated tree. Holding
    // this binding therefore keeps that whole tree reachable.
    this.rootView = rootView;
    this.ImageView02 = ImageView02;
    this.appBatteryButton = appBatteryButton;
    this.autoPauseCloseButton = autoPauseCloseButton;
    this.autoPauseOpenButton = autoPauseOpenButton;
    this.beaconButton = beaconButton;
    this.garminCloseButton = garminCloseButton;
    this.garminOpenButton = garminOpenButton;
    this.gpsStopNotifyCloseButton = gpsStopNotifyCloseButton;
    this.gpsStopNotifyOpenButton = gpsStopNotifyOpenButton;
    this.mediaSpecCloseButton = mediaSpecCloseButton;
    this.mediaSpecOpenButton = mediaSpecOpenButton;
    this.notifyRingCloseButton = notifyRingCloseButton;
    this.notifyRingOpenButton = notifyRingOpenButton;
    this.notifyShakingCloseButton = notifyShakingCloseButton;
    this.notifyShakingOpenButton = notifyShakingOpenButton;
    this.powerSavingSwitchCloseButton = powerSavingSwitchCloseButton;
    this.powerSavingSwitchOpenButton = powerSavingSwitchOpenButton;
    this.screenAlwaysOnCloseButton = screenAlwaysOnCloseButton;
    this.screenAlwaysOnOpenButton = screenAlwaysOnOpenButton;
    this.shareFbCloseButton = shareFbCloseButton;
    this.shareFbOpenButton = shareFbOpenButton;
    this.voiceCoachCloseButton = voiceCoachCloseButton;
    this.voiceCoachOpenButton = voiceCoachOpenButton;
    this.actionBar = actionBar;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.googleFitButton = googleFitButton;
    this.linkFitButton = linkFitButton;
    this.layoutAppBattery = layoutAppBattery;
    this.autoCountdownLayout = autoCountdownLayout;
    this.autoPauseLayout = autoPauseLayout;
    this.autoPauseSwitchLayout = autoPauseSwitchLayout;
    this.layoutBeacon = layoutBeacon;
    this.bleLayout = bleLayout;
    this.garminSwitchLayout = garminSwitchLayout;
    this.gpsStopNotifyLayout = gpsStopNotifyLayout;
    this.gpsStopNotifySwitchLayout = gpsStopNotifySwitchLayout;
    this.mediaSpecLayout = mediaSpecLayout;
    this.layoutMediaSpecSwitch = layoutMediaSpecSwitch;
    this.layoutNotifyRingSwitch = layoutNotifyRingSwitch;
    this.layoutNotifyShakingSwitch = layoutNotifyShakingSwitch;
    this.powerSavingLayout = powerSavingLayout;
    this.powerSavingSwitchLayout = powerSavingSwitchLayout;
    this.screenAlwaysOnLayout = screenAlwaysOnLayout;
    this.screenAlwaysOnSwitchLayout = screenAlwaysOnSwitchLayout;
    this.layoutShareFbSwitch = layoutShareFbSwitch;
    this.layoutVoiceCoachSwitch = layoutVoiceCoachSwitch;
    this.wheelDiameterLayout = wheelDiameterLayout;
    this.linearlayout22 = linearlayout22;
    this.linearlayout23 = linearlayout23;
    this.linearlayoutGarmin = linearlayoutGarmin;
    this.linearlayoutGps = linearlayoutGps;
    this.notifyRingLinearLayout = notifyRingLinearLayout;
    this.notifyShakingLinearLayout = notifyShakingLinearLayout;
    this.shareFbLinearLayout = shareFbLinearLayout;
    this.voiceCoachLinearLayout = voiceCoachLinearLayout;
    this.dynamicAddBindLayout = dynamicAddBindLayout;
    this.text22 = text22;
    this.text23 = text23;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.textViewRing = textViewRing;
    this.textViewShaking = textViewShaking;
    this.textViewShareFb = textViewShareFb;
    this.textViewTitle = textViewTitle;
    this.wheelDiameterTextView = wheelDiameterTextView;
    this.googleFitStateTextView = googleFitStateTextView;
    this.tvMediaSpec = tvMediaSpec;
    this.secondTextView = secondTextView;
  }

  /**
   * Returns the same LinearLayout on every call. After inflate with attachToParent false, this
   * root has no parent yet, and it shows only once the caller adds it to a container.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build LayoutParams from. The root's layout_
   * attributes in the XML are therefore not applied, and the caller places getRoot() itself.
   */
  @NonNull
  public static SettingSportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so this path never reaches the addView branch.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false. With true and a null parent, the call
   * to addView throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static SettingSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller asks to attach. With true, LayoutInflater would return
    // the parent instead of the new root, and bind needs the root. A non-null parent still
    // supplies LayoutParams for the root's layout_ attributes.
    View root = inflater.inflate(R.layout.setting_sport, parent, false);
    // Attaching is done by hand after inflation, through addView, which appends the root as the
    // last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does every lookup. When attachToParent is true and a view is absent, the root has
    // already been added to parent by the time bind throws.
    return bind(root);
  }

  /**
   * Works on a tree inflated by any means, as long as it contains every id below with a matching
   * view class. Nothing ties it to R.layout.setting_sport, so another layout with the same ids and
   * types would bind as well.
   */
  @NonNull
  public static SettingSportBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id just
    // tried. The block ends in a return, so the code after it is reached only through such a
    // break, and that code alone builds the exception for all 72 lookups.
    missingId: {
      // Setting id before each lookup is what lets the exception name the right view. A lookup
      // added without its own id assignment would report the id tried before it.
      id = R.id.ImageView02;
      // findChildViewById is generic and casts to the variable's type without checking. A view
      // that has this id but a different class shows up as a ClassCastException at this
      // assignment, not as the missing-view error.
      ImageView ImageView02 = ViewBindings.findChildViewById(rootView, id);
      if (ImageView02 == null) {
        break missingId;
      }

      // The lookups follow the id names in character order: capitals before lowercase, digits
      // before underscores. Example: R.id.ImageView02 comes first, then button_ ids, then
      // clActionBar. The first absent id reported is therefore the first by name, not necessarily
      // the first in the layout.
      id = R.id.button_app_battery;
      AppCompatButton appBatteryButton = ViewBindings.findChildViewById(rootView, id);
      if (appBatteryButton == null) {
        break missingId;
      }

      id = R.id.button_auto_pause_close;
      AppCompatButton autoPauseCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (autoPauseCloseButton == null) {
        break missingId;
      }

      id = R.id.button_auto_pause_open;
      AppCompatButton autoPauseOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (autoPauseOpenButton == null) {
        break missingId;
      }

      id = R.id.button_beacon;
      AppCompatButton beaconButton = ViewBindings.findChildViewById(rootView, id);
      if (beaconButton == null) {
        break missingId;
      }

      id = R.id.button_garmin_close;
      AppCompatButton garminCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (garminCloseButton == null) {
        break missingId;
      }

      id = R.id.button_garmin_open;
      AppCompatButton garminOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (garminOpenButton == null) {
        break missingId;
      }

      id = R.id.button_gps_stop_notify_close;
      AppCompatButton gpsStopNotifyCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsStopNotifyCloseButton == null) {
        break missingId;
      }

      id = R.id.button_gps_stop_notify_open;
      AppCompatButton gpsStopNotifyOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsStopNotifyOpenButton == null) {
        break missingId;
      }

      id = R.id.button_media_spec_close;
      AppCompatButton mediaSpecCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaSpecCloseButton == null) {
        break missingId;
      }

      id = R.id.button_media_spec_open;
      AppCompatButton mediaSpecOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaSpecOpenButton == null) {
        break missingId;
      }

      id = R.id.button_notify_ring_close;
      AppCompatButton notifyRingCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyRingCloseButton == null) {
        break missingId;
      }

      id = R.id.button_notify_ring_open;
      AppCompatButton notifyRingOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyRingOpenButton == null) {
        break missingId;
      }

      id = R.id.button_notify_shaking_close;
      AppCompatButton notifyShakingCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyShakingCloseButton == null) {
        break missingId;
      }

      id = R.id.button_notify_shaking_open;
      AppCompatButton notifyShakingOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyShakingOpenButton == null) {
        break missingId;
      }

      id = R.id.button_power_saving_switch_close;
      AppCompatButton powerSavingSwitchCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (powerSavingSwitchCloseButton == null) {
        break missingId;
      }

      id = R.id.button_power_saving_switch_open;
      AppCompatButton powerSavingSwitchOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (powerSavingSwitchOpenButton == null) {
        break missingId;
      }

      id = R.id.button_screen_always_on_close;
      AppCompatButton screenAlwaysOnCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (screenAlwaysOnCloseButton == null) {
        break missingId;
      }

      id = R.id.button_screen_always_on_open;
      AppCompatButton screenAlwaysOnOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (screenAlwaysOnOpenButton == null) {
        break missingId;
      }

      id = R.id.button_share_fb_close;
      AppCompatButton shareFbCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (shareFbCloseButton == null) {
        break missingId;
      }

      id = R.id.button_share_fb_open;
      AppCompatButton shareFbOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (shareFbOpenButton == null) {
        break missingId;
      }

      id = R.id.button_voice_coach_close;
      AppCompatButton voiceCoachCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceCoachCloseButton == null) {
        break missingId;
      }

      id = R.id.button_voice_coach_open;
      AppCompatButton voiceCoachOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceCoachOpenButton == null) {
        break missingId;
      }

      // Found as a plain View, so no cast can fail here. What class the view has is left for
      // ActionBarBinding.bind to handle.
      id = R.id.clActionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The actionBar field holds this ActionBarBinding; the View found above is not kept in any
      // field of this class.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);

      id = R.id.editText1;
      EditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.editText2;
      EditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.editText3;
      EditText editText3 = ViewBindings.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.editText4;
      EditText editText4 = ViewBindings.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }

      id = R.id.imagebutton_google_fit;
      ImageButton googleFitButton = ViewBindings.findChildViewById(rootView, id);
      if (googleFitButton == null) {
        break missingId;
      }

      id = R.id.iv_link_fit;
      ImageButton linkFitButton = ViewBindings.findChildViewById(rootView, id);
      if (linkFitButton == null) {
        break missingId;
      }

      id = R.id.layout_app_battery;
      LinearLayout layoutAppBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBattery == null) {
        break missingId;
      }

      id = R.id.layout_auto_countdown;
      LinearLayout autoCountdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoCountdownLayout == null) {
        break missingId;
      }

      id = R.id.layout_auto_pause;
      LinearLayout autoPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoPauseLayout == null) {
        break missingId;
      }

      id = R.id.layout_auto_pause_switch;
      LinearLayout autoPauseSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoPauseSwitchLayout == null) {
        break missingId;
      }

      id = R.id.layout_beacon;
      LinearLayout layoutBeacon = ViewBindings.findChildViewById(rootView, id);
      if (layoutBeacon == null) {
        break missingId;
      }

      id = R.id.layout_ble;
      LinearLayout bleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bleLayout == null) {
        break missingId;
      }

      id = R.id.layout_garmin_switch;
      LinearLayout garminSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (garminSwitchLayout == null) {
        break missingId;
      }

      id = R.id.layout_gps_stop_notify;
      LinearLayout gpsStopNotifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsStopNotifyLayout == null) {
        break missingId;
      }

      id = R.id.layout_gps_stop_notify_switch;
      LinearLayout gpsStopNotifySwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsStopNotifySwitchLayout == null) {
        break missingId;
      }

      id = R.id.layout_media_spec;
      LinearLayout mediaSpecLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaSpecLayout == null) {
        break missingId;
      }

      id = R.id.layout_media_spec_switch;
      LinearLayout layoutMediaSpecSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaSpecSwitch == null) {
        break missingId;
      }

      id = R.id.layout_notify_ring_switch;
      LinearLayout layoutNotifyRingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotifyRingSwitch == null) {
        break missingId;
      }

      id = R.id.layout_notify_shaking_switch;
      LinearLayout layoutNotifyShakingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotifyShakingSwitch == null) {
        break missingId;
      }

      id = R.id.layout_power_saving;
      LinearLayout powerSavingLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerSavingLayout == null) {
        break missingId;
      }

      id = R.id.layout_power_saving_switch;
      LinearLayout powerSavingSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerSavingSwitchLayout == null) {
        break missingId;
      }

      id = R.id.layout_screen_always_on;
      LinearLayout screenAlwaysOnLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenAlwaysOnLayout == null) {
        break missingId;
      }

      id = R.id.layout_screen_always_on_switch;
      LinearLayout screenAlwaysOnSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenAlwaysOnSwitchLayout == null) {
        break missingId;
      }

      id = R.id.layout_share_fb_switch;
      LinearLayout layoutShareFbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareFbSwitch == null) {
        break missingId;
      }

      id = R.id.layout_voice_coach_switch;
      LinearLayout layoutVoiceCoachSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceCoachSwitch == null) {
        break missingId;
      }

      id = R.id.layout_wheel_diameter;
      LinearLayout wheelDiameterLayout = ViewBindings.findChildViewById(rootView, id);
      if (wheelDiameterLayout == null) {
        break missingId;
      }

      // R.id.linearlayout22 and R.id.linearlayout23 sort ahead of the linearlayout_ ids because
      // digits come before the underscore. That is why the numbered layouts are checked first.
      id = R.id.linearlayout22;
      LinearLayout linearlayout22 = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout22 == null) {
        break missingId;
      }

      id = R.id.linearlayout23;
      LinearLayout linearlayout23 = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout23 == null) {
        break missingId;
      }

      id = R.id.linearlayout_garmin;
      LinearLayout linearlayoutGarmin = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutGarmin == null) {
        break missingId;
      }

      id = R.id.linearlayout_gps;
      LinearLayout linearlayoutGps = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutGps == null) {
        break missingId;
      }

      id = R.id.linearlayout_notify_ring;
      LinearLayout notifyRingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyRingLinearLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_notify_shaking;
      LinearLayout notifyShakingLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyShakingLinearLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_share_fb;
      LinearLayout shareFbLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareFbLinearLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_voice_coach;
      LinearLayout voiceCoachLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceCoachLinearLayout == null) {
        break missingId;
      }

      // Last LinearLayout lookup. After it only TextViews remain, from R.id.text22 to
      // R.id.tv_second.
      id = R.id.ll_dynamic_add_bind;
      LinearLayout dynamicAddBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (dynamicAddBindLayout == null) {
        break missingId;
      }

      id = R.id.text22;
      TextView text22 = ViewBindings.findChildViewById(rootView, id);
      if (text22 == null) {
        break missingId;
      }

      id = R.id.text23;
      TextView text23 = ViewBindings.findChildViewById(rootView, id);
      if (text23 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.textView_ring;
      TextView textViewRing = ViewBindings.findChildViewById(rootView, id);
      if (textViewRing == null) {
        break missingId;
      }

      id = R.id.textView_shaking;
      TextView textViewShaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewShaking == null) {
        break missingId;
      }

      id = R.id.textView_share_fb;
      TextView textViewShareFb = ViewBindings.findChildViewById(rootView, id);
      if (textViewShareFb == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textView_wheel_diameter;
      TextView wheelDiameterTextView = ViewBindings.findChildViewById(rootView, id);
      if (wheelDiameterTextView == null) {
        break missingId;
      }

      id = R.id.tv_google_fit_state;
      TextView googleFitStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (googleFitStateTextView == null) {
        break missingId;
      }

      id = R.id.tv_media_spec;
      TextView tvMediaSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaSpec == null) {
        break missingId;
      }

      // Last lookup. Passing this check means all 72 views were found and the constructor can run.
      id = R.id.tv_second;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only here, after every lookup has passed. A
      // root of another class therefore throws ClassCastException, not the missing-view error,
      // even when all children are present.
      return new SettingSportBinding((LinearLayout) rootView, ImageView02, appBatteryButton,
          autoPauseCloseButton, autoPauseOpenButton, beaconButton, garminCloseButton,
          garminOpenButton, gpsStopNotifyCloseButton, gpsStopNotifyOpenButton, mediaSpecCloseButton,
          mediaSpecOpenButton, notifyRingCloseButton, notifyRingOpenButton, notifyShakingCloseButton,
          notifyShakingOpenButton, powerSavingSwitchCloseButton, powerSavingSwitchOpenButton,
          screenAlwaysOnCloseButton, screenAlwaysOnOpenButton, shareFbCloseButton, shareFbOpenButton,
          voiceCoachCloseButton, voiceCoachOpenButton, binding_clActionBar, editText1, editText2,
          editText3, editText4, googleFitButton, linkFitButton, layoutAppBattery,
          autoCountdownLayout, autoPauseLayout, autoPauseSwitchLayout, layoutBeacon, bleLayout,
          garminSwitchLayout, gpsStopNotifyLayout, gpsStopNotifySwitchLayout, mediaSpecLayout,
          layoutMediaSpecSwitch, layoutNotifyRingSwitch, layoutNotifyShakingSwitch, powerSavingLayout,
          powerSavingSwitchLayout, screenAlwaysOnLayout, screenAlwaysOnSwitchLayout,
          layoutShareFbSwitch, layoutVoiceCoachSwitch, wheelDiameterLayout, linearlayout22,
          linearlayout23, linearlayoutGarmin, linearlayoutGps, notifyRingLinearLayout,
          notifyShakingLinearLayout, shareFbLinearLayout, voiceCoachLinearLayout, dynamicAddBindLayout,
          text22, text23, text5, text6, text7, textViewRing, textViewShaking, textViewShareFb,
          textViewTitle, wheelDiameterTextView, googleFitStateTextView, tvMediaSpec, secondTextView);
    }
    // id holds the id whose lookup returned null; for example, R.id.clActionBar when the action
    // bar view is absent. getResourceName turns it into the package:type/entry form, so the
    // message shows the layout's id name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null or a partly filled binding. Each call either yields an instance with
    // every field set or ends in an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
