/*
 * A compound view that shows a title, a bold number and a unit for one info id, with the text
 * supplied by the running SportStartActivity instance. The chosen id is saved in
 * SharedPreferences, and the name given to cls_setName is used both as the preferences file name
 * and as the key. cls_setName must therefore run before setInfoId, because setInfoId reads that
 * name. When a saved id exists, cls_setName restores it and refreshes the text at once.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.activity.SportStartActivity;

public class InfoBoxView extends RelativeLayout {

	private AutoResizeTextView m_tvNumber;
	private TextView m_tvTitle;
	private TextView m_tvUnit_1;
	private Context mContext;
	private ImageView m_imageView1;
	/**
	 * -1 means no id chosen yet; it matches the default that cls_setName reads back when nothing
	 * is saved.
	 */
	private int m_nInfoId = -1;
	private String m_String_name;
	public InfoBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// assign the view from layout

		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View originalView = layoutInflater.inflate(R.layout.info_box_older, this);
		m_tvNumber = new AutoResizeTextView(context);

		// get text view
		m_tvTitle = (TextView) originalView.findViewById(R.id.textView_title);
		m_tvNumber = (AutoResizeTextView) originalView
				.findViewById(R.id.textView_number);
		m_tvUnit_1 = (TextView) originalView.findViewById(R.id.textView_Unit_1);

		// Looked up on this view itself rather than on originalView; inflate attached the layout
		// to this view, so both searches reach the same tree.
		m_imageView1 = (ImageView) findViewById(R.id.imageView1);
		m_tvNumber.getPaint().setFakeBoldText(true);
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = windowManager.getDefaultDisplay();
		int height = mDisplay.getHeight();
		// Displays 480 px tall or shorter get smaller fixed text sizes (in sp, through
		// setTextSize(float)) for all three text views.
		if (height <= 480) {
			m_tvTitle.setTextSize(15);
			m_tvNumber.setTextSize(18);
			m_tvUnit_1.setTextSize(10);
		}
	}

	public void setLayoutColor() {
		m_imageView1.setVisibility(View.GONE);
	}

	public void update() {
		setText();
	}

	public void setText() {
		// With no activity instance, the views keep whatever text they showed before.
		if (SportStartActivity.getInstance() != null) {
			m_tvTitle.setText(SportStartActivity.getInstance().getInfoTitle(
					m_nInfoId));
			m_tvNumber.setText(SportStartActivity.getInstance()
					.getInfoData(m_nInfoId));
			m_tvNumber.setTextColor(Color.BLACK);
			String m_strUnit;
			m_strUnit = SportStartActivity.getInstance().getInfoUnit(m_nInfoId);

			m_tvUnit_1.setText(m_strUnit);
		}
	}

	public void setInfoId(int nId) {

		SharedPreferences settings = mContext.getSharedPreferences(
				m_String_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// commit writes synchronously, so the id is on disk before m_nInfoId changes.
		edit.putInt(m_String_name, nId).commit();
		m_nInfoId = nId;
	}

	public int getInfoId() {
		return m_nInfoId;
	}

	public void cls_setName(String strName) {

		m_String_name = strName;
		SharedPreferences settings = mContext.getSharedPreferences(
				m_String_name, Context.MODE_PRIVATE);
		// -1 is the "nothing saved" sentinel; any other value is passed to setInfoId, which writes
		// the same value back under the same key.
		int nIndex = settings.getInt(m_String_name, -1);
		if (nIndex != -1) {
			setInfoId(nIndex);
			update();
		}
	}
}
