/*
 * Builds a linked-account score row by inflating a layout into this LinearLayout, then lets
 * callers set the title, score and link state while it turns taps into numbered events on one
 * EventListener. updateLinkState decides whether the account label and value are visible, and the
 * toggle listener later reads that visibility to choose its event code, so the two share state
 * through the view tree rather than a field.
 */
package com.model.view.SportsBank.Score;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

import app.model2.EventListener;

import app.util2.AppSettings;

/**
 * Sports Bank 體育成績選項
 *
 */
public class SportBankScoreView extends LinearLayout{
	
	public LayoutInflater inflater;

	public TextView titleView;
	public TextView linkActionView;
	public TextView scoreView;
	public TextView accountView;
	public TextView linkButton;
	public EventListener listener;
	
	
	/**
	 * Calls initViews at once, so every view field is looked up before any setter runs.
	 */
	public SportBankScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public final void initViews(){
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_sportsbank_score, this);
		linkButton = (TextView) findViewById(R.id.TextView02);
		if(linkButton != null) linkButton.setOnClickListener(unlinkListener);
		linkActionView = (TextView) findViewById(R.id.TextView03);
		if(linkActionView != null) linkActionView.setOnClickListener(linkToggleListener);
		titleView = (TextView) findViewById(R.id.TextView01);
		scoreView = (TextView) findViewById(R.id.TextView05);
		((TextView) findViewById(R.id.TextView04)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(14 * AppSettings.getScreenDensity()));
		accountView = (TextView) findViewById(R.id.TextView06);
		accountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(14 * AppSettings.getScreenDensity()));
	}
	
	
	/**
	 * 設定體育成績顯示
	 * @param scoreText 體育成績
	 */
	public void setScoreText(String scoreText){
		scoreView.setText(scoreText);
	}
	
	
	/**
	 * 設定連動事件的監聽器
	 * @param listener 監聽器
	 */
	public void setListener(EventListener listener){
		this.listener = listener;
	}
	
	/**
	 * 校正連結狀態，設定連結按鈕圖片、文字，以及帳號文字
	 * @param resId 連結按鈕圖片
	 * @param account 帳號文字
	 */
	public void updateLinkState(int resId, String account){
			
		// Only these two resource ids change visibility and text; any other id leaves them as they
		// were and only replaces the background below.
		if(resId == R.drawable.selector_sportsbank_scroe_link_cancel) {
			findViewById(R.id.TextView04).setVisibility(View.VISIBLE);
			accountView.setVisibility(View.VISIBLE);
			linkActionView.setText("取消連結帳號");
			accountView.setText(account);
			
		} else if( resId == R.drawable.selector_sportsbank_scroe_link){
			linkActionView.setText("連結SPORTS BANK帳號");
			findViewById(R.id.TextView04).setVisibility(View.GONE);
			accountView.setVisibility(View.GONE);
		}
		linkActionView.setBackgroundResource(resId);
	}
	
	/**
	 * 設定主要文字
	 * @param titleText 主要文字
	 */
	public void setTitleText(String titleText){
		if(titleView != null){
			titleView.setText(titleText);
		}
	}
	
	/** Link更改 監聽器**/
	public OnClickListener linkToggleListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Sends code 1 while the account label is hidden and code 3 while it is shown;
			// INVISIBLE sends nothing. setListener must run first, or dispatch is called on null.
			if(findViewById(R.id.TextView04).getVisibility() == View.GONE){
				listener.dispatch(1, null, null);
			}else if(findViewById(R.id.TextView04).getVisibility() == View.VISIBLE){
				listener.dispatch(3, null, null);
			}	
		}
	};
	
	/** 按鈕點擊 監聽器  **/
	public OnClickListener unlinkListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Sends code 0 whatever the link state.
			listener.dispatch(0, null, null);
		}
	};

}
