package com.solnonia.view.SportsBank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.wheel.Interface_pick_Data;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;

/**
 * The search bar of the race screens: a keyword field, the area (country and city) and the date
 * (year and month). A tap on the area or the date asks the screen for its picker, the keyboard's
 * search key asks it to search, and a tap on the field closes an open picker; the screen hears
 * these through Interface_pick_Data as 0 (area), 1 (date), 2 (search) and 4 (close picker).
 */
public class SportsBankSearchView extends LinearLayout implements View.OnClickListener {
	private static final int TYPE_AREA = 0;
	private static final int TYPE_DATE = 1;
	private static final int TYPE_EDIT = 2;
	private static final int TYPE_CLOSE_PICK = 4;

	private EditText m_EditText_search = null;
	private TextView m_TextView_area = null;
	private TextView m_TextView_date = null;
	private Interface_pick_Data m_Interface_pick = null;
	private Tracker m_Tracker = null;
	private String m_country = "", m_city = "", m_year = "", m_month = "";

	public SportsBankSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_sportsbank_search_title, this);
		m_EditText_search = (EditText) findViewById(R.id.et_search);
		m_TextView_area = (TextView) findViewById(R.id.TView_Area);
		m_TextView_date = (TextView) findViewById(R.id.TView_Date);
		m_TextView_area.setOnClickListener(this);
		m_TextView_date.setOnClickListener(this);
		m_EditText_search.setOnClickListener(this);
		m_EditText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (m_Interface_pick != null)
					m_Interface_pick.interface_pick(TYPE_EDIT, m_EditText_search.getText().toString());
				return true;
			}
		});
	}

	public void cls_setGC(Tracker p_Tracker) {
		m_Tracker = p_Tracker;
	}

	public void cls_setInterfacePick(Interface_pick_Data p_Interface_pick) {
		m_Interface_pick = p_Interface_pick;
	}

	/** Lets the keyword field take the keyboard. */
	public void cls_setTouchEdiTextView() {
		m_EditText_search.setFocusable(true);
		m_EditText_search.setFocusableInTouchMode(true);
	}

	/** Shows the chosen area (the city, else the country) and date (year/month, else year). */
	public void cls_setShowData(String p_country, String p_city, String p_year, String p_month) {
		cls_setArea(p_country, p_city);
		cls_setDate(p_year, p_month);
	}

	private void cls_setArea(String p_country, String p_city) {
		m_country = p_country == null ? "" : p_country;
		m_city = p_city == null ? "" : p_city;
		m_TextView_area.setText(m_city.length() > 0 ? m_city : m_country);
	}

	/** A new area picked: shown, and reported to Analytics. */
	public void cls_setAreaGA(String p_country, String p_city) {
		cls_setArea(p_country, p_city);
		if (m_Tracker != null)
			m_Tracker.send(new HitBuilders.EventBuilder().setCategory("賽事搜尋").setAction("地區")
					.setLabel(m_country + " " + m_city).build());
	}

	public void cls_setDate(String p_year, String p_month) {
		m_year = p_year == null ? "" : p_year;
		m_month = p_month == null ? "" : p_month;
		m_TextView_date.setText(m_month.length() > 0 ? m_year + "/" + m_month : m_year);
	}

	public String cls_getEditText() {
		return m_EditText_search.getText().toString();
	}

	public int cls_getEditTextId() {
		return m_EditText_search.getId();
	}

	@Override
	public void onClick(View v) {
		if (m_Interface_pick == null)
			return;
		if (v == m_TextView_area)
			m_Interface_pick.interface_pick(TYPE_AREA, m_country, m_city);
		else if (v == m_TextView_date)
			m_Interface_pick.interface_pick(TYPE_DATE, m_year, m_month);
		else if (v == m_EditText_search)
			m_Interface_pick.interface_pick(TYPE_CLOSE_PICK);
	}
}
