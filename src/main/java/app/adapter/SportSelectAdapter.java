/*
 * Shows a multi-select RecyclerView of sport ids. Each row's icon and name come from the
 * application's database helper, and a checkbox shows whether the id is in the selected list.
 * setSelectedIds seeds the selection before display. Tapping a row flips its checkbox and adds or
 * removes the id in the same list. getSelected returns that live list. The items list passed to
 * the constructor is kept as given, without copying.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class SportSelectAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ArrayList<Integer> items = new ArrayList<>();
    private ArrayList<Integer> itemTypes;
    private final ArrayList<Integer> selected = new ArrayList<>();
    /**
     * Runs on the row's root layout, whose tag holds the position as a string; without a tag it
     * falls back to position 0. The checkbox is found as a child of that layout.
     */
    private final View.OnClickListener clickListener = view -> {
        int sportId, position;
        position = (view.getTag() != null) ? Integer.parseInt("" + view.getTag()) : 0;
        sportId = (int) items.get(position);
        if (view.findViewById(R.id.checkBox01) instanceof CheckBox) {
            CheckBox chkBox = view.findViewById(R.id.checkBox01);
            if (chkBox.isChecked()) {
                if (selected.indexOf(sportId) >= 0) {
                    // Integer.valueOf makes remove work by value. remove(int) would instead delete
                    // by index, so with selected [3, 7] and id 7 it would go out of bounds rather
                    // than leave [3].
                    selected.remove(Integer.valueOf(sportId));
                }
                chkBox.setChecked(false);
            } else {
                // Adds only ids not already present, so repeated taps never create duplicates.
                if (selected.indexOf(sportId) < 0) {
                    selected.add(sportId);
                }
                chkBox.setChecked(true);
            }
        }
    };

    public SportSelectAdapter(Activity activity, ArrayList<Integer> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the contents but keeps the same list object, so a list obtained earlier from
     * getSelected still sees the change. Rows already bound do not refresh until they are bound
     * again.
     */
    public final void setSelectedIds(ArrayList<Integer> selectedIds) {
        selected.clear();
        selected.addAll(selectedIds);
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
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_challenge_search_icon, parent, false);
            return new SportItemViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
        return new SportEmptyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SportItemViewHolder)) {
            // SportEmptyViewHolder
            return;
        }

        ArrayList<Integer> adaptItems = items;
        if (adaptItems != null) {
            SportItemViewHolder sport = (SportItemViewHolder) holder;
            // The checkbox is tagged with the Integer sport id, which the contains check below
            // uses. The root layout gets the position for the click listener.
            sport.getCheckBox().setTag(adaptItems.get(position));
            sport.getRootLayout().setTag("" + position);

            ImageView imageViewIcon = sport.getIconView();
            MySportsApplication.Companion instance = MySportsApplication.Companion;
            // Resolves the id to an icon in three steps: indexOfId gives an index, nameAt gives a
            // name, and nameToIconId gives a drawable id. The title below reuses the first two
            // steps.
            imageViewIcon.setImageResource((
                    instance.getOrCreate().getDatabaseHelper().nameToIconId(
                            instance.getOrCreate().getDatabaseHelper().nameAt(
                                    instance.getOrCreate().getDatabaseHelper().indexOfId(
                                            (int) items.get(position)
                                    )
                            )
                    )
            ));

            sport.getTitleView().setText(
                    instance.getOrCreate().getDatabaseHelper().nameAt(
                            instance.getOrCreate().getDatabaseHelper().indexOfId(
                                    (int) adaptItems.get(position)
                            )
                    )
            );

            Object checkBoxId = sport.getCheckBox().getTag();
            // The checked state is recomputed from selected on every bind. Without this, a
            // recycled holder would keep the previous row's check.
            sport.getCheckBox().setChecked(CollectionsKt.contains(selected, checkBoxId));
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Later row taps and setSelectedIds calls show up
     * in it.
     */
    public final ArrayList<Integer> getSelected() {
        return selected;
    }

    public final class SportItemViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootLayout;
        private final TextView titleView;
        private final ImageView iconView;
        private final CheckBox checkBox;

        public final CheckBox getCheckBox() {
            return checkBox;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public SportItemViewHolder(View view) {
            super(view);
            
            View child = view.findViewById(R.id.rlAllSport);
            rootLayout = (RelativeLayout) child;
            child = view.findViewById(R.id.TextView05);
            titleView = (TextView) child;   /// 名稱
            child = view.findViewById(R.id.imageView1);
            iconView = (ImageView) child;
            child = view.findViewById(R.id.checkBox01);
            checkBox = (CheckBox) child;

            // Only the root layout gets a listener. Its handler flips the checkbox itself, so taps
            // anywhere on the row toggle the selection.
            rootLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Holder for any view type other than 1. It wraps the hidden layout, and onBindViewHolder
     * leaves it untouched.
     */
    public final class SportEmptyViewHolder extends RecyclerView.ViewHolder {

        public SportEmptyViewHolder(View view) {
            super(view);
        }
    }
}
