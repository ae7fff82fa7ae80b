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
 * Holds one final reference to each view of the setting_sport layout that bind looks up, so
 * callers can reach them without findViewById. Instances come from inflate or bind; the public
 * constructor does no checking of its own.
 */
public final class SettingSportBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ImageView02;

  /**
   * Each setting has separate Open and Close button fields. Nothing in this class keeps the two
   * buttons of a pair consistent with each other.
   */
  @NonNull
  public final AppCompatButton buttonAppBattery;

  @NonNull
  public final AppCompatButton buttonAutoPauseClose;

  @NonNull
  public final AppCompatButton buttonAutoPauseOpen;

  @NonNull
  public final AppCompatButton buttonBeacon;

  @NonNull
  public final AppCompatButton buttonGarminClose;

  @NonNull
  public final AppCompatButton buttonGarminOpen;

  @NonNull
  public final AppCompatButton buttonGpsStopNotifyClose;

  @NonNull
  public final AppCompatButton buttonGpsStopNotifyOpen;

  @NonNull
  public final AppCompatButton buttonMediaSpecClose;

  @NonNull
  public final AppCompatButton buttonMediaSpecOpen;

  @NonNull
  public final AppCompatButton buttonNotifyRingClose;

  @NonNull
  public final AppCompatButton buttonNotifyRingOpen;

  @NonNull
  public final AppCompatButton buttonNotifyShakingClose;

  @NonNull
  public final AppCompatButton buttonNotifyShakingOpen;

  @NonNull
  public final AppCompatButton buttonPowerSavingSwitchClose;

  @NonNull
  public final AppCompatButton buttonPowerSavingSwitchOpen;

  @NonNull
  public final AppCompatButton buttonScreenAlwaysOnClose;

  @NonNull
  public final AppCompatButton buttonScreenAlwaysOnOpen;

  @NonNull
  public final AppCompatButton buttonShareFbClose;

  @NonNull
  public final AppCompatButton buttonShareFbOpen;

  @NonNull
  public final AppCompatButton buttonVoiceCoachClose;

  @NonNull
  public final AppCompatButton buttonVoiceCoachOpen;

  /**
   * Unlike every other field, this holds a nested binding object, not a view.
   */
  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final ImageButton imagebuttonGoogleFit;

  @NonNull
  public final ImageButton ivLinkFit;

  @NonNull
  public final LinearLayout layoutAppBattery;

  @NonNull
  public final LinearLayout layoutAutoCountdown;

  @NonNull
  public final LinearLayout layoutAutoPause;

  @NonNull
  public final LinearLayout layoutAutoPauseSwitch;

  @NonNull
  public final LinearLayout layoutBeacon;

  @NonNull
  public final LinearLayout layoutBle;

  @NonNull
  public final LinearLayout layoutGarminSwitch;

  @NonNull
  public final LinearLayout layoutGpsStopNotify;

  @NonNull
  public final LinearLayout layoutGpsStopNotifySwitch;

  @NonNull
  public final LinearLayout layoutMediaSpec;

  @NonNull
  public final LinearLayout layoutMediaSpecSwitch;

  @NonNull
  public final LinearLayout layoutNotifyRingSwitch;

  @NonNull
  public final LinearLayout layoutNotifyShakingSwitch;

  @NonNull
  public final LinearLayout layoutPowerSaving;

  @NonNull
  public final LinearLayout layoutPowerSavingSwitch;

  @NonNull
  public final LinearLayout layoutScreenAlwaysOn;

  @NonNull
  public final LinearLayout layoutScreenAlwaysOnSwitch;

  @NonNull
  public final LinearLayout layoutShareFbSwitch;

  @NonNull
  public final LinearLayout layoutVoiceCoachSwitch;

  @NonNull
  public final LinearLayout layoutWheelDiameter;

  @NonNull
  public final LinearLayout linearlayout22;

  @NonNull
  public final LinearLayout linearlayout23;

  @NonNull
  public final LinearLayout linearlayoutGarmin;

  @NonNull
  public final LinearLayout linearlayoutGps;

  @NonNull
  public final LinearLayout linearlayoutNotifyRing;

  @NonNull
  public final LinearLayout linearlayoutNotifyShaking;

  @NonNull
  public final LinearLayout linearlayoutShareFb;

  @NonNull
  public final LinearLayout linearlayoutVoiceCoach;

  @NonNull
  public final LinearLayout llDynamicAddBind;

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
  public final TextView textViewWheelDiameter;

  @NonNull
  public final TextView tvGoogleFitState;

  @NonNull
  public final TextView tvMediaSpec;

  @NonNull
  public final TextView tvSecond;

  /**
   * The parameter order must match the argument list in bind exactly. Many adjacent parameters
   * share a type, so swapping two of them still compiles and silently binds the wrong view to a
   * field.
   */
  public SettingSportBinding(@NonNull LinearLayout rootView, @NonNull ImageView ImageView02,
      @NonNull AppCompatButton buttonAppBattery, @NonNull AppCompatButton buttonAutoPauseClose,
      @NonNull AppCompatButton buttonAutoPauseOpen, @NonNull AppCompatButton buttonBeacon,
      @NonNull AppCompatButton buttonGarminClose, @NonNull AppCompatButton buttonGarminOpen,
      @NonNull AppCompatButton buttonGpsStopNotifyClose,
      @NonNull AppCompatButton buttonGpsStopNotifyOpen,
      @NonNull AppCompatButton buttonMediaSpecClose, @NonNull AppCompatButton buttonMediaSpecOpen,
      @NonNull AppCompatButton buttonNotifyRingClose,
      @NonNull AppCompatButton buttonNotifyRingOpen,
      @NonNull AppCompatButton buttonNotifyShakingClose,
      @NonNull AppCompatButton buttonNotifyShakingOpen,
      @NonNull AppCompatButton buttonPowerSavingSwitchClose,
      @NonNull AppCompatButton buttonPowerSavingSwitchOpen,
      @NonNull AppCompatButton buttonScreenAlwaysOnClose,
      @NonNull AppCompatButton buttonScreenAlwaysOnOpen, @NonNull AppCompatButton buttonShareFbClose,
      @NonNull AppCompatButton buttonShareFbOpen, @NonNull AppCompatButton buttonVoiceCoachClose,
      @NonNull AppCompatButton buttonVoiceCoachOpen, @NonNull ActionBarBinding clActionBar,
      @NonNull EditText editText1, @NonNull EditText editText2, @NonNull EditText editText3,
      @NonNull EditText editText4, @NonNull ImageButton imagebuttonGoogleFit,
      @NonNull ImageButton ivLinkFit, @NonNull LinearLayout layoutAppBattery,
      @NonNull LinearLayout layoutAutoCountdown, @NonNull LinearLayout layoutAutoPause,
      @NonNull LinearLayout layoutAutoPauseSwitch, @NonNull LinearLayout layoutBeacon,
      @NonNull LinearLayout layoutBle, @NonNull LinearLayout layoutGarminSwitch,
      @NonNull LinearLayout layoutGpsStopNotify, @NonNull LinearLayout layoutGpsStopNotifySwitch,
      @NonNull LinearLayout layoutMediaSpec, @NonNull LinearLayout layoutMediaSpecSwitch,
      @NonNull LinearLayout layoutNotifyRingSwitch,
      @NonNull LinearLayout layoutNotifyShakingSwitch, @NonNull LinearLayout layoutPowerSaving,
      @NonNull LinearLayout layoutPowerSavingSwitch, @NonNull LinearLayout layoutScreenAlwaysOn,
      @NonNull LinearLayout layoutScreenAlwaysOnSwitch,
      @NonNull LinearLayout layoutShareFbSwitch, @NonNull LinearLayout layoutVoiceCoachSwitch,
      @NonNull LinearLayout layoutWheelDiameter, @NonNull LinearLayout linearlayout22,
      @NonNull LinearLayout linearlayout23, @NonNull LinearLayout linearlayoutGarmin,
      @NonNull LinearLayout linearlayoutGps, @NonNull LinearLayout linearlayoutNotifyRing,
      @NonNull LinearLayout linearlayoutNotifyShaking, @NonNull LinearLayout linearlayoutShareFb,
      @NonNull LinearLayout linearlayoutVoiceCoach, @NonNull LinearLayout llDynamicAddBind,
      @NonNull TextView text22, @NonNull TextView text23, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView textViewRing,
      @NonNull TextView textViewShaking, @NonNull TextView textViewShareFb,
      @NonNull TextView textViewTitle, @NonNull TextView textViewWheelDiameter,
      @NonNull TextView tvGoogleFitState, @NonNull TextView tvMediaSpec, @NonNull TextView tvSecond) {
    // Each field is assigned once here and never again, so a binding stays tied to one view tree.
    // Inflate again to get fresh views.
    this.rootView = rootView;
    this.ImageView02 = ImageView02;
    this.buttonAppBattery = buttonAppBattery;
    this.buttonAutoPauseClose = buttonAutoPauseClose;
    this.buttonAutoPauseOpen = buttonAutoPauseOpen;
    this.buttonBeacon = buttonBeacon;
    this.buttonGarminClose = buttonGarminClose;
    this.buttonGarminOpen = buttonGarminOpen;
    this.buttonGpsStopNotifyClose = buttonGpsStopNotifyClose;
    this.buttonGpsStopNotifyOpen = buttonGpsStopNotifyOpen;
    this.buttonMediaSpecClose = buttonMediaSpecClose;
    this.buttonMediaSpecOpen = buttonMediaSpecOpen;
    this.buttonNotifyRingClose = buttonNotifyRingClose;
    this.buttonNotifyRingOpen = buttonNotifyRingOpen;
    this.buttonNotifyShakingClose = buttonNotifyShakingClose;
    this.buttonNotifyShakingOpen = buttonNotifyShakingOpen;
    this.buttonPowerSavingSwitchClose = buttonPowerSavingSwitchClose;
    this.buttonPowerSavingSwitchOpen = buttonPowerSavingSwitchOpen;
    this.buttonScreenAlwaysOnClose = buttonScreenAlwaysOnClose;
    this.buttonScreenAlwaysOnOpen = buttonScreenAlwaysOnOpen;
    this.buttonShareFbClose = buttonShareFbClose;
    this.buttonShareFbOpen = buttonShareFbOpen;
    this.buttonVoiceCoachClose = buttonVoiceCoachClose;
    this.buttonVoiceCoachOpen = buttonVoiceCoachOpen;
    this.clActionBar = clActionBar;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.imagebuttonGoogleFit = imagebuttonGoogleFit;
    this.ivLinkFit = ivLinkFit;
    this.layoutAppBattery = layoutAppBattery;
    this.layoutAutoCountdown = layoutAutoCountdown;
    this.layoutAutoPause = layoutAutoPause;
    this.layoutAutoPauseSwitch = layoutAutoPauseSwitch;
    this.layoutBeacon = layoutBeacon;
    this.layoutBle = layoutBle;
    this.layoutGarminSwitch = layoutGarminSwitch;
    this.layoutGpsStopNotify = layoutGpsStopNotify;
    this.layoutGpsStopNotifySwitch = layoutGpsStopNotifySwitch;
    this.layoutMediaSpec = layoutMediaSpec;
    this.layoutMediaSpecSwitch = layoutMediaSpecSwitch;
    this.layoutNotifyRingSwitch = layoutNotifyRingSwitch;
    this.layoutNotifyShakingSwitch = layoutNotifyShakingSwitch;
    this.layoutPowerSaving = layoutPowerSaving;
    this.layoutPowerSavingSwitch = layoutPowerSavingSwitch;
    this.layoutScreenAlwaysOn = layoutScreenAlwaysOn;
    this.layoutScreenAlwaysOnSwitch = layoutScreenAlwaysOnSwitch;
    this.layoutShareFbSwitch = layoutShareFbSwitch;
    this.layoutVoiceCoachSwitch = layoutVoiceCoachSwitch;
    this.layoutWheelDiameter = layoutWheelDiameter;
    this.linearlayout22 = linearlayout22;
    this.linearlayout23 = linearlayout23;
    this.linearlayoutGarmin = linearlayoutGarmin;
    this.linearlayoutGps = linearlayoutGps;
    this.linearlayoutNotifyRing = linearlayoutNotifyRing;
    this.linearlayoutNotifyShaking = linearlayoutNotifyShaking;
    this.linearlayoutShareFb = linearlayoutShareFb;
    this.linearlayoutVoiceCoach = linearlayoutVoiceCoach;
    this.llDynamicAddBind = llDynamicAddBind;
    this.text22 = text22;
    this.text23 = text23;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.textViewRing = textViewRing;
    this.textViewShaking = textViewShaking;
    this.textViewShareFb = textViewShareFb;
    this.textViewTitle = textViewTitle;
    this.textViewWheelDiameter = textViewWheelDiameter;
    this.tvGoogleFitState = tvGoogleFitState;
    this.tvMediaSpec = tvMediaSpec;
    this.tvSecond = tvSecond;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so any layout_ attributes on the root in setting_sport are dropped. The
    // caller must supply layout params when adding the root to a container.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with attachToParent false gives a root sized for that parent but left
   * detached; the caller adds it later.
   */
  @NonNull
  public static SettingSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. With true the inflater would return
    // parent rather than the new root, and bind would then search the wrong view. A non-null
    // parent still supplies layout params for the root's layout_ attributes.
    View root = inflater.inflate(R.layout.setting_sport, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null, or this call
      // throws NullPointerException. The root is added by hand after inflation so that bind below
      // always receives the inflated root itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a new binding over an already inflated tree. Calling it twice on the same root gives
   * two objects that share the same views. Throws NullPointerException naming the first required
   * child that is missing.
   */
  @NonNull
  public static SettingSportBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each lookup assigns id before it searches, so a break leaves id naming the view that failed.
    // The checks run in declaration order and stop at the first failure, so only one missing id is
    // reported even if several are absent. Reordering the lookups changes which id is named, not
    // whether bind fails.
    missingId: {
      id = R.id.ImageView02;
      // findChildViewById is generic, so the declared type of the local decides the cast. A view
      // with this id but a different class fails here with ClassCastException, not with a null and
      // the missing-view message. Only the children of rootView are searched, so rootView's own id
      // never matches.
      ImageView ImageView02 = ViewBindings.findChildViewById(rootView, id);
      if (ImageView02 == null) {
        break missingId;
      }

      id = R.id.button_app_battery;
      AppCompatButton buttonAppBattery = ViewBindings.findChildViewById(rootView, id);
      if (buttonAppBattery == null) {
        break missingId;
      }

      id = R.id.button_auto_pause_close;
      AppCompatButton buttonAutoPauseClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonAutoPauseClose == null) {
        break missingId;
      }

      id = R.id.button_auto_pause_open;
      AppCompatButton buttonAutoPauseOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonAutoPauseOpen == null) {
        break missingId;
      }

      id = R.id.button_beacon;
      AppCompatButton buttonBeacon = ViewBindings.findChildViewById(rootView, id);
      if (buttonBeacon == null) {
        break missingId;
      }

      id = R.id.button_garmin_close;
      AppCompatButton buttonGarminClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonGarminClose == null) {
        break missingId;
      }

      id = R.id.button_garmin_open;
      AppCompatButton buttonGarminOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonGarminOpen == null) {
        break missingId;
      }

      id = R.id.button_gps_stop_notify_close;
      AppCompatButton buttonGpsStopNotifyClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonGpsStopNotifyClose == null) {
        break missingId;
      }

      id = R.id.button_gps_stop_notify_open;
      AppCompatButton buttonGpsStopNotifyOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonGpsStopNotifyOpen == null) {
        break missingId;
      }

      id = R.id.button_media_spec_close;
      AppCompatButton buttonMediaSpecClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonMediaSpecClose == null) {
        break missingId;
      }

      id = R.id.button_media_spec_open;
      AppCompatButton buttonMediaSpecOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonMediaSpecOpen == null) {
        break missingId;
      }

      id = R.id.button_notify_ring_close;
      AppCompatButton buttonNotifyRingClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifyRingClose == null) {
        break missingId;
      }

      id = R.id.button_notify_ring_open;
      AppCompatButton buttonNotifyRingOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifyRingOpen == null) {
        break missingId;
      }

      id = R.id.button_notify_shaking_close;
      AppCompatButton buttonNotifyShakingClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifyShakingClose == null) {
        break missingId;
      }

      id = R.id.button_notify_shaking_open;
      AppCompatButton buttonNotifyShakingOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifyShakingOpen == null) {
        break missingId;
      }

      id = R.id.button_power_saving_switch_close;
      AppCompatButton buttonPowerSavingSwitchClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonPowerSavingSwitchClose == null) {
        break missingId;
      }

      id = R.id.button_power_saving_switch_open;
      AppCompatButton buttonPowerSavingSwitchOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonPowerSavingSwitchOpen == null) {
        break missingId;
      }

      id = R.id.button_screen_always_on_close;
      AppCompatButton buttonScreenAlwaysOnClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonScreenAlwaysOnClose == null) {
        break missingId;
      }

      id = R.id.button_screen_always_on_open;
      AppCompatButton buttonScreenAlwaysOnOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonScreenAlwaysOnOpen == null) {
        break missingId;
      }

      id = R.id.button_share_fb_close;
      AppCompatButton buttonShareFbClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareFbClose == null) {
        break missingId;
      }

      id = R.id.button_share_fb_open;
      AppCompatButton buttonShareFbOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareFbOpen == null) {
        break missingId;
      }

      id = R.id.button_voice_coach_close;
      AppCompatButton buttonVoiceCoachClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoiceCoachClose == null) {
        break missingId;
      }

      id = R.id.button_voice_coach_open;
      AppCompatButton buttonVoiceCoachOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoiceCoachOpen == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      // Looked up as a plain View, not as a specific widget type, because it is wrapped in a
      // binding of its own on the next line.
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // The clActionBar field holds this ActionBarBinding; the View found above is not kept in any
      // field of this class.
      ActionBarBinding binding_clActionBar = ActionBarBinding.bind(clActionBar);

      // If any lookup from here on fails, the ActionBarBinding just created is dropped along with
      // everything else.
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
      ImageButton imagebuttonGoogleFit = ViewBindings.findChildViewById(rootView, id);
      if (imagebuttonGoogleFit == null) {
        break missingId;
      }

      id = R.id.iv_link_fit;
      ImageButton ivLinkFit = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkFit == null) {
        break missingId;
      }

      id = R.id.layout_app_battery;
      LinearLayout layoutAppBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBattery == null) {
        break missingId;
      }

      id = R.id.layout_auto_countdown;
      LinearLayout layoutAutoCountdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoCountdown == null) {
        break missingId;
      }

      id = R.id.layout_auto_pause;
      LinearLayout layoutAutoPause = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoPause == null) {
        break missingId;
      }

      id = R.id.layout_auto_pause_switch;
      LinearLayout layoutAutoPauseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoPauseSwitch == null) {
        break missingId;
      }

      id = R.id.layout_beacon;
      LinearLayout layoutBeacon = ViewBindings.findChildViewById(rootView, id);
      if (layoutBeacon == null) {
        break missingId;
      }

      id = R.id.layout_ble;
      LinearLayout layoutBle = ViewBindings.findChildViewById(rootView, id);
      if (layoutBle == null) {
        break missingId;
      }

      id = R.id.layout_garmin_switch;
      LinearLayout layoutGarminSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutGarminSwitch == null) {
        break missingId;
      }

      id = R.id.layout_gps_stop_notify;
      LinearLayout layoutGpsStopNotify = ViewBindings.findChildViewById(rootView, id);
      if (layoutGpsStopNotify == null) {
        break missingId;
      }

      id = R.id.layout_gps_stop_notify_switch;
      LinearLayout layoutGpsStopNotifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutGpsStopNotifySwitch == null) {
        break missingId;
      }

      id = R.id.layout_media_spec;
      LinearLayout layoutMediaSpec = ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaSpec == null) {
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
      LinearLayout layoutPowerSaving = ViewBindings.findChildViewById(rootView, id);
      if (layoutPowerSaving == null) {
        break missingId;
      }

      id = R.id.layout_power_saving_switch;
      LinearLayout layoutPowerSavingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutPowerSavingSwitch == null) {
        break missingId;
      }

      id = R.id.layout_screen_always_on;
      LinearLayout layoutScreenAlwaysOn = ViewBindings.findChildViewById(rootView, id);
      if (layoutScreenAlwaysOn == null) {
        break missingId;
      }

      id = R.id.layout_screen_always_on_switch;
      LinearLayout layoutScreenAlwaysOnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutScreenAlwaysOnSwitch == null) {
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
      LinearLayout layoutWheelDiameter = ViewBindings.findChildViewById(rootView, id);
      if (layoutWheelDiameter == null) {
        break missingId;
      }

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
      LinearLayout linearlayoutNotifyRing = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutNotifyRing == null) {
        break missingId;
      }

      id = R.id.linearlayout_notify_shaking;
      LinearLayout linearlayoutNotifyShaking = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutNotifyShaking == null) {
        break missingId;
      }

      id = R.id.linearlayout_share_fb;
      LinearLayout linearlayoutShareFb = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutShareFb == null) {
        break missingId;
      }

      id = R.id.linearlayout_voice_coach;
      LinearLayout linearlayoutVoiceCoach = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutVoiceCoach == null) {
        break missingId;
      }

      id = R.id.ll_dynamic_add_bind;
      LinearLayout llDynamicAddBind = ViewBindings.findChildViewById(rootView, id);
      if (llDynamicAddBind == null) {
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
      TextView textViewWheelDiameter = ViewBindings.findChildViewById(rootView, id);
      if (textViewWheelDiameter == null) {
        break missingId;
      }

      id = R.id.tv_google_fit_state;
      TextView tvGoogleFitState = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleFitState == null) {
        break missingId;
      }

      id = R.id.tv_media_spec;
      TextView tvMediaSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaSpec == null) {
        break missingId;
      }

      // This is the last check. The binding is built below only when every lookup above has
      // passed.
      id = R.id.tv_second;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      // This cast runs only after every child lookup has succeeded. If the layout's root is not a
      // LinearLayout it throws ClassCastException instead of the missing-view NullPointerException
      // below.
      return new SettingSportBinding((LinearLayout) rootView, ImageView02, buttonAppBattery,
          buttonAutoPauseClose, buttonAutoPauseOpen, buttonBeacon, buttonGarminClose,
          buttonGarminOpen, buttonGpsStopNotifyClose, buttonGpsStopNotifyOpen, buttonMediaSpecClose,
          buttonMediaSpecOpen, buttonNotifyRingClose, buttonNotifyRingOpen, buttonNotifyShakingClose,
          buttonNotifyShakingOpen, buttonPowerSavingSwitchClose, buttonPowerSavingSwitchOpen,
          buttonScreenAlwaysOnClose, buttonScreenAlwaysOnOpen, buttonShareFbClose, buttonShareFbOpen,
          buttonVoiceCoachClose, buttonVoiceCoachOpen, binding_clActionBar, editText1, editText2,
          editText3, editText4, imagebuttonGoogleFit, ivLinkFit, layoutAppBattery,
          layoutAutoCountdown, layoutAutoPause, layoutAutoPauseSwitch, layoutBeacon, layoutBle,
          layoutGarminSwitch, layoutGpsStopNotify, layoutGpsStopNotifySwitch, layoutMediaSpec,
          layoutMediaSpecSwitch, layoutNotifyRingSwitch, layoutNotifyShakingSwitch, layoutPowerSaving,
          layoutPowerSavingSwitch, layoutScreenAlwaysOn, layoutScreenAlwaysOnSwitch,
          layoutShareFbSwitch, layoutVoiceCoachSwitch, layoutWheelDiameter, linearlayout22,
          linearlayout23, linearlayoutGarmin, linearlayoutGps, linearlayoutNotifyRing,
          linearlayoutNotifyShaking, linearlayoutShareFb, linearlayoutVoiceCoach, llDynamicAddBind,
          text22, text23, text5, text6, text7, textViewRing, textViewShaking, textViewShareFb,
          textViewTitle, textViewWheelDiameter, tvGoogleFitState, tvMediaSpec, tvSecond);
    }
    // Reached only through a break, so id holds the resource that was just looked up and not
    // found. getResourceName throws Resources.NotFoundException if the id cannot be resolved, and
    // that exception then replaces the message built below.
    String missingId = rootView.getResources().getResourceName(id);
    // No dedicated exception type is used, so a caller that wants to recover from a layout
    // mismatch must catch NullPointerException. The appended name has the form package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
