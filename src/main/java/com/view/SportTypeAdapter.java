/*
 * Fills a sport-type picker list. The first three positions are fixed rows, and each later
 * position shows one sport type looked up through the application's database helper. Binding
 * stores each row's position as its view id and its sport type id as its tag. The shared click
 * listener reads both back, returns the chosen id to the host activity as a result and finishes
 * that activity. The contents of position 1 and the row highlight both depend on state read from
 * the running SportTypeActivity instance.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;

import org.json.JSONArray;

import app.model2.SportTypes;

public final class SportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public JSONArray jsonItems = new JSONArray();
    /**
     * Rows shown before the first sport type. getItemCount adds this value and getItemId subtracts
     * it, so both methods depend on it staying the same.
     */
    public int headerCount = 3;
    /**
     * Optional view type for each position; when it is null, every position uses type 1. When it
     * is set, it needs an entry for every position, because get(position) is called without a
     * bounds check.
     */
    public ArrayList<Integer> viewTypes;

    public SportTypeAdapter(Activity activity) {
        this.activity = activity;
        this.jsonItems = jsonItems;
    }

    /**
     * Serves both the title rows and the sport rows. The layout holds a title section and a
     * content section, and binding makes one visible and hides the other.
     */
    public final class SportTypeViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView iconView;
        private final LinearLayout contentLayout;
        private final LinearLayout titleLayout;
        private final TextView nameView;
        private final TextView titleView;

        public SportTypeViewHolder(View view) {
            super(view);
            itemView = view;
            titleLayout = (LinearLayout) view.findViewById(R.id.layout_title);
            contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            nameView = (TextView) view.findViewById(R.id.textView_sport_type_name);
            iconView = (ImageView) view.findViewById(R.id.imageView_sport_type);
            titleView = (TextView) view.findViewById(R.id.textView_title);
            // The listener is attached once per holder. The clicked row is identified afterwards
            // from the view id and tag that onBindViewHolder sets.
            view.setOnClickListener(itemClickListener);
        }

        public final View getItemView() {
            return itemView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final LinearLayout getContentLayout() {
            return contentLayout;
        }

        public final LinearLayout getTitleLayout() {
            return titleLayout;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }

    /**
     * Holder for any view type other than 1. It wraps the adapter_hide layout, and
     * onBindViewHolder leaves it untouched.
     */
    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Turns a row click into an activity result. Nothing happens when the adapter has no host
     * activity.
     */
    public final View.OnClickListener itemClickListener = (View view) -> {
        Activity hostActivity = SportTypeAdapter.this.activity;
        if (hostActivity == null) {
            return;
        }
        int id = view.getId();
        // The tag is the Long from getItemId, so concatenating it with "" gives its decimal text,
        // e.g. "11", which parseInt turns back into 11. Positions 0 and 2 are disabled at bind
        // time, so they do not dispatch clicks to this listener.
        int typeId = Integer.parseInt("" + view.getTag());
        // position 1 is the row of the current sport type
        if (id == 1) {
            // Position 1 carries the default tag 43 from getItemId, so its id is replaced by the
            // type that SportTypeActivity currently holds.
            SportTypeActivity activity = SportTypeActivity.companion.getInstance();
            typeId = activity.getSportType();
        }
        // The chosen id goes back under the key "id" with RESULT_OK. Finishing the activity
        // delivers it to whichever activity started this one for a result.
        Intent intent = new Intent();
        intent.putExtra("id", typeId);
        hostActivity.setResult(Activity.RESULT_OK, intent);
        hostActivity.finish();
    };

    @Override
    public int getItemCount() {
        // Recomputed on every call from the helper's count: subtract 4, then add the header rows.
        // For example, a count() of 27 gives 27 - 4 + 3 = 26 positions.
        return MySportsApplication.companion.getOrCreate().getDatabaseHelper().count()
                - 4 + headerCount;
    }

    @Override
    public long getItemId(int position) {
        // Maps list positions to sport type ids through a fixed table that starts at the first row
        // after the headers. Position 3 gives case 0 and id 11; position 4 gives id 10. Header
        // positions 0 to 2 produce negative indexes and, like any index past 22, fall through to
        // the default 43.
        switch(position - headerCount) {
            case 0:
                return 11L;
            case 1:
                return 10L;
            case 2:
                return 13L;
            case 3:
                return 8L;
            case 4:
                return 7L;
            case 5:
                return 9L;
            case 6:
                return 3L;
            case 7:
                return 30L;
            case 8:
                return 31L;
            case 9:
                return 32L;
            case 10:
                return 15L;
            case 11:
                return 17L;
            case 12:
                return 18L;
            case 13:
                return 21L;
            case 14:
                return 19L;
            case 15:
                return 20L;
            case 16:
                return 22L;
            case 17:
                return 25L;
            case 18:
                return 23L;
            case 19:
                return 14L;
            case 20:
                return 24L;
            case 21:
                return 26L;
            case 22:
                return 27L;
            default:
                return 43L;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list and a null entry both give 1, which is the type that creates
        // SportTypeViewHolder.
        ArrayList<Integer> types = viewTypes;
        Integer type = types != null ? types.get(position) : null;
        return type == null ? 1 : type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only SportTypeViewHolder is bound. The holder records its position as the view id and
        // getItemId as the tag for the click listener. It is disabled at positions 0 and 2, which
        // are title rows.
        if (holder instanceof SportTypeViewHolder) {
            ((SportTypeViewHolder) holder).getItemView().setId(position);
            ((SportTypeViewHolder) holder).getItemView().setTag(getItemId(position));
            ((SportTypeViewHolder) holder).getItemView().setEnabled(!(position == 0 || position == 2));
            // Sport rows resolve a name first, because both the icon and the highlight are derived
            // from it.
            if (position != 0 && position != 2) {
                String name;
                if (position == 1) {
                    // Position 1 shows the type that SportTypeActivity currently holds. Its id
                    // becomes an index through indexOfId, and the index becomes a name through
                    // nameAt.
                    SportTypes sportTypes = MySportsApplication.companion.getOrCreate().getDatabaseHelper();
                    SportTypes lookup = MySportsApplication.companion.getOrCreate().getDatabaseHelper();
                    SportTypeActivity current = SportTypeActivity.companion.getInstance();
                    name = sportTypes.nameAt(lookup.indexOfId(current.getSportType()));
                } else {
                    // Every other sport row converts its fixed id from getItemId into a name
                    // through the same two lookups.
                    SportTypes sportTypes = MySportsApplication.companion.getOrCreate().getDatabaseHelper();
                    name = sportTypes.nameAt(MySportsApplication.companion.getOrCreate()
                            .getDatabaseHelper().indexOfId((int) getItemId(position)));
                }

                // The icon resource is found by name, not by id, so it follows whatever name the
                // lookups above produced.
                int iconId = MySportsApplication.companion.getOrCreate().getDatabaseHelper().nameToIconId(name);
                ((SportTypeViewHolder) holder).getNameView().setText(name);
                ((SportTypeViewHolder) holder).getIconView().setBackgroundResource(iconId);
                ((SportTypeViewHolder) holder).getTitleLayout().setVisibility(View.GONE);
                ((SportTypeViewHolder) holder).getContentLayout().setVisibility(View.VISIBLE);
                // Highlights the row whose name matches getNowSportType; position 1 is excluded
                // because it already shows the current type. Setting background 0 otherwise clears
                // any highlight a recycled holder still carries.
                SportTypeActivity current = SportTypeActivity.companion.getInstance();
                if (name.equals(current.getNowSportType()) && position != 1) {
                    ((SportTypeViewHolder) holder).getContentLayout().setBackgroundResource(R.color.highlight);
                } else {
                    ((SportTypeViewHolder) holder).getContentLayout().setBackgroundResource(0);
                }
            } else {
                // Title rows: position 0 gets sport_type_title_1 and position 2 gets
                // sport_type_title_2. The content section is then hidden so that only the title
                // shows.
                if (position != 0) {
                    if (position == 2) {
                        ((SportTypeViewHolder) holder).getTitleView()
                                .setText(activity
                                        .getResources()
                                        .getString(R.string.sport_type_title_2));
                    }
                } else {
                    ((SportTypeViewHolder) holder).getTitleView()
                            .setText(activity
                                    .getResources()
                                    .getString(R.string.sport_type_title_1));
                }

                ((SportTypeViewHolder) holder).getTitleLayout().setVisibility(View.VISIBLE);
                ((SportTypeViewHolder) holder).getContentLayout().setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the sport row layout; any other value gets the hidden layout.
        return viewType == 1 ?
                (RecyclerView.ViewHolder) (new SportTypeViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.sport_type_listview_item, parent, false)))
                : (RecyclerView.ViewHolder) (new HiddenViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_hide, parent, false)));
    }
}
