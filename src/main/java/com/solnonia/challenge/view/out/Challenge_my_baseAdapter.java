/*
 * Backs a ListView of challenges grouped under collapsible title rows, binding each
 * Challenge_Out_Struct to a recycled row layout and fetching challenge icons on demand.
 * cls_setData copies the list and registers an image slot per icon string. The owner then calls
 * cls_downlaodImage with the visible index range, and ListView_DonwloadImage reports each result
 * back through itf_ListViewDonwLoadImage, which stores it and redraws. Tapping a title flips that
 * group's expand state, while tapping a row's content hands the row to the ITF_ChallengeDataCount
 * set by cls_setInterface. The m_holder field is shared: getView points it at the row being bound,
 * and cls_downlaodImage reads the icon view id from it, so a row must be bound before downloads
 * start.
 */
package com.solnonia.challenge.view.out;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.solnonia.challenge.CLS_ChallengeDataCountOfOut;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDataCount;
import com.solnonia.datamodel.ITF_ListViewDonwLoadImage;
import com.solnonia.datamodel.ListView_DonwloadImage;
import com.solnonia.datamodel.ListView_ImageStrut;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Challenge_my_baseAdapter extends BaseAdapter implements ITF_ListViewDonwLoadImage
{
	private Context										 m_Context;
	private CLS_ChallengeDataCountOfOut					 m_CDataCount;
	private LayoutInflater								 m_Inflater;
	/**
	 * The rows shown, in order; positions stored in view tags index into this list.
	 */
	private ArrayList<Challenge_Out_Struct>						 m_ArrayList				= new ArrayList<Challenge_Out_Struct>();
	private ListView_DonwloadImage						 m_DonwloadImage;
	/**
	 * Image slots keyed by icon string, so after cls_setData rows with the same icon share one
	 * slot.
	 */
	private HashMap<String, ListView_ImageStrut>		 m_HashMap_Icon				= new HashMap<String, ListView_ImageStrut>();
	/**
	 * Holder of the row most recently inflated or bound; getView reassigns it for every row before
	 * writing through it.
	 */
	private ViewHolder									 m_holder;
	private ListView									 m_ListView;
	/**
	 * Shared across getView calls. A title row sets it from its own state, and a row without a
	 * title bar from the nearest title row above it.
	 */
	private boolean										 m_boolean_getTitleShow		= true;													   /*記住titleBar再按後titleBar的狀態，避免titleBar被點完後，整頁復原*/
	/**
	 * Reads the position that getView stored in the content layout's tag, or 0 when there is no
	 * tag, and passes that row with code 2 to m_IChallengeDataCount, which must have been set
	 * through cls_setInterface before any tap.
	 */
	private OnClickListener								 click_content				= new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int i_int_index = 0;
			if(v.getTag() != null)
			{
				i_int_index = Integer.parseInt(v.getTag() + "");
			}
			Challenge_Out_Struct i_ChallengeOutStruct = m_ArrayList.get(i_int_index);
			m_IChallengeDataCount.itf_ChallengeDataCount(2, i_ChallengeOutStruct);
		}
	};
	private ITF_ChallengeDataCount						 m_IChallengeDataCount;
	private OnClickListener								 click_title = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The tag holds the title row's position; a tap flips that row's
			// m_boolean_showViewContent, and the redraw then hides or shows the rows below it up
			// to the next title row. With no tag, or with -1, only the redraw happens.
			if(v.getTag() != null)
			{
				int i_int_index = Integer.parseInt(v.getTag()+"");
				
				if(i_int_index != -1)
				{
					
					Challenge_Out_Struct i_MyAndAll_data = m_ArrayList.get(i_int_index);
					if(i_MyAndAll_data.m_boolean_showViewContent == true)
					{
						if(i_MyAndAll_data.m_int_differentGroup == m_ArrayList.get(i_int_index).m_int_differentGroup)
						{
							m_ArrayList.get(i_int_index).m_boolean_showViewContent = !m_ArrayList.get(i_int_index).m_boolean_showViewContent;
						}
					}
					else
					{
						m_ArrayList.get(i_int_index).m_boolean_showViewContent = true;
					}
				}
			}
			
			notifyDataSetChanged();
		}
	};
	/**
	 * The context serves both for inflating rows and for downloads, and the adapter registers
	 * itself to receive each downloaded image.
	 */
	public Challenge_my_baseAdapter(Context context, CLS_ChallengeDataCountOfOut p_CDataCount)
	{
		this.m_CDataCount = p_CDataCount;
		m_DonwloadImage = new ListView_DonwloadImage();
		m_DonwloadImage.cls_setInterface(this);
		m_Inflater = LayoutInflater.from(context);
		this.m_Context = context;
	}
	
	public void cls_setInterface(ITF_ChallengeDataCount p_ITF_ChallengeDataCount)
	{
		this.m_IChallengeDataCount = p_ITF_ChallengeDataCount;
	}
	public void cls_setListView(ListView p_ListView)
	{
		this.m_ListView = p_ListView;
	}
	
	/**
	 * Hands a non-null challenge to the data counter for reset with false as its flag; null is
	 * ignored.
	 */
	public void cls_allChallengeDataChange(Challenge_Out_Struct challenge_Out_Struct)
	{
		if(challenge_Out_Struct != null)
		{
			m_CDataCount.cls_reSetData(challenge_Out_Struct, false);
		}
	}
	
	/**
	 * The icon map is not cleared, so slots from earlier lists remain, while each icon in the new
	 * list gets a fresh empty slot that drops any image it held and lets it be fetched again.
	 */
	public void cls_setData(ArrayList<Challenge_Out_Struct> p_ArrayList)
	{
		m_ArrayList.clear();
		m_ArrayList.addAll(p_ArrayList);
		int i_int_size = m_ArrayList.size();
		for(int i = 0 ; i < i_int_size ; i++)
		{
			Challenge_Out_Struct i_COut_Struct = m_ArrayList.get(i);
			ListView_ImageStrut i_LStrut = new ListView_ImageStrut();
          // Icons that are null or the text "null" in any letter case get no slot, so their rows
          // keep the placeholder and are never fetched.
          if(i_COut_Struct.m_String_challengeIcon != null && !i_COut_Struct.m_String_challengeIcon.equalsIgnoreCase("null"))
          {
              m_HashMap_Icon.put(i_COut_Struct.m_String_challengeIcon, i_LStrut);
          }
		}
	}
	
	/**
	 * Both bounds are inclusive and must be valid positions in m_ArrayList; a negative bound skips
	 * the whole request.
	 */
	public void cls_downlaodImage(int p_int_first, int p_int_last)
	{
		if(!(p_int_last < 0 || p_int_first < 0))
		{
			int i_int_size = m_ArrayList.size();
			if(i_int_size >= 0)
			{
				for(int i = p_int_first ; i <= p_int_last ; i++)
				{
					Challenge_Out_Struct i_CMyAndAll_data = m_ArrayList.get(i);
					ListView_ImageStrut i_ListView_ImageStrut = m_HashMap_Icon.get(i_CMyAndAll_data.m_String_challengeIcon);
					if( i_CMyAndAll_data.m_String_challengeIcon != null)
					{
						
						if(i_ListView_ImageStrut != null)
						{
							// A fetch is requested only while the slot has no bitmap, no drawable
							// and no earlier result.
							if(i_ListView_ImageStrut.m_Bitmap == null && i_ListView_ImageStrut.m_Drawable == null && i_ListView_ImageStrut.m_boolean_getPicture == false)
							{
							    // The row index goes with the request so the callback can find
							    // this row's slot again; the view id comes from m_holder.
							    m_DonwloadImage.cls_setImageView(i, i_CMyAndAll_data.m_String_challengeIcon, m_ListView, m_Context, m_holder.m_ImageView_challengeIcon.getId());
							}
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * Always inflates a new row, ignoring the view passed in, and makes the new holder current.
	 * Listeners are attached only here, and the positions they act on come from tags that getView
	 * refreshes on each bind.
	 */
	@SuppressLint("InflateParams")
    private View cls_findView(View p_View)
	{
		
		p_View = m_Inflater.inflate(R.layout.view_list_challenge_my, null);
		m_holder = new ViewHolder();
		m_holder.m_TextView_openAndCloase = (TextView) p_View.findViewById(R.id.TextView08);
		m_holder.m_TextView_title = (TextView) p_View.findViewById(R.id.TextView01);
		m_holder.m_TextView_name = (TextView) p_View.findViewById(R.id.TextView02);
		m_holder.m_TextView_peopleAndDate = (TextView) p_View.findViewById(R.id.TextView03);
		m_holder.m_TextView_nowTarget = (TextView) p_View.findViewById(R.id.TextView04);
		m_holder.m_TextView_progress = (TextView) p_View.findViewById(R.id.TextView10);
		m_holder.m_ImageView_challengeIcon = (ImageView) p_View.findViewById(R.id.ImageView01);
		m_holder.m_ImageView_sportIcon = (ImageView) p_View.findViewById(R.id.ImageView02);
		
		m_holder.m_LinearLayout_content = (LinearLayout) p_View.findViewById(R.id.LinearLayout01);
		m_holder.m_TextView_notStartSignUp = (TextView) p_View.findViewById(R.id.TextView07);
		m_holder.m_ImageView_lock = (ImageView) p_View.findViewById(R.id.ImageView10);
		m_holder.m_ImageView_Group = (ImageView) p_View.findViewById(R.id.label_group);
		m_holder.m_TextView_nowTarget.setVisibility(View.INVISIBLE);
		m_holder.m_TextView_title.setOnClickListener(click_title);
		m_holder.m_LinearLayout_content.setOnClickListener(click_content);
		p_View.setTag(m_holder);
		
		return p_View;
	}
	
	/**
	 * Called by ListView_DonwloadImage with the row index given to cls_setImageView. A drawable is
	 * stored only if the slot has no bitmap, and a bitmap only if it has no drawable, so the first
	 * image stored stays.
	 */
	@Override
	public void itf_ListViewDonwLoadImage(int p_int_index, Drawable p_Drawable, Bitmap p_Bitmap)
	{
		Challenge_Out_Struct i_CMyAndAll_data = m_ArrayList.get(p_int_index);
		ListView_ImageStrut i_ListView_ImageStrut = m_HashMap_Icon.get(i_CMyAndAll_data.m_String_challengeIcon);
		if(p_Drawable != null)
		{
			if(i_ListView_ImageStrut.m_Bitmap == null)
			{
				i_ListView_ImageStrut.m_Drawable = p_Drawable;
			}
		}
		else if(p_Bitmap != null)
		{
			if(i_ListView_ImageStrut.m_Drawable == null)
			{
				i_ListView_ImageStrut.m_Bitmap = p_Bitmap;
			}
		}
		// Set even when both arguments are null, so cls_downlaodImage will not request a failed
		// icon again.
		i_ListView_ImageStrut.m_boolean_getPicture = true;
		notifyDataSetChanged();
	}
	
	class ViewHolder
	{
		TextView		   m_TextView_notStartSignUp;
		LinearLayout	   m_LinearLayout_content;
		ImageView		   m_ImageView_challengeIcon;
		TextView		   m_TextView_progress;
		ImageView		   m_ImageView_sportIcon;
		TextView		   m_TextView_nowTarget;
		TextView		   m_TextView_peopleAndDate;
		TextView		   m_TextView_name;
		ImageView		   m_ImageView_lock;
		ImageView		   m_ImageView_Group;
		TextView		   m_TextView_title;
		TextView		   m_TextView_openAndCloase;
	}
	
	@Override
	public int getCount()
	{
		return m_ArrayList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return m_ArrayList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Either path leaves m_holder pointing at the holder of the view being bound, which every
		// later step writes through.
		if(convertView == null)
		{
			convertView = cls_findView(convertView);
		}
		else
		{
			m_holder = (ViewHolder) convertView.getTag();
		}
		int i_int_size = m_ArrayList.size();
		// For a position past the end of the list the view is returned without being bound.
		if(i_int_size > position)
		{
			Challenge_Out_Struct i_CQ_struct = m_ArrayList.get(position);
			ListView_ImageStrut i_ListView_ImageStrut = m_HashMap_Icon.get(i_CQ_struct.m_String_challengeIcon);
			m_holder.m_TextView_peopleAndDate.setText(position+1+"");
			if(i_CQ_struct.m_boolean_showViewTitleBar)
			{
				// Lets click_title find which row's group to toggle.
				m_holder.m_TextView_title.setTag(position);
				m_holder.m_TextView_title.setVisibility(View.VISIBLE);
				m_holder.m_TextView_openAndCloase.setVisibility(View.VISIBLE);
			}
			else
			{
				m_holder.m_TextView_title.setVisibility(View.GONE);
				m_holder.m_TextView_openAndCloase.setVisibility(View.GONE);
			}
			if(i_CQ_struct.m_boolean_showViewContent == true)
			{
				m_holder.m_TextView_openAndCloase.setText("▼");
				m_holder.m_TextView_title.setText(i_CQ_struct.m_String_titleBar+"("+i_CQ_struct.m_int_groupSize+")");
				m_holder.m_LinearLayout_content.setVisibility(View.VISIBLE);
			}
			else
			{
				// Rows with no title bar and a false m_boolean_showViewContent get nothing here;
				// their content visibility is decided below.
				if(i_CQ_struct.m_boolean_showViewTitleBar && i_CQ_struct.m_boolean_showViewContent == false)
				{
					m_holder.m_TextView_openAndCloase.setText("▲");
					m_holder.m_TextView_title.setText(i_CQ_struct.m_String_titleBar+"("+i_CQ_struct.m_int_groupSize+")");
					m_holder.m_LinearLayout_content.setVisibility(View.GONE);
				}
			}
			// Title rows set the shared flag from their own state; other rows take the state of
			// the nearest title row above them, whatever row was bound last.
			if(i_CQ_struct.m_boolean_showViewTitleBar)
			{
				if(m_holder.m_LinearLayout_content.getVisibility() == View.GONE)
				{
					m_boolean_getTitleShow = false;
				}
				else if(m_holder.m_LinearLayout_content.getVisibility() == View.VISIBLE)
				{
					m_boolean_getTitleShow = true;
				}
			}
			else
			{
				m_boolean_getTitleShow = true;
				// Example: with row 0 a collapsed title row and rows 1 and 2 without titles,
				// binding row 2 scans back to row 0, takes its false m_boolean_showViewContent and
				// hides row 2's content; rows above every title row stay visible.
				for(int i = position - 1; i >= 0; i--)
				{
					if(m_ArrayList.get(i).m_boolean_showViewTitleBar)
					{
						m_boolean_getTitleShow = m_ArrayList.get(i).m_boolean_showViewContent;
						break;
					}
				}
			}
			if(m_boolean_getTitleShow)
			{
				m_holder.m_LinearLayout_content.setVisibility(View.VISIBLE);
			}
			else
			{
				m_holder.m_LinearLayout_content.setVisibility(View.GONE);
			}
			
			// The image is reset until this row's icon has arrived, so a recycled view never keeps
			// another row's image.
			if(i_ListView_ImageStrut == null || (i_ListView_ImageStrut.m_Bitmap == null && i_ListView_ImageStrut.m_Drawable == null))
			{
				m_holder.m_ImageView_challengeIcon.setImageResource(R.drawable.icon_no_download);
			}
			if(i_ListView_ImageStrut != null)
			{
				// A bitmap takes precedence over a drawable when a slot holds both.
				if(i_ListView_ImageStrut.m_Bitmap != null || i_ListView_ImageStrut.m_Drawable != null)
				{
					if(i_ListView_ImageStrut.m_Bitmap != null)
					{
						m_holder.m_ImageView_challengeIcon.setImageBitmap(i_ListView_ImageStrut.m_Bitmap);
					}
					else
					{
						m_holder.m_ImageView_challengeIcon.setImageDrawable(i_ListView_ImageStrut.m_Drawable);
					}
				}
			}
			// When Util.cls_isStartSignUp returns false for the start time, the not-started label
			// replaces the progress text.
			if( ! Util.cls_isStartSignUp(i_CQ_struct.m_String_startTime))
			{
				m_holder.m_TextView_progress.setVisibility(View.GONE);
				m_holder.m_TextView_notStartSignUp.setVisibility(View.VISIBLE);
			}
			else
			{
				m_holder.m_TextView_progress.setVisibility(View.VISIBLE);
				m_holder.m_TextView_notStartSignUp.setVisibility(View.GONE);
			}
			// Refreshed on every bind because a recycled view still carries the tags of the row it
			// showed before.
			m_holder.m_LinearLayout_content.setTag(position);
			m_holder.m_ImageView_challengeIcon.setVisibility(View.VISIBLE);
			m_holder.m_ImageView_challengeIcon.setTag(position+"");
			// Turns the sport type id into an index, the index into a name and the name into an
			// icon resource, all through the sport type held by the running MySportActivity
			// instance, which must exist while rows are bound.
			m_holder.m_ImageView_sportIcon.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(i_CQ_struct.m_int_sportType))));
			//顯示權限
			if(i_CQ_struct.m_String_isGroup.equals("Y"))
            {
                m_holder.m_ImageView_Group.setVisibility(View.VISIBLE);
            }
            else
            {
                m_holder.m_ImageView_Group.setVisibility(View.GONE);
            }
            
            // Any non-empty m_String_challengePe shows the lock icon.
            if( ! i_CQ_struct.m_String_challengePe.equals(""))
            {
                m_holder.m_ImageView_lock.setVisibility(View.VISIBLE);
            }
            else
            {
                m_holder.m_ImageView_lock.setVisibility(View.GONE);
            }
			
			// The following line replaces the position number set earlier with the participant
			// count and the remaining time that Util.cls_remainTime derives from the finish time.
			m_holder.m_TextView_name.setText(i_CQ_struct.m_String_challengeName);
			//顯示剩下時間
			m_holder.m_TextView_peopleAndDate.setText(i_CQ_struct.m_int_joinPersonSize+"人參加"+"　|　"+Util.cls_remainTime(i_CQ_struct.m_String_finishTime, false, "", "剩餘"));
		}
		return convertView;
	}
	
}
