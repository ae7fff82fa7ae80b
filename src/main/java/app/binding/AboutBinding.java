/*
 * Holds typed references to the views of the setting_about layout, so callers avoid repeated id
 * lookups. Callers either inflate the layout through one of the inflate methods, which hand the
 * new tree to bind, or call bind directly on a tree that already exists. bind looks up fifteen
 * required children by fixed ids and stops with a NullPointerException naming the first id it
 * cannot find. It then passes every found view, plus the root cast to LinearLayout, to the
 * constructor. All fields are final, so the references cannot be reassigned after construction.
 */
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
     * The tree's top view. bind casts whatever view it receives to LinearLayout, so the layout's
     * root element must be a LinearLayout or bind fails with ClassCastException.
     */
    public final LinearLayout root;

    /**
     * Field names do not always match the ids they come from; this one holds the view under
     * R.id.btn_delete. Check bind to see which id feeds each field below.
     */
    public final AppCompatButton resetMockGuidButton;
    public final AppCompatButton playStoreButton;
    /**
     * Holds the child found under R.id.clActionBar wrapped in its own ActionBarBinding, not the
     * raw view.
     */
    public final ActionBarBinding header;
    public final TextView copyrightText;
    public final LinearLayout autoCountdownLayout;
    public final TextView versionText;
    public final TextView checkUpdateButton;
    public final TextView accountDeletionButton;
    public final TextView clearSettingsButton;
    public final TextView privacyTermsButton;
    public final TextView websiteButton;
    public final TextView facebookButton;
    public final TextView contactButton;
    public final TextView messengerButton;
    public final TextView userTermsButton;

    /**
     * Stores the given views as they are, with no lookup or null check of its own. Code that calls
     * it directly, rather than through bind, must supply valid views itself.
     */
    public AboutBinding(@NonNull LinearLayout root,
                        @NonNull AppCompatButton resetMockGuidButton,
                        @NonNull AppCompatButton playStoreButton,
                        @NonNull ActionBarBinding header,
                        @NonNull TextView copyrightText,
                        @NonNull LinearLayout autoCountdownLayout,
                        @NonNull TextView versionText,
                        @NonNull TextView checkUpdateButton,
                        @NonNull TextView accountDeletionButton,
                        @NonNull TextView clearSettingsButton,
                        @NonNull TextView privacyTermsButton,
                        @NonNull TextView websiteButton,
                        @NonNull TextView facebookButton,
                        @NonNull TextView contactButton,
                        @NonNull TextView messengerButton,
                        @NonNull TextView userTermsButton) {
        this.root = root;
        this.resetMockGuidButton = resetMockGuidButton;
        this.playStoreButton = playStoreButton;
        this.header = header;
        this.copyrightText = copyrightText;
        this.autoCountdownLayout = autoCountdownLayout;
        this.versionText = versionText;
        this.checkUpdateButton = checkUpdateButton;
        this.accountDeletionButton = accountDeletionButton;
        this.clearSettingsButton = clearSettingsButton;
        this.privacyTermsButton = privacyTermsButton;
        this.websiteButton = websiteButton;
        this.facebookButton = facebookButton;
        this.contactButton = contactButton;
        this.messengerButton = messengerButton;
        this.userTermsButton = userTermsButton;
    }

    /**
     * Returns the same LinearLayout that was passed to bind or produced by inflate.
     */
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the new root gets no layout parameters from a container and is
     * not attached anywhere.
     */
    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the method calls
     * parent.addView on it.
     */
    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout parameters from
        // the parent, while the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.setting_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for the first required id that has no matching child, checked in
     * the order written below. A child of the wrong type causes a ClassCastException at its cast
     * instead.
     */
    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // One variable is reused for every lookup, so each throw reports the id of the lookup that
        // just failed.
        int id;
        id = R.id.btn_delete;
        AppCompatButton resetMockGuidButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (resetMockGuidButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.btn_download;
        AppCompatButton playStoreButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (playStoreButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.clActionBar;
        // Kept as a plain View because only its presence is checked here before it is handed to
        // ActionBarBinding.bind.
        View actionBarView = ViewBindings.findChildViewById(rootView, id);
        if (actionBarView == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        ActionBarBinding header = ActionBarBinding.bind(actionBarView);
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
        TextView checkUpdateButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (checkUpdateButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_account_deletion;
        TextView accountDeletionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (accountDeletionButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_advice;
        TextView clearSettingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (clearSettingsButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysport_privacy;
        TextView privacyTermsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (privacyTermsButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports;
        TextView websiteButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (websiteButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports_fb;
        TextView facebookButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (facebookButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports_mail;
        TextView contactButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (contactButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_mysports_q;
        TextView messengerButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (messengerButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        id = R.id.tv_service;
        TextView userTermsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (userTermsButton == null) {
            throw new NullPointerException(missingId(rootView, id));
        }
        // Reached only when every lookup above succeeded, so no argument passed here is null.
        return new AboutBinding((LinearLayout) rootView,
                resetMockGuidButton,
                playStoreButton,
                header,
                copyrightText,
                autoCountdownLayout,
                versionText,
                checkUpdateButton,
                accountDeletionButton,
                clearSettingsButton,
                privacyTermsButton,
                websiteButton,
                facebookButton,
                contactButton,
                messengerButton,
                userTermsButton
        );
    }

    @NonNull
    private static String missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return "Missing required view with ID: ".concat(resourceName);
    }
}
