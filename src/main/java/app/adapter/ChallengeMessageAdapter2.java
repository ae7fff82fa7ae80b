/*
 * Shows a list of FeedComment rows in a RecyclerView and sends taps on a row or its avatar to
 * other screens. setComments copies a caller's list into the adapter's own comments list.
 * getItemCount, onBindViewHolder and both click handlers read that list by position.
 * onBindViewHolder writes each row's position as a string tag on the avatar and row layout, and
 * the click handlers parse that tag back into an index, so the tags must still match the comments
 * list when a tap arrives. viewTypes, when set, chooses for each position between the message row
 * and an empty hidden row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.MySportsApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvinix.mhealth.R;
import com.view.FeedToMessageActivity;
import com.view.PersonFragmentActivity;

import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import api.ApiClient;
import app.util2.AppUtils;
import app.model2.FeedComment;

import java.util.ArrayList;
import java.util.Objects;

public final class ChallengeMessageAdapter2 extends RecyclerView.Adapter {
    public Activity activity;
    public EmotionIconBFO dateFormatter;
    /**
     * Optional view types by position; when null, every position is type 1. When set, it is
     * indexed by the same positions as comments, so it needs at least as many entries or
     * getItemViewType throws.
     */
    public ArrayList viewTypes;
    /**
     * Final and owned by the adapter; setComments refills this same instance in place rather than
     * swapping it.
     */
    public final ArrayList comments = new ArrayList();

    /**
     * Created once per adapter and attached to every message holder's row layout; the static
     * handler is handed this adapter explicitly.
     */
    public View.OnClickListener replayListener = (v) -> {
        onReplayClick(ChallengeMessageAdapter2.this, v);
    };

    public final View.OnClickListener profileListener = (v) -> {
        onProfileClick(ChallengeMessageAdapter2.this, v);
    };

    public ChallengeMessageAdapter2(Activity _activity) {
        super();
        this.dateFormatter = new EmotionIconBFO();
        this.activity = _activity;
    }

    /**
     * Opens FeedToMessageActivity for the tapped comment, passing its feedCommentId and feedId
     * with replay set to true, and starts it for a result with request code 40. Views without a
     * tag are ignored, and without network a short toast is shown instead.
     */
    public static final void onReplayClick(ChallengeMessageAdapter2 adapter, View it) {
        if (it.getTag() != null) {
            MySportsApplication.Companion app = MySportsApplication.Companion;
            if (ApiClient.isNetworkAvailable(app.getOrCreate(), false)) {
                // Concatenating with an empty string turns the tag into text before parsing, so a
                // tag of "3" selects comments.get(3); a position past the current list size
                // throws.
                int position = Integer.parseInt("" + it.getTag());
                FeedComment comment = (FeedComment) adapter.comments.get(position);
                Bundle b = new Bundle();
                b.putString("feedCommentId", comment.feedCommentId);
                b.putString("feedId", comment.feedId);
                b.putBoolean("replay", true);
                Intent intent = new Intent();
                // requireNonNull throws here if the adapter has no activity, before the Intent is
                // given its target class.
                intent.setClass(Objects.requireNonNull(adapter.activity), FeedToMessageActivity.class);
                intent.putExtras(b);
                Activity act = adapter.activity;
                if (act != null) {
                    act.startActivityForResult(intent, 40);
                }

            } else {
                Toast.makeText(app.getOrCreate(), app.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Opens PersonFragmentActivity for the comment's author with its guid and nickname, using the
     * same tag, network and toast rules as onReplayClick, but without asking for a result.
     */
    public static final void onProfileClick(ChallengeMessageAdapter2 adapter, View v) {
        if (v.getTag() != null) {
            MySportsApplication.Companion app = MySportsApplication.Companion;
            if (ApiClient.isNetworkAvailable(app.getOrCreate(), false)) {
                int position = Integer.parseInt("" + v.getTag());
                FeedComment comment = (FeedComment) adapter.comments.get(position);
                Bundle b = new Bundle();
                b.putString("guid", comment.userGuid);
                b.putString("nickname", comment.nickname);
                Intent intent = new Intent();
                intent.setClass(Objects.requireNonNull(adapter.activity), PersonFragmentActivity.class);
                intent.putExtras(b);
                Activity act = adapter.activity;
                if (act != null) {
                    act.startActivity(intent);
                }

            } else {
                Toast.makeText(app.getOrCreate(), app.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * A null list leaves the current comments unchanged; otherwise the old entries are cleared and
     * the new ones added. No notify call is made here, so the RecyclerView redraws only after the
     * caller notifies it.
     */
    public final void setComments(ArrayList list) {
        if (list != null) {
            ArrayList current = this.comments;
            if (current != null) {
                current.clear();
            }

            current = this.comments;
            if (current != null) {
                current.addAll(list);
            }

        }
    }

    @Override
    public int getItemCount() {
        ArrayList list = this.comments;
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList types = this.viewTypes;
        Integer type;
        if (types != null) {
            type = (Integer) types.get(position);
        } else {
            type = null;
        }

        // A null viewTypes or a null entry falls back to type 1, the message row; for example,
        // viewTypes = [1, 0] makes position 1 a hidden row.
        return type == null ? 1 : type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Hidden holders are left unbound; only message rows are filled in.
        if (holder instanceof ChallengeMessageAdapter2.ChallengeMessageHolder) {
            ArrayList list = this.comments;
            if (list != null) {
                FeedComment comment = (FeedComment) this.comments.get(position);
                ChallengeMessageAdapter2.ChallengeMessageHolder h = (ChallengeMessageAdapter2.ChallengeMessageHolder) holder;
                h.getTimeView().setText(AppUtils.formatWorkoutTime(this.activity, comment.message));
                TextView contentView = h.getContentView();
                EmotionIconBFO formatter = Objects.requireNonNull(this.dateFormatter);
                contentView.setText(formatter.getSmiledText(this.activity, comment.publishDatetime));
                h.getNicknameView().setText(comment.nickname);
                // The position is stored as a string tag so the shared listeners can tell which
                // comment was tapped; it is rewritten on every bind because holders are recycled.
                h.getAvatarView().setTag("" + position);
                h.getRowLayout().setTag("" + position);
                // Set explicitly on every bind so a recycled holder never keeps a visibility from
                // an earlier row.
                h.getReplayView().setVisibility(View.VISIBLE);
                // Glide loads the comment's picture into the avatar and shows the ic_user drawable
                // until the image arrives.
                RequestBuilder b = (RequestBuilder) Glide
                        .with(h.getAvatarView())
                        .load(comment.picture)
                        .placeholder(R.drawable.ic_user);
                b.into(h.getAvatarView());
                boolean unfolded = false;
                String flag = comment.reply;
                // Only an exact "Y" in reply shows the unfold icon; null or any other value hides
                // it with GONE, which also frees its space in the layout.
                if (flag != null && flag.equals("Y")) {
                    unfolded = true;
                }

                if (unfolded) {
                    h.getUnfoldView().setVisibility(View.VISIBLE);
                } else {
                    h.getUnfoldView().setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the message row; any other type inflates adapter_hide as a
        // ChallengeHiddenHolder.
        if (viewType == 1) {
            View messageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_challenge_message, parent, false);
            return new ChallengeMessageAdapter2.ChallengeMessageHolder(messageView);
        } else {
            View hiddenView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            return new ChallengeMessageAdapter2.ChallengeHiddenHolder(hiddenView);
        }
    }

    /**
     * Wraps the adapter_hide layout for positions whose type isn't 1; onBindViewHolder never
     * touches it.
     */
    public final class ChallengeHiddenHolder extends RecyclerView.ViewHolder {
        public ChallengeHiddenHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the row's subviews once when the holder is created and attaches the adapter's
     * shared listeners, so binding only has to set text, tags, images and visibility.
     */
    public final class ChallengeMessageHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView avatarView;
        public final ImageView unfoldView;
        public final ImageView replayView;
        public final TextView nicknameView;
        public final TextView contentView;
        public final TextView timeView;
        public final RelativeLayout rowLayout;

        public final ImageView getReplayView() {
            return this.replayView;
        }

        public final ImageView getUnfoldView() {
            return this.unfoldView;
        }

        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public final RelativeLayout getRowLayout() {
            return this.rowLayout;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }

        public final TextView getNicknameView() {
            return this.nicknameView;
        }

        public ChallengeMessageHolder(View view) {
            super(view);
            this.rootView = view;
            View found = view.findViewById(R.id.ImageView01);
            this.avatarView = (ImageView) found;
            found = view.findViewById(R.id.imageView_unfold);
            this.unfoldView = (ImageView) found;
            found = view.findViewById(R.id.imageView_replay);
            this.replayView = (ImageView) found;
            found = view.findViewById(R.id.TextView01);
            this.nicknameView = (TextView) found;
            found = view.findViewById(R.id.TextView02);
            this.contentView = (TextView) found;
            found = view.findViewById(R.id.TextView03);
            this.timeView = (TextView) found;
            found = view.findViewById(R.id.relativeLayout);
            this.rowLayout = (RelativeLayout) found;
            // Row taps go to onReplayClick and avatar taps to onProfileClick; both depend on the
            // position tags set in onBindViewHolder.
            this.rowLayout.setOnClickListener(ChallengeMessageAdapter2.this.replayListener);
            this.avatarView.setOnClickListener(ChallengeMessageAdapter2.this.profileListener);
        }
    }
}
