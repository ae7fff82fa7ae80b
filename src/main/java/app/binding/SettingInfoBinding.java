package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

/**
 * View binding for the <code>setting_info</code> layout: a {@link LinearLayout}
 * root with the embedded action bar ({@code clActionBar}), the user photo
 * ({@code iv_user_photo}), the user name ({@code tv_user_name}), the separators
 * {@code line1}..{@code line7}, label/value pairs for birthday, e-mail, heart
 * rate, height, sex, steps and weight, and the {@code btn_change_passwd} button.
 */
public final class SettingInfoBinding {

    /** Root view of the layout. */
    public final LinearLayout root;

    /** Binding of the embedded {@code clActionBar}. */
    public final ActionBarBinding actionBar;

    /** Bound from the view with id {@code btn_change_passwd}. */
    public final AppCompatButton btnChangePasswd;

    /** Bound from the view with id {@code iv_user_photo}. */
    public final ImageView userPhoto;

    /** Bound from the view with id {@code line1}. */
    public final TextView line1;

    /** Bound from the view with id {@code line2}. */
    public final TextView line2;

    /** Bound from the view with id {@code line3}. */
    public final TextView line3;

    /** Bound from the view with id {@code line4}. */
    public final TextView line4;

    /** Bound from the view with id {@code line5}. */
    public final TextView line5;

    /** Bound from the view with id {@code line6}. */
    public final TextView line6;

    /** Bound from the view with id {@code line7}. */
    public final TextView line7;

    /** Bound from the view with id {@code tv_birthday_label}. */
    public final TextView birthdayLabel;

    /** Bound from the view with id {@code tv_birthday_show}. */
    public final TextView birthdayShow;

    /** Bound from the view with id {@code tv_email_label}. */
    public final TextView emailLabel;

    /** Bound from the view with id {@code tv_email_show}. */
    public final TextView emailShow;

    /** Bound from the view with id {@code tv_heart_label}. */
    public final TextView heartLabel;

    /** Bound from the view with id {@code tv_heart_show}. */
    public final TextView heartShow;

    /** Bound from the view with id {@code tv_height_label}. */
    public final TextView heightLabel;

    /** Bound from the view with id {@code tv_height_show}. */
    public final TextView heightShow;

    /** Bound from the view with id {@code tv_sex_label}. */
    public final TextView sexLabel;

    /** Bound from the view with id {@code tv_sex_show}. */
    public final TextView sexShow;

    /** Bound from the view with id {@code tv_step_label}. */
    public final TextView stepLabel;

    /** Bound from the view with id {@code tv_step_show}. */
    public final TextView stepShow;

    /** Bound from the view with id {@code tv_user_name}. */
    public final TextView userName;

    /** Bound from the view with id {@code tv_weight_label}. */
    public final TextView weightLabel;

    /** Bound from the view with id {@code tv_weight_show}. */
    public final TextView weightShow;

    /**
     * Parameter order differs from the field order: btnChangePasswd comes before actionBar.
     * Twenty-two parameters are TextView, so a shifted or swapped argument still compiles and
     * binds the wrong view.
     */
    public SettingInfoBinding(LinearLayout root,
                              AppCompatButton btnChangePasswd,
                              ActionBarBinding actionBar,
                              ImageView userPhoto,
                              TextView line1,
                              TextView line2,
                              TextView line3,
                              TextView line4,
                              TextView line5,
                              TextView line6,
                              TextView line7,
                              TextView birthdayLabel,
                              TextView birthdayShow,
                              TextView emailLabel,
                              TextView emailShow,
                              TextView heartLabel,
                              TextView heartShow,
                              TextView heightLabel,
                              TextView heightShow,
                              TextView sexLabel,
                              TextView sexShow,
                              TextView stepLabel,
                              TextView stepShow,
                              TextView userName,
                              TextView weightLabel,
                              TextView weightShow) {
        // Plain assignments with no null checks; bind passes only views it has already checked.
        this.root              = root;
        this.actionBar         = actionBar;
        this.btnChangePasswd   = btnChangePasswd;
        this.userPhoto         = userPhoto;
        this.line1             = line1;
        this.line2             = line2;
        this.line3             = line3;
        this.line4             = line4;
        this.line5             = line5;
        this.line6             = line6;
        this.line7             = line7;
        this.birthdayLabel     = birthdayLabel;
        this.birthdayShow      = birthdayShow;
        this.emailLabel        = emailLabel;
        this.emailShow         = emailShow;
        this.heartLabel        = heartLabel;
        this.heartShow         = heartShow;
        this.heightLabel       = heightLabel;
        this.heightShow        = heightShow;
        this.sexLabel          = sexLabel;
        this.sexShow           = sexShow;
        this.stepLabel         = stepLabel;
        this.stepShow          = stepShow;
        this.userName          = userName;
        this.weightLabel       = weightLabel;
        this.weightShow        = weightShow;
    }

    /**
     * Returns the root {@link LinearLayout}.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the views of an already inflated {@code rootView}.
     */
    public static SettingInfoBinding bind(View rootView) {
        // Bind the Button (id btn_change_passwd).
        AppCompatButton btnChangePasswd = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btn_change_passwd);
        // Lookups run in constructor parameter order; the first null throws and stops binding, so
        // only the first missing id appears in the message.
        if (btnChangePasswd == null) {
            return throwMissingField(rootView, R.id.btn_change_passwd);
        }

        // Bind the embedded clActionBar.
        View __actionBarView = ViewBindings.findChildViewById(rootView, R.id.clActionBar);
        if (__actionBarView == null) {
            return throwMissingField(rootView, R.id.clActionBar);
        }
        // This is bound before the remaining children are checked; if a later id is missing, this
        // binding is discarded along with the exception.
        ActionBarBinding actionBar = ActionBarBinding.bind(__actionBarView);

        // Bind the ImageView (id iv_user_photo).
        ImageView userPhoto = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_user_photo);
        if (userPhoto == null) {
            return throwMissingField(rootView, R.id.iv_user_photo);
        }

        // Bind the 7 separator TextViews (line1..line7); line1 and line3 use
        // the ids declared in the Facebook library's R class.
        TextView line1 = (TextView) ViewBindings.findChildViewById(rootView, com.facebook.R.id.line1);
        // Renaming or removing line1 or line3 in the layout has to be checked against
        // com.facebook.R, not the app's R class, because these two lookups and their error reports
        // use that class.
        if (line1 == null) {
            return throwMissingField(rootView, com.facebook.R.id.line1);
        }
        TextView line2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.line2);
        if (line2 == null) {
            return throwMissingField(rootView, R.id.line2);
        }
        TextView line3 = (TextView) ViewBindings.findChildViewById(rootView, com.facebook.R.id.line3);
        if (line3 == null) {
            return throwMissingField(rootView, com.facebook.R.id.line3);
        }
        TextView line4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.line4);
        if (line4 == null) {
            return throwMissingField(rootView, R.id.line4);
        }
        TextView line5 = (TextView) ViewBindings.findChildViewById(rootView, R.id.line5);
        if (line5 == null) {
            return throwMissingField(rootView, R.id.line5);
        }
        TextView line6 = (TextView) ViewBindings.findChildViewById(rootView, R.id.line6);
        if (line6 == null) {
            return throwMissingField(rootView, R.id.line6);
        }
        TextView line7 = (TextView) ViewBindings.findChildViewById(rootView, R.id.line7);
        if (line7 == null) {
            return throwMissingField(rootView, R.id.line7);
        }

        // Bind the 6 birthday|email|heart|height|sex|step
        // label+value TextView pairs (12 ids).
        TextView birthdayLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_birthday_label);
        // Each label is checked before its value, so a layout missing both views of a pair reports
        // the label id.
        if (birthdayLabel == null) {
            return throwMissingField(rootView, R.id.tv_birthday_label);
        }
        TextView birthdayShow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_birthday_show);
        if (birthdayShow == null) {
            return throwMissingField(rootView, R.id.tv_birthday_show);
        }
        TextView emailLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_email_label);
        if (emailLabel == null) {
            return throwMissingField(rootView, R.id.tv_email_label);
        }
        TextView emailShow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_email_show);
        if (emailShow == null) {
            return throwMissingField(rootView, R.id.tv_email_show);
        }
        TextView heartLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_heart_label);
        if (heartLabel == null) {
            return throwMissingField(rootView, R.id.tv_heart_label);
        }
        TextView heartShow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_heart_show);
        if (heartShow == null) {
            return throwMissingField(rootView, R.id.tv_heart_show);
        }
        TextView heightLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_height_label);
        if (heightLabel == null) {
            return throwMissingField(rootView, R.id.tv_height_label);
        }
        TextView heightShow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_height_show);
        if (heightShow == null) {
            return throwMissingField(rootView, R.id.tv_height_show);
        }
        TextView sexLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_sex_label);
        if (sexLabel == null) {
            return throwMissingField(rootView, R.id.tv_sex_label);
        }
        TextView sexShow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_sex_show);
        if (sexShow == null) {
            return throwMissingField(rootView, R.id.tv_sex_show);
        }
        TextView stepLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_step_label);
        if (stepLabel == null) {
            return throwMissingField(rootView, R.id.tv_step_label);
        }
        TextView stepShow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_step_show);
        if (stepShow == null) {
            return throwMissingField(rootView, R.id.tv_step_show);
        }

        // Bind the display-name TextView + weight label+show.
        TextView userName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
        // tv_user_name is looked up after the six pairs and before the weight pair, matching its
        // place in the constructor; this order decides which id a failure names.
        if (userName == null) {
            return throwMissingField(rootView, R.id.tv_user_name);
        }
        TextView weightLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_weight_label);
        if (weightLabel == null) {
            return throwMissingField(rootView, R.id.tv_weight_label);
        }
        TextView weightShow = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_weight_show);
        if (weightShow == null) {
            return throwMissingField(rootView, R.id.tv_weight_show);
        }

        // Cast rootView to LinearLayout for the root getter.
        LinearLayout castRoot = (LinearLayout) rootView;

        // Argument order must mirror the constructor exactly; because most values are TextViews,
        // the compiler cannot catch a shifted argument. The cast above throws ClassCastException
        // if the root is not a LinearLayout, and only after all children are found.
        return new SettingInfoBinding(castRoot,
                btnChangePasswd, actionBar, userPhoto,
                line1, line2, line3, line4, line5, line6, line7,
                birthdayLabel, birthdayShow,
                emailLabel, emailShow,
                heartLabel, heartShow,
                heightLabel, heightShow,
                sexLabel, sexShow,
                stepLabel, stepShow,
                userName,
                weightLabel, weightShow);
    }

    /** Throws for a required view that is missing from the layout. */
    private static SettingInfoBinding throwMissingField(View rootView, int missingId) {
        // getResourceName throws Resources.NotFoundException for an id with no name in rootView's
        // resources, so that exception would replace the missing-view one.
        String errorDetail = rootView.getResources().getResourceName(missingId);
        // The method never returns normally; its return type only lets callers write "return
        // throwMissingField(...)".
        throw new NullPointerException("Missing required view with ID: ".concat(errorDetail));
    }

    /** Inflates the layout without attaching it to a parent. */
    public static SettingInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout attributes get no parent-generated layout params
        // until it is added to some ViewGroup.
        return inflate(inflater, null, false);
    }

    /** Inflates the layout, optionally adds it to {@code parent}, and binds it. */
    public static SettingInfoBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated with false so bind runs on this layout's own root, which inflate would
        // otherwise replace with parent; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.setting_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
