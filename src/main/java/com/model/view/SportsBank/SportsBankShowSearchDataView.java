/*
 * One row of race search results, showing area, date, title, type icon, schedule icon, feedback
 * icon and highlight lines. setup supplies the adapter, the action callback and a fromPage value,
 * and must run before any click. bindSchedule stores the row position as the schedule icon's tag.
 * Both click handlers use that tag: the schedule tap forwards it to the callback, and a tap on the
 * row area looks up the race and opens RaceFragmentActivity.
 */
package com.model.view.SportsBank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.view.RaceFragmentActivity;

import app.util2.AppUtils;

import app.model2.SportsBank;

import racelist.ListCallback;
import racelist.SportsBankAdapter;

public class SportsBankShowSearchDataView extends LinearLayout {

	public LayoutInflater inflater = null ;
	public SportsBankAdapter dataSource = null ;
	public ListCallback callback = null ;
	public TextView areaText = null, dateText = null , titleText = null ;
	public ImageView scheduleIcon = null , feedbackIcon = null ;
	public ImageView typeIcon = null ;
	public LinearLayout background = null ;
	public View greenLine = null , greyLine = null ;
	public final String	raceIdKey	= "raceid" ;
	public final String 	fromKey		= "frome" ;
	/**
	 * Used both as the command sent on a schedule tap and as the origin value passed to the detail
	 * screen.
	 */
	public int fromPage = 0;
	public RelativeLayout clickArea = null ;
	
	public SportsBankShowSearchDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setFeedbackImage(int resourceId) {
		feedbackIcon.setImageResource(resourceId) ;
	}
	
	public void setFeedbackVisibility(int visibility) {
		feedbackIcon.setVisibility(visibility) ;
	}
	
	public final void initView() {
		inflater = LayoutInflater.from(this.getContext()) ;
		inflater.inflate(R.layout.view_sportsbanck_showsearchdata, this) ;
		background = (LinearLayout) findViewById(R.id.LinearLayout1) ;
		scheduleIcon = (ImageView) findViewById(R.id.IView_Schedule) ;
		areaText = (TextView) findViewById(R.id.TView_Area) ;
		dateText = (TextView) findViewById(R.id.TView_Date) ;
		greyLine = findViewById(R.id.line_grey);
		greenLine = findViewById(R.id.line_gree);
		typeIcon = (ImageView) findViewById(R.id.TView_Type) ;
		feedbackIcon = (ImageView) findViewById(R.id.IView_FeedBack) ;
		titleText = (TextView) findViewById(R.id.TView_Title) ;
		clickArea = (RelativeLayout) findViewById(R.id.RelativeLayout1) ;
		clickArea.setOnClickListener(detailClickListener) ;
	}

	/**
	 * Sends fromPage as the command and the tag as its only parameter. When the callback is a
	 * SportsBankListView, a fromPage of 1 clears the race, and 0 or 2 toggles it.
	 */
	public OnClickListener scheduleClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			callback.onAction(fromPage, "" + view.getTag()) ;
		}
	} ;
	
	/**
	 * If bindSchedule has not run, the tag is null and "null" fails to parse. The exception is
	 * caught and printed, and no screen opens. RaceFragmentActivity receives the race id and
	 * fromPage under raceIdKey and fromKey.
	 */
	public OnClickListener detailClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				SportsBank.RaceDetail race = dataSource.getRace(Integer.parseInt("" + getScheduleIcon(SportsBankShowSearchDataView.this).getTag())) ;
				if(race != null) {
					Bundle bundle = new Bundle();
					bundle.putString(raceIdKey, race.raceId);
				    bundle.putInt(fromKey, fromPage) ;
					Intent intent = new Intent() ;
					intent.setClass(getContext(), RaceFragmentActivity.class) ;
					intent.putExtras(bundle) ;
					getContext().startActivity(intent) ;
				}
			} catch(ArithmeticException e) {
				e.printStackTrace() ;
			} catch(Exception e) {
				e.printStackTrace() ;
			}
		}
	} ;

	public static ImageView getScheduleIcon(SportsBankShowSearchDataView view) {
		return view.scheduleIcon ;
	}

	public static ListCallback getCallback(SportsBankShowSearchDataView view) {
		return view.callback ;
	}

	public static int getFromPage(SportsBankShowSearchDataView view) {
		return view.fromPage ;
	}

	public static SportsBankAdapter getDataSource(SportsBankShowSearchDataView view) {
		return view.dataSource ;
	}

	public void setup(SportsBankAdapter adapter , ListCallback listener, int from) {
		dataSource = adapter ;
		callback = listener ;
		fromPage = from;
	}
	
	/**
	 * A null or empty country shows a fixed fallback text, so the label is never left blank.
	 */
	public void setAreaText(String country) {
		if(country != null && country.length() != 0) {
			areaText.setText(country) ;
			return ;
		}
		areaText.setText("無資料") ;
	}
	
	/**
	 * Highlighted rows get a pale green background, and all others get white.
	 */
	public void setBackgroundHighlight(boolean enable) {
		if(enable) {
			background.setBackgroundColor(Color.parseColor("#f5ffea"));
		} else {
			background.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Non-empty dates are reformatted by AppUtils.formatDateSlash. A null or empty date shows a
	 * fixed placeholder string.
	 */
	public void setDateText(String eventDate) {
		if(eventDate != null) {
			if(eventDate.length() > 0) {								
				String date = AppUtils.formatDateSlash(eventDate) ;
				dateText.setText(date) ;
				return ;
			}
		}
		dateText.setText("1970/01/01 12:00") ;
	}

	public void setScheduleImage(final int drawableId) {
		scheduleIcon.setImageResource(drawableId) ;
	}

	/**
	 * The tag must be the row position as a decimal string, because the detail handler parses it
	 * as an int.
	 */
	public void bindSchedule(String tag) {
		scheduleIcon.setOnClickListener(scheduleClickListener) ;
		scheduleIcon.setTag(tag) ;
	}

	/**
	 * Exactly one of the two lines is visible at any time.
	 */
	public void setLineHighlighted(boolean highlight) {
		if(highlight) {
			greenLine.setVisibility(View.VISIBLE) ;
			greyLine.setVisibility(View.GONE) ;
		} else {
			greyLine.setVisibility(View.VISIBLE) ;
			greenLine.setVisibility(View.GONE) ;
		}
	}
	
	public void setTitleText(String title) {
		titleText.setText(title) ;
	}
	
	/**
	 * Only the type "E" shows the icon. A null type throws.
	 */
	public void setTypeVisibility(String eventType) {
		if(eventType.equals("E")) {
			typeIcon.setVisibility(View.VISIBLE) ;
		} else {
			typeIcon.setVisibility(View.GONE) ;
		}
	}
}
