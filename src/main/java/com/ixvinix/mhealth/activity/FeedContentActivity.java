/*
 * Shows one feed item and its comments, and lets the user like the item or add a comment;
 * CommentFragment displays the results. setInitial reads the intent extras and then either asks
 * FeedsDTO for the feed or, for article types, builds the comment list from cached global data.
 * FeedsDTO reports back through onResult. There the DTO's current mode chooses the next step: a
 * fetched feed leads to a comment query, an added comment leads to a fresh query, and loaded
 * comments post a message that refreshes the fragment. The static m_instance lets other classes
 * reach the live activity. Leaving through back returns like and comment counts.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.CommentFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.solnonia.datamodel.Util;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("HandlerLeak")
public class FeedContentActivity extends FragmentActivity implements HttpRequestInterfaceBFO  {
	private TextView 					m_tvTitle;
	private ImageButton 				m_imagebtnBack;
	private int							mIntMode							= 0;
	private String						mParentType							= "";
	
	private FeedsDTO					mFeedsDTO							= null;
	/**
	 * Shared with FeedsDTO through setLinkedListFeed and returned to CommentFragment by
	 * getfeedCommentLinkedList, so it is the one list of comments for this screen.
	 */
	private LinkedList<FeedWrapper>		feedWrapperLinkedList				= new LinkedList<FeedWrapper>();
	public FeedWrapper					mFeedWrapper						= null;
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points to this activity.
	 */
	public 	static FeedContentActivity  m_instance 				            = null;
	
	public final static int 			DEF_FEEDCONTENT_MODE_FEED		= 0;
	public final static int 			DEF_FEEDCONTENT_MODE_NOTIFY		= 1;
	
	private final int HANDLER_UPDATE_NEW_DATA = 0;
	/**
	 * Set to true when the DTO is created and set to false by the first HANDLER_UPDATE_NEW_DATA
	 * message; updateComment refreshes only while it is false.
	 */
	private boolean	m_bDTO;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		m_instance	= this;
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.feed_content);
		findView();
		listener();		
		setInitial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The check keeps a newer instance created in the meantime from being cleared by an older
		// one's destroy.
		if(m_instance == this)
			m_instance	= null;
		feedWrapperLinkedList.clear();
		
		if(mFeedsDTO != null)
			mFeedsDTO.setInterface(null);
		super.onDestroy();
	}
	
	private void findView()
	{
		m_tvTitle 		= (TextView)findViewById(R.id.textView_title);
		m_imagebtnBack 	= (ImageButton)findViewById(R.id.imageButton_back);
	}
	
	private void listener()
	{
		m_imagebtnBack.setOnClickListener(onBack);
	}
	
	private void setInitial()
	{
		m_tvTitle.setText(getString(R.string.tv_content));
		Intent intent	= getIntent();
		// getExtras is dereferenced directly, so this activity must be started with extras that
		// include feedCommentMode, feedType and guid.
		mIntMode		= intent.getExtras().getInt("feedCommentMode");
		
		if(mIntMode == DEF_FEEDCONTENT_MODE_NOTIFY)
		{
			mParentType = intent.getExtras().getString("parentType");
		}
		String feedType = intent.getExtras().getString("feedType");
		String guid		= intent.getExtras().getString("guid");
		int iPosition		= intent.getExtras().getInt("position");
		// The DTO gets this activity as its callback and the shared list before any query is made,
		// because results arrive in onResult.
		mFeedsDTO 						= new FeedsDTO();
		mFeedsDTO.setInterface(this);
		mFeedsDTO.setLinkedListFeed(feedWrapperLinkedList);
		m_bDTO = true;
		
		mFeedWrapper = new FeedWrapper();
		mFeedsDTO.setFeedWrapper(mFeedWrapper);
		
		Util.cls_openProgress(m_instance, getString(R.string.friend_search_3));
		if(mIntMode == DEF_FEEDCONTENT_MODE_NOTIFY)
		{
				// Notify items whose parent type is WORKOUT or ARTICLE_SUB, or contains
				// CALENDAR_RACECONTEST or CHALLENGE, are looked up by numeric id. Example: guid
				// "123" queries id 123. A guid that parseInt rejects falls back to a query by type
				// "WORKOUT" with the raw guid.
				if(mParentType.equals("WORKOUT") || mParentType.equals("ARTICLE_SUB") || mParentType.contains("CALENDAR_RACECONTEST") || mParentType.contains("CHALLENGE")){
					try
					{
						mFeedsDTO.feedsQueryById(Integer.parseInt(guid), true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
					}
					catch(NumberFormatException nFE)
					{
							String type = "WORKOUT";
							mFeedsDTO.feedsQueryByFeedType(type, guid, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
					}
				}
				else
					mFeedsDTO.feedsQueryByFeedType(feedType, guid, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));	
		}
		else
		{
			// FEED, FEED_LIKE and WORKOUT items use the same id-first lookup with the WORKOUT
			// fallback as the notify branch.
			if(feedType.equals("FEED") || feedType.equals("FEED_LIKE") || feedType.equals("WORKOUT"))
			{
				try
					{
						mFeedsDTO.feedsQueryById(Integer.parseInt(guid), true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
					}
					catch(NumberFormatException nFE)
					{
							String type = "WORKOUT";
							mFeedsDTO.feedsQueryByFeedType(type, guid, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
					}
				
			}
			else if(feedType.equals("ARTICLE_FEED") || feedType.equals("ARTICLE_LIKE") || feedType.equals("ARTICLE_COMMENT_FEED"))
			{
				// Article items issue no query; they use the cached wrapper at the given position.
				// Example: with 3 cached items, position 2 is used and position 3 is skipped.
				if(AppGlobalVariable.m_articleFeedWrapperComment != null && AppGlobalVariable.m_articleFeedWrapperComment.size() > 0 )
				{
					if(AppGlobalVariable.m_articleFeedWrapperComment.size() > iPosition)
					{
						mFeedWrapper	= AppGlobalVariable.m_articleFeedWrapperComment.get(iPosition);
						// The cached article's description is copied into message before the
						// wrapper is shown.
						mFeedWrapper.message	= mFeedWrapper.description;
						String strCommentData = AppGlobalVariable.m_articleFeedWrapperComment.get(iPosition).commentData;
						try
						{
							// commentData must be a JSON object whose "data" array holds the
							// comments. Each element is parsed with the article's memberId and
							// appended in order. Any exception stops the parsing and leaves the
							// items already added.
							JSONObject person = (JSONObject) new JSONTokener(strCommentData).nextValue();
							FeedWrapper feedWrapper=null;
							feedWrapperLinkedList.clear();
							if(person != null)
							{
								if (!person.isNull("data"))
								{
										JSONArray data = person.optJSONArray("data");
										if(data != null && data.length() > 0)
										{
											for (int i = 0; i < data.length(); i++)
											{
												feedWrapper = new FeedWrapper();
												JSONObject feed = data.getJSONObject(i);
												feedWrapper	= mFeedsDTO.parseFeedWrapper(feed, feedWrapper, mFeedWrapper.memberId);
												feedWrapperLinkedList.add(feedWrapper);
												
											}
										}
								}
							}
							
						}
						catch(Exception e)
						{
							
						}
					}
				}
			}
			else
				mFeedsDTO.feedsQueryByFeedType(feedType, guid, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
		}
	}
	
	public void addLike(FeedWrapper feedWrapper)
	{
		mFeedsDTO.feedsUpdatePreference(feedWrapper.feedId, feedWrapper.isLike, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
	}
	
	public Bitmap getDownLoadBitmap(String URL, String fileName, boolean bSaveImage)
	{
		// Returns null when the URL does not contain "http" anywhere; the bitmap is saved under
		// fileName only when bSaveImage is true.
		if(URL.indexOf("http") < 0)
			return null;
		Bitmap bitmap = mFeedsDTO.downLoadBitMap(URL);
		if(bSaveImage)
			mFeedsDTO.saveBitmap(bitmap, fileName);
		return bitmap;
	}
	
	public LinkedList<FeedWrapper> getfeedCommentLinkedList()
	{
		return feedWrapperLinkedList;
	}
	
	public FeedWrapper getFeedWrapper()
	{
		return mFeedWrapper;
	}
	
	public static FeedContentActivity getInstance()
	{
		return m_instance;
	}
	
	/**
	 * Opens a progress dialog and adds the comment to the current feed; the reply arrives in
	 * onResult with mode 6.
	 */
	public void sendMessage(String message, long updateForm)
	{
		Util.cls_openProgress(this, getString(R.string.send_message));
		mFeedsDTO.feedCommentsAdd(mFeedWrapper.feedId, message, true, MySportActivity.m_strSessionId, "");
	}
	
	/**
	 * Counts are returned only when a feed is loaded and CommentFragment exists; otherwise no
	 * result is set here. The input method is closed before the counts are read.
	 */
	private void returnResult()
	{
		if(mFeedWrapper != null)
		{
			if(CommentFragment.getInstance() != null)
			{
				CommentFragment.getInstance().closeInputMethodManager();
			
				Intent	intent	= new Intent();
				intent.putExtra("likeCount", CommentFragment.getInstance().getLikeCount());
				intent.putExtra("commentCount", CommentFragment.getInstance().getCommentCount());
				setResult(Activity.RESULT_OK, intent);
			}
		}
	}
	
	private View.OnClickListener 		onBack 						= new View.OnClickListener() {
		public void onClick(View arg0) {
			returnResult();
			finish();
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back key-down the result is set and the activity finishes, and the event is still
		// passed to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                
                case KeyEvent.KEYCODE_BACK:
                	returnResult();
        			finish();
                    break;
                default:
                    break;
            }
        }   
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {
		
	}

	@Override
	public void onResult(String strResult) {
		try
		{
			// The DTO parses the reply for the current user's guid, and getCurrentMode then tells
			// which request the reply answers.
			mFeedsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid); 
			
			if(mFeedsDTO.getReturnCode().equals("RET_OK"))
			{
				// Passed as the fourth argument of the comment query. It stays 0 after a feed
				// fetch, and after a new comment it becomes the last listed comment's createTime;
				// for example, when the last comment has createTime 5000, 5000 is sent.
				long million = 0;
				// comments loaded
				if(mFeedsDTO.getCurrentMode() == 5)
				{
					mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_NEW_DATA);
				}
				// comment added
				else if(mFeedsDTO.getCurrentMode() == 6)
				{
					if(CommentFragment.getInstance() != null)
						CommentFragment.getInstance().addCommentCount();
					if( feedWrapperLinkedList.size() > 0)
						million = feedWrapperLinkedList.getLast().createTime;
					
					mFeedsDTO.feedCommentsQuery(mFeedWrapper.feedId, 0, 1000, million, false, MySportActivity.m_strSessionId, "");
				}
				// feed fetched
				else if(mFeedsDTO.getCurrentMode() == 3 || mFeedsDTO.getCurrentMode() == 7 )
				{
					// The fetched feed replaces mFeedWrapper, and the member photo is downloaded
					// before comments up to 1000 are queried.
					mFeedWrapper	= mFeedsDTO.getFeedWrapper();
					if(mFeedWrapper != null)
					{
						mFeedWrapper.bitmap = getDownLoadBitmap(mFeedWrapper.createMemberPhoto, "", false);
						mFeedsDTO.feedCommentsQuery(mFeedWrapper.feedId, 0, 1000, million, false, MySportActivity.m_strSessionId, "");
					}
				}
			}
		}
		catch(JSONException e)
		{
			
		}
	}
	
	/**
	 * The comment refresh goes through this Handler, so updateComment runs on the thread that
	 * created the activity rather than in the DTO callback.
	 */
	private Handler mMessageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	if(msg.what == HANDLER_UPDATE_NEW_DATA)
        	{
        		m_bDTO = false;
        		updateComment();
        	}
        }
    };
	
    /**
     * Synchronized on the activity, it asks CommentFragment to redraw its list, and only after
     * loaded comments have cleared m_bDTO.
     */
    synchronized public void updateComment()
    {
    	if(!m_bDTO)
    		if(CommentFragment.getInstance() != null)
    			CommentFragment.getInstance().updateListView();
    }
}
