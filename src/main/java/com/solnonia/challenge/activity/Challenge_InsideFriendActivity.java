/*
 * Lets the user pick friends to invite to the challenge whose "challengeGuid" and "challengeName"
 * arrive in the launching intent. The friend list is fetched on a background thread by
 * CLS_QueryFriendAPI, which calls back itf_Friend, and that posts the data to the UI thread. Row
 * clicks and the select-all box keep each friend's m_boolean_check and the guid list
 * m_ArrayList_counterTmp in step. Confirm joins the selected guids with commas and sends them
 * through Challenge_ParticipantsInvite_api; a callback of type 0 finishes the screen. As the list
 * scrolls, avatars are requested for the rows on screen.
 */
package com.solnonia.challenge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.api.Interface.ITF_Friend;
import com.ixvinix.connect.server.api.CLS_QueryFriendAPI;
import com.ixvinix.mhealth.R;
import com.solnonia.challenge.Challenge_InsideFriend_Struct;
import com.solnonia.challenge.api.Challenge_ParticipantsInvite_api;
import com.solnonia.challenge.api.ITF_ChallengeInvite;
import com.solnonia.datamodel.ITF_ListViewDonwLoadImage;
import com.solnonia.datamodel.ListView_DonwloadImage;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class Challenge_InsideFriendActivity extends Activity implements AbsListView.OnScrollListener, ITF_Friend, ITF_ChallengeInvite {

	private ListView m_LView;

	/**
	 * Guids of the checked friends; each is added only when indexOf finds it absent, so the list
	 * has no duplicates. Its size is compared with the row count to decide the select-all box.
	 */
	private ArrayList<String> m_ArrayList_counterTmp = new ArrayList<String>();

	private Challenge_Adapter m_CAdapter;

	private TextView m_TView_sure;

	private TextView m_TView_cancel;

	private RelativeLayout m_RLayout_allCheck;

	private CheckBox m_CBox_allCheck;

	private String m_String_challengeGuid;

	private Challenge_ParticipantsInvite_api m_CParticipantsInvite_api;

	private CLS_QueryFriendAPI m_CQueryFriendAPI;

	private String m_String_challengeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_inside_friend);
		Util.cls_gaOpen(this);
		cls_findView();
		// The friend query starts inside cls_findView before the guid is read here; the guid is
		// only needed later, when confirming.
		cls_getBundle();
	}

	private void cls_getBundle() {
		Bundle i_Bundle = this.getIntent().getExtras();
		if (i_Bundle != null) {
			m_String_challengeGuid = i_Bundle.getString("challengeGuid");
			m_String_challengeName = i_Bundle.getString("challengeName");
		}
	}

	private void cls_findView() {
		// Both callback interfaces are set before the query thread starts, so a fast reply still
		// has a listener.
		m_CParticipantsInvite_api = new Challenge_ParticipantsInvite_api(this);
		m_CParticipantsInvite_api.cls_setInterface(this);
		m_CQueryFriendAPI = new CLS_QueryFriendAPI(this);
		m_CQueryFriendAPI.cls_setInterface(this);
		m_CAdapter = new Challenge_Adapter(this);
		m_LView = (ListView) findViewById(R.id.listView01);
		m_LView.setOnScrollListener(this);
		m_TView_sure = (TextView) findViewById(R.id.TextView02);
		m_TView_cancel = (TextView) findViewById(R.id.TextView01);
		m_RLayout_allCheck = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		m_CBox_allCheck = (CheckBox) findViewById(R.id.checkBox01);
		m_LView.setAdapter(m_CAdapter);
		m_TView_sure.setOnClickListener(click);
		m_TView_cancel.setOnClickListener(click);
		m_RLayout_allCheck.setOnClickListener(click);
		// The friend request runs off the UI thread; the reply arrives in itf_Friend, which posts
		// its UI work back.
		new Thread() {
			public void run() {
				m_CQueryFriendAPI.cls_sendFriend();
			};
		}.start();
	}

	/**
	 * With nothing selected this does nothing, not even the toast. Example: guids "a", "b", "c"
	 * become "a,b,c"; a separator goes in only once the buffer is non-empty. The toast shows the
	 * count before the send result is known.
	 */
	protected void cls_sendData() {
		if (m_ArrayList_counterTmp.size() > 0) {
			StringBuffer i_StringBuffer = new StringBuffer();
			Iterator<String> i_TIterator = m_ArrayList_counterTmp.iterator();
			while (i_TIterator.hasNext()) {
				if (i_StringBuffer.length() > 0) {
					i_StringBuffer.append(",");
				}
				i_StringBuffer.append(i_TIterator.next());
			}
			Toast.makeText(this, "您已邀請" + m_ArrayList_counterTmp.size() + "位朋友參加挑戰", Toast.LENGTH_SHORT).show();
			m_CParticipantsInvite_api.cls_sendChallengeInviteData(m_String_challengeGuid, i_StringBuffer.toString());
		}
	}

	/**
	 * p_boolean is the box's state before the click: the box is flipped, and the new state is
	 * applied to every row.
	 */
	protected void cls_checkallData(boolean p_boolean) {
		m_CBox_allCheck.setChecked(!p_boolean);
		if (m_CBox_allCheck.isChecked()) {
			m_CAdapter.cls_setAllChecked(m_CBox_allCheck.isChecked());
		} else {
			m_CAdapter.cls_setAllChecked(m_CBox_allCheck.isChecked());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (m_CAdapter != null) {
			// Uses the list's real first and last visible positions rather than the callback
			// arguments.
			m_CAdapter.cls_downlaodImage(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i_int_id = v.getId();
			if (i_int_id == m_RLayout_allCheck.getId()) {
				cls_checkallData(m_CBox_allCheck.isChecked());
			} else if (i_int_id == m_TView_sure.getId()) {
				cls_sendData();
			} else if (i_int_id == m_TView_cancel.getId()) {
				// Cancel is tracked as finishing without inviting, then closes the screen.
				Util.cls_gaTrack("挑戰-邀請朋友", "挑戰名稱" + m_String_challengeName, "無邀請朋友");
				Challenge_InsideFriendActivity.this.finish();
			}
		}
	};

	@Override
	public void itf_Friend() {
		// The data replacement and the redraw are posted together so both run on the UI thread.
		final ArrayList<Challenge_InsideFriend_Struct> i_ArrayList_friend = m_CQueryFriendAPI.cls_getFriend();
		m_TView_sure.post(new Runnable() {
			@Override
			public void run() {
				m_CAdapter.cls_setData(i_ArrayList_friend);
				m_CAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void itf_ChallengeInvite(int type) {
		// Only type 0 is handled; any other type leaves the screen open so the user can try again.
		if (type == 0) {
			Util.cls_gaTrack("挑戰-邀請朋友", "挑戰名稱" + m_String_challengeName, "邀請朋友成功");
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class Challenge_Adapter extends BaseAdapter implements ITF_ListViewDonwLoadImage {

		/** Remember our context so we can use it when constructing views. **/
		private Context mm_Context;

		/**
		 * Holder of the row most recently inflated or bound. cls_downlaodImage reads only its
		 * image view id, which is R.id.ImageView01 in every row.
		 */
		private ViewHolder mm_holder;

		/** Layout inflater. **/
		private LayoutInflater mm_Inflater;

		private ArrayList<Challenge_InsideFriend_Struct> mm_ArrayList = new ArrayList<Challenge_InsideFriend_Struct>();

		private ListView_DonwloadImage m_DonwloadImage;

		public Challenge_Adapter(Context context) {
			mm_Inflater = LayoutInflater.from(context);
			m_DonwloadImage = new ListView_DonwloadImage();
			m_DonwloadImage.cls_setInterface(this);
			mm_Context = context;
		}

		/**
		 * ListView reports -1 when no rows are laid out, hence the early return. The range is
		 * inclusive, and a row is requested only if it has no image and no earlier attempt; index
		 * i is passed so the callback can find its struct.
		 */
		public void cls_downlaodImage(int p_int_first, int p_int_last) {
			if (p_int_last < 0 || p_int_first < 0) {
				return;
			}
			int i_int_size = mm_ArrayList.size();
			if (i_int_size < 0)
				return;
			for (int i = p_int_first; i <= p_int_last; i++) {
				Challenge_InsideFriend_Struct i_CSort_Struct = mm_ArrayList.get(i);
				if (i_CSort_Struct.m_Bitmap == null && i_CSort_Struct.m_Drawable == null && i_CSort_Struct.m_boolean_getPicture == false) {
					m_DonwloadImage.cls_setImageView(i, i_CSort_Struct.m_String_imageUrl, m_LView, mm_Context, mm_holder.m_ImageView_userIcon.getId());
				}
			}
		}

		/**
		 * Selecting adds each guid that is missing; deselecting empties the guid list. The redraw
		 * afterwards refreshes every checkbox.
		 */
		public void cls_setAllChecked(boolean p_boolean) {
			int i_int_size = mm_ArrayList.size();
			for (int i = 0; i < i_int_size; i++) {
				Challenge_InsideFriend_Struct i_CStruct = mm_ArrayList.get(i);
				i_CStruct.m_boolean_check = p_boolean;
				if (p_boolean) {
					if (m_ArrayList_counterTmp.indexOf(i_CStruct.m_String_guid) < 0) {
						m_ArrayList_counterTmp.add(i_CStruct.m_String_guid);
					}
				} else {
					m_ArrayList_counterTmp.clear();
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * The rows are copied into the adapter's own list, so later changes to the caller's list
		 * do not reach it.
		 */
		public void cls_setData(ArrayList<Challenge_InsideFriend_Struct> i_ArrayList) {
			mm_ArrayList.clear();
			mm_ArrayList.addAll(i_ArrayList);
		}

		@SuppressLint("InflateParams")
		private View cls_findView(View p_View) {
			// Inflated without a parent, hence the lint suppression. The row container gets the
			// adapter's click listener once for each inflated view.
			p_View = mm_Inflater.inflate(R.layout.view_list_challenge_friend, null);
			mm_holder = new ViewHolder();
			mm_holder.m_CBox_check = (CheckBox) p_View.findViewById(R.id.checkBox01);
			mm_holder.m_TextView_name = (TextView) p_View.findViewById(R.id.TextView01);
			mm_holder.m_ImageView_userIcon = (ImageView) p_View.findViewById(R.id.ImageView01);
			mm_holder.m_RLayout_content = (RelativeLayout) p_View.findViewById(R.id.RelativeLayout01);
			mm_holder.m_RLayout_content.setOnClickListener(click);

			p_View.setTag(mm_holder);
			return p_View;
		}

		@Override
		public void itf_ListViewDonwLoadImage(int p_int_index, Drawable p_Drawable, Bitmap p_Bitmap) {
			// A drawable is kept only if no bitmap is set, and a bitmap only if no drawable is
			// set. m_boolean_getPicture is set even when both are null, so that row is never
			// requested again.
			Challenge_InsideFriend_Struct i_CSort = mm_ArrayList.get(p_int_index);
			if (p_Drawable != null) {
				if (i_CSort.m_Bitmap == null) {
					i_CSort.m_Drawable = p_Drawable;
				}
			} else {
				if (p_Bitmap != null) {
					if (i_CSort.m_Drawable == null) {
						i_CSort.m_Bitmap = p_Bitmap;
					}
				}
			}
			i_CSort.m_boolean_getPicture = true;
			this.notifyDataSetChanged();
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
			// Recycled views carry their holder as a tag; new ones are inflated. The position is
			// stored as a string tag on the container, where the click handler reads it back.
			View i_View = convertView;
			if (i_View == null) {
				i_View = cls_findView(i_View);
			} else {
				mm_holder = (ViewHolder) i_View.getTag();
			}
			int i_int_size = mm_ArrayList.size();
			if (i_int_size > position) {
				Challenge_InsideFriend_Struct i_CStruct = mm_ArrayList.get(position);
				if (i_CStruct.m_boolean_check) {
					mm_holder.m_CBox_check.setChecked(true);
				} else {
					mm_holder.m_CBox_check.setChecked(false);
				}
				mm_holder.m_TextView_name.setText(i_CStruct.m_String_name);
				mm_holder.m_RLayout_content.setTag("" + position);
				mm_holder.m_ImageView_userIcon.setTag("" + position);
				// The default icon is set first because a recycled view may still show another
				// row's avatar.
				if (i_CStruct.m_String_imageUrl == null || (i_CStruct.m_Bitmap == null && i_CStruct.m_Drawable == null)) {
					mm_holder.m_ImageView_userIcon.setImageResource(R.drawable.ic_user);
				}
				if (i_CStruct.m_Bitmap != null || i_CStruct.m_Drawable != null) {
					if (i_CStruct.m_Bitmap != null) {
						mm_holder.m_ImageView_userIcon.setImageBitmap(i_CStruct.m_Bitmap);
					} else {
						mm_holder.m_ImageView_userIcon.setImageDrawable(i_CStruct.m_Drawable);
					}
				}
			}
			return i_View;
		}

		private View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row index comes from the container's string tag, e.g. "2" selects
				// mm_ArrayList.get(2).
				RelativeLayout i_RLayout = null;
				int i_int_index = 0;
				Challenge_InsideFriend_Struct i_CStruct = null;
				if (v.getTag() != null) {
					i_int_index = Integer.parseInt("" + v.getTag());
					i_CStruct = mm_ArrayList.get(i_int_index);
				}

				if (v instanceof RelativeLayout) {
					i_RLayout = (RelativeLayout) v;
				}
				// Toggles the row's checkbox and mirrors it into the struct. The guid is added,
				// then removed again if unchecked, so the list holds exactly the checked guids.
				// Example: with 3 friends, checking the third makes the size 3, so
				// cls_checkallData(false) ticks the header box and reapplies true to all rows;
				// otherwise the header box is cleared.
				if (i_RLayout != null && i_RLayout.findViewById(R.id.checkBox01) instanceof CheckBox) {
					CheckBox i_CheckBox = (CheckBox) i_RLayout.findViewById(R.id.checkBox01);
					i_CheckBox.setChecked(!i_CheckBox.isChecked());
					if (i_CStruct != null) {
						i_CStruct.m_boolean_check = i_CheckBox.isChecked();
						if (m_ArrayList_counterTmp.indexOf(i_CStruct.m_String_guid) < 0) {
							m_ArrayList_counterTmp.add(i_CStruct.m_String_guid);
						}
						if (i_CStruct.m_boolean_check == false) {
							m_ArrayList_counterTmp.remove(i_CStruct.m_String_guid);
						}
						if (m_ArrayList_counterTmp.size() == mm_ArrayList.size()) {
							cls_checkallData(false);
						} else {
							m_CBox_allCheck.setChecked(false);
						}
					}
				}
			}
		};

		/**
		 * Caches a row's child views so binding a recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			ImageView m_ImageView_userIcon;
			TextView m_TextView_name;
			RelativeLayout m_RLayout_content;
			CheckBox m_CBox_check;
		}

	}

}
