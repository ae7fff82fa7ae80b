/*
 * Drives a RecyclerView of WorkoutRecord challenges. The list is sorted by
 * ChallengeTitleComparator whenever setItems is called. Records with hidden set act as group
 * headers, and each header's uploaded flag serves as that group's expanded state. Tapping a
 * header's group name flips the flag and rebinds everything. Each non-header row then takes the
 * state of the nearest header above it through isGroupExpanded. Tapping a row's detail area logs
 * an event, hands the record to the ChallengeListFragment instance and launches
 * ChallengeInsideActivity through that fragment's launcher.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.view.ChallengeInsideActivity;

import app.model.WorkoutRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.util2.AnalyticsLogger;
import app.util2.AppUtils;

import app.model2.ItemIcon;

import app.api.ChallengeFilter;

import kotlin.text.StringsKt;

public final class ChallengeMyAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ChallengeFilter helper = new ChallengeFilter();
    private final ArrayList<WorkoutRecord> items = new ArrayList<>();
    private final HashMap<String, ItemIcon> itemStates = new HashMap<>();
    private ArrayList<Integer> itemTypes;
    /**
     * Kept across binds. A hidden record sets it from its own state, and a non-hidden record sets
     * it from the nearest hidden record above it.
     */
    private boolean showDetails = true;

    /**
     * Handles taps on a header's group name. It flips the record's uploaded flag: true becomes
     * false and false becomes true. An untagged view changes nothing.
     */
    private final View.OnClickListener itemClickListener = view -> {
        // The tag is the Integer position set in onBindViewHolder. "" + tag turns it into text
        // that parseInt reads back.
        int position = (view.getTag() != null) ? Integer.parseInt("" + view.getTag()) : -1;
        if (position != -1) {
            ArrayList<WorkoutRecord> records = items;
            if (records != null) {
                WorkoutRecord record = records.get(position);
                if (record.uploaded) {
                    if (record.serverId == records.get(position).serverId) {
                        records.get(position).uploaded = !records.get(position).uploaded;
                    }
                } else {
                    records.get(position).uploaded = true;
                }
            }
        }
        // Runs even when no record changed. It rebinds every row, so the members under a toggled
        // header re-evaluate isGroupExpanded.
        ChallengeMyAdapter.this.notifyDataSetChanged();
    };
    /**
     * Handles taps on a row's detail layout. An untagged view falls back to position 0.
     */
    private final View.OnClickListener detailClickListener = view -> {
        int position = (view.getTag() != null) ? Integer.parseInt("" + view.getTag()) : 0;
        ArrayList<WorkoutRecord> records = items;
        if (records != null) {
            WorkoutRecord wrapper = records.get(position);
            // Logs the record's photoUrl, which is the same field the row shows as its title.
            AnalyticsLogger.getInstance().logStringEvent(activity, "Challenge", "item_PV", wrapper.photoUrl);
            ChallengeListFragment.Companion companion = ChallengeListFragment.Companion;
            ChallengeListFragment fragment = companion.getInstance();
            // With no fragment instance, setChallengeInfo is skipped. The launch below is also
            // skipped unless both the fragment and its launcher exist, so the tap then opens
            // nothing.
            if (fragment != null) {
                fragment.setChallengeInfo(wrapper);
            }
            Bundle bundle = new Bundle();
            // "MyALL" is 1 for deleted records and 0 otherwise.
            if (wrapper.deleted) {
                bundle.putInt("MyALL", 1);
            } else {
                bundle.putInt("MyALL", 0);
            }
            bundle.putSerializable("ChallengeWrapper", wrapper);
            Intent intent = new Intent();
            intent.setClass(activity, ChallengeInsideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bundle);
            fragment = companion.getInstance();
            if (fragment != null) {
                ActivityResultLauncher<Intent> launcher = fragment.getLauncher();
                if (launcher != null) {
                    launcher.launch(intent);
                }
            }
        }
    };

    public ChallengeMyAdapter(Activity activity, ChallengeFilter helper) {
        super();
        this.activity = activity;
        this.helper = helper;
    }

    /**
     * Rebuilds the list from records. The adapter is not notified here, so the caller must refresh
     * the RecyclerView.
     */
    public final void setItems(ArrayList<WorkoutRecord> records) {
        ArrayList<WorkoutRecord> items1 = items;
        if (items1 != null) {
            items1.clear();
        }
        // Sorts the caller's list in place, so the caller also sees the new order. Null notes and
        // 官方挑戰 come first, then the remaining notes in String order. For example, ["B", "官方挑戰",
        // "A"] becomes ["官方挑戰", "A", "B"]. The sort is stable and grouped records compare equal,
        // so they keep their incoming order.
        Collections.sort(records, new ChallengeTitleComparator());
        int count;
        if (records != null) {
            items1 = items;
            if (items1 != null) {
                items1.addAll(records);
            }
        }
        items1 = items;
        count = items1.size();
        // Records whose mapUrl is null, or the text "null" in any letter case, get no itemStates
        // entry. Records that share a URL end up with a single entry.
        for (int index = 0; index < count; ++index) {
            WorkoutRecord itemRecord = items.get(index);
            ItemIcon icon = new ItemIcon();
            String url = itemRecord.mapUrl;
            if (url != null && !StringsKt.equals(url, "null", true)) {
                itemStates.put(itemRecord.mapUrl, icon);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Integer itemType = itemTypes != null ? itemTypes.get(position) : null;
        return itemType == null ? 1 : itemType;
    }          // 1: item, other types: hidden

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_challenge_my, parent, false);
            return new ChallengeItemViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
        return new ChallengeEmptyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Walks upward from the row above pos and returns the uploaded flag of the first header it
     * meets. It returns true when no header is above. For example, with [header(uploaded=false),
     * A, B], B checks A, then the header, and gets false.
     */
    private boolean isGroupExpanded(ArrayList<WorkoutRecord> records, int pos) {
        for (int i = pos - 1; i >= 0; --i) {
            if (records.get(i).hidden) {
                return records.get(i).uploaded;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Only item holders are filled. Empty holders keep their hidden layout.
        if (!(holder instanceof ChallengeItemViewHolder)) {
            // ChallengeEmptyViewHolder
            return;
        }

        ArrayList<WorkoutRecord> adaptItems = items;
        if (adaptItems != null && adaptItems.size() > pos) {
            final WorkoutRecord record = adaptItems.get(pos);
            final ItemIcon item = itemStates.get(record.mapUrl);
            ChallengeItemViewHolder challenge = (ChallengeItemViewHolder) holder;
            challenge.getParticipantsView().setText("" + (pos + 1));
            // Only header rows show the group name and arrow. The group name is tagged with the
            // Integer position that itemClickListener parses.
            if (record.hidden) {
                challenge.getGroupNameView().setTag(pos);
                challenge.getGroupNameView().setVisibility(View.VISIBLE);
                challenge.getArrowView().setVisibility(View.VISIBLE);
            } else {
                challenge.getGroupNameView().setVisibility(View.GONE);
                challenge.getArrowView().setVisibility(View.GONE);
            }
            // An uploaded record shows ▼, "note(version)" and its details. A collapsed header
            // shows ▲ and hides them. A non-header record that is not uploaded leaves these views
            // as they were bound last.
            if (record.uploaded) {
                challenge.getArrowView().setText("▼");
                challenge.getGroupNameView().setText(record.note + "(" + record.version + ")");
                challenge.getDetailLayout().setVisibility(View.VISIBLE);
            } else if (record.hidden && !record.uploaded) {
                challenge.getArrowView().setText("▲");
                challenge.getGroupNameView().setText(record.note + "(" + record.version + ")");
                challenge.getDetailLayout().setVisibility(View.GONE);
            }
            // For a header, showDetails follows the detail visibility just set, which equals its
            // uploaded flag. A non-header then overrides it with isGroupExpanded. The field
            // therefore always ends at the state of this row's group.
            if (!record.hidden || challenge.getDetailLayout().getVisibility() != View.GONE) {
                if (record.hidden && challenge.getDetailLayout().getVisibility() == View.VISIBLE) {
                    showDetails = true;
                }
            } else {
                showDetails = false;
            }
            if (!record.hidden) {
                showDetails = isGroupExpanded(adaptItems, pos);
            }

            // This runs after the uploaded branch, so group state wins. A non-header record with
            // uploaded true is still hidden when its header is collapsed.
            if (!showDetails) {
                challenge.getDetailLayout().setVisibility(View.GONE);
            } else {
                challenge.getDetailLayout().setVisibility(View.VISIBLE);
            }

            com.bumptech.glide.Glide.with(challenge.getIconView())
                    .load(record.mapUrl)
                    .placeholder(R.drawable.icon_no_download)
                    .into(challenge.getIconView());

            // The status view is hidden when AppUtils.isExpired(groupName) is false, or when the
            // countdown text for shareUrl equals 已結束. It is shown otherwise.
            if (!AppUtils.isExpired(record.groupName)
                    || "已結束".equals(
                            AppUtils.buildCountdownText(
                                    record.shareUrl, false, "", ""
                            ).toString())
            ) {
                challenge.getStatusView().setVisibility(View.GONE);
            } else {
                challenge.getStatusView().setVisibility(View.VISIBLE);
            }
            challenge.getDetailLayout().setTag(pos);
            challenge.getIconView().setVisibility(View.VISIBLE);
            challenge.getIconView().setTag("" + pos);
            ImageView localImageView = challenge.getCategoryIconView();
            MySportsApplication.Companion instance = MySportsApplication.Companion;
            // Maps sportCode to an icon in three steps: indexOfId gives an index, nameAt gives a
            // name, and nameToIconId gives a drawable id.
            localImageView.setImageResource((
                    instance.getOrCreate().getDatabaseHelper().nameToIconId(
                            instance.getOrCreate().getDatabaseHelper().nameAt(
                                    instance.getOrCreate().getDatabaseHelper().indexOfId(record.sportCode)
                            )
                    )
            ));
            // The label shows only when syncStatus is exactly "Y".
            if ("Y".equals(record.syncStatus)) {
                challenge.getLabelView().setVisibility(View.VISIBLE);
            } else {
                challenge.getLabelView().setVisibility(View.GONE);
            }
            // The notice shows for any remark other than the empty string, including a null
            // remark.
            if (!"".equals(record.remark)) {
                challenge.getNoticeView().setVisibility(View.VISIBLE);
            } else {
                challenge.getNoticeView().setVisibility(View.GONE);
            }
            challenge.getTitleView().setText(record.photoUrl);  /// 名稱
            // Both branches overwrite the pos + 1 text set above. One appends the countdown for
            // shareUrl with the 剩餘 prefix; the other appends 尚未開始. The return skips the second
            // text.
            if (AppUtils.isExpired(record.groupName)) {
                challenge.getParticipantsView().setText(record.calories + "人參加　|　" + AppUtils.buildCountdownText(((WorkoutRecord) adaptItems.get(pos)).shareUrl, false, "", "剩餘"));
                return;
            }
            challenge.getParticipantsView().setText(record.calories + "人參加　|　尚未開始");
        }
    }         // 根據 item 結構填入 item 資料

    /**
     * Caches one challenge row's views and wires its two click targets once. Those listeners read
     * the position from tags set at bind time.
     */
    public final class ChallengeItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView arrowView;
        private final TextView participantsView;
        private final TextView statusView;
        private final TextView groupNameView;
        private final TextView hiddenView;
        private final ImageView iconView;
        private final ImageView categoryIconView;
        private final ImageView noticeView;
        private final ImageView labelView;
        private final LinearLayout detailLayout;

        public final ImageView getIconView() {
            return iconView;
        }

        public final ImageView getLabelView() {
            return labelView;
        }

        public final ImageView getNoticeView() {
            return noticeView;
        }

        public final ImageView getCategoryIconView() {
            return categoryIconView;
        }

        public final LinearLayout getDetailLayout() {
            return detailLayout;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getArrowView() {
            return arrowView;
        }

        public final TextView getParticipantsView() {
            return participantsView;
        }

        public final TextView getStatusView() {
            return statusView;
        }

        public final TextView getGroupNameView() {
            return groupNameView;
        }

        public ChallengeItemViewHolder(View itemView) {
            super(itemView);

            View child = itemView.findViewById(R.id.TextView08);
            arrowView = (TextView) child;
            child = itemView.findViewById(R.id.TextView01);
            groupNameView = (TextView) child; // title bar
            child = itemView.findViewById(R.id.TextView02);
            titleView = (TextView) child;
            child = itemView.findViewById(R.id.TextView03);
            participantsView = (TextView) child;
            child = itemView.findViewById(R.id.TextView04);
            hiddenView = (TextView) child;
            child = itemView.findViewById(R.id.TextView10);
            statusView = (TextView) child;
            child = itemView.findViewById(R.id.ImageView01);
            iconView = (ImageView) child;
            child = itemView.findViewById(R.id.ImageView02);
            categoryIconView = (ImageView) child;
            child = itemView.findViewById(R.id.LinearLayout01);
            detailLayout = (LinearLayout) child;
            child = itemView.findViewById(R.id.ImageView10);
            noticeView = (ImageView) child;
            child = itemView.findViewById(R.id.label_group);
            labelView = (ImageView) child;

            // The view behind TextView04 is always invisible. Bind never changes it, but it still
            // takes up its space in the layout.
            hiddenView.setVisibility(View.INVISIBLE);
            groupNameView.setOnClickListener(itemClickListener);
            detailLayout.setOnClickListener(detailClickListener);
        }
    }

    /**
     * Holder for any view type other than 1. It wraps the hidden layout, and onBindViewHolder
     * returns at once for it.
     */
    public final class ChallengeEmptyViewHolder extends RecyclerView.ViewHolder {
        public ChallengeEmptyViewHolder(View view) {
            super(view);
        }
    }
}
