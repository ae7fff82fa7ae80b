/*
 * Backs a ListView of challenges grouped under header rows that open and close, and loads each
 * row's icon lazily through a ListView_DonwloadImage loader that calls back into this adapter.
 * cls_setData copies the rows and adds one cache entry per icon URL to m_HashMap_Icon.
 * cls_downlaodImage then starts downloads for a range of positions, and itf_ListViewDonwLoadImage
 * stores each result in its entry and redraws the list. getView binds every row through the shared
 * field m_holder, which findView or the recycled view's tag sets first. Title, content and join
 * clicks read the row position from their view tags.
 */
package com.solnonia.challenge.view.out;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.solnonia.challenge.CLS_ChallengeDataCountOfOut;
import com.solnonia.challenge.Challenge_DailogJoin;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDataCount;
import com.solnonia.datamodel.ITF_ListViewDonwLoadImage;
import com.solnonia.datamodel.ListView_DonwloadImage;
import com.solnonia.datamodel.ListView_ImageStrut;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所有挑戰清單
 */
public class Challenge_all_baseAdapter extends BaseAdapter implements ITF_ListViewDonwLoadImage {

	/*宣告*/
	private ListView_DonwloadImage m_DonwloadImage;
	
	/*USED View Holder*/
	class ViewHolder {
		/**
		 * Widgets looked up once per inflated row and kept on the row view's tag, so a recycled
		 * row is rebound without new findViewById calls; m_holder holds the one most recently
		 * bound, and cls_downlaodImage reads the icon view id from it.
		 */
		TextView	m_TextView_openAndCloase, m_TextView_title,
				   	m_TextView_name, m_TextView_peopleAndDate, 
				   	m_TextView_Persion_traget, m_TextView_description, 
				   	m_TextView_addChallenge, m_TextView_notStartSignUp,
				   	m_TextView_progress;
		
		ImageView 	m_ImageView_challengeIcon, 
					m_ImageView_sportIcon,
					m_ImageView_lock,
					m_ImageView_Group;
		
		LinearLayout m_LinearLayout_content;
	} private ViewHolder m_holder;
	
	private LayoutInflater mInflater;
	private Context m_Context;
	
	/*控制項*/
	private CLS_ChallengeDataCountOfOut m_CDataCount;
	private ListView m_ListView;
	
	/*共用參數*/
	private ArrayList<Challenge_Out_Struct> m_ArrayList = new ArrayList<Challenge_Out_Struct>();
    private HashMap<String, ArrayList<Challenge_Out_Struct>> m_HashMap = new HashMap<String,ArrayList<Challenge_Out_Struct>>();

    /**
     * Keyed by icon URL, so rows that share a URL share one entry; cls_setData never clears this
     * map, it only replaces the entries for URLs present in the new data with empty ones.
     */
    private HashMap<String, ListView_ImageStrut>  m_HashMap_Icon = new HashMap<String, ListView_ImageStrut>();
    
	/*是否要顯示內容*/
    private boolean m_boolean_getTitleShow = true;
    
	/*進入挑戰事件*/
  	private ITF_ChallengeDataCount m_IChallengeDataCount;
	
	/**
	 * Before content clicks or downloads happen, the listener must be supplied with
	 * cls_setInterface and the ListView with cls_setListView.
	 */
	public Challenge_all_baseAdapter(Context context, CLS_ChallengeDataCountOfOut p_CDataCount) {
		this.m_CDataCount = p_CDataCount;
		m_DonwloadImage = new ListView_DonwloadImage();
		m_DonwloadImage.cls_setInterface(this);
		this.mInflater = LayoutInflater.from(context);
		m_Context = context;
	}
	/**
	 * Reached after the join dialog reports a join; the joined challenge goes to
	 * m_CDataCount.cls_reSetData with true, and a null struct is ignored.
	 */
	public void cls_allChallengeDataChange(Challenge_Out_Struct p_Out_Struct) {
		if (p_Out_Struct != null)
			this.m_CDataCount.cls_reSetData(p_Out_Struct, true);
	}
	
	public void cls_setInterface(ITF_ChallengeDataCount p_ITF_ChallengeDataCount) {
		m_IChallengeDataCount = p_ITF_ChallengeDataCount;
	}
	
	public void cls_setListView(ListView p_ListView) {
		this.m_ListView = p_ListView;
	}
	
	public void cls_setData(ArrayList<Challenge_Out_Struct> p_ArrayList) {
		// Images still loading come back by the row index of the data they were asked for, so the
		// loader that holds them reports to nobody from now on, and the new rows get their own.
		m_DonwloadImage.cls_setInterface(new ITF_ListViewDonwLoadImage() {
			@Override
			public void itf_ListViewDonwLoadImage(int p_int_positon, Drawable p_Drawable, Bitmap p_Bitmap) {
			}
		});
		m_DonwloadImage = new ListView_DonwloadImage();
		m_DonwloadImage.cls_setInterface(this);
		// Entries are copied into the adapter's own list, so later changes to the caller's list
		// object don't change the rows, but the structs are shared, so click_title's toggles also
		// show in the caller's objects.
		m_ArrayList.clear();
		m_ArrayList.addAll(p_ArrayList);
		
		int i_int_size = m_ArrayList.size();
		
		for (int i =0;i < i_int_size;i++) {
			Challenge_Out_Struct i_COut_Struct = m_ArrayList.get(i);
			
				// A fresh entry with no image and m_boolean_getPicture unset; icons that are null
				// or the text "null" get no entry and show the placeholder in getView.
				ListView_ImageStrut i_LStrut = new ListView_ImageStrut();
			
				if ((i_COut_Struct.m_String_challengeIcon != null) && 
					!i_COut_Struct.m_String_challengeIcon.equalsIgnoreCase("null")) {
					m_HashMap_Icon.put(i_COut_Struct.m_String_challengeIcon, i_LStrut);
				} 
			}
	}
	/*下載圖片*/
	public void cls_downlaodImage(int p_int_first, int p_int_last) {
		// Covers positions p_int_first through p_int_last inclusive; a negative bound skips the
		// whole call, and the range must lie inside m_ArrayList.
		if ((p_int_last>=0) && (p_int_first>=0)) {
			int i_int_size = m_ArrayList.size();
			if (i_int_size >=0) {
				for (int i=p_int_first;i<=p_int_last;i++) {
					Challenge_Out_Struct i_CMyAndAll_data = m_ArrayList.get(i);
					
					ListView_ImageStrut i_ListView_ImageStrut = m_HashMap_Icon.get(i_CMyAndAll_data.m_String_challengeIcon);
					if (i_ListView_ImageStrut != null){
						// An entry is requested only while it has no image and
						// m_boolean_getPicture is unset; the callback sets that flag even when
						// both images come back null, so a failed icon is not asked for again
						// until cls_setData replaces its entry.
						if ((i_ListView_ImageStrut.m_Bitmap == null) &&
							(i_ListView_ImageStrut.m_Drawable == null) && 
							(i_ListView_ImageStrut.m_boolean_getPicture == false)
						  ){
							// The row index i is what the loader later passes back as p_int_index;
							// m_holder is set only after getView has bound a row at least once.
							m_DonwloadImage.cls_setImageView(i, i_CMyAndAll_data.m_String_challengeIcon, m_ListView, m_Context, m_holder.m_ImageView_challengeIcon.getId());
						}
					}
				}
			}
		}
	}

	/*畫面宣告*/
	@SuppressLint("InflateParams")
	private View findView(View p_View) {
		p_View = mInflater.inflate(R.layout.view_list_challenge_all, null);
		m_holder = new ViewHolder();
		
		m_holder.m_TextView_openAndCloase = (TextView) p_View.findViewById(R.id.TextView08);
		m_holder.m_TextView_title = (TextView) p_View.findViewById(R.id.TextView01);
		
		m_holder.m_TextView_name = (TextView) p_View.findViewById(R.id.TextView02);
		m_holder.m_TextView_peopleAndDate = (TextView) p_View.findViewById(R.id.TextView03);
		m_holder.m_TextView_Persion_traget = (TextView) p_View.findViewById(R.id.TextView04);
		m_holder.m_TextView_description = (TextView) p_View.findViewById(R.id.TextView05);
		
		m_holder.m_TextView_addChallenge = (TextView) p_View.findViewById(R.id.TextView06);
		m_holder.m_TextView_notStartSignUp = (TextView) p_View.findViewById(R.id.TextView07);
		m_holder.m_TextView_progress = (TextView) p_View.findViewById(R.id.TextView10);
		
		m_holder.m_ImageView_challengeIcon = (ImageView) p_View.findViewById(R.id.ImageView01);
		m_holder.m_ImageView_sportIcon = (ImageView) p_View.findViewById(R.id.ImageView02);
		
		m_holder.m_LinearLayout_content = (LinearLayout) p_View.findViewById(R.id.LinearLayout01);
        
		m_holder.m_ImageView_lock = (ImageView) p_View.findViewById(R.id.ImageView10);
		
		m_holder.m_ImageView_Group = (ImageView) p_View.findViewById(R.id.label_group);

		// INVISIBLE rather than GONE, so the target text stays hidden but still takes up its space
		// in the row.
		m_holder.m_TextView_Persion_traget.setVisibility(View.INVISIBLE);
		
		// All rows share these three listener instances, which tell rows apart only by the
		// position tags that getView sets.
		m_holder.m_TextView_title.setOnClickListener(click_title);
		m_holder.m_TextView_addChallenge.setOnClickListener(click_add);
		m_holder.m_LinearLayout_content.setOnClickListener(click_content);
		p_View.setTag(m_holder);
		
		return p_View;
	}

	@Override
	public void itf_ListViewDonwLoadImage(int p_int_index, Drawable p_Drawable, Bitmap p_Bitmap) {
		// p_int_index is the list position that cls_downlaodImage passed to cls_setImageView. It
		// is read back against the current m_ArrayList, which cls_setData has not replaced since:
		// it gives the next data a new loader.
		Challenge_Out_Struct i_CMyAndAll_data = m_ArrayList.get(p_int_index);
		ListView_ImageStrut i_ListView_ImageStrut = m_HashMap_Icon.get(i_CMyAndAll_data.m_String_challengeIcon);
		
		// The first image to arrive for a URL is kept: a Drawable is stored only if no Bitmap is
		// there yet, a Bitmap only if no Drawable is, and when both come in the Drawable wins.
		if (p_Drawable != null) {
			if (i_ListView_ImageStrut.m_Bitmap == null)
				i_ListView_ImageStrut.m_Drawable = p_Drawable;
		} else
			if (p_Bitmap != null) {
				if (i_ListView_ImageStrut.m_Drawable == null)
					i_ListView_ImageStrut.m_Bitmap = p_Bitmap; 
			}
		
		// Set even if both images are null, which stops further requests; notifyDataSetChanged
		// makes getView rebind the visible rows with the stored image.
		i_ListView_ImageStrut.m_boolean_getPicture = true;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return m_ArrayList.size();
	}



	@Override
	public Object getItem(int position) {
		return m_ArrayList.get(position);
	}




	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View p_View = convertView;

		// A new row gets its holder from findView, a recycled row from its tag; the binding below
		// writes only through m_holder, so it must point at this row's holder first.
		if (p_View == null) // reuse views
		{
			// inflate the layout
       
			p_View = this.findView(p_View);
		} else
			m_holder = (ViewHolder) p_View.getTag();


		int i_int_size = m_ArrayList.size();
		if (i_int_size > position) {
			Challenge_Out_Struct i_CMyAndAll_data = m_ArrayList.get(position);
			ListView_ImageStrut i_ListView_ImageStrut = m_HashMap_Icon.get(i_CMyAndAll_data.m_String_challengeIcon);

			//各組標題
			if (i_CMyAndAll_data.m_boolean_showViewTitleBar) {
				// Only header rows get a title tag, which click_title reads to find the group to
				// toggle.
				m_holder.m_TextView_title.setTag(position);
				m_holder.m_TextView_title.setVisibility(View.VISIBLE);
				m_holder.m_TextView_openAndCloase.setVisibility(View.VISIBLE);
			} else {
				m_holder.m_TextView_title.setVisibility(View.GONE);
				m_holder.m_TextView_openAndCloase.setVisibility(View.GONE);
			}

			//展開和收合
			if (i_CMyAndAll_data.m_boolean_showViewContent) {
				m_holder.m_TextView_openAndCloase.setText("▼");
				m_holder.m_TextView_title.setText(i_CMyAndAll_data.m_String_titleBar+"("+i_CMyAndAll_data.m_int_groupSize+")");
				m_holder.m_LinearLayout_content.setVisibility(View.VISIBLE);
			} else if (i_CMyAndAll_data.m_boolean_showViewTitleBar && 
					   !i_CMyAndAll_data.m_boolean_showViewContent) {
				m_holder.m_TextView_openAndCloase.setText("▲");
				m_holder.m_TextView_title.setText(i_CMyAndAll_data.m_String_titleBar+"("+i_CMyAndAll_data.m_int_groupSize+")");
				m_holder.m_LinearLayout_content.setVisibility(View.GONE);
			}

			// m_boolean_getTitleShow is shared across all rows. A header row
			// (m_boolean_showViewTitleBar) sets it from its own expanded state. Rows without a
			// header take it from the nearest header row above them, whatever row was bound last.
			if (i_CMyAndAll_data.m_boolean_showViewTitleBar &&  
				(m_holder.m_LinearLayout_content.getVisibility() == View.GONE)){
						m_boolean_getTitleShow = false;
			} else
				if (i_CMyAndAll_data.m_boolean_showViewTitleBar && 
						(m_holder.m_LinearLayout_content.getVisibility() == View.VISIBLE)){
					m_boolean_getTitleShow = true;
				} else if (!i_CMyAndAll_data.m_boolean_showViewTitleBar) {
					m_boolean_getTitleShow = true;
					// Example: row 0 a closed header, rows 1 and 2 members: binding row 2 scans
					// back to row 0 and takes false, hiding its content; with no header above, the
					// value stays true.
					for (int i = position - 1; i >= 0; i--) {
						if (m_ArrayList.get(i).m_boolean_showViewTitleBar) {
							m_boolean_getTitleShow = m_ArrayList.get(i).m_boolean_showViewContent;
							break;
						}
					}
				}
			
			if (m_boolean_getTitleShow)
				m_holder.m_LinearLayout_content.setVisibility(View.VISIBLE);
			else
				m_holder.m_LinearLayout_content.setVisibility(View.GONE);
			
			//是否顯示描述
			m_holder.m_TextView_description.setVisibility(View.GONE );
			m_holder.m_LinearLayout_content.setTag(position);
			m_holder.m_TextView_addChallenge.setTag(position);

			// Rows whose start time passes Util.cls_isStartSignUp show the progress label; all
			// others show the not-started label.
			if (Util.cls_isStartSignUp(i_CMyAndAll_data.m_String_startTime)) {
				m_holder.m_TextView_progress.setVisibility(View.VISIBLE);
				m_holder.m_TextView_notStartSignUp.setVisibility(View.GONE );
			} else {
				m_holder.m_TextView_progress.setVisibility(View.GONE);
				m_holder.m_TextView_notStartSignUp.setVisibility(View.VISIBLE );
			}

			// A stored Bitmap wins over a Drawable; without an entry or an image the placeholder
			// is set, which also clears an icon left over from a recycled row.
			if (i_ListView_ImageStrut != null) {
				if ((i_ListView_ImageStrut.m_Bitmap != null) || 
					(i_ListView_ImageStrut.m_Drawable != null)) {
						if (i_ListView_ImageStrut.m_Bitmap != null)
							m_holder.m_ImageView_challengeIcon.setImageBitmap(i_ListView_ImageStrut.m_Bitmap);
						else
							m_holder.m_ImageView_challengeIcon.setImageDrawable(i_ListView_ImageStrut.m_Drawable);
				} else
					m_holder.m_ImageView_challengeIcon.setImageResource(R.drawable.icon_no_download);
			} else
				m_holder.m_ImageView_challengeIcon.setImageResource(R.drawable.icon_no_download);

		    // The sport icon comes from the MySportActivity instance, going from type id to index,
		    // index to name, and name to drawable resource, so that instance must exist while rows
		    // are bound.
		    m_holder.m_ImageView_sportIcon.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(
		    		MySportActivity.getInstance().mSportType.getName((MySportActivity.getInstance().mSportType.getIdIndex(i_CMyAndAll_data.m_int_sportType)))));
		    
		  //是否為團體挑戰
			if(i_CMyAndAll_data.m_String_isGroup.equals("Y")){
				m_holder.m_ImageView_Group.setVisibility(View.VISIBLE);
			}else{
				m_holder.m_ImageView_Group.setVisibility(View.GONE);
			}
		    
			if(!i_CMyAndAll_data.m_String_challengePe.equals("")){
				m_holder.m_ImageView_lock.setVisibility(View.VISIBLE);
			}else{
				m_holder.m_ImageView_lock.setVisibility(View.GONE);
			}

		    
			// Stored as a String, unlike the Integer tags on the clickable views, which their
			// listeners read back through Integer.parseInt.
			m_holder.m_ImageView_challengeIcon.setTag(""+position);
			m_holder.m_TextView_name.setText(i_CMyAndAll_data.m_String_challengeName);
			//進入人次和剩餘日期
			Object i_Str_remainTime = Util.cls_remainTime(i_CMyAndAll_data.m_String_finishTime, false, "", "剩餘");
			m_holder.m_TextView_peopleAndDate.setText(""+i_CMyAndAll_data.m_int_joinPersonSize+"人參加"+"　|　"+i_Str_remainTime);
		}

		return p_View;
	}
	/*
	 * 觸發事件
	 */
	/*點展開事件或收合事件*/
	private View.OnClickListener click_title = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				// The tag is the Integer set in getView, turned back into an int through its
				// string form.
				int i_int_index = Integer.parseInt(""+v.getTag());
				if (i_int_index != -1){
					Challenge_Out_Struct i_MyAndAll_data = m_ArrayList.get(i_int_index);
					// An open header is closed and a closed one opened; only the header's flag
					// changes, and member rows follow it through the backward scan in getView.
					if (i_MyAndAll_data.m_boolean_showViewContent) {
						if (i_MyAndAll_data.m_int_differentGroup == 
							m_ArrayList.get(i_int_index).m_int_differentGroup) {
								m_ArrayList.get(i_int_index).m_boolean_showViewContent = !m_ArrayList.get(i_int_index).m_boolean_showViewContent;
						}	
					}else 
						m_ArrayList.get(i_int_index).m_boolean_showViewContent = true;
				}

			}
			// Called even when no tag was found, which simply rebinds the rows.
			notifyDataSetChanged();
		}
	};
	/* 點挑戰事件 */
	private View.OnClickListener click_content = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no tag the click falls back to row 0.
			int i_int_index = 0;
			if (v.getTag() != null) 
				i_int_index = Integer.parseInt(""+v.getTag());
			
			/*進入挑戰*/
			Challenge_Out_Struct i_ChallengeOutStruct = m_ArrayList.get(i_int_index);
			// Hands the row's challenge to the listener set through cls_setInterface, with action
			// code 2.
			m_IChallengeDataCount.itf_ChallengeDataCount(2, i_ChallengeOutStruct);
		}
	};

	/* 點參加事件 */
	private View.OnClickListener click_add = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i_int_index = 0;
			if (v.getTag() != null) {
				i_int_index = Integer.parseInt(""+v.getTag());
			}
		   
		   // A new dialog is built for each click and filled with that row's challenge before it
		   // is shown.
		   Challenge_DailogJoin i_CJoin = new Challenge_DailogJoin(m_Context);
		   i_CJoin.cls_setStruc(m_ArrayList.get(i_int_index));	
		   i_CJoin.show();
		   i_CJoin.setOnCancelListener(event_cancel);
		}
		
		// Only a cancel reports back: if the dialog says a join took place, its joined challenge
		// is passed to cls_allChallengeDataChange to update m_CDataCount.
		private DialogInterface.OnCancelListener event_cancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(dialog instanceof Challenge_DailogJoin) {
					Challenge_DailogJoin i_DailogJoin = (Challenge_DailogJoin)dialog;
					if(i_DailogJoin.cls_getJoin()) 
						cls_allChallengeDataChange(i_DailogJoin.cls_getJoinChallengeStruct());
				}
			}
		};
		
	};
}
