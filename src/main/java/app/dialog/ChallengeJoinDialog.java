/*
 * Shows a dialog for a challenge held in a WorkoutRecord, with invite, share and cancel buttons.
 * The caller must pass the record through setChallenge before the dialog is shown, because
 * onCreate inflates dg_challenge_join and then initViews reads the record to fill the title and to
 * decide whether the invite button is shown. One shared click listener routes each button by its
 * view id. Either onJoined or markJoined sets the joined flag and the record's deleted field to
 * true.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.view.ChallengeInviteFriendActivity;

import app.model.WorkoutRecord;

import app.util2.AppUtils;

import challenge.ChallengeJoinListener;
import challenge.JoinChallengeHandler;

public class ChallengeJoinDialog extends Dialog implements ChallengeJoinListener
{
    public TextView titleView;
    public TextView inviteButton;
    public TextView shareButton;
    public TextView cancelButton;
    /**
     * Must be set before onCreate runs, since initViews and the invite and share branches of the
     * click listener read its fields.
     */
    public WorkoutRecord challenge;
    public Context context;
    public Boolean joined;
    public JoinChallengeHandler helper;
    public View.OnClickListener clickListener;

    public ChallengeJoinDialog(final Context context) {
        super(context);
        this.joined = Boolean.valueOf(false);
        // Invite opens ChallengeInviteFriendActivity with the record's location as challengeGuid
        // and photoUrl as challengeName, then cancels the dialog. Share passes texts built from
        // sportCode and device to AppUtils and leaves the dialog open.
        this.clickListener = new View.OnClickListener() {
            public void onClick(final View view) {
                if (view.getId() == ChallengeJoinDialog.this.inviteButton.getId()) {
                    final Bundle extras = new Bundle();
                    extras.putString("challengeGuid", ChallengeJoinDialog.this.challenge.location);
                    extras.putString("challengeName", ChallengeJoinDialog.this.challenge.photoUrl);
                    final Intent intent = new Intent();
                    intent.setClass(ChallengeJoinDialog.this.context, ChallengeInviteFriendActivity.class);
                    intent.putExtras(extras);
                    ChallengeJoinDialog.this.context.startActivity(intent);
                    ChallengeJoinDialog.this.cancel();
                }
                else if (view.getId() == ChallengeJoinDialog.this.shareButton.getId()) {
                    AppUtils.shareChallengeWithEvent(ChallengeJoinDialog.this.context, "快來參加MySports " + ChallengeJoinDialog.this.challenge.sportCode + "挑戰", "你快的過我嗎?!!\n" + ChallengeJoinDialog.this.challenge.device, ChallengeJoinDialog.this.challenge.photoUrl, ChallengeJoinDialog.this.challenge.mapUrl);
                }
                else if (view.getId() == ChallengeJoinDialog.this.cancelButton.getId()) {
                    ChallengeJoinDialog.this.cancel();
                }
            }
        };
        this.context = context;
    }

    public void onJoined() {
        this.joined = Boolean.valueOf(true);
        this.challenge.deleted = true;
    }

    public boolean isJoined() {
        return this.joined;
    }

    public void markJoined() {
        this.joined = Boolean.valueOf(true);
        this.challenge.deleted = true;
    }

    public final void initViews() {
        // The handler gets this dialog as its ChallengeJoinListener.
        this.helper = new JoinChallengeHandler(this.context, this);
        this.titleView = (TextView)this.findViewById(R.id.TextView01);
        this.inviteButton = (TextView)this.findViewById(R.id.TextView02);
        this.shareButton = (TextView)this.findViewById(R.id.TextView03);
        this.cancelButton = (TextView)this.findViewById(R.id.TextView04);
        this.titleView.setText("共有" + this.challenge.calories + "人和你一起熱血挑戰。\n立即分享，和你的朋友一起尬一下！");
        this.inviteButton.setOnClickListener(this.clickListener);
        this.shareButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        // privacy must be non-null here. Only a value of p, in either case, makes the invite
        // button visible; otherwise its visibility stays as the layout sets it.
        if (this.challenge.privacy.equalsIgnoreCase("p")) {
            this.inviteButton.setVisibility(View.VISIBLE);
        }
    }

    public void setChallenge(final WorkoutRecord internalInfo) {
        this.challenge = internalInfo;
    }

    public void onCreate(final Bundle bundle) {
        // Requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        this.setContentView(R.layout.dg_challenge_join);
        // initViews runs after setContentView so that its findViewById calls find the layout's
        // views.
        this.initViews();
    }
}
