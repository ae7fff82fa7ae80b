/*
 * Shows a pull-to-refresh list of feed entries, reveals them 20 at a time, fetches their pictures
 * on a background thread and opens detail screens when an entry or one of its buttons is tapped.
 * cls_setBundl must be called before onResume, because setInitial uses the CLS_FeedDTOAPI it
 * creates; that API fills m_feedWrapperLinkedList and reports back through ITF_memberDTO, which
 * leads to jumpFristItem or updateListView on the UI thread. EfficientAdapter exposes the first
 * m_nShowTotal entries and writes the shared holder field, which MyHandler and the like and
 * comment updates also reassign. Scrolling queues entry indexes in m_MessageThread, and a worker
 * thread drains that queue, fills the entries' images and posts each finished index to MyHandler,
 * which redraws the list. Results from the screens opened here come back through onActivityResult
 * and are written into the tapped entry.
 */
package com.solnonia.view.SportsBank.Score;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_FeedDTO;
import com.ixvinix.connect.server.api.CLS_FeedDTOAPI;
import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.PullToRefreshListView;
import com.ixvinix.mhealth.PullToRefreshListView.OnRefreshListener;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.AlbumActivity;
import com.ixvinix.mhealth.activity.ArticleActivity;
import com.ixvinix.mhealth.activity.FeedContentActivity;
import com.ixvinix.mhealth.activity.FeedsActivity;
import com.ixvinix.mhealth.activity.FeedsLikeperson;
import com.ixvinix.mhealth.activity.FriendsSearchActivity;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.SportWorkoutMapActivity;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.solnonia.SportsBank.ConnectServer.SportsBankRaceListApi;
import com.solnonia.activity.SportsBank.SportsBankSummary_Activity;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDetail;
import com.solnonia.challenge.activity.ChallengeFragmentInsideAcitivity;
import com.solnonia.challenge.activity.FeedToMessageActivity;
import com.solnonia.challenge.api.Challenge_QueryDetialChallenge_api;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.SportsBankData.clsNewRaceQuery;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankRaceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Acts as its own scroll listener and as the callback for three APIs: ITF_FeedDTO receives feed
 * fetch results, ITF_ChallengeDetail receives challenge lookups and ITF_SportsBankRaceList
 * receives race lookups. MyHandler is an inner class holding a reference to this fragment, which
 * is what the suppressed lint warning is about.
 */
@SuppressLint("HandlerLeak")
public class FeedFragment extends ListFragment implements android.widget.AbsListView.OnScrollListener,ITF_FeedDTO,ITF_ChallengeDetail,ITF_SportsBankRaceList
{
	/**
	 * Set in onCreate and cleared in onDestroy; the image worker checks it after each download and
	 * leaves its loop once it is null.
	 */
	private FeedFragment					m_instance				=null;
	/**
	 * Created lazily by startThread, which runs from the scroll callbacks on the UI thread, so the
	 * Handler binds to the UI looper and handleMessage can touch views.
	 */
	private MyHandler						myHandler				=null;
	/**
	 * Row holder shared by the whole class: findView and getView set it to the row being bound,
	 * while chackClickPosition and MyHandler set it to the row found on screen. updateLikeIcon,
	 * resizeLayout and setSportType read whichever holder was set last, so each caller must set it
	 * first.
	 */
	private ViewHolder						holder					=null;
	
	private PullToRefreshListView			mListView				=null;
	/**
	 * Stays null until createListView or getListViewData first runs with entries present.
	 */
	private EfficientAdapter 				m_adapter				=null;
	private Button							m_btnUpdateData			=null;
	private CLS_FeedDTOAPI					m_FeedDTOAPI			=null;
		
	/**
	 * Number of entries the adapter exposes; it grows by NOTIFY_READ_COUNT each time the end of
	 * the list is reached.
	 */
	private int								m_nShowTotal			=0;
	/**
	 * Number of pages of 20 revealed so far, compared in onScrollStateChanged against the number
	 * of pages the list holds.
	 */
	private int                             m_nShowTotalCount       =0;
	private int								m_nFristDownloadFeedData=2;
	/**
	 * Last visible position seen at the previous idle scroll; userPullDirection compares the new
	 * position against it to tell the scroll direction.
	 */
	private int                            	m_nBitmapIndex          =0;
	/**
	 * Index of the entry tapped most recently; the click listeners set it, and the result
	 * handlers, getFeedWrapper() and chackClickPosition use it to find that entry and its row
	 * again.
	 */
	private int                            	m_nClickPosition        =0;
	/**
	 * Distance in entries from the last visible row beyond which userPullDirection passes ranges
	 * to clearBitmap.
	 */
	private final int              			BITMAP_RANGE            =25;
	
	/**
	 * When true, getView appends each entry's type to the message of WORKOUT rows.
	 */
	private boolean                      	m_bTestMode             =false;
	/** Indicate whether the thread is used to download data */
	private volatile boolean             	m_bUpLoad               =false;
	/**
	 * One-shot trigger: onScroll queues image downloads for the visible rows only while this is
	 * true and then clears it, so a list that was just built or refilled gets its images without
	 * waiting for scrolling to stop.
	 */
	private boolean                      	m_bCreateListView       =false;
	/**
	 * Set by the background step of GetDataTask only when a connection is present; onPostExecute
	 * uses it to choose between refreshing the list and showing the no-network message, then
	 * resets it.
	 */
	private boolean							m_bGetDataTask			=false;
	/**
	 * Becomes true when the user toggles a like or a returned result changes like or comment
	 * counts; nothing in this class sets it back to false.
	 */
	private boolean							m_bUpdateFeed			=false;
	
	/**
	 * Entries shown by the list; the reference comes from cls_getFeedWrapperLinkedList in
	 * setInitial. The worker thread and the code that swaps its contents synchronize on this list.
	 */
	private LinkedList<FeedWrapper>     	m_feedWrapperLinkedList =null;
	/**
	 * FIFO queue of download requests, each a map whose "index" key holds an entry index;
	 * DownLoadBitmap appends, and the worker reads the head and removes it only after that entry
	 * is handled. Every access synchronizes on the queue itself.
	 */
	public LinkedList<HashMap<String,Object>> m_MessageThread       =new LinkedList<HashMap<String,Object>>();
	
	/**
	 * Page size of 20, used both to reveal entries and to count pages.
	 */
	private final int 						NOTIFY_READ_COUNT       =20;
	/**
	 * Request codes for the screens started for a result: workout map, feed comment, people who
	 * liked a feed, and the message screen for challenge, race and article entries;
	 * onActivityResult branches on them.
	 */
	private final int 						REQ_WORKOUT_MAP         =0;
	private final int 						REQ_FEED_COMMENT        =1;
	private final int 						REQ_LIKE_FRIEND         =2;
	private final int                       REQ_LIKE_CHALLENGE      =3;
	
	/**
	 * Size given to each row's map area; -1 until resizeLayout computes it from the first
	 * qualifying picture.
	 */
	private int                             m_resizeWidth           =-1;
	private int                             m_resizeheight          =-1;
	
	/**
	 * Set once resizeLayout has run; from then on getView applies the computed size to each row
	 * holder once, tracked by the holder's isResize.
	 */
	private boolean                         m_haveBitmapWidth       =false;
	/**
	 * When false, reaching the end of the list no longer asks the feed API for more entries;
	 * written by setFeeddata and by ITF_memberDTO code 2.
	 */
	private boolean							m_bFeeddata			    =true;
	
	/**
	 * Task started by the most recent pull-to-refresh; onDestroy cancels it.
	 */
	private GetDataTask						mGetDataTask			=null;
	
	/**
	 * Code passed to cls_setRetrun before fetching later pages: 3 for the signed-in user's feed
	 * and 4 for a feed opened by guid, the same values that ITF_memberDTO routes to
	 * updateListView.
	 */
	private int								m_int_feedITFReturnType =-1;
	/**
	 * Code for a first fetch started by a refresh: 0 for the signed-in user's feed and 1 for a
	 * feed opened by guid, the same values that ITF_memberDTO routes to jumpFristItem.
	 */
	private int                             m_int_feddITFFirstReturyType =-1;
	
	/**
	 * One-entry cache of the last member photo URL downloaded by the worker and its bitmap, so
	 * that runs of entries by the same member share one download; onUpdateData clears it.
	 */
	private String                          m_String_psersonIcon         =null;
	private Bitmap                          m_Bitmap_psersonIcon         =null;
	private boolean                         m_boolean_same               =false;
	
	/**
	 * Tapping the update button discards the current entries and shows the newer list that
	 * FeedsActivity holds in its temporary list.
	 */
	private OnClickListener onUpdateData=new OnClickListener() 
	{
		@Override
		public void onClick(View arg0) 
		{
			FeedFragment.this.closeUpdateBtn();
			if(!BaseDTO.isInternetConnected(getActivity(),true))
			{
				return ;
			}
			if(m_feedWrapperLinkedList==null)
			{
				return ;
			}
			FeedFragment.this.mListView.setVisibility(View.INVISIBLE);
			// Member photo bitmaps are recycled before their entries are dropped; the photo cache
			// is cleared right after because m_Bitmap_psersonIcon can be one of the recycled
			// bitmaps.
			for(int i=0; i<m_feedWrapperLinkedList.size(); i++)
			{
				FeedWrapper feedWrapper=m_feedWrapperLinkedList.get(i);
				if(feedWrapper.bitmap!=null)
				{
					feedWrapper.bitmap.recycle();
				}
			}
			m_String_psersonIcon=null;
			m_Bitmap_psersonIcon=null;
			// The image worker reads and writes entries under the same lock.
			synchronized(m_feedWrapperLinkedList)
			{
				m_feedWrapperLinkedList.clear();
				// FeedsActivity.getInstance() must be non-null here; the entries are copied one at
				// a time into the same list object, so other holders of that reference see the new
				// contents.
				for(int i=0; i<FeedsActivity.getInstance().getTemporaryList().size(); i++)
				{
					m_feedWrapperLinkedList.add(FeedsActivity.getInstance().getTemporaryList().get(i));
				}
			}
			// Re-arms onScroll so the first scroll callback after the refill queues images for the
			// new rows.
			m_bCreateListView=true;
			m_adapter.notifyDataSetChanged();
			FeedFragment.this.mListView.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Android recreates fragments through the public no-argument constructor; the feed to show is
	 * supplied afterwards through cls_setBundl.
	 */
	public FeedFragment()
	{
	}
	
	/**
	 * The context argument is not stored, so this behaves the same as the no-argument constructor.
	 */
	public FeedFragment(Context p_Context)
	{
	}
	
	/**
	 * Runs on every onResume: it starts a first fetch and points m_feedWrapperLinkedList at the
	 * list the API returns, so the reference can change on each resume.
	 */
	private void setInitial()
	{
		m_FeedDTOAPI.cls_setContext(getActivity());
		m_FeedDTOAPI.cls_firstGetFeed();
		m_feedWrapperLinkedList=m_FeedDTOAPI.cls_getFeedWrapperLinkedList();
	}
	/**
	 * A null bundle selects the signed-in user's feed, using LoginNewActivity.m_strUserGuid with
	 * codes 0 and 3; a bundle selects the member in its "guid" entry with codes 1 and 4. Each call
	 * replaces the API object and registers this fragment as its callback.
	 */
	public void cls_setBundl(Bundle p_Bundle)
	{
		m_FeedDTOAPI=new CLS_FeedDTOAPI();
		m_FeedDTOAPI.cls_setInterface(this);
		if(p_Bundle==null)
		{
			m_FeedDTOAPI.cls_setGUID(LoginNewActivity.m_strUserGuid);
			m_FeedDTOAPI.cls_setRetrun(0);
			m_int_feedITFReturnType=3;
			m_int_feddITFFirstReturyType=0;
			
		}
		else
		{
			m_FeedDTOAPI.cls_setGUID(p_Bundle.getString("guid"));
			m_FeedDTOAPI.cls_setRetrun(1);
			m_int_feedITFReturnType=4;
			m_int_feddITFFirstReturyType=1;
		}
	}
	
	/**
	 * Shows the update button labelled with how many entries in FeedsActivity's temporary list are
	 * newer than the first one shown here; returns early when nothing is shown yet.
	 */
	public void showUpdateItem()
	{
		FeedFragment.this.mListView.setLastUpdated("");
		if(m_feedWrapperLinkedList==null || m_feedWrapperLinkedList.size()==0)
		{
			return ;
		}
		String strValue="";
		if(FeedsActivity.getInstance()!=null)
		{
			int size=FeedsActivity.getInstance().getTemporaryList().size();
			int nCount=0;
			// Count the feeds newer than the first shown one, stopping after 20.
			for(int i=0; i<size && m_feedWrapperLinkedList!=null; i++)
			{
				if(FeedsActivity.getInstance()==null
					|| FeedsActivity.getInstance().getTemporaryList().size()<i
					|| m_feedWrapperLinkedList.size()==0)
				{
					break;
				}
				// Only entries strictly newer than the first shown entry count. Example: first
				// shown createTime 1000 and temporary times 1200, 1100, 1000, 900 give nCount 2
				// and the label "(2)"; with 21 or more newer entries the loop stops at 21 and the
				// label is "(20+)"; with none the label is an empty string.
				if(FeedsActivity.getInstance().getTemporaryList().get(i).createTime<=m_feedWrapperLinkedList.getFirst().createTime)
				{
					continue;
				}
				nCount++;
				if(nCount>20)
				{
					break;
				}
			}
			if(nCount>20)
			{
				strValue="(20+)";
			}
			else if(nCount>0)
			{
				strValue="("+nCount+")";
			}
		}
		// The format string takes the count label as its single argument.
		String format=getString(R.string.pull_to_refresh_tap_label);
		m_btnUpdateData.setText(String.format(format, strValue));
		m_btnUpdateData.setVisibility(Button.VISIBLE);
	}
	public boolean isUpdateFeed()
	{
		return m_bUpdateFeed;
	}
	public void closeUpdateBtn()
	{
		m_btnUpdateData.setVisibility(Button.GONE);
	}
	/**
	 * Writes the like and comment counts that a closed screen returned into the tapped entry. The
	 * comment extra is treated as a number of added comments, while the like extra replaces the
	 * count. Example: entry likeCount 5 and a returned 6 give isLike "Y" and count 6; a returned 4
	 * gives "N" and 4; an equal count leaves isLike as it was.
	 */
	private void upadteResultLikeAndComment(Intent data,int requestCode)
	{
		int nLikeCount=data.getIntExtra("likeCount",0);
		int nCommentCount=data.getIntExtra(SportWorkoutMapActivity.INTENT_KEY_COMMENT_COUNT,0);
		FeedWrapper feedWrapper=getFeedWrapper(m_nClickPosition);
		if(feedWrapper!=null)
		{
			if(nLikeCount!=feedWrapper.likeCount || nCommentCount>0)
			{
				m_bUpdateFeed=true;
			}
			if(nCommentCount>0)
			{
				feedWrapper.commentCount+=nCommentCount;
			}
			if(nLikeCount>feedWrapper.likeCount)
			{
				feedWrapper.isLike="Y";
			}
			else if(nLikeCount<feedWrapper.likeCount)
			{
				feedWrapper.isLike="N";
			}
			feedWrapper.likeCount=nLikeCount;
			// Passing true makes updateLikeIcon refresh the row's like and comment text as well as
			// its icon.
			updateLikeIcon(feedWrapper,true);
		}
	}
	/**
	 * Opens the screen that fits the entry's type. Since && binds tighter than ||, the first
	 * branch covers MEMBER_PARTICIPANT entries of participant type CHALLENGE plus every
	 * CHALLENGE_FINISH entry; it queries the challenge detail, and the reply arrives in
	 * itf_challengeDetail. Race contest and article entries open FeedToMessageActivity under
	 * REQ_LIKE_CHALLENGE, and all others open FeedContentActivity under REQ_FEED_COMMENT. An index
	 * outside the list returns without opening anything.
	 */
	private void startActivityForResultFeedComment(int position)
	{
		if(m_feedWrapperLinkedList==null || position>=m_feedWrapperLinkedList.size())
		{
			return ;
		}
		FeedWrapper i_FeedWrapper=m_feedWrapperLinkedList.get(position);
		if(i_FeedWrapper.type.equals("MEMBER_PARTICIPANT") && i_FeedWrapper.m_String_participantType.equals("CHALLENGE") || i_FeedWrapper.type.equals("CHALLENGE_FINISH") )
		{
			Challenge_QueryDetialChallenge_api i_Challenge_QueryDetialChallenge_api=new Challenge_QueryDetialChallenge_api(getActivity(),this,position);
			i_Challenge_QueryDetialChallenge_api.cls_sendChallengeData(i_FeedWrapper.m_String_challengeId);
			
		}
		else if(i_FeedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST") || i_FeedWrapper.type.contains("ARTICLE"))
		{
			Bundle i_Bundle=new Bundle();
			i_Bundle.putString("type",      i_FeedWrapper.type);
			i_Bundle.putString("participantType",i_FeedWrapper.m_String_participantType );
			// The bundle carries m_nClickPosition rather than the position argument, and
			// onActivityResult reads "position" back to choose the entry it updates.
			i_Bundle.putInt("position",		m_nClickPosition);
			i_Bundle.putLong("feedId",	    i_FeedWrapper.feedId);
			i_Bundle.putString("createMemberNickname", i_FeedWrapper.createMemberNickname);
			i_Bundle.putString("createMemberPhoto",i_FeedWrapper.createMemberPhoto);
			i_Bundle.putLong("createTime",  i_FeedWrapper.createTime);
			i_Bundle.putString("privacy",   i_FeedWrapper.privacy);
			i_Bundle.putString("title",		i_FeedWrapper.title);
			i_Bundle.putString("summary",	i_FeedWrapper.summary);
			i_Bundle.putString("caption",	i_FeedWrapper.caption);
			i_Bundle.putLong("sportTypeId",	i_FeedWrapper.sportTypeId);
			i_Bundle.putString("description",	i_FeedWrapper.description);
			// Article entries send their article picture under the "picture" key in place of the
			// regular picture.
			if(i_FeedWrapper.type.contains("ARTICLE")==true)
			{
				i_Bundle.putString("picture",   i_FeedWrapper.articlepicture);
			}
			else
			{
				i_Bundle.putString("picture",   i_FeedWrapper.picture);
			}
			
			i_Bundle.putInt("commentCount", i_FeedWrapper.commentCount);
			i_Bundle.putLong("likeCount", i_FeedWrapper.likeCount);
			i_Bundle.putString("like",      i_FeedWrapper.isLike);
			i_Bundle.putLong("createTime",  i_FeedWrapper.createTime);
			i_Bundle.putString("message",   i_FeedWrapper.message);
			
			Intent i_Intent=new Intent();
			i_Intent.setClass(getActivity(), FeedToMessageActivity.class);
			i_Intent.putExtras(i_Bundle);
			startActivityForResult(i_Intent,REQ_LIKE_CHALLENGE);
		}
		else
		{
			// Comment mode 0 together with type, guid, position, photo list and start time; the
			// result is applied through upadteResultLikeAndComment.
			Intent intent=new Intent();
			intent.setClass(getActivity(), FeedContentActivity.class);
			intent.putExtra("feedCommentMode",0);
			intent.putExtra("feedType", m_feedWrapperLinkedList.get(position).type);
			intent.putExtra("guid", m_feedWrapperLinkedList.get(position).guid);
			intent.putExtra("position", position);
			intent.putExtra("album photo list to album", m_feedWrapperLinkedList.get(position).getPhotoArrayList());
			intent.putExtra("album start time to album", m_feedWrapperLinkedList.get(position).getStartSportTime());
			startActivityForResult(intent,REQ_FEED_COMMENT);
		}
		
		
	}
	
	/**
	 * Returns the entry at m_nClickPosition, or null when that index is past the end; unlike the
	 * private overload it requires the list to be non-null.
	 */
	public FeedWrapper getFeedWrapper()
	{
		return m_feedWrapperLinkedList.size()>m_nClickPosition ? m_feedWrapperLinkedList.get(m_nClickPosition) : null;
	}
	/**
	 * Stores the entry at position; onLike passes back the same object it read from that index.
	 */
	public void setFeedWrapper(int position,FeedWrapper feedWrapper)
	{
		if(m_feedWrapperLinkedList.size()>=position)
		{
			m_feedWrapperLinkedList.set(position, feedWrapper);
		}
	}
	
	public int getClickPosition()
	{
		return m_nClickPosition;
	}
	/**
	 * Points holder at the on-screen row of the tapped entry. The row is looked up as child
	 * (m_nClickPosition minus first visible position); when no row is there, or its like button
	 * tag holds another index, the next child is tried instead. holder can still be null
	 * afterwards, and callers check for that.
	 */
	private void chackClickPosition()
	{
		int visiblePosition=mListView.getFirstVisiblePosition();
		holder=getholder(visiblePosition,m_nClickPosition);
		if(holder==null)
		{
			holder=getholder(visiblePosition,m_nClickPosition+1);
		}
		else if(holder!=null)
		{
			// setId stores the row's entry index as a boxed tag, so it is read back through its
			// string form.
			int i_int_index=Integer.parseInt(""+holder.btnLikeImage.getTag());
			if(i_int_index!=m_nClickPosition)
			{
				holder=getholder(visiblePosition,m_nClickPosition+1);
			}
			
		}
	}
	/**
	 * Returns the holder of the child at the given offset from the first visible position, or null
	 * when the position lies above the first visible one or no child exists there.
	 */
	private ViewHolder getholder(int visiblePosition,int position)
	{
		ViewHolder h=null;
		if(position-visiblePosition>=0)
		{
			View v=mListView.getChildAt(position-visiblePosition);
			if(v!=null)
			{
				h=(ViewHolder) v.getTag();
			}
		}
		return h;
	}
	/**
	 * Null-safe: returns null when the list is missing or the index is past its end.
	 */
	private FeedWrapper getFeedWrapper(int position)
	{
		return (m_feedWrapperLinkedList!=null && m_feedWrapperLinkedList.size()>position) ? m_feedWrapperLinkedList.get(position) : null;
	}
	/**
	 * With bupdateLikeAddComment true it first locates the tapped row and refreshes its text, and
	 * stops if no row is on screen; with false, as from getView, it uses the holder of the row
	 * being bound. The like button background is changed only while the fragment is added.
	 */
	public void updateLikeIcon(FeedWrapper feedWrapper,boolean bupdateLikeAddComment)
	{
		if(bupdateLikeAddComment)
		{
			updateLikeAddComment(feedWrapper);
			if(null==holder)
			{
				return ;
			}
		}
		if(feedWrapper.isLike.equals("Y") && this.isAdded())
		{
			holder.btnLikeImage.setBackgroundResource(R.drawable.ic_like);
		}
		else if(this.isAdded())
		{
			holder.btnLikeImage.setBackgroundResource(R.drawable.like);
		}
	}
	/**
	 * When the tapped row is off screen the whole adapter is notified, so the new counts appear
	 * once the row is bound again; otherwise only that row's info text is rewritten.
	 */
	private void updateLikeAddComment(FeedWrapper feedWrapper)
	{
		chackClickPosition();
		if(null==holder)
		{
			m_adapter.notifyDataSetChanged();
		}
		else if(m_feedWrapperLinkedList!=null && feedWrapper!=null)
		{
			holder.tvInfo.setText(String.format(getString(R.string.tv_like_comment_format),feedWrapper.likeCount,feedWrapper.commentCount));
		}
	}
	/**
	 * Create list view.
	 */
	private void createListView() 
	{
		// Setting m_bCreateListView lets the first scroll callback queue downloads for the rows
		// now visible.
		m_adapter=new EfficientAdapter(getActivity());
		setListAdapter(m_adapter);
		m_bCreateListView=true;
		mListView.setOnScrollListener(this);
		if(m_feedWrapperLinkedList==null)
		{
			mListView.setSelection(0);
		}
		else if(m_feedWrapperLinkedList.size()==0)
		{
			mListView.setSelection(0);
		}
		m_adapter.notifyDataSetChanged();
		// A fresh GetDataTask is made on each refresh because an AsyncTask instance can be
		// executed only once.
		mListView.setOnRefreshListener(new OnRefreshListener() 
	    {
			@Override
			public void onRefresh() 
			{
				mGetDataTask = new GetDataTask();
				mGetDataTask.execute();
			}
	    });
	}
	/**
	 * Update list view by new data.
	 */
	public void updateListView()
	{
		// The adapter is created here the first time the list holds entries.
		if(m_adapter==null && m_feedWrapperLinkedList!=null && m_feedWrapperLinkedList.size()>0)
		{
			createListView();
		}
		if(null==m_feedWrapperLinkedList)
		{
			mListView.setVisibility(ListView.VISIBLE);
		}
		else
		{
			m_nFristDownloadFeedData=1;
			if(m_nShowTotal==0)
			{
				// The first reveal shows min(size, 20) entries and counts as one page. Example: 8
				// entries show 8, and 50 entries show 20. Because m_nShowTotal only grows, later
				// calls skip this and only notify the adapter.
				m_nShowTotal+=m_feedWrapperLinkedList.size()<NOTIFY_READ_COUNT ? m_feedWrapperLinkedList.size() : NOTIFY_READ_COUNT;
				m_nShowTotalCount=1;
			}
			if(m_adapter!=null)
			{
				m_adapter.notifyDataSetChanged();
			}
			
			mListView.setVisibility(ListView.VISIBLE);
		}
	}
	
	/**
	 * Replaces the entries with the API's first-page list and then refreshes the list view from
	 * the top.
	 */
	public void jumpFristItem()
	{
		mListView.setVisibility(ListView.INVISIBLE);
		if(m_feedWrapperLinkedList!=null)
		{
			clearBitmap(0,m_feedWrapperLinkedList.size());
			// Swapping under the list lock keeps the worker from reading an entry while the list
			// is half cleared.
			synchronized(m_feedWrapperLinkedList)
			{
				m_feedWrapperLinkedList.clear();
				if(m_FeedDTOAPI!=null)
				{
					LinkedList<FeedWrapper> m_temporaryList=m_FeedDTOAPI.cls_getFeedWrapperLinkedListFirst();
					m_feedWrapperLinkedList.addAll(m_temporaryList);
					// The list returned by the API is emptied once its entries are copied.
					m_temporaryList.clear();
				}
			}
			
		}
		// The list is hidden above and shown again by updateListView after the new entries are
		// bound.
		mListView.setSelection(1);
		updateListView();
	}
	
	public void setCreateListView(boolean bCreateListView)
	{
		m_bCreateListView=bCreateListView;
	}
	/**
	 * Get part of data from linked list "m_feedWrapperLinkedList".
	 */
	private void getListViewData() 
	{
		if(m_feedWrapperLinkedList!=null)
		{
			// Reveals the next 20 entries or whatever remains. Example: 45 entries with 20 shown
			// go to 40, and 40 shown go to 45; when all are shown it adds 0.
			m_nShowTotal+=m_feedWrapperLinkedList.size() >= m_nShowTotal+NOTIFY_READ_COUNT ? NOTIFY_READ_COUNT : m_feedWrapperLinkedList.size()-m_nShowTotal;
			// Builds the adapter if none exists yet; otherwise the new count appears through the
			// notify.
			if(m_adapter==null)
			{
				m_adapter=new EfficientAdapter(getActivity());
				setListAdapter(m_adapter);
				mListView.setOnScrollListener(this);
			}
			else
			{
				m_adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Set data to linked list "m_feedWrapperLinkedList" and send nofity to change data at the same time.
	 * Runs on the worker: when a refresh has put another entry at index meanwhile, that entry is
	 * left as it is and nothing is sent.
	 * @param feedWrapper
	 * @param index
	 */
	private void setNotifyLinkedList(FeedWrapper feedWrapper,int index) 
	{
		if(m_feedWrapperLinkedList==null)
		{
			return ;
		}
		synchronized(m_feedWrapperLinkedList)
		{
			// The identity check makes sure the slot still holds the object the worker filled, so
			// an entry swapped in by a refresh is never overwritten and no stale index is posted.
			if(m_feedWrapperLinkedList.size()>index && m_feedWrapperLinkedList.get(index)==feedWrapper)
			{
				m_feedWrapperLinkedList.set(index, feedWrapper);
				// arg1 carries the entry index and obj the entry itself, which is what MyHandler
				// reads; the message is sent while the list lock is held and handled later on the
				// UI thread.
				Message msg=new Message();
				msg.arg1=index;
				msg.obj=feedWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Download data by starting new thread.
	 */
	private void startThread()
	{
		// The flag is set before the thread starts and cleared only when its loop ends, so calls
		// made while a worker runs leave their requests in the queue without starting another
		// thread.
		if(!m_bUpLoad)
		{
			if(myHandler==null)
			{
				 myHandler=new MyHandler();
			}
			m_bUpLoad=true;
			new Thread(new Runnable()
	         {
	              public void run() 
	              {
	            	  int size;
	            	  // The loop runs at most as many times as the queue held at start; requests
	            	  // added later stay queued until a later call to startThread.
	            	  synchronized(m_MessageThread)
	            	  {
	            		  size=m_MessageThread.size();
	            	  }
		              Bitmap 	    loadBitmap=null;
	            	  for(int i=0; i<size; i++)
	                  {
	            		  m_bUpLoad=true;   
	            		  int index;
	            		  synchronized(m_MessageThread)
	            		  {
	            			  if(m_MessageThread.size()==0)
	            			  {
	            				  break;
	            			  }
	            			  // The head is only peeked here; it is removed at the end of the
	            			  // iteration, after the entry has been handled.
	            			  index=(Integer)m_MessageThread.getFirst().get("index");
	            		  }
	            		  FeedWrapper feedWrapper=getFeedLinkedList(index);
	            		  if(feedWrapper!=null)
	            		  {
	            			  // A picture is downloaded only when the entry has no picture
	            			  // drawable yet and its URL contains "http:". The drawable is built
	            			  // only while the fragment is added, since getResources needs the
	            			  // fragment attached to an activity.
	            			  if(feedWrapper.pictureDrawable==null && feedWrapper.picture.indexOf("http:")>=0)
	                          {
	            				  if(m_FeedDTOAPI!=null)
	            				  {
	            					  loadBitmap=m_FeedDTOAPI.cls_getDownLoadBitMap(feedWrapper.picture);
	            				  }
                                  
	            				  if(m_instance==null || feedWrapper==null)
	            				  {
	            					  break;
	            				  }
	            				  if(loadBitmap!=null && m_instance.isAdded())
	            				  {
	            					  feedWrapper.pictureDrawable=new BitmapDrawable(getResources(),loadBitmap);
	            				  }
	                          }
	            			  // Member photos use the one-entry cache. On the first iteration the
	            			  // cache is checked and refilled on a miss; on later iterations a hit
	            			  // reuses it, but a miss downloads without updating it. Example:
	            			  // queued entries A and B with URL u1, then C with u2: A downloads u1
	            			  // and caches it, B reuses it, and C downloads u2 while the cache
	            			  // keeps u1.
	            			  if(feedWrapper.bitmap==null && feedWrapper.createMemberPhoto.indexOf("http:")>=0)
	                          {
	            				  if(m_FeedDTOAPI!=null)
	            				  {
	            					  if(i>0)
	            					  {
	            						  if(feedWrapper.createMemberPhoto.equals(m_String_psersonIcon))
	            						  {
	            							  m_boolean_same     =true;
	            							  loadBitmap         =  m_Bitmap_psersonIcon;
	            						  }
	            						  else
	            						  {
	            							  m_boolean_same     =false;
	            							  loadBitmap         =  m_FeedDTOAPI.cls_getDownLoadBitMap(feedWrapper.createMemberPhoto);  
	            						  }
	            					  }
	            					  else if(i==0)
	            					  {
	            						  if(m_String_psersonIcon!=null)
	            						  {
	            							  if(m_String_psersonIcon.equals(feedWrapper.createMemberPhoto))
		            						  {
		            							  m_boolean_same     =true;
		            							  loadBitmap         =  m_Bitmap_psersonIcon;
		            						  }
		            						  else
		            						  {
		            							  m_boolean_same     =false;
		            							  loadBitmap         =  m_FeedDTOAPI.cls_getDownLoadBitMap(feedWrapper.createMemberPhoto);  
		            							  m_String_psersonIcon=feedWrapper.createMemberPhoto;
                                                  m_Bitmap_psersonIcon=loadBitmap;
		            						  } 
	            						  }
	            						  else
	            						  {
	            							  m_boolean_same     =false;
	            							  loadBitmap         =  m_FeedDTOAPI.cls_getDownLoadBitMap(feedWrapper.createMemberPhoto); 
	            							  m_String_psersonIcon=feedWrapper.createMemberPhoto;
                                              m_Bitmap_psersonIcon=loadBitmap;
	            						  }
	            					  }
	        
	            				  }
	            				  if(m_instance==null || feedWrapper==null)
	            				  {
	            					  break;
	            				  }
	            				  // The bitmap is stored even when the download yielded null, and
	            				  // getView then shows the default icon.
	            				  feedWrapper.bitmap=loadBitmap;
	                          }
	            			  // Article pictures follow the same rule as the regular picture,
	            			  // using the article URL and drawable.
	            			  if(feedWrapper.articleDrawable==null && feedWrapper.articlepicture.indexOf("http:")>=0)
	                          {
	            				  if(m_FeedDTOAPI!=null)
	            				  {
	            					  loadBitmap=m_FeedDTOAPI.cls_getDownLoadBitMap(feedWrapper.articlepicture);
	            				  }
	            				  if(m_instance==null || feedWrapper==null)
	            				  {
	            					  break;
	            				  }
	            				  if(loadBitmap!=null && isAdded())
	            				  {
	            					  feedWrapper.articleDrawable=new BitmapDrawable(m_instance.getResources(),loadBitmap);
	            				  }
	                          }
							  // The entry is reported once, after all three images have been
							  // checked.
							  setNotifyLinkedList(feedWrapper,index);
	            		  }
	            		  // The head is removed even when the entry no longer existed, so that the
	            		  // queue always advances.
	            		  synchronized(m_MessageThread)
	            		  {
	            			  if(m_MessageThread.size()>0)
	            			  {
	            				  m_MessageThread.removeFirst();
	            			  }
	            		  }
		              }
	            	  // Clearing the flag lets the next DownLoadBitmap start a new worker for
	            	  // whatever is still queued.
	            	  m_bUpLoad=false;
	              }
	         }).start();
		}
	}
	/**
	 * Reads the entry under the list lock so it cannot interleave with a swap of the list
	 * contents; returns null when the list is missing or the index is past its end.
	 */
	private FeedWrapper getFeedLinkedList(int index)
	{
		FeedWrapper  feedWrapper=null;
		if(m_feedWrapperLinkedList==null)
		{
			return feedWrapper;
		}
		synchronized(m_feedWrapperLinkedList)
		{
			if(m_feedWrapperLinkedList.size()>index)
			{
				feedWrapper=m_feedWrapperLinkedList.get(index); 
			}
		}
		return feedWrapper;
	}
	/**
	 * Download bitmap for items which are shown in list view.
	 * @param view List view.
	 */
	private void DownLoadBitmap(AbsListView view) 
	{
		boolean bStartThread=false;
		if(m_feedWrapperLinkedList!=null)
		{
			// getItem returns each row's index, so these lookups turn the first and last visible
			// rows into entry indexes. A null for the first falls back to 0, and nothing is queued
			// when both are null.
			Object obj_fist=mListView.getItemAtPosition(view.getFirstVisiblePosition());
			Object obj_last=mListView.getItemAtPosition(view.getLastVisiblePosition()); 
			
			if(obj_fist==null && obj_last==null)
	   		{
				return ;
	  		}
			if(obj_fist==null)
			{
				obj_fist=0;
			}
			int nFirstIndex=(Integer)obj_fist;
			int nLastIndex=(Integer)obj_last;
			
			for(int i=nFirstIndex;i<=nLastIndex;i++)
			{
				FeedWrapper     feedWrapper=null;
				if(m_feedWrapperLinkedList.size()>i)
				{
					feedWrapper=m_feedWrapperLinkedList.get(i);
					// An index is queued when its member photo URL has no photo drawable or its
					// picture URL has no picture drawable. Example: visible entries 4 to 7 where
					// only 6 already has both queue 4, 5 and 7. The same index can be queued again
					// by a later scroll.
					if((feedWrapper.createMemberPhoto.indexOf("http:")>=0 && feedWrapper.photoDrawable==null) || (feedWrapper.picture.indexOf("http:")>=0 && feedWrapper.pictureDrawable==null))
					{
						HashMap<String,Object> item=new HashMap<String,Object>();
						item.put("index",i);
						synchronized(m_MessageThread)
						{
							m_MessageThread.add(item);
						}
						bStartThread=true;
					}
				}
	
			}
			// The worker is started only when at least one index was queued.
			if(bStartThread)
			{
				startThread();
			}
		}
	}
	/**
	 * Looks up the race summary in the local database by the entry's parentId. When found it sends
	 * a tracking event and opens SportsBankSummary_Activity; otherwise it asks the server, and the
	 * reply arrives in itf_SportsBankRaceList. The shared SQL helper in SportsBankData.M_BANK_SQL
	 * is created on first use.
	 */
	private void cls_goToRace(FeedWrapper i_FeedWrapper)
	{
		
		clsNewRaceQuery m_list=new clsNewRaceQuery();
		if(SportsBankData.M_BANK_SQL==null)
		{
			SportsBankData.M_BANK_SQL=new SportBank_Sql(getActivity());
		}
		SqlTable_SportBank_Race m_Bank_Race=new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
		m_Bank_Race.cls_selectRceSummary(m_list,i_FeedWrapper.parentId+"");
		
		Util.cls_haveNet(getActivity(),true);
		if(m_list.m_raceId.length()>0)
		{
			// Type "E" selects the other of the two tracking labels.
			if(m_list.m_type.equals("E"))
			{
				Util.cls_gaTrack("賽事點閱數", "活動ID:"+m_list.m_raceId,"從動態消息");
			}
			else
			{
				Util.cls_gaTrack("賽事點閱數", "賽事ID:"+m_list.m_raceId,"從動態消息");
			}
			
			Bundle i_Bundle=new Bundle();
			// getFeedWrapper() reads the entry at m_nClickPosition, which onArticlePage set to
			// this entry's index before calling.
			i_Bundle.putString("raceid", getFeedWrapper().parentId);			
			i_Bundle.putInt("frome",    0);
			Intent intentSummary= new Intent();
			intentSummary.setClass(getActivity(),SportsBankSummary_Activity.class);
			intentSummary.putExtras(i_Bundle);
			startActivity(intentSummary);
		}
		else
		{
			SportsBankRaceListApi i_SportsBankRaceListApi=new SportsBankRaceListApi(getActivity(),this);
			i_SportsBankRaceListApi.cls_sendRaceData(i_FeedWrapper.parentId);
		}
		
	}
	/**
	 * Opens ArticleActivity at position 0 of a one-item source built from the entry, with input
	 * type 2 and the entry's targetType used for both the target and the category id.
	 */
	private void cls_goToArticle(FeedWrapper feedWrapper)
	{
		ArticleWrapper data = new ArticleWrapper();
    	ArrayList<ArticleWrapper> dataSource = new ArrayList<ArticleWrapper>();
    	data.setInputType(2);
    	
    	data.setId(feedWrapper.articleId);
    	data.setTitle(feedWrapper.title);
    	data.setTargetId(feedWrapper.targetType);
    	data.setCategoryId(feedWrapper.targetType);
    	data.setPhotoLink(feedWrapper.articlepicture);
    	
    	dataSource.add(data);
    	
    	Intent intent = data.getArticleData();
    	intent.putExtra("position", 0);
    	intent.putExtra("article_data_source", dataSource);
    	intent.putExtra("article_caller_type", ArticleActivity.DEF_CALLER_TYPE_FEED);
    	intent.setClass(getActivity(), ArticleActivity.class);
	    startActivity(intent);
	}
	private void clearBitmap(int nFirst,int nEnd)
	{
		if(m_feedWrapperLinkedList==null || nEnd<0)
		{
			return ;
		}
		for(int i=nFirst; i<nEnd; i++)
		{
			if(m_feedWrapperLinkedList.size()>i)
			{
				BitmapDrawable pictureDrawable=m_feedWrapperLinkedList.get(i).pictureDrawable;
			}
		}
	}
	/**
	 * Compares the new last visible position with the previous one. Moving down passes the range
	 * [0, position-25) and moving up passes [position+25, size). Example: from 30 to 40 passes [0,
	 * 15); from 30 to 20 passes [45, size); at position 10 going down the end is -15, and
	 * clearBitmap returns at once.
	 */
	private void userPullDirection(int nPosition)
	{	
		if(m_feedWrapperLinkedList==null)
		{
			return ;
		}
		if(nPosition>m_nBitmapIndex)
		{
			clearBitmap(0,nPosition-BITMAP_RANGE);
		}
		else
		{
			clearBitmap(nPosition+BITMAP_RANGE,m_feedWrapperLinkedList.size());
		}
		m_nBitmapIndex=nPosition;
	}
	public void setFeeddata(boolean bFeeddata)
	{
		m_bFeeddata=bFeeddata;
	}
	/**
	 * Provide mechanism to calculate new dimension for image according to screen width.
	 */
	public void resizeLayout(Bitmap bitmap)
	{
		// The density is set from MySportActivity.m_dpi before the size is read.
		bitmap.setDensity(MySportActivity.m_dpi);
    	int bitmapWidth=bitmap.getWidth();
    	// Target width is the screen width minus the row layout's horizontal padding, and both
    	// sides scale by the same ratio to keep the aspect. Example: width 720 with padding 20 and
    	// 20 gives 680; a 340x200 bitmap gives ratio 2 and a size of 680x400. holder must be set,
    	// which MyHandler checks before calling.
    	int targetWidth=MySportActivity.mWidth-(holder.feedLinearLayout.getPaddingRight()+holder.feedLinearLayout.getPaddingLeft());
    	float ratio=(float)targetWidth/(float)bitmapWidth;
    	m_resizeWidth=(int)((float)bitmapWidth*ratio);
    	m_resizeheight=(int)((float)bitmap.getHeight()*ratio);
    	m_adapter.notifyDataSetChanged();
	}
	/**
	 * Applies the computed size to the map area, reusing its existing RelativeLayout params or
	 * making new ones if it has none.
	 */
	public void changeMapLayoutParams(RelativeLayout mapLinearLayout)
	{
		android.widget.RelativeLayout.LayoutParams  params = (android.widget.RelativeLayout.LayoutParams) mapLinearLayout.getLayoutParams();
		if(params != null)
		{
			params.width=m_resizeWidth;
			params.height=m_resizeheight;
		}
		else
		{
			params=new android.widget.RelativeLayout.LayoutParams(m_resizeWidth,m_resizeheight);
		}
		mapLinearLayout.setLayoutParams(params);
	}
	
	/**
	 * Reply to the challenge lookup started in startActivityForResultFeedComment; it opens the
	 * challenge screen with the result and MyALL set to 1 when the user has joined, or 0
	 * otherwise.
	 */
	@Override
	public void itf_challengeDetail(int p_int_type,Challenge_Out_Struct p_Challenge_Out_Struct)
	{
		Bundle i_Bundle=new Bundle();
		i_Bundle.putSerializable("Challenge_Out_Struct", p_Challenge_Out_Struct);
		if(p_Challenge_Out_Struct.m_boolean_join)
		{
			i_Bundle.putInt("MyALL",1);
		}
		else
		{
			i_Bundle.putInt("MyALL",0);
		}
		Intent i_Intent=new Intent();
		i_Intent.setClass(getActivity(), ChallengeFragmentInsideAcitivity.class);
		i_Intent.putExtras(i_Bundle);
		startActivity(i_Intent);
	}
	
	/**
	 * Code 2 carries a Boolean for m_bFeeddata, codes 0 and 1 answer a first fetch, and codes 3
	 * and 4 answer a fetch for more entries. The list work is posted through m_btnUpdateData so
	 * that it runs on the UI thread whichever thread calls this.
	 */
	@Override
	public void ITF_memberDTO(int sw,Object tmp) 
	{ 
  		if(sw==2)
		{
				setFeeddata((Boolean)tmp);
		}
		else if(sw==1 || sw==0)
		{
			m_bCreateListView = true;
			m_btnUpdateData.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					jumpFristItem();
				}
			});		
		}
		else if(sw==4 || sw==3)
		{
			m_btnUpdateData.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					updateListView();
				}
			});
		}
	}
	/**
	 * Queues downloads only on the first callback after m_bCreateListView was set, and only once
	 * the list has entries and a last visible row.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount)
	{
		if(m_feedWrapperLinkedList==null || m_bCreateListView==false)
		{
			return ;
		}
		if(m_feedWrapperLinkedList.size()>0 && view.getLastVisiblePosition()>=0 )
		{
			m_bCreateListView=false;
			DownLoadBitmap(view);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// Downloads and the direction check run only when scrolling stops, not on each scroll
		// frame.
		if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE==scrollState)
		{
			DownLoadBitmap(view);
			userPullDirection(view.getLastVisiblePosition());
			// The next page is revealed and more entries are requested only when the last row is
			// visible.
			if(view.getLastVisiblePosition()==view.getCount()-1)
			{
				if(m_feedWrapperLinkedList==null)
				{
					return ;
				}
				// m_nShowTotalCount counts pages revealed, compared against size/20 rounded up,
				// counting a partial page as one. Example: 45 entries give 3, so pages are
				// revealed until all 45 show.
				if((m_feedWrapperLinkedList.size()+NOTIFY_READ_COUNT-1)/NOTIFY_READ_COUNT!=m_nShowTotalCount)
				{
					m_nShowTotalCount++;
					getListViewData();
				}
				// Each time the end is reached while m_bFeeddata is true, the API is asked for the
				// next batch using the later-page code, and its answer arrives in ITF_memberDTO as
				// 3 or 4.
				if(m_FeedDTOAPI!=null && m_bFeeddata==true)
				{
					m_FeedDTOAPI.cls_setRetrun(m_int_feedITFReturnType);
					m_FeedDTOAPI.cls_notFirstGetFeed();
				}
			}
		}
	}
	/**
	 * Being offline only shows a message, and the tap is still handled. The row position is turned
	 * into an entry index through getItemAtPosition. For every type other than WORKOUT, all
	 * entries are first copied into AppGlobalVariable.m_articleFeedWrapperComment, replacing what
	 * it held.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		if(!BaseDTO.isInternetConnected(getActivity(),false))
		{
			Toast.makeText(getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
		}
		m_nClickPosition=(Integer)mListView.getItemAtPosition(position);
		if(getFeedWrapper().type.contains("WORKOUT"))
		{
			startActivityForResultFeedComment(m_nClickPosition);  
		}
		else
		{
			if(AppGlobalVariable.m_articleFeedWrapperComment == null) {
				AppGlobalVariable.m_articleFeedWrapperComment = new LinkedList<FeedWrapper>(); 
			}
			else {
				AppGlobalVariable.m_articleFeedWrapperComment.clear(); 
			}
			AppGlobalVariable.m_articleFeedWrapperComment.addAll(m_feedWrapperLinkedList);
			startActivityForResultFeedComment(m_nClickPosition);  
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The image worker reads this field to know the fragment still exists.
		m_instance=this;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // Inflate the layout for this fragment
		View view=inflater.inflate(R.layout.feed_fragment, container, false);
		// The pull-to-refresh list must have the id android.R.id.list so that ListFragment adopts
		// it as its list view.
		mListView=(PullToRefreshListView) view.findViewById(android.R.id.list); 
		mListView.setDivider(null);
		m_btnUpdateData=(Button) view.findViewById(R.id.button_update_data);
		m_btnUpdateData.setOnClickListener(onUpdateData);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		// A first fetch starts on every resume, so cls_setBundl must have been called before the
		// fragment is resumed.
		setInitial();
	}
	@Override
	public void onDestroy()
	{
		// Recycles every picture, photo and member bitmap the entries hold and drops their
		// references, then cancels any running refresh; clearing m_instance makes the image worker
		// stop at its next check.
		int i_int_size=m_feedWrapperLinkedList.size();
		for(int i=0;i<i_int_size;i++)
		{
			if(m_feedWrapperLinkedList.get(i).pictureDrawable!=null)
			{
				m_feedWrapperLinkedList.get(i).pictureDrawable.getBitmap().recycle();
				m_feedWrapperLinkedList.get(i).pictureDrawable=null;
			}
			if(m_feedWrapperLinkedList.get(i).photoDrawable!=null)
			{
				m_feedWrapperLinkedList.get(i).photoDrawable.getBitmap().recycle();
				m_feedWrapperLinkedList.get(i).photoDrawable = null;
			}
			
			if(m_feedWrapperLinkedList.get(i).bitmap!=null)
			{
            	m_feedWrapperLinkedList.get(i).bitmap.recycle();
            	m_feedWrapperLinkedList.get(i).bitmap=null;
			}
		}
		if(mGetDataTask!=null)
		{
			mGetDataTask.cancel(true);
		}
		mGetDataTask=null;
		m_instance=null;
		super.onDestroy();
	}
	/**
	 * REQ_LIKE_CHALLENGE results are read
	 * only on RESULT_CANCELED with data. Their extras are position, message (comment count),
	 * feedLike and userLike.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled here for the map, like and comment screens. The map screen can
		// ask MySportActivity to open its friend menu before its counts are applied; the like
		// screen passes the friend details mode up to the host activity and finishes it.
		if( Activity.RESULT_OK == resultCode )
		{
			if( requestCode == REQ_WORKOUT_MAP )
			{
				int mode = data.getIntExtra("mode", SportWorkoutMapActivity.RESULT_NO_MODE);
				if( mode == SportWorkoutMapActivity.RESULT_FRIEND_DETAILS)
				{
					if(MySportActivity.getInstance()!=null)
					{
						MySportActivity.getInstance().friendMenu();
					}
				}
				upadteResultLikeAndComment(data,REQ_WORKOUT_MAP);
			}
			else if( REQ_LIKE_FRIEND == requestCode )
			{
				Intent intent = new Intent();
				intent.putExtra("mode", SportWorkoutMapActivity.RESULT_FRIEND_DETAILS);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
			else if( REQ_FEED_COMMENT == requestCode )
			{
				upadteResultLikeAndComment(data,REQ_FEED_COMMENT);
			}
			
		}
		// Here the returned comment count replaces the entry's count rather than being added to
		// it, and the entry is chosen by the returned position, not by m_nClickPosition.
		if( requestCode == REQ_LIKE_CHALLENGE && resultCode==Activity.RESULT_CANCELED && data!=null)
		{
			Bundle i_Bundle=data.getExtras();
			int i_int_index=i_Bundle.getInt("position");
			m_feedWrapperLinkedList.get(i_int_index).commentCount=i_Bundle.getInt("message");
			m_feedWrapperLinkedList.get(i_int_index).likeCount=i_Bundle.getInt("feedLike");
			m_feedWrapperLinkedList.get(i_int_index).isLike=i_Bundle.getString("userLike");
			m_adapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Reply to the server lookup from cls_goToRace; only the first race is checked, and the race
	 * id sent on comes from the entry at m_nClickPosition, not from the reply.
	 */
	@Override
	public void itf_SportsBankRaceList(ArrayList<SportsBankData.clsNewRaceQuery> p_newRaceQueryDataList,int p_int_listPosition)
	{
		if(p_newRaceQueryDataList.size()>0 && p_newRaceQueryDataList.get(0).m_raceId.length()>0)
		{
			if(p_newRaceQueryDataList.get(0).m_type.equals("E"))
			{
				Util.cls_gaTrack("賽事點閱數", "活動ID:"+p_newRaceQueryDataList.get(0).m_raceId,"從動態消息");
			}
			else
			{
				Util.cls_gaTrack("賽事點閱數", "賽事ID:"+p_newRaceQueryDataList.get(0).m_raceId,"從動態消息");
			}
			
			Bundle i_Bundle=new Bundle();
			i_Bundle.putString("raceid", getFeedWrapper().parentId);
			i_Bundle.putInt("frome",    0);
			Intent intentSummary= new Intent();
			intentSummary.setClass(getActivity(),SportsBankSummary_Activity.class);
			intentSummary.putExtras(i_Bundle);
			startActivity(intentSummary);
		}
	}
	/**
	 * Pull-to-refresh work. When a connection exists it marks success and either asks
	 * FeedsActivity to update, if that activity exists and is not already downloading, or starts a
	 * first fetch. It waits one second either way and then returns the current list reference.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<FeedWrapper>> 
	{
		@Override
		protected LinkedList<FeedWrapper> doInBackground(Void... params) 
		{
			try
			{
				if(BaseDTO.isInternetConnected(getActivity(),false))
				{
					m_bGetDataTask=true;
					if(FeedsActivity.getInstance()!=null)
					{
						if(!FeedsActivity.getInstance().getDownloadStatus())
						{
							updateFeedData();
						}
					}
					else
					{
						if(m_FeedDTOAPI!=null)
						{
							m_btnUpdateData.post(new Runnable() 
							{
								@Override
								public void run() 
								{
									// Runs on the UI thread through the button's handler; the
									// first-fetch code makes the answer arrive in ITF_memberDTO as
									// 0 or 1, which leads to jumpFristItem.
									m_FeedDTOAPI.cls_setRetrun(m_int_feddITFFirstReturyType);
									m_FeedDTOAPI.cls_firstGetFeed();
								}
							});
						}
					}
				}
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{
			}
			return m_feedWrapperLinkedList;
		}
		@Override
		protected void onPostExecute(LinkedList<FeedWrapper> result) 
		{
			// Runs on the UI thread. On success it scrolls to position 1, refreshes the list, ends
			// the refresh indicator, re-arms image queuing and resets FeedsActivity's download
			// status; otherwise it ends the indicator and shows the no-network message.
			if(m_bGetDataTask)
			{
				mListView.setSelection(1);
				updateListView();
				((PullToRefreshListView) getListView()).onRefreshComplete();
				m_bCreateListView=true;
				if(FeedsActivity.getInstance()!=null)
				{
					FeedsActivity.getInstance().setDownloadStatus(false);
				}
			}
			else
			{
				((PullToRefreshListView) getListView()).onRefreshComplete();
				ShowMessageBFO.showToastMessage(getActivity(), getActivity().getString(R.string.err_no_network));
			}
			super.onPostExecute(result);
			m_bGetDataTask=false;
		}
		/**
		 * Runs on the background thread. An empty list builds the feed at once; otherwise the feed
		 * is rebuilt only when checkUpdateFeed reports newer data. FeedsActivity.getInstance()
		 * must be non-null here, which the caller checks.
		 */
		private void updateFeedData()
		{
			if(m_feedWrapperLinkedList.size()==0)
			{
				FeedsActivity.getInstance().createFeed(false,false);
			}
			else
			{
				FeedsActivity.getInstance().checkUpdateFeed(false);
				if(FeedsActivity.getInstance().getUpdateFeedData())
				{
					FeedsActivity.getInstance().createFeed(false,false);
				}
			}
		}
		
	}
	/**
	 * Views of one row, kept as the row view's tag so that recycled rows skip the lookups in
	 * findView.
	 */
	class ViewHolder 
	{        
		ImageButton btnIconImage;
		RelativeLayout mapLinearLayout;
		ImageButton btnLikeImage;
		ImageButton btnCommentImage;
		TextView    tvInfo;
		TextView    tvName;
		TextView    tvContext;
		RelativeLayout feedLinearLayout;
		TextView    tvMessage;
		TextView    tvDate;
		ImageView   imageBtnSportType;
		ImageView   tvPrivacy;
		TextView    tvLocation;
		private ImageView  m_IView_clickCardIcon;
		private TextView   m_TView_clickCard;
		
		//------Article Panel -------------
		public  RelativeLayout articleLayout;
		private ImageView	 imgArticleIcon;
		private TextView     tvArticleTitle;
		private TextView     tvArticleContent;
		private ImageView    imaegView_photo;
		private TextView     textView_photoCount;
		
		/**
		 * True once this row's map area has received the computed size, so the size is applied
		 * only once per recycled row.
		 */
		boolean isResize=false;
		
	}
	/**
	 * Handles each entry the worker finished. It takes the entry index of the first visible row,
	 * or of the last one when the first has none, and looks for the finished entry's row as the
	 * child at the difference, with the same next-child fallback as chackClickPosition. The list
	 * is refreshed only when that row is on screen.
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(mListView==null || mListView.getCount()==0)
			{
				return ;
			}
			Object obj=mListView.getItemAtPosition(mListView.getFirstVisiblePosition());
			if(obj==null)
			{
				obj=mListView.getItemAtPosition(mListView.getLastVisiblePosition());
				if(obj==null)
				{
					return ;
				}
			}
			int visiblePosition=(Integer)obj;
			int index=msg.arg1;
			FeedWrapper feedWrapper=(FeedWrapper)msg.obj;
	        holder=getholder(visiblePosition,index);
			if(holder==null)
			{
				holder=getholder(visiblePosition,index+1);
			}
			else if(holder!=null)
			{
				int  i_int_index=Integer.parseInt(""+holder.btnLikeImage.getTag());
				if(i_int_index!=index)
				{
					holder=getholder(visiblePosition,index+1);
				}
				
			}
			
			if(holder!=null)
			{
				// The first picture from an entry that is neither CHALLENGE_FINISH nor
				// MEMBER_PARTICIPANT sets the map size for all rows, and this happens only once.
				if(feedWrapper.pictureDrawable!=null && !feedWrapper.type.contains("CHALLENGE_FINISH") && !feedWrapper.type.contains("MEMBER_PARTICIPANT") && !m_haveBitmapWidth)
				{
					resizeLayout(feedWrapper.pictureDrawable.getBitmap());
					m_haveBitmapWidth=true;
				}
				// Entries whose rows are off screen show their images the next time those rows are
				// bound.
				m_adapter.notifyDataSetChanged();
				super.handleMessage(msg);
			}	
		}
	}
	/**
	 * Its items are entry indexes, and its size is capped by m_nShowTotal.
	 */
	private class EfficientAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;
		private Context        mContext;
		public EfficientAdapter(Context context) 
   		{
   		    mInflater = LayoutInflater.from(context);
   		    mContext=context;
   		}
		@Override
		public int getCount() 
		{
			// Example: 40 revealed with 35 entries present gives 35, and 20 revealed with 35
			// present gives 20.
			return (m_nShowTotal>m_feedWrapperLinkedList.size()) ? m_feedWrapperLinkedList.size() : m_nShowTotal;
		}
		@Override
		public Object getItem(int position) 
		{
			// The Integer returned here is what other code casts getItemAtPosition to.
			return position;
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Either way the shared holder now refers to this row, which setId, setSportType and
			// updateLikeIcon below rely on.
			if(convertView==null)
			{
				convertView	=findView(convertView);
			}
			else
			{
				holder				=(ViewHolder)convertView.getTag();
			}
			setId(position);
		    // The one-time resize runs for each row holder once the size is known.
		    if(m_haveBitmapWidth && !holder.isResize)
		    {
		    	changeMapLayoutParams(holder.mapLinearLayout);
		    	holder.isResize=true;
		    }
		    holder.feedLinearLayout.setVisibility(View.VISIBLE);
		    if(position>=m_feedWrapperLinkedList.size() || position>=m_feedWrapperLinkedList.size())
		    {
		    	return convertView;
		    }
    		FeedWrapper i_feedWrapper=m_feedWrapperLinkedList.get(position);
    		
		    holder.btnIconImage.setVisibility(View.VISIBLE);
		    holder.imaegView_photo.setVisibility(View.VISIBLE);
		    holder.textView_photoCount.setVisibility(View.VISIBLE);
    	    // The article panel is shown for ARTICLE, CHALLENGE_FINISH and race contest entries.
    	    // ARTICLE entries use the article picture; CHALLENGE_FINISH entries with a picture and
    	    // all race contest entries use the regular picture, so a race contest entry with no
    	    // picture yet gets a null drawable, which removes the placeholder.
    	    if(i_feedWrapper.type.contains("ARTICLE") || i_feedWrapper.type.contains("CHALLENGE_FINISH") || i_feedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST"))
    	    {
    	    	holder.imgArticleIcon.setImageResource(R.drawable.icon_no_download);
    	    	 
    	    	if(i_feedWrapper.articleDrawable!=null && i_feedWrapper.type.contains("ARTICLE")==true)
    	    	{
    	    		holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
    				holder.imgArticleIcon.setImageDrawable(i_feedWrapper.articleDrawable);
    				holder.imgArticleIcon.setScaleType(ScaleType.CENTER_CROP);
    	    	}
    	    	else if((i_feedWrapper.pictureDrawable!=null && i_feedWrapper.type.contains("CHALLENGE_FINISH") ) || (i_feedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST")))
    	    	{
    	    		holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
					holder.imgArticleIcon.setImageDrawable(i_feedWrapper.pictureDrawable);
					holder.imgArticleIcon.setScaleType(ScaleType.CENTER_CROP);
    	    	}
    	    	else
    	    	{
    	    		holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
    	    	}
    	    	// CHALLENGE_FINISH entries put the caption in the title and the sport name above
    	    	// the message in the content.
    	    	if(i_feedWrapper.type.contains("CHALLENGE_FINISH")==true)
    	    	{
    	    		holder.tvArticleTitle.setText(i_feedWrapper.caption);
        	    	holder.tvArticleContent.setText(i_feedWrapper.m_string_sport+"\n"+i_feedWrapper.message);
    	    	}
    	    	holder.articleLayout.setVisibility(View.VISIBLE);
    	    }
    	    else
    	    {
    	    	holder.articleLayout.setVisibility(View.GONE);
    	    }
    	    
    	    if(i_feedWrapper.bitmap!=null)
    	    {
    	    	holder.btnIconImage.setImageBitmap(i_feedWrapper.bitmap);
    	    }
    	    else
    	    {
    	    	holder.btnIconImage.setImageResource(R.drawable.ic_user);
    	    }
    	    
		    holder.tvName.setText(i_feedWrapper.createMemberNickname);
		    holder.tvPrivacy.setImageResource(i_feedWrapper.getPrivacyValue(mContext,i_feedWrapper.privacy));
		    String strMessage=i_feedWrapper.message;
		    if(m_bTestMode)
		    {
		    	strMessage+=(" "+i_feedWrapper.type);
		    }
		    // Only the exact type WORKOUT shows the message with the optional test suffix; race
		    // contest entries show the plain message and all others show the description.
		    if(i_feedWrapper.type.equals("WORKOUT"))
		    {
		    	holder.tvMessage.setText(strMessage);
		    }
		    else if(i_feedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST"))
		    {
		    	holder.tvMessage.setText(i_feedWrapper.message);
		    }
		    else
		    {
		    	holder.tvMessage.setText(i_feedWrapper.description);
		    }
		    
		   
		    // The check-in row and its icon are shown only when the entry has a check-in place.
		    if(!i_feedWrapper.checkinPlace.equals(""))
		    {
		    	holder.m_IView_clickCardIcon.setVisibility(View.VISIBLE);
		    	holder.m_TView_clickCard.setVisibility(View.VISIBLE);
		    	holder.tvLocation.setText(""+i_feedWrapper.checkinPlace);
		    }
		    else
		    {
		    	holder.m_IView_clickCardIcon.setVisibility(View.GONE);
		    	holder.m_TView_clickCard.setVisibility(View.GONE);
		    	holder.tvLocation.setText("");
		    }
		    
		    // Title and content are written only for race contest entries or when the source text
		    // is non-empty; otherwise the row keeps the text from the entry it showed before it
		    // was recycled.
		    if(i_feedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST"))
		    {
		    	holder.tvArticleTitle.setText(i_feedWrapper.caption);
		    }
		    else if(!i_feedWrapper.title.equals(""))
		    {
		    	holder.tvArticleTitle.setText(i_feedWrapper.title);
		    }
		    
		    if(i_feedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST"))
		    {
		    	holder.tvArticleContent.setText(i_feedWrapper.description);
		    }
		    else if(!i_feedWrapper.summary.equals(""))
		    {
		    	holder.tvArticleContent.setText(i_feedWrapper.summary);
		    }
		    holder.tvMessage.setSingleLine(false);
		    // The map area is shown for types containing WORKOUT and hidden again when the entry
		    // has no picture URL. Its background is the downloaded picture or a placeholder while
		    // the download is pending.
		    if(i_feedWrapper.type.contains("WORKOUT"))
		    {
		    	holder.mapLinearLayout.setVisibility(View.VISIBLE);
		    }
		    else
		    {
		    	holder.mapLinearLayout.setVisibility(View.GONE);
		    }
		    
		    if(i_feedWrapper.pictureDrawable!=null)
		    {
		    	holder.mapLinearLayout.setBackgroundDrawable(i_feedWrapper.pictureDrawable);
		    }
		    else if(i_feedWrapper.picture.length()==0)
		    {
		    	holder.mapLinearLayout.setVisibility(View.GONE);
		    }
		    else
		    {
		    	holder.mapLinearLayout.setBackgroundResource(R.drawable.ic_summary_map);
		    }
		    
		    // The context text is set only for entries with a picture URL, so other rows keep
		    // their previous text.
		    if(i_feedWrapper.picture.length()>0)
		    {
		    	holder.tvContext.setText(i_feedWrapper.getContent(mContext,i_feedWrapper));
		    }
		    setSportType(i_feedWrapper.sportTypeId);
		    
		    holder.tvInfo.setText(String.format(getString(R.string.tv_like_comment_format),i_feedWrapper.likeCount,i_feedWrapper.commentCount));
		    if(i_feedWrapper.isLike.equals("Y"))
		    {
		    	holder.btnLikeImage.setImageResource(R.drawable.ic_like);
		    }
		    else
		    {
		    	holder.btnLikeImage.setImageResource(R.drawable.like);
		    }
		    if(MySportActivity.getInstance()!=null)
		    {
		    	holder.tvDate.setText(MySportActivity.getInstance().switchDate(i_feedWrapper.createTime));
		    }
		 
		    // The photo count and its icon are hidden when the entry has no photos.
		    if(i_feedWrapper.getPhotoCount() == 0)
		    {
		    	holder.imaegView_photo.setVisibility(View.GONE);
		    	holder.textView_photoCount.setVisibility(View.GONE);
		    }
		    else
		    {
		    	holder.textView_photoCount.setText(String.valueOf(i_feedWrapper.getPhotoCount()));
		    }
		    
		    // With false, the like button background is set on the holder of this row.
		    updateLikeIcon(i_feedWrapper,false); 
		    // MEMBER_PARTICIPANT entries of participant type CHALLENGE get a different message
		    // color from all other entries.
		    if(i_feedWrapper.type.equals("MEMBER_PARTICIPANT") && i_feedWrapper.m_String_participantType.equals("CHALLENGE"))
	    	{
		    	holder.tvMessage.setTextColor(Color.parseColor("#8b4513"));
	    	}
	    	else
	    	{
	    		holder.tvMessage.setTextColor(Color.parseColor("#000000"));
	    	}
			return convertView;
		}
		@SuppressLint("InflateParams")
		public View findView(View convertView)
		{
		    // Inflates a new row and sets the shared holder to it; listeners are attached here
		    // once per inflated row, and setId refreshes the tags each time the row is bound.
		    convertView= mInflater.inflate(R.layout.feeds_list_view_item_3, null);
		    holder     = new ViewHolder();
		    holder.feedLinearLayout=(RelativeLayout) convertView.findViewById(R.id.layout_feed);
		    holder.btnIconImage=(ImageButton) convertView.findViewById(R.id.imageButton_icon); 
            holder.btnLikeImage=(ImageButton) convertView.findViewById(R.id.imageButton_like);
            holder.btnCommentImage=(ImageButton) convertView.findViewById(R.id.imageButton_comment);
            holder.mapLinearLayout=(RelativeLayout)convertView.findViewById(R.id.layout_map);
            holder.articleLayout=(RelativeLayout)convertView.findViewById(R.id.article_layout);
            holder.tvArticleTitle=(TextView)convertView.findViewById(R.id.article_title);
            holder.tvArticleContent =(TextView)convertView.findViewById(R.id.article_content);
            holder.imgArticleIcon=(ImageView)convertView.findViewById(R.id.article_image);
            holder.tvContext=(TextView) convertView.findViewById(R.id.textView_context);
            holder.tvName=(TextView) convertView.findViewById(R.id.textView_name);
            holder.tvLocation=(TextView) convertView.findViewById(R.id.textview_place);
            holder.tvMessage=(TextView) convertView.findViewById(R.id.textView_message);
            holder.tvInfo=(TextView) convertView.findViewById(R.id.textView_like_info);
            holder.imageBtnSportType=(ImageView)convertView.findViewById(R.id.imageView_sport_type);
            holder.tvPrivacy=(ImageView) convertView.findViewById(R.id.textView_privacy);
            holder.tvDate=(TextView) convertView.findViewById(R.id.textView_date);
            holder.m_IView_clickCardIcon=(ImageView)convertView.findViewById(R.id.ImageView01);
            holder.m_TView_clickCard=(TextView)convertView.findViewById(R.id.TextView01);
            holder.imaegView_photo=(ImageView) convertView.findViewById(R.id.imageView_photo_count);
            holder.textView_photoCount=(TextView) convertView.findViewById(R.id.textView_photo_count);
            setListener();
            convertView.setTag(holder);
            return convertView;
		}
		/**
		 * A negative id, or a missing MySportActivity, leaves the icon that the recycled row
		 * already showed.
		 */
		private void setSportType(long lSportTypeId)
		{
			if(lSportTypeId<0 || MySportActivity.getInstance()==null)
			{
				return ;
			}
			int nSportTypeIndex=MySportActivity.getInstance().mSportType.getIdIndex((int) lSportTypeId);
			holder.imageBtnSportType.setBackgroundResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(nSportTypeIndex)));
		}
		/**
		 * Each clickable view is tagged with its entry index, and the click listeners parse this
		 * tag to find their entry.
		 */
		private void setId(int position)
		{
			holder.btnIconImage.setTag(position);
			holder.tvName.setTag(position);
			holder.mapLinearLayout.setTag(position);
			holder.tvInfo.setTag(position);
            holder.btnLikeImage.setTag(position);
            holder.btnCommentImage.setTag(position);
            holder.imaegView_photo.setTag(position);
            holder.tvLocation.setTag(position);
            holder.tvArticleContent.setTag(position);
            holder.imgArticleIcon.setTag(position);
            holder.articleLayout.setTag(position);
		}
		private void setListener()
		{
            holder.tvLocation.setOnClickListener(onLocation);
            holder.btnCommentImage.setOnClickListener(onFeedContent);
            
            holder.mapLinearLayout.setOnClickListener(onFeedMap);
            holder.btnLikeImage.setOnClickListener(onLike);
            holder.tvInfo.setOnClickListener(onFriend);
            holder.imaegView_photo.setOnClickListener(onAlbum);
            
            holder.imgArticleIcon.setOnClickListener(onArticlePage); 
            holder.tvArticleTitle.setOnClickListener(onArticlePage);
            holder.tvArticleContent.setOnClickListener(onArticlePage);
            holder.articleLayout.setOnClickListener(onArticlePage);
		}
		/**
		 * Opens friend search with the entry's check-in place and the AddressBook mode 4, which is
		 * also the request code; onActivityResult has no branch for that code.
		 */
		private OnClickListener onLocation=new OnClickListener() 
		{
			private final int FRIENDSPLACE=4;
			@Override
			public void onClick(View view)
			{
				int i_int_index=Integer.parseInt(""+view.getTag());
				m_nClickPosition=i_int_index;
				Intent intent=new Intent();
				intent.setClass(getActivity(), FriendsSearchActivity.class);
				intent.putExtra("AddressBook", FRIENDSPLACE);
				Bundle bundle=new Bundle();
				bundle.putString("location",m_feedWrapperLinkedList.get(m_nClickPosition).checkinPlace);
				intent.putExtras(bundle);
				startActivityForResult(intent, FRIENDSPLACE); 
			}
		};
		/**
		 * Checks the index against the list and opens the album with the entry's photo list and
		 * start time.
		 */
		private OnClickListener onAlbum=new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int i_int_index=Integer.parseInt(""+view.getTag());
				if(m_feedWrapperLinkedList==null || m_feedWrapperLinkedList.size()<=i_int_index)
				{
					return ;
				}
				FeedWrapper feedWrapper = m_feedWrapperLinkedList.get(i_int_index);
				
				Intent intent=new Intent();
				intent.setClass(getActivity(), AlbumActivity.class);
				intent.putStringArrayListExtra("album photo list", feedWrapper.getPhotoArrayList());
				intent.putExtra("album start time", feedWrapper.getStartSportTime());
				startActivity(intent);
			}
		};
		/**
		 * Being offline only shows a message. Challenge, race contest and article entries open
		 * FeedToMessageActivity directly, so challenge entries skip the detail lookup that
		 * startActivityForResultFeedComment makes; all other entries go through that method.
		 */
		private OnClickListener onFeedContent=new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(!BaseDTO.isInternetConnected(getActivity(),false))
				{
					Toast.makeText(getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
				}
				int i_int_index=Integer.parseInt(""+view.getTag());
				m_nClickPosition=i_int_index;
				FeedWrapper i_FeedWrapper=m_feedWrapperLinkedList.get(i_int_index);
				if(i_FeedWrapper.type.equals("MEMBER_PARTICIPANT") && i_FeedWrapper.m_String_participantType.equals("CHALLENGE") || i_FeedWrapper.type.equals("CHALLENGE_FINISH") || i_FeedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST") || i_FeedWrapper.type.contains("ARTICLE"))
				{
					Bundle i_Bundle=new Bundle();
					i_Bundle.putString("type",      i_FeedWrapper.type);
					i_Bundle.putString("participantType",i_FeedWrapper.m_String_participantType );
					i_Bundle.putInt("position",		m_nClickPosition);
					i_Bundle.putLong("feedId",	    i_FeedWrapper.feedId);
					i_Bundle.putString("createMemberNickname", i_FeedWrapper.createMemberNickname);
					i_Bundle.putString("createMemberPhoto",i_FeedWrapper.createMemberPhoto);
					i_Bundle.putLong("createTime",  i_FeedWrapper.createTime);
					i_Bundle.putString("privacy",   i_FeedWrapper.privacy);
					i_Bundle.putString("title",		i_FeedWrapper.title);
					i_Bundle.putString("summary",	i_FeedWrapper.summary);
					i_Bundle.putString("caption",	i_FeedWrapper.caption);
					i_Bundle.putLong("sportTypeId",	i_FeedWrapper.sportTypeId);
					i_Bundle.putString("description",	i_FeedWrapper.description);
					if(i_FeedWrapper.type.contains("ARTICLE")==true)
					{
						i_Bundle.putString("picture",   i_FeedWrapper.articlepicture);
					}
					else
					{
						i_Bundle.putString("picture",   i_FeedWrapper.picture);
					}
					i_Bundle.putInt("commentCount", i_FeedWrapper.commentCount);
					i_Bundle.putLong("likeCount", i_FeedWrapper.likeCount);
					i_Bundle.putString("like",      i_FeedWrapper.isLike);
					i_Bundle.putLong("createTime",  i_FeedWrapper.createTime);
					i_Bundle.putString("message",   i_FeedWrapper.message);
					
					Intent i_Intent=new Intent();
					i_Intent.setClass(getActivity(), FeedToMessageActivity.class);
					i_Intent.putExtras(i_Bundle);
					startActivityForResult(i_Intent,REQ_LIKE_CHALLENGE);
					
				}
				else
				{
					startActivityForResultFeedComment(m_nClickPosition);
				}
			}
		};
		/**
		 * Opens the workout map in select mode 2 for the tapped entry; the result returns under
		 * REQ_WORKOUT_MAP.
		 */
		private OnClickListener onFeedMap=new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!BaseDTO.isInternetConnected(getActivity(),false))
				{	
					Toast.makeText(getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
				}
				int i_int_index=Integer.parseInt(""+v.getTag());
				m_nClickPosition=i_int_index;
				FeedWrapper feedWrapper = getFeedWrapper(m_nClickPosition);
				if(feedWrapper!=null)
				{
					Intent intent=new Intent();
					intent.setClass(getActivity(),SportWorkoutMapActivity.class);
					intent.putExtra("selMode",2);
					intent.putExtra("type", feedWrapper.type);
					intent.putExtra("workoutGuid", feedWrapper.guid);
					startActivityForResult(intent,REQ_WORKOUT_MAP);
				}
			}
		};
		
		/**
		 * CHALLENGE_FINISH entries go to the challenge route, race contest entries to
		 * cls_goToRace, and every other entry opens as an article.
		 */
		private OnClickListener onArticlePage=new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				int i_int_index=Integer.parseInt(""+v.getTag());
				m_nClickPosition=i_int_index;
				FeedWrapper feedWrapper = getFeedWrapper(m_nClickPosition);
				if(feedWrapper!=null)
				{
					if(feedWrapper.type.contains("CHALLENGE_FINISH"))
					{
						startActivityForResultFeedComment(m_nClickPosition);
					}
					else if(feedWrapper.type.contains("CHALLENGE_FINISH"))
					{
						startActivityForResultFeedComment(m_nClickPosition);
					}
					else if(feedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST"))
					{
						cls_goToRace(feedWrapper);
					}
					else
					{
						cls_goToArticle(feedWrapper);
					}
				}
				
			}
		};
		
		private OnClickListener onLike=new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Unlike the other listeners, this one does nothing when there is no connection.
				boolean bLink=Util.cls_haveNet(mContext,true);
				if(!bLink)
				{
					return ;
				}
				int i_int_index=Integer.parseInt(""+v.getTag());
				m_nClickPosition=i_int_index;
				FeedWrapper feedWrapper=getFeedWrapper(m_nClickPosition);
				if(feedWrapper==null)
				{
					return ;
				}

				// The like is toggled locally first. Example: isLike "N" with count 3 becomes "Y"
				// with 4, and "Y" with 4 goes back to "N" with 3. The row is then redrawn, and the
				// changed entry is handed to the feed API.
				m_bUpdateFeed=true;
				if(feedWrapper.isLike.equals("Y"))
				{
					feedWrapper.isLike="N";
					feedWrapper.likeCount-=1;
				}
				else
				{
					feedWrapper.isLike="Y";
					feedWrapper.likeCount+=1;
				}
				setFeedWrapper(m_nClickPosition,feedWrapper);
				updateLikeIcon(feedWrapper,true);
				notifyDataSetChanged();
				if(m_FeedDTOAPI!=null)
				{
					m_FeedDTOAPI.cls_setFacebookYes(feedWrapper);
	
				}
			}
		};
		
		/**
		 * Being offline only shows a message; it opens the list of people who liked the entry, and
		 * a RESULT_OK from that screen makes onActivityResult finish the host activity.
		 */
		private OnClickListener onFriend=new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(!BaseDTO.isInternetConnected(getActivity(),false))
				{
					Toast.makeText(getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
				}
				int i_int_index=Integer.parseInt(""+v.getTag());
				m_nClickPosition=i_int_index;
				FeedWrapper feedWrapper = getFeedWrapper(m_nClickPosition);
				if(feedWrapper!=null)
				{
					Intent intent=new Intent();
					intent.setClass(getActivity(),FeedsLikeperson.class);
					intent.putExtra("feedId",feedWrapper.feedId);
					startActivityForResult(intent,REQ_LIKE_FRIEND);
				}
			}
		};
	}
}
