/*
 * Lists friends for tagging, each row showing a photo, a nickname and a checkbox. Displayed
 * positions are mapped through the running WorkoutTagActivity's selectedPositions list to indexes
 * in tags. That list's size sets the row count, and the same mapping is applied when a checkbox is
 * clicked. A checkbox click flips the wrapper's selected flag, keeps checkedCount in step and
 * reports the count to the activity for its button text.
 */
package com.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;
import java.util.LinkedList;

import app.model.FriendshipWrapper;

/**
 * RecyclerView 版本 workout_tag_list 卡片
 * 顯示朋友的名子、頭像及是否被選取列表
 */
public final class WorkoutTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Changed only by checkBoxClickListener, one step per click. setTags leaves it as it is.
     */
    public int checkedCount;
    public ArrayList<FriendshipWrapper> tags = new ArrayList<FriendshipWrapper>();
    public ArrayList<Integer> viewTypes;
    public Activity activity;

    public WorkoutTagAdapter(Activity activity, ArrayList<FriendshipWrapper> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView photoView;
        private final CheckBox checkBox;

        public TagViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.id_tag_name);
            photoView = (ImageView) view.findViewById(R.id.id_tag_photo);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox_tag);
            checkBox.setChecked(false);
            // The listener is attached once per holder. The clicked row is identified by the
            // checkbox's view id, which onBindViewHolder sets to the position.
            checkBox.setOnClickListener(checkBoxClickListener);
        }

        public final CheckBox getCheckBox() {
            return checkBox;
        }

        public final ImageView getPhotoView() {
            return photoView;
        }

        public final TextView getNameView() {
            return nameView;
        }
    }

    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
        }
    }

    public final View.OnClickListener noopClickListener = (View view) -> {
        return;
    };

    /**
     * 選取、取消 checkBox 按鈕時，異動朋友清單狀態
     */
    public final View.OnClickListener checkBoxClickListener = (View view) -> {
        // The checkbox id is the position, which selectedPositions maps to a tags index. For
        // example, id 2 with selectedPositions [5, 0, 3] gives index 3.
        int index = ((Number) WorkoutTagActivity.Companion.getActivity().getSelectedPositions().get(view.getId())).intValue();
        FriendshipWrapper item = tags.get(index);
        item.selected = !item.selected;
        tags.set(index, item);
        // The count moves with the new state of the flag, so a checked box adds 1 and an unchecked
        // box subtracts 1.
        if (item.selected) {
            ++checkedCount;
        } else {
            --checkedCount;
        }

        // The button text is updated only while an activity instance exists.
        WorkoutTagActivity tagActivity = WorkoutTagActivity.Companion.getActivity();
        if (tagActivity != null) {
            tagActivity.updateButtonText(checkedCount);
        }
    };

    /**
     * Replaces the list and rebinds every row.
     */
    public final void setTags(ArrayList<FriendshipWrapper> tags) {
        this.tags = tags;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per entry in selectedPositions, or 0 when there is no activity or no list.
        WorkoutTagActivity tagActivity = WorkoutTagActivity.Companion.getActivity();
        if (tagActivity != null) {
            LinkedList positions = tagActivity.getSelectedPositions();
            if (positions != null) {
                return positions.size();
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list and a null entry both give 1, which is the type that creates TagViewHolder.
        ArrayList<Integer> types = viewTypes;
        Integer type = types != null ? types.get(position) : null;
        return type == null ? 1 : type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagViewHolder) {
            ArrayList<FriendshipWrapper> localTags = tags;
            if (localTags != null) {
                ((TagViewHolder) holder).getCheckBox().setId(position);

                FriendshipWrapper item = new FriendshipWrapper();
                // The mapped index is used only if it lies within tags. With 5 tags and a mapped
                // index of 7, 4 >= 7 is false, so the row shows the empty new wrapper.
                if (localTags.size() - 1 >= ((Number) WorkoutTagActivity.Companion.getActivity().getSelectedPositions().get(position)).intValue()) {
                    item = localTags.get(((Number) WorkoutTagActivity.Companion.getActivity().getSelectedPositions().get(position)).intValue());
                }

                // The Glide load is skipped when the activity is null or finishing; otherwise the
                // placeholder shows until the photo arrives.
                if (activity != null && !activity.isFinishing()) {
                    Glide.with(((TagViewHolder) holder).getPhotoView())
                            .load(item.photoUrl)
                            .placeholder(R.drawable.ic_master_1)
                            .into(((TagViewHolder) holder).getPhotoView());
                }

                ((TagViewHolder) holder).getNameView().setText(item.nickname);
                // Syncs the box with the wrapper's flag so a recycled checkbox does not keep the
                // previous row's state. setChecked does not fire the OnClickListener, so binding
                // leaves checkedCount unchanged.
                if (((TagViewHolder) holder).getCheckBox() != null) {
                    ((TagViewHolder) holder).getCheckBox().setChecked(item.selected);
                }

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the tag row layout; any other value gets the hidden layout.
        return viewType == 1 ? (RecyclerView.ViewHolder)(new TagViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.workout_tag_item, parent, false)))
                : (RecyclerView.ViewHolder)(new HiddenViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_hide, parent, false)));
    }
}
