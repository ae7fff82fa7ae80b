/*
 * Shows a social feed of FeedWrapper items in a pull-to-refresh list, twenty rows at a time, and
 * sends taps on each row to the matching detail, map, album, like-list, article, race or challenge
 * screen. The item list comes from whichever of FriendDetailActivity or FeedsActivity has a live
 * instance, and those activities also do the fetching that GetDataTask asks for on each pull. Row
 * images are loaded by one background thread that works through the index queue in m_MessageThread
 * and reports each finished row through MyHandler, which rebinds the list. While m_bAnimation is
 * true, rebinds, the update button and refresh completion are held back, and
 * setAnimationStatus(false) replays them through mMessageHandler.
 */
package com.ixvinix.mhealth;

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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.activity.AlbumActivity;
import com.ixvinix.mhealth.activity.ArticleActivity;
import com.ixvinix.mhealth.activity.FeedContentActivity;
import com.ixvinix.mhealth.activity.FeedsActivity;
import com.ixvinix.mhealth.activity.FeedsLikeperson;
import com.ixvinix.mhealth.activity.FriendDetailActivity;
import com.ixvinix.mhealth.activity.FriendsSearchActivity;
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
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankRaceList;
import com.view.CLS_BitmapToBase64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The Handler fields and the inner MyHandler class keep an implicit reference to this fragment;
 * the annotation only silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class FeedFragment extends ListFragment implements AbsListView.OnScrollListener, ITF_ChallengeDetail,ITF_SportsBankRaceList
{
	protected static final int HANDLER_LOADURL = 3;
	/**
	 * Static handle to the live fragment: set in onCreate, cleared in onDestroy, and exposed
	 * through getInstance and setInstance. The image worker thread reads it between downloads and
	 * stops once it is null.
	 */
	private static FeedFragment m_instance = null;
	private  PullToRefreshListView mListView = null;
	private EfficientAdapter m_adapter = null;
	private Button m_btnUpdateData = null;
	private MyHandler myHandler = null;
	private CLS_BitmapToBase64 m_Cls_BitmapToBase64 = null;
	/**
	 * One shared ViewHolder reference that getView, findView, chackClickPosition and MyHandler all
	 * overwrite. updateLikeIcon and resizeLayout read it, so what they touch depends on which of
	 * those ran last on the UI thread.
	 */
	private ViewHolder holder = null;
	/**
	 * Number of items the adapter exposes. getListViewData raises it by one page at a time,
	 * updateListView resets it to at most one page, and getCount caps it at the list size.
	 */
	private int m_nShowTotal = 0;
	/**
	 * When true, getView adds the feed type after each message.
	 */
	private boolean m_bTestMode = false;
	/**
	 * Volatile because both the UI thread, in cls_startThread, and the image worker thread read
	 * and write it.
	 */
	private volatile boolean m_bUpLoad = false;
	/**
	 * One-shot flag. The next onScroll that sees a non-empty list and a visible row clears it,
	 * queues image downloads for the visible rows and re-enables feed updates through
	 * setFeeddata(true).
	 */
	private boolean m_bCreateListView = false;
	/**
	 * Set only inside GetDataTask when a connection exists. onPostExecute uses it to choose
	 * between the refreshed path and the no-network toast, and onFriendDetail ignores taps while
	 * it is true.
	 */
	private boolean m_bGetDataTask = false;
	/**
	 * Assigned in setInitial from the active host activity's getFeedWrapperLinkedList() and read
	 * again on each updateListView. It stays null if neither host has an instance, and most
	 * methods treat null as nothing to show.
	 */
	private LinkedList<FeedWrapper> m_feedWrapperLinkedList = null;
	/**
	 * Queue of single-entry maps {"index": row}. DownLoadBitmap appends to the tail and the worker
	 * thread reads and removes from the head. Every access is synchronized on the list itself.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	/**
	 * Page size for the adapter, and the limit above which showUpdateItem shows "(20+)" in place
	 * of an exact count.
	 */
	private final int NOTIFY_READ_COUNT = 20;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. REQ_LIKE_CHALLENGE
	 * results arrive as RESULT_CANCELED. The FRIENDSPLACE code (4) used by onLocation is not
	 * matched there.
	 */
	private final int REQ_WORKOUT_MAP = 0;
	private final int REQ_FEED_COMMENT = 1;
	private final int REQ_LIKE_FRIEND = 2;
	private final int REQ_LIKE_CHALLENGE = 3;
	/**
	 * Target size for each row's map area. It stays -1 until resizeLayout derives it from the
	 * first suitable downloaded picture, which is also when m_haveBitmapWidth becomes true.
	 */
	private int m_resizeWidth = -1;
	private int m_resizeheight = -1;
	private boolean m_haveBitmapWidth = false;
	/**
	 * One-shot flag: the first onScroll with a non-null list clears it and calls downloadFeedData.
	 */
	private boolean m_bDownloadFeedData = true;
    /**
     * Android recreates fragments through a public no-argument constructor, so none of the state
     * is set here.
     */
    public FeedFragment()
    {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Published before setInitial so that getInstance returns this fragment from this point
        // until onDestroy.
        m_instance = this;
        Util.cls_gaOpen(this.getActivity());
        // Chooses the feed list source before any view exists. createListView and the adapter are
        // built later, from updateListView.
        this.setInitial();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;
        
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.feed_fragment, container, false);
        // ListFragment looks up its list by android.R.id.list, and the layout puts a
        // PullToRefreshListView there, which the cast relies on.
        mListView = (PullToRefreshListView) view.findViewById(android.R.id.list);
        mListView.setDivider(null);
        m_btnUpdateData = (Button) view.findViewById(R.id.button_update_data);
        // The button starts out in whatever state the layout gives it. showUpdateItem shows it
        // with a count and closeUpdateBtn hides it again.
        m_btnUpdateData.setOnClickListener(this.onUpdateData);
        
        return view;
    }
    
    /**
     * Replaces the shown feed with FeedsActivity's temporary list of newer items. It hides the
     * button, drops the old row images, copies every temporary entry into the list and shows them
     * all at once. With no connection, or before the list is set, only the button is hidden.
     */
    private View.OnClickListener onUpdateData = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
			FeedFragment.this.closeUpdateBtn();

			if (BaseDTO.isInternetConnected(FeedFragment.this.getActivity(), true)) 
			{
				if (m_feedWrapperLinkedList != null) 
				{
					// The list is hidden while its items are replaced, so rows are not drawn from
					// a half-filled list.
					mListView.setVisibility(View.INVISIBLE);

					for (int i = 0; i < m_feedWrapperLinkedList.size(); i++)
					{
						FeedWrapper feedWrapper = m_feedWrapperLinkedList.get(i);
						if (feedWrapper.bitmap != null)
						{
							// The outgoing items' bitmaps are recycled before the list is cleared,
							// unless an animation keeps the visible rows from being rebound.
							if (m_bAnimation == false)
							{
								feedWrapper.bitmap.recycle();
							}
							// References are dropped even when recycling was skipped, so the
							// outgoing wrappers no longer hold their images.
							feedWrapper.bitmap = null;
							feedWrapper.photoDrawable = null;
						}
					}

					// The list is cleared and refilled in place, not replaced, so the reference
					// held by the adapter stays valid.
					m_feedWrapperLinkedList.clear();
					for (int i = 0; i < FeedsActivity.getInstance().getTemporaryList().size(); i++) 
					{
						m_feedWrapperLinkedList.add(FeedsActivity
								.getInstance().getTemporaryList().get(i));
					}
					// Every copied item is shown, not one page: with 35 new items getCount returns
					// 35 right away.
					m_nShowTotal = m_feedWrapperLinkedList.size();

					mListView.setSelection(0);
					// Arms the next onScroll to queue image downloads for the rows now visible.
					m_bCreateListView = true;

					if (m_bAnimation == false) 
					{
						m_adapter.notifyDataSetChanged();
					}

					mListView.setVisibility(View.VISIBLE);
					if (m_nShowTotal > 0) 
					{
						// Posting puts setSelection(1) behind work already queued on the list's
						// message queue, so it runs after the earlier setSelection(0).
						mListView.post(new Runnable() 
						{
							@Override
							public void run() 
							{
								mListView.setSelection(1);
							}
						});
					} // End if
				} // End if
			} // End if
		} // End onClick
	}; // End onUpdateData

	/**
	 * Also called first in onUpdateData, so the button hides even when no swap follows.
	 */
	public void closeUpdateBtn() 
	{
		m_btnUpdateData.setVisibility(View.GONE);
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * The most recent pull-to-refresh task. The refresh listener creates a new one per pull, and
     * onDestroy and setAnimationStatus(true) cancel it.
     */
    private GetDataTask mGetDataTask = null;
    /**
     * Runs one refresh: asks the host activity to fetch data in the background, sleeps one second,
     * and then on the UI thread resets the list and closes the refresh header.
     */
    private class GetDataTask extends AsyncTask<Void, Void, LinkedList<FeedWrapper>>
    {
        @Override
        protected LinkedList<FeedWrapper> doInBackground(Void... params)
        {
            try
            {
                // With no connection m_bGetDataTask stays false, so onPostExecute takes the
                // no-network branch.
                if(BaseDTO.isInternetConnected(FeedFragment.this.getActivity(),false))
                {
                    m_bGetDataTask = true;
                    // FeedsActivity is tried first and FriendDetailActivity only when no
                    // FeedsActivity instance exists. Either host is skipped while its download
                    // flag is already set.
                    if(FeedsActivity.getInstance()!=null)
                    {
                        if (FeedsActivity.getInstance().getDownloadStatus() == false) 
                        {
                            updateFeedData();// Get Member Feed
                        }
                    }
                    else if (FriendDetailActivity.getInstance() != null) 
                    {
                         if (FriendDetailActivity.getInstance().getDownloadStatus() == false)
                         {
                        	 FriendDetailActivity.getInstance().createFeed();
                         }
                    }

                } // End if
                 // The sleep also runs when offline, so every refresh takes at least one second.
                 // cancel(true) interrupts it, the exception is ignored, and AsyncTask then calls
                 // onCancelled instead of onPostExecute.
                 Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
            }
            
            // Returns the shared list itself; onPostExecute only passes the result on to super.
            return m_feedWrapperLinkedList;
        }
        
        @Override
        protected void onPostExecute(LinkedList<FeedWrapper> result)
        {
        	if (m_bGetDataTask == true) 
        	{
        		// Moves to position 1 unless an animation runs, rebuilds the first page through
        		// updateListView and arms image loading for the next scroll.
        		FeedFragment.this.jumpFristItem();
                
        		// Call onRefreshComplete when the list has been refreshed.
                ((PullToRefreshListView) getListView()).onRefreshComplete();
                
                m_bCreateListView = true;
                if (FeedsActivity.getInstance() != null) 
                {
                    // Clears the host's download flag so later refreshes and end-of-list updates
                    // are allowed to start.
                    FeedsActivity.getInstance().setDownloadStatus(false);
                }
                else if (FriendDetailActivity.getInstance() != null)
                {
                	FriendDetailActivity.getInstance().setDownloadStatus(false);
                }
			}
			else 
			{
				// Call onRefreshComplete when the list has been refreshed.
				((PullToRefreshListView) getListView()).onRefreshComplete();
                ShowMessageBFO.showToastMessage(FeedFragment.this.
                		getActivity(), FeedFragment.this.
                		getActivity().getString(R.string.err_no_network));
			}
			
			super.onPostExecute(result);
			// Reset after both branches, so a finished refresh no longer blocks onFriendDetail.
			m_bGetDataTask = false;
		} // End protected void onPostExecute(LinkedList<FeedWrapper> result)

        @Override
        protected void onCancelled()
        {
            // A cancelled task never reaches onPostExecute, so the flag is reset here.
            m_bGetDataTask = false;
            super.onCancelled();
        }
        
        /**
         * Runs on the background thread and assumes a FeedsActivity instance, which its caller has
         * checked. An empty list always triggers a full createFeed; otherwise checkUpdateFeed runs
         * first and createFeed follows only when getUpdateFeedData reports true.
         */
        private void updateFeedData()
        {
            if (m_feedWrapperLinkedList.size() == 0)
            {
                FeedsActivity.getInstance().createFeed(false,false);
            } else 
            {
            	FeedsActivity.getInstance().checkUpdateFeed(false);
                if (FeedsActivity.getInstance().getUpdateFeedData())
                {
                    FeedsActivity.getInstance().createFeed(false,false);
                } // End if
            } // End if
        }

	} // End private class GetDataTask extends AsyncTask<Void, Void, LinkedList<FeedWrapper>>
    
    @Override
    public void onDestroy()
    {
        if(mGetDataTask!=null)
        {
            // cancel(true) interrupts the task's one-second sleep.
            mGetDataTask.cancel(true);
        }
        mGetDataTask=null;
        // Clearing the static handle makes the image worker stop at its next check after a
        // download.
        m_instance = null;
        super.onDestroy();
    }

	/**
	 * Applies results from the screens this fragment opens. Map and comment screens return like
	 * and comment counts for the clicked row. The like-list screen makes the host finish with
	 * RESULT_FRIEND_DETAILS. FeedToMessageActivity returns its counts under RESULT_CANCELED, so
	 * that case is handled outside the RESULT_OK branch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) 
		{
			if (requestCode == REQ_WORKOUT_MAP)
			{
				// Expects the map screen to return an Intent with RESULT_OK. A missing "mode"
				// reads as RESULT_NO_MODE, and the friend menu opens only for
				// RESULT_FRIEND_DETAILS while MySportActivity has an instance.
				int mode = data.getIntExtra("mode",SportWorkoutMapActivity.RESULT_NO_MODE);
				if (mode == SportWorkoutMapActivity.RESULT_FRIEND_DETAILS && MySportActivity.getInstance() != null)
				{
					MySportActivity.getInstance().friendMenu();
				}
				this.upadteResultLikeAndComment(data, REQ_WORKOUT_MAP);
			} 
			else 
			if (REQ_LIKE_FRIEND == requestCode)
			{
				// Passes the friend-detail request up to the host activity as its own result and
				// closes the host.
				Intent intent = new Intent();
				intent.putExtra("mode",SportWorkoutMapActivity.RESULT_FRIEND_DETAILS);
				this.getActivity().setResult(Activity.RESULT_OK, intent);
				this.getActivity().finish();
			} else 
			if (REQ_FEED_COMMENT == requestCode)
			{
				this.upadteResultLikeAndComment(data, REQ_FEED_COMMENT);
			}
		} // End if
		
		// The returned extras carry the row index ("position") plus the new comment count
		// ("message"), like count ("feedLike") and like flag ("userLike"). The index addresses the
		// list directly, so it must still refer to the same row.
		if(  requestCode == this.REQ_LIKE_CHALLENGE && resultCode == Activity.RESULT_CANCELED)
		{
			if( data !=null)
			{
				Bundle i_Bundle = data.getExtras();
				int i_int_index = i_Bundle.getInt("position");
				FeedWrapper iFeedWrapper = m_feedWrapperLinkedList.get(i_int_index);
				this.m_feedWrapperLinkedList.get(i_int_index).commentCount = i_Bundle.getInt("message");
				this.m_feedWrapperLinkedList.get(i_int_index).likeCount = i_Bundle.getInt("feedLike");
				this.m_feedWrapperLinkedList.get(i_int_index).isLike = i_Bundle.getString("userLike");
				// The updated counts are written to the local store through
				// MySportActivity.mDBBean, keyed by feedId and memberId, before the list is
				// rebound.
				MySportActivity.mDBBean.updateFeedDB( iFeedWrapper.isLike, iFeedWrapper.likeCount, iFeedWrapper.commentCount, iFeedWrapper.feedId, iFeedWrapper.memberId );
				m_adapter.notifyDataSetChanged();
			}
		}// End if
	} // End onActivityResult

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment. It carries the work that setAnimationStatus(false) replays after an animation.
	 */
	private Handler mMessageHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == HANDLER_UPDATE_LISTVIEW) 
			{
				updateListView();
			}
			else if (msg.what == HANDLER_SHOW_BUTTON) 
			{
				showUpdateItem();
			}
			else if (msg.what == HANDLER_TASK)
			{
				// Closes the refresh header that was left open when setAnimationStatus(true)
				// cancelled a running GetDataTask.
				mListView.onRefreshComplete();
			}
		} // End public void handleMessage
	}; // End mMessageHandler

	// Show Update Message Item
	public void showUpdateItem()
	{
		// Clears the refresh header's last-updated text. This happens even in the early-return
		// cases below.
		mListView.setLastUpdated("");
		String strValue = "";
		// Counts items in FeedsActivity's temporary list that are newer than the first shown item,
		// and shows the button labelled with that count. With 3 newer items the label gets "(3)";
		// with 25 the loop stops at 21 and the label gets "(20+)"; with none it gets an empty
		// string.
		if (m_feedWrapperLinkedList == null || m_feedWrapperLinkedList.size() == 0) 
		{
			return;
		}
		else if (m_bAnimation == true) 
		{
			// While animating, the request is only remembered; setAnimationStatus(false) calls
			// this method again through HANDLER_SHOW_BUTTON.
			m_bShowUpdateBtn = true;
			return;
		} // End if
		if (FeedsActivity.getInstance() != null)
		{
			int nCount = 0;
			for (int i = 0; i < FeedsActivity.getInstance().getTemporaryList().size(); i++)
			{
				if (m_feedWrapperLinkedList != null) 
				{
					if (FeedsActivity.getInstance() != null) 
					{
						if (FeedsActivity
								.getInstance()
								.getTemporaryList()
								.size() >= i
								&& m_feedWrapperLinkedList.size() != 0) 
						{
							if (FeedsActivity.getInstance()
									.getTemporaryList().get(i).createTime > m_feedWrapperLinkedList
									.getFirst().createTime)
							{
								nCount++;
								if (nCount > NOTIFY_READ_COUNT)
								{
									strValue = "(20+)";
									break;
								}
							}
						}
					}
				}
			} // End for

			if (nCount > NOTIFY_READ_COUNT) {
				strValue = "(20+)";
			} else if (nCount > 0) {
				strValue = "(" + nCount + ")";
			}
		}

		try
		{
			// Any exception here, including one from a missing MySportActivity instance, ends the
			// method without further changes.
			String format_string = MySportActivity.getInstance().getString(R.string.feed_refresh_btn);
			m_btnUpdateData.setText(String.format(format_string, strValue));
			m_btnUpdateData.setVisibility(View.VISIBLE);
		} catch (Exception ex)
		{
			
		}
	} // End showUpdateItem

	/**
	 * Set when a like is toggled or a returning screen reports changed counts, and read through
	 * isUpdateFeed. Nothing shown here clears it.
	 */
	private boolean m_bUpdateFeed = false;

	public boolean isUpdateFeed()
	{
		return m_bUpdateFeed;
	}

	// Get Like And Comment
	private void upadteResultLikeAndComment(Intent data, int requestCode)
	{
		// Merges counts from the map or comment screen into the row at m_nClickPosition. likeCount
		// is taken as the new total and commentCount as a number to add. Example: a row with 5
		// likes and 2 comments gets likeCount 6 and commentCount 1, and ends with 6 likes, 3
		// comments and isLike "Y".
		int likeCount = data.getIntExtra("likeCount", 0);
		int commentCount = data.getIntExtra(SportWorkoutMapActivity.INTENT_KEY_COMMENT_COUNT, 0);
		FeedWrapper feedWrapper = this.getFeedWrapper(m_nClickPosition);
		if (feedWrapper != null)
		{
			if (likeCount != feedWrapper.likeCount||commentCount > 0)
			{
				this.m_bUpdateFeed = true;
			} // End if
			
			if (commentCount > 0)
			{
				feedWrapper.commentCount = feedWrapper.commentCount + commentCount;
			} // End if
			
			// The like flag follows the direction of change: a higher count means the user liked,
			// a lower count means they unliked, and an equal count leaves the flag as it was.
			if (likeCount > feedWrapper.likeCount)
			{
				feedWrapper.isLike = "Y";
			} else if (likeCount < feedWrapper.likeCount)
			{
				feedWrapper.isLike = "N";
			} // End if
			feedWrapper.likeCount = likeCount;
			// Passing true finds the clicked row's holder and rewrites its count text before the
			// icon is set; if the row is not on screen the list is rebound.
			this.updateLikeIcon(feedWrapper,true);
		} // End if
	} // End upadteResultLikeAndComment

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// Going offline only shows a toast; the tap still opens the next screen.
		if (!BaseDTO.isInternetConnected(this.getActivity(),false)) 
		{
			Toast.makeText(this.getActivity(),
                    this.getActivity().getString(R.string.err_no_network),
                    Toast.LENGTH_SHORT).show();
		}
		// The adapter's getItem returns the data index, so the list position turns into an index
		// through getItemAtPosition.
		m_nClickPosition = (Integer) mListView.getItemAtPosition(position);

		// Both branches open the same router. Non-workout rows first copy the whole list into
		// AppGlobalVariable.m_articleFeedWrapperComment, creating it or clearing it first.
		if (this.getFeedWrapper().type.contains("WORKOUT"))
		{
			this.startActivityForResultFeedComment(m_nClickPosition);
		} 
		else
		{
			if (AppGlobalVariable.m_articleFeedWrapperComment == null)
			{
				AppGlobalVariable.m_articleFeedWrapperComment = new LinkedList<FeedWrapper>();
			} 
			else 
			{
				AppGlobalVariable.m_articleFeedWrapperComment.clear();
			}
			AppGlobalVariable.m_articleFeedWrapperComment.addAll(m_feedWrapperLinkedList);
			this.startActivityForResultFeedComment(m_nClickPosition);
		}
	} // End onListItemClick
	
	/**
	 * Routes the row by type. Challenge participation or CHALLENGE_FINISH starts an asynchronous
	 * detail query that answers in itf_challengeDetail. Race contests and articles open
	 * FeedToMessageActivity under REQ_LIKE_CHALLENGE. Everything else opens FeedContentActivity
	 * under REQ_FEED_COMMENT. A position past the end of the list does nothing.
	 */
	private void startActivityForResultFeedComment( int position )
	{
		if(  m_feedWrapperLinkedList != null && position < m_feedWrapperLinkedList.size())
		{
			FeedWrapper i_FeedWrapper = m_feedWrapperLinkedList.get(position);
			if ( ( i_FeedWrapper.type.equals("MEMBER_PARTICIPANT")  && i_FeedWrapper.m_String_participantType.equals("CHALLENGE")) 
				||  i_FeedWrapper.type.equals("CHALLENGE_FINISH"))
			{
				Challenge_QueryDetialChallenge_api i_Challenge_QueryDetialChallenge_api = new Challenge_QueryDetialChallenge_api(
						this.getActivity(), this, position );
				i_Challenge_QueryDetialChallenge_api.cls_sendChallengeData( i_FeedWrapper.m_String_challengeId );
			}
			else if(i_FeedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST") ||(i_FeedWrapper.type
				.contains("ARTICLE"))) 
			{
				Bundle i_Bundle = new Bundle();
				i_Bundle.putString("type", i_FeedWrapper.type);
				i_Bundle.putString(
						"participantType",
						i_FeedWrapper.m_String_participantType);
				// Every caller passes m_nClickPosition as the position, so this matches it.
				// onActivityResult uses the returned "position" to find the row to update.
				i_Bundle.putInt("position", this.m_nClickPosition);
				i_Bundle.putLong("feedId", i_FeedWrapper.feedId);
				i_Bundle.putString(
						"createMemberNickname",
						i_FeedWrapper.createMemberNickname);
				i_Bundle.putString("createMemberPhoto",
						i_FeedWrapper.createMemberPhoto);
				i_Bundle.putLong("createTime",
						i_FeedWrapper.createTime);
				i_Bundle.putString("privacy", i_FeedWrapper.privacy);
				i_Bundle.putString("title", i_FeedWrapper.title);
				i_Bundle.putString("summary", i_FeedWrapper.summary);
				i_Bundle.putString("caption", i_FeedWrapper.caption);
				i_Bundle.putLong("sportTypeId",
						i_FeedWrapper.sportTypeId);
				i_Bundle.putString("description",
						i_FeedWrapper.description);
				// Article rows send their article picture under "picture" and other rows send the
				// map picture, so the next screen reads a single key.
				if (i_FeedWrapper.type.contains("ARTICLE"))
				{
					i_Bundle.putString("picture",
							i_FeedWrapper.articlepicture);
				} 
				else
				{
					i_Bundle.putString("picture",i_FeedWrapper.picture);
				}
				i_Bundle.putInt("commentCount",
						i_FeedWrapper.commentCount);
				i_Bundle.putLong("likeCount", i_FeedWrapper.likeCount);
				i_Bundle.putString("like", i_FeedWrapper.isLike);
				i_Bundle.putLong("createTime",
						i_FeedWrapper.createTime);
				i_Bundle.putString("message", i_FeedWrapper.message);

				Intent i_Intent = new Intent();
				i_Intent.setClass(
						this.getActivity(),
						FeedToMessageActivity.class);
				i_Intent.putExtras(i_Bundle);
				this.startActivityForResult(
						i_Intent, this.REQ_LIKE_CHALLENGE);
			} 
			else
			{
				Intent intent = new Intent();
				intent.setClass(this.getActivity(),FeedContentActivity.class);
				intent.putExtra("feedCommentMode", 0);
				intent.putExtra("feedType",m_feedWrapperLinkedList.get(position).type);
				intent.putExtra("guid",m_feedWrapperLinkedList.get(position).guid);
				intent.putExtra("position", position);
				intent.putExtra("album photo list to album",m_feedWrapperLinkedList.get(position).getPhotoArrayList());
				intent.putExtra("album start time to album",m_feedWrapperLinkedList.get(position).getStartSportTime());
		
				// The result comes back under REQ_FEED_COMMENT and is merged by
				// upadteResultLikeAndComment using m_nClickPosition.
				this.startActivityForResult(intent, REQ_FEED_COMMENT);
			} //End if

		} //End if
	}

	/**
	 * Returns the row last acted on, or null when m_nClickPosition is past the end. Unlike the
	 * index overload, it expects the list to be non-null.
	 */
	public FeedWrapper getFeedWrapper()
	{
		return (m_feedWrapperLinkedList.size() > m_nClickPosition) ? m_feedWrapperLinkedList.get(m_nClickPosition) : null;
	}
	
	/**
	 * Puts the wrapper back at the given index; onLike uses it to store the toggled item.
	 */
	public void setFeedWrapper( int i_int_position, FeedWrapper i_FeedWrapper )
	{
		if( m_feedWrapperLinkedList.size() >= i_int_position )
		{
			m_feedWrapperLinkedList.set(i_int_position, i_FeedWrapper );
		}
	}

	// Get Like position
	public int getClickPosition()
	{
		// m_nClickPosition is set by onListItemClick and by every row listener that uses it.
		return m_nClickPosition;
	} // End getClickPosition

	// Check View Click Position
	private void chackClickPosition()
	{
		// Finds the on-screen ViewHolder of the clicked row and leaves it, or null, in holder.
		// Example: first visible position 10 and click index 12 try child 2; if child 2 is
		// missing, or its like button is tagged 11 and not 12, child 3 is tried instead.
		int visiblePosition = mListView.getFirstVisiblePosition();
		holder = getholder( visiblePosition, m_nClickPosition );

		if (holder == null)
		{
			holder = getholder(visiblePosition, m_nClickPosition + 1);
		} // End if
		else if (holder != null )
		{
			String s_string_tag = holder.btnLikeImage.getTag() + "";
			// Tags are the data indexes that setId stored, so a mismatch means the child belongs
			// to another row.
			int i_int_id =  Integer.parseInt( s_string_tag );
			if( i_int_id != m_nClickPosition )
			{
				holder = getholder( visiblePosition, m_nClickPosition + 1 );
			}
		}
	} // End chackClickPosition
	
	/**
	 * A row's child offset is its position minus the first visible one. A row above the screen
	 * gives a negative offset and returns null, and getChildAt returns null past the last child.
	 */
	private ViewHolder getholder(int visiblePosition, int position)
	{
		ViewHolder holder = null;
		if (position - visiblePosition >= 0)
		{
			View v = mListView.getChildAt(position- visiblePosition);
			if (v != null) // this is null if your view is not quite visible.
			{
				holder = (ViewHolder) v.getTag();
			} 
		} 
		return holder;
	} // End getholder

	// Get FeedWrapper
	private FeedWrapper getFeedWrapper(int index) 
	{
		// Null-tolerant lookup: a null list or an index at or past the end gives null.
		return (m_feedWrapperLinkedList == null|| m_feedWrapperLinkedList.size() <= index) ? null: m_feedWrapperLinkedList.get(index);
	} // End getFeedWrapper
	
	/**
	 * With true, first refreshes the clicked row's count text through updateLikeAddComment and
	 * stops if that row has no on-screen holder. With false, it uses the holder that getView just
	 * bound. The icon changes only while the fragment is attached.
	 */
	public void  updateLikeIcon(FeedWrapper feedWrapper,boolean bupdateLikeAddComment)
	{
		if( bupdateLikeAddComment == true)
		{
			this.updateLikeAddComment();
			if( holder == null )
			{
				return;
			}
		}
		if (feedWrapper.isLike.equals("Y")&& isAdded()) 
		{
			holder.btnLikeImage.setImageResource(R.drawable.ic_like);
		} 
		else if(isAdded())
		{
			holder.btnLikeImage.setImageResource(R.drawable.like);
		}// End if
	}

	// Update Like Count Comment
	private void updateLikeAddComment() 
	{
		// Rewrites the count text of the clicked row in place when its holder is found. Otherwise
		// it rebinds the whole list unless an animation is running.
		this.chackClickPosition();
		if ( holder == null ) 
		{
			if (m_bAnimation == false) 
			{
				m_adapter.notifyDataSetChanged();
			}
		}
		else if (m_feedWrapperLinkedList != null) 
		{
			FeedWrapper feedWrapper = this.getFeedWrapper();
			if (feedWrapper != null) 
			{
				holder.tvInfo.setText(String.format(getString(R.string.tv_like_comment_format),feedWrapper.likeCount,feedWrapper.commentCount));
			} // End if
		} // End if
	} // End updateLikeAddComment

	/**
	 * While true, list rebinds, the update button and MyHandler redraws are held back.
	 * m_bShowUpdateBtn and m_bGetDataTaskCancel record what setAnimationStatus(false) must replay.
	 */
	private boolean m_bAnimation = false;
	private boolean m_bShowUpdateBtn = false;
	private boolean m_bGetDataTaskCancel = false;
	/**
	 * Message codes for mMessageHandler, posted only from setAnimationStatus.
	 */
	private final int HANDLER_UPDATE_LISTVIEW = 0;
	private final int HANDLER_SHOW_BUTTON = 1;
	private final int HANDLER_TASK = 2;

	/**
	 * Turning the animation off posts a list rebuild, a pending update button and, if a refresh
	 * was cancelled, closing of the refresh header. Turning it on cancels any refresh task and
	 * records that. The work is posted, so it runs after this call returns.
	 */
	public void setAnimationStatus(boolean bAnimation) 
	{
		m_bAnimation = bAnimation;

		if (m_bAnimation  == false)
		{
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
			
			if (m_bShowUpdateBtn == true) 
			{
				m_bShowUpdateBtn = false;
				mMessageHandler.sendEmptyMessage(HANDLER_SHOW_BUTTON);
			} // End if
			
			if (m_bGetDataTaskCancel == true) 
			{
				mMessageHandler.sendEmptyMessage(HANDLER_TASK);
			} // End if

			m_bGetDataTaskCancel = false;
		}
		else if( mGetDataTask != null )
		{
			// Set whenever a task object exists, even a finished one; the later onRefreshComplete
			// then only closes an already closed header.
			m_bGetDataTaskCancel = true;
			mGetDataTask.cancel(true);
		}
	} // End setAnimationStatus

	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3)
	{
		// onScroll fires on every scroll frame. The two one-shot flags make each block run once
		// until something sets the flag again.
		if (m_feedWrapperLinkedList != null) 
		{
			if (m_bCreateListView == true && m_feedWrapperLinkedList.size() > 0
					&& view.getLastVisiblePosition() >= 0) 
			{
				m_bCreateListView = false;
				DownLoadBitmap(view);
				setFeeddata(true);
			} // End if

			if (m_bDownloadFeedData == true) 
			{
				m_bDownloadFeedData = false;
				downloadFeedData();
			} // End if
		} // End if
	} // End onScroll

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// When scrolling stops: queue images for the visible rows, recycle images far from view,
		// and at the last row either reveal the next page or ask the host for more data.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
		{
			DownLoadBitmap(view);
			this.userPullDirection( view.getLastVisiblePosition() );
			if (view.getLastVisiblePosition() == (view.getCount() - 1) && m_feedWrapperLinkedList != null) 
			{
				// The page counter follows the list size in steps of NOTIFY_READ_COUNT, counting a
				// partial page as one. With 60 items there are 3 pages, so reaching the last row
				// twice raises the counter from 1 to 2 and then to 3, each time showing 20 more rows.
				if ((m_feedWrapperLinkedList.size() + NOTIFY_READ_COUNT - 1) / NOTIFY_READ_COUNT != m_nShowTotalCount)
				{
					m_nShowTotalCount = m_nShowTotalCount + 1;
					getListViewData();
				}

				// can Update
				if (FeedsActivity.getInstance() != null && m_bFeeddata == true
						&& m_bAnimation == false
						&& FeedsActivity.getInstance().getDownloadStatus() == false)
				{
					// Reached only with feed updates enabled, no animation running and no host
					// download in progress, so only one updateFeed request is made until the host
					// clears its flag.
					FeedsActivity.getInstance().updateFeed();
				}
				// End if
			}
		}
	} // End onScrollStateChanged
	 
	/**
	 * Asks FeedsActivity for data only when the list is empty and the same conditions as the
	 * end-of-list update hold. It expects the list to be non-null.
	 */
	public void downloadFeedData() 
	{
		if (m_feedWrapperLinkedList.size() == 0
				&& FeedsActivity.getInstance() != null
				&& m_bFeeddata == true
				&& FeedsActivity.getInstance().getDownloadStatus() == false)
		{
			FeedsActivity.getInstance().updateFeed();
		}
	}

	/**
	 * Number of pages currently shown. updateListView sets it to 1 when it resets to the first
	 * page, and onScrollStateChanged raises it as pages are added.
	 */
	private int m_nShowTotalCount = 0;
	/**
	 * Gate for asking FeedsActivity.updateFeed. setFeeddata changes it, and the first armed
	 * onScroll sets it to true.
	 */
	private boolean m_bFeeddata = true;

	public static FeedFragment getInstance() 
	{
		return m_instance;
	}

	public static void setInstance(FeedFragment feedFragment) 
	{
		m_instance = feedFragment;
	}

	// Get ListView Data Source
	private void setInitial() 
	{
		// Creates the image converter once. The list is chosen again on each call,
		// FriendDetailActivity first, so the reference follows whichever host exists at that
		// moment.
		if (m_Cls_BitmapToBase64 == null) 
		{
			m_Cls_BitmapToBase64 = new CLS_BitmapToBase64();
		}

		if (FriendDetailActivity.getInstance() != null) 
		{
			m_feedWrapperLinkedList = FriendDetailActivity.getInstance()
					.getFeedWrapperLinkedList();
		} 
		else if (FeedsActivity.getInstance() != null)
		{
			m_feedWrapperLinkedList = FeedsActivity.getInstance()
					.getFeedWrapperLinkedList();
		}
	}

	public void setFeeddata(boolean bFeeddata) 
	{
		m_bFeeddata = bFeeddata;
	}

	// Create the adapter and the pull-to-refresh listener
	private void createListView()
	{
		// Builds the adapter and registers this fragment for scroll events. It is called from
		// updateListView only while no adapter exists and the list has items.
		m_adapter = new EfficientAdapter(this.getActivity());
		setListAdapter(m_adapter);
		m_bCreateListView = true;
		mListView.setOnScrollListener(this);
		if (m_feedWrapperLinkedList == null || m_feedWrapperLinkedList.size() == 0)
		{
			mListView.setSelection(0);
		} // End if

		if (m_bAnimation == false)
		{
			m_adapter.notifyDataSetChanged();
		} // End if

		// Every pull starts a new GetDataTask, and mGetDataTask keeps only the newest one.
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				mGetDataTask = new GetDataTask();
				mGetDataTask.execute();
			}
		});
	} // End createListView

	public void updateListView()
	{
		// The adapter is built on the first call that finds data. Calls made while the list is
		// still empty wait for a later one.
		if (m_adapter == null && m_feedWrapperLinkedList != null && m_feedWrapperLinkedList.size() > 0)
		{
			createListView();
		} // End if

		setInitial();
		if (m_feedWrapperLinkedList != null && m_bAnimation == false)
		{
			// Resets to the first page only while less than a page is shown. Size 7 gives 7 rows
			// and size 45 gives 20. Once 20 or more rows are shown, later calls keep the paging
			// already reached.
			if (m_nShowTotal < NOTIFY_READ_COUNT)
			{
				mListView.setVisibility(View.INVISIBLE);
				m_nShowTotal = (m_feedWrapperLinkedList.size() < NOTIFY_READ_COUNT) ? m_feedWrapperLinkedList.size() : NOTIFY_READ_COUNT;
				m_nShowTotalCount = 1;
				mListView.setVisibility(View.VISIBLE);
			} // End if

			if (m_bAnimation == false && m_adapter != null)
			{
				m_adapter.notifyDataSetChanged();
			} // End if
		} // End if
	} // End updateListView

	public void jumpFristItem()
	{
		if (m_bAnimation == false)
		{
			// Skips the jump during an animation, but the rebuild and the arming below still run.
			mListView.setSelection(1);
		}
		updateListView();
		m_bCreateListView = true;
	} // End jumpFristItem

	public void setCreateListView(boolean bCreateListView)
	{
		m_bCreateListView = bCreateListView;
	}

	// Show the next page of items
	private void getListViewData()
	{
		// Reveals one more page, or the remainder. With 45 items and 20 shown the count goes to
		// 40, and the next call adds only 5, since 45 is less than 40 + 20. The first call without
		// an adapter builds one.
		if (m_feedWrapperLinkedList != null)
		{
			int nShowTotal = m_nShowTotal;
			m_nShowTotal = nShowTotal + ((m_feedWrapperLinkedList.size() >= m_nShowTotal + NOTIFY_READ_COUNT)
					? NOTIFY_READ_COUNT : m_feedWrapperLinkedList.size() - m_nShowTotal);
			if (m_adapter == null)
			{
				m_adapter = new EfficientAdapter(this.getActivity());
				setListAdapter(m_adapter);
				mListView.setOnScrollListener(this);
			}
			else if (m_bAnimation == false)
			{
				m_adapter.notifyDataSetChanged();
			} // End if
		} // End if
	} // End getListViewData

	// ListView View
	private class EfficientAdapter extends BaseAdapter
	{
		/**
		 * Exposes the first m_nShowTotal items. getItem and getItemId return the position itself,
		 * which the rest of the fragment casts back to a data index. Recycled rows carry their
		 * ViewHolder as the view tag.
		 */
		private LayoutInflater mInflater;
		private Context mContext;

		public EfficientAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			mContext = context;
		} // End EfficientAdapter

		@Override
		public int getCount()
		{
			// Never exceeds the list size, even after onUpdateData sets m_nShowTotal to a full new
			// list.
			return (m_nShowTotal > m_feedWrapperLinkedList.size()) ? m_feedWrapperLinkedList.size() : m_nShowTotal;
		} // End getCount

		@Override
		public Object getItem(int position)
		{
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
			// A new row inflates and builds a holder through findView, and a recycled row takes
			// its holder from the tag. Either way the result lands in the shared holder field that
			// the rest of getView uses.
			if (convertView == null)
			{
				convertView = findView(convertView);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Every clickable child is tagged with the position, and the listeners parse it back
			// to find their row.
			setId(position);
			// Once resizeLayout has produced a size, each holder's map area is resized once;
			// isResize keeps recycled rows from being resized again.
			if (m_haveBitmapWidth == true && holder.isResize == false) 
			{
				changeMapLayoutParams(holder.mapLinearLayout);
				holder.isResize = true;
			} // End if
			
			holder.feedLinearLayout.setVisibility(View.VISIBLE);
			if (position < m_feedWrapperLinkedList.size() && position < m_feedWrapperLinkedList.size())
			{
				FeedWrapper i_feedWrapper = m_feedWrapperLinkedList
						.get(position);
				holder.btnIconImage.setVisibility(View.VISIBLE);
				holder.imaegView_photo.setVisibility(View.VISIBLE);
				holder.textView_photoCount.setVisibility(View.VISIBLE);
				// Articles, finished challenges and race contests use the article card. The
				// placeholder icon is set first and replaced once the worker has stored a
				// drawable.
				if (i_feedWrapper.type.contains("ARTICLE")|| i_feedWrapper.type .contains("CHALLENGE_FINISH") || i_feedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST"))
				{
					holder.imgArticleIcon
							.setImageResource(R.drawable.icon_no_download);
					if (i_feedWrapper.articleDrawable != null && i_feedWrapper.type.contains("ARTICLE"))
					{
						holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
						holder.imgArticleIcon
								.setImageDrawable(i_feedWrapper.articleDrawable);
						holder.imgArticleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} 
					else if( ( i_feedWrapper.pictureDrawable != null && i_feedWrapper.type .contains("CHALLENGE_FINISH"))
							|| i_feedWrapper.m_String_participantType.equals( "CALENDAR_RACECONTEST"))
					{
						holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
						holder.imgArticleIcon.setImageDrawable(i_feedWrapper.pictureDrawable);
						holder.imgArticleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} 
					else 
					{
						holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
					}
					
					// Finished challenges show caption and sport plus message here. The title and
					// summary blocks below overwrite these texts when their own fields are
					// non-empty.
					if(i_feedWrapper.type .contains("CHALLENGE_FINISH"))
					{
						holder.tvArticleTitle.setText(i_feedWrapper.caption);
						holder.tvArticleContent.setText( i_feedWrapper.m_string_sport
								+ "\n" + i_feedWrapper.message);
					}
					holder.articleLayout.setVisibility(View.VISIBLE);

				} 
				else
				{
					holder.articleLayout.setVisibility(View.GONE);
				}// End if

				// The avatar is drawn from bitmap, which the worker stores in the same step as
				// photoDrawable.
				if (i_feedWrapper.photoDrawable != null) 
				{
					holder.btnIconImage.setImageBitmap(i_feedWrapper.bitmap);
				}
				else
				{
					holder.btnIconImage.setImageResource(R.drawable.ic_user);
				} // End if

				holder.tvName.setText(i_feedWrapper.createMemberNickname);
				holder.tvPrivacy.setImageResource(i_feedWrapper.getPrivacyValue(mContext, i_feedWrapper.privacy));

				String strMessage = i_feedWrapper.message;
				if (m_bTestMode == true) 
				{
					strMessage = strMessage + " " + i_feedWrapper.type;
				}

				// Exact WORKOUT rows and race contests show message, and every other type shows
				// description.
				if (i_feedWrapper.type.equals("WORKOUT")) 
				{
					holder.tvMessage.setText(strMessage);
				}
				else if( i_feedWrapper.m_String_participantType.equals( "CALENDAR_RACECONTEST"))
				{
					holder.tvMessage.setText( i_feedWrapper.message );
				}	 
				else 
				{
					holder.tvMessage.setText(i_feedWrapper.description);
				} // End if

				// An empty checkinPlace hides both check-in views and clears the location text.
				if (!i_feedWrapper.checkinPlace.equals(""))
				{
					holder.m_IView_clickCardIcon.setVisibility(View.VISIBLE);
					holder.m_TView_clickCard.setVisibility(View.VISIBLE);
					holder.tvLocation.setText("" + i_feedWrapper.checkinPlace);
				} 
				else 
				{
					holder.m_IView_clickCardIcon.setVisibility(View.GONE);
					holder.m_TView_clickCard.setVisibility(View.GONE);
					holder.tvLocation.setText("");
				} // End if

				if( i_feedWrapper.m_String_participantType.equals( "CALENDAR_RACECONTEST"))
				{
					holder.tvArticleTitle.setText( i_feedWrapper.caption);
				}
				else if (!i_feedWrapper.title.equals("")) 
				{
					holder.tvArticleTitle.setText(i_feedWrapper.title);
				} 
				
				if( i_feedWrapper.m_String_participantType.equals( "CALENDAR_RACECONTEST"))
				{
					holder.tvArticleContent.setText(i_feedWrapper.description);
				}
				else if (!i_feedWrapper.summary.equals("")) 
				{
					holder.tvArticleContent.setText(i_feedWrapper.summary);
				} // End if

				holder.tvMessage.setSingleLine(false);

				// workout type
				if (i_feedWrapper.type.contains("WORKOUT")) 
				{
					holder.mapLinearLayout.setVisibility(View.VISIBLE);
				}
				else 
				{
					holder.mapLinearLayout.setVisibility(View.GONE);
				}

				// A downloaded picture becomes the map background; until then a non-empty URL
				// shows the placeholder map.
				if (i_feedWrapper.pictureDrawable != null) 
				{
					holder.mapLinearLayout.setBackgroundDrawable(i_feedWrapper.pictureDrawable);
				}
				else
				{
					if (i_feedWrapper.picture.length() == 0) 
					{
						holder.mapLinearLayout.setVisibility(View.GONE);
					} 
					else 
					{
						holder.mapLinearLayout.setBackgroundResource(R.drawable.ic_summary_map);
					} // End if
				} // End if

				if (i_feedWrapper.picture.length() > 0)
				{
					holder.tvContext.setText(i_feedWrapper.getContent(mContext,i_feedWrapper));
				} // End if
				
				this.setSportType(i_feedWrapper.sportTypeId);
				// The like and comment counts fill the tv_like_comment_format resource in that
				// order.
				holder.tvInfo.setText(String.format(FeedFragment.this.getString(R.string.tv_like_comment_format), i_feedWrapper.likeCount, i_feedWrapper.commentCount));
				if (i_feedWrapper.isLike.equals("Y")) 
				{
					holder.btnLikeImage.setImageResource(R.drawable.ic_like);
				} 
				else 
				{
					holder.btnLikeImage.setImageResource(R.drawable.like);
				}
				
				if (MySportActivity.getInstance() != null) 
				{
					holder.tvDate.setText(MySportActivity.getInstance()
							.switchDate(i_feedWrapper.createTime));
				} // End if
				
				// With no photos both photo views are hidden; otherwise the count is shown and
				// both stay visible from the earlier reset.
				if( i_feedWrapper.getPhotoCount() == 0 )
				{
					holder.imaegView_photo.setVisibility(View.GONE);
					holder.textView_photoCount.setVisibility(View.GONE);
				}else
				{
					holder.textView_photoCount.setText(String.valueOf(i_feedWrapper.getPhotoCount()));
				}
				
				// Sets the like icon again through the shared holder, this time only while the
				// fragment is attached.
				FeedFragment.this.updateLikeIcon(i_feedWrapper,false);
				// Rows for challenge participation get their own message color, and every other
				// row is reset to black so recycled rows do not keep it.
				if(  i_feedWrapper.type.equals("MEMBER_PARTICIPANT") && i_feedWrapper.m_String_participantType.equals("CHALLENGE"))
				{
					holder.tvMessage.setTextColor( Color.parseColor("#8b4513") );
				}
				else
				{
					holder.tvMessage.setTextColor( Color.parseColor("#000000") );
				}
			} // End if

			return convertView;
		} // End getView

		/**
		 * The row is inflated without a parent, which the annotation allows. A new holder is
		 * created, listeners are attached once per inflated row, and the holder is stored as the
		 * view tag.
		 */
		@SuppressLint("InflateParams")
		public View findView(View convertView) 
		{
			convertView = mInflater.inflate(R.layout.feeds_list_view_item,null);
			holder = new ViewHolder();
			holder.feedLinearLayout = (RelativeLayout) convertView.findViewById(R.id.layout_feed );
			holder.btnIconImage = (ImageButton) convertView.findViewById(R.id.imageButton_icon);
			holder.btnLikeImage = (ImageButton) convertView.findViewById(R.id.imageButton_like);
			holder.btnCommentImage = (ImageButton) convertView.findViewById(R.id.imageButton_comment);
			holder.mapLinearLayout = (RelativeLayout) convertView.findViewById(R.id.layout_map);
			holder.articleLayout = (RelativeLayout) convertView.findViewById(R.id.article_layout);
			holder.tvArticleTitle  = (TextView) convertView.findViewById(R.id.article_title);
			holder.tvArticleContent  = (TextView) convertView.findViewById(R.id.article_content);
			holder.imgArticleIcon  = (ImageView) convertView.findViewById(R.id.article_image);
			holder.tvContext = (TextView) convertView.findViewById(R.id.textView_context);
			holder.tvName = (TextView) convertView.findViewById(R.id.textView_name);
			holder.tvLocation = (TextView) convertView.findViewById(R.id.textview_place);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.textView_message);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.textView_like_info);
			holder.imageBtnSportType = (ImageView) convertView.findViewById(R.id.imageView_sport_type);
			holder.tvPrivacy = (ImageView) convertView.findViewById(R.id.textView_privacy);
			holder.tvDate = (TextView) convertView.findViewById(R.id.textView_date);
			holder.imaegView_photo = (ImageView) convertView.findViewById(R.id.imageView_photo_count);
			holder.textView_photoCount = (TextView) convertView .findViewById(R.id.textView_photo_count);
			holder.m_IView_clickCardIcon = (ImageView)convertView.findViewById(R.id.ImageView01);
			holder.m_TView_clickCard = (TextView)convertView.findViewById(R.id.TextView01);
			this.setListener();
			convertView.setTag(holder);
			return convertView;
		} // End findView

		private void setSportType(long lSportTypeId)
		{
			// A negative sport id leaves the icon as it is. Otherwise the id goes through the
			// sport table to an index, then a name, then an icon resource.
			if (lSportTypeId >= 0 && MySportActivity.getInstance() != null)
			{
				int nSportTypeIndex = MySportActivity.getInstance().mSportType.getIdIndex((int) lSportTypeId);
				holder.imageBtnSportType.setBackgroundResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(nSportTypeIndex)));
			} // End if
		} // End setSportType

		private void setId(int position) 
		{
			// The tags must be set again on every bind, because recycled rows still carry their
			// previous position.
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
		} // End setId

		private void setListener()
		{
			// Most listeners are attached on every host. Avatar, name and article card react only
			// when no FriendDetailActivity instance exists.
			holder.tvLocation.setOnClickListener( onLocation );
			holder.btnCommentImage.setOnClickListener(onFeedContent);
			holder.mapLinearLayout.setOnClickListener(onFeedMap);
			holder.btnLikeImage.setOnClickListener(onLike);
			holder.tvInfo.setOnClickListener(onFriend);
			holder.imaegView_photo.setOnClickListener(onAlbum);
				
			if( FriendDetailActivity.getInstance()== null)
			{
				holder.btnIconImage.setOnClickListener(onFriendDetail);
				holder.tvName.setOnClickListener(onFriendDetail);
				holder.articleLayout.setOnClickListener(onArticlePage); 
			}
		} // End setListener

		// Go to album
		private View.OnClickListener onAlbum = new View.OnClickListener()
		{
			// Opens AlbumActivity with the row's photo list and start time. No result is expected,
			// and a stale index past the end does nothing.
			@Override
			public void onClick(View view)
			{
				int i_int_id = Integer.parseInt(view.getTag() + "");
				if (m_feedWrapperLinkedList != null && m_feedWrapperLinkedList.size() > i_int_id)
				{
					FeedWrapper feedWrapper = m_feedWrapperLinkedList.get(i_int_id);
					Intent intent = new Intent();
					intent.setClass(FeedFragment.this.getActivity(),AlbumActivity.class);
					intent.putStringArrayListExtra("album photo list",feedWrapper.getPhotoArrayList());
					intent.putExtra("album start time",feedWrapper.getStartSportTime());
					startActivity(intent);
				}
			} // End onAlbum
				
		}; // End onAlbum
		// Go to Friend Detail
		private View.OnClickListener onFriendDetail = new View.OnClickListener() 
		{
			// Ignored while a refresh task is running. Otherwise it hands this fragment to
			// FeedsActivity before asking it to open the author's detail screen.
			@Override
			public void onClick(View view) 
			{
				int i_int_id = Integer.parseInt(view.getTag() + "");
				m_nClickPosition = i_int_id;
				FeedWrapper feedWrapper = FeedFragment.this.getFeedWrapper(m_nClickPosition);

				if (feedWrapper != null)
				{
					String friendId = feedWrapper.createMemberId;
					String nickname = feedWrapper.createMemberNickname;
					if (FeedsActivity.getInstance() != null && m_bGetDataTask == false)
					{
						FeedsActivity.getInstance().setFeedsFrogmentInstance(FeedFragment.m_instance);
						FeedsActivity.getInstance().startFriendDetailActivity(friendId, nickname);
					} // End if
				} // End if
			} // End onFriendDetail
		}; // End onFriendDetail

		// Search friends at the same place
		private View.OnClickListener onLocation = new View.OnClickListener()
		{
			// Sent both as the "AddressBook" extra and as the request code.
			private final int FRIENDSPLACE = 4;

			@Override
			public void onClick(View view)
			{
				int i_int_id = Integer.parseInt(view.getTag() + "");
				m_nClickPosition = i_int_id;
				Intent intent = new Intent();
				intent.setClass(FeedFragment.this.getActivity(),
						FriendsSearchActivity.class);
				intent.putExtra("AddressBook", FRIENDSPLACE);
				Bundle bundle = new Bundle();
				bundle.putString(
						"location",
						((FeedWrapper) m_feedWrapperLinkedList
								.get(m_nClickPosition)).checkinPlace);
				intent.putExtras(bundle);
				startActivityForResult(intent, FRIENDSPLACE);
			} // End onLocation
		}; // End private View.OnClickListener onLocation

		// Go Feed Comment Activity
		private View.OnClickListener onFeedContent = new View.OnClickListener() 
		{
			// Going offline only shows a toast. The tap then copies the whole list into
			// AppGlobalVariable.m_articleFeedWrapperComment and routes the clicked row through
			// cls_new.
			@Override
			public void onClick(View view) 
			{
				if (!BaseDTO.isInternetConnected(FeedFragment.this.getActivity(),false)) 
				{
					Toast.makeText(FeedFragment.this.getActivity(),
						           FeedFragment.this.getActivity().getString(  R.string.err_no_network),
						           Toast.LENGTH_SHORT).show();
				}
				int i_int_id = Integer.parseInt(view.getTag() + "");
				m_nClickPosition = i_int_id;
				if (AppGlobalVariable.m_articleFeedWrapperComment == null)
				{
					AppGlobalVariable.m_articleFeedWrapperComment = new LinkedList<FeedWrapper>();
				} 
				else
				{
					AppGlobalVariable.m_articleFeedWrapperComment.clear();
				}
				AppGlobalVariable.m_articleFeedWrapperComment
						.addAll(m_feedWrapperLinkedList);
				cls_new();
			} // End onFeedContent
			
			// Challenge, race and article rows go straight to FeedToMessageActivity with the same
			// bundle as the row-tap path plus "sport". Even exact CHALLENGE_FINISH rows are sent
			// there, not to the challenge detail query. All other rows fall through to
			// startActivityForResultFeedComment.
			private void cls_new()
			{
				FeedWrapper i_FeedWrapper = m_feedWrapperLinkedList.get(m_nClickPosition);
					
				if ( ( i_FeedWrapper.type.equals("MEMBER_PARTICIPANT") && i_FeedWrapper.m_String_participantType.equals("CHALLENGE")) 
					 ||  i_FeedWrapper.type.equals("CHALLENGE_FINISH") 
					 || i_FeedWrapper.m_String_participantType.equals("CALENDAR_RACECONTEST") 
					 || i_FeedWrapper.type.contains("ARTICLE") || i_FeedWrapper.type.contains("CHALLENGE_FINISH")) 
				{
					Bundle i_Bundle = new Bundle();
					i_Bundle.putString("type", i_FeedWrapper.type);
					i_Bundle.putString("participantType",i_FeedWrapper.m_String_participantType);
					i_Bundle.putInt("position", m_nClickPosition);
					i_Bundle.putLong("feedId", i_FeedWrapper.feedId);
					i_Bundle.putString("createMemberNickname",i_FeedWrapper.createMemberNickname);
					i_Bundle.putString("createMemberPhoto",i_FeedWrapper.createMemberPhoto);
					i_Bundle.putLong("createTime", i_FeedWrapper.createTime);
					i_Bundle.putString("privacy", i_FeedWrapper.privacy);
					i_Bundle.putString("title", i_FeedWrapper.title);
					i_Bundle.putString("summary", i_FeedWrapper.summary);
					i_Bundle.putString("caption", i_FeedWrapper.caption);
					i_Bundle.putLong("sportTypeId",i_FeedWrapper.sportTypeId);
					i_Bundle.putString("description",i_FeedWrapper.description);
					i_Bundle.putString("sport", i_FeedWrapper.m_string_sport );
					if (i_FeedWrapper.type.contains("ARTICLE"))
					{
						i_Bundle.putString("picture",i_FeedWrapper.articlepicture);
					}
					else 
					{
						i_Bundle.putString("picture",i_FeedWrapper.picture);
					}
					i_Bundle.putInt("commentCount",i_FeedWrapper.commentCount);
					i_Bundle.putLong("likeCount", i_FeedWrapper.likeCount);
					i_Bundle.putString("like", i_FeedWrapper.isLike);
					i_Bundle.putLong("createTime",i_FeedWrapper.createTime);
					i_Bundle.putString("message", i_FeedWrapper.message);

					Intent i_Intent = new Intent();
					i_Intent.setClass(FeedFragment.this.getActivity(),FeedToMessageActivity.class);
					i_Intent.putExtras(i_Bundle);
					FeedFragment.this.startActivityForResult(i_Intent,REQ_LIKE_CHALLENGE);
				} 
				else
				{
					startActivityForResultFeedComment( m_nClickPosition );
				} // End if
			}
		}; // End onFeedContent

		// Go to feed map
		private View.OnClickListener onFeedMap = new View.OnClickListener()
		{
			// Opens the workout map with selMode 2 and the row's guid. Its result is merged under
			// REQ_WORKOUT_MAP, and going offline again only warns.
			@Override
			public void onClick(View view)
			{
				if (!BaseDTO.isInternetConnected(FeedFragment.this.getActivity(),false)) 
				{
					Toast.makeText(FeedFragment.this.getActivity(),
						           FeedFragment.this.getActivity().getString(  R.string.err_no_network),
							       Toast.LENGTH_SHORT).show();
				}
				int i_int_id = Integer.parseInt(view.getTag() + "");
				m_nClickPosition = i_int_id;

				FeedWrapper feedWrapper = FeedFragment.this.getFeedWrapper(m_nClickPosition);
				if (feedWrapper != null)
				{
					Intent intent = new Intent();
					intent.setClass(FeedFragment.this.getActivity(),SportWorkoutMapActivity.class);
					intent.putExtra("selMode", 2);
					intent.putExtra("type", feedWrapper.type);
					intent.putExtra("workoutGuid", feedWrapper.guid);
					FeedFragment.this.startActivityForResult(intent, REQ_WORKOUT_MAP);
				}
			} // End onFeedMap

		}; // End private View.OnClickListener onFeedMap

		// Go to AticlePage
		private View.OnClickListener onArticlePage = new View.OnClickListener() 
		{
			// Finished challenges go through the comment router, race contests through
			// cls_goToRace and everything else through cls_goToArticle. A view without a tag does
			// nothing.
			@Override
			public void onClick(View view)
			{
				if ( view.getTag() != null ) 
				{
					m_nClickPosition = Integer.parseInt( ""+view.getTag() );

					FeedWrapper feedWrapper = FeedFragment.this.
							getFeedWrapper(m_nClickPosition);
					if (feedWrapper != null)
					{
						if (feedWrapper.type.contains("CHALLENGE_FINISH")) 
						{
							FeedFragment.this.startActivityForResultFeedComment( m_nClickPosition );
						} 
						else if (feedWrapper.m_String_participantType
								.equals("CALENDAR_RACECONTEST")) 
						{
							FeedFragment.this.cls_goToRace(feedWrapper);

						} 
						else 
						{
							FeedFragment.this.cls_goToArticle(feedWrapper);
						}
					}
				}
			}
		};// End onArticlePage

		// Toggle like
		private View.OnClickListener onLike = new View.OnClickListener()
		{
			// Toggles the like locally before the host persists it. Example: isLike "N" with 4
			// likes becomes "Y" with 5, and a second tap returns it to "N" with 4. Without a
			// network, as reported by Util.cls_haveNet, nothing changes.
			@Override
			public void onClick(View view)
			{
				if (Util.cls_haveNet(mContext,true)) 
				{
					int i_int_id = Integer.parseInt(view.getTag() + "");

					m_nClickPosition = i_int_id;
					FeedWrapper feedWrapper = FeedFragment.this
							.getFeedWrapper(m_nClickPosition);
					if (feedWrapper != null) 
					{
						m_bUpdateFeed = true;
						if (feedWrapper.isLike.equals("Y")) 
						{
							feedWrapper.isLike = "N";
							feedWrapper.likeCount--;
						} 
						else
						{
							feedWrapper.isLike = "Y";
							feedWrapper.likeCount++;
						}

						FeedFragment.this.setFeedWrapper(
								m_nClickPosition, feedWrapper);
						FeedFragment.this
								.updateLikeIcon(feedWrapper,
										 true);
						// The row is patched in place by updateLikeIcon and then the whole list is
						// also rebound.
						EfficientAdapter.this.notifyDataSetChanged();
						if (FeedsActivity.getInstance() != null)
						{
							// FeedsActivity takes precedence over FriendDetailActivity for saving
							// the toggled item, matching the order used elsewhere.
							FeedsActivity.getInstance()
									.feedsUpdatePreference(feedWrapper);
						} 
						else if (FriendDetailActivity.getInstance() != null)
						{
							FriendDetailActivity.getInstance()
									.feedsUpdatePreference(feedWrapper);
						} // End if
					} // End if
				} // End if
			} // End private View.OnClickListener onLike
		}; // End private View.OnClickListener onLike

		// Go FeedLikePerson
		private View.OnClickListener onFriend = new View.OnClickListener()
		{
			// Opens the like list for the row's feedId under REQ_LIKE_FRIEND. A RESULT_OK from it
			// makes onActivityResult close the host activity.
			@Override
			public void onClick(View view)
			{
				if (!BaseDTO.isInternetConnected(FeedFragment.this.getActivity(),false)) 
				{
					Toast.makeText(FeedFragment.this.getActivity(),
						           FeedFragment.this.getActivity().getString(  R.string.err_no_network),
						           Toast.LENGTH_SHORT).show();
				}
				int i_int_id = Integer.parseInt(view.getTag() + "");

				m_nClickPosition = i_int_id;

				FeedWrapper feedWrapper = FeedFragment.this
						.getFeedWrapper(m_nClickPosition);
				if (feedWrapper != null) 
				{
					Intent intent = new Intent();
					intent.setClass(FeedFragment.this.getActivity(), FeedsLikeperson.class);
					intent.putExtra("feedId", feedWrapper.feedId);

					FeedFragment.this.startActivityForResult(
							intent, REQ_LIKE_FRIEND);
				} // End if
			} // End onFriend
				
		};// End onFriend
	} // End private class EfficientAdapter extends BaseAdapter

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls. isResize marks
	 * whether changeMapLayoutParams has already run for this row.
	 */
	class ViewHolder 
	{
		RelativeLayout feedLinearLayout;
		ImageButton btnIconImage;
		ImageButton btnLikeImage;
		ImageButton btnCommentImage;
		RelativeLayout mapLinearLayout;
		public RelativeLayout articleLayout;
		private TextView tvArticleTitle;
		private TextView tvArticleContent;
		private ImageView imgArticleIcon;
		TextView tvContext;
		TextView tvName;
		TextView tvLocation;
		TextView tvMessage;
		TextView tvInfo;
		ImageView imageBtnSportType;
		ImageView tvPrivacy;
		TextView tvDate;
		boolean isResize = false;
		private ImageView imaegView_photo;
		private TextView textView_photoCount;
		private ImageView m_IView_clickCardIcon;
		private TextView m_TView_clickCard;
	}

	// Update the list item and notify the handler
	private void setNotifyLinkedList(FeedWrapper feedWrapper, int index) 
	{
		// Called on the worker thread. It stores the updated wrapper and sends arg1 = index and
		// obj = wrapper to myHandler, which was created on the UI thread in cls_startThread.
		if (this.m_feedWrapperLinkedList != null && this.m_feedWrapperLinkedList.size() > index) 
		{
			this.m_feedWrapperLinkedList.set(index, feedWrapper);
			Message msg = new Message();
			msg.arg1 = index;
			msg.obj = feedWrapper;
			myHandler.sendMessage(msg);
		}
	}

	// Download feed bitmaps in a background thread
	private void cls_startThread() 
	{
		// Starts the image worker unless one is already running. The worker takes the queue size
		// once at start and handles at most that many entries, reading each index at the head and
		// removing it only after the row is done.
		if (m_Cls_BitmapToBase64 == null)
		{
			m_Cls_BitmapToBase64 = new CLS_BitmapToBase64();
		}
		// Only one worker runs at a time, since m_bUpLoad is set before a worker starts and cleared when it ends.
		// A call made meanwhile only leaves its indexes in m_MessageThread.
		if (m_bUpLoad == false)
		{
			if (myHandler == null)
			{
				// Created on the calling thread, the UI thread through the scroll callbacks, so
				// MyHandler's redraws run there.
				myHandler = new MyHandler();
			} // End if
			
			Thread mThreadDB = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Bitmap bitmap = null;
					FeedWrapper feedWrapper = null;
					int size;
					synchronized (m_MessageThread)
					{
						// Indexes queued after this snapshot wait for a later worker, which the
						// next DownLoadBitmap call starts.
						size = m_MessageThread.size();
					}
					m_bUpLoad = true;
					for(int i=0;i<size;i++)
					{
						boolean i_boolean_base64 = true;
						m_bUpLoad = true;
						int index;
						synchronized (m_MessageThread)
						{
							if( m_MessageThread.size() == 0)
							{
								break;
							}
							index = (Integer) m_MessageThread.getFirst().get("index");
						}
						feedWrapper = getFeedLinkedList(index);

						// Rows that already have an avatar bitmap, or that have both picture and
						// avatar drawables, are skipped; their queue entry is still removed below.
						if (feedWrapper != null
								&& feedWrapper.bitmap == null
								&& (feedWrapper.pictureDrawable == null || feedWrapper.photoDrawable == null)) 
						{
							// Each image is fetched through the host's getDownLoadBitMap. If that
							// returns null, the URL is passed to cls_base64ToBitmap and the result
							// is not written back. A downloaded bitmap is passed to
							// cls_bitmapToBase64 together with its URL.
							if (feedWrapper.pictureDrawable == null&& feedWrapper.picture.indexOf("http:") >= 0)
							{
								if (FeedsActivity.getInstance() != null)
								{
									bitmap = FeedsActivity
											.getInstance()
											.getDownLoadBitMap(
													feedWrapper.picture);
								} 
								else if (FriendDetailActivity.getInstance() != null)
								{
									bitmap = FriendDetailActivity
											.getInstance()
											.getDownLoadBitMap(
													feedWrapper.picture);
								} // End if

								// A null m_instance means onDestroy has run, so the loop stops and
								// leaves the remaining queue entries in place.
								if (m_instance == null || feedWrapper == null) 
								{
									m_bUpLoad = false;
									break;
								} 
								else
								{
									if (bitmap == null) 
									{
										bitmap = m_Cls_BitmapToBase64
												.cls_base64ToBitmap(feedWrapper.picture);
										i_boolean_base64 = false;
									} // End if
									// isAdded is checked because m_instance.getResources() needs
									// the fragment to be attached.
									if (bitmap != null && m_instance.isAdded())
									{
										feedWrapper.pictureDrawable = new BitmapDrawable(
												m_instance.getResources(),
												bitmap);
										if (i_boolean_base64 == true)
										{
											m_Cls_BitmapToBase64
													.cls_bitmapToBase64(
															bitmap,
															feedWrapper.picture);
										} // End if
									} // End if
								} // End if
							} // End if

							if (feedWrapper.photoDrawable == null&& feedWrapper.createMemberPhoto.indexOf("http:") >= 0) 
							{
									
								if (FeedsActivity.getInstance() != null) 
								{
									bitmap = FeedsActivity
											.getInstance()
											.getDownLoadBitMap(
													feedWrapper.createMemberPhoto);
								} 
								else if (FriendDetailActivity.getInstance() != null) 
								{
									bitmap = FriendDetailActivity
											.getInstance()
											.getDownLoadBitMap(
													feedWrapper.createMemberPhoto);
								} // End if

								if (m_instance == null || feedWrapper == null) 
								{
									m_bUpLoad = false;
									break;
								} 
								else 
								{
									if (bitmap == null)
									{
										bitmap = m_Cls_BitmapToBase64
												.cls_base64ToBitmap(feedWrapper.createMemberPhoto);
										i_boolean_base64 = false;
									} // End if

									// The avatar bitmap is stored even when null or when the
									// fragment is detached, while photoDrawable is set only for an
									// attached fragment. getView relies on both being set
									// together.
									feedWrapper.bitmap = bitmap;
									if (bitmap != null&&isAdded()) 
									{
										feedWrapper.photoDrawable = new BitmapDrawable(m_instance.getResources(),bitmap);
										if (i_boolean_base64 == true) 
										{
											m_Cls_BitmapToBase64.cls_bitmapToBase64(
																bitmap,
																feedWrapper.createMemberPhoto);
										} // End if
									} // End if
								} // End if
							} // End if

							if (feedWrapper.articleDrawable == null&& feedWrapper.articlepicture.indexOf("http:") >= 0) 
							{
								if (FeedsActivity.getInstance() != null)
								{
									bitmap = FeedsActivity
											.getInstance()
											.getDownLoadBitMap(
													feedWrapper.articlepicture);
								} 
								else if (FriendDetailActivity.getInstance() != null)
								{
									bitmap = FriendDetailActivity
											.getInstance()
											.getDownLoadBitMap(
													feedWrapper.articlepicture);
								} // End if
								
								if (m_instance == null || feedWrapper == null) 
								{
									m_bUpLoad = false;
									break;
								} 
								else 
								{
									if (bitmap == null)
									{
										bitmap = m_Cls_BitmapToBase64.cls_base64ToBitmap(feedWrapper.articlepicture);
										i_boolean_base64 = false;
									} // End if

									if (bitmap != null&&isAdded()) 
									{
										feedWrapper.articleDrawable = new BitmapDrawable(m_instance.getResources(),bitmap);
										if (i_boolean_base64 == true)
										{
											m_Cls_BitmapToBase64.cls_bitmapToBase64(bitmap,feedWrapper.articlepicture);
										} // End if
									} // End if
								} // End if
							} // End if

							// Reports the row to MyHandler once all three images have been tried,
							// whether or not any succeeded.
							setNotifyLinkedList(feedWrapper, index);
						} // End if
						synchronized (m_MessageThread)
						{
							if(m_MessageThread.size() > 0 )
							{
								m_MessageThread.removeFirst();
							}
						}
					} // End for
					// Cleared at the end, so the next DownLoadBitmap call can start a new worker
					// for anything still queued.
					m_bUpLoad = false;
				} // End run
			});

			// Set before start, so a second call arriving before the thread runs does not start
			// another worker.
			m_bUpLoad = true;
			mThreadDB.start();
		} // End if
	} // End private void cls_startThread

	// Get List Item
	private FeedWrapper getFeedLinkedList(int index)
	{
		// Same null-tolerant lookup as getFeedWrapper(int), used by the worker thread.
		return (m_feedWrapperLinkedList == null || m_feedWrapperLinkedList.size() <= index) ? null : m_feedWrapperLinkedList.get(index);
	}

	// DownLoad
	private void DownLoadBitmap(AbsListView view)
	{
		// Maps the first and last visible list positions to data indexes through the adapter. Each
		// row in that range whose http: avatar, picture or article image has no drawable is
		// queued, and the worker starts if anything was queued.
		if (m_feedWrapperLinkedList != null) 
		{
			Object obj_fist = mListView.getItemAtPosition(view.getFirstVisiblePosition());
			Object obj_last = mListView.getItemAtPosition(view.getLastVisiblePosition());
			if (obj_fist != null || obj_last != null) 
			{
				// A null first item, such as a row that is not data, is treated as index 0.
				obj_fist = (obj_fist == null) ? 0 : obj_fist;
				int nFirstIndex = (Integer) obj_fist;
				int nLastIndex = (Integer) obj_last;
				boolean bStartThread = false;
				for (int i = nFirstIndex; i <= nLastIndex; i++) 
				{
					if (m_feedWrapperLinkedList.size() > i)
					{
						FeedWrapper feedWrapper = m_feedWrapperLinkedList.get(i);
						if ((feedWrapper.createMemberPhoto.indexOf("http:") >= 0 && feedWrapper.photoDrawable == null)
						  || (feedWrapper.picture.indexOf("http:") >= 0 && feedWrapper.pictureDrawable == null)
						  || (feedWrapper.articlepicture.indexOf("http:") >= 0 && feedWrapper.articleDrawable == null))
						{
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("index", i);
							synchronized (m_MessageThread)
							{
								m_MessageThread.add(item);
							}
							bStartThread = true;
						} // End if
					} // End if
				} // End for

				if (bStartThread == true)
				{
					cls_startThread();
				} // End if
			} // End if
		} // End if
	} // End DownLoadBitmap

	/**
	 * Index of the row last acted on. The row listeners set it, and the result handlers, the icon
	 * refresh and cls_goToRace read it.
	 */
	private int m_nClickPosition = 0;
	/**
	 * Last visible position seen when scrolling stopped; userPullDirection compares against it to
	 * tell the scroll direction.
	 */
	private int m_nBitmapIndex = 0;
	/**
	 * Number of rows on each side of the view whose images are kept.
	 */
	private final int BITMAP_RANGE = 25;

	private void clearBitmap(int nFirst, int nEnd)
	{
		// Recycles the avatar and picture images of items in [nFirst, nEnd), clamped to the list
		// size, and nulls their fields so DownLoadBitmap can queue those rows again. A negative
		// nEnd does nothing.
		if( m_feedWrapperLinkedList != null && nEnd >= 0 )
		{
			for( int i = nFirst; i < nEnd ; i++ )
			{
				if (m_feedWrapperLinkedList.size() > i) 
				{
					if (m_feedWrapperLinkedList.get( i ).photoDrawable != null) 
					{
						m_feedWrapperLinkedList.get( i ).photoDrawable.getBitmap().recycle();
						m_feedWrapperLinkedList.get( i ).photoDrawable = null;
					}
					if (m_feedWrapperLinkedList.get( i ).pictureDrawable != null) 
					{
						m_feedWrapperLinkedList.get( i ).pictureDrawable.getBitmap().recycle();
						m_feedWrapperLinkedList.get( i ).pictureDrawable = null;
					}
					if (m_feedWrapperLinkedList.get( i ).bitmap != null) 
					{
						m_feedWrapperLinkedList.get( i ).bitmap.recycle();
						m_feedWrapperLinkedList.get( i ).bitmap = null;
					}
				}// End if
			}// End for
		} //End if
	}

	// user UI Pull
	private void userPullDirection(int nPosition)
	{
		// Moving down clears rows more than 25 behind; otherwise it clears rows from 25 ahead to
		// the end. Example: going from 10 to 40 calls clearBitmap(0, 15) and frees rows 0 to 14;
		// going back to 30 calls clearBitmap(55, size).
		if (m_feedWrapperLinkedList != null) 
		{
			if (nPosition > m_nBitmapIndex) 
			{
				clearBitmap( 0 , ( nPosition - BITMAP_RANGE ) );
			} 
			else 
			{
				clearBitmap( ( nPosition + BITMAP_RANGE ), m_feedWrapperLinkedList.size() );
			}
			m_nBitmapIndex = nPosition;
		}
	}

	/**
	 * Runs each worker report on the UI thread. It finds the updated row's holder the same way
	 * chackClickPosition does, takes the resize size from the first suitable picture, and rebinds
	 * the list. Reports that arrive during an animation, or while the list is empty, are dropped.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (mListView==null || m_bAnimation == true|| mListView.getCount() == 0)
			{
				return;
			}
			Object obj = mListView.getItemAtPosition(mListView.getFirstVisiblePosition());
			if (obj == null) 
			{
				obj = mListView.getItemAtPosition(mListView.getLastVisiblePosition());
				if (obj == null) 
				{
					return;
				}
			} // End if

			// Here the first visible row is the data index taken from the adapter, not the raw
			// list position.
			int visiblePosition = (Integer) obj;
			int index = msg.arg1;
			FeedWrapper feedWrapper = (FeedWrapper) msg.obj;
			holder = getholder(visiblePosition, index);
			
			if (holder == null)
			{
				holder = getholder(visiblePosition, index + 1);
			}else
			{
				if( holder != null )
				{
					String s_string_tag = holder.btnLikeImage.getTag() + "";
					int i_int_id =  Integer.parseInt( s_string_tag );
					if( i_int_id != index )
					{
						holder = getholder(visiblePosition, index + 1);
					}
				}
			}
			
			if (holder != null && m_bAnimation == false) 
			{
				// Only the first non-challenge picture sets the size; after that m_haveBitmapWidth
				// blocks further resizing.
				if (feedWrapper.pictureDrawable != null &&
						(!feedWrapper.type.contains("CHALLENGE_FINISH")) &&
						(!feedWrapper.type.contains("MEMBER_PARTICIPANT"))) 
				{
					if (m_haveBitmapWidth == false)
					{
						resizeLayout(feedWrapper.pictureDrawable.getBitmap());
						m_haveBitmapWidth = true;
					}
				}
				// The rebind is what draws the new images; the holder lookup above only decides
				// whether it happens.
				m_adapter.notifyDataSetChanged();
				super.handleMessage(msg);
			}
		} // End handleMessage
	} // End private class MyHandler extends Handler

	// resize layout
	public void resizeLayout(Bitmap bitmap) 
	{
			// Scales the picture to the screen width less the current row's horizontal padding.
			// Example: width 1080 and padding 20 + 20 give 1040; a 520x300 bitmap has ratio 2.0
			// and yields 1040x600.
			bitmap.setDensity(MySportActivity.m_dpi);
			int bitmapWidth = bitmap.getWidth();
			int feedWidth = MySportActivity.mWidth- (holder.feedLinearLayout.getPaddingRight() + holder.feedLinearLayout.getPaddingLeft());
			float ratio = (float) feedWidth / bitmapWidth;
			m_resizeWidth = (int) (bitmapWidth * ratio);
			m_resizeheight = (int) (bitmap.getHeight() * ratio);
	} // End resizeLayout

	// Change Map Layout Params
	public void changeMapLayoutParams(RelativeLayout mapLinearLayout)
	{
		// Creates layout params when the view has none, and otherwise edits them in place before
		// applying them again.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapLinearLayout.getLayoutParams();
		if (layoutParams == null) 
		{
			layoutParams = new RelativeLayout.LayoutParams(m_resizeWidth,m_resizeheight);
		}
		else
		{
			layoutParams.width = m_resizeWidth;
			layoutParams.height = m_resizeheight;
		}
		mapLinearLayout.setLayoutParams(layoutParams);
	} // End changeMapLayoutParams

	private void cls_goToArticle(FeedWrapper feedWrapper)
	{
		// Builds a one-item article list marked as coming from the feed and opens it at index 0.
		// targetType is used as both the target id and the category id.
		ArticleWrapper data = new ArticleWrapper();
		ArrayList<ArticleWrapper> dataSource = new ArrayList<ArticleWrapper>();
		data.setInputType(ArticleWrapper.DEF_WRAPPER_INPUT_FEED);
		data.setId(feedWrapper.articleId);
		data.setTitle(feedWrapper.title);
		data.setTargetId(feedWrapper.targetType);
		data.setCategoryId(feedWrapper.targetType);
		data.setPhotoLink(feedWrapper.articlepicture);
		dataSource.add(data);
		Intent intent = data.getArticleData();
		intent.putExtra("position", 0);
		intent.putExtra("article_data_source", dataSource);
		intent.putExtra("article_caller_type",ArticleActivity.DEF_CALLER_TYPE_FEED);
		intent.setClass(this.getActivity(), ArticleActivity.class);
		startActivity(intent);
	}
	
	private void cls_goToRace(FeedWrapper i_FeedWrapper )
	{
		SportsBankData.clsNewRaceQuery m_list = new SportsBankData.clsNewRaceQuery();
		// The static M_BANK_SQL helper is created on first use and reused afterwards.
		if( SportsBankData.M_BANK_SQL == null )
		{
			SportsBankData.M_BANK_SQL = new SportBank_Sql( this.getActivity() );
		}
		SqlTable_SportBank_Race m_Bank_Race = new SqlTable_SportBank_Race( SportsBankData.M_BANK_SQL );
		// Looks up the race in the local table by the feed's parentId. An empty raceId means it is
		// not stored, and the server is queried, answering in itf_SportsBankRaceList.
		m_Bank_Race.cls_selectRceSummary( m_list, i_FeedWrapper.parentId + "" );
		Util.cls_haveNet( this.getActivity(), true );
		if(m_list.m_raceId.length() > 0 )
		{
			// The tracking label depends on whether the race type is "E".
			if( m_list.m_type.equals("E") )
			{
				Util.cls_gaTrack("賽事點閱數", "活動ID:" + m_list.m_raceId,"從動態消息");
			}
			else
			{
				Util.cls_gaTrack("賽事點閱數", "賽事ID:" + m_list.m_raceId,"從動態消息");
			}
			Bundle i_Bundle = new Bundle();
			// The race id comes from the clicked row, which onArticlePage passes in as the same
			// item.
			i_Bundle.putString("raceid", this.getFeedWrapper().parentId );
			i_Bundle.putInt("frome", 0 );
			Intent intentSummary = new Intent();
			intentSummary.setClass( this.getActivity(), SportsBankSummary_Activity.class);
			intentSummary.putExtras( i_Bundle );
			startActivity(intentSummary);
		}
		else
		{
			SportsBankRaceListApi i_SportsBankRaceListApi =  new SportsBankRaceListApi(this.getActivity(), this);
			i_SportsBankRaceListApi.cls_sendRaceData(i_FeedWrapper.parentId);
		}
	}

	@Override
	public void itf_challengeDetail( int p_int_type, Challenge_Out_Struct p_Challenge_Out_Struct )
	{
		Bundle i_Bundle = new Bundle();
		i_Bundle.putSerializable("Challenge_Out_Struct", p_Challenge_Out_Struct );

		if( p_Challenge_Out_Struct.m_boolean_join )
		{
			i_Bundle.putInt("MyALL", 1 );
		}
		else
		{
			i_Bundle.putInt("MyALL", 0 );
		}

		Intent i_Intent = new Intent();
		i_Intent.setClass( this.getActivity(), ChallengeFragmentInsideAcitivity.class );
		i_Intent.putExtras( i_Bundle );
		this.startActivity( i_Intent );
	}

	@Override
	public void itf_SportsBankRaceList(ArrayList<SportsBankData.clsNewRaceQuery> p_newRaceQueryDataList,int position) {
		// Only the first returned race is used. An empty list, or an empty raceId, opens nothing.
		if(p_newRaceQueryDataList.size() > 0  && p_newRaceQueryDataList.get(0).m_raceId.length() > 0 )
		{
		
			if( p_newRaceQueryDataList.get(0).m_type.equals("E") )
			{
				Util.cls_gaTrack("賽事點閱數", "活動ID:" + p_newRaceQueryDataList.get(0).m_raceId,"從動態消息");
			}
			else
			{
				Util.cls_gaTrack("賽事點閱數", "賽事ID:" + p_newRaceQueryDataList.get(0).m_raceId,"從動態消息");
			}
			Bundle i_Bundle = new Bundle();
			i_Bundle.putString("raceid", this.getFeedWrapper().parentId );
			i_Bundle.putInt("frome", 0 );
			Intent intentSummary = new Intent();
			intentSummary.setClass( this.getActivity(), SportsBankSummary_Activity.class);
			intentSummary.putExtras( i_Bundle );
			startActivity(intentSummary);
		}
	}
} // End public class FeedFragment
