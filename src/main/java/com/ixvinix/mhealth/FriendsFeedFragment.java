/*
 * Shows a paged list of feed items for whichever host activity is present, FriendDetailActivity or
 * FeedsActivity, using a list of FeedWrapper objects taken from that host in onCreate. The adapter
 * reports at most m_nShowTotal rows, and that total grows by up to 20 each time an idle scroll
 * reaches the last row. Images for visible rows are queued in m_MessageThread and fetched on one
 * worker thread. The worker stores drawables on the wrappers and posts to MyHandler, which paints
 * the matching row if it is on screen. Bitmaps more than 25 positions from the last visible row
 * are recycled. Row buttons record the item index in m_nClickPosition before opening other
 * screens, and onActivityResult uses that index to apply returned like and comment counts.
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
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The fragment publishes itself through a static reference so host activities can reach it. It
 * shares its feed list with the host activity, and its worker thread reaches the list through the
 * fragment's fields.
 */
@SuppressLint("HandlerLeak")
public class FriendsFeedFragment extends ListFragment implements AbsListView.OnScrollListener {
	/**
	 * Created lazily in startThread. The default constructor binds it to the calling thread's
	 * looper, which here is the scroll callback's thread.
	 */
	private MyHandler myHandler = null;
	private EfficientAdapter m_adapter;
	/**
	 * Shared row pointer: getView leaves it at the last row bound, while chackClickPosition and
	 * MyHandler move it to a specific item's row. updateLikeIcon and resizeLayout act on whatever
	 * it points at when they run.
	 */
	private ViewHolder holder = null;
	/**
	 * Distance in positions from the last visible row beyond which userPullDirection recycles
	 * images.
	 */
	private final int BITMAP_RANGE = 25;
	/**
	 * Number of items the adapter exposes. It starts at the first page in updateListView and grows
	 * in getListViewData.
	 */
	private int m_nShowTotal = 0;
	/**
	 * Pages shown so far. It is compared with the list size divided by 20, rounded up, to stop
	 * paging.
	 */
	private int m_nShowTotalCount = 0;
	private int m_nFristDownloadFeedData = 2;
	/**
	 * Last visible position seen at the previous idle scroll. userPullDirection uses it to tell
	 * downward from upward scrolling.
	 */
	private int m_nBitmapIndex = 0;
	/**
	 * Written by item clicks and by row button listeners from the view id.
	 * upadteResultLikeAndComment and getFeedWrapper() later read it to find the item the returning
	 * screen refers to.
	 */
	private int m_nClickPosition = 0;				// 紀錄點到哪一個item
	private boolean m_bTestMode = false;
	/**
	 * True while the download worker runs, so startThread starts at most one worker. It is
	 * volatile because the UI thread reads it and the worker writes it.
	 */
	private volatile boolean m_bUpLoad = false;
	/**
	 * One-shot trigger. When true, the next onScroll with laid-out rows queues image downloads and
	 * clears it. Setters are createListView, the refresh task, the update button and
	 * setCreateListView.
	 */
	private boolean m_bCreateListView = false;
	/**
	 * Set in the background only when the network check passes. onPostExecute chooses the success
	 * or no-network path by it, then resets it.
	 */
	private boolean m_bGetDataTask = false;
	/**
	 * Becomes true when a like toggles or a returned screen changes like or comment counts.
	 * Callers read it through isUpdateFeed.
	 */
	private boolean m_bUpdateFeed = false;
	/**
	 * Set in onCreate and cleared in onDestroy. The worker thread checks it after each download
	 * and stops once it is null.
	 */
	private static FriendsFeedFragment m_instance = null;
	private PullToRefreshListView mListView;
	private Button m_btnUpdateData;
	/**
	 * Backing data for the list, taken from the host in setInitial. It is cleared and refilled in
	 * place by the update button and jumpFristItem, and the worker thread writes entries back into
	 * it.
	 */
	private LinkedList<FeedWrapper> m_feedWrapperLinkedList = null;
	/**
	 * Download queue of maps holding an "index" key. DownLoadBitmap adds to it on the UI thread,
	 * the worker consumes it from the head, and both sides lock on the list itself.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	/**
	 * Page size for the list. It is also the cap above which the update button shows "20+" instead
	 * of an exact count.
	 */
	private final int NOTIFY_READ_COUNT = 20;		// 好友動態 + 運動分享Size
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them.
	 */
	private final int REQ_WORKOUT_MAP = 0;
	private final int REQ_FEED_COMMENT = 1;
	private final int REQ_LIKE_FRIEND = 2;
	
	/**
	 * Computed once from the first downloaded picture in resizeLayout. changeMapLayoutParams then
	 * applies it to each row's map layout.
	 */
	private int m_resizeWidth = -1;					// 存放重設寬度
	private int m_resizeheight = -1;				// 存放重設高度
	/**
	 * Set by MyHandler after the first picture is measured. From then on getView resizes each row
	 * holder once, tracked by its isResize flag.
	 */
	private boolean m_haveBitmapWidth = false;		// 判別是否有bitmapWidth
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before setInitial so other classes can reach this fragment through getInstance
		// as soon as it exists.
		m_instance = this; 
		setInitial();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list must be a PullToRefreshListView, because refresh callbacks and setLastUpdated
		// are called on it later.
		View v = inflater.inflate(R.layout.feed_fragment, container, false);
		mListView = (PullToRefreshListView) v.findViewById(android.R.id.list);
		mListView.setDivider( null );
		// The update button starts the swap to the host's newer items through onUpdateData.
		m_btnUpdateData = (Button) v.findViewById(R.id.button_update_data);
		m_btnUpdateData.setOnClickListener(onUpdateData);
		return v;
	}
	
	/**
	 * Returns null before onCreate and after onDestroy, so callers must check it.
	 */
	public static FriendsFeedFragment getInstance() {
		return m_instance;
	}
	
	public static void setInstance(FriendsFeedFragment m_instance) {
		FriendsFeedFragment.m_instance = m_instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onDestroy() {
		// Cancelling keeps a pending refresh from reaching onPostExecute, which touches the list
		// view, after the fragment is gone.
		if (mGetDataTask != null)
			mGetDataTask.cancel(true);
		mGetDataTask = null;
		// Clearing the static reference also makes a running download worker leave its loop after
		// the current fetch.
		this.m_instance = null;
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results other than RESULT_OK are ignored for every request code.
		if ( Activity.RESULT_OK == resultCode ) {
			if (requestCode == REQ_WORKOUT_MAP) {
				// The workout screen reports a mode. When it asks for friend details, the host's
				// friend menu is opened, and the returned counts are still applied to the clicked
				// item.
				int mode = data.getIntExtra( "mode", SportWorkoutMapActivity.RESULT_NO_MODE );
				if ( mode == SportWorkoutMapActivity.RESULT_FRIEND_DETAILS ) {
					if ( MySportActivity.getInstance() != null ) {
						MySportActivity.getInstance().friendMenu();
					}
				}
				upadteResultLikeAndComment( data, REQ_WORKOUT_MAP );
			} else if ( REQ_LIKE_FRIEND == requestCode ) {
				// A friend chosen on the like-list screen is passed up: the hosting activity
				// finishes with RESULT_FRIEND_DETAILS.
				Intent intent = new Intent();  
				intent.putExtra("mode", SportWorkoutMapActivity.RESULT_FRIEND_DETAILS);
				getActivity().setResult(Activity.RESULT_OK, intent);  
				getActivity().finish();
			} else if ( REQ_FEED_COMMENT == requestCode ) {
				upadteResultLikeAndComment( data, REQ_FEED_COMMENT );
			}
		}
	}
	
	// 顯示新動態數量的更新按鈕
	public void showUpdateItem() {
		// 動態的數量
		mListView.setLastUpdated("");
		// Counts host items whose createTime is later than that of the first shown item. The loop
		// stops once the count passes 20. Example: 25 newer items give "(20+)", 3 give "(3)", and
		// none gives empty count text.
		int nCount = 0;
		
		// With nothing shown, the button is left as it is.
		if ( m_feedWrapperLinkedList == null || m_feedWrapperLinkedList.size() == 0 ) {
			return ;
		}
		
		if ( FeedsActivity.getInstance() != null ) {
			int nSize = FeedsActivity.getInstance().getTemporaryList().size();
			for ( int i = 0; i < nSize; ++ i ) {
				if ( m_feedWrapperLinkedList == null ) {
					break;
				}
				if ( FeedsActivity.getInstance() == null  
						|| FeedsActivity.getInstance().getTemporaryList().size() < i  ) {
					break;
				}
				if ( m_feedWrapperLinkedList.size() == 0 ) {
					break;
				}
				
				if ( FeedsActivity.getInstance().getTemporaryList().get(i).createTime > m_feedWrapperLinkedList.getFirst().createTime ) {
					nCount ++;
					if ( nCount > NOTIFY_READ_COUNT ) {
						break;
					}
				}
			}
		}
		
		String count = "";
		if ( nCount > NOTIFY_READ_COUNT )
			count = "(" + NOTIFY_READ_COUNT + "+" + ")";
		else if ( nCount > 0 )
			count = "(" + nCount + ")";
		// The label resource is formatted with the count text and the button is made visible.
		// onUpdateData hides it again.
		String strFormat = getString(R.string.pull_to_refresh_tap_label);
		m_btnUpdateData.setText(String.format(strFormat, count));
		m_btnUpdateData.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reports whether a like or comment change has been recorded by this fragment.
	 */
	public boolean isUpdateFeed() {
		return m_bUpdateFeed;
	}
	
	public void closeUpdateBtn() {
		m_btnUpdateData.setVisibility(View.GONE);
	}
	
	/**
	 * Comments are added as a delta, while likes are replaced by the returned absolute count.
	 * isLike follows the direction of the change. Example: wrapper at 5 likes, result 6 sets "Y";
	 * result 4 sets "N"; result 5 leaves it unchanged. A missing likeCount extra reads as 0.
	 */
	private void upadteResultLikeAndComment( Intent data, int requestType ) {
		int nLikeCount = data.getIntExtra( "likeCount", 0 );
		int nCommentCount = data.getIntExtra( SportWorkoutMapActivity.INTENT_KEY_COMMENT_COUNT, 0 );
		FeedWrapper wrapper = getFeedWrapper( m_nClickPosition );
		if ( wrapper != null ) {
			if ( nLikeCount != wrapper.likeCount || nCommentCount > 0 ) {
				this.m_bUpdateFeed = true;
			}
			if ( nCommentCount > 0 ) {
				wrapper.commentCount += nCommentCount;
			}
			
			if ( nLikeCount > wrapper.likeCount ) {
				wrapper.isLike = "Y";
			} else if ( nLikeCount < wrapper.likeCount ) {
				wrapper.isLike = "N";
			}
			wrapper.likeCount = nLikeCount;
			// Passing true relocates the clicked row and refreshes its counts text before the icon
			// is set.
			updateLikeIcon( wrapper, true );
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// A missing network only shows a toast; the click still proceeds.
		if ( !BaseDTO.isInternetConnected( getActivity(), false ) ) {
			Toast.makeText( getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT ).show();
		}
		
		// 點到哪一個item就會記錄index
		m_nClickPosition = (Integer)mListView.getItemAtPosition(position);
		
		// Workout items open directly. Every other type first copies the whole feed list into the
		// global comment list that the content screen can read.
		if ( getFeedWrapper().type.contains( "WORKOUT" ) ) {
			// 運動
			startActivityForResultFeedComment( m_nClickPosition );
			
		} else {
			// 存放至AppGlobalVariable
			if ( AppGlobalVariable.m_articleFeedWrapperComment == null ) {
				AppGlobalVariable.m_articleFeedWrapperComment = new LinkedList<FeedWrapper>();	
			} else {
				AppGlobalVariable.m_articleFeedWrapperComment.clear(); 
			}
			
			AppGlobalVariable.m_articleFeedWrapperComment.addAll( m_feedWrapperLinkedList );
			startActivityForResultFeedComment( m_nClickPosition );
		}
	}
	
	/**
	 * Positions outside the list are ignored. The screen gets the item's type, guid, position,
	 * photo list and sport start time, and its result returns as REQ_FEED_COMMENT.
	 */
	private void startActivityForResultFeedComment( int position ) {
		if ( m_feedWrapperLinkedList == null || ( position < m_feedWrapperLinkedList.size() ) == false ) {
			return ;
		}
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), FeedContentActivity.class);
		intent.putExtra("feedCommentMode", 0);
		intent.putExtra("feedType", m_feedWrapperLinkedList.get(position).type );
		intent.putExtra("guid", m_feedWrapperLinkedList.get(position).guid );
		intent.putExtra( "position", position );
		
		// 相簿設定
		intent.putExtra("album photo list to album", m_feedWrapperLinkedList.get(position).getPhotoArrayList());
		intent.putExtra("album start time to album", m_feedWrapperLinkedList.get(position).getStartSportTime());
		this.startActivityForResult(intent, REQ_FEED_COMMENT);
	}
	
	/**
	 * Returns the clicked item, or null when the click position is past the end. The list must
	 * already be non-null.
	 */
	public FeedWrapper getFeedWrapper() {
		return (m_feedWrapperLinkedList.size() > m_nClickPosition) ?
				m_feedWrapperLinkedList.get(m_nClickPosition) : null;
	}
	
	/**
	 * Replaces the entry at position in the shared list, so the host sees the change too.
	 */
	public void setFeedWrapper( int position, FeedWrapper temp ) {
		if ( m_feedWrapperLinkedList.size() >= position ) {
			m_feedWrapperLinkedList.set(position, temp);
		}
	}
	
	public int getClickPosition() {
		return m_nClickPosition;
	}
	
	/**
	 * Points holder at the clicked item's row. If the child at the computed offset is missing or
	 * its like button id names another item, it tries the child one row further down.
	 */
	private void chackClickPosition() {
		int first = mListView.getFirstVisiblePosition(); 
		holder = getholder( first, m_nClickPosition );
		if (holder == null) {
			holder = getholder( first, m_nClickPosition + 1 );
		} else {
			if (holder.btnLikeImage.getId() != m_nClickPosition ) {
				holder = getholder( first, m_nClickPosition + 1 );
			}
		}
	}
	
	/**
	 * The child index is the data index minus the first visible position. The result is null when
	 * that index is above the screen or no child exists there.
	 */
	private ViewHolder getholder(int first, int index) {
		ViewHolder holder = null;
		if (index - first >= 0) {
			View view = mListView.getChildAt( index - first );
			if ( view != null )
				holder = (ViewHolder) view.getTag();
		}
		return holder;
	}
	
	/**
	 * Null-safe lookup used by the row listeners; returns null for a missing list or an
	 * out-of-range position.
	 */
	private FeedWrapper getFeedWrapper( int pos ) {		
		return  (m_feedWrapperLinkedList != null && m_feedWrapperLinkedList.size() > pos) ?
					m_feedWrapperLinkedList.get( pos ) : null;
	}
	
	/**
	 * With the flag set, counts are refreshed first, and the call ends if the row is not on
	 * screen. Without it, as from getView, holder is the row just bound. The icon follows isLike
	 * "Y", and only while the fragment is attached.
	 */
	public void updateLikeIcon(FeedWrapper temp, boolean bupdateLikeAddComment) {
		if (bupdateLikeAddComment) {
			updateLikeAddComment( temp );
			if (holder == null)
				return;
		}
		if (temp.isLike.equals("Y") && isAdded()) {
			holder.btnLikeImage.setBackgroundResource(R.drawable.ic_like);
		} else if (isAdded()) {
			holder.btnLikeImage.setBackgroundResource(R.drawable.like);
		}
	}
	
	/**
	 * If the row cannot be found on screen, the whole adapter is rebound. Otherwise only the
	 * counts text of that row changes.
	 */
	private void updateLikeAddComment( FeedWrapper temp ) {
		chackClickPosition();
		
		if ( holder == null )
			m_adapter.notifyDataSetChanged();
		else if (  m_feedWrapperLinkedList != null && temp != null ) {
			holder.tvInfo.setText(String.format( getString( R.string.tv_like_comment_format ) , temp.likeCount, temp.commentCount));
		}
	}
	
	@Override
	public void onScroll(AbsListView l, int firstVisible, int visibleCount, int totalCount) {
		// firstVisible : 目前最上面的item位置position
		// visibleCount : 螢幕視窗item顯示數量
		// totalCount :  目前全部loaded item數量
		// m_nShowTotal : 目前已show出來item數量
		
		if ((m_feedWrapperLinkedList != null) && (m_bCreateListView == true) 
				&& m_feedWrapperLinkedList.size() > 0 ) {
			// A negative last position means no rows are laid out yet, so the one-shot load waits
			// for a later callback.
			if (l.getLastVisiblePosition() >= 0) {
				m_bCreateListView = false;
				DownLoadBitmap(l);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle is the point where images for visible rows are queued, far images are recycled, and
		// the next page is considered.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			this.DownLoadBitmap(view);
			userPullDirection( view.getLastVisiblePosition() );
			if (view.getLastVisiblePosition() == view.getCount() - 1 ) {
				if (m_feedWrapperLinkedList != null ) {
					// Pages advance only while size / 20, rounded up, differs from the page count. Example: 60
					// items gives 3, so paging stops once three pages have been requested.
					if ( ((m_feedWrapperLinkedList.size() + NOTIFY_READ_COUNT - 1) / NOTIFY_READ_COUNT) != m_nShowTotalCount ) {
						// The page counter rises before getListViewData grows m_nShowTotal by up
						// to one page.
						m_nShowTotalCount ++;
						getListViewData();
					}
					
					// In the friend detail host, reaching the bottom asks it for more feed data,
					// but only while m_bFeeddata is true and no download is running.
					if ( FriendDetailActivity.getInstance() != null ) {
						// 滾到最下面即刻更新feed
						if ( m_bFeeddata && !FriendDetailActivity.getInstance().getDownloadStatus() ) {
							FriendDetailActivity.getInstance().updateFeed();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Swaps the shown items for the host's newer temporary list. Each old wrapper's bitmap is
	 * recycled first, and the list is hidden while its contents change.
	 */
	private View.OnClickListener onUpdateData = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeUpdateBtn();
			
			if( BaseDTO.isInternetConnected( getActivity(), true ) == false || m_feedWrapperLinkedList == null ) {
				return ;
			}
			mListView.setVisibility(View.INVISIBLE);
			for ( int i = 0; i < m_feedWrapperLinkedList.size(); ++i ) {
				FeedWrapper temp = m_feedWrapperLinkedList.get(i);
				if ( temp.bitmap != null )
					temp.bitmap.recycle();
			}
			// Cleared in place rather than replaced, so the list object shared with the host stays
			// the same.
			m_feedWrapperLinkedList.clear();
			for ( int i = 0; i <  FeedsActivity.getInstance().getTemporaryList().size(); ++i ) {
				m_feedWrapperLinkedList.add( FeedsActivity.getInstance().getTemporaryList().get(i) );
			}
			// Re-arms the one-shot image load so the next scroll fetches images for the new items.
			m_bCreateListView = true;
			m_adapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * getItem returns the position itself, which lets getItemAtPosition yield data indices. Row
	 * state lives in the outer class's holder field.
	 */
	private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }
        
        // Get count data entries in list.
        public int getCount() {
        	// Reports the smaller of the paged total and the real list size. Example: total 40
        	// with 35 items gives 35.
        	if (m_nShowTotal > m_feedWrapperLinkedList.size()) {
        		return m_feedWrapperLinkedList.size();
        	} else {
        		return m_nShowTotal;
        	}
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // Get ViewData.
        public View getView(int position, View convertView, ViewGroup parent) {
            // findView sets holder as a side effect; reused rows restore it from their tag.
            if (convertView == null) {
            	convertView = findView(convertView);
            } else {
	             holder = (ViewHolder) convertView.getTag();
            }
            // Every clickable view gets the data position as its id, which the shared listeners
            // read back with v.getId().
            setId(position);
            
            // 更換layout長寬
            if (m_haveBitmapWidth && (holder.isResize == false)) {
            	changeMapLayoutParams(holder.mapLinearLayout);
            	holder.isResize = true;
            }
            holder.feedLinearLayout.setVisibility(View.VISIBLE);
            
            if (position >= m_feedWrapperLinkedList.size() ||
    				(position < m_feedWrapperLinkedList.size() == false) ) {
    			return convertView;
    		}
            
            FeedWrapper temp = m_feedWrapperLinkedList.get(position);
            // Rows are reused, so views hidden for a previous item are shown again before this
            // item's rules apply.
            holder.btnIconImage.setVisibility(View.VISIBLE);
            holder.imaegView_photo.setVisibility(View.VISIBLE);
            holder.textView_photoCount.setVisibility(View.VISIBLE);
            
            if (temp.type.contains("ARTICLE")) {
            	holder.articleLayout.setVisibility(View.VISIBLE);
            } else {
            	holder.articleLayout.setVisibility(View.GONE);
            }
            
            // photoDrawable is filled by the download worker. Until then the default user icon
            // shows.
            if (temp.photoDrawable != null) {
            	holder.btnIconImage.setBackgroundDrawable(temp.photoDrawable);
            } else {
            	holder.btnIconImage.setBackgroundResource(R.drawable.ic_user);
            }

            holder.tvName.setText(temp.createMemberNickname);
            holder.tvPrivacy.setBackgroundResource(temp.getPrivacyValue(mContext, temp.privacy));
            
            String strMessage = temp.message;
            if (m_bTestMode) {
            	strMessage += " " + temp.type;
            }
            
            // Only the exact type "WORKOUT" shows the message text; every other type shows the
            // description.
            if (temp.type.equals("WORKOUT")) {
            	holder.tvMessage.setText(strMessage);
            } else {
            	holder.tvMessage.setText(temp.description);
            }
            
            // The image span covers the single character at index 2, the space after the dash, so
            // the location icon sits between the dash and the place name.
            if (!temp.checkinPlace.equals("")) {
            	ImageSpan mImageSpan = new ImageSpan(getActivity(), R.drawable.location);
            	SpannableString mSpannableString = new SpannableString(" -  " + temp.checkinPlace);
            	mSpannableString.setSpan(mImageSpan, 2,3,0);
            	holder.tvLocation.setText(mSpannableString);
            } else {
            	holder.tvLocation.setText("");
            }
            
            if (temp.type.contains("ARTICLE")) {
	            if (temp.articleDrawable != null) {
	            	holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
	            	holder.imgArticleIcon.setImageDrawable(temp.articleDrawable);
	            	holder.imgArticleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            } else {
	            	holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
	            }
            } 
            
            if (!temp.title.equals("")) {
            	holder.tvArticleTitle.setText(temp.title);
            }
            if (!temp.summary.equals("")) {
            	holder.tvArticleContent.setText(temp.summary);
            }

            holder.tvMessage.setSingleLine(false);
            
            /* 圖片&地圖部分 */
            if (temp.type.contains("WORKOUT")) {
            	holder.mapLinearLayout.setVisibility(View.VISIBLE);
            } else {
            	holder.mapLinearLayout.setVisibility(View.GONE);
            }

            if (temp.pictureDrawable != null) {
            	holder.mapLinearLayout.setBackgroundDrawable(temp.pictureDrawable);
            } else {
            	if (temp.picture.length() == 0) {
            		holder.mapLinearLayout.setVisibility(View.GONE);
            	} else {
            		holder.mapLinearLayout.setBackgroundResource(R.drawable.ic_summary_map);
            	}
            }
            
            // Content text is set only for items that have a picture URL.
            if (temp.picture.length() > 0) {
            	holder.tvContext.setText(temp.getContent(mContext, temp));
            }
            setSportType(temp.sportTypeId);
            
            holder.tvInfo.setText(String.format( getString( R.string.tv_like_comment_format ) , temp.likeCount , temp.commentCount ));
            
            // Dates are formatted by MySportActivity and are left untouched when it is absent.
            if (MySportActivity.getInstance() != null) {
            	holder.tvDate.setText(MySportActivity.getInstance().switchDate(temp.createTime));
            }
            
            // 相簿
            if (temp.getPhotoCount() != 0) {
            	holder.textView_photoCount.setText(String.valueOf(temp.getPhotoCount()));
            } else {
            	holder.imaegView_photo.setVisibility(View.GONE);
            	holder.textView_photoCount.setVisibility(View.GONE);
            }
            // Passing false uses the holder just bound, without searching for the row again.
            updateLikeIcon(temp, false);
            return convertView;
        }

        /* 建立item view及view holder */
        @SuppressLint("InflateParams")
		public View findView(View convertView) {
        	View bgUserInfo = mInflater.inflate(R.layout.feeds_list_view_item, null);
        	holder = new ViewHolder();
            holder.feedLinearLayout = (LinearLayout) bgUserInfo.findViewById(R.id.layout_feed);
        	holder.btnIconImage = (ImageButton)bgUserInfo.findViewById(R.id.imageButton_icon);
        	holder.btnLikeImage = (ImageButton)bgUserInfo.findViewById(R.id.imageButton_like);
        	holder.btnCommentImage = (ImageButton)bgUserInfo.findViewById(R.id.imageButton_comment);
        	holder.mapLinearLayout = (LinearLayout) bgUserInfo.findViewById(R.id.layout_map);
        	
        	// article
        	holder.articleLayout = (LinearLayout) bgUserInfo.findViewById(R.id.article_layout);
        	holder.tvArticleTitle = (TextView) bgUserInfo.findViewById(R.id.article_title);
        	holder.tvArticleContent = (TextView) bgUserInfo.findViewById(R.id.article_content);
        	holder.imgArticleIcon = (ImageView) bgUserInfo.findViewById(R.id.article_image);
        	
        	holder.tvContext = (TextView) bgUserInfo.findViewById(R.id.textView_context);
            holder.tvName = (TextView) bgUserInfo.findViewById(R.id.textView_name);
            holder.tvLocation = (TextView) bgUserInfo.findViewById(R.id.textview_place);
            holder.tvMessage = (TextView) bgUserInfo.findViewById(R.id.textView_message);
            holder.tvInfo = (TextView) bgUserInfo.findViewById(R.id.textView_like_info);
            holder.imageBtnSportType = (ImageView) bgUserInfo.findViewById(R.id.imageView_sport_type);
            holder.tvPrivacy = (ImageView) bgUserInfo.findViewById(R.id.textView_privacy);
            holder.tvDate = (TextView) bgUserInfo.findViewById(R.id.textView_date);
            holder.imaegView_photo = (ImageView) bgUserInfo.findViewById(R.id.imageView_photo_count);
        	holder.textView_photoCount = (TextView) bgUserInfo.findViewById(R.id.textView_photo_count);
            
            // listener
            setListener();
            bgUserInfo.setTag(holder);
            
            return bgUserInfo;
        }
        
// ----------------------------------------------------
        
		private void setSportType( long sportTypeId ) {
			if ( sportTypeId < 0 ) {
				return ;
			}
			if ( MySportActivity.getInstance() == null ) {
				return ;
			}
			
			int index = MySportActivity.getInstance().mSportType.getIdIndex((int)sportTypeId);
			holder.imageBtnSportType.setBackgroundResource( MySportActivity.getInstance().mSportType.cls_getSportIcon( MySportActivity.getInstance().mSportType.getName(index) ) );
		}
		
        private void setId(int position) {
        	holder.btnIconImage.setId(position);
        	holder.tvName.setId(position);
        	holder.mapLinearLayout.setId(position);
        	holder.tvInfo.setId(position);
        	holder.btnLikeImage.setId(position);
        	holder.btnCommentImage.setId(position);
        	
            holder.imaegView_photo.setId(position);
            holder.tvLocation.setId(position);
            
            holder.tvArticleTitle.setId(position);
            holder.tvArticleContent.setId(position);
            holder.imgArticleIcon.setId(position);
        }
        
        /**
         * The listener instances are shared by all rows, so they can only tell items apart through
         * the view ids set in setId.
         */
        private void setListener() {
        	holder.tvLocation.setOnClickListener(onLocation);
        	holder.btnCommentImage.setOnClickListener(onFeedContent);
        	holder.mapLinearLayout.setOnClickListener(onFeedMap);
        	holder.btnLikeImage.setOnClickListener(onLike);
        	holder.tvInfo.setOnClickListener(onFriend);
        	
        	holder.imaegView_photo.setOnClickListener(onAlbum);
        	
        	// article
        	holder.imgArticleIcon.setOnClickListener(onArticlePage);
        	holder.tvArticleTitle.setOnClickListener(onArticlePage);
        	holder.tvArticleContent.setOnClickListener(onArticlePage);
        	holder.articleLayout.setOnClickListener(onArticlePage);
        }
        
// ----------------------------------------------------
        
        private static final int FRIENDS_THE_SAME_PLACE = 4;
        
        // 相簿設定
        private View.OnClickListener onAlbum = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A missing network only shows a toast; an in-range item still opens the album.
				if( BaseDTO.isInternetConnected( getActivity(), false ) == false  ) {
					Toast.makeText( getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT ).show();
				}
				if (m_feedWrapperLinkedList != null) {
					if (m_feedWrapperLinkedList.size() <= v.getId()) {
						return;
					}
					
					FeedWrapper temp = m_feedWrapperLinkedList.get(v.getId()); 
					
					Intent intent = new Intent();
					intent.setClass(getActivity(),AlbumActivity.class);
					intent.putStringArrayListExtra("album photo list" ,temp.getPhotoArrayList());
					intent.putExtra("album start time", temp.getStartSportTime());
					startActivity(intent);
				}
			}
		};
        
		// 評論按鈕
        private View.OnClickListener onFeedContent = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if( BaseDTO.isInternetConnected( getActivity(), false ) == false  ) {
					Toast.makeText( getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT ).show();
				}
				// Only records the position; no screen is started here.
				m_nClickPosition = v.getId();
			}
		};
		
		// 運動內頁
        private View.OnClickListener onFeedMap = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if( BaseDTO.isInternetConnected( getActivity(), false ) == false  ) {
					Toast.makeText( getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT ).show();
				}
				
				// Opens the workout map in selection mode 2 for the item's type and guid. Its
				// result is handled as REQ_WORKOUT_MAP.
				m_nClickPosition = v.getId();
				
				FeedWrapper temp = getFeedWrapper( m_nClickPosition );
				if ( temp != null ) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SportWorkoutMapActivity.class);
					intent.putExtra( "selMode", 2 );
					intent.putExtra( "type", temp.type );
					intent.putExtra( "workoutGuid", temp.guid );
					startActivityForResult(intent, REQ_WORKOUT_MAP);
				}
			}
        };
        
        // 文章內頁
        private View.OnClickListener onArticlePage = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Builds a one-element article list from the feed item, with targetType used for
				// both target and category id. The intent from getArticleData is extended and
				// pointed at ArticleActivity.
				m_nClickPosition = v.getId();
				
				FeedWrapper temp = getFeedWrapper( m_nClickPosition );
				if ( temp != null ) {
					ArticleWrapper wrapper = new ArticleWrapper();
					ArrayList<ArticleWrapper> aticWrapperList = new ArrayList<ArticleWrapper>();
					wrapper.setInputType(ArticleWrapper.DEF_WRAPPER_INPUT_FEED);
					wrapper.setId(temp.articleId);
					wrapper.setTitle(temp.title);
					wrapper.setTargetId(temp.targetType);
					wrapper.setCategoryId(temp.targetType);
					wrapper.setPhotoLink(temp.articlepicture);
					aticWrapperList.add(wrapper);
					
					Intent intent=wrapper.getArticleData();
					intent.putExtra("position"						, 0);
					intent.putExtra("article_data_source"		, aticWrapperList);
					intent.putExtra("article_caller_type"	, ArticleActivity.DEF_CALLER_TYPE_FEED);
					
					intent.setClass(getActivity(), ArticleActivity.class);
					startActivity(intent);
				}
			}
        };
        
        // 按讚
		private View.OnClickListener onLike = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like toggles locally before the host stores it. Example: isLike "N" with 3
				// likes becomes "Y" with 4.
				if (Util.cls_haveNet(mContext, true)) {
					m_nClickPosition = v.getId();
					
					FeedWrapper temp = getFeedWrapper( m_nClickPosition );
					if ( temp != null ) {
						m_bUpdateFeed = true;
						if (temp.isLike.equals("Y")) {
							temp.isLike = "N";
							temp.likeCount--;
							
						} else {
							temp.isLike = "Y";
							temp.likeCount++;
						}
						setFeedWrapper(m_nClickPosition, temp);
						updateLikeIcon( temp, true );						
						// FeedsActivity takes precedence when both hosts exist.
						if ( FeedsActivity.getInstance() != null ) {
							FeedsActivity.getInstance().feedsUpdatePreference(temp);
						} else if ( FriendDetailActivity.getInstance() != null ) {
							FriendDetailActivity.getInstance().feedsUpdatePreference(temp);
						}
					}
				}
			}
		};
		
		// 喜歡的朋友
		private View.OnClickListener onFriend = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( BaseDTO.isInternetConnected( getActivity(), false ) == false  ) {
					Toast.makeText( getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT ).show();
				}
				
				// Opens the list of people who liked this item. A RESULT_OK answer finishes the
				// host in onActivityResult.
				m_nClickPosition = v.getId();
				FeedWrapper temp = getFeedWrapper( m_nClickPosition );
				if ( temp != null ) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), FeedsLikeperson.class);
					intent.putExtra("feedId", temp.feedId );
					startActivityForResult(intent, REQ_LIKE_FRIEND);
				}
			}
		};
		
		// 同地點朋友
        private View.OnClickListener onLocation = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the item's check-in place to the friend search in the same-place mode.
				m_nClickPosition = v.getId();
				Intent intent = new Intent();
				intent.setClass(getActivity(), FriendsSearchActivity.class);
				intent.putExtra( "AddressBook" , FRIENDS_THE_SAME_PLACE );
				
				Bundle bundle = new Bundle();
				bundle.putString("location", m_feedWrapperLinkedList.get(m_nClickPosition).checkinPlace);
				intent.putExtras(bundle);
				
			    startActivityForResult(intent, FRIENDS_THE_SAME_PLACE);
			}
		};
    }
    
// pull to refresh
	private GetDataTask mGetDataTask = null;
	
	/**
	 * Runs the host's feed download synchronously off the UI thread, waits a further second, and
	 * returns the shared list. onPostExecute then refreshes the list on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<FeedWrapper>> {
		
		@Override
		protected LinkedList<FeedWrapper> doInBackground(Void... params) {
			try {
				if ( BaseDTO.isInternetConnected( getActivity(), false ) == true ) {
					// Marks the run as successful for onPostExecute; without network it stays
					// false and the no-network toast is shown.
					m_bGetDataTask = true;
					if ( FeedsActivity.getInstance() != null ) {
						if ( FeedsActivity.getInstance().getDownloadStatus() == false ) {
							updateFeedData();
						}
					} else if ( FriendDetailActivity.getInstance() != null ) {
						if ( FriendDetailActivity.getInstance().getDownloadStatus() == false ) {
							FriendDetailActivity.getInstance().createFeed();
						}
					}
				}
				// The one-second pause runs whether or not any download happened.
				Thread.sleep(1000);
	        } catch (InterruptedException e) {}
			return m_feedWrapperLinkedList;
		}

		@Override
		protected void onPostExecute(LinkedList<FeedWrapper> result) {
			if ( m_bGetDataTask ) {
				// After a successful refresh, the list jumps to position 1, the paged view is
				// refreshed, images are re-armed, and the host's download flag is cleared.
				mListView.setSelection(1);
				updateListView();
				((PullToRefreshListView) getListView()).onRefreshComplete();
				m_bCreateListView = true;
				if ( FeedsActivity.getInstance() != null ) {
					FeedsActivity.getInstance().setDownloadStatus( false );
				} else if ( FriendDetailActivity.getInstance() != null ) {
					FriendDetailActivity.getInstance().setDownloadStatus( false );
				}
			} else {
				((PullToRefreshListView) getListView()).onRefreshComplete();
				ShowMessageBFO.showToastMessage( getActivity(), getActivity().getString(R.string.err_no_network) );
			}
			
			super.onPostExecute(result);
			m_bGetDataTask = false;
		}
		
		/**
		 * An empty list gets a full download. Otherwise the host first checks for updates and
		 * downloads only if it reports new data.
		 */
		private void updateFeedData() {
			if ( m_feedWrapperLinkedList.size() == 0 ) {
				FeedsActivity.getInstance().createFeed( false, false );
			} else {
				FeedsActivity.getInstance().checkUpdateFeed( false );
				if ( FeedsActivity.getInstance().getUpdateFeedData() ) {
					FeedsActivity.getInstance().createFeed( false, false );
				}
			}
		}
	}

	/*----------------------------------------*/
	
	public void jumpFristItem() {
		mListView.setVisibility(View.INVISIBLE);
		if (m_feedWrapperLinkedList != null) {
			clearBitmap( 0, m_feedWrapperLinkedList.size() );
			m_feedWrapperLinkedList.clear();
			if ( FriendDetailActivity.getInstance() != null ) {
				for (int i=0; i < FriendDetailActivity.getInstance().getTemporaryList().size(); i++) {
					m_feedWrapperLinkedList.add( FriendDetailActivity.getInstance().getTemporaryList().get(i) );
				}
				FriendDetailActivity.getInstance().getTemporaryList().clear();
			}
		}
		mListView.setSelection(1);
		updateListView();
	}
	
	/**
	 * Per-row view references kept as the row's tag. isResize records whether the map layout has
	 * already been sized.
	 */
	class ViewHolder {
        LinearLayout feedLinearLayout;
    	ImageButton btnIconImage;
    	ImageButton btnLikeImage;
    	ImageButton btnCommentImage;
        LinearLayout mapLinearLayout;
        public LinearLayout mapLinearLayoutInside;
        public LinearLayout articleLayout;
        TextView tvContext;
        TextView tvName;
        TextView tvLocation;
        TextView tvMessage;
        TextView tvInfo;
        TextView tvDate;
        ImageView tvPrivacy;
        ImageView imageBtnSportType;
        private ImageView imaegView_photo;
        private TextView textView_photoCount;
        boolean isResize = false;	// 是否已重設layout大小
        
        // article
    	private TextView tvArticleTitle;
    	private TextView tvArticleContent;
    	private ImageView imgArticleIcon;
    }

	/**
	 * FriendDetailActivity takes precedence. If neither host exists, the list stays null and most
	 * methods do nothing.
	 */
	private void setInitial() {
		if ( FriendDetailActivity.getInstance() != null ) {
			m_feedWrapperLinkedList = FriendDetailActivity.getInstance().getFeedWrapperLinkedList();
		} else if ( FeedsActivity.getInstance() != null ) {
			m_feedWrapperLinkedList = FeedsActivity.getInstance().getFeedWrapperLinkedList();
		}
	}
			
	/**
	 * Installs the adapter and scroll listener, arms the first image load, and connects
	 * pull-to-refresh to a new GetDataTask on each refresh.
	 */
	private void createListView() {
		m_adapter = new EfficientAdapter( getActivity() );
		setListAdapter(m_adapter);
		m_bCreateListView = true;
		mListView.setOnScrollListener(this);
		if (m_feedWrapperLinkedList == null) {
			mListView.setSelection(0);
		} else {
			if (m_feedWrapperLinkedList.size() == 0) {
				mListView.setSelection(0);
			}
		}
		m_adapter.notifyDataSetChanged();
		// Set a listener to be invoked when the list should be refreshed.
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mGetDataTask = new GetDataTask();
				mGetDataTask.execute();
			}
		});
	}
	
	/**
	 * The adapter is created only once data exists. The first page is the smaller of the list size
	 * and 20: 7 items show 7, and 45 show 20.
	 */
	public void updateListView() {
		if ( m_adapter == null && m_feedWrapperLinkedList != null 
				&& m_feedWrapperLinkedList.size() > 0 ) {
			createListView();
        }
		if (m_feedWrapperLinkedList == null) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			m_nFristDownloadFeedData = 1;
			if (m_nShowTotal == 0) {
				m_nShowTotal += (m_feedWrapperLinkedList.size() < NOTIFY_READ_COUNT) ? 
						m_feedWrapperLinkedList.size() : NOTIFY_READ_COUNT;
				m_nShowTotalCount = 1;
			}
			
			if (m_adapter != null) {
				m_adapter.notifyDataSetChanged();
			}
			
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setCreateListView( boolean mValue ) {
		m_bCreateListView = mValue;
	}
	
	private void getListViewData() {
		if (m_feedWrapperLinkedList != null) {
			// Adds a full page when enough items remain, otherwise the remainder. Example: 45
			// items shown at 20 becomes 40, then 45, then grows by 0.
			m_nShowTotal += (m_feedWrapperLinkedList.size() >= (m_nShowTotal + NOTIFY_READ_COUNT) ) ?
					 NOTIFY_READ_COUNT : (m_feedWrapperLinkedList.size() - m_nShowTotal);
			
			if (m_adapter == null) {
				m_adapter = new EfficientAdapter( getActivity() );
				setListAdapter(m_adapter);
				mListView.setOnScrollListener(this);
			} else {
				m_adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Called on the worker thread. It writes the wrapper back at its index and posts the index and
	 * wrapper to MyHandler.
	 */
	private void setNotifyLinkedList( FeedWrapper temp, int nIndex ) {
		if ((m_feedWrapperLinkedList != null) &&
				(m_feedWrapperLinkedList.size() > nIndex)) {
			m_feedWrapperLinkedList.set(nIndex, temp);			
			Message message = new Message();
			message.arg1 = nIndex;
			message.obj = temp;
			myHandler.sendMessage(message);
		}
	}
	
	/**
	 * Starts a worker only when none is running. The worker processes as many requests as were
	 * queued when it started, always taking the queue head; requests added later wait for the next
	 * startThread.
	 */
	private void startThread() {
		if (m_bUpLoad == false) {
			if (myHandler == null)
				myHandler = new MyHandler();
			m_bUpLoad = true;
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					m_bUpLoad = true;
					int size;
					synchronized (m_MessageThread) {
						size = m_MessageThread.size();
					}
					Bitmap bitmap = null;
					// The flag is reasserted on each pass while the loop runs.
					for (int i = 0; i < size; i++) {
						m_bUpLoad = true;
						int nIndex;
						synchronized (m_MessageThread) {
							if (m_MessageThread.size() == 0) {
								break;
							}
							nIndex = (Integer)m_MessageThread.getFirst().get("index");
						}
						FeedWrapper temp = getFeedLinkedList( nIndex );
						// Entries with a stored bitmap, or with both picture and avatar drawables
						// present, are skipped without downloading.
						if ((temp != null) && 
								 (temp.bitmap == null && (temp.pictureDrawable == null || temp.photoDrawable == null))) {
							// feed picture
							if (temp.pictureDrawable == null) {
								if (temp.picture.indexOf("http:") >= 0) {
									if ( FeedsActivity.getInstance() != null ) {
										bitmap = FeedsActivity.getInstance().getDownLoadBitMap( temp.picture );
									} else if ( FriendDetailActivity.getInstance() != null ) {
										bitmap = FriendDetailActivity.getInstance().getDownLoadBitMap( temp.picture );
									}
									// Stops the whole loop once the fragment is destroyed. Code
									// after the loop then clears m_bUpLoad.
									if (m_instance == null || temp == null) {
										break;
									}
									if (bitmap != null && m_instance.isAdded()) {
										temp.pictureDrawable = new BitmapDrawable( getResources(), bitmap );
									}
								} 
							}
							// user photo
							if (temp.photoDrawable == null) {
								if (temp.createMemberPhoto.indexOf("http:") >= 0) {
									if ( FeedsActivity.getInstance() != null ) {
										bitmap =  FeedsActivity.getInstance().getDownLoadBitMap( temp.createMemberPhoto );
									} else if ( FriendDetailActivity.getInstance() != null ) {
										bitmap = FriendDetailActivity.getInstance().getDownLoadBitMap( temp.createMemberPhoto );
									}
									if (m_instance == null || temp == null) {
										break;
									}
									// The avatar bitmap is stored on the wrapper, and a non-null
									// bitmap makes later passes skip this entry.
									temp.bitmap = bitmap; 
									if (bitmap != null && isAdded()) {
										temp.photoDrawable = new BitmapDrawable( m_instance.getResources(), bitmap );
									}
								}
							}
							// article photo
							if (temp.articleDrawable == null) {
								if (temp.articlepicture.indexOf("http:") >= 0) {
									if ( FeedsActivity.getInstance() != null ) {
										bitmap = FeedsActivity.getInstance().getDownLoadBitMap( temp.articlepicture );
									} else if ( FriendDetailActivity.getInstance() != null ) {
										bitmap = FriendDetailActivity.getInstance().getDownLoadBitMap( temp.articlepicture );
									}
									if (m_instance == null || temp == null) {
										break;
									}
									if (bitmap != null && isAdded()) {
										temp.articleDrawable = new BitmapDrawable( m_instance.getResources(), bitmap );
									}
								}
							}
							
							// Posts even when nothing was downloaded, so the row is repainted with
							// whatever drawables are present.
							setNotifyLinkedList( temp , nIndex );
						}
						
						// The head is removed only after processing, so the UI thread never sees
						// the current request disappear early.
						synchronized (m_MessageThread) {
							if (m_MessageThread.size() > 0) {
								m_MessageThread.removeFirst();
							}
						}
					}	
					m_bUpLoad = false;
				}
			}).start();
		}
	}
	
	/**
	 * Returns null for a missing list or an index past the end, for example after the list was
	 * cleared.
	 */
	private FeedWrapper getFeedLinkedList( int nIndex ) {
		FeedWrapper temp = null;
		if ((m_feedWrapperLinkedList != null) && 
				(m_feedWrapperLinkedList.size() > nIndex)) {
			temp = m_feedWrapperLinkedList.get( nIndex );
		}
		return temp;
	}
	
	/**
	 * Maps the visible rows to data indices and queues each index whose avatar or picture URL has
	 * no drawable yet. An index already queued can be added again; the worker skips it once its
	 * images are set.
	 */
	private void DownLoadBitmap(AbsListView l) {
		boolean bFlags = false;
		if (m_feedWrapperLinkedList != null) {
			Object first = mListView.getItemAtPosition( l.getFirstVisiblePosition() );
			if ( first != null ) {
				int nOfstart = (Integer)first;
				int nOfend = (Integer)mListView.getItemAtPosition( l.getLastVisiblePosition() );
				for (int i = nOfstart; i <= nOfend; i++) {
					if (m_feedWrapperLinkedList.size() > i) {
						FeedWrapper tmp = m_feedWrapperLinkedList.get( i );
						if (((tmp.createMemberPhoto.indexOf("http:") >= 0) && (tmp.photoDrawable == null))
								|| ((tmp.picture.indexOf("http:") >= 0) && (tmp.pictureDrawable == null))) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put( "index", i );
							synchronized (m_MessageThread) {
								m_MessageThread.add( map );
							}
							bFlags = true;
						}
					}
				}
				if (bFlags == true)
					startThread();
			}
		}
	}
	
	/**
	 * Runs on the thread that created it in startThread. It finds the row the same way
	 * chackClickPosition does and paints only rows currently on screen.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mListView == null || mListView.getCount() == 0)
				return;
			Object first = mListView.getItemAtPosition( mListView.getFirstVisiblePosition() );
			if ( first != null ) {
				int nOfstart = (Integer)first;
				int index = msg.arg1;
				FeedWrapper temp = (FeedWrapper) msg.obj;
				holder = getholder( nOfstart, index );
				if (holder == null) {
					holder = getholder( nOfstart, index + 1 );
				} else {
					if (holder.btnLikeImage.getId() != index ) {
						holder = getholder( nOfstart, index + 1 );
					}
				}
				if (holder != null) {
					if (temp.photoDrawable != null) {
						holder.btnIconImage.setBackgroundDrawable(temp.photoDrawable);
					}
					
					// article picture
					if (temp.articleDrawable != null) {
						holder.imgArticleIcon.setBackgroundColor(Color.TRANSPARENT);
						holder.imgArticleIcon.setImageDrawable(temp.articleDrawable);
						holder.imgArticleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					
					if (temp.pictureDrawable != null) {	
						holder.mapLinearLayout.setBackgroundDrawable(temp.pictureDrawable);
						
						// 取圖片長寬
						if (!m_haveBitmapWidth) {
							resizeLayout(temp.pictureDrawable.getBitmap());
							m_haveBitmapWidth = true;
						}
					}
					super.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * Covers indices from nStart up to but not including nEnd, skipping indices past the list end.
	 * Cleared drawables make DownLoadBitmap queue those items again.
	 */
	private void clearBitmap( int nStart, int nEnd ) {
		if (m_feedWrapperLinkedList != null) {
			if ( nEnd >= 0 ) {
				for ( int i = nStart; i < nEnd; i++ ) {
					if ( m_feedWrapperLinkedList.size() <= i ) {
						continue;
					}
					
					if (m_feedWrapperLinkedList.get( i ).photoDrawable != null) {
						m_feedWrapperLinkedList.get( i ).photoDrawable.getBitmap().recycle();
						m_feedWrapperLinkedList.get( i ).photoDrawable = null;
					}
					if (m_feedWrapperLinkedList.get( i ).pictureDrawable != null) {
						m_feedWrapperLinkedList.get( i ).pictureDrawable.getBitmap().recycle();
						m_feedWrapperLinkedList.get( i ).pictureDrawable = null;
					}
					
					if (m_feedWrapperLinkedList.get( i ).bitmap != null) {
						m_feedWrapperLinkedList.get( i ).bitmap.recycle();
						m_feedWrapperLinkedList.get( i ).bitmap = null;
					}
				}
			}
		}
	}

	/**
	 * Example: moving from position 10 to 40 clears indices 0 to 14. Moving from 40 back to 30
	 * clears everything from 55 on. A start of 20 gives an end of -5, so nothing is cleared.
	 */
	private void userPullDirection( int nPosition ) {
		if (m_feedWrapperLinkedList != null) {
			if ( nPosition > m_nBitmapIndex ) {		// 下滑
				clearBitmap( 0, nPosition - BITMAP_RANGE );
			} else {								// 上滑
				clearBitmap( nPosition + BITMAP_RANGE, m_feedWrapperLinkedList.size());
			}
			m_nBitmapIndex = nPosition;
		}
	}
	
	/**
	 * When false, reaching the bottom in the friend detail host does not ask it for more feed
	 * data.
	 */
	private boolean m_bFeeddata = true;
	public void setFeeddata( boolean mValue ) {
		m_bFeeddata = mValue;
	}
	
	// 依照bitmap計算地圖layout大小
	public void resizeLayout(Bitmap bitmap) {
		bitmap.setDensity(MySportActivity.m_dpi);
		
		// 原始圖片寬度
		int bitmapWidth = bitmap.getWidth();
		
		// 可用寬度
		int deviceWidth = MySportActivity.mWidth - 
				(holder.feedLinearLayout.getPaddingRight() + holder.feedLinearLayout.getPaddingLeft());
		
		// 計算圖片縮放的比例
		float ratio = (float) deviceWidth / (float) bitmapWidth;
		
		m_resizeWidth = (int)(bitmapWidth * ratio);
		m_resizeheight = (int) (bitmap.getHeight() * ratio);
		
		// Rebinding lets getView apply the new size to rows not yet resized.
		m_adapter.notifyDataSetChanged();
	}
	
	// 設定地圖layout長寬
	public void changeMapLayoutParams(LinearLayout layout) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();	
		if (params != null) {
			params.width = m_resizeWidth;
			params.height = m_resizeheight;
			
		} else {
			params = new RelativeLayout.LayoutParams( m_resizeWidth, m_resizeheight );
		}
		layout.setLayoutParams(params);
	}
	
}
