/*
 * Drives a sport settings list. Position 0 is a gallery of sports, and the remaining positions are
 * two-line setting rows taken from the item list of the running SportsSettingActivity instance.
 * Each setting row is tagged with its index in that list. The click listener compares the tag with
 * the activity's sport type, sport mode and tag row numbers, then opens the matching screen for a
 * result, using the row number as the request code. The gallery adapter is created on first bind
 * and kept in galleryAdapter, and gallery selections are forwarded to it.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.SportTracker;
import app.location.GpsTracker;
import app.util2.AppSettings;
import app.util2.PrefsHelper;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

public final class SportsSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared adapter for the gallery row. It stays null until that row is first bound, which is
     * why the selection listener checks it for null.
     */
    public SportGalleryAdapter galleryAdapter;
    @NotNull
    public JSONArray jsonItems = new JSONArray();
    public Activity activity;

    public SportsSettingAdapter(Activity activity) {
        this.activity = activity;
        this.jsonItems = jsonItems;
    }

    /**
     * Holder for setting rows. It uses the platform text1 and text2 ids for the title and
     * subtitle.
     */
    public final class PrivacyViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        final TextView titleText;
        final TextView subtitleText;
        final ColorStateList titleColors;
        final ColorStateList subtitleColors;

        public PrivacyViewHolder(View view) {
            super(view);
            itemView = view;
            View titleView = view.findViewById(android.R.id.text1);
            titleText = (TextView) titleView;
            View subtitleView = view.findViewById(android.R.id.text2);
            subtitleText = (TextView) subtitleView;
            // The original text colors are captured before any binding. A row that was grayed out
            // can then have them restored when the holder is reused for an enabled row.
            titleColors = titleText.getTextColors();
            subtitleColors = subtitleText.getTextColors();
            view.setOnClickListener(itemClickListener);
        }

        public final View getItemView() {
            return itemView;
        }

        public final TextView getSubtitleView() {
            return subtitleText;
        }

        public final TextView getTitleView() {
            return titleText;
        }
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        private final Gallery gallery;

        public GalleryViewHolder(View view) {
            super(view);
            View galleryView = view.findViewById(R.id.gallery_sport);
            gallery = (Gallery) galleryView;
            gallery.setSpacing(30);
            gallery.setOnItemSelectedListener(itemSelectedListener);
            // The minimum height is a third of the screen width plus the listview_text_size_16
            // dimension in pixels, with the dimension truncated by the int cast. For example, a
            // width of 1080 and a dimension of 42.0 give 360 + 42 = 402.
            int galleryHeight = AppSettings.getScreenWidth() / 3;
            Context context = SportsSettingAdapter.this.activity;
            gallery.setMinimumHeight(galleryHeight + (int) context.getResources().getDimension(R.dimen.listview_text_size_16));
        }

        public final Gallery getGallery() {
            return gallery;
        }
    }

    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Passes the gallery's selected position on to the gallery adapter, but only after that
     * adapter exists. onNothingSelected leaves the adapter's selection unchanged.
     */
    public final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView parent, View view, int position, long id) {
            SportGalleryAdapter adapter = getCurrentAdapter();
            if (adapter != null) {
                adapter.selectPosition(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView parent) {
        }
    };

    /**
     * Opens the screen for the clicked setting row. Each call reads the row numbers from the
     * current SportsSettingActivity instance, so the comparison follows that activity's layout.
     */
    public final View.OnClickListener itemClickListener = (View view) -> {
        Activity hostActivity = SportsSettingAdapter.this.activity;
        if (hostActivity == null) {
            return;
        }
        // The tag is the row index set in onBindViewHolder (position minus 1), read back through
        // its string form.
        int row = Integer.parseInt("" + view.getTag());
        Intent intent;
        if (row == SportsSettingActivity.COMPANION.getInstance().getSportTypeRow()) {
            // The sport type screen receives the int stored under "sport type name", which
            // defaults to -1 when absent, along with the current sport type name. initPrefs is
            // called with the Sport_Type_PREF name before getInt reads the key.
            PrefsHelper.initPrefs(hostActivity, "Sport_Type_PREF");
            intent = new Intent(hostActivity, SportTypeActivity.class);
            intent.putExtra("sport type name", PrefsHelper.getInt("sport type name", -1));
            intent.putExtra("now_sport_type", SportsSettingActivity.COMPANION.getInstance().getSportTypeName());
            hostActivity.startActivityForResult(intent, SportsSettingActivity.COMPANION.getInstance().getSportTypeRow());
        } else if (row == SportsSettingActivity.COMPANION.getInstance().getSportModeRow()) {
            // The sport mode can be changed only while GpsTracker.gpsState is 0. Any other value
            // shows the sporting_no_change toast and opens nothing.
            if (GpsTracker.gpsState != 0) {
                Toast.makeText(
                        MySportsApplication.companion.getOrCreate(),
                        hostActivity.getResources().getString(R.string.sporting_no_change), Toast.LENGTH_SHORT).show();
            } else {
                intent = new Intent(hostActivity, SportModeActivity.class);
                intent.putExtra("SportMode", SportsSettingActivity.COMPANION.getInstance().getSportMode());
                hostActivity.startActivityForResult(intent, SportsSettingActivity.COMPANION.getInstance().getSportModeRow());
            }
        } else if (row == SportsSettingActivity.COMPANION.getInstance().getTagRow()) {
            // The tag row opens WorkoutTaggedActivity with a fixed "name" extra; its result comes
            // back under the tag row number.
            intent = new Intent(hostActivity, WorkoutTaggedActivity.class);
            intent.putExtra("name", "aaa");
            hostActivity.startActivityForResult(intent, SportsSettingActivity.COMPANION.getInstance().getTagRow());
        }
    };

    /**
     * This getter and getCurrentAdapter return the same field.
     */
    public final SportGalleryAdapter getGalleryAdapter() {
        return this.galleryAdapter;
    }

    public final SportGalleryAdapter getCurrentAdapter() {
        return this.galleryAdapter;
    }

    @Override
    public int getItemCount() {
        // One row per settings item plus the gallery row, e.g. 4 items give 5 positions. The count
        // is 0 while either the activity instance or its item list is null.
        SportsSettingActivity settings = SportsSettingActivity.COMPANION.getInstance();
        if (settings != null) {
            ArrayList items = settings.getItems();
            if (items != null) {
                return items.size() + 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 (the gallery); every other position is type 1 (a setting row).
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GalleryViewHolder) {
            // The adapter is created once and reused on every rebind, so the selection it holds
            // survives holder recycling.
            if (this.galleryAdapter == null) {
                Activity hostActivity = this.activity;
                this.galleryAdapter = new SportGalleryAdapter(hostActivity);
            }
            // The adapter is set only when it differs, so rebinding the same holder does not
            // replace it. The gallery selection is then restored from the adapter's selected
            // position.
            if (((GalleryViewHolder) holder).getGallery().getAdapter() != this.galleryAdapter) {
                ((GalleryViewHolder) holder).getGallery().setAdapter(this.galleryAdapter);
            }

            ((GalleryViewHolder) holder).getGallery().setSelection(
                    this.galleryAdapter.getSelectedPosition());
        } else if (holder instanceof PrivacyViewHolder) {
            SportsSettingActivity settings = SportsSettingActivity.COMPANION.getInstance();
            if (settings != null) {
                ArrayList items = settings.getItems();
                if (items != null) {
                    // Offset by the gallery row: position 1 reads items index 0.
                    int row = position - 1;
                    ((PrivacyViewHolder) holder).getItemView().setTag(row);
                    // Each entry is a HashMap whose "item" value is the title and whose "item2"
                    // value is the subtitle, both cast to CharSequence.
                    HashMap entry = (HashMap) items.get(row);
                    ((PrivacyViewHolder) holder).getTitleView().setText((CharSequence) entry.get("item"));
                    ((PrivacyViewHolder) holder).getSubtitleView().setText((CharSequence) entry.get("item2"));
                    // Row 2 is disabled and grayed out while SportTracker.flagUnused is false.
                    // Otherwise the row is enabled and the captured colors are put back, so a
                    // recycled holder does not keep the gray.
                    if (!SportTracker.flagUnused && row == 2) {
                        ((PrivacyViewHolder) holder).getItemView().setEnabled(false);
                        ((PrivacyViewHolder) holder).getTitleView()
                                .setTextColor(
                                        this.activity
                                                .getResources()
                                                .getColor(R.color.listview_divider));
                        ((PrivacyViewHolder) holder).getSubtitleView()
                                .setTextColor(
                                        this.activity
                                                .getResources()
                                                .getColor(R.color.listview_divider));
                    } else {
                        ((PrivacyViewHolder) holder).getItemView().setEnabled(true);
                        ((PrivacyViewHolder) holder).getTitleView().setTextColor(((PrivacyViewHolder) holder).titleColors);
                        ((PrivacyViewHolder) holder).getSubtitleView().setTextColor(((PrivacyViewHolder) holder).subtitleColors);
                    }
                }
            }
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // View type 0 inflates the gallery layout and 1 inflates the setting row layout; any other
        // value gets the hidden layout.
        switch(viewType) {
            case 0:
                return (RecyclerView.ViewHolder) (new GalleryViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_gallery, parent, false)));
            case 1:
                return (RecyclerView.ViewHolder) (new PrivacyViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.sports_privacy_item, parent, false)));
            default:
                return (RecyclerView.ViewHolder) (new HiddenViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_hide, parent, false)));
        }
    }
}
