/*
 * Fills a RecyclerView with daily step records. Each row shows the date and weekday, the step
 * count and calories, and uses "--" where a value is missing, unparsable or not positive. Rows
 * whose record has overDate set are coloured with step_over_date. The stepRecords list, given at
 * construction, drives both the count and the binding, and each bound row's view is tagged with
 * its StepRecord. Every row gets type 1 and so uses the adapter_step layout.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.mhealth.R;

import app.model.StepRecord;

import java.util.ArrayList;

public final class StepHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When non-null, this list needs an entry for every position, because getItemViewType indexes
     * it directly.
     */
    public ArrayList dateFilters;

    /**
     * Must be non-null, since getItemCount calls size on it without a check.
     */
    public ArrayList stepRecords;

    public Activity activity;

    public StepHistoryAdapter(Activity activity, ArrayList arrayStepWrapper) {
        ArrayList localArrayList = new ArrayList();
        this.activity = activity;
        this.stepRecords = arrayStepWrapper;
    }

    @Override
    public int getItemCount() {
        return this.stepRecords.size();
    }


    @Override
    public int getItemViewType(int paramInt) {
        // The entry is read but every row uses the step layout.
        if (this.dateFilters != null) {
            Integer localInteger = (Integer) this.dateFilters.get(paramInt);
        }
        return 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        // Starting at 0 means a failed calorie parse falls through to the "--" calorie text.
        int calories = 0;
        int steps;
        if ((paramViewHolder instanceof StepViewHolder)) {
            StepViewHolder localStepViewHolder = (StepViewHolder) paramViewHolder;
            TextView localTextView = localStepViewHolder.getDateView();
            // The step_date resource is formatted with the record's dateText and dayText as its
            // two arguments.
            localTextView.setText(this.activity.getString(R.string.step_date, ((StepRecord) this.stepRecords.get(paramInt)).dateText, ((StepRecord) this.stepRecords.get(paramInt)).dayText));
            try {
                // A null or non-numeric stepCount throws NumberFormatException and leaves steps at
                // 0, which shows the "--" step text.
                steps = Integer.parseInt(((StepRecord) this.stepRecords.get(paramInt)).stepCount);
            } catch (NumberFormatException localNumberFormatException1) {
                localNumberFormatException1.printStackTrace();
                steps = 0;
            }

            try {
                // On a parse failure, calories keeps its initial 0.
                calories = Integer.parseInt(((StepRecord) this.stepRecords.get(paramInt)).stepCalorie);
            } catch (NumberFormatException localNumberFormatException2) {
                localNumberFormatException2.printStackTrace();
            }


            // For example, steps "1200" and calories "45" give the step line and then the calorie
            // line with 45. Steps "1200" with calories "0" give a calorie line of "--". Steps
            // "abc" give just step_count with "--" and no calorie line at all.
            if (steps > 0) {
                if (calories > 0) {
                    localStepViewHolder.getStepView().setText(String.valueOf(this.activity.getString(R.string.step_count, String.valueOf(steps))) + "\n" + String.valueOf(this.activity.getString(R.string.step_calorie, String.valueOf(calories))));
                } else {
                    localStepViewHolder.getStepView().setText(String.valueOf(this.activity.getString(R.string.step_count, String.valueOf(steps))) + "\n" + String.valueOf(this.activity.getString(R.string.step_calorie, "--")));
                }


            } else {
                localStepViewHolder.getStepView().setText(this.activity.getString(R.string.step_count, "--"));

            }

            // Both branches set the colour because a recycled holder would otherwise keep the
            // colour from its previous record.
            if (((StepRecord) this.stepRecords.get(paramInt)).overDate) {
                localStepViewHolder.getDateView().setTextColor(ContextCompat.getColor(activity, R.color.step_over_date));
                localStepViewHolder.getStepView().setTextColor(ContextCompat.getColor(activity, R.color.step_over_date));
            } else {
                localStepViewHolder.getDateView().setTextColor(ContextCompat.getColor(activity, R.color.black));
                localStepViewHolder.getStepView().setTextColor(ContextCompat.getColor(activity, R.color.black));
            }


            // The row's view carries its record so that code holding only the view can get the
            // StepRecord back.
            localStepViewHolder.getItemView().setTag(this.stepRecords.get(paramInt));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gives the step layout; any other type gives the hidden layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_step, parent, false);
            return new StepViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hide, parent, false);
            return new HideViewHolder(view);

        }
    }

    /**
     * Looks up the date and step text views once, when the holder is created, and keeps the row
     * view for tagging.
     */
    public final class StepViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView stepView;
        public final View itemView;

        public StepViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.dateView = (TextView) itemView.findViewById(R.id.tv_date);
            this.stepView = (TextView) itemView.findViewById(R.id.tv_step);
        }

        public final View getItemView() {
            return itemView;
        }

        public final TextView getDateView() {
            return dateView;
        }

        public final TextView getStepView() {
            return stepView;
        }

    }

    /**
     * Holds an adapter_hide row; onBindViewHolder binds nothing into it.
     */
    public final class HideViewHolder extends RecyclerView.ViewHolder {
        public HideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
