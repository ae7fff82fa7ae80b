/*
 * Shows candidate friends from one of four sources, picked by the AddressBook intent extra: phone
 * contact emails, Facebook, a typed member search, or members at a location. Each row's button
 * acts on that friendship. Queries go out through MemberDTO and FriendsDTO with this activity as
 * callback. onResult parses each reply and posts to mMessageHandler, which refreshes the adapter
 * or updates the tapped row on the main thread. m_friendshipLinkedList is the shared state: the
 * adapter, click handlers, result handling and a background avatar thread all index into it.
 * Avatars are queued by visible position, downloaded on one worker thread and painted through
 * MyHandler, and the result intent reports whether a friend was added.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.FBUtility;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FriendsDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class FriendsSearchActivity extends ListActivity implements
		DBInterfaceBFO, HttpRequestInterfaceBFO, AbsListView.OnScrollListener {
	private FriendsDTO mFriendsDTO = null;
	private MemberDTO mMemberDTO = null;
	/**
	 * Rows drawn by the adapter, in the order FriendComparator sorts them. Read by the UI thread
	 * and the avatar worker thread, and replaced wholesale in onResult by the list the DTO parsed.
	 */
	private LinkedList<MemberFriendshipWrapper> m_friendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();

	private EfficientAdapter m_adapter = null;
	private FrameLayout m_searchLayout = null;
	private EditText m_editSearch = null;
	private ImageView m_imageSearch = null;
	private ImageButton m_imageBtnBack = null;
	private TextView m_tvTitle = null;
	private ViewHolder holder = null;
	private MyHandler myHandler = null;

	/**
	 * m_nClickPosition is the adapter position of the last tapped row or button, read back from
	 * the view id set in getView; updateListViewItem applies the server reply to that row.
	 * m_nFacebookSindex is the start index sent with the Facebook query.
	 */
	private int m_nClickPosition, m_nFacebookSindex;
	/**
	 * m_bCreateListView is raised by each list refresh so the next onScroll queues avatars once.
	 * m_bUpLoad is true while an avatar worker runs, and is checked and cleared under the
	 * m_MessageThread lock.
	 */
	private boolean m_bCreateListView = false, m_bUpLoad = false;
	/**
	 * Queue of maps holding an "index" position that waits for an avatar download; every access
	 * synchronizes on the list because the worker removes from its head.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	/**
	 * m_nShowTotal is what getCount returns and changes only when a refresh message runs;
	 * m_locationSearchCount counts location pages received and sets the next page offset.
	 */
	private int m_nShowTotal = 0, m_locationSearchCount;
	private String m_Location;
	/**
	 * Set when a row reaches state F, and returned as the addFriend extra by startResult.
	 */
	private boolean m_baAddFriend = false;
	private final int REQ_FB_LOGIN = 1;
	private ListView mListView = null;
	private Tracker m_Tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.pull_in_from_right,
				R.anim.hold);
		setContentView(R.layout.friends_search);
		m_Tracker = Utils.GAEasyTracker(this);
		findView();
		setInitial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		// Paired with the pull-in animation in onCreate, so the screen slides out to the right.
		this.overridePendingTransition(R.anim.hold,
				R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled before the list is cleared, because clearBitmap walks that list;
		// setInterface(null) then removes this activity as the DTOs' callback target.
		if (MySportActivity.mDBBean != null)
			MySportActivity.mDBBean.closeDialog();
		this.clearBitmap();
		m_friendshipLinkedList.clear();
		if (mMemberDTO != null)
			mMemberDTO.setInterface(null);
		if (mFriendsDTO != null)
			mFriendsDTO.setInterface(null);
	}

	/**
	 * Recycles each downloaded avatar that isn't recycled already; it is called only from
	 * onDestroy, after which no row draws them.
	 */
	private void clearBitmap() {
		MemberFriendshipWrapper memberFriendshipWrapper = null;
		for (int i = 0; i < m_friendshipLinkedList.size(); i++) {
			memberFriendshipWrapper = this.getfriendshipLinkedList(i);
			if (memberFriendshipWrapper == null)
				break;
			if (memberFriendshipWrapper.bitmap != null) {
				if (!memberFriendshipWrapper.bitmap.isRecycled()) {
					memberFriendshipWrapper.bitmap.recycle();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back key down the result intent is stored first; the super call then handles the key,
		// which for back finishes the activity with that result.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				this.startResult();
				break;
			}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Must run before setInitial, which writes to the title and search field found here; the
	 * adapter and scroll listener are installed before any data arrives.
	 */
	private void findView() {
		m_tvTitle = (TextView) this.findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) this.findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);
		m_searchLayout = (FrameLayout) this.findViewById(R.id.search_layout);
		m_editSearch = (EditText) this.findViewById(R.id.etSearch);
		m_imageSearch = (ImageView) this.findViewById(R.id.imgSearch);
		mListView = (ListView) this.findViewById(android.R.id.list);
		m_adapter = new EfficientAdapter(this);
		this.setListAdapter(m_adapter);
		mListView.setOnScrollListener(this);
	}

	/**
	 * Opens the imported SportsBankFragmentAcitivity with the row's friend id and nickname. The
	 * adapter reports every row disabled, so taps normally go through the layout listener in
	 * getView, which sends the same extras.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
				.get(position);
		Bundle i_Bundle = new Bundle();
		i_Bundle.putString("guid", memberFriendshipWrapper.friendId);
		i_Bundle.putString("nickname", memberFriendshipWrapper.nickname);
		Intent intent = new Intent();
		intent.setClass(FriendsSearchActivity.this,
				SportsBankFragmentAcitivity.class);
		intent.putExtras(i_Bundle);
		this.startActivity(intent);
	}

	private void sendEvent(String category, String action, String label,
			Long value) {
		// Sends one Analytics event hit; setInitial uses an empty label and value 0 for each
		// source.
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());
	}

	/**
	 * The DTOs are created and given this activity as callback before any query starts. m_strMsg
	 * gets the empty-email text here, so a HANDLER_TOAST sent from onDBThreadReady when nothing
	 * can be searched shows it.
	 */
	private void setInitial() {
		mMemberDTO = new MemberDTO();
		mMemberDTO.setInterface(this);
		mFriendsDTO = new FriendsDTO();
		mFriendsDTO.setInterface(this);
		// The DTO gets the activity's list; parsed results come back through
		// getLinkedListFriendship in onResult.
		mFriendsDTO.setLinkedListFriendship(m_friendshipLinkedList);
		m_editSearch.setTextColor(Color.BLACK);
		m_editSearch.setHint("至少輸入三個字元以上");
		m_imageSearch.setOnClickListener(onSearch);
		m_nFacebookSindex = 0;
		mMemberDTO.isShowNetworkToast(true);
		mFriendsDTO.isShowNetworkToast(true);
		m_strMsg = getString(R.string.empty_email);
		Intent intent = this.getIntent();
		// The source comes from the AddressBook extra: 1 or absent is contacts, 2 is Facebook, 3
		// is typed search, 4 is location. Contacts and location start the DB thread at once, while
		// typed search waits for the search button.
		if (intent.getIntExtra("AddressBook", 1) == 1) {
			// 通訊錄
			m_searchLayout.setVisibility(View.GONE);
			m_tvTitle.setText(this.getString(R.string.friend_search_1));
			sendEvent("尋找", "通訊錄", "", 0L);
			MySportActivity.mDBBean
					.startDBThread(this, this
							.getString(R.string.friend_search_3));
		} else if (intent.getIntExtra("AddressBook", 2) == 2) {
			// Facebook
			m_searchLayout.setVisibility(View.GONE);
			m_tvTitle.setText(this.getString(R.string.friend_search_2));
			sendEvent("尋找", "FB", "", 0L);
			// When the app login mode is not 1 the Facebook login screen is always shown;
			// otherwise an already opened session is reused and the search starts directly.
			if (LoginNewActivity.m_nLoginMode != 1) {
				// 非FB登入才需要
				FBUtility.m_bIsLoginOut = false;
				this.doFBLogin();
			} else {
				Session i_Session = Session.getActiveSession();
				if (i_Session != null && i_Session.isOpened()) {
					// 存在 Session
					this.doFBSearch();
				} else {
					// 無存在 Session
					this.doFBLogin();
				}
			}
		} else if (intent.getIntExtra("AddressBook", 3) == 3) {
			// mySports平台
			m_searchLayout.setVisibility(View.VISIBLE);
			m_tvTitle
					.setText(this.getString(R.string.friend_search_mysports));
			sendEvent("尋找", "mySports平台", "", 0L);
		} else if (intent.getIntExtra("AddressBook", 4) == 4) {
			// 地圖找人
			m_searchLayout.setVisibility(View.GONE);
			m_tvTitle.setText("誰也在這運動?");
			MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
			// Location text later sent by memberLocationQuery and by each follow-up page request.
			m_Location = intent.getExtras().getString("location");
		}
	}

	/**
	 * 登入Facebook
	 */
	private void doFBLogin() {
		// mShareLogin is a static flag on FacebookLoginActivity set before launch; the reply
		// arrives in onActivityResult under REQ_FB_LOGIN.
		Intent intent = new Intent();
		intent.setClass(this, FacebookLoginActivity.class);
		FacebookLoginActivity.mShareLogin = true;
		startActivityForResult(intent, REQ_FB_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQ_FB_LOGIN == requestCode) {
			FacebookLoginActivity.mShareLogin = true;
			// Only a successful login runs the search; any other result leaves the list empty.
			if (Activity.RESULT_OK == resultCode) {
				this.doFBSearch();
			}
		}
	}

	/**
	 * 搜尋 Facebook
	 */
	private void doFBSearch() {
		// Takes the token of the active Facebook session and asks for 20 candidates starting at
		// m_nFacebookSindex, which setInitial sets to 0.
		String fbToken = Session.getActiveSession().getAccessToken();
		m_tvTitle.setText(this.getString(R.string.friend_search_2));
		mFriendsDTO.friendsCandidateByFB(m_nFacebookSindex, 20, fbToken, true,
				MySportActivity.m_strSessionId,
				this.getString(R.string.friend_search_3));
	}

	/**
	 * Reads every contact email sorted by lower-cased display name, skips those equal to the
	 * user's login email, and joins the rest with commas. For example, emails e1, the user's own
	 * and e2 give "e1,e2". Each kept email also becomes a row with the display name as nickname
	 * and the email as friendId. An empty address book returns an empty string and adds no rows.
	 */
	private String getContactPersonEmail() {
		String strValue = "", strUserEmail, strEmail;
		// 將通知錄中的聯絡人與邮件前面帶出來
		String nameAndEmailOrder = "lower(" + Email.DISPLAY_NAME + ") ASC";
		String[] nameAndEmailProjection = new String[] { Email.DISPLAY_NAME,
				Email.DATA };
		@SuppressWarnings("deprecation")
		Cursor emails = this.managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				nameAndEmailProjection, null, null, nameAndEmailOrder);
		// moveToFirst positions the cursor on the first row for the do-while below; with no rows
		// the count check skips the loop.
		emails.moveToFirst();
		int nameColumn = emails.getColumnIndex(Email.DISPLAY_NAME);
		int emailColumn = emails.getColumnIndex(Email.DATA);
		// 取得用戶的Email
		strUserEmail = this.getLoginEmail();
		if (emails.getCount() != 0) {
			do {
				strEmail = emails.getString(emailColumn);
				// 過濾掉所有用戶的email,只取得朋友的email
				if (!strEmail.equals(strUserEmail)) {
					if (!strValue.equals(""))
						strValue += ",";
					strValue += strEmail;
					MemberFriendshipWrapper memberFriendshipWrapper = new MemberFriendshipWrapper();
					memberFriendshipWrapper.nickname = emails
							.getString(nameColumn);
					memberFriendshipWrapper.friendId = emails
							.getString(emailColumn);
					memberFriendshipWrapper.memberId = LoginNewActivity.m_strUserGuid;
					m_friendshipLinkedList.add(memberFriendshipWrapper);
				}
			} while (emails.moveToNext());
		}
		return strValue;
	}

	/**
	 * 取得Email
	 */
	private String getLoginEmail() {
		// Returns the saved email only when the stored login mode is 0; a missing mode reads as
		// -1, and any mode other than 0 returns an empty string.
		int nLoginMode;
		String strEmail = "";
		SharedPreferences settings = this.getSharedPreferences("EMAIL_PREF",
				MODE_PRIVATE);
		nLoginMode = settings.getInt("Login mode", -1);

		if (nLoginMode == 0) {
			strEmail = settings.getString("Email", "");
		}
		return strEmail;
	}

	/**
	 * Draws rows from m_friendshipLinkedList up to m_nShowTotal and handles taps on each row's
	 * friendship button. Row and button view ids are overwritten with the row position so the
	 * click handlers can find their entry.
	 */
	private class EfficientAdapter extends BaseAdapter implements
			View.OnClickListener {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public boolean isEnabled(int position) {
			// Reporting every row disabled turns off list item clicks, so the row layout's own
			// listener handles taps instead.
			return false;
		}

		@Override
		public int getCount() {
			// Returns the count taken at the last refresh message, not the live list size, so new
			// rows appear only after mMessageHandler runs.
			return m_nShowTotal;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view gets its holder and listeners once; recycled views reuse them and
			// only rebind data.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.friends_search_item, null);
				holder = new ViewHolder();
				holder.Name = (TextView) convertView.findViewById(R.id.id_friends_name);
				holder.iocmImage = (ImageView) convertView.findViewById(R.id.id_friends_photo);
				holder.FriendshipBtn = (Button) convertView.findViewById(R.id.button_friendship);
				holder.m_LinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout01);
				holder.FriendshipBtn.setOnClickListener(this);
				holder.m_LinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The layout's id was set to its row position below, so this resolves the
						// tapped entry.
						m_nClickPosition = v.getId();
						MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
								.get(m_nClickPosition);
						Bundle i_Bundle = new Bundle();
						i_Bundle.putString("guid", memberFriendshipWrapper.friendId);
						i_Bundle.putString("nickname", memberFriendshipWrapper.nickname);
						Intent intent = new Intent();
						intent.setClass(FriendsSearchActivity.this,
								SportsBankFragmentAcitivity.class);
						intent.putExtras(i_Bundle);
						FriendsSearchActivity.this.startActivity(intent);
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The ids carry the position for both click handlers; they replace the layout ids used
			// by findViewById above, which is why the holder is kept in the tag.
			holder.m_LinearLayout.setId(position);
			holder.FriendshipBtn.setId(position);
			// Sorting by friendship code before reading keeps rows grouped by state. It runs for
			// every bound row, so positions stored in ids and m_nClickPosition refer to this
			// sorted order.
			Collections.sort(m_friendshipLinkedList, new FriendComparator());
			MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(position);
			holder.Name.setText(memberFriendshipWrapper.nickname);
			// Defaults are reset first because recycled views keep the previous row's enabled
			// state, colors and background.
			holder.FriendshipBtn.setEnabled(true);
			holder.FriendshipBtn.setBackgroundResource(R.drawable.btn_login);
			holder.FriendshipBtn.setTextColor(Color.WHITE);
			if (memberFriendshipWrapper.friendship.endsWith("N")) {
				holder.FriendshipBtn.setText(FriendsSearchActivity.this
						.getString(R.string.friend_friendship_2));
				holder.FriendshipBtn.setBackgroundResource(R.drawable.btn_visitor);
				holder.FriendshipBtn.setTextColor(Color.BLACK);
			} else if (memberFriendshipWrapper.friendship.endsWith("I") || memberFriendshipWrapper.friendship.endsWith("H")) {
				holder.FriendshipBtn.setText(FriendsSearchActivity.this
						.getString(R.string.friend_friendship_1));
			} else if (memberFriendshipWrapper.friendship.endsWith("W")) {
				holder.FriendshipBtn.setText(FriendsSearchActivity.this
						.getString(R.string.friend_friendship_3));
			} else if (memberFriendshipWrapper.friendship.endsWith("F")) {
				holder.FriendshipBtn.setEnabled(false);
				holder.FriendshipBtn.setText(FriendsSearchActivity.this
						.getString(R.string.added_friend));
				holder.FriendshipBtn.setTextColor(Color.GRAY);
				holder.FriendshipBtn.setBackgroundResource(R.drawable.android_friends);
				if (Utils.getAndroidSDKVersion() < 11) {
					AlphaAnimation localAlphaAnimation = new AlphaAnimation(
							5.0F, 5.0F);
					localAlphaAnimation.setDuration(0L);
					localAlphaAnimation.setFillAfter(true);
					holder.FriendshipBtn.startAnimation(localAlphaAnimation);
				} else {
					holder.FriendshipBtn.setAlpha(5.0F);
				}
			} else if (memberFriendshipWrapper.friendship.endsWith("E")) {
				holder.FriendshipBtn.setEnabled(false);
				holder.FriendshipBtn.setText(FriendsSearchActivity.this.getString(R.string.friend_friendship_6));
			} else if (memberFriendshipWrapper.friendship.endsWith("")) {
				holder.FriendshipBtn.setText(FriendsSearchActivity.this.getString(R.string.friend_friendship_4));
				holder.FriendshipBtn.setBackgroundResource(R.drawable.friend_invite);
			}
			// Rows without a downloaded avatar show the default user icon until the worker thread
			// paints one.
			if (memberFriendshipWrapper.bitmap != null) {
				holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
			} else {
				holder.iocmImage.setImageResource(R.drawable.ic_user);
			}
			return convertView;
		}

		@Override
		public void onClick(View view) {
			String strMsg = null;
			m_nClickPosition = view.getId();
			MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(m_nClickPosition);
			if (memberFriendshipWrapper.friendship.endsWith("N")) {
				strMsg = FriendsSearchActivity.this.getString(R.string.friend_friendship_2);
				mFriendsDTO.friendsAdd(memberFriendshipWrapper.friendId, true,
						MySportActivity.m_strSessionId, strMsg);
			} else if (memberFriendshipWrapper.friendship.endsWith("I") || memberFriendshipWrapper.friendship.endsWith("H")) {
				strMsg = FriendsSearchActivity.this.getString(R.string.friend_friendship_1);
				mFriendsDTO.friendsAdd(memberFriendshipWrapper.friendId, true,
						MySportActivity.m_strSessionId, strMsg);
			} else if (memberFriendshipWrapper.friendship.endsWith("W")) {
				strMsg = FriendsSearchActivity.this.getString(R.string.friend_friendship_3);
				mFriendsDTO.friendsDelete(memberFriendshipWrapper.friendId,
						true, MySportActivity.m_strSessionId, strMsg);
			} else if (memberFriendshipWrapper.friendship.endsWith("")) {
				strMsg = FriendsSearchActivity.this.getString(R.string.friend_friendship_5);
				mFriendsDTO.friendinviteSend(memberFriendshipWrapper.friendId, true,
						MySportActivity.m_strSessionId, strMsg);
			}
		}
	}

	/**
	 * Row views kept in each row's tag, so rebinds and later updates skip findViewById.
	 */
	class ViewHolder {
		TextView Name;
		ImageView iocmImage;
		Button FriendshipBtn;
		LinearLayout m_LinearLayout;
	}

	/**
	 * Orders rows by their friendship code as a plain string comparison, for example E before F
	 * before N before W.
	 */
	public class FriendComparator implements Comparator<MemberFriendshipWrapper> {

		@Override
		public int compare(MemberFriendshipWrapper friendshipWrapper1,
						   MemberFriendshipWrapper friendshipWrapper2) {
			return friendshipWrapper1.friendship
					.compareTo(friendshipWrapper2.friendship);
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}

	/**
	 * Applies a row action reply to the entry at m_nClickPosition. getChildAt takes a child index,
	 * so the position is shifted by the first visible position: with first visible 5 and clicked
	 * 7, child 2 is updated. Rows off screen have only their data changed, by viewNullPointer.
	 */
	@SuppressLint("NewApi")
	private void updateListViewItem() {
		if (m_friendshipLinkedList.size() <= m_nClickPosition)
			return;
		MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
				.get(m_nClickPosition);
		int nVisiblePosition = mListView.getFirstVisiblePosition();
		View view = mListView.getChildAt(m_nClickPosition - nVisiblePosition);
		if (memberFriendshipWrapper == null || view == null) {
			// 項目不在畫面上時只更新資料
			this.viewNullPointer(memberFriendshipWrapper);
			return;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.FriendshipBtn.setEnabled(true);
		holder.FriendshipBtn.setBackgroundResource(R.drawable.btn_login);
		holder.FriendshipBtn.setTextColor(Color.WHITE);
		if (mFriendsDTO.getCurrentMode() == 1) {
			if (memberFriendshipWrapper.friendship.endsWith("N")) {
				memberFriendshipWrapper.friendship = "W";
				holder.FriendshipBtn.setText(FriendsSearchActivity.this
						.getString(R.string.friend_friendship_3));
			} else if (memberFriendshipWrapper.friendship.endsWith("I")
					|| memberFriendshipWrapper.friendship.endsWith("H")) {
				memberFriendshipWrapper.friendship = "F";
				m_baAddFriend = true;
				holder.FriendshipBtn.setEnabled(false);
				holder.FriendshipBtn.setText(FriendsSearchActivity.this
						.getString(R.string.added_friend));
				holder.FriendshipBtn.setTextColor(Color.GRAY);
				holder.FriendshipBtn.setBackgroundResource(R.drawable.android_friends);
				if (Utils.getAndroidSDKVersion() < 11) {
					AlphaAnimation localAlphaAnimation = new AlphaAnimation(
							5.0F, 5.0F);
					localAlphaAnimation.setDuration(0L);
					localAlphaAnimation.setFillAfter(true);
					holder.FriendshipBtn.startAnimation(localAlphaAnimation);
				} else {
					holder.FriendshipBtn.setAlpha(5.0F);
				}
			}
		} else if (mFriendsDTO.getCurrentMode() == 2) {
			memberFriendshipWrapper.friendship = "N";
			holder.FriendshipBtn.setText(FriendsSearchActivity.this
					.getString(R.string.friend_friendship_2));
			holder.FriendshipBtn.setBackgroundResource(R.drawable.btn_visitor);
			holder.FriendshipBtn.setTextColor(Color.BLACK);
		} else if (mFriendsDTO.getCurrentMode() == 3) {
			memberFriendshipWrapper.friendship = "E";
			holder.FriendshipBtn.setEnabled(false);
			holder.FriendshipBtn.setText(FriendsSearchActivity.this
					.getString(R.string.friend_friendship_6));
		}
		m_friendshipLinkedList.set(m_nClickPosition, memberFriendshipWrapper);
	}

	/**
	 * Makes the same code changes as updateListViewItem without touching any view; a null entry is
	 * ignored.
	 */
	private void viewNullPointer(MemberFriendshipWrapper memberFriendshipWrapper) {
		if (memberFriendshipWrapper == null)
			return;
		if (mFriendsDTO.getCurrentMode() == 1) {
			if (memberFriendshipWrapper.friendship.endsWith("N")) {
				memberFriendshipWrapper.friendship = "W";
			} else if (memberFriendshipWrapper.friendship.endsWith("I")
					|| memberFriendshipWrapper.friendship.endsWith("H")) {
				memberFriendshipWrapper.friendship = "F";
				m_baAddFriend = true;
			}
		} else if (mFriendsDTO.getCurrentMode() == 2) {
			memberFriendshipWrapper.friendship = "N";
		} else if (mFriendsDTO.getCurrentMode() == 3) {
			memberFriendshipWrapper.friendship = "E";
		}
	}

	/**
	 * Text shown by HANDLER_TOAST; each sender writes it before posting that message.
	 */
	private String m_strMsg = "";

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {

	}

	/**
	 * Message codes for mMessageHandler; code 10, used without a name, asks for the next location
	 * page.
	 */
	private final int HANDLER_UPDATE_LISTVIEW = 1, HANDLER_UPDATE_ITEM = 2, HANDLER_TOAST = 3, HANDLER_LOC_UPDATE_LISTVIEW = 4;

	/**
	 * Created with the activity on the main thread, so whatever it handles runs on the main thread
	 * no matter which thread posts the message.
	 */
	private Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_UPDATE_LISTVIEW) {
				m_bCreateListView = true;
				// The list is hidden while m_nShowTotal and the adapter change, then shown again;
				// m_bCreateListView makes the next onScroll queue avatars for the new rows.
				mListView.setVisibility(View.INVISIBLE);
				m_nShowTotal = m_friendshipLinkedList.size();
				m_adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
			}else if (msg.what == HANDLER_LOC_UPDATE_LISTVIEW){
				m_bCreateListView = true;
				mListView.setVisibility(View.INVISIBLE);
				m_nShowTotal = m_friendshipLinkedList.size();
				m_adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				if(m_friendshipLinkedList.size() == 0){
					Toast.makeText(FriendsSearchActivity.this, "看來你是第一個在這運動打卡的人喔!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == HANDLER_UPDATE_ITEM) {
				FriendsSearchActivity.this.updateListViewItem();
			} else if (msg.what == HANDLER_TOAST) {
				Toast.makeText(FriendsSearchActivity.this, m_strMsg, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 10){
				// Requests ten entries from offset m_locationSearchCount * 9: after the first page
				// the count is 1, so the offset is 9.
				mFriendsDTO.updatememberLocationQuery(m_Location, false,
						MySportActivity.m_strSessionId, m_locationSearchCount * 9, 10);
			}
		}
	};

	/**
	 * Parses the reply with the user's guid. Modes -1, 0 and 4 replace the list and refresh, mode
	 * 6 is a location page, and every other mode is treated as the reply to a row action. A server
	 * error code or bad JSON shows a generic toast; other return codes do nothing.
	 */
	@Override
	public void onResult(String strResult) {
		try {
			mFriendsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
			if (mFriendsDTO.getReturnCode().equals("RET_OK")) {
				if (mFriendsDTO.getCurrentMode() == -1 || mFriendsDTO.getCurrentMode() == 0 || mFriendsDTO.getCurrentMode() == 4) {
					m_friendshipLinkedList = mFriendsDTO.getLinkedListFriendship();
					mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
				} else if (mFriendsDTO.getCurrentMode() == 6) {
					// 地圖找人
					m_friendshipLinkedList = mFriendsDTO.getLinkedListFriendship();
					// For example, a first reply of 10 rows makes the count 1, and 10 >= 9 queues
					// message 10 for the next page. This check uses the size before the user's own
					// entry is removed below.
					m_locationSearchCount++;
					if(m_friendshipLinkedList.size() >= m_locationSearchCount*9){
						Message message = new Message();
						message.what = 10;
						mMessageHandler.sendEmptyMessage(10);
					}
					for (int i = 0; i < m_friendshipLinkedList.size(); i++)
					{
						// Drops the user's own entry, matched by guid and nickname; i-- makes the
						// loop recheck the index the next entry shifted into.
						if (m_friendshipLinkedList.get(i).memberId.equals(LoginNewActivity.m_strUserGuid) && m_friendshipLinkedList.get(i).nickname.equals(LoginNewActivity.m_strNickName))
						{
							m_friendshipLinkedList.remove(i--);
						}
					}
					mMessageHandler.sendEmptyMessage(HANDLER_LOC_UPDATE_LISTVIEW);
				} else {
					mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_ITEM);
				}
			} else if (mFriendsDTO.getReturnCode().equals("RET_SERVER_ERR")) {
				m_strMsg = "Service 有問題";
				mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			m_strMsg = "Service 有問題";
			mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
		}
	}

	/**
	 * Acts once per refresh: the first callback that finds data and visible rows queues their
	 * avatars and lowers the flag. Later scrolling waits for idle in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		if (m_bCreateListView && m_friendshipLinkedList.size() > 0) {
			if (view.getLastVisiblePosition() >= 0) {
				m_bCreateListView = false;
				this.isDownLoadBitmap(view);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Avatars load only once the list stops moving.
		if (scrollState == SCROLL_STATE_IDLE) {
			this.isDownLoadBitmap(view);
		}
	}

	/**
	 * Queues each visible position that has no avatar yet and starts the worker if any was added.
	 * startThread runs under the queue lock, so the worker cannot clear m_bUpLoad between that
	 * check and the start.
	 */
	private void isDownLoadBitmap(AbsListView view) {
		boolean bStartThread = false;
		for (int i = view.getFirstVisiblePosition(); i <= view
				.getLastVisiblePosition(); i++) {
			if (m_friendshipLinkedList.size() > i) {
				MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
						.get(i);
				if (memberFriendshipWrapper.bitmap == null) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("index", i);
					synchronized (m_MessageThread) {
						m_MessageThread.add(item);
					}
					bStartThread = true;
				}
			}
		}
		synchronized (m_MessageThread) {
			if (bStartThread)
				this.startThread();
		}
	}

	/**
	 * Starts one worker unless one is already running. For each queued entry the worker peeks the
	 * head index, downloads the icon and stores it, and only then removes the head. At the end of
	 * a batch it restarts with the new size if more were queued meanwhile; otherwise it clears
	 * m_bUpLoad under the lock so a later call can start a fresh thread.
	 */
	private void startThread() {
		if (!m_bUpLoad) {
			m_bUpLoad = true;
			if (myHandler == null) {
				// Created lazily on the calling thread, which is the main thread for scroll
				// callbacks, so avatar messages are handled on the UI thread.
				myHandler = new MyHandler();
			}
			Thread mThreadDB = new Thread(new Runnable() {
				@Override
				public void run() {
					MemberFriendshipWrapper memberFriendshipWrapper;
					int index, size;
					synchronized (m_MessageThread) {
						size = m_MessageThread.size();
						// With an empty queue the worker ends at once and the loop below doesn't
						// run.
						if (size == 0)
							m_bUpLoad = false;
					}
					for (int i = 0; i < size; i++) {
						synchronized (m_MessageThread) {
							index = (Integer) m_MessageThread.getFirst().get(
									"index");
						}
						memberFriendshipWrapper = getfriendshipLinkedList(index);
						if (memberFriendshipWrapper != null) {
							memberFriendshipWrapper.bitmap = getDownLoadBitMap(memberFriendshipWrapper.icon);
							if (memberFriendshipWrapper.bitmap != null) {
								setfriendshipeLinkedList(memberFriendshipWrapper,
										index);
							}
						}
						synchronized (m_MessageThread) {
							m_MessageThread.removeFirst();
							// Setting i to -1 lets the loop increment bring it back to 0 for the
							// new batch.
							if (i == (size - 1) && m_MessageThread.size() > 0) {
								i = -1;
								size = m_MessageThread.size();
							} else if (i == (size - 1)) {
								m_bUpLoad = false;
							}
						}
					}
				}
			});
			mThreadDB.start();
		}
	}

	/**
	 * Returns null for positions past the end, which happens when the list was replaced or shrank
	 * after the index was queued.
	 */
	private MemberFriendshipWrapper getfriendshipLinkedList(int index) {
		MemberFriendshipWrapper memberFriendshipWrapper = null;
		if (m_friendshipLinkedList.size() > index)
			memberFriendshipWrapper = m_friendshipLinkedList.get(index);
		return memberFriendshipWrapper;
	}

	private Bitmap getDownLoadBitMap(String URL) {
		// Icons whose path lacks "http" are skipped and keep the default image.
		if (URL.indexOf("http") < 0)
			return null;
		return mFriendsDTO.downLoadBitMap(URL);
	}

	/**
	 * Stores the updated entry and posts it to myHandler when the row is at or below the first
	 * visible position; MyHandler checks again, because the list may have scrolled by then.
	 */
	private void setfriendshipeLinkedList(
			MemberFriendshipWrapper memberFriendshipWrapper, int index) {
		if (m_friendshipLinkedList.size() > index) {
			m_friendshipLinkedList.set(index, memberFriendshipWrapper);
			int visiblePosition = mListView.getFirstVisiblePosition();
			if (index - visiblePosition >= 0) {
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = memberFriendshipWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Builds the query once the DB thread is ready. getContactPersonEmail runs first in every
	 * mode, filling rows and the email list used by the contacts branch. The loading dialog closes
	 * after whichever branch ran.
	 */
	@Override
	public void onDBThreadReady() {
		String strEmail = this.getContactPersonEmail();
		String strMySportsString = m_editSearch.getText().toString();
		Intent intent = this.getIntent();
		// Location mode sends only the location query. The contacts query is sent only when at
		// least one contact email was collected. Otherwise the typed text is searched with mode 4.
		if (intent.getIntExtra("AddressBook", 1) == 4){
			mFriendsDTO.memberLocationQuery(m_Location, false, MySportActivity.m_strSessionId);
		} else if (!strEmail.equals("") && intent.getIntExtra("AddressBook", 1) == 1) {
			mMemberDTO.memberQuery(strEmail, false,
					MySportActivity.m_strSessionId);
		} else {
			if (!strMySportsString.equals("")) {
				// Mode 4 is set before the query, so onResult treats the reply as a full list
				// refresh.
				mFriendsDTO.setCurrentMode(4);
				mMemberDTO.memberQuery(strMySportsString, false,
						MySportActivity.m_strSessionId);
			} else {
				mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
			}
		}
		MySportActivity.mDBBean.closeLoadingDialog();
	}

	/**
	 * Paints avatars posted by the worker thread; arg1 carries the position and obj the entry.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		/**
		 * Uses the row view only if it is still on screen. A row that scrolled away gets null from
		 * getChildAt and later shows the stored bitmap through getView.
		 */
		@Override
		public void handleMessage(Message msg) {
			MemberFriendshipWrapper memberFriendshipWrapper = null;
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			memberFriendshipWrapper = (MemberFriendshipWrapper) msg.obj;
			if (index - visiblePosition >= 0) {
				View v = mListView.getChildAt(index - visiblePosition);
				if (v == null)
					return;
				holder = (ViewHolder) v.getTag();
				if (memberFriendshipWrapper.bitmap != null)
					holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Stores RESULT_OK with the addFriend flag; both the back key and the back button call it, so
	 * the caller learns whether any friend was added.
	 */
	private void startResult() {
		Intent intent = new Intent();
		intent.putExtra("addFriend", m_baAddFriend);
		this.setResult(Activity.RESULT_OK, intent);
	}

	private View.OnClickListener onBack = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			startResult();
			finish();
		}
	};

	private View.OnClickListener onSearch = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String strSearchString = m_editSearch.getText().toString().trim();
			// The minimum length depends on the text. If every character is one byte in the
			// default charset, 3 characters are needed; otherwise 2. For example, "abc" is 3 chars
			// and 3 bytes, limit 3, while two CJK characters are 2 chars and 6 UTF-8 bytes, limit
			// 2, so they pass.
			if (strSearchString.length() == strSearchString.getBytes().length)
				alert(3);
			else
				alert(2);
		}

		private void alert(int wordLimit) {
			// Text that is too short gets a warning dialog whose OK only closes it. Otherwise the
			// DB thread starts and onDBThreadReady searches the typed text.
			if (m_editSearch.getText().toString().trim().length() < wordLimit) {
				CustomAlertDialog alertDialog = new CustomAlertDialog(FriendsSearchActivity.this);
				alertDialog.setMessage("請輸入三個字元以上");
				alertDialog.setTitle("警告");
				alertDialog.setButton(
						DialogInterface.BUTTON_POSITIVE,
						FriendsSearchActivity.this.getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				alertDialog.show();
			} else {
				MySportActivity.mDBBean.startDBThread(FriendsSearchActivity.this, 
						FriendsSearchActivity.this.getString(R.string.friend_search_3));
			}
		}
	};
}
