/*
 * Hosts a score panel whose gift and link buttons report actions to an ITF_SportsBankScoreView
 * callback as integer codes. cls_init inflates the layout into this view, finds the text views and
 * attaches the two click listeners. cls_setLinkUI switches between a linked and an unlinked look
 * by showing or hiding TextView04 and the account text. The link listener reads that visibility,
 * so the code a link click sends depends on the last cls_setLinkUI call. The listeners use the
 * callback directly, so cls_setInterface has to be called before the user can click.
 */
package com.solnonia.view.SportsBank.Score;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.AppSetting;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankScoreView;

public class SportsBankScoreView extends LinearLayout
{
	/**
	 * Receives every click code; it stays null until cls_setInterface is called.
	 */
	private ITF_SportsBankScoreView m_ITF_SportsBankScoreView = null;
	private LayoutInflater m_LayoutInflater = null;

	private TextView m_TextView_gift = null;
	private TextView m_TextView_link = null;
	private TextView m_TextView_account = null;
	private TextView m_TextView_scroe = null;
	private TextView m_TextView_endScroe = null;

	public SportsBankScoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		cls_init();
	}
	
	public void cls_setInterface(ITF_SportsBankScoreView p_ITF_SportsBankScoreView)
	{
		m_ITF_SportsBankScoreView = p_ITF_SportsBankScoreView;
	}
	
	/**
	 * The code is chosen by TextView04's visibility: GONE (unlinked look) sends 1 and VISIBLE
	 * (linked look) sends 3. INVISIBLE matches neither branch and sends nothing.
	 */
	OnClickListener link_click = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(findViewById(R.id.TextView04).getVisibility() == View.GONE)
			{
				m_ITF_SportsBankScoreView.ITF_getData(1, null, null);				
			}
			else if(findViewById(R.id.TextView04).getVisibility() == View.VISIBLE)
			{				
				m_ITF_SportsBankScoreView.ITF_getData(3, null, null);
			}
		}
	
	};
	
	/**
	 * A gift click always sends code 0 with no payload.
	 */
	OnClickListener gift_click = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			m_ITF_SportsBankScoreView.ITF_getData(0, null, null);
		}
	};
	
	/**
	 * Only the two known selector drawables change the text and visibility. Any other resource id
	 * only replaces the background and leaves the previous text in place.
	 */
	public void cls_setLinkUI(int p_int_resource, String p_string_mesg)
	{
		if(p_int_resource == R.drawable.selector_sportsbank_scroe_link_cancel)
		{
			findViewById(R.id.TextView04).setVisibility(View.VISIBLE);
			m_TextView_account.setVisibility(View.VISIBLE);
			
			m_TextView_link.setText("取消連結帳號");
			// The message is shown as the linked account only in the linked state.
			m_TextView_account.setText(p_string_mesg);
			
		}
		else if(p_int_resource == R.drawable.selector_sportsbank_scroe_link)
		{
			m_TextView_link.setText("連結SPORTS BANK帳號");
			
			findViewById(R.id.TextView04).setVisibility(View.GONE);
			m_TextView_account.setVisibility(View.GONE);
		}
		m_TextView_link.setBackgroundResource(p_int_resource);
	}
	
	/**
	 * This setter does nothing if the layout had no TextView01.
	 */
	public void cls_setScroe(String p_String_scroe)
	{
		if(m_TextView_scroe != null)
		{
			m_TextView_scroe.setText(p_String_scroe);
		}
	}
	
	public void cls_setEndScroe(String p_String_endScroe)
	{
		m_TextView_endScroe.setText(p_String_endScroe);
	}

	/**
	 * The layout is inflated with this view as its parent, so the findViewById calls below search
	 * the inflated children.
	 */
	private void cls_init()
	{
		m_LayoutInflater = LayoutInflater.from(getContext());
		m_LayoutInflater.inflate(R.layout.view_sportsbank_score, this);
		
		m_TextView_gift = (TextView) findViewById(R.id.TextView02);
		if(m_TextView_gift != null)
		{
			m_TextView_gift.setOnClickListener(gift_click);
		}
		
		m_TextView_link = (TextView) findViewById(R.id.TextView03);
		if(m_TextView_link != null)
		{
			m_TextView_link.setOnClickListener(link_click);
		}
		
		m_TextView_scroe = (TextView) findViewById(R.id.TextView01);
		m_TextView_endScroe = (TextView) findViewById(R.id.TextView05);
		m_TextView_account = (TextView) findViewById(R.id.TextView06);

		((TextView) findViewById(R.id.TextView04)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14*AppSetting.getScreenDensity()));
		m_TextView_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14*AppSetting.getScreenDensity()));
	} // private void cls_init()
	
}
