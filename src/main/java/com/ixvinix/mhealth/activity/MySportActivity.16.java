package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import java.util.ArrayList;
import java.util.HashMap;

// This file shows one section of the MySportActivity class. This section covers the
// sports-tab menu handling, the visitor and login checks, the location and GPS listeners,
// the music list adapter, and the broadcast receivers. Members used here but declared
// elsewhere in the class:
//   public void hidePopLayout()
//   private void sendEvent(String category, String action, String label, Long value)
//   public void setCurrentTab(int nTab)
//   public void startSelMenuItem()
//   public void Animation()
//   public void getFirstPoint()
//   public void setVoiceBroadcast(boolean bVoiceBroadcast)
//   public void setVoiceSpecBroadcast(boolean bVoiceSpecBroadcast)
//   private void cls_setLocationRun(Location location)
//   private void setShowLoginView(boolean isShowLogin)
@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams","NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising
{	
	// These statics hold the latest fix and login state for the whole process and are shared by
	// all instances.
	public static boolean m_bLoginStatus = false;
	public static double m_dCurrentLatitude = 0;
	public static double m_dCurrentLongitude = 0;
	public static float m_fCurrentAccuracy = 0;
	
	public static DBBean mDBBean =null;
	public static MySportActivity m_instance = null;			
	private TextView m_tvNickNmae;	
	
	public GoogleApiClient mGoogleApiClient;
		
	public static boolean b_checkVisitorDB = false;
	
	ArrayList<HashMap<String, Object>> m_musicList;
	private int mIntRecordV1;
	private boolean mbRecordClient;
	private int m_int_gpsTime;
	private int m_nSelMenuItem;
	public int m_nSportStatus;
	private boolean m_touchAvaible;
	Handler mMessageHandler;
	
	private class LocationManagerListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location location)
		{
			// While the sport status is 0, the fix is ignored: the shared coordinates stay
			// unchanged and only getFirstPoint runs.
			if(m_nSportStatus == 0)
			{	
				getFirstPoint();
			}
			else
			{	
				if (location != null) 
				{ 
					// The counter is reset on every platform fix. The fused listener below never
					// resets it.
					m_int_gpsTime = 0;
					MySportActivity.m_dCurrentLatitude = location.getLatitude();
					MySportActivity.m_dCurrentLongitude = location.getLongitude();
					MySportActivity.m_fCurrentAccuracy = location.getAccuracy();					
					
					cls_setLocationRun(location);
				}
			}
		}
		
		@Override
		public void onProviderDisabled(String provider) 
		{	
			
		}

		@Override
		public void onProviderEnabled(String provider) 
		{
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{
			
		}		
	}
	
	private class LocationClientListener implements com.google.android.gms.location.LocationListener
	{	
		@Override
		public void onLocationChanged(Location location)
		{
			if(m_nSportStatus == 0)
			{	
				getFirstPoint();
			}
			else
			{	
				if (location != null) 
				{	
					// The fix passed to this callback is swapped for the fused provider's last
					// location when one is available, so the stored coordinates may differ from
					// the delivered fix. The delivered fix is used only when getLastLocation
					// returns null.
					Location i_tempLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient); 

					if(i_tempLocation != null)
					{
						location = i_tempLocation;
					}
						
					MySportActivity.m_dCurrentLatitude = location.getLatitude();
					MySportActivity.m_dCurrentLongitude = location.getLongitude();
					MySportActivity.m_fCurrentAccuracy = location.getAccuracy();
					
					// These two fields are set only on this fused path. The platform listener
					// leaves them unchanged.
					mbRecordClient = true;
					mIntRecordV1 = 0;

					cls_setLocationRun(location);
				}
			}
		}
	}
	
	private void showMediaDialog()
	{
		sendEvent("Sony Music語音教練Event", "詢問視窗", "出現次數", 0L);
		
		// The dialog is built on the UI thread, so this method may be called from any thread.
		MySportActivity.this.runOnUiThread(new Runnable()
		{ 
			public void run()
			{
				// The button slots do not follow their labels. The positive slot is "remind me
				// next time" and changes no setting, so the question can appear again. The
				// negative slot is yes and the neutral slot is no.
				new AlertDialog.Builder(MySportActivity.this)
				.setMessage("是否要啟動好動新聲-Eric周興哲之語音教練?")
				.setPositiveButton("下次提醒我", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						sendEvent("Sony Music語音教練Event", "詢問視窗", "點選「下次提醒我」", 0L);
					}
				})
				.setNegativeButton("是", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						sendEvent("Sony Music語音教練Event", "詢問視窗", "點選「是」", 0L);
						
						// The "flag" preference records the answer: 0 for yes, 1 for no.
						MySharedPreferences.setIntData("flag", 0);			
						
						SettingParamsWrapper mSettingParamsWrapper = new SettingParamsWrapper();
						mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "voice_spec_broadcast", true);
						setVoiceSpecBroadcast(true);
						// Yes turns on both the voice broadcast and the special voice broadcast.
						// No turns off only the special one and leaves the general voice broadcast
						// as it was.
						mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "voice_broadcast", true);
						setVoiceBroadcast(true);								
							
						new AlertDialog.Builder(MySportActivity.this)
						.setMessage("1.馬上按開始運動讓Eric周興哲為你加油打氣吧! 2.此語音教練有效期限至5/15,若需回復原設定請至通知設定中更改.")
						.setPositiveButton("確定", null).setCancelable(true).show();	
					}
				})
				.setNeutralButton("否", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						sendEvent("Sony Music語音教練Event", "詢問視窗", "點選「否」", 0L);	
						
						MySharedPreferences.setIntData("flag", 1);
						
						SettingParamsWrapper mSettingParamsWrapper = new SettingParamsWrapper();
						mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "voice_spec_broadcast", false);
						setVoiceSpecBroadcast(false);
							
						new AlertDialog.Builder(MySportActivity.this)
						.setMessage("Eric周興哲語音教練有效期限至5/15,若需啟動請至通知設定中更改.")
						.setPositiveButton("確定", null).setCancelable(true).show();	
					}
				}).setCancelable(true).show();
			}
		});
	}

	class AnimParams 
	{
		int left;
		int top;
		int right;
		int bottom;

		void init(int _left, int _top, int _right, int _bottom) 
		{
			left = _left;
			top = _top;
			right = _right;
			bottom = _bottom;
		}
	}

	class ClickListener implements View.OnClickListener 
	{
		@SuppressWarnings("deprecation")

		public void onClick(View v) 
		{
			// The flag is cleared before anything else so repeated taps do nothing until other
			// code sets it true again.
			if (m_touchAvaible) 
			{
				m_touchAvaible = false;

				Animation();

				if (v.getId() == R.id.id_layout_user)
				{
					m_nSelMenuItem =  R.string.user_name;
				}		
				else if (v.getId() == R.id.id_layout_workout)
				{
					m_nSelMenuItem =  R.string.user_workout;
				}	
				else if (v.getId() == R.id.id_layout_news)
				{
					m_nSelMenuItem =  R.string.user_news;
				}	
				else if (v.getId() == R.id.id_layout_history)
				{
					m_nSelMenuItem =  R.string.user_history;
				}	
				else if (v.getId() == R.id.id_layout_route)
				{
					m_nSelMenuItem =  R.string.user_route;
				}	
				else if(v.getId() == R.id.id_layout_friend)
				{
					m_nSelMenuItem =  R.string.user_friend;
				}		
				else if (v.getId() == R.id.id_layout_settings)
				{
					m_nSelMenuItem =  R.string.user_settings;
				}	
				else if (v.getId() == R.id.id_layout_notification)
				{
					m_nSelMenuItem =  R.string.user_notification;
				}	
				else if (v.getId() == R.id.id_layout_article)
				{
					m_nSelMenuItem =  R.string.user_article;
				}	
				else if (v.getId() == R.id.id_layout_sportsbank)
				{
					m_nSelMenuItem =  R.string.user_sportsbank;
				}	
				else if(v.getId() == m_tvNickNmae.getId())
				{
					m_nSelMenuItem =  R.string.personName_file;
				}
				else if(v.getId() == R.id.id_layout_challenge)
				{
					m_nSelMenuItem =  R.string.challenge;
				}
								
				// Message 13 reaches the handler one second after the menu animation starts. If no
				// id above matched, the previous m_nSelMenuItem is still sent.
				mMessageHandler.sendEmptyMessageDelayed(13, 1000);		
			}
		}
	}
	
	public class UIBroadcastEvent extends BroadcastReceiver
	{        
		@Override
        public void onReceive(Context context,Intent intent)
        {
            String action=intent.getAction();
            	
            if(action.equals("UIBroadCastUpdate"))
            {
            	String strUIType = intent.getStringExtra("UIUpdateType");
            	
            	if(strUIType != null)
            	{
	            	if(strUIType.equals("MenuLoginViewUpdate"))
	            	{           	
	                	setShowLoginView(true);
	                	// The selected item is reset to app_name before switching to tab 0, so no
	                	// stale menu choice remains.
	                	m_nSelMenuItem = R.string.app_name;
	          		  	setCurrentTab(0);
	            	}  
            	}
            }   
        }
	}
	
	public void checkVisitorsDB()
	{
		// The static flag is set only after the dialog is shown. If no workout rows are found, the
		// check runs again on the next call.
		if(!b_checkVisitorDB)
		{
			if(LoginNewActivity.m_nLoginMode != -1)
			{
				boolean bNeedDownLoad = false;
				
				// Any row returned means there is data to offer for download. A null cursor skips
				// the dialog and leaves the flag unset.
				Cursor cursor = mDBBean.WorkoutCount("0");
				
				if(cursor != null)
				{		
					if(cursor.getCount() > 0)
					{
						bNeedDownLoad = true;
					}
					else
					{
						bNeedDownLoad = false;
					}
					
					cursor.close();
					
					if(bNeedDownLoad)
					{
						visitorDialog();
						b_checkVisitorDB = true;
					}
				}
			}
		}
	}	
	
	public void visitorDialog()
	{
		CustomAlertDialog visitorDialog = new CustomAlertDialog(this);
		visitorDialog.setMessage(m_instance.getString(R.string.visitor_dialog));
		visitorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, m_instance.getString(R.string.visitor_dialog_false), new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{	
			}
		});
		visitorDialog.setButton(AlertDialog.BUTTON_POSITIVE, m_instance.getString(R.string.visitor_dialog_true), new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				mDBBean.startDBThread(MySportActivity.this, getString(R.string.downloading) );
			}			
		});
		visitorDialog.show();
	}
	
	private void checkLoginStatus()
	{
		if(!m_bLoginStatus)
		{
			SharedPreferences settings=getSharedPreferences("EMAIL_PREF",0);		
			
			int i_loginMode = settings.getInt("Login mode",-1);			
		
			// A missing "Login mode" key defaults to -1, which counts as not logged in. Once
			// m_bLoginStatus is true, these preferences are not read again.
			if(i_loginMode != -1)
			{
				m_bLoginStatus = true;
				setShowLoginView(false);
			}
		}
	}
	
	public class MusicAdapter extends BaseAdapter
	{
		public class ViewHolder 
		{
			ImageView appIcon;
			TextView appName;
		}
		
		@Override
		public int getCount() 
		{
			// m_musicList must be set before the adapter is attached. getItem and getItemId always
			// return null and 0, so callers must work from the position.
			return m_musicList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent)
		{
			ViewHolder viewHolder ;
			
			// Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
			// inflated row.
			if (converView == null) 
			{
				converView  = LayoutInflater.from(MySportActivity.this).inflate(R.layout.dialog_music_list, null);		
				viewHolder = new ViewHolder();
				
				viewHolder.appIcon = (ImageView) converView.findViewById(R.id.music_app_icon);
				viewHolder.appName = (TextView) converView.findViewById(R.id.music_app_name);
				converView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) converView.getTag(); 
			}			
			HashMap<String, Object> itemInfo = m_musicList.get(position);			
			// Each map must hold a Drawable under "APPIcon" and a String under "APPName", or these
			// casts throw.
			viewHolder.appIcon.setImageDrawable((Drawable) itemInfo.get("APPIcon"));
			viewHolder.appName.setText((String) itemInfo.get("APPName"));	

			return converView;
		}
	}
	
	public class GCMBroadcastEvent extends BroadcastReceiver
	{        
		@Override
        public void onReceive(Context context,Intent intent)
        {
            String action=intent.getAction();
            	
            if(action.equals("gcmBroadCastNotify"))
            {
        		// Any open pop layout is hidden before the notification is handled, even when no
        		// extras are present.
        		hidePopLayout(); 
            	
            	Bundle getBundle = intent.getExtras();
        		
        		if(getBundle != null)
        		{
        			String sGcmType = getBundle.getString("gcmToBroadcast");
        			        			
        			// A one-shot "Y" flag must be set in preferences for the broadcast to have any
        			// effect. Other gcm types are ignored.
        			if(sGcmType.equals("gcmToNotify"))
        			{        				
	        			SharedPreferences settings = getSharedPreferences("gcmNotify", 0);
	        			
        				String strGcmNotifyFlag = settings.getString("gcmNotifyFlag", "N");
        				
        				if(strGcmNotifyFlag.equals("Y"))
        				{
    	        			m_nSelMenuItem =  R.string.user_notification;
    	        		  	// Tab 7 is paired with the notification menu item.
    	        		  	setCurrentTab(7);
    	        			startSelMenuItem();		        			
        					
        					SharedPreferences.Editor editor = settings.edit();
        	            	// The flag is reset to "N" after handling, so a later broadcast does
        	            	// not reopen the same notification. commit writes it synchronously.
        	            	editor.putString("gcmNotifyFlag", "N");
        	            	
        	                editor.commit();
        				}        				
        			}
        			else if(sGcmType.equals("gcmToDialog"))
        			{
                		SharedPreferences settings = getSharedPreferences("gcmDialog", 0);
	        			
        				String strGcmDialogFlag = settings.getString("gcmDialogFlag", "N");
        				
        				if(strGcmDialogFlag.equals("Y"))
        				{
        					String strGcmTitle = settings.getString("gcmDialogTitle", "");
        					String strGcmContent = settings.getString("gcmDialogContent", "");
        					
        					// The dialog appears only when both title and content are non-empty.
        					// The flag below is cleared either way.
        					if(strGcmTitle != null && !strGcmTitle.equals("") && strGcmContent != null && !strGcmContent.equals(""))
        					{
        						// The content is rendered as HTML. The dialog can be dismissed
        						// only with its close button.
        						new AlertDialog.Builder(MySportActivity.this).setTitle(strGcmTitle).setMessage(Html.fromHtml(strGcmContent)).setPositiveButton("關閉", new DialogInterface.OnClickListener()
    	        				{
    	        					public void onClick(DialogInterface dialog, int arg1)
    	        					{
    	        						dialog.dismiss();
    	        					}
    	        				}).setCancelable(false).show();
        					}
        					
        					SharedPreferences.Editor editor = settings.edit();
        	            	editor.putString("gcmDialogFlag", "N");
        	            	
        	                editor.commit();
        				}        				
        			}
        		}            	
            }   
        }
	}
}
