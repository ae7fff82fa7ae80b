/*
 * Shows one feed entry with its comment list, lets the user like or unlike it and post comments,
 * and hands changed counts back to the screen that opened it. onCreate reads the intent extras
 * into one of two models: a FeedWrapper for race-contest, article and challenge-finish entries, or
 * a Challenge_Out_Struct for everything else. It then builds the header from that model. onResume
 * asks CLS_FeedCommmentAPI for the comments, and the API answers through itf_FeedComment, which
 * fills the inner adapter; each row loads its user icon once it scrolls into view. Like taps and
 * sent comments set a change flag, and on back the current like state and counts go into the
 * result intent.
 */
package com.solnonia.challenge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.api.Interface.ITF_FeedCommment;
import com.ixvinix.connect.server.api.CLS_FeedCommmentAPI;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.solnonia.challenge.Challenge_InsideMessage_Struct;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.view.inside.Message_view;
import com.solnonia.datamodel.ITF_ListViewDonwLoadImage;
import com.solnonia.datamodel.ListView_DonwloadImage;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

public class FeedToMessageActivity extends Activity implements
		AbsListView.OnScrollListener, ITF_FeedCommment {
	/**
	 * List adapter for the comment rows; itf_FeedComment fills it with the comments fetched for
	 * this feed.
	 */
	private Challenge m_Challenge_Adapter;
	private CLS_FeedCommmentAPI m_CFeedCommmentAPI;
	/**
	 * Creation time read from the extras in both modes and shown through switchDate in the header.
	 */
	private long m_long_createTime;
	/**
	 * Set only in the ordinary challenge mode. In the other mode it stays null and m_FeedWrapper
	 * holds the data instead.
	 */
	private Challenge_Out_Struct m_COut_Struct;
	private TextView m_TextView_createUserName, m_TView_challengeName,
			m_TView_challengeSport, m_TView_challengeType,
			m_TView_challengeMessage, m_TView_description,m_TView_createTime;
	private ImageView m_IView_privacy;
	private LazyLoadingImageView m_ImageView_createUserIcon,
			m_LView_challengeIcon;
	private ImageButton m_ImageButton_back, m_ImageButton_like;
	private Message_view m_MView;
	private ListView m_ListView;
	private EmotionIconBFO m_EmotionIconBFO = null;
	/**
	 * Number of comments from the latest fetch. It is shown beside the like count and returned as
	 * "message".
	 */
	private int m_int_message = 0;
	/**
	 * Set by a like tap or a sent comment. returnResult builds a result only when it is true.
	 */
	private boolean m_boolean_isChangeState = false;
	/**
	 * Stays -1 only when the intent has no extras at all. Otherwise getInt falls back to 0 when
	 * "position" is missing.
	 */
	private int m_int_position = -1;
	/**
	 * Defaults to "" so the mode checks below can call equals and contains even when no extras
	 * arrived.
	 */
	private String m_String_participantType = "";
	private String m_String_type = "";
	/**
	 * Set only in the race-contest, article and challenge-finish mode. It is null in the ordinary
	 * challenge mode.
	 */
	private FeedWrapper m_FeedWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_challenge_inside_message_older);
		// Extras must be read before cls_findView, because cls_findView picks the header layout
		// from the mode strings set here.
		cls_getBlund();
		cls_findView();
	}

	/**
	 * Copies the launch extras into whichever model matches the feed kind. Numeric values are read
	 * with getLong and cast to int, so a likeCount stored as the long 12 becomes 12. A key that is
	 * missing or not stored as a long reads as 0, since Bundle.getLong returns its default in both
	 * cases.
	 */
	private void cls_getBlund() {
		Bundle i_Bundle = this.getIntent().getExtras();
		if (i_Bundle != null) {
			m_String_participantType = i_Bundle.getString("participantType");
			m_String_type = i_Bundle.getString("type");
			// The same mode test recurs in cls_findView, the like listener, returnResult,
			// itf_FeedComment and onResume. Each copy must agree with this one, because each of
			// them dereferences only the model filled here.
			if (m_String_participantType.equals("CALENDAR_RACECONTEST")||m_String_type.contains("ARTICLE") || m_String_type.contains("CHALLENGE_FINISH")) {
				m_FeedWrapper = new FeedWrapper();
				m_int_position = i_Bundle.getInt("position");
				m_FeedWrapper.feedId = i_Bundle.getLong("feedId");
				m_FeedWrapper.message = i_Bundle.getString("message");
				m_FeedWrapper.createMemberNickname = i_Bundle
						.getString("createMemberNickname");
				m_FeedWrapper.createMemberPhoto = i_Bundle
						.getString("createMemberPhoto");
				m_FeedWrapper.createTime = i_Bundle.getLong("createTime");
				m_FeedWrapper.privacy = i_Bundle.getString("privacy");
				m_FeedWrapper.title = i_Bundle.getString("title");
				m_FeedWrapper.summary = i_Bundle.getString("summary");
				m_FeedWrapper.caption = i_Bundle.getString("caption");
				m_FeedWrapper.sportTypeId = (int) i_Bundle.getLong("sportTypeId");
				m_FeedWrapper.description = i_Bundle.getString("description");
				m_FeedWrapper.picture = i_Bundle.getString("picture");
				m_FeedWrapper.likeCount = (int) i_Bundle.getLong("likeCount");
				m_FeedWrapper.isLike = i_Bundle.getString("like");
				m_FeedWrapper.m_string_sport = i_Bundle.getString("sport");
				m_long_createTime = i_Bundle.getLong("createTime");
			} else {
				m_COut_Struct = new Challenge_Out_Struct();
				m_int_position = i_Bundle.getInt("position");
				// The numeric feed id becomes a string by concatenation, so 42L is stored as "42",
				// the form cls_sendLike and cls_getMessage receive.
				m_COut_Struct.m_String_FeedID = i_Bundle.getLong("feedId") + "";
				m_COut_Struct.m_String_createName = i_Bundle
						.getString("createMemberNickname");
				m_COut_Struct.m_String_createIcon = i_Bundle
						.getString("createMemberPhoto");
				m_COut_Struct.m_long_createTime = i_Bundle.getLong("createTime");
				m_COut_Struct.m_String_privacy = i_Bundle.getString("privacy");
				m_COut_Struct.m_String_challengeName = i_Bundle
						.getString("caption");
				m_COut_Struct.m_int_sportType = (int) i_Bundle
						.getLong("sportTypeId");
				m_COut_Struct.m_String_Target = i_Bundle
						.getString("description");
				m_COut_Struct.m_String_challengeIcon = i_Bundle
						.getString("picture");
				m_COut_Struct.m_int_feedLike = (int) i_Bundle
						.getLong("likeCount");
				m_COut_Struct.m_string_userLink = i_Bundle.getString("like");
				m_long_createTime = i_Bundle.getLong("createTime");
				// privacy is read a second time here, with the same key and result as above.
				m_COut_Struct.m_String_privacy = i_Bundle.getString("privacy");
			}
		}
	}

	/**
	 * Binds the header views, connects the comment API and the Message_view to this activity's
	 * callback, and attaches the list adapter. It then fills the header from whichever model
	 * cls_getBlund built. In the ordinary mode, the creator's name and icon are filled later in
	 * onResume.
	 */
	private void cls_findView() {
		findViewById(R.id.RelativeLayout02).setVisibility(View.GONE);
		findViewById(R.id.RelativeLayout01).setVisibility(View.VISIBLE);

		m_EmotionIconBFO = new EmotionIconBFO();
		m_CFeedCommmentAPI = new CLS_FeedCommmentAPI(this);
		// Registering this activity means fetch results and send requests come back through
		// itf_FeedComment.
		m_CFeedCommmentAPI.cls_setInterface(this);

		m_ImageView_createUserIcon = (LazyLoadingImageView) findViewById(R.id.LazyLoadingImageView01);
		m_TextView_createUserName = (TextView) findViewById(R.id.TextView01);
		m_TView_description = (TextView) findViewById(R.id.TextView06);
		m_TView_description.setVisibility(View.VISIBLE);
		m_LView_challengeIcon = (LazyLoadingImageView) findViewById(R.id.LazyLoadingImageView02);
		m_TView_createTime = (TextView) findViewById(R.id.TextView07);
		m_TView_challengeName = (TextView) findViewById(R.id.TextView02);
		m_TView_challengeSport = (TextView) findViewById(R.id.TextView03);
		m_TView_challengeType = (TextView) findViewById(R.id.TextView04);
		m_TView_challengeMessage = (TextView) findViewById(R.id.TextView05);
		m_ImageButton_like = (ImageButton) findViewById(R.id.ImageButton01);
		m_ImageButton_back = (ImageButton) findViewById(R.id.ImageButton03);
		m_IView_privacy = (ImageView) findViewById(R.id.ImageView03);

		m_ImageButton_back.setOnClickListener(click_back);
		m_ImageButton_like.setImageResource(R.drawable.like);
		m_ImageButton_like.setOnClickListener(click);
		// The tag "n"/"y" is the like state the click listener toggles. It starts as "n" and flips
		// to "y" below only when the extras say the user already likes the feed.
		m_ImageButton_like.setTag("n");

		m_MView = (Message_view) findViewById(R.id.messageview1);
		m_MView.cls_setInterface(this);
		m_ListView = (ListView) findViewById(android.R.id.list);
		m_ListView.setOnScrollListener(this);
		m_Challenge_Adapter = new Challenge(this);
		m_ListView.setAdapter(m_Challenge_Adapter);
		if (m_String_participantType.equals("CALENDAR_RACECONTEST")||m_String_type.contains("ARTICLE") || m_String_type.contains("CHALLENGE_FINISH")) {
			findViewById(R.id.RelativeLayout02).setVisibility(View.VISIBLE);
			m_IView_privacy.setVisibility(View.GONE);
			m_TView_createTime.setText(MySportActivity.getInstance().switchDate(m_long_createTime));
			m_TView_description.setTextColor(Color.BLACK);
			if (m_FeedWrapper.picture != null) {
				m_LView_challengeIcon.loadFromUrl(m_FeedWrapper.picture);
			}
			// ARTICLE is tested before CHALLENGE_FINISH, so a type containing both uses the
			// article fields. The last branch serves entries that match only through
			// CALENDAR_RACECONTEST.
			if (m_String_type.contains("ARTICLE")) {
				m_TView_description.setText(m_FeedWrapper.description);
				m_TView_challengeName.setText(m_FeedWrapper.title);
				m_TView_challengeSport.setText(m_FeedWrapper.summary);
			}else if (m_String_type.contains("CHALLENGE_FINISH")) {
				m_TView_description.setText(m_FeedWrapper.description);
				m_TView_challengeName.setText(m_FeedWrapper.caption);
				// Joins the sport text and the message on two lines. For example, sport "Run" and
				// message "Done" show as "Run" then "Done".
				m_TView_challengeSport.setText(m_FeedWrapper.m_string_sport+"\n"+m_FeedWrapper.message);
			}else {
				m_TView_description.setText(m_FeedWrapper.message);
				m_TView_challengeName.setText(m_FeedWrapper.caption);
				m_TView_challengeSport.setText(m_FeedWrapper.description);
			}
			// set like
			if (m_FeedWrapper.isLike != null
					&& m_FeedWrapper.isLike.equalsIgnoreCase("y")) {
				m_ImageButton_like.setTag("y");
				m_ImageButton_like.setImageResource(R.drawable.ic_like);
				// m_int_message is still 0 here, because comments have not been fetched yet.
				// itf_FeedComment rewrites this text once the list arrives.
				m_TView_challengeMessage.setText(String.format(
						getString(R.string.tv_like_comment_format),
						m_FeedWrapper.likeCount, m_int_message));
			}
		} else if (m_COut_Struct != null) {// normal flow
			m_TView_description.setText(m_COut_Struct.m_String_Target);
			m_TView_createTime.setText(MySportActivity.getInstance().switchDate(m_long_createTime));
			if (m_COut_Struct.m_string_userLink != null
					&& m_COut_Struct.m_string_userLink.equalsIgnoreCase("y")) {
				m_ImageButton_like.setTag("y");
				m_ImageButton_like.setImageResource(R.drawable.ic_like);
				m_TView_challengeMessage.setText(String.format(
						getString(R.string.tv_like_comment_format),
						m_COut_Struct.m_int_feedLike, m_int_message));
			}
			// Only the ordinary mode shows a privacy icon; the other mode hides it above.
			m_IView_privacy.setImageResource(getPrivacyValue(this,
					m_COut_Struct.m_String_privacy));
		}
	}

	/**
	 * Maps privacy code "S", "F" or "P" to its icon resource and returns 0 for any other code.
	 * strPrivacy must be non-null, since equals is called on it.
	 */
	public int getPrivacyValue(Context context, String strPrivacy) {
		int privacyIcon = 0;
		if (strPrivacy.equals("S")) {
			privacyIcon = R.drawable.privacy_feed_own;
		} else if (strPrivacy.equals("F")) {
			privacyIcon = R.drawable.privacy_feed_friend;
		} else if (strPrivacy.equals("P")) {
			privacyIcon = R.drawable.privacy_feed_all;
		}
		return privacyIcon;
	}

	/**
	 * Stores any changes as the result before finishing, so the caller can see them.
	 */
	private View.OnClickListener click_back = new View.OnClickListener() {
		public void onClick(View v) {
			returnResult();
			FeedToMessageActivity.this.finish();
		}
	};

	/**
	 * Toggles the like state when Util.cls_haveNet returns true. It updates the count in the
	 * active model at once, sends LIKE or DISLIKE for the feed id, then rewrites the like/comment
	 * text. For example, a count of 3 with tag "n" becomes 4 with tag "y". A second tap brings it
	 * back to 3.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			if (Util.cls_haveNet(FeedToMessageActivity.this, true)) {
				// Any tap, like or unlike, marks the state changed, so returnResult reports the
				// final count even if it ended where it began.
				m_boolean_isChangeState = true;
				if (m_ImageButton_like.getTag() != null) {
					if (m_ImageButton_like.getTag().toString()
							.equalsIgnoreCase("n")) {
						m_ImageButton_like.setTag("y");
						m_ImageButton_like.setImageResource(R.drawable.ic_like);
						if (!m_String_participantType.equals("CALENDAR_RACECONTEST") && !m_String_type.contains("ARTICLE")&& !m_String_type.contains("CHALLENGE_FINISH")) {
							m_COut_Struct.m_int_feedLike++;
							m_CFeedCommmentAPI.cls_sendLike(
									m_COut_Struct.m_String_FeedID, "LIKE");
							m_COut_Struct.m_string_userLink = "Y";
						} else {
							m_FeedWrapper.likeCount++;
							m_CFeedCommmentAPI.cls_sendLike(m_FeedWrapper.feedId+"", "LIKE");
							m_FeedWrapper.isLike = "Y";
						}
					} else {
						m_ImageButton_like.setTag("n");
						m_ImageButton_like.setImageResource(R.drawable.like);
						if (!m_String_participantType.equals("CALENDAR_RACECONTEST") && !m_String_type.contains("ARTICLE")&& !m_String_type.contains("CHALLENGE_FINISH")) {
							m_COut_Struct.m_int_feedLike--;
							m_CFeedCommmentAPI.cls_sendLike(
									m_COut_Struct.m_String_FeedID, "DISLIKE");
							m_COut_Struct.m_string_userLink = "N";
						} else {
							m_FeedWrapper.likeCount--;
							m_CFeedCommmentAPI.cls_sendLike(m_FeedWrapper.feedId+"", "DISLIKE");
							m_FeedWrapper.isLike = "N";
						}
					}
					// set count message
					if (m_String_participantType.equals("CALENDAR_RACECONTEST") || m_String_type.contains("ARTICLE") || m_String_type.contains("CHALLENGE_FINISH")) {
						m_TView_challengeMessage.setText(String.format(
								getString(R.string.tv_like_comment_format),
								m_FeedWrapper.likeCount,
								m_int_message));
					} else {// normal flow
						m_TView_challengeMessage.setText(String.format(
								getString(R.string.tv_like_comment_format),
								m_COut_Struct.m_int_feedLike,
								m_int_message));
					}
				}
			}
		}
	};

	/**
	 * Packs the row position, comment count, like count and "Y"/"N" like flag into the result
	 * intent, taken from whichever model is active. The data goes into the result only when the
	 * change flag is set.
	 */
	private void returnResult() {
		if (m_boolean_isChangeState) {
			Bundle i_Bundle = new Bundle();
			i_Bundle.putInt("position", m_int_position);
			i_Bundle.putInt("message", m_int_message);
			if (!m_String_participantType.equals("CALENDAR_RACECONTEST") && !m_String_type.contains("ARTICLE")&& !m_String_type.contains("CHALLENGE_FINISH")) {
				i_Bundle.putInt("feedLike", m_COut_Struct.m_int_feedLike);
				i_Bundle.putString("userLike", m_COut_Struct.m_string_userLink);
			} else {
				i_Bundle.putInt("feedLike", m_FeedWrapper.likeCount);
				i_Bundle.putString("userLike", m_FeedWrapper.isLike);
			}
			Intent i_Intent = new Intent();
			i_Intent.putExtras(i_Bundle);
			// RESULT_CANCELED is sent, so the caller has to read these extras whatever
			// result code it checks. Nothing is set when neither like nor comment changed, and the
			// caller then gets no data.
			FeedToMessageActivity.this.setResult(RESULT_CANCELED, i_Intent);
		}
	}

	@Override
	public void itf_FeedComment(int p_int_type, String p_String) {
		String i_String_id;
		if (!m_String_participantType.equals("CALENDAR_RACECONTEST") && !m_String_type.contains("ARTICLE")&& !m_String_type.contains("CHALLENGE_FINISH")) {
			i_String_id = m_COut_Struct.m_String_FeedID;
		} else {
			i_String_id = m_FeedWrapper.feedId+"";
		}
		if (p_int_type == 2) {
			m_boolean_isChangeState = true;
			m_CFeedCommmentAPI.cls_sendMessage(i_String_id,
					p_String);
		} else if (p_int_type == 0) {
			// The count is taken from the same list handed to the adapter, so the header number
			// matches the rows shown.
			m_int_message = m_CFeedCommmentAPI.cls_getMessage().size();
			m_Challenge_Adapter.cls_setData(m_CFeedCommmentAPI.cls_getMessage());
			// Posting through a view queues the count text and the list refresh on the UI thread,
			// whichever thread delivered the callback.
			m_TextView_createUserName.post(new Runnable() {
				public void run() {
					//set count
					if (m_String_participantType.equals("CALENDAR_RACECONTEST") || m_String_type.contains("ARTICLE") || m_String_type.contains("CHALLENGE_FINISH")) {
						m_TView_challengeMessage.setText(String.format(
								getString(R.string.tv_like_comment_format),
								m_FeedWrapper.likeCount,
								m_int_message));
					} else {// normal flow
						m_TView_challengeMessage.setText(String.format(
								getString(R.string.tv_like_comment_format),
								m_COut_Struct.m_int_feedLike,
								m_int_message));
					}
					m_Challenge_Adapter.notifyDataSetChanged();
				}
			});
		} else if (p_int_type == 1) {
			m_CFeedCommmentAPI.cls_getMessage(i_String_id,
					0, -1);
		}
	}

	/**
	 * Inner adapter holding the comment rows. Row icons are downloaded on demand by
	 * ListView_DonwloadImage, which reports back through itf_ListViewDonwLoadImage with the row
	 * index.
	 */
	class Challenge extends BaseAdapter implements ITF_ListViewDonwLoadImage {
		private ListView_DonwloadImage m_DonwloadImage;
		private Context mm_Context;
		private LayoutInflater mm_Inflater;
		private ArrayList<Challenge_InsideMessage_Struct> mm_ArrayList = new ArrayList<Challenge_InsideMessage_Struct>();
		/**
		 * Holds the previous rows until the background thread in cls_setData has recycled their
		 * bitmaps.
		 */
		ArrayList<Challenge_InsideMessage_Struct> mm_ArrayList_tmp = new ArrayList<Challenge_InsideMessage_Struct>();
		/**
		 * Holder of the row most recently inflated or rebound. cls_downlaodImage reads its icon
		 * id, so getView must have run at least once before a download is requested.
		 */
		private ViewHolder mm_holder;

		public Challenge(Context context) {
			mm_Context = context;
			m_DonwloadImage = new ListView_DonwloadImage();
			m_DonwloadImage.cls_setInterface(this);
			mm_Inflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the rows with i_ArrayList. When the new list is non-empty, the old rows are
		 * first copied to mm_ArrayList_tmp, and a thread recycles their bitmaps and clears that
		 * copy about one second later. When the new list is empty, the old rows are dropped
		 * without recycling.
		 */
		public void cls_setData(
				ArrayList<Challenge_InsideMessage_Struct> i_ArrayList) {
			int i_int_size = i_ArrayList.size();
			if (i_int_size > 0) {
				mm_ArrayList_tmp.addAll(mm_ArrayList);
				// recycle the old bitmaps after a short delay
				new Thread() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						int i_int_size = mm_ArrayList_tmp.size();
						for (int i = 0; i < i_int_size; i++) {
							Challenge_InsideMessage_Struct i_CSort_Struct = mm_ArrayList_tmp
									.get(i);
							if (i_CSort_Struct.m_Bitmap != null
									&& !i_CSort_Struct.m_Bitmap.isRecycled()) {
								i_CSort_Struct.m_Bitmap.recycle();
								i_CSort_Struct.m_Bitmap = null;
							}
						}
						mm_ArrayList_tmp.clear();
					}
				}.start();
			}
			mm_ArrayList.clear();
			mm_ArrayList.addAll(i_ArrayList);
		}

		/**
		 * Requests icons for rows p_int_first through p_int_last, clipped to the list size. With
		 * first 2, last 5 and four rows, only rows 2 and 3 are tried. Rows that already have a
		 * bitmap or drawable, or whose fetch has already been answered, are skipped, so repeated
		 * scroll calls do not request the same icon twice.
		 */
		public void cls_downlaodImage(int p_int_first, int p_int_last) {
			if (p_int_last < 0 || p_int_first < 0) {
				return;
			}
			int i_int_size = mm_ArrayList.size();
			if (i_int_size >= 0) {
				for (int i = p_int_first; i <= p_int_last && i < i_int_size; i++) {
					Challenge_InsideMessage_Struct i_CSort_Struct = mm_ArrayList
							.get(i);
					if (i_CSort_Struct.m_Bitmap == null
							&& i_CSort_Struct.m_Drawable == null
							&& !i_CSort_Struct.m_boolean_getPicture) {
						// Every row inflates the same layout, so the icon view id is the same
						// whichever row mm_holder refers to.
						m_DonwloadImage.cls_setImageView(i,
								i_CSort_Struct.m_String_userIcon,
								m_ListView, mm_Context,
								mm_holder.m_ImageView_userIcon.getId());
					}
				}
			}
		}

		@SuppressLint("InflateParams")
		private View cls_findView(View p_View) {
			View view = mm_Inflater.inflate(
					R.layout.view_list_challenge_message, null);
			mm_holder = new ViewHolder();
			mm_holder.m_ImageView_userIcon = (ImageView) view
					.findViewById(R.id.ImageView01);
			mm_holder.m_TextView_name = (TextView) view
					.findViewById(R.id.TextView01);
			mm_holder.m_TextView_message = (TextView) view
					.findViewById(R.id.TextView02);
			mm_holder.m_TextView_date = (TextView) view
					.findViewById(R.id.TextView03);
			view.setTag(mm_holder);
			return view;
		}

		class ViewHolder {
			ImageView m_ImageView_userIcon;
			TextView m_TextView_name, m_TextView_message, m_TextView_date;
		}

		@Override
		public void itf_ListViewDonwLoadImage(int p_int_index,
				Drawable p_Drawable, Bitmap p_Bitmap) {
			Challenge_InsideMessage_Struct i_CSort_Struct = mm_ArrayList
					.get(p_int_index);
			if (p_Drawable != null) {
				if (i_CSort_Struct.m_Bitmap == null) {
					i_CSort_Struct.m_Drawable = p_Drawable;
				}
			} else if (p_Bitmap != null) {
				if (i_CSort_Struct.m_Drawable == null) {
					i_CSort_Struct.m_Bitmap = p_Bitmap;
				}
			}
			i_CSort_Struct.m_boolean_getPicture = true;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mm_ArrayList.size();
		}

		/**
		 * getView reads rows straight from mm_ArrayList, so getItem and getItemId return fixed
		 * values.
		 */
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
			if (convertView == null) {
				convertView = cls_findView(convertView);
			} else {
				mm_holder = (ViewHolder) convertView.getTag();
			}
			int i_int_size = mm_ArrayList.size();
			if (i_int_size > position) {
				Challenge_InsideMessage_Struct i_CSort_Struct = mm_ArrayList
						.get(position);
				mm_holder.m_TextView_date
						.setText(MySportActivity.getInstance().switchDate(i_CSort_Struct.m_String_date));
				mm_holder.m_TextView_message.setText(m_EmotionIconBFO
						.getSmiledText(mm_Context,
								i_CSort_Struct.m_String_message));
				mm_holder.m_TextView_name.setText(i_CSort_Struct.m_String_userName);
				mm_holder.m_ImageView_userIcon.setTag(position + "");
				if (i_CSort_Struct.m_String_userIcon == null) {
					mm_holder.m_ImageView_userIcon
							.setImageResource(R.drawable.ic_user);
				}
				if (i_CSort_Struct.m_Bitmap == null
						&& i_CSort_Struct.m_Drawable == null) {
					mm_holder.m_ImageView_userIcon
							.setImageResource(R.drawable.ic_user);
				} else {
					if (i_CSort_Struct.m_Bitmap != null) {
						mm_holder.m_ImageView_userIcon
								.setImageBitmap(i_CSort_Struct.m_Bitmap);
					} else {
						mm_holder.m_ImageView_userIcon
								.setImageDrawable(i_CSort_Struct.m_Drawable);
					}
				}
			}
			return convertView;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (m_Challenge_Adapter != null) {
			m_Challenge_Adapter.cls_downlaodImage(view.getFirstVisiblePosition(),
					view.getLastVisiblePosition());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (m_COut_Struct != null && m_TextView_createUserName.getTag() == null) {
			MySportActivity.getInstance().mSportType.getIdIndex(m_COut_Struct.m_int_sportType);
			m_TextView_createUserName.setTag("C");
			m_ImageView_createUserIcon
					.loadFromUrl(m_COut_Struct.m_String_createIcon);
			m_TextView_createUserName.setText(m_COut_Struct.m_String_createName);
			m_CFeedCommmentAPI.cls_getMessage(m_COut_Struct.m_String_FeedID, 0, -1);
		} else if(m_String_participantType.equals("CALENDAR_RACECONTEST") || m_String_type.contains("ARTICLE")|| m_String_type.contains("CHALLENGE_FINISH")){
			m_TextView_createUserName.setTag("C");
			m_ImageView_createUserIcon
					.loadFromUrl(m_FeedWrapper.createMemberPhoto);
			m_TextView_createUserName.setText(m_FeedWrapper.createMemberNickname);
			m_CFeedCommmentAPI.cls_getMessage(m_FeedWrapper.feedId+"", 0, -1);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			returnResult();
			FeedToMessageActivity.this.finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
