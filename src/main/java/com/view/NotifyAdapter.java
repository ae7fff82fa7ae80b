/*
 * Binds a list of FeedItem notifications into RecyclerView rows, and turns taps on a row or its
 * two buttons into screen launches or friend actions on the NotifyActivity. Binding writes the row
 * position into the row view's tag and into the ids of the friend and hide buttons. The three
 * click listeners, built once in the constructor and attached by NotifyViewHolder, read those
 * values back to find the item in the shared items list. The optional viewTypes list picks between
 * a full notification row and an empty hidden row, and setItems and updateItemAt replace the list
 * and ask RecyclerView to rebind.
 */
package com.view;

import android.app.Activity;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import com.bumptech.glide.Glide;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;
import androidx.core.content.ContextCompat;
import app.model2.SportsBank;
import kotlin.jvm.internal.Intrinsics;
import app.model.FeedItem;
import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import common.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public final class NotifyAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every NotifyViewHolder: each listener forwards to a static handler together with
     * this adapter, so one instance per adapter serves all rows.
     */
    public final View.OnClickListener rowClickListener;
    public final View.OnClickListener acceptClickListener;
    public final View.OnClickListener hideClickListener;
    public Activity activity = null;
    /**
     * Turns the notification text into a spannable with emotion icons; onBindViewHolder requires
     * it to be non-null.
     */
    public EmotionIconBFO textFormatter;
    /**
     * Elements are read as FeedItem. The list handed in is stored by reference, so the caller's
     * later changes appear only after a notify call.
     */
    public List items = new ArrayList();
    /**
     * Index of the item last acted on through the friend or hide button, exposed through
     * getSelectedPosition.
     */
    public int selectedPosition;
    /**
     * When this is null, every position gets view type 1.
     */
    public ArrayList viewTypes;

    public NotifyAdapter(Activity activity, List list) {

        super();
        // The lambdas capture this, so they are built here, before onCreateViewHolder creates any
        // holder that attaches them.
        this.rowClickListener = (view) -> this.onRowClick(this, view);
        this.acceptClickListener = (view) -> this.onAcceptClick(this, view);
        this.hideClickListener = (view) -> this.onHideClick(this, view);

        this.activity = activity;
        this.items = list;
        this.textFormatter = new EmotionIconBFO();

    }

    public static final View.OnClickListener getAcceptClickListener(NotifyAdapter adapter) {
        return adapter.acceptClickListener;
    }

    public static final View.OnClickListener getRowClickListener(NotifyAdapter adapter) {
        return adapter.rowClickListener;
    }

    public static final View.OnClickListener getHideClickListener(NotifyAdapter adapter) {
        return adapter.hideClickListener;
    }

    /**
     * Replaces the whole list but rebinds only the row at position. Any other row whose item
     * changed keeps showing old data until it is rebound.
     */
    public final void updateItemAt(List items, int position) {
        this.items = items;
        this.notifyItemChanged(position);
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Rebinds every row, so it suits changes in size or order.
     */
    public final void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return this.items != null ? this.items.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        Integer viewType = null;
        ArrayList viewTypes = this.viewTypes;

        if (viewTypes != null) {
            // When set, viewTypes needs an entry for every position; a shorter list throws
            // IndexOutOfBoundsException here.
            viewType = (Integer) viewTypes.get(position);
        }

        // Type 1 is the visible notification row; any other value gets the empty HiddenViewHolder
        // in onCreateViewHolder.
        return viewType == null ? 1 : viewType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // HiddenViewHolder rows have nothing to bind and are skipped.
        if (holder instanceof NotifyViewHolder) {
            List items = this.items;
            if (items != null) {
                NotifyViewHolder notifyViewHolder = (NotifyViewHolder) holder;
                // The tag carries the bind-time position for onRowClick, which parses it back with
                // Integer.parseInt.
                notifyViewHolder.getItemView().setTag(position);

                // A position past the end of the list leaves the row showing whatever it was last
                // bound with.
                if (items.size() > position) {
                    FeedItem item = (FeedItem) items.get(position);

                    // senderName holds the notification kind; it decides the layout below and the
                    // screen onRowClick opens.
                    String action = item.senderName;
                    Intrinsics.checkNotNullExpressionValue(action, "action");
                    // Race calendar rows show the status field as their title instead of the
                    // sender's nick.
                    if (action.contains("RACE_CALENDAR")) {
                        notifyViewHolder.getNameText().setText(item.status);
                    } else {
                        notifyViewHolder.getNameText().setText(item.senderNick);
                    }

                    TextView textView = notifyViewHolder.getContentText();
                    EmotionIconBFO formatter = this.textFormatter;
                    Intrinsics.checkNotNull(formatter);
                    // The message body is read from senderAvatar and passed through the
                    // emotion-icon formatter; SPANNABLE keeps the resulting spans on the TextView.
                    CharSequence message = formatter.getSmiledText(this.activity, item.senderAvatar);
                    textView.setText(message, TextView.BufferType.SPANNABLE);
                    notifyViewHolder.getDateText().setText(item.formatCreatedTime());
                    Intrinsics.checkNotNull(activity);
                    // Image loading is skipped once the activity is finishing. The avatar source
                    // is targetId, and ic_user is shown while it loads.
                    if (!activity.isFinishing()) {
                        Glide.with(notifyViewHolder.getAvatar()).load(item.targetId).placeholder(R.drawable.ic_user).into(notifyViewHolder.getAvatar());
                    }

                    // A title of exactly "N" draws the date in black; any other value, null
                    // included, uses text_color_4.
                    if (Intrinsics.areEqual(item.title, "N")) {
                        notifyViewHolder.getDateText().setTextColor(Color.BLACK);
                    } else {
                        notifyViewHolder.getDateText().setTextColor(ContextCompat.getColor(this.activity, R.color.text_color_4));
                    }

                    // The friend button shows only for friend invite and friend accept rows; every
                    // other kind hides it.
                    if (!Intrinsics.areEqual(item.senderName, item.TYPE_FRIEND_INVITE) && !Intrinsics.areEqual(item.senderName, item.TYPE_FRIEND_ACCEPT)) {
                        notifyViewHolder.getFriendButton().setVisibility(View.GONE);
                    } else {
                        notifyViewHolder.getFriendButton().setVisibility(View.VISIBLE);
                        notifyViewHolder.getFriendButton().setEnabled(true);
                        // The labeled block lets each content case break out once its text is set,
                        // so only one case applies. "F" hides the button; "I", or anything
                        // starting with "H", shows accept; exactly "W" shows friend_friendship_3;
                        // exactly "N" shows friend_friendship_2; any other value leaves the text
                        // from the previous bind.
                        friendshipButton:
                        {
                            if (!Intrinsics.areEqual(item.content, "F")) {
                                if (!Intrinsics.areEqual(item.content, "I")) {
                                    String friendship = item.content;
                                    Intrinsics.checkNotNullExpressionValue(friendship, "friendship");
                                    // Example: content "HX" fails both equality checks but starts
                                    // with "H", so it drops out of this if and reaches the accept
                                    // text below.
                                    if (!friendship.startsWith("H")) {
                                        if (Intrinsics.areEqual(item.content, "W")) {
                                            notifyViewHolder.getFriendButton().setText(this.activity.getResources().getString(R.string.friend_friendship_3));
                                            notifyViewHolder.getFriendButton().setVisibility(View.VISIBLE);
                                            break friendshipButton;
                                        }
                                        if (Intrinsics.areEqual(item.content, "N")) {
                                            notifyViewHolder.getFriendButton().setText(this.activity.getResources().getString(R.string.friend_friendship_2));
                                            notifyViewHolder.getFriendButton().setVisibility(View.VISIBLE);
                                        }
                                        // Values other than "W" and "N" skip the accept case as
                                        // well.
                                        break friendshipButton;
                                    }
                                }

                                notifyViewHolder.getFriendButton().setText(this.activity.getResources().getString(R.string.accept));
                                notifyViewHolder.getFriendButton().setVisibility(View.VISIBLE);
                            } else {
                                notifyViewHolder.getFriendButton().setVisibility(View.GONE);
                            }
                        }

                        // The id is the bind-time position, read back by onAcceptClick through
                        // getId; rows hidden by "F" still receive it.
                        notifyViewHolder.getFriendButton().setId(position);
                    }

                    // Only friend invites get the hide button, and its id carries the position for
                    // onHideClick.
                    if (Intrinsics.areEqual(item.senderName, item.TYPE_FRIEND_INVITE)) {
                        notifyViewHolder.getHideButton().setId(position);
                        notifyViewHolder.getHideButton().setVisibility(View.VISIBLE);
                    } else {
                        notifyViewHolder.getHideButton().setVisibility(View.GONE);
                    }


                    // Content of exactly "H" hides the whole action area, while values that only
                    // start with "H" keep it and show accept.
                    if (Intrinsics.areEqual(item.content, "H")) {
                        notifyViewHolder.getActionLayout().setVisibility(View.GONE);
                    } else {
                        notifyViewHolder.getActionLayout().setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type 1 inflates the notification row; every other type inflates adapter_hide with a
        // holder that binds nothing.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moving_notify_listview_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            viewHolder = new NotifyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            viewHolder = new NotifyAdapter.HiddenViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Dispatches a row tap by notification kind. Checks run in order, and the first match opens
     * its screen and returns: friend invite or accept, workout comment, challenge invite, exact
     * FEED_COMMENT_REPLY, FEED_COMMENT on a CHALLENGE parent, FEED_COMMENT on a RACE parent (opens
     * nothing), feed-type kinds, then race calendar. Nothing happens without an activity or when
     * the network check fails.
     */
    public static final void onRowClick(NotifyAdapter this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Activity activity = this$0.activity;
        if (activity != null) {
            // The position comes from the tag set in onBindViewHolder. The list is indexed without
            // a size check, so it must still hold that position.
            int position = Integer.parseInt(v.getTag() + "");
            if (ApiClient.isNetworkAvailable(activity, true)) {
                List items = this$0.items;
                Intrinsics.checkNotNull(items);
                FeedItem item = (FeedItem) items.get(position);
                Intent intent = new Intent();

                String action;
                // Friend rows take the else branch at the end and open the sender's profile.
                if (!Intrinsics.areEqual(item.senderName, item.TYPE_FRIEND_INVITE) && !Intrinsics.areEqual(item.senderName, item.TYPE_FRIEND_ACCEPT)) {
                    if (Intrinsics.areEqual(item.senderName, item.TYPE_WORKOUT_COMMENT)) {
                        intent.setClass(activity, WorkoutDoneActivity.class);
                        intent.putExtra("guid", item.senderId);
                        intent.putExtra("mode", 7);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Request codes differ per target (2 here, 111 for challenges, 0 for feed
                        // content, 1 for profiles), so returning results can be told apart.
                        activity.startActivityForResult(intent, 2);
                        return;
                    }

                    action = item.senderName;
                    Intrinsics.checkNotNullExpressionValue(action, "action");
                    String challengeInvite = item.TYPE_CHALLENGE_INVITE;
                    Intrinsics.checkNotNullExpressionValue(challengeInvite, "CHALLENGE_INVITE");
                    // This uses contains rather than equality, so any kind whose name includes the
                    // challenge-invite text lands here.
                    if (action.contains(challengeInvite)) {
                        items = this$0.items;
                        Intrinsics.checkNotNull(items);
                        // A missing workout payload shows an error message instead of opening the
                        // challenge screen.
                        if (((FeedItem) items.get(position)).workout == null) {
                            MessageHelper.showMessage(activity, "抓取失敗!");
                            return;
                        }

                        Bundle bundle = new Bundle();
                        // The challenge screen receives a one-based position, unlike the
                        // zero-based position passed to FeedContentActivity.
                        bundle.putInt("position", position + 1);
                        items = this$0.items;
                        Intrinsics.checkNotNull(items);
                        bundle.putInt("MyALL", ((FeedItem) items.get(position)).unreadCount);
                        items = this$0.items;
                        Intrinsics.checkNotNull(items);
                        bundle.putSerializable("ChallengeWrapper", ((FeedItem) items
                                .get(position)).workout);
                        Intent challengeIntent = new Intent();
                        challengeIntent.setClass(activity, ChallengeInsideActivity.class);
                        challengeIntent.putExtras(bundle);
                        challengeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivityForResult(challengeIntent, 111);
                        return;
                    }

                    // This exact match must run before the contains("FEED_COMMENT") tests below,
                    // because "FEED_COMMENT_REPLY" contains that text and would otherwise be
                    // routed there.
                    if (Intrinsics.areEqual(item.senderName, "FEED_COMMENT_REPLY")) {
                        Bundle bundle = new Bundle();
                        items = this$0.items;
                        Intrinsics.checkNotNull(items);
                        // For this kind, linkUrl carries the comment id and senderId carries the
                        // feed id.
                        bundle.putString("feedCommentId", ((FeedItem) items.get(position)).linkUrl);
                        items = this$0.items;
                        Intrinsics.checkNotNull(items);
                        bundle.putString("feedId", ((FeedItem) items.get(position)).senderId);
                        bundle.putBoolean("replay", true);
                        Intent replyIntent = new Intent();
                        replyIntent.setClass(activity, FeedToMessageActivity.class);
                        replyIntent.putExtras(bundle);
                        replyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(replyIntent);
                        return;
                    }

                    // A comment on a challenge opens the same screen with the same extras as a
                    // challenge invite, plus the FEED_COMMENT flag.
                    if (Intrinsics.areEqual(item.imageUrl, "CHALLENGE")) {
                        action = item.senderName;
                        Intrinsics.checkNotNullExpressionValue(action, "action");
                        if (action.contains("FEED_COMMENT")) {
                            items = this$0.items;
                            Intrinsics.checkNotNull(items);
                            if (((FeedItem) items.get(position)).workout == null) {
                                MessageHelper.showMessage(activity, "抓取失敗!");
                                return;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position + 1);
                            bundle.putBoolean("FEED_COMMENT", true);
                            items = this$0.items;
                            Intrinsics.checkNotNull(items);
                            bundle.putInt("MyALL", ((FeedItem) items.get(position)).unreadCount);
                            items = this$0.items;
                            Intrinsics.checkNotNull(items);
                            bundle.putSerializable("ChallengeWrapper", ((FeedItem) items
                                    .get(position)).workout);
                            Intent challengeIntent = new Intent();
                            challengeIntent.setClass(activity, ChallengeInsideActivity.class);
                            challengeIntent.putExtras(bundle);
                            challengeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivityForResult(challengeIntent, 111);
                            return;
                        }
                    }

                    // A comment on a race parent is swallowed, and no screen opens.
                    if (Intrinsics.areEqual(item.imageUrl, "RACE")) {
                        action = item.senderName;
                        Intrinsics.checkNotNullExpressionValue(action, "action");
                        if (action.contains("FEED_COMMENT")) {
                            return;
                        }
                    }

                    action = item.senderName;
                    Intrinsics.checkNotNullExpressionValue(action, "action");
                    // Every kind except race calendar either opens FeedContentActivity or returns;
                    // race calendars go on to the database lookup below.
                    if (!action.contains("RACE_CALENDAR")) {
                        // Feed content opens when the parent is WORKOUT or ARTICLE_SUB, or the
                        // kind mentions FEED_COMMENT or WORKOUT_TAG. Example: parent "PHOTO" with
                        // kind "LIKE" returns here with nothing opened.
                        if (!Intrinsics.areEqual(item.imageUrl, "WORKOUT") && !Intrinsics.areEqual(item.imageUrl, "ARTICLE_SUB")) {
                            action = item.senderName;
                            Intrinsics.checkNotNullExpressionValue(action, "action");
                            if (!action.contains("FEED_COMMENT")) {
                                action = item.senderName;
                                Intrinsics.checkNotNullExpressionValue(action, "action");
                                if (!action.contains("WORKOUT_TAG")) {
                                    return;
                                }
                            }
                        }

                        String parentType = item.imageUrl;
                        Intrinsics.checkNotNullExpressionValue(parentType, "parentType");
                        // Parent types that mention neither CALENDAR_RACECONTEST nor CHALLENGE are
                        // rewritten to WORKOUT, e.g. ARTICLE_SUB becomes WORKOUT. The write goes
                        // to the FeedItem held in the list, so later taps see the new value.
                        if (!parentType.contains("CALENDAR_RACECONTEST")) {
                            parentType = item.imageUrl;
                            Intrinsics.checkNotNullExpressionValue(parentType, "parentType");
                            if (!parentType.contains("CHALLENGE")) {
                                item.imageUrl = "WORKOUT";
                            }
                        }

                        intent.setClass(activity, FeedContentActivity.class);
                        intent.putExtra("feedCommentMode", 1);
                        intent.putExtra("parentType", item.imageUrl);
                        intent.putExtra("feedType", item.senderName);
                        intent.putExtra("guid", item.senderId);
                        intent.putExtra("position", position);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivityForResult(intent, 0);
                        return;
                    }

                    // Race calendar: looks up the race by sender id in the local database,
                    // synchronously within the click; checkNotNull throws if the lookup returns
                    // null.
                    SportsBank.RaceDetail queryRaceSummary = SportsDatabase.getInstance(activity).raceDao().getRaceById("" + item.getSenderId());
                    Intrinsics.checkNotNullExpressionValue(queryRaceSummary, "getRaceById(...)");
                    // An empty raceId leaves the tap without effect.
                    if (queryRaceSummary.raceId.length() > 0) {
                        Intrinsics.areEqual(queryRaceSummary.type, "E");
                        Bundle extras = new Bundle();
                        extras.putString("raceid", item.senderId);
                        extras.putInt("frome", 0);
                        Intent raceIntent = new Intent();
                        raceIntent.setClass(activity, RaceFragmentActivity.class);
                        raceIntent.putExtras(extras);
                        raceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(raceIntent);
                        return;
                    }
                } else {
                    // The profile screen receives the sender's id and nickname.
                    Bundle bundle = new Bundle();
                    bundle.putString("guid", item.senderId);
                    bundle.putString("nickname", item.senderNick);
                    intent.setClass(activity, PersonFragmentActivity.class);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 1);
                }
            }
        }

    }

    /**
     * Handles the friend button, whose id is the row position; ids beyond the list are ignored.
     * Content "I", or anything starting with "H", calls addFriend; content starting with "W" calls
     * confirmFriend; anything else, such as "N", does nothing. Both calls go to the NotifyActivity
     * held by its companion and are skipped when that is null.
     */
    public static final void onAcceptClick(NotifyAdapter this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        List items = this$0.items;
        Intrinsics.checkNotNull(items);
        if (items.size() > v.getId()) {
            // Stored before the activity call so that getSelectedPosition reports this row.
            this$0.selectedPosition = v.getId();
            items = this$0.items;
            Intrinsics.checkNotNull(items);
            FeedItem item = (FeedItem) items.get(this$0.selectedPosition);
            String friendship;

            String position2ndSplit;
            NotifyActivity activity;
            if (!Intrinsics.areEqual(item.content, "I")) {
                friendship = item.content;
                Intrinsics.checkNotNullExpressionValue(friendship, "friendship");
                if (!friendship.startsWith("H")) {
                    friendship = item.content;
                    Intrinsics.checkNotNullExpressionValue(friendship, "friendship");
                    if (!friendship.startsWith("W")) {
                        return;
                    }

                    activity = NotifyActivity.Companion.getActivity();
                    if (activity != null) {
                        position2ndSplit = item.senderId;
                        Intrinsics.checkNotNullExpressionValue(position2ndSplit, "parentId");
                        activity.confirmFriend(position2ndSplit);
                    }

                    return;
                }
            }

            activity = NotifyActivity.Companion.getActivity();
            if (activity != null) {
                position2ndSplit = item.senderId;
                Intrinsics.checkNotNullExpressionValue(position2ndSplit, "parentId");
                activity.addFriend(position2ndSplit);
            }
        }

    }

    /**
     * Handles the hide button, which is shown only on friend invite rows. It records the row in
     * selectedPosition and passes the sender id to acceptInvite on the current NotifyActivity, if
     * there is one.
     */
    public static final void onHideClick(NotifyAdapter this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        List items = this$0.items;
        Intrinsics.checkNotNull(items);
        if (items.size() > v.getId()) {
            this$0.selectedPosition = v.getId();
            items = this$0.items;
            Intrinsics.checkNotNull(items);
            FeedItem item = (FeedItem) items.get(this$0.selectedPosition);
            NotifyActivity activity = NotifyActivity.Companion.getActivity();
            if (activity != null) {
                String parentId = item.senderId;
                Intrinsics.checkNotNullExpressionValue(parentId, "parentId");
                activity.acceptInvite(parentId);
            }
        }

    }

    /**
     * Holder for view types other than 1; its inflated layout needs no binding.
     */
    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    /**
     * Finds the row's views once per holder and attaches the adapter's shared listeners, so
     * binding only has to set content. Being an inner class, it reaches its adapter through
     * NotifyAdapter.this.
     */
    public final class NotifyViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView avatar;
        public final TextView contentText;
        public final TextView dateText;
        public final TextView nameText;
        public final Button friendButton;
        public final Button hideButton;
        public final LinearLayout actionLayout;

        public NotifyViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.itemView = view;
            View findViewById = view.findViewById(R.id.imageView1);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.avatar = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.textView_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.nameText = (TextView) findViewById;
            findViewById = view.findViewById(R.id.textView_content);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.contentText = (TextView) findViewById;
            findViewById = view.findViewById(R.id.textView_date);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.dateText = (TextView) findViewById;
            findViewById = view.findViewById(R.id.button1);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.friendButton = (Button) findViewById;
            findViewById = view.findViewById(R.id.button_notify_hide);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.hideButton = (Button) findViewById;
            findViewById = view.findViewById(R.id.layout_item_1);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.actionLayout = (LinearLayout) findViewById;
            view.setOnClickListener(NotifyAdapter.getRowClickListener(NotifyAdapter.this));
            // Name and date start black; onBindViewHolder later recolors the date per item, while
            // the name stays black.
            this.nameText.setTextColor(Color.BLACK);
            this.dateText.setTextColor(Color.BLACK);
            this.friendButton.setOnClickListener(NotifyAdapter.getAcceptClickListener(NotifyAdapter.this));
            this.hideButton.setOnClickListener(NotifyAdapter.getHideClickListener(NotifyAdapter.this));
        }

        public final View getItemView() {
            return this.itemView;
        }

        public final ImageView getAvatar() {
            return this.avatar;
        }

        public final LinearLayout getActionLayout() {
            return this.actionLayout;
        }

        public final TextView getContentText() {
            return this.contentText;
        }

        public final TextView getDateText() {
            return this.dateText;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final Button getFriendButton() {
            return this.friendButton;
        }

        public final Button getHideButton() {
            return this.hideButton;
        }
    }
}
