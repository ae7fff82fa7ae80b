package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of activity_challenge_invite_friend. clActionBar holds the
 * nested ActionBarBinding, not the raw view.
 */
public final class ChallengeInviteFriendBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatButton buttonCancel;

    @NonNull
    public final AppCompatButton buttonOk;

    @NonNull
    public final CheckBox cbAllCheck;

    @NonNull
    public final ActionBarBinding clActionBar;

    @NonNull
    public final RelativeLayout rlAllCheck;

    @NonNull
    public final RecyclerView rvChallengeInsideFriend;

    public ChallengeInviteFriendBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonOk,
            @NonNull CheckBox cbAllCheck, @NonNull ActionBarBinding clActionBar,
            @NonNull RelativeLayout rlAllCheck, @NonNull RecyclerView rvChallengeInsideFriend) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonOk = buttonOk;
        this.cbAllCheck = cbAllCheck;
        this.clActionBar = clActionBar;
        this.rlAllCheck = rlAllCheck;
        this.rvChallengeInsideFriend = rvChallengeInsideFriend;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChallengeInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the layout root, and the parent only lends its layout
        // params. addView then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_challenge_invite_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengeInviteFriendBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // The two buttons and the check box are looked up before the action bar. If one of them is
        // missing, it is reported even when the action bar is also absent.
        missingId: {
            id = R.id.button_cancel;
            AppCompatButton buttonCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.button_ok;
            AppCompatButton buttonOk = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.cbAllCheck;
            CheckBox cbAllCheck = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbAllCheck == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            // When the action bar is absent, the branch is skipped and id still equals
            // clActionBar, so that is the name thrown.
            if (clActionBar != null) {
                // The nested binding is built before rlAllCheck and rvChallengeInsideFriend are
                // looked up. It is therefore created even when one of those later views turns out
                // to be missing.
                ActionBarBinding binding_clActionBar = ActionBarBinding.bind(clActionBar);
                id = R.id.rlAllCheck;
                RelativeLayout rlAllCheck = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (rlAllCheck == null) {
                    break missingId;
                }

                id = R.id.rvChallengeInsideFriend;
                RecyclerView rvChallengeInsideFriend =
                        (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rvChallengeInsideFriend == null) {
                    break missingId;
                }

                // The root must be a LinearLayout, or this cast throws ClassCastException.
                return new ChallengeInviteFriendBinding((LinearLayout) rootView, buttonCancel,
                        buttonOk, cbAllCheck, binding_clActionBar, rlAllCheck,
                        rvChallengeInsideFriend);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
