/*
 * A profile-page fragment that shows either the logged-in user's own page or another member's
 * page, depending on the guid given to cls_setBundl. In onResume it sets up a shared score-control
 * API once, guarded by the static m_int_init. When a network is available, each resume also sends
 * requests for sport scores, friend relation and activity data through several API objects. Each
 * of those APIs reports back through one of the implemented interface callbacks, and most
 * callbacks move their view changes onto the UI thread with runOnUiThread or View.post. Scores
 * fill a five-page ViewPager: four stat cards plus a settings page with a sport-type selector and
 * a week/month toggle. m_boolean_menu, m_String_frinedID, m_String_timeFlag and m_int_relation are
 * shared by the listeners, the callbacks and onResume.
 */
package com.solnonia.view.SportsBank.Score;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.api.Interface.ITF_MemberDTO;
import com.ixvinix.api.Interface.ITF_PersonFileFriend;
import com.ixvinix.connect.server.api.CLS_MemberDTOAPI;
import com.ixvinix.connect.server.api.CLS_MemberInfoDTOAPI;
import com.ixvinix.connect.server.api.CLS_PersonFileFriendRelationApi;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.ActionDetailActivity;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.solnonia.activity.SportsBank.Score.PersonSportsScore;
import com.solnonia.activity.SportsBank.Score.SportsBankScoreActivity;
import com.solnonia.datamodel.Util;
import com.solnonia.personpage.CLS_PersonPageActionApi;
import com.solnonia.personpage.CLS_PersonPageActionJoinApi;
import com.solnonia.personpage.ITF_PersonAction;
import com.solnonia.personpage.ITF_PersonActionJoin;
import com.solnonia.personpage.PersonPage_Action;
import com.solnonia.sportsbanckscore.itf.ITF_PersonFileSportScore;
import com.solnonia.sportsbanckscore.itf.ITF_SportsbankScore;
import com.solnonia.sportsbankscore.Api.CLS_SportsBankPersonScoreApi;
import com.solnonia.sportsbankscore.Api.CLS_SportsBankScore_ControlAPI;
import com.solnonia.view.SportsBank.LittleCircleForImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsBankPersonFileFragment extends Fragment implements ITF_MemberDTO, ITF_SportsbankScore,
														ITF_PersonFileFriend, ITF_PersonFileSportScore,
														ITF_PersonAction,ITF_PersonActionJoin{
	
	/**
	 * Selectors for cls_showUI. Type_Member and Type_friend share one branch that toggles the same
	 * member text view, while Type_MemberCount only writes the counter text.
	 */
	private final int Type_Member = 0;
	private final int Type_MemberCount = 1;
	private final int Type_friend = 2;
	
	/**
	 * Relation states reported by the relation API. The same values pick the button label and
	 * style in cls_updateRelation, the action in click_friendRelation, and the next state in
	 * itf_PersonFile_Add_Del_Friend.
	 */
	public final static int TYPE_NOT_FRIEND = 0;
	public final static int TYPE_AS_FRIEND = 1;
	public final static int TYPE_INVITE = 2;

	/**
	 * ViewPager page indexes, also passed to SportScoreView. Values below SPORTS_SETTING_PAGE get
	 * the stat-card layout, and SPORTS_SETTING_PAGE (4) gets the selector layout.
	 */
	private final int SPORTS_DISTANCE_PAGE = 0;
	private final int SPORTS_TIME_PAGE = 1;
	private final int SPORTS_COUNTS_PAGE = 2;
	private final int SPORTS_CALORIE_PAGE = 3;
	private final int SPORTS_SETTING_PAGE = 4;
	
	/**
	 * Static, so it is shared by every instance. A value of -1 makes the next onResume run the
	 * one-time setup, which then sets it to 0. onAttach puts it back to -1 for all instances.
	 */
	public static int m_int_init = -1;
	private Context m_Context;
	private TextView m_TextView_name;
	private TextView m_TextView_friend_relation;
	private TextView m_TextView_showMember;
	private TextView m_TextView_gotoScoreIcon;
	private TextView m_TextView_memberCounter;
	private ImageView m_ImageView_persionIcon;
	private LinearLayout m_LinearLayout_ScoreView;
	private LittleCircleForImageView m_LittleCircleForImageView;
	private ViewPager viewpager;
	private List<View> pager = new ArrayList<View>();
	private RelativeLayout m_layout_sportScore;
	private RelativeLayout m_layout_activity;
	private TextView m_TextView_actionName;
	private LazyLoadingImageView m_ImageView_join;
	private LazyLoadingImageView m_ImageView_activity1;
	private LazyLoadingImageView m_ImageView_activity2;
	private LazyLoadingImageView m_ImageView_activity3;
	private LazyLoadingImageView m_ImageView_activity4;
	private LazyLoadingImageView m_ImageView_activity5;
	private TextView m_TextView_NoPermission;
	/**
	 * Holds the five mission image views in display order, so itf_PersonAction can address them by
	 * mission index 0 to 4.
	 */
	private LazyLoadingImageView[] m_ImageView_Array;
	private LinearLayout m_LinearLayout_actionImage;
	private LinearLayout m_LinearLayout_join;
	
	/**
	 * ui*/
	private SportScoreView m_sportScoreView1;
	private SportScoreView m_sportScoreView2;
	private SportScoreView m_sportScoreView3;
	private SportScoreView m_sportScoreView4;
	private SportScoreView m_sportScoreView5;
	
	/**
	 * data*/
	private CLS_MemberDTOAPI m_memberDTO_api = null;
	private CLS_MemberInfoDTOAPI m_memberInfoDTO_api = null;
	/**
	 * True when the page shows a member other than the logged-in user. It decides which guid,
	 * which member API and which UI parts onResume and the listeners use.
	 */
	private boolean m_boolean_menu = false;
	private int m_int_relation = TYPE_NOT_FRIEND;
	private String m_String_frinedID = null;
	/**
	 * Holds the photo id compared in cls_setPersonIcon. The comparison and the early return run
	 * only while it is non-empty.
	 */
	private StringBuilder m_StringBuilder_pserson = new StringBuilder();
	private CLS_SportsBankScore_ControlAPI m_Cls_SportsBankScore_ControlAPI = null;
	private CLS_SportsBankPersonScoreApi m_Cls_SportsBankPersonScoreApi = null;
	private CLS_PersonFileFriendRelationApi m_Cls_PersonFileFriendRelationApi = null;
	private CLS_PersonPageActionApi m_CLS_PersonPageActionApi = null;
	private CLS_PersonPageActionJoinApi m_CLS_PersonPageActionJoinApi = null;
	/**
	 * Scores keyed by sport type id, replaced on each successful score callback. Its size is the
	 * row count of SportsTypeAdapter.
	 */
	private Map<Integer,PersonSportsScore> m_PersonSportsScore_list = new HashMap<Integer,PersonSportsScore>();
	/**
	 * Sport type ids in selector order. A selector position is turned into a map key through this
	 * list, and position 0 is labelled as all sports.
	 */
	private List<Integer> m_SportsType_list = new ArrayList<Integer>();
	/**
	 * "M" for month or "W" for week. It is sent with every score request and read by
	 * cls_updateSportScore to choose the period labels, and it starts as month.
	 */
	private String m_String_timeFlag = "M";
	/**
	 * Only element 0 is ever read, by itf_PersonAction and by both activity click listeners.
	 */
	private List<PersonPage_Action> m_PersonPage_Action_list = new ArrayList<PersonPage_Action>();
	
	
	
	/**
	 * UI*/
	private LinearLayout m_LinearLayout_gotoScore;
	/**
	 * Acts only while the goto icon is visible. cls_controlUI hides that icon when viewing another
	 * member, so the tap does nothing there.
	 */
	OnClickListener click_gotoScore = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(m_TextView_gotoScoreIcon.getVisibility() == View.VISIBLE){
				Util.cls_gaOpen(m_Context);
				Util.cls_gaTrack(getString(R.string.GA_event_tag1_person_file), getString(R.string.GA_event_tag1_person_file_sports_scroe),null);
				Intent i_Intent = new Intent();
				i_Intent.setClass(m_Context, SportsBankScoreActivity.class);
				SportsBankPersonFileFragment.this.startActivity(i_Intent);
			}
		}
	};
	
	OnClickListener click_activity_detail = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Needs at least one activity with a non-empty rule link. Otherwise the tap is
			// ignored.
			if(m_PersonPage_Action_list.size() > 0 && !m_PersonPage_Action_list.get(0).m_String_RuleLinkPae.equals("")){
				Util.cls_gaOpen(m_Context);
				Util.cls_gaTrack("個人檔案", m_PersonPage_Action_list.get(0).m_String_Title, "活動說明頁");
				Bundle m_Bundle = new Bundle();
				m_Bundle.putString("action_url", m_PersonPage_Action_list.get(0).m_String_RuleLinkPae);
				Intent i_Intent = new Intent();
				i_Intent.putExtras(m_Bundle);
				i_Intent.setClass(m_Context, ActionDetailActivity.class);
				SportsBankPersonFileFragment.this.startActivity(i_Intent);
			}
		}
	};
	
	/**
	 * Sends a join request for the first activity using the logged-in user's guid, and the result
	 * returns through itf_PersonActionJoin. The API object is created on first use and then
	 * reused.
	 */
	OnClickListener click_activity_join = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Util.cls_gaOpen(m_Context);
			Util.cls_gaTrack("個人檔案", m_PersonPage_Action_list.get(0).m_String_Title, "我要參加");
			if(m_CLS_PersonPageActionJoinApi == null){
				m_CLS_PersonPageActionJoinApi = new CLS_PersonPageActionJoinApi(m_Context, SportsBankPersonFileFragment.this);
			}
			m_CLS_PersonPageActionJoinApi.cls_sendData(LoginNewActivity.m_strUserGuid,m_PersonPage_Action_list.get(0).m_String_id);
		}
	};
	
	OnClickListener click_friendRelation = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A non-friend gets an invite request at once, while a friend or pending invite needs
			// confirmation first. The server reply comes back through
			// itf_PersonFile_Add_Del_Friend, which moves m_int_relation on to its next state.
			switch (m_int_relation) {
			case TYPE_NOT_FRIEND:
				m_Cls_PersonFileFriendRelationApi.cls_sendInviteFriend(m_String_frinedID);
				break;
			case TYPE_AS_FRIEND:
			case TYPE_INVITE:
				// The positive button carries the decline label and has no listener, so only the
				// negative button starts the delete.
				new Builder(m_Context).setMessage(m_int_relation == TYPE_AS_FRIEND ? "是否要移除朋友" : "是否要取消邀請").setPositiveButton("否", null).setNegativeButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_Cls_PersonFileFriendRelationApi.cls_sendDelfriend(m_String_frinedID);
						// Re-requests the member's scores for the current period straight after
						// sending the delete, so the score callbacks redraw the cards.
						m_Cls_SportsBankPersonScoreApi.cls_sendData(m_String_timeFlag,m_String_frinedID);
					}
				}).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * dialog*/
	private AlertDialog m_dialog;
	/**
	 * Builds a new dialog on each tap, with rows from SportsTypeAdapter. Picking a row relabels
	 * the settings page and redraws the four stat cards with that type's scores.
	 */
	OnClickListener sportType_dialog = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AlertDialog.Builder i_Dialog = new AlertDialog.Builder(m_Context);
			LayoutInflater inflater = LayoutInflater.from(m_Context);
			View sportTypeListView = inflater.inflate(R.layout.dialog_sport_type_listview, null);
			ListView i_ListView_sportsType = (ListView) sportTypeListView.findViewById(R.id.listView1);
			SportsTypeAdapter maAdapter = new SportsTypeAdapter(m_Context);
			i_ListView_sportsType.setAdapter(maAdapter);
			i_Dialog.setView(sportTypeListView);
			i_Dialog.setCancelable(true);
			m_dialog = i_Dialog.show();
			m_dialog.setCanceledOnTouchOutside(true);
			i_ListView_sportsType.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 gets the all-sports label and icon resource 0, meaning no image.
					// Other positions look up the name and icon from the type id at
					// m_SportsType_list[position].
					if(position==0) {
						m_sportScoreView5.cls_updateView5("所有運動",0);
					}else {
						m_sportScoreView5.cls_updateView5(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(m_SportsType_list.get(position))),
								   MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(m_SportsType_list.get(position)))));
					}

					// Looks up the map by the type id at the chosen position. For position 0 this
					// is the entry keyed by the first id, the same one itf_PersonFileSportScore
					// shows first.
					cls_updateSportsScore(m_PersonSportsScore_list.get(m_SportsType_list.get(position)));
					m_dialog.dismiss();
				}
				
			});
		}
	};
	

	/**
	 * No-argument constructor for framework re-creation. m_Context stays null until onAttach sets
	 * it.
	 */
	public SportsBankPersonFileFragment() {
	}
	
	/**
	 * Needs an Activity context because of the casts. It sets NOT_TOUCH_MODAL and
	 * WATCH_OUTSIDE_TOUCH on the host window, so touches outside the window reach windows behind
	 * it and the window is told about them.
	 */
	public SportsBankPersonFileFragment(Context context) {
		m_Context = context;
		((Activity)m_Context).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		((Activity)m_Context).getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}
	
	/**
	 * Must run before onResume, which reads the mode and the friend id. A null bundle means the
	 * user's own page. A non-null bundle must hold "guid", because the result is dereferenced in
	 * equals; a guid equal to the logged-in one also counts as the own page.
	 */
	public void cls_setBundl(Bundle p_Bundle){
		if(p_Bundle == null){
			m_boolean_menu = false;
		}else{
			m_String_frinedID = p_Bundle.getString("guid");
			if(m_String_frinedID.equals(LoginNewActivity.m_strUserGuid)){
				m_boolean_menu = false;
			}else{
				m_boolean_menu = true;
			}
		}
	}
	
	/**
	 * Refreshes only the own-page header and does nothing when showing another member. Until
	 * onResume has set the control API, only the photo is refreshed.
	 */
	public void cls_changeMemberState(){
		if(!m_boolean_menu){
			cls_getPersonImag();
			if(m_Cls_SportsBankScore_ControlAPI != null){
				// The member prompt is hidden when logged in and shown otherwise; the else-if asks
				// the control API for the login state a second time.
				if(m_Cls_SportsBankScore_ControlAPI.cls_getLoginState()){
					cls_showUI(Type_Member, View.GONE);
				}else if(!m_Cls_SportsBankScore_ControlAPI.cls_getLoginState()){
					cls_showUI(Type_Member, View.VISIBLE);
				}
				// The -1 is ignored, because the MemberCount branch only copies cls_getScore into
				// the counter text.
				cls_showUI(Type_MemberCount,-1);
			}
		}
	}
	
	private void cls_getPersonImag() {
		// Reads the logged-in user's row from the local database and uses only the first row. The
		// cursor is closed whether or not it had rows.
		Cursor i_cursor = MySportActivity.mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
		if (i_cursor != null) {
			if (i_cursor.getCount() > 0) {
				i_cursor.moveToFirst();
				MemberWrapper i_memberWrapper = new MemberWrapper();
				i_memberWrapper.setDBMemberWrapper(i_cursor);
				cls_setPersonIcon(i_memberWrapper.albumPhotoId);
			}
			i_cursor.close();
		}
	}
	
	/**
	 * Inflates without attaching, since the fragment framework attaches the returned view, and
	 * then binds every field before returning.
	 */
	private View cls_inflateAndSetupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int layoutResourceId) {
		View layout = inflater.inflate(layoutResourceId, container, false);
		cls_init(layout);
		return layout;
	}
	
	/**
	 * Binds the views, attaches the listeners and builds the five score pages. It must finish
	 * before any callback touches these fields.
	 */
	private void cls_init(View layout){
		m_TextView_name = (TextView) layout.findViewById(R.id.TextView01);
		m_TextView_friend_relation = (TextView) layout.findViewById(R.id.TextView02);
		m_LinearLayout_ScoreView = (LinearLayout) layout.findViewById(R.id.LinearLayout02);
		m_TextView_gotoScoreIcon = (TextView) layout.findViewById(R.id.TextView03);
		m_LinearLayout_gotoScore = (LinearLayout) layout.findViewById(R.id.LinearLayout01);
		m_LinearLayout_gotoScore.setOnClickListener(click_gotoScore);
		m_TextView_showMember = (TextView) layout.findViewById(R.id.TextView07);
		m_ImageView_persionIcon = (ImageView) layout.findViewById(R.id.ImageView01);
		m_TextView_memberCounter = (TextView) layout.findViewById(R.id.TextView06);
		m_LittleCircleForImageView = (LittleCircleForImageView)layout.findViewById(R.id.littleCircleForImageView2);
		viewpager = (ViewPager) layout.findViewById(R.id.pager);
		
		m_layout_sportScore = (RelativeLayout) layout.findViewById(R.id.sportscore_layout);
		m_TextView_actionName = (TextView) layout.findViewById(R.id.TextView05);
		m_ImageView_join = (LazyLoadingImageView) layout.findViewById(R.id.imageView2);
		m_ImageView_activity1 = (LazyLoadingImageView) layout.findViewById(R.id.imageView3);
		m_ImageView_activity2 = (LazyLoadingImageView) layout.findViewById(R.id.imageView4);
		m_ImageView_activity3 = (LazyLoadingImageView) layout.findViewById(R.id.imageView5);
		m_ImageView_activity4 = (LazyLoadingImageView) layout.findViewById(R.id.imageView6);
		m_ImageView_activity5 = (LazyLoadingImageView) layout.findViewById(R.id.imageView7);
		m_ImageView_Array = new LazyLoadingImageView[]{m_ImageView_activity1,m_ImageView_activity2,
														m_ImageView_activity3,m_ImageView_activity4,
														m_ImageView_activity5};
		m_TextView_NoPermission = (TextView) layout.findViewById(R.id.TextView_NoPermission);
		m_LinearLayout_actionImage = (LinearLayout) layout.findViewById(R.id.action_image_layout);
		m_LinearLayout_join = (LinearLayout) layout.findViewById(R.id.join_layout);
		m_layout_activity = (RelativeLayout) layout.findViewById(R.id.activity_layout);
		m_ImageView_join.setOnClickListener(click_activity_join);
		m_layout_activity.setOnClickListener(click_activity_detail);
		m_TextView_friend_relation.setOnClickListener(click_friendRelation);
		
		// Five dots match the five pages, and index 0 matches setCurrentItem(0) below.
		m_LittleCircleForImageView.cls_setLittleCircleNumber(5);
		m_LittleCircleForImageView.cls_setLittleCircleIndex(0);
		
		m_sportScoreView1 = new SportScoreView(SPORTS_DISTANCE_PAGE, m_Context);
		m_sportScoreView2 = new SportScoreView(SPORTS_TIME_PAGE, m_Context);
		m_sportScoreView3 = new SportScoreView(SPORTS_COUNTS_PAGE, m_Context);
		m_sportScoreView4 = new SportScoreView(SPORTS_CALORIE_PAGE, m_Context);
		m_sportScoreView5 = new SportScoreView(SPORTS_SETTING_PAGE, m_Context);
		
		// The list is a field that outlives the view. Clearing it keeps exactly five pages when
		// onCreateView runs again for a recreated view.
		pager.clear();
		pager.add(m_sportScoreView1.cls_getSportScoreView());
		pager.add(m_sportScoreView2.cls_getSportScoreView());
		pager.add(m_sportScoreView3.cls_getSportScoreView());
		pager.add(m_sportScoreView4.cls_getSportScoreView());
		pager.add(m_sportScoreView5.cls_getSportScoreView());
		viewpager.setAdapter(new Pageradapter(pager));
		viewpager.setCurrentItem(0);
		// Only page selection matters here: it moves the dot indicator to the new page and redraws
		// it.
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				m_LittleCircleForImageView.cls_setLittleCircleIndex(arg0);
				m_LittleCircleForImageView.cls_refresh();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * When the stored id is non-empty and equals the new id, it returns without reloading.
	 * Otherwise the file path comes from getUserPath: a non-empty path is decoded on the calling
	 * thread and only the view update is posted, and an empty path shows the default user
	 * drawable.
	 */
	private void cls_setPersonIcon(String p_String_albumPhotoId){
		if(m_StringBuilder_pserson.length()>0){
			if(!m_StringBuilder_pserson.toString().equals(p_String_albumPhotoId)){
				m_StringBuilder_pserson.delete(0, m_StringBuilder_pserson.length());
				m_StringBuilder_pserson.append(p_String_albumPhotoId);
			}else{
				return;
			}
		}
		
		if(MySportActivity.getInstance()!=null) {
			String i_path = MySportActivity.getInstance().getUserPath(p_String_albumPhotoId);
			if(i_path.length() > 0){ 
				cls_setImage(BitmapFactory.decodeFile(i_path));
			}else{
				cls_setImage(R.drawable.ic_user);
			}
		}
	}
	
	/**
	 * Only toggles the goto-score icon, whose visibility click_gotoScore checks before opening the
	 * score screen.
	 */
	private void cls_controlUI(int p_int_showTmp) {
		m_TextView_gotoScoreIcon.setVisibility(p_int_showTmp);

	}
	
	/**
	 * Posts the change so that callbacks on any thread update the view on the UI thread. The call
	 * is skipped if the view has not been bound yet.
	 */
	private void cls_setName(final String p_string_nickname){
		if (m_TextView_name != null){
			m_TextView_name.post(new Runnable() {
		        public void run() {
		        	m_TextView_name.setText(p_string_nickname);
		        }
		    });	
		}
	}
	
	private void cls_setImage(final Bitmap p_Bitmap_src) {
		if (m_ImageView_persionIcon != null){
			m_ImageView_persionIcon.post(new Runnable() {
		        public void run() {
		        	m_ImageView_persionIcon.setImageBitmap(p_Bitmap_src);
		        }
		    });	
		}
	}
	
	private void cls_setImage(final int p_int_res){
		if (m_ImageView_persionIcon != null){
			m_ImageView_persionIcon.post(new Runnable() {
		        public void run() {
		        	m_ImageView_persionIcon.setImageResource(p_int_res);
		        }
		    });	
		}
	}
	
	/**
	 * Uses m_memberDTO_api when it exists, otherwise m_memberInfoDTO_api. itf_sw comes back as sw
	 * in ITF_memberDTO, where 0 is the own page and 1 is another member's.
	 */
	private void cls_getServerData(String p_String_userGuid,boolean p_boolean,String p_String_sessionId,String p_String_showMesg,int itf_sw){
		if(m_memberDTO_api != null){
			m_memberDTO_api.cls_setMember(p_String_userGuid, p_boolean, p_String_sessionId, p_String_showMesg,itf_sw);
		}else if(m_memberInfoDTO_api != null){
			m_memberInfoDTO_api.cls_setMember(p_String_userGuid, p_boolean, p_String_sessionId, p_String_showMesg,itf_sw);
		}
	}
	
	/**
	 * Type_Member and Type_friend both set the visibility of m_TextView_showMember.
	 * Type_MemberCount ignores p_int_showTmp.
	 */
	private void cls_showUI(int p_int_type, int p_int_showTmp){
		switch (p_int_type) {
		case Type_Member:
		case Type_friend:
			m_TextView_showMember.setVisibility(p_int_showTmp);
			
			break;
		case Type_MemberCount:
			m_TextView_memberCounter.setText(m_Cls_SportsBankScore_ControlAPI.cls_getScore());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Applies the label, text colour and background on the UI thread. An unknown relation value
	 * leaves the button unchanged.
	 */
	private void cls_updateRelation(final int p_int_relation){
		((Activity) m_Context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				switch (p_int_relation) {
				case TYPE_NOT_FRIEND:
					m_TextView_friend_relation.setText("加為朋友");
					m_TextView_friend_relation.setTextColor(Color.parseColor("#ffffff"));
					m_TextView_friend_relation.setBackgroundResource(R.drawable.btn_login);
					break;
				case TYPE_AS_FRIEND:
					m_TextView_friend_relation.setText("移除朋友");
					m_TextView_friend_relation.setTextColor(Color.parseColor("#ffffff"));
					m_TextView_friend_relation.setBackgroundResource(R.drawable.btn_visitor);
					
					break;
				case TYPE_INVITE:
					m_TextView_friend_relation.setText("取消邀請");
					m_TextView_friend_relation.setTextColor(Color.parseColor("#b7b7b7"));
					m_TextView_friend_relation.setBackgroundResource(R.drawable.selector_text_frame_pressed2);
					break;
				default:
					break;
				}
			}
		});	
		
	}
	
	/**
	 * Updates only pages 0 to 3, because the settings page has no score text views. The argument
	 * must be non-null, since each card reads its fields.
	 */
	private void cls_updateSportsScore(PersonSportsScore p_PersonSportsScore){
		m_sportScoreView1.cls_updateSportScore(p_PersonSportsScore);
		m_sportScoreView2.cls_updateSportScore(p_PersonSportsScore);
		m_sportScoreView3.cls_updateSportScore(p_PersonSportsScore);
		m_sportScoreView4.cls_updateSportScore(p_PersonSportsScore);
	}
	
	@Override
	public void ITF_memberDTO(int sw,Object tmp) {
		if(sw == 0){
			MemberWrapper mMemberWrapper = (MemberWrapper) tmp;
			cls_setName(mMemberWrapper.nickname);
			cls_setPersonIcon(mMemberWrapper.albumPhotoId); 
		}else if(sw == 1){
			MemberWrapper mMemberWrapper = (MemberWrapper) tmp;
			cls_setName(mMemberWrapper.nickname);
			if(MySportActivity.getInstance()!=null) {
				String path = MySportActivity.getInstance().getUserPath(mMemberWrapper.albumPhotoId);
				if(path.length() > 0){
					cls_setImage(BitmapFactory.decodeFile(path));
				}else{
					cls_setImage(R.drawable.ic_user);
				}
			}
		}
	}

	@Override
	public void ITF_sportsbankScore(int sw, Object ... objects) {
		if(m_Cls_SportsBankScore_ControlAPI.cls_getSportsBankOpen() == 1){
			m_LinearLayout_ScoreView.setVisibility(View.VISIBLE);
			if(sw == 0){
				boolean i_boolean = (Boolean) objects[0];
				if(i_boolean){
					cls_showUI(Type_friend, View.GONE);
				}else{
					cls_showUI(Type_friend, View.VISIBLE);
				}
			}else if(sw == 1){
				cls_showUI(Type_MemberCount, View.GONE);
			}
		}else{
			m_LinearLayout_ScoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * Success path for the score request. The type selector is reset to "all sports" and the first
	 * entry is shown; a member with no records gets an empty type list and keeps the empty cards.
	 */
	@Override
	public void itf_PersonFileSportScore(final Map<Integer,PersonSportsScore> p_PersonSportsScore_list,List<Integer> p_SportsType_list) {
		// Stored in fields so the selector adapter and its item listener read the latest data
		// later.
		m_PersonSportsScore_list = p_PersonSportsScore_list;
		m_SportsType_list = p_SportsType_list;
		((Activity) m_Context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Each successful result, including one after a week/month switch, resets the
				// selector to all sports.
				m_sportScoreView5.cls_updateView5("所有運動",0);
				m_TextView_NoPermission.setVisibility(View.GONE);
				// Re-attaches the selector and toggle listeners, which the failure callback
				// removes.
				m_sportScoreView5.m_LinearLayout_sportType.setOnClickListener(sportType_dialog);
				m_sportScoreView5.cls_setWeekMonthOnClickListener();
				m_sportScoreView5.cls_setWeekMonthOnClickListener();
				// A non-empty type list shows the scores of the first type id, and an empty list
				// sets every stat card to "0".
				if (m_SportsType_list.size() > 0)
					cls_updateSportsScore(p_PersonSportsScore_list.get(m_SportsType_list.get(0)));
				else {
					m_sportScoreView1.cls_clearSportScore();
					m_sportScoreView2.cls_clearSportScore();
					m_sportScoreView3.cls_clearSportScore();
					m_sportScoreView4.cls_clearSportScore();
				}
			}
		});
		
	}

	@Override
	public void itf_PersonFileSportScore(final String p_String_description) {
		((Activity) m_Context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_TextView_NoPermission.setText(p_String_description);
				m_TextView_NoPermission.setVisibility(View.VISIBLE);
				m_sportScoreView5.m_LinearLayout_sportType.setOnClickListener(null);
				m_sportScoreView5.m_TextView_month.setOnClickListener(null);
				m_sportScoreView5.m_TextView_week.setOnClickListener(null);
				m_sportScoreView1.cls_clearSportScore();
				m_sportScoreView2.cls_clearSportScore();
				m_sportScoreView3.cls_clearSportScore();
				m_sportScoreView4.cls_clearSportScore();
				m_sportScoreView5.cls_clearSportScore();
			}
		});
	}

	@Override
	public void itf_PersonAction(List<PersonPage_Action> p_PersonAction_list) {
		// Only the first action is drawn. If it is already joined or the page belongs to another
		// member, the join area is hidden and the mission images are shown; otherwise the join
		// area is shown.
		m_PersonPage_Action_list = p_PersonAction_list;
		((Activity) m_Context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(m_PersonPage_Action_list.size() > 0){
					m_layout_activity.setVisibility(View.VISIBLE);
					PersonPage_Action i_PersonPage_Action = m_PersonPage_Action_list.get(0);
					if(i_PersonPage_Action.m_boolean_join || m_boolean_menu){
						m_LinearLayout_join.setVisibility(View.GONE);
						m_LinearLayout_actionImage.setVisibility(View.VISIBLE);
					}else{
						m_LinearLayout_join.setVisibility(View.VISIBLE);
						m_ImageView_join.loadFromUrl(i_PersonPage_Action.m_String_joinImage);
					}
					m_TextView_actionName.setText(i_PersonPage_Action.m_String_Title);
					m_ImageView_join.loadFromUrl(i_PersonPage_Action.m_String_joinImage);
					// Shows one image per mission, up to five, and hides the rest. For example, 3
					// missions make views 0 to 2 visible and views 3 and 4 gone, while missions
					// past the fifth are not shown.
					for(int i = 0;i < 5;i++){
						if(i < i_PersonPage_Action.m_mission.length){
							m_ImageView_Array[i].setVisibility(View.VISIBLE);
							m_ImageView_Array[i].loadFromUrl(i_PersonPage_Action.m_mission[i].m_String_messionImage);
						}else{
							m_ImageView_Array[i].setVisibility(View.GONE);
						}
					}
				}else{
					m_layout_activity.setVisibility(View.GONE);
				}
			}
		});
		
	}
	

	@Override
	public void itf_PersonActionJoin(boolean p_boolean_join) {
		if(p_boolean_join){
			((Activity) m_Context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					m_LinearLayout_join.setVisibility(View.GONE);
					m_LinearLayout_actionImage.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	@Override
	public void itf_PersonFileFriendRelation(int p_int_relation) {
		// Records the reported state so click_friendRelation knows which request to send, then
		// redraws the button.
		m_int_relation = p_int_relation;
		cls_updateRelation(p_int_relation);
	}
	
	@Override
	public void itf_PersonFile_Add_Del_Friend() {
		// Moves to the next state when the add or delete request completes. AS_FRIEND becomes
		// NOT_FRIEND and removes the local friendship and feed rows for that id, INVITE becomes
		// NOT_FRIEND, and NOT_FRIEND becomes INVITE. For example, tapping the add button on a
		// non-friend leads here and the button then offers to cancel the invite.
		if(m_int_relation == TYPE_AS_FRIEND){
			m_int_relation = TYPE_NOT_FRIEND;
			MySportActivity.mDBBean.deleteMemberFriendshipDB(m_String_frinedID);
			MySportActivity.mDBBean.delFeed(m_String_frinedID);
		}else if(m_int_relation == TYPE_INVITE){
			m_int_relation = TYPE_NOT_FRIEND;
		}else{
			m_int_relation = TYPE_INVITE;
		}
		cls_updateRelation(m_int_relation);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Takes the context from the host activity and resets the static flag, so the next
		// onResume runs the one-time setup again.
		m_Context = getActivity();
		m_int_init = -1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return cls_inflateAndSetupView(inflater, container, savedInstanceState, R.layout.view_sportsbank_persion_file_older);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(m_memberDTO_api != null){
			m_memberDTO_api.cls_release();
			m_memberDTO_api = null;
		}
		if(m_memberInfoDTO_api != null){
			m_memberInfoDTO_api.cls_release();
			m_memberInfoDTO_api = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The one-time setup runs only with m_int_init at -1 and a logged-in status. It reuses the
		// control API held by the MySportActivity instance, creates one if that is null, and
		// registers this fragment for its callbacks.
		if(m_int_init == -1 && MySportActivity.m_bLoginStatus){
			m_Cls_SportsBankScore_ControlAPI = MySportActivity.getInstance().m_Cls_SportsBankScore_ControlAPI;
			if(m_Cls_SportsBankScore_ControlAPI == null){
				m_Cls_SportsBankScore_ControlAPI = new CLS_SportsBankScore_ControlAPI();
			}
			m_Cls_SportsBankScore_ControlAPI.CLS_getSportsBankScoreUrl();
			m_Cls_SportsBankScore_ControlAPI.cls_setInterface(this);
			// For another member it hides the goto icon, checks that member's guid, and loads them
			// through the info API with sw 1. For the own page it hides the relation button,
			// passes null to the member check, and uses the member API with sw 0.
			if(m_boolean_menu){
				cls_controlUI(View.GONE);
				m_Cls_SportsBankScore_ControlAPI.cls_checkMember(m_String_frinedID);
				if(m_memberInfoDTO_api == null){
					m_memberInfoDTO_api = new CLS_MemberInfoDTOAPI(m_Context, this);
				}
				cls_getServerData(m_String_frinedID, true, MySportActivity.m_strSessionId, getString(R.string.dialog_message_1), 1);
			}else{
				m_TextView_friend_relation.setVisibility(View.GONE);
				m_Cls_SportsBankScore_ControlAPI.cls_checkMember(null);
				if(m_memberDTO_api == null){
					m_memberDTO_api = new CLS_MemberDTOAPI(m_Context, this);
				}
				cls_getServerData(LoginNewActivity.m_strUserGuid, true, MySportActivity.m_strSessionId, getString(R.string.dialog_message_1), 0);
			}
			// Marks the setup as done, so later resumes skip this block until the next onAttach.
			m_int_init = 0;
		}
		
		// Runs on every resume. Without a network the relation, score and activity areas are
		// hidden; with one, the APIs are created on first use and fresh requests go out, and their
		// results return through the itf_* callbacks.
		if(!Util.cls_haveNet(m_Context, false)){
			m_TextView_friend_relation.setVisibility(View.GONE);
			m_layout_sportScore.setVisibility(View.GONE);
			m_layout_activity.setVisibility(View.GONE);
		}else{
			m_layout_sportScore.setVisibility(View.VISIBLE);
			if(m_Cls_SportsBankPersonScoreApi == null){
				m_Cls_SportsBankPersonScoreApi = new CLS_SportsBankPersonScoreApi(m_Context, this);
			}
			if(m_CLS_PersonPageActionApi == null){
				m_CLS_PersonPageActionApi = new CLS_PersonPageActionApi(m_Context, this);
			}
			if(m_boolean_menu){
				m_TextView_friend_relation.setVisibility(View.VISIBLE);
				// Another member's page never offers joining, which matches the m_boolean_menu
				// check in itf_PersonAction.
				m_LinearLayout_join.setVisibility(View.GONE);
				if(m_Cls_PersonFileFriendRelationApi == null){
					m_Cls_PersonFileFriendRelationApi = new CLS_PersonFileFriendRelationApi(m_Context, this);
				}
				m_Cls_SportsBankPersonScoreApi.cls_sendData(m_String_timeFlag, m_String_frinedID);
				m_Cls_PersonFileFriendRelationApi.cls_sendData(m_String_frinedID);
				m_CLS_PersonPageActionApi.cls_sendData(m_String_frinedID);
			}else{
				m_Cls_SportsBankPersonScoreApi.cls_sendData(m_String_timeFlag, LoginNewActivity.m_strUserGuid);
				m_CLS_PersonPageActionApi.cls_sendData(LoginNewActivity.m_strUserGuid);
			}
		}
	}
	
	/**
	 * Pages are the fixed views in the list, each view being its own key object. instantiateItem
	 * adds it to the pager, destroyItem removes it, and isViewFromObject compares by identity.
	 */
	public class Pageradapter extends PagerAdapter {
		List<View> mpager;

		public Pageradapter(List<View> mp) {
			mpager = mp;
		}

		@Override
		public int getCount() {
			return mpager.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mpager.get(position));
			return mpager.get(position);
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView(mpager.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {
			// Keeps no saved state, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
	/**
	 * Holds one pager page. Pages below SPORTS_SETTING_PAGE bind the four stat text views, and the
	 * settings page binds the week/month toggles, type label, icon and selector. Fields from the
	 * other layout stay null.
	 */
	private class SportScoreView{
		 private Context	mContext;
		 private int m_int_viewpage = 0;
		 public LinearLayout m_LinearLayout_sportType;
		 private ImageView m_ImageView_icon;
		 private TextView m_TextView_sportType;
		 public TextView m_TextView_period;
		 private TextView m_TextView_sportScore;
		 private TextView m_TextView_sportLastScore;
		 private TextView m_TextView_week;
		 public TextView m_TextView_month;
		 /**
		  * Sets the outer m_String_timeFlag, restyles both toggles and re-requests scores for the
		  * shown member. The reply redraws the cards through itf_PersonFileSportScore.
		  */
		 private OnClickListener click_WeekAndMonth = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int i_int_id = v.getId();
					// Only the settings-page instance has these toggles, and it is the only one
					// that attaches this listener.
					if(i_int_id == m_TextView_week.getId()){
						m_String_timeFlag = "W";
						m_TextView_week.setTextColor(Color.parseColor("#ffffff"));
						m_TextView_month.setTextColor(Color.parseColor("#78bc27"));
						m_TextView_week.setBackgroundResource(R.drawable.shape_left_rectangle_gree_whiteline);
						m_TextView_month.setBackgroundResource(R.drawable.shape_right_rectangle_white_greeline);
						if(m_boolean_menu){
							m_Cls_SportsBankPersonScoreApi.cls_sendData(m_String_timeFlag,m_String_frinedID);
						}else{
							m_Cls_SportsBankPersonScoreApi.cls_sendData(m_String_timeFlag,LoginNewActivity.m_strUserGuid);
						}
					}else if(i_int_id == m_TextView_month.getId()){
						m_String_timeFlag = "M";
						m_TextView_week.setTextColor(Color.parseColor("#78bc27"));
						m_TextView_month.setTextColor(Color.parseColor("#ffffff"));
						m_TextView_week.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline);
						m_TextView_month.setBackgroundResource(R.drawable.shape_right_rectangle_gree_whiteline);
						if(m_boolean_menu){
							m_Cls_SportsBankPersonScoreApi.cls_sendData(m_String_timeFlag,m_String_frinedID);
						}else{
							m_Cls_SportsBankPersonScoreApi.cls_sendData(m_String_timeFlag,LoginNewActivity.m_strUserGuid);
						}
					}
				}
			};
		 
		 public SportScoreView(int p_int_viewpage,Context p_Context){
			 m_int_viewpage = p_int_viewpage;
			 mContext = p_Context;
		 }
		 
		 /**
		  * Must be called once per instance before any update or clear, because it binds the
		  * fields those methods use. It inflates without a parent, since Pageradapter adds the
		  * view to the pager.
		  */
		 private View cls_getSportScoreView(){
			 LayoutInflater inflater = LayoutInflater.from(mContext);
			 View convertView;
			 if(m_int_viewpage < SPORTS_SETTING_PAGE){
				convertView= inflater.inflate(R.layout.person_file_sport_score, null);
				m_TextView_sportType = (TextView) convertView.findViewById(R.id.TextView01);
				m_TextView_period = (TextView) convertView.findViewById(R.id.TextView02);
				m_TextView_sportScore = (TextView) convertView.findViewById(R.id.TextView03);
				m_TextView_sportLastScore = (TextView) convertView.findViewById(R.id.TextView04);
			
			switch (m_int_viewpage) {
			case SPORTS_DISTANCE_PAGE:
				m_TextView_sportType.setText("距離(公里)");
				break;
			case SPORTS_TIME_PAGE:
				m_TextView_sportType.setText("時間");
				break;
			case SPORTS_COUNTS_PAGE:
				m_TextView_sportType.setText("運動次數(次)");
				break;
			case SPORTS_CALORIE_PAGE:
				m_TextView_sportType.setText("卡路里(大卡)");
				break;
			default:
				break;
			}
			
			 }else{
				convertView= inflater.inflate(R.layout.person_file_sport_score2, null);
				m_TextView_week = (TextView) convertView.findViewById(R.id.TextView01);
				m_TextView_month = (TextView) convertView.findViewById(R.id.TextView02);
				m_TextView_sportType = (TextView) convertView.findViewById(R.id.textView3);
				m_ImageView_icon = (ImageView) convertView.findViewById(R.id.imageView1);
				m_LinearLayout_sportType = (LinearLayout) convertView.findViewById(R.id.sport_type_linearlayout); 
				// Attached here as well, so the selector works before the first score callback
				// arrives.
				m_LinearLayout_sportType.setOnClickListener(sportType_dialog);
				m_TextView_week.setOnClickListener(click_WeekAndMonth);
				m_TextView_month.setOnClickListener(click_WeekAndMonth);
			 }
			 return convertView;
		 }
		 
		 private void cls_setWeekMonthOnClickListener(){
			m_TextView_week.setOnClickListener(click_WeekAndMonth);
			m_TextView_month.setOnClickListener(click_WeekAndMonth);
		 }
		 
		 /**
		  * "M" gives the month labels and any other flag gives the week labels, with the
		  * previous-period prefix put in front of the last value.
		  */
		 private void cls_updateSportScore(PersonSportsScore p_PersonSportsScore_data){
			String i_weekORmonth;
			if(m_String_timeFlag.equals("M")){
				i_weekORmonth = "上月 ";
				m_TextView_period.setText("本月");
			}else{
				i_weekORmonth = "上週 ";
				m_TextView_period.setText("本週");
			}
			
			switch (m_int_viewpage) {
			// A non-zero distance is divided by 1000 and formatted to two decimals in the default
			// locale, so 1500 shows as "1.50". A zero shows as a plain "0".
			case SPORTS_DISTANCE_PAGE:
				if(p_PersonSportsScore_data.m_int_distance == 0){
					m_TextView_sportScore.setText( ""+p_PersonSportsScore_data.m_int_distance);
				}else{
					m_TextView_sportScore.setText(String.format("%.2f", ((float)p_PersonSportsScore_data.m_int_distance)/1000));
				}
				if(p_PersonSportsScore_data.m_int_lastDistance == 0){
					m_TextView_sportLastScore.setText(i_weekORmonth + p_PersonSportsScore_data.m_int_lastDistance);
				}else{
					m_TextView_sportLastScore.setText(i_weekORmonth + String.format("%.2f", ((float)p_PersonSportsScore_data.m_int_lastDistance)/1000));
				}
				break;
			// Time values are shown exactly as the strings were delivered.
			case SPORTS_TIME_PAGE:
				m_TextView_sportScore.setText(p_PersonSportsScore_data.m_String_time);
				m_TextView_sportLastScore.setText(i_weekORmonth + p_PersonSportsScore_data.m_String_lastTime);
				break;
			case SPORTS_COUNTS_PAGE:
				m_TextView_sportScore.setText( ""+p_PersonSportsScore_data.m_int_count);
				m_TextView_sportLastScore.setText(i_weekORmonth + p_PersonSportsScore_data.m_int_lastCount);
				break;
			case SPORTS_CALORIE_PAGE:
				m_TextView_sportScore.setText( ""+p_PersonSportsScore_data.m_int_calorie);
				m_TextView_sportLastScore.setText(i_weekORmonth + p_PersonSportsScore_data.m_int_lastCalorie);
				break;
			default:
				break;
			}
		 }
		 
		 /**
		  * Null checks are needed because the settings page never binds these two views.
		  */
		 private void cls_clearSportScore() {
			 if(m_TextView_sportScore != null) {
				 m_TextView_sportScore.setText("0");
			 }
			 if(m_TextView_sportLastScore != null) {
				 m_TextView_sportLastScore.setText("0");
			 }
		 }
		 
		 /**
		  * Works only on the settings-page instance, the only one whose label and icon are bound.
		  * An icon value of 0 clears the image.
		  */
		 private void cls_updateView5(String p_String_type,Integer p_Integer_icon){
			 m_TextView_sportType.setText(p_String_type);
			 m_ImageView_icon.setImageResource(p_Integer_icon);
		 }
	 }
	
	/**
	 * Has one row per map entry. Row 0 is the fixed all-sports label, and row p names the type of
	 * the entry keyed by m_SportsType_list[p], so the list must hold at least as many ids as the
	 * map has entries.
	 */
	public class SportsTypeAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		List<String> m_list_sportsType = new ArrayList<String>();
		List<Integer> m_list_icon = new ArrayList<Integer>();
		ViewHolder holder;
		
		public SportsTypeAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);

		}
		
		@Override
		public int getCount() {
			return m_PersonSportsScore_list.size();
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

			// Inflates a row only when there is no recycled view, and otherwise reuses the holder
			// stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dialog_sport_type_listview_item, null);
				holder.m_sportsTypeName = (TextView) convertView.findViewById(R.id.textView1);
				holder.m_sportsType_icon = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(position == 0) {
				holder.m_sportsTypeName.setText("所有運動");
				holder.m_sportsType_icon.setImageResource(0);
			}else {
				// Takes the type from the entry's own m_int_SportsType and turns it into a name
				// and an icon through the sport-type table of MySportActivity.
				holder.m_sportsTypeName.setText(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(m_PersonSportsScore_list.get(m_SportsType_list.get(position)).m_int_SportsType)));
				holder.m_sportsType_icon.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex(m_PersonSportsScore_list.get(m_SportsType_list.get(position)).m_int_SportsType))));
			}

			return convertView;
		}
		
		class ViewHolder {
			TextView m_sportsTypeName;
			ImageView m_sportsType_icon;
		}
		
	}
}
