package racelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvinix.mhealth.R;
import com.model.view.SportsBank.SportsBankShowSearchDataView;

import java.util.ArrayList;

import app.model2.SportsBank;

/**
 * Rows of a race list, one SportsBankShowSearchDataView per race: name, city, date, the calendar
 * icon ("0" in count = not in my calendar) and the event icon. classType names the list (0 races,
 * 1 my calendar, 2 search results); a row hands it to the listener as the command of its calendar
 * icon, with the row position.
 */
public class SportsBankAdapter extends BaseAdapter {
    public Context context;
    public ListCallback listener;
    public ArrayList<SportsBank.RaceDetail> races = new ArrayList<SportsBank.RaceDetail>();
    public int classType = 0;

    public SportsBankAdapter(Context context, ListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(ArrayList<SportsBank.RaceDetail> races) {
        this.races = races;
    }

    public void setClassType(int type) {
        classType = type;
    }

    public SportsBank.RaceDetail getRace(int position) {
        return races.get(position);
    }

    /** A race taken out of my calendar leaves the calendar list. */
    public void updateRace(SportsBank.RaceDetail race) {
        races.remove(race);
    }

    @Override
    public int getCount() {
        return races.size();
    }

    @Override
    public Object getItem(int position) {
        return races.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SportsBankShowSearchDataView row = convertView instanceof SportsBankShowSearchDataView
                ? (SportsBankShowSearchDataView) convertView : new SportsBankShowSearchDataView(context, null);
        SportsBank.RaceDetail race = races.get(position);
        boolean inCalendar = !race.count.equals("0");
        row.setup(this, listener, classType);
        row.bindSchedule("" + position);
        row.setTitleText(race.raceName);
        row.setAreaText(race.city);
        row.setDateText(race.raceDatetime);
        row.setTypeVisibility(race.type);
        row.setScheduleImage(inCalendar ? R.drawable.icon_calendar_ok : R.drawable.icon_calendar_add);
        row.setLineHighlighted(inCalendar);
        row.setFeedbackVisibility(race.registered.equals("yes") ? View.VISIBLE : View.GONE);
        return row;
    }
}
