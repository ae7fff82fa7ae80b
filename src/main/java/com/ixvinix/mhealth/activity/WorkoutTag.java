/*
 * Lets the user pick friends to tag on a workout, or untag, as chosen by the boolean intent extra
 * "selTagAdd", and saves the change to the server or to local SQLite. In add mode the friend list
 * is loaded on a DB thread, with an optional server refresh first; delete mode shows the
 * already-tagged list at once. The list rows map through m_selTagLinkedList to entries of
 * m_friendshipLinkedList, and that list may belong to WorkoutTagged. The OK button turns checked
 * friends into WorkoutTagWrapper records. These are sent to the server when the workout guid has
 * 22 characters, and otherwise written on the DB thread; either path ends in HANDLER_FINISH.
 * Friend icons for visible rows are read from disk, or downloaded on one worker thread fed by a
 * shared queue.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.FriendsDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.LastUpdateTimeWrapper;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class WorkoutTag extends ListActivity implements HttpRequestInterfaceBFO, DBInterfaceBFO, AbsListView.OnScrollListener{

	
	private Tracker m_Tracker;
	/**
	 * The ListView behind android.R.id.list; the icon loaders read its first visible position to
	 * find which child row to update.
	 */
	private ListView mListView;//friend list
	
	/**
	 * True for add mode and false for delete mode, read from the intent extra in setInitial.
	 */
	private boolean m_bSelAdd;
	private TextView m_tvTitle;
	private ImageButton m_imageBtnBack;
	private Button m_btnCancel;
	private Button m_btnOk;
	/**
	 * Lets onScroll trigger the first icon load once, after the list has laid out rows.
	 */
	private boolean m_bCreateListView;
	
	/**
	 * Maps each adapter position to an index in m_friendshipLinkedList, so friends that are hidden
	 * or already tagged stay in the list but get no row.
	 */
	private LinkedList<Integer> m_selTagLinkedList = new LinkedList<Integer>();
	private LinkedList<MemberFriendshipWrapper> m_friendshipLinkedList = null;
	/**
	 * WorkoutTagWrapper records built when OK is pressed; writeDB and onResult walk this list.
	 */
	private LinkedList<WorkoutTagWrapper> m_tagLinkedList = new LinkedList<WorkoutTagWrapper>();
	
	private FriendsDTO mFriendsDTO = null;
	private WorkoutsDTO mWorkoutsDTO = null;
	
	private EfficientAdapter m_adapter = null;
	
	private final int HANDLER_UPDATE_LISTVIEW = 0;
	private final int HANDLER_FINISH = 1;
	
	/**
	 * True until OK is pressed, so onResult parses a friends response before that and a workouts
	 * response after it.
	 */
	private boolean m_bSelFriendsDTO = true;
	/**
	 * Number of checked boxes, shown in the OK button label.
	 */
	private int m_nTagCount = 0;
	private ViewHolder holder = null;
	private MyHandler myHandler = null;
	/**
	 * True while a download worker thread runs, so startThread never starts a second one.
	 */
	private boolean m_bUpLoad = false;
	/**
	 * Tells onDBThreadReady whether to load friends (first DB thread) or write tags (DB thread
	 * started from OK).
	 */
	private boolean m_bCreate = false;	
	/**
	 * Set by onResult when the friends query returns RET_OK; onDBThreadReady reads it right after
	 * calling friendsQuery.
	 */
	private boolean m_bRetOk = false;
	/**
	 * Queue of maps whose "index" entry is an adapter position whose icon must be downloaded; it
	 * is shared with the worker thread and guarded by its own lock.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Slides this screen in from the right; onPause plays the matching exit animation.
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		
		setContentView(R.layout.workout_tag_older);
		
		m_Tracker = Utils.GAEasyTracker(this);
		
		findView();
		setlistener();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);	//will set volume control default mode music.	

		// Must run after findView, because it sets the title and button text on views found there.
		setInitial();			
	}
	
	@Override
	protected void onPause() {
		
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
			
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {		
		// Closes any dialog still shown by the shared DB bean.
		if(MySportActivity.mDBBean != null)
				MySportActivity.mDBBean.closeDialog();	
		
		m_tagLinkedList.clear();
		m_tagLinkedList = null;
		
		// When WorkoutTagged exists, the friend list is its list and stays in use, so bitmaps are
		// recycled and the list cleared only when this activity owns the list.
		if(WorkoutTagged.getInstance() == null){
			clearBitmap();			
			m_friendshipLinkedList.clear();			
		}
		if(mFriendsDTO != null)
			mFriendsDTO.setInterface(null);	
		if(mWorkoutsDTO != null)
			mWorkoutsDTO.setInterface(null);	
					
		super.onDestroy();
	}
	
	/**
	 * Walks by adapter position through getfriendshipLinkedList and stops at the first position
	 * that maps to no friend.
	 */
	private void clearBitmap(){
		for(int i=0; i<m_friendshipLinkedList.size(); i++){
			MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(i);
			if(memberFriendshipWrapper == null)
				break;
			if(memberFriendshipWrapper.bitmap != null
					&& memberFriendshipWrapper.bitmap.isRecycled() == false){
				memberFriendshipWrapper.bitmap.recycle();
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
					
	public void onResult(int iSender, long lStart, long lEnd, String strMsg, String strResult)
	{
		
	}

	public void onResult(String strResult)
	{
		try {

			// Before OK is pressed, the only request made is the friends query from
			// onDBThreadReady.
			if(m_bSelFriendsDTO){
				m_bRetOk = false;
				mFriendsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
				if(mFriendsDTO.getReturnCode().equals("RET_OK") ){
					m_bRetOk = true;
				}
			}
			else{
				mWorkoutsDTO.parseJson(strResult);
				if(mWorkoutsDTO.getReturnCode().equals("RET_OK")){
					// mode 6: add-tag request
					if(mWorkoutsDTO.getCurrentMode() == 6 ){
						for( int i=0; i<m_tagLinkedList.size(); i++ ){
							WorkoutTagWrapper workoutTagWrapper = m_tagLinkedList.get(i);
							workoutTagWrapper.isTransmitted = "Y";
							m_tagLinkedList.set(i, workoutTagWrapper);
						}		
						MySportActivity.mDBBean.updateWorkoutTagDB(MySportActivity.getInstance().mWorkoutWrapper.guid);
					}
				}							
				// The tags are written locally for mode 6 or deleted for any other mode, whether
				// or not the server returned RET_OK; only the transmitted flag depends on RET_OK.
				if(mWorkoutsDTO.getCurrentMode() == 6 )
					writeDB(true);
				else
					writeDB(false);		

				if(m_bSelFriendsDTO == false){
					mMessageHandler.sendEmptyMessage(HANDLER_FINISH);
				}
			}		
		} 
		catch (JSONException e) {
			e.printStackTrace();
			// A workouts response that fails to parse still applies the change locally and closes
			// the screen, so the user is not left waiting.
			if(m_bSelFriendsDTO == false){
				writeDB(m_bSelAdd);
				mMessageHandler.sendEmptyMessage(HANDLER_FINISH);
			}
		}		
	}
	
	/**
	 * Called when a DB thread started by MySportActivity.mDBBean is ready; which job runs depends
	 * on m_bCreate.
	 */
	public void onDBThreadReady(){
		
		if(m_bCreate == true){
			m_bCreate = false;
			
			LastUpdateTimeWrapper lastUpdateTimeWrapper = new LastUpdateTimeWrapper();
			long utc = System.currentTimeMillis();
			// The server refresh is skipped offline, and the list is then filled only from the
			// local friendship table.
			if(BaseDTO.isInternetConnected(this, true) ){
				mFriendsDTO.friendsQuery(LoginNewActivity.m_strUserGuid, "F", 0L, false, MySportActivity.m_strSessionId, "");		
			}
			// Appends every stored friendship row to m_friendshipLinkedList, which setInitial
			// cleared or created empty.
			getMemberFriendshipDB();
			if(m_bRetOk){
				lastUpdateTimeWrapper.setLastUpdateTime(lastUpdateTimeWrapper, utc, "FRIEND");			
			}
			
			// Builds the list on the main thread, since this callback is not assumed to run there.
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
		}
		else{
			// This branch runs when OK was pressed for a workout without a 22-character guid, so
			// the change is stored only locally.
			if(m_bSelAdd == true)
				writeDB(true);
			else
				writeDB(false);
			
			mMessageHandler.sendEmptyMessage(HANDLER_FINISH);
		}
		MySportActivity.mDBBean.closeLoadingDialog();
	}
	
	private boolean checkFriendDBData() {
		boolean bData = false;
		Cursor cursor = MySportActivity.mDBBean.queryMemberFriendship(LoginNewActivity.m_strUserGuid);
		
		if (cursor == null) {
			return bData;
		}
		else if (cursor.getCount() > 0) {
			bData = true;
		}
		cursor.close();
		
		return bData;
	}
	
	private void getMemberFriendshipDB() {
		Cursor cursor = MySportActivity.mDBBean.queryMemberFriendship(LoginNewActivity.m_strUserGuid);
		
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MemberFriendshipWrapper memberFriendshipWrapper = new MemberFriendshipWrapper();
					memberFriendshipWrapper.setDBMemberFriendshipWrapper(cursor);
					m_friendshipLinkedList.add(memberFriendshipWrapper);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}		
			
	//insert or delete workout tags in SQLite
	private void writeDB(boolean bAddTag) {
		if ( MySportActivity.mDBBean != null ) 
		{
			MySportActivity.mDBBean.myDatabase.beginTransaction();
			try {
			    for (int i=0; i<m_tagLinkedList.size(); i++) 
			    {
			    	WorkoutTagWrapper workoutTagWrapper = m_tagLinkedList.get(i);
			    	if(bAddTag == true)
			    		MySportActivity.mDBBean.insertWorkoutTagDB(workoutTagWrapper);
			    	else
			    		MySportActivity.mDBBean.delWorkoutTag(workoutTagWrapper.guid, workoutTagWrapper.memberId );
			    	
			    }
			    MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				e.getMessage();
			} finally {
				MySportActivity.mDBBean.myDatabase.endTransaction();
			}
		}	
	}
	
	private void findView(){
		m_tvTitle = (TextView) findViewById( R.id.textView_title );
		m_imageBtnBack = (ImageButton) findViewById( R.id.imageButton_back  );
		m_btnCancel = (Button) findViewById( R.id.button_cancel );
		m_btnOk = (Button) findViewById( R.id.button_ok  );

		mListView = (ListView) findViewById(android.R.id.list); //get the friend list
	}
	
	private void setlistener(){
		// The back button runs the same handler as OK, so leaving by back also saves the current
		// selection.
		m_imageBtnBack.setOnClickListener(onOk);
		m_btnCancel.setOnClickListener(onCancel);
		m_btnOk.setOnClickListener(onOk);	
		
		mListView.setOnScrollListener(this);
	}
	
	private View.OnClickListener onCancel = new View.OnClickListener(){
		public void onClick(View arg0) {			
			// Closing is blocked only while no friend list has been set up.
			if(m_friendshipLinkedList != null )
				finish();
		}		
	};
	
	private View.OnClickListener onOk = new View.OnClickListener(){
		@SuppressWarnings("deprecation")
		public void onClick(View arg0) {	
			// This guard makes OK work once: the flag is cleared here, so later presses do nothing
			// while the request runs; the empty-selection case sets it back.
			if (m_bSelFriendsDTO == true){
				m_Tracker.send(new HitBuilders.EventBuilder()
				.setCategory("標籤朋友").setAction("標籤朋友").setLabel("標籤朋友").setValue(0L).build());
				
				m_bSelFriendsDTO = false;
				
				mWorkoutsDTO = new WorkoutsDTO();	
				mWorkoutsDTO.setInterface(WorkoutTag.this);
				
				String strTag = "";
				// "0" stays the guid unless a workout is in progress or finished; that value is
				// not 22 characters long, so the change is then written only locally.
				String workoutGuid = "0";
				m_tagLinkedList.clear();						
				
				if(MySportActivity.getInstance() != null)
				{
					if((MySportActivity.getInstance().m_nSportStatus != 0)||
						WorkoutDoneActivity.getInstance() != null) {
						
						if(MySportActivity.getInstance().mWorkoutWrapper != null)
							workoutGuid = MySportActivity.getInstance().mWorkoutWrapper.guid;
					}			
				}

				if(m_bSelAdd == true)
				{
					LinkedList<MemberFriendshipWrapper> showLinkedList = null;
					if(WorkoutTagged.getInstance() != null){
						showLinkedList = WorkoutTagged.getInstance().getShowTagLinkedList();	
					}
					// Builds a comma-separated id string from checked rows; for example, friends
					// with ids a and b give "a,b", plus one WorkoutTagWrapper each.
					for( int i=0; i<m_selTagLinkedList.size(); i++ )
					{
						if(m_friendshipLinkedList.get(m_selTagLinkedList.get(i)).bCheckBox == true)
						{
							if( strTag.length() > 0  )
								strTag = strTag + ",";
							strTag = strTag + m_friendshipLinkedList.get(m_selTagLinkedList.get(i)).friendId;
							setWorkoutTag( m_friendshipLinkedList.get(m_selTagLinkedList.get(i)), workoutGuid );	
							// Newly tagged friends are also added to WorkoutTagged's shown list,
							// which HANDLER_FINISH then refreshes.
							if(WorkoutTagged.getInstance() != null)
								showLinkedList.add(m_friendshipLinkedList.get(m_selTagLinkedList.get(i)));						
						}
					}
					
					// Nothing is sent when no friend is checked, so the screen stays open for another try.
					if (strTag.length() == 0) {
						Toast.makeText(getBaseContext(), getString(R.string.tag_before_add), Toast.LENGTH_LONG).show();
						m_bSelFriendsDTO = true;
						return;
					}
					// a 22-character guid means the workout exists on the server
					if( workoutGuid.length() == 22 ){
						mWorkoutsDTO.workoutsAddTag(workoutGuid, strTag, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));	
					}
					else
					{
						MySportActivity.mDBBean.startDBThread(WorkoutTag.this, getString(R.string.friend_search_3));
					}
				}
				else
				{
					// Walks backwards so remove(i) does not shift entries not yet visited; in
					// delete mode setInitial cleared every checkbox, so m_selTagLinkedList holds
					// 0..n-1 and get(i) equals i.
					for( int i=m_friendshipLinkedList.size()-1; i>=0; i-- )
					{
						if(m_friendshipLinkedList.get(m_selTagLinkedList.get(i)).bCheckBox == true)
						{
							if( strTag.length() > 0  )
								strTag = strTag + ",";
							strTag = strTag + m_friendshipLinkedList.get(m_selTagLinkedList.get(i)).friendId;
							setWorkoutTag( m_friendshipLinkedList.get(m_selTagLinkedList.get(i)), workoutGuid );
							// Removing from this list also removes the friend from WorkoutTagged's
							// shown list, because in delete mode both refer to the same list.
							m_friendshipLinkedList.remove(i);
						}
					}
	
					if( workoutGuid.length() == 22  ){
						mWorkoutsDTO.workoutsDeleteTag(workoutGuid, strTag, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
					}
					else
					{
						MySportActivity.mDBBean.startDBThread(WorkoutTag.this, getString(R.string.friend_search_3));
					}
				}		
			}
		}	
	};	
	
	private void setInitial(){
		
		Intent intent = this.getIntent();
		m_bSelAdd = intent.getExtras().getBoolean("selTagAdd", true);
		m_bCreateListView = true;
		
		if(WorkoutTagged.getInstance() != null){
			int i;
			if(m_bSelAdd){
				// Add mode reuses WorkoutTagged's list but empties it, because onDBThreadReady
				// refills it from the database.
				m_friendshipLinkedList = WorkoutTagged.getInstance().getFriendshipLinkedList();
				m_tvTitle.setText(this.getString(R.string.tv_label_friend) );
				m_friendshipLinkedList.clear();
			}
			else{
				m_friendshipLinkedList = WorkoutTagged.getInstance().getShowTagLinkedList();
				m_tvTitle.setText(this.getString(R.string.tag_del) );
				for(i=0; i<m_friendshipLinkedList.size(); i++)
					m_friendshipLinkedList.get(i).bCheckBox = false;
			}
		}
		else{
			m_friendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();
			m_tvTitle.setText(this.getString(R.string.tv_label_friend) );
		}
		
		// In add mode the list is still empty here, so this adds nothing; HANDLER_UPDATE_LISTVIEW
		// runs it again after loading.
		setWorkoutTag();	
		// m_nTagCount is still zero here, so the button shows its plain label with no count.
		setBtnOkText();
		if(m_friendshipLinkedList != null){
			if(m_bSelAdd){
				mFriendsDTO = new FriendsDTO();
				mFriendsDTO.setInterface(this);
				mFriendsDTO.setLinkedListFriendship(m_friendshipLinkedList);
				m_bCreate = true;
				// Its onDBThreadReady callback loads friends, because m_bCreate was just set.
				MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
			}
			else
				createListView();			
		}
	}
	
	//set WorkoutTag
	private void setWorkoutTag(){
		// Offers only unchecked friends; for example, if entries 0 and 2 are unchecked and entry 1
		// is checked, the rows map to indexes 0 and 2.
		for( int i=0; i<m_friendshipLinkedList.size(); i++ ){
			if(m_friendshipLinkedList.get(i).bCheckBox == false)
				m_selTagLinkedList.add(i);
		}
	}

	@SuppressLint("DefaultLocale")
	//Set BtnOk Text
	private void setBtnOkText(){
		String strValue = "";		
		// For example, three checked friends add "(3)" to the label.
		if(m_nTagCount > 0)
			strValue = String.format("(%d)", m_nTagCount);
		
		if(m_bSelAdd)
			m_btnOk.setText(this.getString(R.string.tag_add_btn) + strValue);
		else
			m_btnOk.setText(this.getString(R.string.tag_del_btn) + strValue);
	}
	
	/**
	 * Drops rows for friends already in WorkoutTagged's shown list, so a friend cannot be tagged
	 * twice.
	 */
	private void removeSelTag(){		
		if(WorkoutTagged.getInstance() != null){
			LinkedList<MemberFriendshipWrapper> showLinkedList = WorkoutTagged.getInstance().getShowTagLinkedList();				
			
			int i, j;			
			int nRemoveCount = 0;
			// Walks backwards so remove(i) keeps unvisited positions valid, and stops once as many
			// rows are removed as the shown list holds.
			for( i=m_selTagLinkedList.size()-1; i>=0; i-- ){
				Integer iPosition = m_selTagLinkedList.get(i);
				for(j=0; j<showLinkedList.size(); j++ ){
					MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(iPosition);
					if(memberFriendshipWrapper.friendId.equals(showLinkedList.get(j).friendId)){
						m_selTagLinkedList.remove(i);
						nRemoveCount++;
						break;
					}
				}
				
				if(nRemoveCount == showLinkedList.size())
					break;
			}
		}
	}
	
	private void createListView() {
		m_adapter = new EfficientAdapter(this);
		setListAdapter(m_adapter);
	}
	
	/**
	 * Copies a friend's id, nickname and icon fields into a tag record for the given workout guid
	 * and appends it to m_tagLinkedList.
	 */
	public void setWorkoutTag(MemberFriendshipWrapper memberFriendshipWrapper, String workoutGuid){
		WorkoutTagWrapper workoutTagWrapper = new WorkoutTagWrapper();
		workoutTagWrapper.guid = workoutGuid;
		workoutTagWrapper.memberId = memberFriendshipWrapper.friendId;
		workoutTagWrapper.nickname = memberFriendshipWrapper.nickname;
		workoutTagWrapper.albumPhotoId = memberFriendshipWrapper.albumPhotoId;
		workoutTagWrapper.icon = memberFriendshipWrapper.icon;
		workoutTagWrapper.pathIcon = memberFriendshipWrapper.pathIcon;
		m_tagLinkedList.add(workoutTagWrapper);
	}
	
	@SuppressWarnings("unused")
	@SuppressLint("UseSparseArrays")
	private class EfficientAdapter extends BaseAdapter {
		private ViewHolder holder = null;
		private LayoutInflater mInflater;
		
		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}
		
	    @Override
	    public boolean isEnabled(int position) {
	         // Rows cannot be clicked as a whole; only the checkbox in a row reacts.
	         return false;
	    }

		/**
		 * The number of items in the list is the number of selectable friends.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return m_selTagLinkedList.size();
		}

		/**
		 * Returns the position itself as the item.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the position as the id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */			
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneeded calls
			// to findViewById() on each row.

			// When convertView is not null, we can reuse it directly, there is no
			// need to re-inflate it. We only inflate a new View when the convertView
			// supplied by ListView is null.

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.workout_tag_item, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.Name = (TextView) convertView.findViewById(R.id.id_tag_name);
				holder.iocmImage = (ImageView) convertView.findViewById(R.id.id_tag_photo);
				holder.selCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox_tag);
				holder.selCheckBox.setChecked(false);
				holder.selCheckBox.setOnClickListener(onCheckBox);
				convertView.setTag(holder);
				
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView
				holder = (ViewHolder) convertView.getTag();
			}

			// Stores the row position in the checkbox id, so onCheckBox can find the friend behind
			// the row that was clicked.
			holder.selCheckBox.setId(position);	

			MemberFriendshipWrapper memberFriendshipWrapper = new MemberFriendshipWrapper();
			// If the mapped index is out of range, a blank wrapper is shown instead of throwing an
			// exception.
			if(m_friendshipLinkedList.size()-1 >= m_selTagLinkedList.get(position))
				memberFriendshipWrapper = m_friendshipLinkedList.get(m_selTagLinkedList.get(position));
			
			if(memberFriendshipWrapper.bitmap != null)
				holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
			else
				holder.iocmImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_user));	

			holder.Name.setText(memberFriendshipWrapper.nickname);
			
			holder.selCheckBox.setChecked(memberFriendshipWrapper.bCheckBox);

			return convertView;
		}
		
		private View.OnClickListener onCheckBox = new View.OnClickListener() {
			public void onClick(View v) {
				
				// The checkbox id is the adapter position, which m_selTagLinkedList turns into the
				// friend's index.
				int nListItemPosition = m_selTagLinkedList.get(v.getId());
				MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(nListItemPosition);
				
				memberFriendshipWrapper.bCheckBox = !memberFriendshipWrapper.bCheckBox;
				m_friendshipLinkedList.set(nListItemPosition, memberFriendshipWrapper);
				
				// The count follows each toggle, so checking two boxes and unchecking one leaves
				// the label at "(1)".
				if(memberFriendshipWrapper.bCheckBox)
					m_nTagCount++;
				else
					m_nTagCount--;
				
				setBtnOkText();		
			}
		};
	}
	
	@SuppressLint("UseSparseArrays") 

	class ViewHolder {
		TextView Name;
		ImageView iocmImage;
		CheckBox selCheckBox;
	}	
	
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		
		// Only the first call after the list is built loads icons; later loads come from
		// onScrollStateChanged when scrolling stops.
		if(m_bCreateListView == false)
			return;
		
		
    	if(m_selTagLinkedList.size() > 0){ 
    		// A negative last position means no rows are laid out yet, so the load waits for a
    		// later call.
    		if(view.getLastVisiblePosition() < 0){
    			return;
    		}    		
    		m_bCreateListView = false;
    		isDownLoadBitmap(view);    			
    	}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			isDownLoadBitmap(view);    
		}
	}		
	
	/**
	 * For each visible row whose friend has no bitmap but has an icon path, it decodes the file
	 * when it exists, and otherwise queues the position for download.
	 */
	private void isDownLoadBitmap(AbsListView view){
		boolean bStartThread = false;
		for(int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition();i++){
			if(m_selTagLinkedList.size() > i){
				MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(m_selTagLinkedList.get(i));
				if(memberFriendshipWrapper.bitmap == null 
						&& memberFriendshipWrapper.pathIcon.equals("") == false){
					File file = new File(memberFriendshipWrapper.pathIcon);
					if(file.exists()){
						// Created here on the UI thread, so setfriendshipeLinkedList has a handler
						// that posts back to the main looper.
						if(myHandler == null){
							myHandler = new MyHandler();
						}
						memberFriendshipWrapper.bitmap = BitmapFactory.decodeFile(memberFriendshipWrapper.pathIcon);

						setfriendshipeLinkedList(memberFriendshipWrapper, i);
					}
					else{
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("index", i);
						synchronized (m_MessageThread) {
							m_MessageThread.add(item);
						}

						bStartThread = true;
					}					
				}
			}
		}
		
		if(bStartThread)
			synchronized (m_MessageThread) {
				startThread();
			}
	}
	
    @SuppressLint("HandlerLeak") 
	private class MyHandler extends Handler {  
          
        @Override
        public void handleMessage(Message msg) {
        	// Turns the adapter position into a child index; for example, position 7 with the
        	// first visible row at 5 gives child 2.
        	int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
    		int index = msg.arg1;	
    		MemberFriendshipWrapper memberFriendshipWrapper = (MemberFriendshipWrapper)msg.obj;
    		if(index-nFirstVisiblePosition >= 0){       			
    			View v=mListView.getChildAt(index-nFirstVisiblePosition);
    			// A null child means the row has scrolled off screen; getView will show the bitmap
    			// when the row returns.
    			if(v==null)
    				return;
    			holder = (ViewHolder) (v.getTag());
    			if(memberFriendshipWrapper.bitmap != null)
    				holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
    		}
    		super.handleMessage(msg);  
        }           
    }  	
    
    private void startThread(){
    	if(m_bUpLoad == false){   
    		if(myHandler == null){
    			myHandler = new MyHandler();
    		}
    		m_bUpLoad = true;

    		// Always handles the head of the queue, removing it only after the download, so the
    		// "index" entries leave the queue in order.
    		Thread mThreadDB = new Thread(new Runnable() {				
    			public void run() { 
    				int i;
    				m_bUpLoad = true;
    				int nCount;
    				synchronized (m_MessageThread) {
    					nCount = m_MessageThread.size();
    				}
    				for(i=0; i<nCount; i++){
    					m_bUpLoad = true;

    					int index;
    					synchronized (m_MessageThread) {
    						index = (Integer)m_MessageThread.getFirst().get("index");
    					}
    					// A position that no longer maps to a friend is skipped but still removed
    					// from the queue.
    					MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(index);

    					if(memberFriendshipWrapper != null){
    						memberFriendshipWrapper.bitmap = getDownLoadBitMap(memberFriendshipWrapper.icon, memberFriendshipWrapper.pathIcon);
    						if(memberFriendshipWrapper.bitmap != null)
    							setfriendshipeLinkedList(memberFriendshipWrapper, index);
    					}					
    					synchronized (m_MessageThread) {
    						m_MessageThread.removeFirst();
    						// keep going while new requests were queued meanwhile
    						if(i == nCount - 1 && m_MessageThread.size() > 0){
    							i = -1;
    							nCount = m_MessageThread.size();
    						}
    					}
    				}
    				synchronized (m_MessageThread) {
    					m_bUpLoad = false;
    					// requests queued after the last check start a new thread
    					if(m_MessageThread.size() > 0)
    						startThread();
    				}
    			}  
    		});  
    		mThreadDB.start(); 
    	}
    }
    
    /**
     * Looks up a friend by adapter position with bounds checks, and returns null when the position
     * or its mapped index is out of range.
     */
    private MemberFriendshipWrapper getfriendshipLinkedList(int index){
		MemberFriendshipWrapper memberFriendshipWrapper = null;
		if(m_selTagLinkedList.size() > index){
			if(m_friendshipLinkedList != null 
					&& m_friendshipLinkedList.size() > m_selTagLinkedList.get(index) )
				memberFriendshipWrapper = m_friendshipLinkedList.get(m_selTagLinkedList.get(index));	
		}
		return memberFriendshipWrapper;
    }
    
	private Bitmap getDownLoadBitMap(String URL, String fileName){
    	Bitmap bitmap2 = null;
    	// Returns null without a network call when the icon value contains no "http".
    	if(URL.indexOf("http") < 0)
    		return bitmap2;
    	// Delete mode never creates mFriendsDTO, so one is made here just for downloads.
    	if(mFriendsDTO == null)
    		mFriendsDTO = new FriendsDTO();
    	
		bitmap2 = mFriendsDTO.downLoadBitMap(URL);		
		// Saving to the icon path lets isDownLoadBitmap decode the file from disk next time
		// instead of downloading it.
		mFriendsDTO.saveBitmap(bitmap2, fileName );		
		return bitmap2;
	}
	
	@SuppressLint("HandlerLeak")
	private void setfriendshipeLinkedList(MemberFriendshipWrapper memberFriendshipWrapper, int index){
		if(m_selTagLinkedList.size() > index){
			if(m_friendshipLinkedList.size() > m_selTagLinkedList.get(index) )
				m_friendshipLinkedList.set(m_selTagLinkedList.get(index), memberFriendshipWrapper);
			
			int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
			if(index-nFirstVisiblePosition >= 0){	
				Message msg = new Message();  
				msg.arg1 = index;
				msg.obj = memberFriendshipWrapper;
				myHandler.sendMessage(msg);
			}	
		}
	}
    
    private Handler mMessageHandler = new Handler(){
        public void handleMessage(Message msg) {
        	switch ( msg.what )
			{
				case HANDLER_UPDATE_LISTVIEW:
					// The adapter is built only on the first update, once the friends have been
					// loaded.
					if(m_adapter == null){
						setWorkoutTag();	
						createListView();	
						// Runs after createListView; the adapter reads m_selTagLinkedList live,
						// and notifyDataSetChanged below shows the pruned rows.
						removeSelTag();						
					}
													
					m_adapter.notifyDataSetChanged();
					break;
					
				case HANDLER_FINISH:
					// When opened from WorkoutTagged, that screen refreshes its list; otherwise
					// the caller gets RESULT_OK.
					if(WorkoutTagged.getInstance() != null)
						WorkoutTagged.getInstance().updateListView();
					else{
						Intent intent = new Intent();
						WorkoutTag.this.setResult(RESULT_OK, intent);
					}
					
					finish();
					break;
					
			}
        }
    };		    
}
