/*
 * Binds a list of race queries, given by cls_initData, to list rows. A calendar-button press is
 * reported with the class type read at click time and the row position as text. The screen can
 * then fetch that race with getDataByPosition or drop it with cls_remove.
 */
package com.solnonia.view.SportsBank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.solnonia.datamodel.SportsBankData;

import java.util.ArrayList;

/**
 * The rows of a race list: name, date, place, and a button that adds the race to the user's
 * calendar or takes it out ("1" in m_sport_list means it is in). A press is handed to the list
 * as cls_ItfaceSporBank(class type, row position).
 */
public class SportsBankList_Adapter extends BaseAdapter {
	private final LayoutInflater m_Inflater;
	private final SportsBankInterface m_SportsBankInterface;
	private ArrayList<SportsBankData.clsNewRaceQuery> m_DataList = new ArrayList<SportsBankData.clsNewRaceQuery>();
	private int m_ClassType = 0;

	public SportsBankList_Adapter(Context context, SportsBankInterface p_SportsBankInterface) {
		m_Inflater = LayoutInflater.from(context);
		m_SportsBankInterface = p_SportsBankInterface;
	}

	public void cls_initData(ArrayList<SportsBankData.clsNewRaceQuery> p_DataList) {
		// The given list is kept by reference, not copied, and null becomes an empty list. The
		// adapter never calls notifyDataSetChanged itself, so the caller must do it after this or
		// cls_remove.
		m_DataList = p_DataList == null ? new ArrayList<SportsBankData.clsNewRaceQuery>() : p_DataList;
	}

	/** Which list this is: races (0), my calendar (1) or search results (2). */
	public void cls_setClassType(int p_ClassType) {
		m_ClassType = p_ClassType;
	}

	public SportsBankData.clsNewRaceQuery getDataByPosition(int position) {
		return m_DataList.get(position);
	}

	public void cls_remove(SportsBankData.clsNewRaceQuery p_RaceQuery) {
		// List.remove(Object) drops only the first element that equals the argument.
		m_DataList.remove(p_RaceQuery);
	}

	@Override
	public int getCount() {
		return m_DataList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_DataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound in full, with fresh text and a fresh click listener, so
		// nothing from the previous race remains on the row.
		if (convertView == null)
			convertView = m_Inflater.inflate(R.layout.sportsbank_list_item, null);
		SportsBankData.clsNewRaceQuery raceQuery = m_DataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_race_name)).setText(raceQuery.m_name);
		((TextView) convertView.findViewById(R.id.tv_race_date)).setText(raceQuery.m_raceDatetime);
		((TextView) convertView.findViewById(R.id.tv_race_location)).setText(raceQuery.m_city + " " + raceQuery.m_location);
		Button button = (Button) convertView.findViewById(R.id.btn_race_calendar);
		// The constant comes first, so a null m_sport_list simply shows the add label.
		button.setText("1".equals(raceQuery.m_sport_list) ? R.string.sportsbank_in_calendar : R.string.sportsbank_add_calendar);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_SportsBankInterface != null)
					m_SportsBankInterface.cls_ItfaceSporBank(m_ClassType, String.valueOf(position));
			}
		});
		return convertView;
	}
}
