/*
 * Shows a list of records as feed rows in a RecyclerView, with an optional per-position view type
 * list that picks between a data row and a footer row. Binding casts each item to SportRecord2 and
 * fills the holder's five cached views: name, place with a group icon, message run through the
 * emotion adapter of the CommentFragment singleton, relative date, and an image loaded with Glide.
 * The footer holder is created but never bound. setItems swaps the backing list and redraws every
 * row, but leaves viewTypes as it is.
 */
package com.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import app.model.SportRecord2;
import app.util2.AppUtils;

import com.ixvinix.mhealth.R;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class FeedAdapter extends RecyclerView.Adapter {

    /**
     * Optional view type per adapter position. When it is null, or its entry is null,
     * getItemViewType returns 1. When it is non-null it needs an entry for every position up to
     * getItemCount, or get throws IndexOutOfBoundsException.
     */
    public ArrayList<Integer> viewTypes;

    public Activity activity;

    /**
     * May be null, which makes the list empty. Every position bound as type 1 must hold a
     * SportRecord2, or the cast in onBindViewHolder throws ClassCastException.
     */
    public LinkedList<?> items;

    public FeedAdapter(Activity activity, LinkedList<?> list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        LinkedList<?> linkedList = this.items;
        // A null list reports 0 rows, so no holder is ever bound against it.
        return linkedList != null ? linkedList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<Integer> arrayList = this.viewTypes;
        // The type list is read without a bounds check. It only guards against null, not against
        // being shorter than items.
        Integer num = arrayList != null ? (Integer) arrayList.get(position) : null;
        if (num == null) {
            return 1;
        }
        return num.intValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only data rows get content. A FooterViewHolder passes through untouched, and so does any
        // row while items is null.
        if (holder instanceof ItemViewHolder) {
            ImageSpan imageSpan;
            if (this.items != null) {
                Object record = this.items.get(position);
                Intrinsics.checkNotNullExpressionValue(record, "get(...)");
                SportRecord2 activityVO = (SportRecord2) record;
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.getNameText().setText(activityVO.thumbPath);
                // An empty groupId clears the place text. Clearing is needed because holders are
                // recycled and would otherwise keep an older row's group.
                if (!Intrinsics.areEqual(activityVO.groupId, "")) {
                    // Throws NullPointerException if the adapter was built with a null activity,
                    // since the icon span needs a Context.
                    Intrinsics.checkNotNull(this.activity);
                    imageSpan = new ImageSpan(this.activity.getBaseContext(), R.drawable.icon_group);
                    // With groupId "A" the text is " - A": index 0 is a space, 1 the dash, 2 a
                    // space. The span [2,3) therefore covers exactly one character.
                    SpannableString spannableString = new SpannableString(" - " + activityVO.groupId);
                    // the image replaces the space after the leading dash
                    spannableString.setSpan(imageSpan, 2, 3, 0);
                    itemViewHolder.getPlaceText().setText(spannableString);
                } else {
                    itemViewHolder.getPlaceText().setText("");
                }
                // The message view is made visible again before the check below. A recycled holder
                // that was set to GONE for an empty message would otherwise stay hidden for a row
                // that has one.
                itemViewHolder.getMessageText().setVisibility(View.VISIBLE);
                // deviceName must be non-null, since length() is called on it directly.
                if (activityVO.deviceName.length() > 0) {
                    TextView messageText = itemViewHolder.getMessageText();
                    CommentFragment fragment = CommentFragment.Companion.getInstance();
                    // Stays null when there is no CommentFragment instance or it has no emotion
                    // adapter. The row is then visible but shows empty text.
                    Spannable spannable = null;
                    if (fragment != null) {
                        EmotionIconBFO emotionAdapter = fragment.getEmotionAdapter();
                        if (emotionAdapter != null) {
                            spannable = emotionAdapter.getSmiledText(this.activity, activityVO.deviceName);
                        }
                    }
                    messageText.setText(spannable);
                } else {
                    itemViewHolder.getMessageText().setVisibility(View.GONE);
                }
                // pauseTime is formatted relative to the current day, with the activity as the
                // Context.
                itemViewHolder.getDateText().setText(AppUtils.formatTimeWithRelativeDay(this.activity, activityVO.pauseTime));
                // Glide ties the request to the icon view and shows ic_user while loading. A
                // recycled row therefore does not flash the previous row's picture.
                com.bumptech.glide.Glide.with(itemViewHolder.getIcon()).load(activityVO.shareLink).placeholder(R.drawable.ic_user).into(itemViewHolder.getIcon());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Only view type 1 inflates the data row layout. Every other value, including any type a
        // caller adds, gets the footer layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feeds_list_view_item_2, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
            return new ItemViewHolder(itemView);
        }
        View footerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_hide, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(footerView, "inflate(...)");
        return new FooterViewHolder(footerView);
    }

    /**
     * Replaces the list reference and redraws every row. viewTypes is left as it is, so a caller
     * that sets it must keep it the same length as the new list.
     */
    public final void setItems(LinkedList<?> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's five child views once per inflated row, so binding does no findViewById
     * calls. Any missing id throws in the constructor.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView nameText;
        public final TextView messageText;
        public final TextView dateText;
        public final TextView placeText;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.imageView_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.icon = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.textView_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.nameText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.textView_message);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.messageText = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.textView_date);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.dateText = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.textview_place);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            this.placeText = (TextView) findViewById5;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getPlaceText() {
            return this.placeText;
        }

        public final TextView getDateText() {
            return this.dateText;
        }

        public final TextView getMessageText() {
            return this.messageText;
        }

        public final TextView getNameText() {
            return this.nameText;
        }
    }

    /**
     * Holds no views. onBindViewHolder skips it, so footer rows only show their inflated layout.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
