/*
 * Shows one feed post above its comment list in a list fragment, and lets a logged-in user like
 * it, comment with emoticons, or open its photo album, like list or check-in place. The post and
 * the comment list are pulled from whichever host activity is alive, checking FeedContentActivity
 * before WorkoutDoneActivity, and sending and liking are handed back to that same host. Comment
 * rows are drawn straight from that list; visible rows without an avatar have their indices queued
 * in m_MessageThread, and one background worker at a time downloads the bitmaps through the host
 * and posts each result to MyHandler, which patches the row on screen. Hosts reach the live
 * fragment through the static getInstance and call updateListView when the data changes and
 * addCommentCount after a post.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.activity.AlbumActivity;
import com.ixvinix.mhealth.activity.FeedContentActivity;
import com.ixvinix.mhealth.activity.FeedsLikeperson;
import com.ixvinix.mhealth.activity.FriendsSearchActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.SportWorkoutMapActivity;
import com.ixvinix.mhealth.activity.WorkoutDoneActivity;
import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.solnonia.datamodel.Util;

import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class CommentFragment extends ListFragment implements AbsListView.OnScrollListener{
	
	/**
	 * Used both as the "AddressBook" extra and as the request code when opening the place screen;
	 * onActivityResult has no case for it, so that result falls to the default branch and is
	 * ignored.
	 */
	private final int FRIENDSPLACE = 4;
	private EmotionIconBFO mEmotionIconBFO = null;
	private ViewHolder holder = null;
    private MyHandler myHandler = null;
    private LinkedList<FeedWrapper> feedCommentLinkedList = null;
    private EfficientAdapter m_adapter;	
    /**
     * True while a download worker runs; startThread checks and sets it, and the worker clears it
     * from its own thread, so it is volatile.
     */
    private volatile boolean m_bUpLoad = false;
    /**
     * Counts only comments added through addCommentCount during this fragment's life, not the
     * feed's total.
     */
    private int m_nCommentCount = 0;
    /**
     * Arms a one-shot avatar load in onScroll; it is set at creation and again by updateListView,
     * and cleared once the first visible rows are queued.
     */
    private boolean m_bCreateListView;
    /**
     * FIFO queue of {"index" -> row position} maps shared between the UI thread and the download
     * worker; every access locks on the list itself.
     */
    public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
    
	/**
	 * The live fragment for hosts that call into it; null before onCreate and after this instance
	 * is destroyed.
	 */
	private static CommentFragment m_instance = null;
	public FeedWrapper mFeedWrapper =null;
	public FeedWrapper mFeedComment = new FeedWrapper();
	
	private final int REQ_LIKE_FRIEND = 0;
	private Tracker m_Tracker;
	
    //UI Object
	private ListView mListView;	
	private LinearLayout m_linearLayoutShow;
	private LinearLayout m_linearLayoutMap;
	private ImageButton m_imageBtnLike;
	private ImageButton m_imageBtnComment;
	private ImageButton m_imageBtnEmotionIcon;
	private ImageView m_imageViewIcon;
	private ImageView m_imageViewSportType;
	private TextView m_tvName;
	private TextView m_tvDate;
	private TextView m_tvMessage;	
	private TextView m_tvContext;
	private TextView m_tvLikeInfo;
	
	private RelativeLayout m_RlArticleInfo;
	private LazyLoadingImageView m_IvArticlePicture;
	private TextView m_TvArticleTitle;
	private TextView m_TvArticleMessage;
	
	private TextView m_tvLocation;
	private ImageView m_tvPrivacy;
	private Button m_btnAnnounce;
	private EditText MessageEdit;
	private TextView m_tvShow;
	
	private HorizontalScrollView mHorizontalScrollView = null;
	private ImageView imaegView_photo; 
	private TextView textView_photoCount; 

	/**
	 * Lets updateListView re-run setFeedData only until a post with a nonzero feedId has been
	 * shown.
	 */
	private boolean bUpdateFeed = true;
	
    /**
     * Appends the tapped emoticon's code string to the draft and moves the cursor to its end, so
     * the next tap appends after it.
     */
    AdapterView.OnItemClickListener GridItemClickListener = new AdapterView.OnItemClickListener(){
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	String msg = MessageEdit.getText().toString();
        	// Grid cells beyond the code array are ignored instead of indexing out of range.
        	if (position < mEmotionIconBFO.getEmoStringArrayLength()) {
        		msg += mEmotionIconBFO.getEmoStringArray(position);
        		MessageEdit.setText(msg);
	    		MessageEdit.setSelection(msg.length());
	    	}
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_Tracker = Utils.GAEasyTracker(getActivity());
		// Published here, before any view exists, so host calls that touch views must wait until
		// onCreateView has run.
		m_instance = this;
		
		setInitial();
		m_adapter = new EfficientAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		
		View view = inflater.inflate(R.layout.comment_older, container, false);
		//findview
		mListView = (ListView)view.findViewById(android.R.id.list);
		mListView.setDivider(getResources().getDrawable(R.drawable.listview_divider));  
		mListView.setDividerHeight(1);
		findView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		setListAdapter(m_adapter);
		mListView.setOnScrollListener(this);
		
		// The post may already have been set on the public field; only when it was not is it
		// fetched from the host activity.
		if(mFeedWrapper ==null)
		{
			getInitial();
		}
		
		
		// getInitial can still leave it null when no host instance exists, in which case the
		// header stays empty.
		if(mFeedWrapper!=null)
		{		
			setFeedData();	
		}
		
	}
	
	@Override
	public void onDestroy()
	{
		// Cleared only when it still points at this object, so a newer fragment that already
		// replaced it stays reachable.
		if (m_instance == this)
			m_instance = null;
		super.onDestroy();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_LIKE_FRIEND:
                // When the like list returns OK, the host is closed with mode
                // RESULT_FRIEND_DETAILS so the screen that started it can show the chosen friend.
                if (resultCode == getActivity().RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("mode", SportWorkoutMapActivity.RESULT_FRIEND_DETAILS);
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();
                }

                break;
            default:
                break;

        }
    }

	private void findView(View convertView) 
	{			
		
		this.m_linearLayoutShow = (LinearLayout)convertView.findViewById(R.id.layout_show);
		this.m_linearLayoutMap = (LinearLayout)convertView.findViewById(R.id.layout_map);		
		this.m_imageBtnLike = (ImageButton)convertView.findViewById(R.id.imageButton_like);
		this.m_imageBtnComment = (ImageButton)convertView.findViewById(R.id.imageButton_comment);
		this.m_imageBtnEmotionIcon  = (ImageButton)convertView.findViewById(R.id.imageButton_emotion_icon);
		this.m_imageViewIcon = (ImageView)convertView.findViewById(R.id.imageView_icon);
		this.m_imageViewSportType = (ImageView)convertView.findViewById(R.id.imageView_sport_type);
		this.m_tvName = (TextView)convertView.findViewById(R.id.textView_name);
		this.m_tvPrivacy = (ImageView)convertView.findViewById(R.id.textView_privacy);
		
		this.m_tvDate = (TextView)convertView.findViewById(R.id.textView_date);
		this.m_tvMessage = (TextView)convertView.findViewById(R.id.textView_message);
		this.m_tvContext = (TextView)convertView.findViewById(R.id.textView_context);		
		this.m_tvLikeInfo =(TextView)convertView.findViewById(R.id.textView_like_info);
		
		m_RlArticleInfo = (RelativeLayout)convertView.findViewById(R.id.RLayout_ArticleInfo);
		m_IvArticlePicture = (LazyLoadingImageView)convertView.findViewById(R.id.LLImageView_ArticlePicture);
		m_IvArticlePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		m_TvArticleTitle = (TextView)convertView.findViewById(R.id.TView_ArticleTitle);
		m_TvArticleMessage = (TextView)convertView.findViewById(R.id.TView_ArticleMessage);
	
		this.m_tvLocation = (TextView)convertView.findViewById(R.id.textview_place);		
		this.m_tvShow = (TextView)convertView.findViewById(R.id.textView_visitors);
		this.m_btnAnnounce = (Button)convertView.findViewById(R.id.button_announce);
		this.MessageEdit = (EditText)convertView.findViewById(R.id.editText_context);
		MessageEdit.setOnClickListener(onEdit);
		MessageEdit.clearFocus();
		
		mHorizontalScrollView = (HorizontalScrollView)convertView.findViewById(R.id.scrollview);
		mHorizontalScrollView.setVisibility(View.GONE);
		
		this.imaegView_photo =(ImageView)convertView.findViewById(R.id.imageView_photo_count);
		this.textView_photoCount = (TextView)convertView.findViewById(R.id.textView_photo_count);
		
		// The comment rows draw their emoticons with it, whether logged in or not.
		if(mEmotionIconBFO ==null)
			mEmotionIconBFO = new EmotionIconBFO();
		if (!MySportActivity.m_bLoginStatus) {
			this.m_imageViewIcon.setVisibility(View.INVISIBLE);
			this.m_imageBtnLike.setVisibility(View.INVISIBLE);
			this.m_imageBtnComment.setVisibility(View.INVISIBLE);
			this.m_tvLikeInfo.setVisibility(View.INVISIBLE);
			this.MessageEdit.setEnabled(false);
			this.m_btnAnnounce.setEnabled(false);
			m_linearLayoutShow.setVisibility(View.GONE);
			m_tvShow.setVisibility(View.VISIBLE);
			
		} else {		
		
			//initial emotionIcon
			GridView gridView = (GridView)convertView.findViewById(R.id.icon_grid);
		    // The grid adapter and item listener are set only for logged-in users, so the emoticon
		    // panel is empty when logged out.
		    gridView.setAdapter(mEmotionIconBFO.createImageAdapter(getActivity()));
		    
			//set onCLickListener
			m_imageBtnComment.setOnClickListener(onComment);
			m_imageBtnLike.setOnClickListener(onLike);
			gridView.setOnItemClickListener(GridItemClickListener);
	
			m_imageBtnEmotionIcon.setOnClickListener(onEmotionIcon);
			m_btnAnnounce.setOnClickListener(onAnnounce);
			m_tvLikeInfo.setOnClickListener(onFriend);
			imaegView_photo.setOnClickListener(onAlbum);
			m_tvLocation.setOnClickListener(onLocation);
		}
		
	}
	//===========================================================================
	public static CommentFragment getInstance()
	{
		// May be null, so callers have to check it.
		return m_instance;
	}
	private View.OnClickListener onEmotionIcon = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// Hides the keyboard before toggling the emoticon panel so the two do not cover the
			// screen at once.
			InputMethodManager imm = (InputMethodManager) 
			getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(MessageEdit.getWindowToken(), 0);
			}
			updateEmotionIconVisibility(true);
		}
	};
	
	private View.OnClickListener onAnnounce = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			m_Tracker.send(new HitBuilders.EventBuilder()
			    .setCategory("運動結束")
			    .setAction("留言傳送")
			    .setLabel("")
			    .setValue(0)
			    .build());
			
			String strMessage;
			strMessage = MessageEdit.getText().toString();
			// An empty draft sends nothing and leaves the panel and keyboard as they are.
			if (!strMessage.equals("")) {
				// The creation time of the newest comment, or 0 when there are none, tells the
				// host from where to fetch comments after posting.
				long updateForm = 0;
				
				if(feedCommentLinkedList!= null && feedCommentLinkedList.size()>0)
				updateForm = feedCommentLinkedList.getLast().createTime;
	
			
				// Only one host receives the message; FeedContentActivity wins when both exist.
				if(FeedContentActivity.getInstance()!=null){
					FeedContentActivity.getInstance().sendMessage(strMessage, updateForm);
				}else if(WorkoutDoneActivity.getInstance()!=null){
					WorkoutDoneActivity.getInstance().sendMessage(strMessage, updateForm);
				}
				
				
				// Clearing the draft and hiding the panel happen even when no host received the
				// message.
				MessageEdit.setText("");
				updateEmotionIconVisibility(false);	
				//hide the soft keyboard after sending
				if (WorkoutDoneActivity.getInstance() != null) {		
					// The keyboard is hidden only under WorkoutDoneActivity, and only while the
					// input still has a window token.
					InputMethodManager imm = (InputMethodManager) WorkoutDoneActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive() && MessageEdit.getWindowToken() != null)
						imm.hideSoftInputFromWindow(MessageEdit.getWindowToken(), 0);
				}
			}
		}
	};
	
	private View.OnClickListener onAlbum = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
		
			// With no photo list the tap does nothing.
			if(mFeedWrapper.getPhotoArrayList()!= null){
				Intent intent = new Intent();
				intent.setClass(getActivity(), AlbumActivity.class);
				intent.putStringArrayListExtra("album photo list", mFeedWrapper.getPhotoArrayList());
				intent.putExtra("album start time", mFeedWrapper.getStartSportTime());		
				startActivity(intent);
			}
		}
	};
	
	private View.OnClickListener onLocation = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
		
			Intent intent = new Intent();
			intent.setClass(getActivity(), FriendsSearchActivity.class);
			intent.putExtra("AddressBook", FRIENDSPLACE);
			Bundle bundle = new Bundle();
		    // The place name travels in a bundle merged into the intent next to the "AddressBook"
		    // mode value.
		    bundle.putString("location", mFeedWrapper.checkinPlace);
			intent.putExtras(bundle);
			startActivityForResult(intent, FRIENDSPLACE);
		
		}
	};

	
	private View.OnClickListener onComment = new View.OnClickListener() { 

		@Override
		public void onClick(View v) {

			getActivity();
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard when hidden and hides it when shown, so a second
			// tap closes it.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			// The scroll is delayed so it runs after the keyboard has resized the list.
			cls_listVIewScrollToBottom();
		}
	};
	
	private View.OnClickListener onLike = new View.OnClickListener() { 

		@Override
		public void onClick(View v) {
			
			// The second argument asks the network check to report lack of a connection itself;
			// with no network the like state is left untouched.
			if (Util.cls_haveNet(getActivity(), true)==true)
			{
				if(mFeedComment!=null && mFeedComment.isLike !=null)
				{
					// Flips the like flag and moves likeCount with it, e.g. "N" with 4 likes
					// becomes "Y" with 5, and a second tap returns to "N" with 4.
					if(mFeedWrapper.isLike.equals("Y"))
					{
						mFeedWrapper.isLike="N";
						mFeedWrapper.likeCount--;
					}else
					{
						mFeedWrapper.isLike="Y";
						mFeedWrapper.likeCount++;
					}
				}
				// The icon and the counts line are refreshed before the host is told, so the
				// change shows even without a host.
				updateLikeIcon();
									    
			    if(FeedContentActivity.getInstance()!=null)
					FeedContentActivity.getInstance().addLike(mFeedWrapper);
			    else if(WorkoutDoneActivity.getInstance()!=null)
			    	WorkoutDoneActivity.getInstance().addLike(mFeedWrapper);
				
			}
		}
	};
	
	private View.OnClickListener onFriend = new View.OnClickListener() { 

		@Override
		public void onClick(View arg0) {
			
			// Unlike the other handlers, this picks WorkoutDoneActivity before FeedContentActivity
			// as the context for the network check.
			Context m_Context;
			
			if(WorkoutDoneActivity.getInstance() != null)
				m_Context = WorkoutDoneActivity.getInstance();
			else
				m_Context = FeedContentActivity.getInstance();
			
			if(Util.cls_haveNet(m_Context, true) == true)
			{	
				Intent intent = new Intent();
				intent.setClass(getActivity(), FeedsLikeperson.class);
				intent.putExtra("feedId", mFeedWrapper.feedId);
				// Started for a result so that picking a friend in the like list can close this
				// screen through onActivityResult.
				startActivityForResult(intent, REQ_LIKE_FRIEND);	
			}
		}
		
	};

	private View.OnClickListener onEdit = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Tapping the input scrolls to the newest comment, giving the same delayed jump as the
			// comment button.
			cls_listVIewScrollToBottom();
		}
	};
	//===========================================================================
	
	private void setInitial()
	{
		// Arms the first avatar load that onScroll runs once rows become visible.
		m_bCreateListView = true;
	}
	
	private void getInitial(){
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
			     
		// The adapter reads feedCommentLinkedList directly, so the rows show whatever list the
		// host returns here.
		if(FeedContentActivity.getInstance()!=null){
			mFeedWrapper = FeedContentActivity.getInstance().getFeedWrapper();
			feedCommentLinkedList = FeedContentActivity.getInstance().getfeedCommentLinkedList();
		}else if(WorkoutDoneActivity.getInstance()!=null){
			mFeedWrapper = WorkoutDoneActivity.getInstance().getFeedWrapperComment();
			feedCommentLinkedList = WorkoutDoneActivity.getInstance().getfeedCommentLinkedList();
		}
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "mFeedWrapper=" + mFeedWrapper, Util.LogBlack, true);	
	        
	}
	
	private void setFeedData()
	{
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "mFeedWrapper=" + mFeedWrapper, Util.LogBlack, true);
	    
		// A post with a real id is shown once; afterwards updateListView only refreshes counts and
		// rows.
		if(mFeedWrapper.feedId != 0)
			bUpdateFeed = false;

	    //Load user icon;
	    updateUserIcon();	
	    Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "mFeedWrapper=" + mFeedWrapper, Util.LogBlack, true);
	    
	    m_tvName.setText(mFeedWrapper.createMemberNickname);
	    // Clears the layout's placeholder text when the nickname leaves it in place.
	    if(m_tvName.getText().toString().equals("TextView"))
	    	m_tvName.setText("");
	    
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		
	    if( mFeedWrapper.checkinPlace.equals("")==false)
		{
			ImageSpan mImageSpan = new ImageSpan(getActivity(), R.drawable.location);
			// The string starts " -  " so index 2 is a space that the span replaces with the
			// location icon; for "Park" the text becomes " -" + icon + " Park".
			SpannableString mSpannableString = new SpannableString(" -  "+ mFeedWrapper.checkinPlace);  
			mSpannableString.setSpan(mImageSpan, 2, 3, 0);    
			m_tvLocation.setText(mSpannableString);
		}
		else
		{
			m_tvLocation.setText("");
		}
	   
	    m_tvPrivacy.setBackgroundResource(mFeedWrapper.getPrivacyValue(getActivity(), mFeedWrapper.privacy));
	    if(MySportActivity.getInstance() !=null)
	    	m_tvDate.setText(MySportActivity.getInstance().switchDate(mFeedWrapper.createTime));
	    
	    // Workout posts and race-calendar entries show their message; all other types show their
	    // description.
	    if(mFeedWrapper.type.equals("WORKOUT"))//運動內容
	    	m_tvMessage.setText(mFeedWrapper.message);
        else if(mFeedWrapper.m_String_participantType.contains("CALENDAR_RACECONTEST")){//運動賽程
	    	m_tvMessage.setText(mFeedWrapper.message);
        }else 
        	m_tvMessage.setText(mFeedWrapper.description);
	        
        // Picks the preview card by precedence: article title first, then challenge type, then
        // race calendar; anything else hides the card.
        if(mFeedWrapper.title != null && mFeedWrapper.title.equals("") == false){ //是否為文章資訊	        	
	    	
            m_IvArticlePicture.loadFromUrl(mFeedWrapper.articlepicture);
            m_TvArticleTitle.setText(mFeedWrapper.title);
            m_TvArticleMessage.setText(mFeedWrapper.summary);
            m_RlArticleInfo.setVisibility(View.VISIBLE);
	        
        }else if(mFeedWrapper.type.contains("CHALLENGE")){	//顯示Challenge
	        
            m_IvArticlePicture.loadFromUrl(mFeedWrapper.picture);
            m_TvArticleTitle.setText(mFeedWrapper.caption);
            m_TvArticleMessage.setText(mFeedWrapper.m_string_sport+"\n"+mFeedWrapper.message);
            m_RlArticleInfo.setVisibility(View.VISIBLE);
	     
        }else if(mFeedWrapper.m_String_participantType.contains("CALENDAR_RACECONTEST")){//顯示賽程
	        	
            m_IvArticlePicture.loadFromUrl(mFeedWrapper.picture);
            m_TvArticleTitle.setText(mFeedWrapper.caption);
            m_TvArticleMessage.setText(mFeedWrapper.description);
            m_RlArticleInfo.setVisibility(View.VISIBLE);
	     
        }else{

            m_RlArticleInfo.setVisibility(View.GONE);
            
        }	
     
        // Both known hosts hide the map row; under any other host its layout visibility is left
        // unchanged.
        if(WorkoutDoneActivity.getInstance()!=null){
        	m_linearLayoutMap.setVisibility(View.GONE);
        }else if(FeedContentActivity.getInstance()!=null){
        	m_linearLayoutMap.setVisibility(View.GONE);
        }
	    	         	  	  
	     
		if(MySportActivity.getInstance()!=null){
			// Maps the post's sport type id to an index, the index to a name and the name to an
			// icon resource.
			m_imageViewSportType.setBackgroundResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex((int)mFeedWrapper.sportTypeId))));
		}
	    
	    
	    m_tvContext.setText(mFeedWrapper.getContent(getActivity(), mFeedWrapper));
	    updateLikeIcon();
	}
	
	private void updateUserIcon()
	{
	    
	    //Load user icon
	    if(mFeedWrapper.bitmap != null)
	    	m_imageViewIcon.setImageBitmap(mFeedWrapper.bitmap);
		
	}
	
	public void updateLikeIcon() {

		// Any isLike value other than "Y" shows the unliked icon.
		if(mFeedWrapper.isLike.equals("Y"))
			m_imageBtnLike.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_like));
		else
			m_imageBtnLike.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
					
	    updateLikeAddComment();

	}
	
	private void updateLikeAddComment(){
		if(mFeedWrapper != null && m_tvLikeInfo !=null)
		{
		    // Fills the counts template with like and comment counts from the post, so
		    // addCommentCount followed by this call shows the new total.
		    m_tvLikeInfo.setText(String.format(getString(R.string.tv_like_comment_format), mFeedWrapper.likeCount, mFeedWrapper.commentCount));

		    // The photo button and its count appear only when the post has at least one photo.
		    if (mFeedWrapper.getPhotoCount() == 0){
		    	imaegView_photo.setVisibility(View.GONE);
		    	textView_photoCount.setVisibility(View.GONE);
		    }else{
		    	imaegView_photo.setVisibility(View.VISIBLE);
		    	textView_photoCount.setVisibility(View.VISIBLE);
		    	textView_photoCount.setText(String.valueOf(mFeedWrapper.getPhotoCount()));
		    }
		}
	}
	
	public void updateListView() {
				
		// Lets a host refresh the screen even when the fragment started before the data was
		// available.
		if (mFeedWrapper == null)
			getInitial();
		
		if (mFeedWrapper != null && bUpdateFeed)
			setFeedData();
		
		updateLikeAddComment();
		
		if (m_adapter != null) {
			// Re-arming the flag makes onScroll queue avatars for the rows the new data brings.
			m_bCreateListView = true;			
			m_adapter.notifyDataSetChanged();
			// Delayed so the list has laid out the new rows before jumping to the last one.
			mListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.setSelection(mListView.getCount()-1);
				}
			}, 500);
		}
	}
	
	private void updateEmotionIconVisibility(boolean bAuto) {
		
		if(bAuto)
		{
			// With true the panel toggles; with false it is only ever hidden, never shown.
			if (mHorizontalScrollView.getVisibility() == View.GONE)
				mHorizontalScrollView.setVisibility(View.VISIBLE);	
			else
				mHorizontalScrollView.setVisibility(View.GONE);		
		}else
		{
			if (mHorizontalScrollView.getVisibility() == View.VISIBLE)
				mHorizontalScrollView.setVisibility(View.GONE);			
		}
		
	}
	
	 
    public void addCommentCount(){
    	if (mFeedWrapper != null){
    		// Both counters move together; e.g. a post with 3 comments plus 2 new ones gives
    		// commentCount 5 and getCommentCount 2.
    		m_nCommentCount ++;
    		mFeedWrapper.commentCount++;
    	}
    }
    
    private void cls_listVIewScrollToBottom() {
     	// Jumps to the last row after half a second so the keyboard or new rows are in place
     	// first.
     	mListView.postDelayed(new Runnable() {
 			@Override
 			public void run() {
 				mListView.setSelection(mListView.getCount()-1);
 			}
 		}, 500);
 	}
    
    public int getLikeCount(){
    	// Reads mFeedWrapper directly, so it expects the post to be loaded.
    	return mFeedWrapper.likeCount;
    }
    
    public int getCommentCount(){
    	return m_nCommentCount;
    }
    
	/**
	 * Builds comment rows from feedCommentLinkedList, reusing recycled views through their
	 * ViewHolder tag.
	 */
	private class EfficientAdapter extends BaseAdapter 
	{	
		private LayoutInflater mInflater;
        private ViewHolder holder = null;
        private Context mContext;
				
		public EfficientAdapter(Context context)
		{
			 mInflater =  LayoutInflater.from(context);
			 mContext = context;
		}
		
		@Override
		public int getCount() {
			// A missing list counts as empty, so the list shows no rows before getInitial finds
			// one.
			return (feedCommentLinkedList==null) ? 0 : feedCommentLinkedList.size() ;
		}

		@Override
		public Object getItem(int position) {
			// The item is the position itself; callers look the comment up in
			// feedCommentLinkedList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{			
			if(convertView == null) //No view to re-use,create new
	    	{
				convertView = mInflater.inflate(R.layout.feeds_list_view_item_2, null);
				holder = new ViewHolder();
				holder.iocmImage = (ImageView)convertView.findViewById(R.id.imageView_icon);
				holder.Name = (TextView)convertView.findViewById(R.id.textView_name);
				holder.Message = (TextView)convertView.findViewById(R.id.textView_message);
				holder.Date = (TextView)convertView.findViewById(R.id.textView_date);
				holder.location = (TextView)convertView.findViewById(R.id.textview_place);			
				convertView.setTag(holder);				     
	    	} else 
	    	{
				holder = (ViewHolder) convertView.getTag();
	    	}
						
			if(feedCommentLinkedList.size() >= position)
			{
				final  FeedWrapper feedWrapper = (FeedWrapper)feedCommentLinkedList.get(position);						

				holder.Name.setText(feedWrapper.createMemberNickname);	
				if(feedWrapper.checkinPlace.equals("")==false)
				{
					ImageSpan mImageSpan = new ImageSpan(getActivity(), R.drawable.location);
					// Same icon trick as the header, with one trailing space: index 2 is the space
					// replaced by the icon.
					SpannableString mSpannableString = new SpannableString(" - "+ feedWrapper.checkinPlace); 
					mSpannableString.setSpan(mImageSpan, 2, 3, 0);    
					holder.location.setText(mSpannableString);
				}else{
					holder.location.setText("");				
				}
								
			
				holder.Message.setVisibility(View.VISIBLE);
				// An empty comment text hides the message line; the visibility is reset first
				// because recycled rows may have hidden it.
				if(feedWrapper.message.length() > 0)
					holder.Message.setText(mEmotionIconBFO.getSmiledText(mContext, feedWrapper.message));
				else
					holder.Message.setVisibility(View.GONE);
				if(MySportActivity.getInstance()!=null)
					holder.Date.setText(MySportActivity.getInstance().switchDate(feedWrapper.createTime));
				
								
				// Rows whose avatar is still missing keep the recycled view's old image until
				// MyHandler or a later bind sets it.
				if(feedWrapper.bitmap != null)
					holder.iocmImage.setImageBitmap(feedWrapper.bitmap);				
				
			}
			return convertView;
		}
	}
	//==============================================================================
	
	private class ViewHolder
	{
		/**
		 * Row views cached on each convertView's tag; MyHandler reads them back to set an avatar
		 * without a rebind.
		 */
		TextView Name;
		TextView Message;
		TextView Date;
		ImageView iocmImage;
		TextView location;
	}
	//==============================================================================
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			// Converts a list position to a child index on screen, e.g. row 7 with the first
			// visible row 5 is child 2.
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			FeedWrapper feedWrapper = (FeedWrapper)msg.obj;		
			if( index - visiblePosition >= 0)
			{
				View v = mListView.getChildAt(index - visiblePosition);			
				// Rows scrolled off screen have no child view; their bitmap still sits in the list
				// for the next bind.
				if(v == null)
					return;
				
				holder = (ViewHolder)v.getTag();
				if(feedWrapper.bitmap!=null)
					holder.iocmImage.setImageBitmap(feedWrapper.bitmap);
			}
			super.handleMessage(msg);
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
	
	}
	
	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		// Runs the one-shot load once the list has comments and at least one row visible; later
		// loads come from the idle scroll state.
		if(feedCommentLinkedList!=null && m_bCreateListView)
		{
			//Only load when the list is not empty and an item is visible
			if (!(feedCommentLinkedList.size() > 0 && view.getLastVisiblePosition() >= 0)) {
				return;				
			}					
			// Cleared before queuing so repeated onScroll calls during layout do not queue the
			// same rows again.
			m_bCreateListView = false;
			isDownLoadBitmap(view);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Waiting for the idle state avoids queuing every row passed during a fling.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && feedCommentLinkedList!=null)
		{
			isDownLoadBitmap(view);
		}
	}

	private void isDownLoadBitmap(AbsListView view)
	{

		// Queues each visible row that has no avatar yet; positions past the list end are skipped.
		int first = view.getFirstVisiblePosition();
		int last = view.getLastVisiblePosition();
		int i;

		boolean bStartThread = false;

		for (i = first; i <= last; i++)
		{			
			if(feedCommentLinkedList.size() > i)
			{
				FeedWrapper feedWrapper = feedCommentLinkedList.get(i);
				if( feedWrapper.bitmap== null )
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Indices are not deduplicated: a row queued twice before its download
					// finishes triggers two download calls.
					map.put("index", i);
					synchronized (m_MessageThread)
					{
						m_MessageThread.add(map);
					}
					bStartThread = true;
				}	
			}		
		}
		
		// The worker is started only when something was queued.
		if(bStartThread)
			startThread();
	}
	
	private synchronized void startThread() 
	{
		// Synchronized on the fragment with the flag, so at most one worker runs at a time and
		// further calls just leave their entries in the queue.
		if(m_bUpLoad == false)
		{
			m_bUpLoad = true;
			// Created on the first call, which comes from the scroll callbacks on the main thread,
			// so results are delivered there; the worker's own restart call finds it already set.
			if(myHandler == null)
				myHandler = new MyHandler();
			
			Thread mThreadDB = new Thread(new Runnable(){

				@Override
				public void run() {
					FeedWrapper feedWrapper;
					int index;
					int size;
					synchronized (m_MessageThread)
					{
						// The size is a snapshot; entries added later are caught by the reset at
						// the end of the pass.
						size = m_MessageThread.size();
					}
					
					for (int i = 0; i < size; i++)
					{
						synchronized (m_MessageThread)
						{
							// The head is read but left in the queue until its download is done,
							// then removed below.
							index =(Integer)(m_MessageThread.getFirst().get("index"));
						}
						feedWrapper = getFeedLinkedList(index);
						if (feedWrapper != null)
						{
							// Downloads go through whichever host is alive, FeedContentActivity
							// first; with neither, the bitmap stays null and the row is not
							// updated.
							if(FeedContentActivity.getInstance()!= null)
								feedWrapper.bitmap = FeedContentActivity.getInstance().getDownLoadBitmap(feedWrapper.createMemberPhoto, "", false);
							else if(WorkoutDoneActivity.getInstance()!= null)
								feedWrapper.bitmap = WorkoutDoneActivity.getInstance().getDownLoadBitmap(feedWrapper.createMemberPhoto, "", false);
							
							if(feedWrapper.bitmap!=null)
								setFeedLinkedList(feedWrapper, index);
						}
						synchronized (m_MessageThread)
						{
							m_MessageThread.removeFirst();
							// If more entries arrived during the last item, the loop restarts: i
							// becomes -1 so the next pass begins at 0 with the new size.
							if( i == (size - 1) && m_MessageThread.size()>0)
							{
								i = -1;
								size = m_MessageThread.size();
							}
						}
					}
					// Cleared before the final check so the startThread call below can start a
					// fresh worker.
					m_bUpLoad = false;
					// An index queued after the last check of this loop is picked up by a new
					// worker.
					synchronized (m_MessageThread)
					{
						// Entries queued after the last size check are handed to a new worker
						// instead of waiting for the next scroll.
						if (!m_MessageThread.isEmpty())
							startThread();
					}
				}
				
			});
			mThreadDB.start();
		}
	}
	
	private FeedWrapper getFeedLinkedList(int index)
	{
		FeedWrapper feedWrapper = null;
		// Bounds check because the list can shrink while the worker is running; out-of-range
		// indices give null and are skipped.
		if(feedCommentLinkedList.size() > index)
			feedWrapper = feedCommentLinkedList.get(index);
		
		return feedWrapper;
	}
	
	private void setFeedLinkedList(FeedWrapper feedWrapper, int index)
	{
		if(feedCommentLinkedList.size() > index)
		{
			feedCommentLinkedList.set(index, feedWrapper);
			int visiblePosition = mListView.getFirstVisiblePosition();
			// Rows above the first visible position get no message; rows below the screen are sent
			// anyway and MyHandler drops them when no child view exists.
			if(index - visiblePosition >= 0)
			{
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = feedWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}
	
	public void closeInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) 
		getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard and the emoticon panel together; hosts can call it before leaving the
		// screen.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(MessageEdit.getWindowToken(), 0);
		}
		updateEmotionIconVisibility(false);
	}
}
