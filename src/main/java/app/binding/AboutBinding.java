package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixvinix.mhealth.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the `setting_about` layout.
 */
public final class AboutBinding {
    /**
     * There are fifteen required views besides the root. A missing one makes bind() throw before
     * any instance exists, so every field is non-null.
     */
    public final LinearLayout root;

    public final AppCompatButton deleteButton;
    public final AppCompatButton downloadButton;
    public final ActionBarBinding actionBar;
    public final TextView copyrightText;
    public final LinearLayout autoCountdownLayout;
    public final TextView versionText;
    public final TextView aboutUpdateText;
    public final TextView accountDeletionText;
    public final TextView adviceText;
    public final TextView privacyText;
    public final TextView mysportsText;
    public final TextView fbText;
    public final TextView mailText;
    public final TextView questionText;
    public final TextView serviceText;

    /**
     * Eleven of these arguments are TextViews, so the compiler cannot catch a swap among them.
     * Keep this order matched to the call at the end of bind().
     */
    public AboutBinding(@NonNull LinearLayout root,
                        @NonNull AppCompatButton deleteButton,
                        @NonNull AppCompatButton downloadButton,
                        @NonNull ActionBarBinding actionBar,
                        @NonNull TextView copyrightText,
                        @NonNull LinearLayout autoCountdownLayout,
                        @NonNull TextView versionText,
                        @NonNull TextView aboutUpdateText,
                        @NonNull TextView accountDeletionText,
                        @NonNull TextView adviceText,
                        @NonNull TextView privacyText,
                        @NonNull TextView mysportsText,
                        @NonNull TextView fbText,
                        @NonNull TextView mailText,
                        @NonNull TextView questionText,
                        @NonNull TextView serviceText) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.downloadButton = downloadButton;
        this.actionBar = actionBar;
        this.copyrightText = copyrightText;
        this.autoCountdownLayout = autoCountdownLayout;
        this.versionText = versionText;
        this.aboutUpdateText = aboutUpdateText;
        this.accountDeletionText = accountDeletionText;
        this.adviceText = adviceText;
        this.privacyText = privacyText;
        this.mysportsText = mysportsText;
        this.fbText = fbText;
        this.mailText = mailText;
        this.questionText = questionText;
        this.serviceText = serviceText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // attachToRoot stays false so that bind() gets the layout root rather than the parent. The
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.setting_about, parent, false);
        // attachToParent true with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.btn_delete;
        AppCompatButton deleteButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (deleteButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.btn_download;
        AppCompatButton downloadButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (downloadButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.clActionBar;
        View actionBarView = ViewBindings.findChildViewById(rootView, id);
        if (actionBarView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        // Only the action bar root is checked here. Its own children are resolved by
        // ActionBarBinding.bind.
        ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
        id = R.id.copyright;
        TextView copyrightText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (copyrightText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.layout_auto_countdown;
        LinearLayout autoCountdownLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (autoCountdownLayout == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.textView_version;
        TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (versionText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_about_update;
        TextView aboutUpdateText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (aboutUpdateText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_account_deletion;
        TextView accountDeletionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (accountDeletionText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_advice;
        TextView adviceText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (adviceText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysport_privacy;
        TextView privacyText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (privacyText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports;
        TextView mysportsText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (mysportsText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports_fb;
        TextView fbText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fbText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports_mail;
        TextView mailText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (mailText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports_q;
        TextView questionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (questionText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_service;
        TextView serviceText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (serviceText == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException once every child
        // lookup has passed.
        return new AboutBinding((LinearLayout) rootView,
                deleteButton,
                downloadButton,
                actionBar,
                copyrightText,
                autoCountdownLayout,
                versionText,
                aboutUpdateText,
                accountDeletionText,
                adviceText,
                privacyText,
                mysportsText,
                fbText,
                mailText,
                questionText,
                serviceText
        );
    }

    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        // The id always comes from R, so getResourceName is expected to resolve. The message reads
        // like "Missing required view with ID: <package>:id/btn_delete".
        String resourceName = rootView.getResources().getResourceName(id);
        return "Missing required view with ID: ".concat(resourceName);
    }
}
