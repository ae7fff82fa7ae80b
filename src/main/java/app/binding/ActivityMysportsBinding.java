package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.model.view.CustomPager;
import com.model.view.SlideSwitch;
import com.ixvinix.mhealth.R;
import com.ixvinix.pt.adp.view.TWMAdView;

/**
 * View binding for the <code>activity_mysports</code> layout: a
 * {@link ConstraintLayout} root with an ad slot ({@link TWMAdView}), the body
 * frame, the sport control buttons, the embedded action bar
 * ({@code clActionBar}), the lock button and {@link SlideSwitch}, three
 * {@link LinearLayout}s, the mock controls, a {@link TabLayout} with a
 * {@link CustomPager}, and a number {@link TextView}.
 */
public final class ActivityMysportsBinding {

    /** Root view of the layout. */
    public final ConstraintLayout root;

    /** Bound from the view with id {@code adView}. */
    public final TWMAdView adView;

    /** Bound from the view with id {@code bodyLayout}. */
    public final FrameLayout bodyLayout;

    /** Bound from the view with id {@code button_countdown}. */
    public final Button buttonCountdown;

    /** Bound from the view with id {@code button_pause_sport}. */
    public final Button buttonPauseSport;

    /** Bound from the view with id {@code button_start_sport}. */
    public final Button buttonStartSport;

    /** Bound from the view with id {@code button_stop_sport}. */
    public final Button buttonStopSport;

    /** Binding of the embedded {@code clActionBar}. */
    public final ActionBarBinding actionBar;

    /** Bound from the view with id {@code image_button_lock}. */
    public final ImageButton imageButtonLock;

    /** Bound from the view with id {@code layout_sport_ready}. */
    public final LinearLayout layoutSportReady;

    /** Bound from the view with id {@code layout_sport_status}. */
    public final LinearLayout layoutSportStatus;

    /** Bound from the view with id {@code layout_sporting}. */
    public final LinearLayout layoutSporting;

    /** Bound from the view with id {@code mock_button}. */
    public final Button mockButton;

    /** Bound from the view with id {@code mock_jump_button}. */
    public final Button mockJumpButton;

    /** Bound from the view with id {@code mock_jump_edittext}. */
    public final EditText mockJumpEditText;

    /** Bound from the view with id {@code pager_mysports}. */
    public final CustomPager pager;

    /** Bound from the view with id {@code slide_switch_lock}. */
    public final SlideSwitch slideSwitch;

    /** Bound from the view with id {@code tabs_mysports}. */
    public final TabLayout tabs;

    /** Bound from the view with id {@code textView_number}. */
    public final TextView numberText;

    /**
     * Several parameters share a type (six Buttons, three LinearLayouts), so a swapped argument
     * compiles and binds the wrong view; keep this order in step with the call in bind.
     */
    public ActivityMysportsBinding(ConstraintLayout root,
                                   TWMAdView adView,
                                   FrameLayout bodyLayout,
                                   Button buttonCountdown,
                                   Button buttonPauseSport,
                                   Button buttonStartSport,
                                   Button buttonStopSport,
                                   ActionBarBinding actionBar,
                                   ImageButton imageButtonLock,
                                   LinearLayout layoutSportReady,
                                   LinearLayout layoutSportStatus,
                                   LinearLayout layoutSporting,
                                   Button mockButton,
                                   Button mockJumpButton,
                                   EditText mockJumpEditText,
                                   CustomPager pager,
                                   SlideSwitch slideSwitch,
                                   TabLayout tabs,
                                   TextView numberText) {
        // No null checks; every value comes from bind, which rejects nulls before calling.
        this.root               = root;
        this.adView             = adView;
        this.bodyLayout         = bodyLayout;
        this.buttonCountdown    = buttonCountdown;
        this.buttonPauseSport   = buttonPauseSport;
        this.buttonStartSport   = buttonStartSport;
        this.buttonStopSport    = buttonStopSport;
        this.actionBar          = actionBar;
        this.imageButtonLock    = imageButtonLock;
        this.layoutSportReady   = layoutSportReady;
        this.layoutSportStatus  = layoutSportStatus;
        this.layoutSporting     = layoutSporting;
        this.mockButton         = mockButton;
        this.mockJumpButton     = mockJumpButton;
        this.mockJumpEditText   = mockJumpEditText;
        this.pager              = pager;
        this.slideSwitch        = slideSwitch;
        this.tabs               = tabs;
        this.numberText         = numberText;
    }

    /**
     * Returns the root {@link ConstraintLayout}.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates {@code R.layout.activity_mysports} (optionally attached to
     * {@code parent}) and delegates to {@link #bind(View)}.
     */
    public static ActivityMysportsBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated with false so the view passed to bind is this layout's root and not parent;
        // parent still supplies layout params. With attachToParent true a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_mysports, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Callers wanting a detached view pass a null parent and false.
        return bind(root);
    }

    /**
     * Binds the views of an already inflated {@code rootView}.
     *
     * @return A bound instance of {@link ActivityMysportsBinding}; never {@code null}.
     *
     * @throws NullPointerException if a required view is missing from
     *         {@code rootView}; the message names the missing resource.
     */
    public static ActivityMysportsBinding bind(View rootView) {
        // Bind the TWMAdView child (id adView).
        TWMAdView adView = (TWMAdView) ViewBindings.findChildViewById(rootView, R.id.adView);
        // Children are checked in the order listed; the first null throws, so a layout missing
        // several views names only the first of them.
        if (adView == null) {
            return throwMissingField(rootView, R.id.adView);
        }

        // Bind the FrameLayout child (id bodyLayout).
        FrameLayout bodyLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.bodyLayout);
        if (bodyLayout == null) {
            return throwMissingField(rootView, R.id.bodyLayout);
        }

        // Bind the 4 sport control buttons.
        Button buttonCountdown = (Button) ViewBindings.findChildViewById(rootView, R.id.button_countdown);
        // Each cast throws ClassCastException when the id exists but the view has another class;
        // only a null result goes through throwMissingField.
        if (buttonCountdown == null) {
            return throwMissingField(rootView, R.id.button_countdown);
        }

        Button buttonPauseSport = (Button) ViewBindings.findChildViewById(rootView, R.id.button_pause_sport);
        if (buttonPauseSport == null) {
            return throwMissingField(rootView, R.id.button_pause_sport);
        }

        Button buttonStartSport = (Button) ViewBindings.findChildViewById(rootView, R.id.button_start_sport);
        if (buttonStartSport == null) {
            return throwMissingField(rootView, R.id.button_start_sport);
        }

        Button buttonStopSport = (Button) ViewBindings.findChildViewById(rootView, R.id.button_stop_sport);
        if (buttonStopSport == null) {
            return throwMissingField(rootView, R.id.button_stop_sport);
        }

        // Bind the embedded clActionBar.
        View clActionBarView = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
        if (clActionBarView == null) {
            return throwMissingField(rootView, R.id.clActionBar);
        }
        // This is bound before the rest are checked, so a later missing id throws away this
        // already built binding.
        ActionBarBinding actionBar = ActionBarBinding.bind(clActionBarView);

        // Bind the ImageButton child (id image_button_lock).
        ImageButton imageButtonLock = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.image_button_lock);
        if (imageButtonLock == null) {
            return throwMissingField(rootView, R.id.image_button_lock);
        }

        // Bind the LinearLayout child (id layout_sport_ready).
        LinearLayout layoutSportReady = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_sport_ready);
        if (layoutSportReady == null) {
            return throwMissingField(rootView, R.id.layout_sport_ready);
        }

        // Bind the LinearLayout child (id layout_sport_status).
        LinearLayout layoutSportStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_sport_status);
        if (layoutSportStatus == null) {
            return throwMissingField(rootView, R.id.layout_sport_status);
        }

        // Bind the LinearLayout child (id layout_sporting).
        LinearLayout layoutSporting = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_sporting);
        if (layoutSporting == null) {
            return throwMissingField(rootView, R.id.layout_sporting);
        }

        // Bind the 2 mock buttons (mock_button, mock_jump_button).
        Button mockButton = (Button) ViewBindings.findChildViewById(rootView, R.id.mock_button);
        // The mock buttons and mock_jump_edittext are required like every other view; removing
        // them from the layout makes bind throw.
        if (mockButton == null) {
            return throwMissingField(rootView, R.id.mock_button);
        }

        Button mockJumpButton = (Button) ViewBindings.findChildViewById(rootView, R.id.mock_jump_button);
        if (mockJumpButton == null) {
            return throwMissingField(rootView, R.id.mock_jump_button);
        }

        // Bind the EditText child (id mock_jump_edittext).
        EditText mockJumpEditText = (EditText) ViewBindings.findChildViewById(rootView, R.id.mock_jump_edittext);
        if (mockJumpEditText == null) {
            return throwMissingField(rootView, R.id.mock_jump_edittext);
        }

        // Bind the pager, the lock switch and the tabs.
        CustomPager pager = (CustomPager) ViewBindings.findChildViewById(rootView, R.id.pager_mysports);
        if (pager == null) {
            return throwMissingField(rootView, R.id.pager_mysports);
        }

        SlideSwitch slideSwitch = (SlideSwitch) ViewBindings.findChildViewById(rootView, R.id.slide_switch_lock);
        if (slideSwitch == null) {
            return throwMissingField(rootView, R.id.slide_switch_lock);
        }

        TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tabs_mysports);
        if (tabs == null) {
            return throwMissingField(rootView, R.id.tabs_mysports);
        }

        // Bind the TextView child (id textView_number).
        TextView numberText = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView_number);
        if (numberText == null) {
            return throwMissingField(rootView, R.id.textView_number);
        }

        // Cast rootView to ConstraintLayout for the root getter.
        ConstraintLayout castRoot = (ConstraintLayout) rootView;

        // The ConstraintLayout cast just above throws ClassCastException for any other root type,
        // and only after all eighteen children were found.
        return new ActivityMysportsBinding(castRoot, adView, bodyLayout,
                buttonCountdown, buttonPauseSport, buttonStartSport, buttonStopSport,
                actionBar, imageButtonLock, layoutSportReady, layoutSportStatus,
                layoutSporting, mockButton, mockJumpButton, mockJumpEditText,
                pager, slideSwitch, tabs, numberText);
    }

    /** Throws for a required view that is missing from the layout. */
    private static ActivityMysportsBinding throwMissingField(View rootView, int missingId) {
        // getResourceName throws Resources.NotFoundException if the id has no name in rootView's
        // resources; that exception then reaches the caller instead.
        String errorDetail = rootView.getResources().getResourceName(missingId);
        // Never returns normally; the binding return type exists so bind can write "return
        // throwMissingField(...)" and satisfy the compiler.
        throw new NullPointerException("Missing required view with ID: ".concat(errorDetail));
    }
}
