/*
 * Shows one challenge feed post: its creator, sport, target and like count, a list of comments,
 * and a Message_view for writing new ones. The host must call cls_intoClass before the view is
 * created, because cls_findView registers this fragment as the CLS_FeedCommmentAPI callback and
 * reads the post struct. Comment traffic loops through itf_FeedComment: the input box sends type
 * 2, the API answers 1 after a send or 0 once messages are loaded, and type 0 refills the inner
 * adapter. The like button toggles a tag between "n" and "y", updates the shared post struct,
 * reports the change to the server and stores the struct in the local database.
 */
package com.solnonia.challenge.view.inside;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_FeedCommment;
import com.ixvinix.connect.server.api.CLS_FeedCommmentAPI;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;
import com.solnonia.challenge.Challenge_InsideMessage_Struct;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.sql.Challenge_Sql;
import com.solnonia.challenge.sql.SqlTable_Challenge;
import com.solnonia.datamodel.ITF_ListViewDonwLoadImage;
import com.solnonia.datamodel.ListView_DonwloadImage;

import java.util.ArrayList;

public class Challenge_InsideMessage  extends ListFragment implements AbsListView.OnScrollListener,ITF_FeedCommment{
	/**
	 * Set in onAttach from getActivity and used for the adapter's inflater, toasts, intents and
	 * the database helper, so it must be set before onCreateView runs.
	 */
	private  Context				m_Context;
	private  Challenge_Out_Struct	m_COut_Struct;
	private  ListView				m_ListView;
	private  Challenge 				m_Challenge_Adapter;

	/**
	 * Hidden as soon as the view is built and never shown again by this class.
	 */
	private  LinearLayout   	    m_LinearLayout_context; 

	private  LazyLoadingImageView   m_ImageView_createUserIcon;
	private  TextView				m_TextView_createUserName;
	private  LazyLoadingImageView   m_LView_challengeIcon;
	private  TextView				m_TView_challengeName;
	private  TextView				m_TView_challengeSport;
	private  TextView				m_TView_challengeType;
	private  TextView				m_TView_challengeMessage;
	private  Message_view        	m_MView;	
	private  ImageButton			m_ImageButton_like;

	private  CLS_FeedCommmentAPI	m_CFeedCommmentAPI;

	private  EmotionIconBFO			m_EmotionIconBFO = null;

	/**
	 * Count of comments last loaded, shown with the like count in the summary text; it stays 0
	 * until the first type 0 callback.
	 */
	private  int                 	m_int_message = 0;
	
	private  View cls_inflateAndSetupView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int P_int_layoutID)	{
		View layout = inflater.inflate(P_int_layoutID, container, false);
		cls_findView(layout);
		return layout;
	}

	/**
	 * Must run before onCreateView, since cls_findView dereferences both arguments. The fragment
	 * keeps the struct reference, so the like handler changes the caller's object in place.
	 */
	public void cls_intoClass (Challenge_Out_Struct p_COut_Struct , CLS_FeedCommmentAPI p_CFeedCommmentAPI) {
		m_COut_Struct      = p_COut_Struct;
		m_CFeedCommmentAPI = p_CFeedCommmentAPI;
	}
	private void cls_findView(View p_View ) {

		m_EmotionIconBFO    = new EmotionIconBFO(); 
		// From here on the API answers through itf_FeedComment.
		m_CFeedCommmentAPI.cls_setInterface(this);

		m_LinearLayout_context = (LinearLayout)p_View.findViewById(R.id.LinearLayout03);
		m_LinearLayout_context.setVisibility(View.GONE);

		m_ImageView_createUserIcon = (LazyLoadingImageView)p_View.findViewById(R.id.LazyLoadingImageView01);
		m_TextView_createUserName  = (TextView)p_View.findViewById(R.id.TextView01);
		m_LView_challengeIcon      = (LazyLoadingImageView)p_View.findViewById(R.id.LazyLoadingImageView02);
		m_TView_challengeName   = (TextView)p_View.findViewById(R.id.TextView02);
		m_TView_challengeSport  = (TextView)p_View.findViewById(R.id.TextView03);
		m_TView_challengeType   = (TextView)p_View.findViewById(R.id.TextView04);
		m_TView_challengeMessage= (TextView)p_View.findViewById(R.id.TextView05);
		m_ImageButton_like      = (ImageButton)p_View.findViewById(R.id.ImageButton01);
		// The starting state is "not liked": tag "n" with the plain icon. The check below
		// overrides it if the post says the user already likes it.
		m_ImageButton_like.setImageResource(R.drawable.like);
		m_ImageButton_like.setOnClickListener(click);
		m_ImageButton_like.setTag("n");
		m_MView = (Message_view)p_View.findViewById(R.id.messageview1);
		m_MView.cls_setInterface(this);

		m_ListView = (ListView)p_View.findViewById(android.R.id.list); 
		m_ListView.setOnScrollListener(this);		 	

		m_Challenge_Adapter = new Challenge(m_Context);
		m_ListView.setAdapter(m_Challenge_Adapter);
		
		// Compared ignoring case because the click handler writes "Y" or "N" while this check uses
		// "y"; null counts as not liked.
		if ( m_COut_Struct.m_string_userLink != null && m_COut_Struct.m_string_userLink.equalsIgnoreCase("y") ) {
			m_ImageButton_like.setTag("y");
			m_ImageButton_like.setImageResource(R.drawable.ic_like);
			
			// The summary is formatted from two ints, the like count and m_int_message, which is
			// still 0 at this point.
			m_TView_challengeMessage.setText(String.format(getString(R.string.tv_like_comment_format), m_COut_Struct.m_int_feedLike,m_int_message));
		}
		
	}
	public void cls_getMessage() {
		// A negative last visible position means the list shows no rows yet, so loading only
		// starts for an empty list, and calls made after rows appear do nothing.
		int index = m_ListView.getLastVisiblePosition();
		if (index<0) {
			// If the server has not answered yet, the whole comment list is requested (offset 0,
			// -1); otherwise the API's cached list is reused by replaying the type 0 callback
			// directly.
			if ( ! m_CFeedCommmentAPI.cls_getServerReturn()) {
				m_CFeedCommmentAPI.cls_getMessage(m_COut_Struct.m_String_FeedID, 0, -1);
			}
			else {
				itf_FeedComment(0, null);
			}
		}
	}
	
	@Override
	public void itf_FeedComment(int p_int_type, String p_String) {

		// 2: send a message, 0: messages loaded, 1: message sent
		if ( p_int_type == 2 ) {

			m_CFeedCommmentAPI.cls_sendMessage(m_COut_Struct.m_String_FeedID,p_String);
			
		}
		else if ( p_int_type == 0 ) {

			// Type 0: the API's list is copied into the adapter's own list, so later changes to
			// the API's list show only after the next callback.
			m_int_message = m_CFeedCommmentAPI.cls_getMessage().size();
			
			m_Challenge_Adapter.cls_setData(m_CFeedCommmentAPI.cls_getMessage());

			// View.post runs the text update and notifyDataSetChanged on the UI thread, so this
			// callback also works if the API calls it from a worker thread.
			m_TextView_createUserName.post(new Runnable() {
				public void run() {
					m_TView_challengeMessage.setText(String.format(getString(R.string.tv_like_comment_format), m_COut_Struct.m_int_feedLike,m_int_message));
					m_Challenge_Adapter.notifyDataSetChanged();
				}
			});
			
		}
		else if ( p_int_type == 1 ) {

			// Type 1: after a send, the full list is fetched again, which leads back to a type 0
			// callback and a refreshed count.
			m_CFeedCommmentAPI.cls_getMessage(m_COut_Struct.m_String_FeedID, 0, -1);
			
		}	

	}	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The adapter is null until the view is built. On each scroll it asks for icons for the
		// rows now on screen.
		if (m_Challenge_Adapter!=null)
			m_Challenge_Adapter.cls_downlaodImage(view.getFirstVisiblePosition(),view.getLastVisiblePosition());
	}  

	/**
	 * Adapter for the comment rows. It is also the callback target of ListView_DonwloadImage,
	 * which reports each finished icon by row index.
	 */
	class Challenge extends BaseAdapter implements ITF_ListViewDonwLoadImage {

		/**
		 * Holder of the row last created or recycled in getView; cls_downlaodImage reads the icon
		 * view's id from it.
		 */
		private   ViewHolder						mm_holder;
		private   ArrayList<Challenge_InsideMessage_Struct> mm_ArrayList = new ArrayList<Challenge_InsideMessage_Struct>();
		private   LayoutInflater					mm_Inflater;
		private   ListView_DonwloadImage			m_DonwloadImage;

		public  Challenge( Context context ) {
			m_DonwloadImage      = new ListView_DonwloadImage();
			m_DonwloadImage.cls_setInterface(this);
			mm_Inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Replaces the contents rather than keeping the caller's list. It does not notify the
		 * list; the caller does that on the UI thread.
		 */
		public void cls_setData ( ArrayList<Challenge_InsideMessage_Struct> i_ArrayList ) {
			mm_ArrayList.clear();
			mm_ArrayList.addAll(i_ArrayList);
		}
		public  void cls_downlaodImage( int p_int_first , int p_int_last ) {

			// Negative bounds occur when the list has no visible rows, and then no download
			// starts.
			if ( p_int_last < 0 || p_int_first < 0 ) return;

			int i_int_size  = mm_ArrayList.size();
			if ( i_int_size < 0 ) return;

			Challenge_InsideMessage_Struct i_CSort_Struct;


			// The loop also stops at the end of the list: for example, first 2 and last 6 with 5
			// rows requests rows 2 to 4.
			for( int i = p_int_first ; i <= p_int_last && i < i_int_size ; i++ ) {
				i_CSort_Struct = mm_ArrayList.get(i);
				// Skips rows that already have an icon, and rows whose download has already come
				// back, even if it came back empty.
				if (i_CSort_Struct.m_Bitmap == null && i_CSort_Struct.m_Drawable==null && ! i_CSort_Struct.m_boolean_getPicture ) {
					m_DonwloadImage.cls_setImageView(i,i_CSort_Struct.m_String_userIcon,m_ListView,
							m_Context,mm_holder.m_ImageView_userIcon.getId() );
				}
			}			
		}


		@SuppressLint("InflateParams") 
		private  View cls_findView ( View p_View ) {
			// Builds a fresh row with no parent each time; the p_View argument is not used.
			View view = mm_Inflater.inflate(R.layout.view_list_challenge_message, null);
			mm_holder = new ViewHolder();

			mm_holder.m_ImageView_userIcon= (ImageView)view.findViewById(R.id.ImageView01);
			mm_holder.m_TextView_name = (TextView)view.findViewById(R.id.TextView01);
			mm_holder.m_TextView_message = (TextView)view.findViewById(R.id.TextView02);
			mm_holder.m_TextView_date = (TextView)view.findViewById(R.id.TextView03);
			mm_holder.m_LinearLayout_content = (LinearLayout)view.findViewById(R.id.LinearLayout01);
			// Tapping the row body opens the commenter's profile, using the position string set as
			// the tag in getView.
			mm_holder.m_LinearLayout_content.setOnClickListener(click_content);
			
			view.setTag(mm_holder);
			return view;
		}

		private  View.OnClickListener click_content = new View.OnClickListener(){
			public void onClick(View v) {
				// The tag is set in getView, so a row that was never bound does nothing when
				// tapped.
				if ( v.getTag() != null) {
					if ( ! BaseDTO.isInternetConnected(m_Context, false)) {
						Toast.makeText(m_Context, getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();		
					}
					else {

						// The tag is the position as a string; for example, "3" becomes index 3
						// into mm_ArrayList.
						int  i_int_index = Integer.parseInt( "" + v.getTag());
						
						Challenge_InsideMessage_Struct i_CSort = mm_ArrayList.get(i_int_index);
						
						Bundle		  		i_Bundle 	 = new Bundle(); 
						
						// The profile screen receives the commenter's guid and nickname through
						// these extras.
						i_Bundle.putString("guid", i_CSort.m_String_userGuid);
						i_Bundle.putString("nickname",i_CSort.m_String_userName);
						
						Intent 		  		intent = new Intent();
						intent.setClass(m_Context, SportsBankFragmentAcitivity.class);
						intent.putExtras(i_Bundle);
						startActivity(intent);

					}
				}
				 
			}
		};



		@Override
		public void itf_ListViewDonwLoadImage(int p_int_index,
				Drawable p_Drawable, Bitmap p_Bitmap) {
			// The index is the row position that cls_downlaodImage passed to cls_setImageView.
			Challenge_InsideMessage_Struct i_CSort = mm_ArrayList.get(p_int_index);
			// Whichever image arrives first is kept: a Drawable is stored only if no Bitmap
			// exists, and a Bitmap only if no Drawable exists.
			if ( p_Drawable != null ) {
				if ( i_CSort.m_Bitmap == null ) {
					i_CSort.m_Drawable = p_Drawable;
				}
			}
			else if ( p_Bitmap != null ) {
				if ( i_CSort.m_Drawable == null )  {
					i_CSort.m_Bitmap = p_Bitmap;
				}
			}
			// The row is marked even when both images are null, so cls_downlaodImage does not
			// request a failed download again.
			i_CSort.m_boolean_getPicture = true;
			notifyDataSetChanged();	
		}

		@Override
		public int getCount() {
			return mm_ArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated with a fresh holder; recycled rows reuse the holder stored in
			// their tag.
			if (convertView == null) {
				convertView = cls_findView( convertView );
			} else {
				mm_holder = (ViewHolder) convertView.getTag();
			}
			
			int i_int_size = mm_ArrayList.size();
			// Positions beyond the current list are returned without being bound.
			if ( i_int_size > position ) {
			
				Challenge_InsideMessage_Struct i_CSort = mm_ArrayList.get(position);

				mm_holder.m_TextView_date.setText(MySportActivity.getInstance().switchDate(i_CSort.m_String_date));
				mm_holder.m_TextView_message.setText(m_EmotionIconBFO.getSmiledText(m_Context, i_CSort.m_String_message));
				mm_holder.m_TextView_name.setText(i_CSort.m_String_userName);

				// Tags are refreshed on every bind, so a recycled row points to its new position.
				mm_holder.m_ImageView_userIcon.setTag(""+position);
				mm_holder.m_LinearLayout_content.setTag(""+position);

				// Shows a placeholder icon until a download stores a Bitmap or Drawable; if both
				// exist, the Bitmap is shown.
				if ( i_CSort.m_Bitmap == null && i_CSort.m_Drawable == null ) mm_holder.m_ImageView_userIcon.setImageResource(R.drawable.ic_user);

				if ( i_CSort.m_Bitmap != null || i_CSort.m_Drawable != null ) {
					if ( i_CSort.m_Bitmap != null ) {
						mm_holder.m_ImageView_userIcon.setImageBitmap(i_CSort.m_Bitmap);
					}
					else {
						mm_holder.m_ImageView_userIcon.setImageDrawable(i_CSort.m_Drawable);
					}
				}	

			}
			return convertView;
		}

		class ViewHolder  {
			ImageView   m_ImageView_userIcon;
			TextView	m_TextView_name;
			TextView	m_TextView_message;
			LinearLayout m_LinearLayout_content;
			TextView	m_TextView_date;
		}

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_Context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return cls_inflateAndSetupView(inflater, container, savedInstanceState, R.layout.view_challenge_inside_message_older);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The "C" tag on the name view marks the header as filled, so the header and its icons
		// load once per created view rather than on every resume.
		if ( m_COut_Struct != null && m_TextView_createUserName.getTag() == null )  {

			m_TextView_createUserName.setTag("C");

			m_ImageView_createUserIcon.loadFromUrl(m_COut_Struct.m_String_createIcon);
			m_TextView_createUserName.setText(m_COut_Struct.m_String_createName);

			m_TView_challengeName.setText(m_COut_Struct.m_String_challengeName);
			// The sport id is first mapped to an index in the shared sport-type list, then to its
			// display name.
			m_TView_challengeSport.setText(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(m_COut_Struct.m_int_sportType)));
			m_TView_challengeType.setText(m_COut_Struct.m_String_Target);
			m_LView_challengeIcon.loadFromUrl(m_COut_Struct.m_String_challengeIcon);
			
		}
	}
	
	private  View.OnClickListener click = new View.OnClickListener(){
		public void onClick(View v) {
			// Tag "n" means not liked: a click adds one like, stores "Y" and sends LIKE. Any other
			// tag reverses this and sends DISLIKE.
			if ( m_ImageButton_like.getTag() != null) {
				
				if ( m_ImageButton_like.getTag().toString().equalsIgnoreCase("n")) {
					m_COut_Struct.m_int_feedLike++;
					m_COut_Struct.m_string_userLink = "Y";
					m_ImageButton_like.setTag("y");
					m_ImageButton_like.setImageResource(R.drawable.ic_like);
					m_CFeedCommmentAPI.cls_sendLike(m_COut_Struct.m_String_FeedID,"LIKE");
				}
				else  {
					m_COut_Struct.m_int_feedLike--;
					m_COut_Struct.m_string_userLink = "N";
					m_ImageButton_like.setTag("n");
					m_ImageButton_like.setImageResource(R.drawable.like);
					m_CFeedCommmentAPI.cls_sendLike(m_COut_Struct.m_String_FeedID,"DISLIKE");
				}
				
				// The changed struct is written to the local challenge table, and the database is
				// closed right after, on the UI thread.
				Challenge_Sql m_Challenge_Sql   = new Challenge_Sql(m_Context); 	
				SqlTable_Challenge m_SqlTable_Challenge = new SqlTable_Challenge(m_Challenge_Sql);
				m_SqlTable_Challenge.cls_updataForFeed(m_COut_Struct);
				m_SqlTable_Challenge.cls_closeDb();
					
				// The like count is updated locally without waiting for the server; for example, 4
				// likes becomes 5 after a like.
				m_TView_challengeMessage.setText(String.format(getString(R.string.tv_like_comment_format), m_COut_Struct.m_int_feedLike,m_int_message));
			}
		}
	};
	
}
