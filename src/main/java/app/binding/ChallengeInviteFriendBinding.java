/*
 * Inflates activity_challenge_invite_friend, or binds a given root, into a holder of its buttons,
 * select-all checkbox, action bar and friend list. bind looks up button_cancel, button_ok,
 * cbAllCheck, clActionBar, rlAllCheck and rvChallengeInsideFriend in that order, wrapping the
 * action bar view in an ActionBarBinding. The first absent id stops the lookups and is reported in
 * a NullPointerException. The root must be a LinearLayout.
 */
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
 * Holds typed references to the views of activity_challenge_invite_friend. actionBar holds the
 * nested ActionBarBinding, not the raw view.
 */
public final class ChallengeInviteFriendBinding {
    /**
     * The root passed to bind, cast to LinearLayout. getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Found by the button_cancel id. okButton comes from button_ok.
     */
    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final AppCompatButton okButton;

    /**
     * Found by the cbAllCheck id. allCheckLayout below comes from rlAllCheck.
     */
    @NonNull
    public final CheckBox allCheckBox;

    @NonNull
    public final ActionBarBinding actionBar;

    @NonNull
    public final RelativeLayout allCheckLayout;

    /**
     * Found by the rvChallengeInsideFriend id.
     */
    @NonNull
    public final RecyclerView friendList;

    public ChallengeInviteFriendBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton okButton,
            @NonNull CheckBox allCheckBox, @NonNull ActionBarBinding actionBar,
            @NonNull RelativeLayout allCheckLayout, @NonNull RecyclerView friendList) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.allCheckBox = allCheckBox;
        this.actionBar = actionBar;
        this.allCheckLayout = allCheckLayout;
        this.friendList = friendList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChallengeInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating, so passing true with a null parent
        // makes addView throw.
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
        // Every failed lookup breaks here with id naming the view it sought. Falling off the end
        // of the block after a skipped action-bar branch leads to the same throw.
        missingId: {
            id = R.id.button_cancel;
            AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.button_ok;
            AppCompatButton okButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.cbAllCheck;
            CheckBox allCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (allCheckBox == null) {
                break missingId;
            }

            id = R.id.clActionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            // When the action bar is absent, the branch is skipped and id still equals
            // actionBar, so that is the name thrown.
            if (actionBar != null) {
                // The nested binding is built before allCheckLayout and friendList are
                // looked up. It is therefore created even when one of those later views turns out
                // to be missing.
                ActionBarBinding binding_clActionBar = ActionBarBinding.bind(actionBar);
                // id is overwritten before each lookup. A break after this point therefore reports
                // rlAllCheck or rvChallengeInsideFriend, never clActionBar.
                id = R.id.rlAllCheck;
                RelativeLayout allCheckLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (allCheckLayout == null) {
                    break missingId;
                }

                id = R.id.rvChallengeInsideFriend;
                RecyclerView friendList =
                        (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (friendList == null) {
                    break missingId;
                }

                // Reached only after all six lookups succeed. The root is cast to LinearLayout
                // here, which throws ClassCastException for any other root type.
                return new ChallengeInviteFriendBinding((LinearLayout) rootView, cancelButton,
                        okButton, allCheckBox, binding_clActionBar, allCheckLayout,
                        friendList);
            }
        }
        // Converts the numeric id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
