/*
 * Shows a list of SportRecord entries as either section headers or name/value rows. On a tap it
 * stores the chosen record as a target in the Target_PREF preferences and finishes the friend-best
 * screen. A row whose sectionTitle is empty is a value row, enabled and formatted by formatResult;
 * any other sectionTitle gives a disabled header row. The position written into each row's tag at
 * bind time is how onItemClick finds its record.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import app.model.SportRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public final class TargetBestAdapter extends RecyclerView.Adapter {
    /**
     * Built once in the constructor and shared by every SettingViewHolder.
     */
    public final View.OnClickListener itemClickListener;
    public Activity activity = null;
    public LinkedList items = new LinkedList();
    /**
     * When this is null, every position is view type 1.
     */
    public ArrayList viewTypes;

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public final void setItems(LinkedList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Formats a record's value by displayType. "T" treats it as seconds and gives h:mm:ss, e.g.
     * 3725 gives 1:02:05. "D" treats it as meters and gives kilometers to two decimals plus the
     * kilometer string, e.g. 5230 gives 5.23 and the suffix. Any other type gives an empty string.
     */
    public final String formatResult(SportRecord part) {
        boolean isTime = Intrinsics.areEqual(part.displayType, "T");
        Object[] formatArgs;
        StringCompanionObject stringCompanion;
        if (isTime) {
            stringCompanion = StringCompanionObject.INSTANCE;
            formatArgs = new Object[3];
            // Hours are not wrapped, so 90000 seconds prints as 25:00:00.
            formatArgs[0] = (long)(part.value / 3600L);
                formatArgs[1] =  (((long)(part.value / 60L) % (long)60));
                formatArgs[2] =  ((long)part.value % (long)60);
            String resultStr = String.format("%d:%02d:%02d", Arrays.copyOf(formatArgs, 3));
            Intrinsics.checkNotNullExpressionValue(resultStr, "format(format, *args)");
            return resultStr;

        } else if (Intrinsics.areEqual(part.displayType, "D")) {
            stringCompanion = StringCompanionObject.INSTANCE;
            // Float division keeps the fraction; %.2f then rounds it and uses the default locale's
            // decimal separator.
            Float distanceKm = part.value / 1000f;
            Context context = this.activity;
            String because_the_target_of_the_method_is_building_a_string = null;
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    because_the_target_of_the_method_is_building_a_string = resources.getString(R.string.tv_kilometer);
                }
            }

            formatArgs = new Object[2];
            formatArgs[0] = distanceKm;
            formatArgs[1] = because_the_target_of_the_method_is_building_a_string;
            String kmStr = String.format("%.2f%s", Arrays.copyOf(formatArgs, 2));
            Intrinsics.checkNotNullExpressionValue(kmStr, "format(format, *args)");
            return kmStr;

        } else {
            return "";
        }
    }

    public TargetBestAdapter(Activity activity, LinkedList list) {
        super();
        this.itemClickListener = (view) -> this.onItemClick(this, view);

        this.activity = activity;
        this.items = list;
    }

    public static final View.OnClickListener getItemClickListener(TargetBestAdapter adapter) {
        return adapter.itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        Integer viewType = null;
        ArrayList viewTypes = this.viewTypes;

        if (viewTypes != null) {
            // When set, viewTypes needs an entry for every position.
            viewType = (Integer) viewTypes.get(position);
        }

        return viewType == null ? 1 : viewType;

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Hidden rows have nothing to bind.
        if (holder instanceof SettingViewHolder) {
            LinkedList items = this.items;
            if (items != null) {
                SettingViewHolder part = (SettingViewHolder) holder;
                // onItemClick parses this tag back into the position.
                part.getItemView().setTag(position);
                // Only value rows are enabled; a disabled header row does not perform clicks, so
                // header taps do not reach onItemClick.
                part.getItemView().setEnabled(Intrinsics.areEqual(((SportRecord) items.get(position)).sectionTitle, ""));
                // Both sections are hidden first because holders are reused; exactly one of them
                // is shown again below.
                part.getTitleLayout().setVisibility(View.GONE);
                part.getContentLayout().setVisibility(View.GONE);
                Object element = items.get(position);
            Intrinsics.checkNotNullExpressionValue(element, "get(...)");
            SportRecord record = (SportRecord) element;
            if (Intrinsics.areEqual(record.sectionTitle, "")) {
                part.getContentLayout().setVisibility(View.VISIBLE);
                part.getNameText().setText(record.name);
                part.getValueText().setText(this.formatResult(record));
            } else {
                part.getTitleLayout().setVisibility(View.VISIBLE);
                part.getTitleText().setText(record.sectionTitle);
            }
        }
    }

  }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type 1 inflates the settings-style row; any other type inflates the empty adapter_hide
        // layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_privacy_listview_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            viewHolder = new TargetBestAdapter.SettingViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            viewHolder = new HiddenViewHolder(view);
        }
        return viewHolder;
    }

    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    /**
     * Looks up the header and value views once and attaches the shared click listener to the whole
     * row.
     */
    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final LinearLayout titleLayout;
        public final LinearLayout contentLayout;
        public final TextView nameText;
        public final TextView valueText;
        public final TextView titleText;

        public SettingViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            View findViewById = view.findViewById(R.id.layout_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.titleLayout = (LinearLayout)findViewById;
            findViewById = view.findViewById(R.id.layout_content);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.contentLayout = (LinearLayout)findViewById;
            findViewById = view.findViewById(R.id.textView_setting_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.nameText = (TextView)findViewById;
            findViewById = view.findViewById(R.id.textView_setting_value);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.valueText = (TextView)findViewById;
            findViewById = view.findViewById(R.id.textView_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.titleText = (TextView)findViewById;
            view.setOnClickListener(TargetBestAdapter.getItemClickListener(TargetBestAdapter.this));
        }

        public final View getItemView() {
            return this.rootView;
        }

        public final LinearLayout getTitleLayout() {
            return this.titleLayout;
        }

        public final LinearLayout getContentLayout() {
            return this.contentLayout;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getValueText() {
            return this.valueText;
        }

        public final TextView getTitleText() {
            return this.titleText;
        }
    }

    /**
     * Records the tapped row as the new target. For targetType "T", value is the distance and
     * secondaryValue the time, with the title Target Best Distance. "D" swaps the two and uses the
     * title Target Best Time. Any other type stores zeros and an empty title. Example: "T" with
     * value 5000 and secondaryValue 1500 stores 5.0 as the distance and 1500 as the time.
     */
    public static final void onItemClick(TargetBestAdapter this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context ctx = this$0.activity;
        if (ctx != null) {
            String tag = ""+ v.getTag();
            // A missing tag becomes the text "null", which Integer.parseInt rejects with
            // NumberFormatException.
            int position = Integer.parseInt(tag);
            LinkedList items = this$0.items;
            Intrinsics.checkNotNull(items);
            Object element = items.get(position);
            Intrinsics.checkNotNullExpressionValue(element, "get(...)");
                SportRecord record = (SportRecord)element;
            String resultTitle = "";
            long resultDistance = (long)0;
            long resultTime = (long)0;
            if (Intrinsics.areEqual(record.targetType, "T")) {
                resultDistance = record.value;
                resultTime = record.secondaryValue;
                resultTitle = "Target Best Distance";
            } else if (Intrinsics.areEqual(record.targetType, "D")) {
                resultDistance = record.secondaryValue;
                resultTime = record.value;
                resultTitle = "Target Best Time";
            }


            // Each value gets its own edit and a synchronous commit, so each write finishes before
            // the next one starts.
            SharedPreferences pref = ctx.getSharedPreferences("Target_PREF", Context.MODE_PRIVATE);
            pref.edit().putString("Target Item Title", resultTitle).commit();
            // The time is narrowed to int, and the distance is turned into kilometers by dividing
            // by 1000.
            pref.edit().putInt("Target Best Time", (int)resultTime).commit();
            pref.edit().putFloat("Target Best Distance", resultDistance / (float)1000).commit();
            // The route id is cleared to an empty string.
            pref.edit().putString("Target Route id", "").commit();
            // The sport is stored as the index the database helper reports for the record's
            // sportType, not as the type itself.
            pref.edit().putInt("Target Best Sport", MySportsApplication.getOrCreate().getDatabaseHelper().indexOfId(record.sportType)).commit();

            // The friend-best activity instance must exist, or checkNotNull throws.
            // finishWithResult runs only after every preference has been committed.
            SportModeChallengeFriendBestActivity friendBestActivity = SportModeChallengeFriendBestActivity.Companion.getInstance();
            Intrinsics.checkNotNull(friendBestActivity);
            friendBestActivity.finishWithResult();
            }

    }

}
