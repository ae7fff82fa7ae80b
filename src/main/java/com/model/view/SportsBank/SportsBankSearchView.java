/*
 * Search header with a text field and tappable area and date labels, all reporting to one
 * PickerListener through numeric codes. Code 0 carries country and city, code 1 carries year and
 * month, code 2 carries the query text, and code 4 comes with an empty string when the search
 * field is tapped. queryBuilder holds the last query sent, shared by the text watcher, the editor
 * action listener and the field's click listener. setCallback must be called before user input,
 * because every listener calls callback without a null check. setDisplayValues stores the tags
 * that onClick needs, so label taps send nothing until it has run.
 */
package com.model.view.SportsBank;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.view.RaceSportsBankActivity;

import app.util2.AppUtils;

import picker.PickerListener;

public class SportsBankSearchView extends LinearLayout implements View.OnClickListener {

	public final 	int typeNone	= 0 ;
	public final 	int typeText	= 1 ;
	public final 	int typeArea	= 2 ;
	public final 	int typeDate	= 4 ;

	public EditText searchEdit = null;
	public TextView areaText = null;
	public TextView dateText = null;	
	public LayoutInflater inflater = null ;
	public PickerListener callback = null ;	
	
	/**
	 * Hides the soft keyboard on Enter. It returns false so the key event still reaches the
	 * field's other handling.
	 */
	public View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_ENTER) {
				AppUtils.hideKeyboard(getContext() , getWindowToken()) ;
			}
			return false ;
		}
	} ;
	
	public SportsBankSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void onAreaSelected(String country, String city) {
	}

	public void onDateSelected(final String year, final String month) {
	}

	public void setCallback(PickerListener callback) {
		this.callback = callback;
	}

	/**
	 * None of the arguments may be null, since length() is called on them. An empty city shows the
	 * country instead, and an empty month shows only the year. Otherwise the label shows the year,
	 * a slash and the month. All four raw values are kept as tags for onClick.
	 */
	public void setDisplayValues(String country, String city, String year, String month) {
		if(city.length() > 0) {
			areaText.setText(city) ;
		} else {
			areaText.setText(country) ;
		}
		areaText.setTag(R.id.tag_country, country) ;
		areaText.setTag(R.id.tag_city, city) ;
		if(month.length() > 0) {
			dateText.setText(year + "/" + month) ;
		} else {
			dateText.setText(year) ;
		}
		dateText.setTag(R.id.tag_year, year) ;
		dateText.setTag(R.id.tag_month, month);
	}

	/**
	 * Keeping a single builder, cleared and refilled, lets afterTextChanged compare new text with
	 * the last value sent.
	 */
	public StringBuilder queryBuilder = new StringBuilder() ;
	public boolean searchActive = false ;
	public final void initView() {
		inflater = LayoutInflater.from(this.getContext()) ;
		inflater.inflate(R.layout.view_sportsbank_search_title, this) ;
		// The null checks below keep initView working if the inflated layout lacks one of these
		// ids.
		try {
			searchEdit = (EditText) findViewById(R.id.et_search) ;
			areaText = (TextView) findViewById(R.id.TView_Area) ;
		} catch(ArithmeticException e) {
			e.printStackTrace() ;
		} catch(Exception e) {
			e.printStackTrace() ;
		}
		if(searchEdit != null) {
			searchEdit.setOnClickListener(searchClickListener) ;
			searchEdit.setOnEditorActionListener(editorActionListener) ;
			searchEdit.setOnKeyListener(keyListener) ;
		}
		if(areaText != null) {
			areaText.setOnClickListener(this) ;
		}
		dateText = (TextView) findViewById(R.id.TView_Date) ;
		if(dateText != null) {
			dateText.setOnClickListener(this) ;
		}
	}

	/**
	 * Sends code 4 on every tap. Once activateSearch has run, it also puts RaceSportsBankActivity
	 * into edit mode and sends the stored query again as code 2. Nothing in this class resets
	 * searchActive.
	 */
	public OnClickListener searchClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			callback.onPicked(4, "");
			if(searchActive) {
				RaceSportsBankActivity.getInstance().setEditMode(true) ; 
				callback.onPicked(2, queryBuilder.toString()) ;
			}
		}
	} ;
	
	public TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence src, int size, int size2, int size3) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}
		
		// The early return stops a duplicate code 2 when the text equals the stored query. For
		// example, it skips the text that the editor action has just sent.
		@Override
		public void afterTextChanged(Editable editable) {
			if(queryBuilder.toString().equals(editable.toString())) {
				return ;
			}
			queryBuilder.delete(0, queryBuilder.length()) ;
			queryBuilder.append(editable.toString()) ;
			callback.onPicked(2, queryBuilder.toString()) ;
		}
	} ;

	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// 3 is EditorInfo.IME_ACTION_SEARCH and 0 is IME_ACTION_UNSPECIFIED. For either one,
			// the field text replaces the stored query, is sent as code 2, and the action is
			// consumed.
			if(actionId == 3 || actionId == 0) {
				queryBuilder.delete(0, queryBuilder.length()) ;
				queryBuilder.append(searchEdit.getText().toString()) ;
				callback.onPicked(2, queryBuilder.toString()) ;
				return true ;
			}
			return false ;
		}		
	} ;
	
	public static EditText getEditText(SportsBankSearchView view) {
		return view.searchEdit ;
	}
	
	public static StringBuilder getQuery(SportsBankSearchView view) {
		return view.queryBuilder ;
	}

	public void activateSearch() {
		searchActive = true ;
	}
	
	public static boolean isSearchActive(SportsBankSearchView view) {
		return view.searchActive ;
	}
	
	public static PickerListener getSearchCallback(SportsBankSearchView view) {
		return view.callback ;
	}

	/**
	 * areaText is dereferenced first, so it must exist for any click. A label sends its code only
	 * when both of its tags are non-null, which happens after setDisplayValues.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId() ;
		if(viewId == areaText.getId()) {
			if(areaText.getTag(R.id.tag_country) != null) {
				if(areaText.getTag(R.id.tag_city) != null) {
					callback.onPicked(0, areaText.getTag(R.id.tag_country).toString(), areaText.getTag(R.id.tag_city).toString()) ;
				}
			}
		} else if(viewId == dateText.getId()) {
			if(dateText.getTag(R.id.tag_year) != null) {
				if(dateText.getTag(R.id.tag_month) != null) {
					callback.onPicked(1, dateText.getTag(R.id.tag_year).toString(), dateText.getTag(R.id.tag_month).toString()) ;
				}
			}
		}
	}
	
	public String getText2() {
		return searchEdit.getText().toString() ;
	}
	
	public int getEditId() {
		return searchEdit.getId() ;
	}
}
