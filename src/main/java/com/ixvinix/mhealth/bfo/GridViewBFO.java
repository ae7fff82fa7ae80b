/*
 * Shows a single-row grid of workout-tag icons inside a given FrameLayout and loads their bitmaps
 * in the background. setItem stores the list, rebuilds the GridView with one column per tag inside
 * a LinearLayout sized to fit them, and arms a one-shot flag. The first onScroll callback that
 * sees a visible item clears that flag and starts a thread that fills each tag's missing bitmap
 * from its local file or else by download. The thread then messages a Handler bound to the thread
 * that created this object, which refreshes the adapter so loaded bitmaps replace the default
 * icon.
 */
package com.ixvinix.mhealth.bfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;

import java.io.File;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class GridViewBFO implements AbsListView.OnScrollListener {
	private Context mContext;
	/**
	 * Shared between the adapter and the loading thread, which writes bitmaps into its wrapper
	 * objects.
	 */
	private LinkedList<WorkoutTagWrapper> m_TagLinkedList = null;
	private GridViewAdapter m_adapter = null;
	/**
	 * Column width in dp; createGridView adds 2 dp per column.
	 */
	private final int ICON_WIDTH = 50;
	private final int HANDLER_UPDATE_GRID_VIEW = 0;
	private FrameLayout mFrameLayout;
	private GridView mGridView;
	private BaseDTO mBaseDTO = new BaseDTO();
	/**
	 * Item count reported by the adapter, taken from the list size in setItem.
	 */
	private int m_nTotalCount = 0;
	/**
	 * True while a bitmap-loading thread is still due for the current list; onScroll clears it so
	 * each setItem starts at most one thread.
	 */
	private boolean m_bCreate;

	public GridViewBFO(Context context, FrameLayout frameLayout) {
		mContext = context;
		mFrameLayout = frameLayout;
		m_bCreate = true;
	}

	public void clear() {
	}

	public void updateGridView() {
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
		}
	}

	public void setItem(LinkedList<WorkoutTagWrapper> item) {
		if (item != null) {
			m_TagLinkedList = item;
			createGridView(m_TagLinkedList.size());
			m_nTotalCount = m_TagLinkedList.size();
			m_bCreate = true;
		}
	}

	private void createGridView(int size) {
		if (m_adapter == null) {
			m_adapter = new GridViewAdapter();
		}

		// Width fits every column: 5 tags give 5 * 52 = 260 dp, which is 520 px at density 2.0.
		LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dipToPx(mContext, size * (ICON_WIDTH + 2)),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams gridLinearLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout LinearLayout1 = new LinearLayout(mContext);
		LinearLayout1.setLayoutParams(linearLayout);

		mGridView = new GridView(mContext);
		// One column per tag lays all icons out in a single row.
		mGridView.setNumColumns(size);
		mGridView.setLayoutParams(gridLinearLayout);
		LinearLayout1.addView(mGridView);
		
		// Clearing first makes each setItem replace the previous grid rather than stack a new one
		// beside it.
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(LinearLayout1);

		// The same adapter instance is reused across rebuilds, since it is only created when
		// m_adapter is null.
		mGridView.setAdapter(m_adapter);
		mGridView.setOnScrollListener(this);
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * based on the resolution of the mobile phone dip turn into pixels.
	 * 
	 */
	public int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 25 dp at density 1.5 is 37.5 + 0.5, giving 38
		// px.
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (m_TagLinkedList != null) {
			// Loading waits until the list is non-empty and the grid reports a visible position.
			if (m_TagLinkedList.size() > 0 && view.getLastVisiblePosition() >= 0) {
				if (m_bCreate) {
					m_bCreate = false;
					startThread();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@SuppressLint("HandlerLeak")
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_UPDATE_GRID_VIEW:
					updateGridView();
					break;
				default:
					break;
			}
		}
	};

	private void startThread() {
		// Captures the list current at start, so a later setItem does not change which list this
		// thread walks.
		final LinkedList<WorkoutTagWrapper> tagList = m_TagLinkedList;
		Thread mThreadDB = new Thread(new Runnable() {
			@Override
			public void run() {
				
				for (int i = 0; i < tagList.size(); i++) {
					WorkoutTagWrapper workoutTagWrapper = tagList.get(i);

					// Tags already holding a bitmap are skipped; otherwise the local file is tried
					// first, and the icon is downloaded only when no file exists or decodeFile
					// returns null.
					if (workoutTagWrapper.bitmap == null) {
						if (workoutTagWrapper.pathIcon != null) {
							File file = new File(workoutTagWrapper.pathIcon);
							if (file.exists()) {
								workoutTagWrapper.bitmap = BitmapFactory.decodeFile(workoutTagWrapper.pathIcon);
							}
						}
						
						if (workoutTagWrapper.bitmap == null) {
							if (workoutTagWrapper.icon != null) {
								workoutTagWrapper.bitmap = mBaseDTO.downLoadBitMap(workoutTagWrapper.icon);
							}
						}
					}
				}
				
				// The refresh is posted rather than called, because the adapter must be notified
				// on the Handler's thread, not on this worker.
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_GRID_VIEW);
			}
		});
		mThreadDB.start();
	}

	/**
	 * GridView Adapter
	 * 
	 */
	private final class GridViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public GridViewAdapter() {
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Uses the stored count rather than the list size, so the two only agree after
			// setItem.
			return m_nTotalCount;
		}

		@Override
		public Object getItem(int position) {
			return m_TagLinkedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.gallery_item, null);

				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView_firend_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			WorkoutTagWrapper workoutTagWrapper = m_TagLinkedList.get(position);
			
			if (workoutTagWrapper.bitmap != null) {
				holder.imageView.setImageBitmap(workoutTagWrapper.bitmap);
			} else {
				// Tags without a loaded bitmap show the ic_user resource, decoded again on every
				// bind.
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_user));
			}
			
			return convertView;
		}

		private final class ViewHolder {
			ImageView imageView;
		}
	}
}
