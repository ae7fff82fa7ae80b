/*
 * Feeds a RecyclerView with FriendshipWrapper entries, each shown as a nickname beside a photo
 * loaded by Glide. getItemViewType picks a layout per position, onCreateViewHolder inflates a tag
 * row for type 1 and an empty hidden row for any other type, and onBindViewHolder fills only tag
 * rows. The adapter keeps the list it is given, so setItems or a notify call is needed after that
 * list changes.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;

import app.model.FriendshipWrapper;

import java.util.ArrayList;

public final class WorkoutTagAdapter extends RecyclerView.Adapter {
    /**
     * Optional per-position view types; when set, it must hold an entry for every item position or
     * get throws, and a null entry falls back to type 1.
     */
    public ArrayList viewTypes;

    public Activity activity;
    public ArrayList items;

    /**
     * Stores the caller's list itself; a null list simply shows no rows.
     */
    public WorkoutTagAdapter(Activity activity, ArrayList items) {
        new ArrayList<>();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        Integer valueOf;
        ArrayList arrayList = this.viewTypes;
        if (arrayList != null) {
            valueOf = (Integer) arrayList.get(i);
        } else {
            valueOf = null;
        }
        // Without a stored type the tag layout is used
        return valueOf == null ? 1 : valueOf.intValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if((holder instanceof TagViewHolder)) {
            ArrayList arrayList = this.items;
            if(arrayList != null) {
                FriendshipWrapper friendshipWrapper = (FriendshipWrapper) arrayList.get(position);
                // The photo load is skipped when there is no activity or it is finishing, but the
                // nickname is still set.
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        TagViewHolder tagHolder = (TagViewHolder) holder;
                        Glide.with(tagHolder.getPhotoView()).load(friendshipWrapper.photoUrl).placeholder(R.drawable.ic_user).into(tagHolder.getPhotoView());
                    }
                }
                ((TagViewHolder)holder).getNameText().setText(friendshipWrapper.nickname);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 is the visible tag row; any other value gets the adapter_hide layout with a
        // holder that binds nothing.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tag_item, parent, false);
            holder = new TagViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            holder = new HiddenViewHolder(view);
        }
        return holder;
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView photoView;
        public final CheckBox tagCheckBox;

        public TagViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.id_tag_name);
            nameText = (TextView)findViewById;
            View findViewById2 = view.findViewById(R.id.id_tag_photo);
            photoView = (ImageView)findViewById2;
            View findViewById3 = view.findViewById(R.id.checkBox_tag);
            tagCheckBox = (CheckBox)findViewById3;
            // Tag rows never show the checkbox.
            tagCheckBox.setVisibility(View.GONE);
        }

        public final ImageView getPhotoView() {
            return photoView;
        }

        public final TextView getNameText() {
            return nameText;
        }
    }

    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Replaces the whole list and redraws every row; passing null leaves the list empty.
     */
    public final void setItems( ArrayList arrayList) {
        items = arrayList;
        notifyDataSetChanged();
    }
}
