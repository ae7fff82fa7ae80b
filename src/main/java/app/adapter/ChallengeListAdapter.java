/*
 * Shows a ranking as RankEntry rows, switching between the full list and a favorites list.
 * allItems and favoriteItems are copied into visibleItems depending on filterOn, and visibleItems
 * alone drives the item count, binding and click lookups. Binding and clicks read shared state
 * from the RankingFragment singleton's current record. Its elevation picks how buildScoreText
 * formats each score into the shared scoreText buffer. A syncStatus of "Y" on the all-scope tab
 * hides photos and blocks opening a person's page. Each row is tagged with its position, and one
 * shared listener parses that tag to open PersonFragmentActivity.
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

import androidx.recyclerview.widget.RecyclerView;

import app.model.WorkoutRecord;
import app.model2.RankEntry;
import app.sync.ChallengeApi;
import app.util2.AppUtils;

import com.bumptech.glide.Glide;
import com.ixvinix.mhealth.R;
import com.view.PersonFragmentActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class ChallengeListAdapter extends RecyclerView.Adapter {
    /**
     * Full ranking. Only setAllItems replaces it, and only with a non-empty list.
     */
    public final ArrayList allItems;
    /**
     * Favorites, shown instead of allItems while filterOn is true.
     */
    public final ArrayList favoriteItems;
    public boolean filterOn;
    public final View.OnClickListener clickListener;
    /**
     * View type per position. When it is null, every row gets type 1, the ranking row layout.
     */
    public ArrayList itemTypes;
    /**
     * One buffer reused across binds. buildScoreText rebuilds it and onBindViewHolder reads it
     * right away, so its contents belong only to the row being bound.
     */
    public final StringBuffer scoreText;
    public JSONArray rawJson;
    public Activity activity;
    /**
     * Backs getItemCount, binding and click lookups. It is always rebuilt as a copy of one of the
     * two source lists.
     */
    public final ArrayList visibleItems;

    public ChallengeListAdapter(final Activity activity) {
        this.rawJson = new JSONArray();
        this.scoreText = new StringBuffer();
        this.allItems = new ArrayList();
        this.favoriteItems = new ArrayList();
        this.visibleItems = new ArrayList();

        // One listener instance, shared by every row; each ChallengeViewHolder attaches it in its
        // constructor.
        this.clickListener = view -> onItemClicked(this, view);
        this.activity = activity;
    }

    /**
     * A view's tag holds its position string from onBindViewHolder, and untagged views are
     * ignored. The method returns quietly if there is no ranking fragment or no record, for a
     * synced record on the all-scope tab, or when AppUtils.checkNetwork returns false.
     */
    public static final void onItemClicked(ChallengeListAdapter this$0, View view) {
        if (view.getTag() != null) {
            RankingFragment rankingFragment = (RankingFragment) RankingFragment.Companion.getInstance();
            if (rankingFragment == null) return;

            WorkoutRecord record = rankingFragment.getRecord();
            if (record == null) return;

            // This is the same test that hides photos in onBindViewHolder, so rows shown without a
            // photo don't open a profile.
            if (Intrinsics.areEqual(record.syncStatus, "Y") &&
                    Intrinsics.areEqual(rankingFragment.getCurrentTab(), ChallengeApi.Companion.getSCOPE_ALL())) return;

            if (!AppUtils.checkNetwork(true)) return;

            // The tag was set as "" + position, so a tag of "3" selects index 3 of visibleItems.
            int position = Integer.parseInt(view.getTag() + "");
            RankEntry entry = (RankEntry) this$0.visibleItems.get(position);

            Bundle bundle = new Bundle();
            bundle.putString("guid", entry.guid);
            bundle.putString("nickname", entry.nickname);

            Intent intent = new Intent();
            intent.setClass(this$0.activity, PersonFragmentActivity.class);
            intent.putExtras(bundle);

            this$0.activity.startActivity(intent);
        }
    }

    /**
     * Static accessor the inner holder uses to get the shared listener.
     */
    public static final View.OnClickListener getClickListener(ChallengeListAdapter adapter) {
        return adapter.clickListener;
    }

    public final int getFavoriteCount() {
        return this.favoriteItems.size();
    }

    /**
     * Rebuilds visibleItems from favorites or all items according to filterOn, then returns
     * filterOn. It does not notify the RecyclerView. visibleItems is final and set in the
     * constructor, so these null checks always pass.
     */
    public final boolean refreshVisibleItems() {
        ArrayList items = this.visibleItems;
        if (items != null) {
            items.clear();
        }

        if (this.filterOn) {
            items = this.visibleItems;
            if (items != null) {
                items.addAll(this.favoriteItems);
            }
        } else {
            items = this.visibleItems;
            if (items != null) {
                items.addAll(this.allItems);
            }
        }

        return this.filterOn;
    }

    /**
     * A null or empty list is ignored, keeping the old items. Otherwise visibleItems is only
     * emptied, not refilled, and nothing is notified, so the count stays 0 until
     * refreshVisibleItems runs or setFilterOn actually changes the filter.
     */
    public final void setAllItems(java.util.ArrayList<RankEntry> list) {
        if (list != null && list.size() > 0) {
            ArrayList<RankEntry> items = this.visibleItems;
            if (items != null) {
                items.clear();
            }

            this.allItems.clear();
            this.allItems.addAll(list);
        }

    }

    /**
     * Same empty-list rule as setAllItems. visibleItems is left as it is, so favorites appear only
     * after a rebuild.
     */
    public final void setFavoriteItems(java.util.ArrayList<RankEntry> list) {
        if (list != null && list.size() > 0) {
            this.favoriteItems.clear();
            this.favoriteItems.addAll(list);
        }

    }

    /**
     * Does nothing if the value is unchanged. Otherwise it rebuilds visibleItems and redraws every
     * row. For example, going from false to true fills visibleItems with a copy of favoriteItems.
     */
    public final void setFilterOn(boolean filterOn) {
        if (filterOn == this.filterOn) {
            return;
        }

        // The argument differs from the field here, so flipping it is the same as assigning the
        // argument.
        this.filterOn = !this.filterOn;
        ArrayList items = this.visibleItems;
        if (items != null) {
            items.clear();
        }

        if (this.filterOn) {
            items = this.visibleItems;
            if (items != null) {
                items.addAll(this.favoriteItems);
            }
        } else {
            items = this.visibleItems;
            if (items != null) {
                items.addAll(this.allItems);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        java.util.ArrayList items = this.visibleItems;
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 becomes a ChallengeViewHolder in onCreateViewHolder; any other value gets the
        // empty hidden layout.
        ArrayList types = this.itemTypes;
        if (types != null) {
            Integer type = (Integer) types.get(position);
            if (type != null) {
                return (Integer) type;
            }
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // HiddenViewHolder rows are left unbound.
        if (holder instanceof ChallengeViewHolder) {
            ArrayList items = this.visibleItems;
            if (items != null) {
                Object item = items.get(position);
                Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                RankEntry entry = (RankEntry) item;
                ChallengeViewHolder viewHolder = (ChallengeViewHolder) holder;
                WorkoutRecord record;
                boolean hidePhoto;
                // Types "1", "2" and "3" show a medal icon and hide the type text. Any other type
                // hides the icon and shows its text, which is set below.
                if (!Intrinsics.areEqual(entry.type, "1") && !Intrinsics.areEqual(entry.type, "2") && !Intrinsics.areEqual(entry.type, "3")) {
                    viewHolder.getIconView().setVisibility(View.GONE);
                    viewHolder.getTypeView().setVisibility(View.VISIBLE);
                } else {
                    if (Intrinsics.areEqual(entry.type, "1")) {
                        viewHolder.getIconView().setImageResource(R.drawable.icon_challege_one);
                    } else if (Intrinsics.areEqual(entry.type, "2")) {
                        viewHolder.getIconView().setImageResource(R.drawable.icon_challege_two);
                    } else {
                        viewHolder.getIconView().setImageResource(R.drawable.icon_challege_three);
                    }
                    viewHolder.getTypeView().setVisibility(View.GONE);
                    viewHolder.getIconView().setVisibility(View.VISIBLE);
                }
                // Photo visibility is updated only when both the fragment and its record exist.
                // Otherwise a reused holder keeps whatever photo state it had before.
                RankingFragment rankingFragment = RankingFragment.Companion.getInstance();
                if (rankingFragment != null) {
                    record = rankingFragment.getRecord();
                    if (record != null) {
                        if (Intrinsics.areEqual(record.syncStatus, "Y")
                                && Intrinsics.areEqual(rankingFragment.getCurrentTab(), ChallengeApi.Companion.getSCOPE_ALL())) {
                            hidePhoto = true;
                        } else {
                            hidePhoto = false;
                        }

                        if (hidePhoto) {
                            viewHolder.getPhotoView().setVisibility(View.GONE);
                        } else {
                            viewHolder.getPhotoView().setVisibility(View.VISIBLE);
                            // Shows ic_user until Glide has loaded photoUrl.
                            Intrinsics.checkNotNull(Glide.with(viewHolder.getPhotoView()).load(entry.photoUrl).placeholder(R.drawable.ic_user).into(viewHolder.getPhotoView()));
                        }
                    }
                }

                // Fills scoreText, which the next line reads.
                buildScoreText(entry);

                viewHolder.getScoreView().setText(this.scoreText.toString());
                viewHolder.getTypeView().setText(entry.type);
                viewHolder.getNicknameView().setText(entry.nickname);
                View tagged = viewHolder.getPhotoView();
                Intrinsics.checkNotNull(tagged);
                // Both the photo and the row are tagged with the position string that
                // onItemClicked parses back into an index.
                tagged.setTag("" + position);
                tagged = viewHolder.getRowLayout();
                Intrinsics.checkNotNull(tagged);
                tagged.setTag("" + position);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view;
        // viewType 1 inflates the ranking row. Every other value inflates adapter_hide inside a
        // holder that binds nothing.
        if (viewType == 1) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.view_list_challenge_sort, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            return new ChallengeViewHolder(view);
        }

        view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_hide, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new HiddenViewHolder(view);
    }

    /**
     * The buffer is cleared first, so it stays empty when there is no fragment or record, or when
     * elevation matches no case below. REACH_DIS matches none of the later branches, so it adds
     * exactly one score.
     */
    public final void buildScoreText(RankEntry item) {
        scoreText.delete(0, scoreText.length());

        if (RankingFragment.Companion.getInstance() == null || RankingFragment.Companion.getInstance().getRecord() == null) return;

        RankingFragment rankingFragment = RankingFragment.Companion.getInstance();
        WorkoutRecord record = rankingFragment.getRecord();

        // REACH_DIS: formatted score once the distance reaches the route value, otherwise the distance in km
        if (Intrinsics.areEqual(record.elevation, "REACH_DIS")) {
            // startDate is parsed as a long and compared with distance, which is in meters as the
            // /1000 shows. A distance of 12500 below it is shown as "12.50公里".
            long routeId = Long.parseLong(RankingFragment.Companion.getInstance().getRecord().startDate);
            if (item.distance >= routeId) {
                scoreText.append(AppUtils.formatWorkoutTime(activity, item.m_String_score));
            } else {
                scoreText.append(String.format("%1$,.2f", ((float) item.distance) / 1000f) + "公里");
            }
        }

        float val;
        int seconds;
        if (item.m_String_score != null) {

            if (Intrinsics.areEqual(rankingFragment.getRecord().elevation, "DIS")) {
                // The DIS score is whole meters, so "5230" becomes 5.23 and shows as "5.23公里".
                // Integer.parseInt throws on a decimal score.
                val = Integer.parseInt(item.m_String_score) / 1000f;
                scoreText.append(String.format("%1$,.2f", val) + "公里");

            } else if (Intrinsics.areEqual(rankingFragment.getRecord().elevation, "COUNT")) {
                // COUNT shows the raw score followed by 次.
                scoreText.append(item.m_String_score + "次");

            } else if (Intrinsics.areEqual(rankingFragment.getRecord().elevation, "TIME")) {
                // The TIME score is truncated to whole seconds and split into hours, minutes and
                // seconds. For example, 3725 becomes 1, 2 and 5 for the tv_workout_format_time_3
                // string.
                seconds = (int) Float.parseFloat(item.m_String_score);
                scoreText.append(String.format(activity.getResources().getString(R.string.tv_workout_format_time_3), seconds / 3600, seconds / 60 % 60, seconds % 60));

            } else if (Intrinsics.areEqual(rankingFragment.getRecord().elevation, "ROUTE")) {
                // ROUTE uses the same hours, minutes and seconds split, but parses the score as a
                // double.
                seconds = (int) Double.parseDouble(item.m_String_score);
                scoreText.append(String.format(activity.getResources().getString(R.string.tv_workout_format_time_3), seconds / 3600, seconds / 60 % 60, seconds % 60));

            } else if (Intrinsics.areEqual(rankingFragment.getRecord().elevation, "CALORIE")
                    || Intrinsics.areEqual(rankingFragment.getRecord().elevation, "CALORIE_EX_STEP")) {
                // Both calorie kinds show the raw score followed by 大卡.
                scoreText.append(item.m_String_score + "大卡");

            } else if (Intrinsics.areEqual(rankingFragment.getRecord().elevation, "SPLIT_TIME")) {
                // SPLIT_TIME is split into hours, minutes and seconds the same way as ROUTE.
                seconds = (int) Double.parseDouble(item.m_String_score);
                scoreText.append(String.format(activity.getResources().getString(R.string.tv_workout_format_time_3), seconds / 3600, seconds / 60 % 60, seconds % 60));

            } else if (Intrinsics.areEqual(rankingFragment.getRecord().elevation, "MAX_STEPCOUNT")) {
                // MAX_STEPCOUNT shows the raw score followed by 步.
                scoreText.append(item.m_String_score + "步");
            }
        }
    }

    /**
     * An inner, non-static class so it can get the adapter's shared listener. It looks up the six
     * row views once, and only the row layout gets the click listener.
     */
    public final class ChallengeViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout rowLayout;
        public final ImageView iconView;
        public final TextView typeView;
        public final ImageView photoView;
        public final TextView scoreView;
        public final TextView nicknameView;

        public ChallengeViewHolder(View view) {
            super(view);
            ChallengeListAdapter adapter = ChallengeListAdapter.this;
            Intrinsics.checkNotNullParameter(view, "view");
            View v = view.findViewById(R.id.LinearLayout01);
            Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
            this.rowLayout = (LinearLayout)v;
            v = view.findViewById(R.id.ImageView01);
            Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
            this.iconView = (ImageView)v;
            v = view.findViewById(R.id.TextView01);
            Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
            this.typeView = (TextView)v;
            v = view.findViewById(R.id.ImageView02);
            Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
            this.photoView = (ImageView)v;
            v = view.findViewById(R.id.TextView02);
            Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
            this.scoreView = (TextView)v;
            v = view.findViewById(R.id.TextView03);
            Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
            this.nicknameView = (TextView)v;
            View row = this.rowLayout;
            Intrinsics.checkNotNull(row);
            row.setOnClickListener(ChallengeListAdapter.getClickListener(adapter));
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final ImageView getPhotoView() {
            return this.photoView;
        }

        public final LinearLayout getRowLayout() {
            return this.rowLayout;
        }

        public final TextView getNicknameView() {
            return this.nicknameView;
        }

        public final TextView getScoreView() {
            return this.scoreView;
        }

        public final TextView getTypeView() {
            return this.typeView;
        }
    }

    /**
     * Holds the adapter_hide view, which needs no binding.
     */
    public final class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
