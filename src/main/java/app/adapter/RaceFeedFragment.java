/*
 * Shows a race's comments in a ListView and sends new ones. createContentView inflates the layout
 * and calls initViews. initViews makes a FeedCommentPresenter and the MessageLinearLayout both
 * report to onResult, and puts a ChallengeMessageAdapter on the list. onResult turns those event
 * codes into a send, a display of loaded comments, or a reload, always for the race id taken from
 * RaceFragmentActivity.getInstance().getRaceInfo(). refreshMessages loads or shows comments only
 * while the list shows nothing.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.feed.FeedCommentPresenter;

import com.model.view.MessageLinearLayout;
import com.ixvinix.mhealth.R;
import com.view.RaceFragmentActivity;

import listener.ResultListener;

/**
 * Comment list for a race. onResult receives events from both the presenter and the message input
 * view.
 */
public class RaceFeedFragment extends ListFragment implements ResultListener {
	/** 頁面 */
	public ListView listView;
	public MessageLinearLayout messageView;
	public ChallengeMessageAdapter adapter;
	public Context context;
	public FeedCommentPresenter messageManager;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The host activity is stored as the context and set again in onCreateView. initViews
		// hands it to the list adapter.
		this.context = getActivity();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Assigned before createContentView, because initViews passes context to the adapter
		// during this call.
		this.context = getActivity();

		return createContentView(inflater, container, savedInstanceState, R.layout.view_race_feed_message);
	}	

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/** 初始畫面物件 */
	public final void initViews(View root) {
		// The presenter is created and wired to this fragment before any view can send an event to
		// onResult.
		messageManager = new FeedCommentPresenter(getActivity());
		messageManager.setListener(this);
		
    	messageView = (MessageLinearLayout)root.findViewById(R.id.messageview1);
    	messageView.setListener(this);
    	
    	listView = (ListView)root.findViewById(android.R.id.list);
    	// The adapter receives the ListView as well as the context.
    	adapter = new ChallengeMessageAdapter(context, listView);
    	listView.setAdapter(adapter);
	}
	
	@Override
	public void onResult(int messageType, String msg) {
		// 2: send a comment, 0: show the loaded comments, 1: reload the comments
		if (messageType == 2) {
			messageManager.sendComment(RaceFragmentActivity.getInstance().getRaceInfo().raceId, msg);
			
		} else if (messageType == 0) {
			adapter.setItems(messageManager.getComments());
			// Posting runs the redraw and the scroll on a later pass. setSelection(getCount() - 1)
			// then scrolls to the last comment.
			listView.post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount() - 1);
				}
			});
			
		} else if (messageType == 1) {
			// Makes the same load request that refreshMessages uses.
			messageManager.loadComments(RaceFragmentActivity.getInstance().getRaceInfo().raceId, 0, -1);
		}
	}

	/**
	 * 檢查訊息是否載入完成
	 */
	public void refreshMessages() {
		// A last visible position below 0 means no rows are shown. Only then does it load
		// comments, or reuse the ones already loaded through onResult(0).
		if (listView.getLastVisiblePosition() < 0){
			if (!messageManager.isLoaded()) {
				messageManager.loadComments(RaceFragmentActivity.getInstance().getRaceInfo().raceId, 0, -1);
			} else {
				onResult(0, null);
			}
		}
	}	
	
	public final View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, int layoutId) {
		// attachToRoot is false, so the fragment framework attaches the returned root itself.
		final View root = inflater.inflate(layoutId, container, false);
		initViews(root);
		
		return root;
	}
}
