package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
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
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint({"HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO,HttpRequestInterfaceBFO, 
Animation.AnimationListener,View.OnClickListener, GpsStatus.Listener,AntPlusManager.Callbacks,AlarmClockInterfaceBFO,
SportsBankApiInterface,ITF_ActionAdvertising {
	
	public  static DBBean mDBBean = null;
	public  static MySportActivity m_instance = null;
	public static boolean m_bLoginStatus = false ;
	
	// for GPS show
	public static double m_dCurrentLatitude = 0;
	public static double m_dCurrentLongitude = 0;
	public static float m_fCurrentAccuracy = 0;
	
	private int	m_nSelMenuItem  = 0;
	
	private Button m_btnCountdown, m_btnStartSport, m_btnPauseSport, m_btnStopSport;
	View menu;
	public List <WorkoutPhotosWrapper> m_PhotoLinkedList; 	// linked list	
	protected int m_photolinkedUploadNo = 0;
	
	public LinkedList <TrackPointsWrapper> m_TodayTrackList;
	public  LinkedList <TrackPointsWrapper> m_reedTrackList;
	
	private float m_fSpeed;
	private float m_fCalorie;
	public long	 m_lTotalTime;
	public LocationManager		mLocationManager = null;
	private LocationRequest mLocationRequest;
	private com.google.android.gms.location.LocationListener mLocationListener;
	public GoogleApiClient mGoogleApiClient;
	protected File mImageFile ;
	AudioManager mAudioManager;
	AudioManager.OnAudioFocusChangeListener afChangeListener;
	
	public WorkoutWrapper mWorkoutWrapper;
	public  int  m_nSportStatus = 0;
	private boolean m_bPowerSaving = false;
	private boolean m_bClickStartSport = false;
	private boolean m_bClickStartSportBtn = false;
	private boolean m_bIsWorkoutDone = false;
	
	// for hardware temporary variables
	private int	m_nHrmCount, m_nHrmTotal, m_nHrmIndex;
	private int	m_nCadenceCount, m_nCadenceTotal, m_nCadenceIndex;
	
	private long m_lPhotoTimestamp;
	
	private boolean m_bCountdown = false;

	private boolean m_boolean_initSound_StartSport = false;
	private static boolean m_boolean_initSound = false;
	private boolean m_bDBThreadReady = false;
	
	// Shows the voice-file notice instead while m_boolean_initSound is false. Otherwise, on API 22
	// and up, a power-saving warning comes first and its ignore button leads to the same GPS
	// dialog as the normal path.
	private void openAlertDialogTwoBtn(final String title , final String message  , final boolean bGpsStopNotify , final boolean bTwoBtn , final boolean bPlayChallenge ) {
		
		if ( !m_boolean_initSound ) {
			cls_showAlertDialog();
		} else {
			
			String strPositive = null, strNegative = null;
			
			if ( bGpsStopNotify ) {
				strPositive = ( bPlayChallenge ) ? getString(R.string.dialog_ok) : getString(R.string.lgnore);
				strNegative = getString(R.string.setting_loction_2);
			} else {
				strPositive = getString(R.string.dialog_ok);
				strNegative = getString(R.string.btn_cancel) ;
			}
			// Final copies are needed because strPositive and strNegative are reassigned above,
			// and the anonymous listener below can capture only final locals.
			final String i_strPositive = strPositive;
			final String i_strNegative = strNegative;
			// 省電模式GPS訊號被停用
			
        	PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);        	
        	boolean i_PowwerSaveMode = false;
        	if(Build.VERSION.SDK_INT >= 22) { // 省電模式
        		if ( pm.isPowerSaveMode() ) {
        			i_PowwerSaveMode = true;
        		}
        	}
        	
        	if(i_PowwerSaveMode) {
        		CustomAlertDialog powerAlertDialog = new CustomAlertDialog(this);
				powerAlertDialog.setMessage("開啟省電模式可能造成GPS停止運作，無法完整記錄運動軌跡，請關閉後再開始運動。");
				powerAlertDialog.setButton(Dialog.BUTTON_NEGATIVE,"省電設定", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Some devices have no battery-saver settings screen, so the general
							// settings screen is the fallback. Both use request 999, which clears
							// m_bClickStartSportBtn when the user returns.
							startActivityForResult(new Intent(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS), 999);
						} catch (Exception e) { 
							MySportActivity.this.startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS),999);
						}
					}
				});
				
				powerAlertDialog.setButton(Dialog.BUTTON_POSITIVE,"忽略", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cls_NoGpsSetting(message, bGpsStopNotify, bTwoBtn, bPlayChallenge, i_strPositive, i_strNegative);
					}
				});				
        		
        		powerAlertDialog.show();
			} else {        	
				cls_NoGpsSetting(message, bGpsStopNotify, bTwoBtn, bPlayChallenge, strPositive, strNegative);
			}   	
		}	
	}
	
    // The dialog cannot be cancelled, so the user must press a button. With bPlayChallenge set,
    // the positive button only closes the dialog.
    private void cls_NoGpsSetting(final String message ,final boolean bGpsStopNotify, final boolean bTwoBtn, final boolean bPlayChallenge,  String strPositive, String strNegative) {
    	CustomAlertDialog MyAlertDialog = new CustomAlertDialog(MySportActivity.this); 
    	MyAlertDialog.setCancelable(false);
		MyAlertDialog.setMessage(message); 
		MyAlertDialog.setButton(Dialog.BUTTON_POSITIVE,strPositive,
				new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) {
					if ( !bPlayChallenge ) {
						if ( bGpsStopNotify ) {
							if ( m_bClickStartSport ) {
								startSport() ;
							} else {
								changeLayoutCountdownParams() ;
								countDownTimer() ;
							}
						} else {
							
							// While a sport is running (status not 0) the dialog only closes. When
							// idle, WorkoutDoneActivity opens with an empty guid under request 3.
							if ( m_nSportStatus != 0 ) {
								dialog.dismiss();							
							}
							else {	
								Bundle i_Bundle = new Bundle();
  								i_Bundle.putBoolean("sportFinish", true);
								Intent intent = new Intent();
								intent.setClass(MySportActivity.this, WorkoutDoneActivity.class);
								intent.putExtra("guid", "");
								intent.putExtras(i_Bundle);
								startActivityForResult(intent, 3);
							}
						
						}
					}
				} 
			});
		

			// The second button exists only when bTwoBtn is set, and it acts only for GPS-stop
			// notices.
			if ( bTwoBtn ) {
				MyAlertDialog.setButton(Dialog.BUTTON_NEGATIVE, strNegative,
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						if ( bGpsStopNotify ) {
							startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 999);
						}
					}
				});
			}

		
    	MyAlertDialog.show();
    }
    
    // Cancel, back and the cancel listener all reset both start flags. The wait button sets
    // m_boolean_initSound_StartSport so that starting can resume once the voice files are ready.
    private void cls_showAlertDialog() {
    	CustomAlertDialog MyAlertDialog = new CustomAlertDialog(MySportActivity.this); 
		MyAlertDialog.setMessage("抱歉!語音教練檔案尚建置中,請稍候開始運動");
		MyAlertDialog.setCancelable(true);
		MyAlertDialog.setButton(Dialog.BUTTON_POSITIVE,"取消",
		new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				m_boolean_initSound_StartSport = false;
				m_bClickStartSportBtn = false;
				dialog.dismiss();
			}
		});
		MyAlertDialog.setButton(Dialog.BUTTON_NEGATIVE,"等待建置",
		new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				m_boolean_initSound_StartSport = true;
				m_bClickStartSportBtn = false;
				if ( !m_boolean_initSound ) {
					Util.cls_openProgress(m_instance, "請稍候..");
				} else {
					Util.cls_openProgress(m_instance, "請稍候..");
					menu.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	Util.cls_closeProgress();
							Toast.makeText(m_instance, "已完成", Toast.LENGTH_SHORT).show();
					    }
					}, 500);
				}
			}
		});
		
		MyAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface dialog) {
				m_boolean_initSound_StartSport = false;
				m_bClickStartSportBtn = false;								
			}
		});
		
		MyAlertDialog.show();    	
    }
    
   
	// While m_bDBThreadReady is true, the photo list, track list and upload counter are kept. Only
	// the running totals and the sensor averages are reset.
	public void  clearWorkoutData(){
   		if ( !m_bDBThreadReady) {
			m_PhotoLinkedList.clear();
			m_TodayTrackList.clear();		
   			m_photolinkedUploadNo = 0;
   		}
   		m_fSpeed = 0;
   		m_lTotalTime = 0;
   		m_fCalorie = 0;
        setSportModeInitial();
		
		m_nHrmIndex = 0; m_nHrmCount = 0; m_nHrmTotal = 0;
		m_nCadenceIndex = 0; m_nCadenceTotal = 0; m_nCadenceCount = 0;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if ( requestCode == 2 && Activity.RESULT_OK == resultCode ) {  
	    	Bitmap  myBitmap = null;
	        if ( mImageFile != null ) {    	
        		if ( mImageFile.exists() ) {
        			myBitmap = BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
        		}   

        		ContentValues values = new ContentValues();
    	        values.put(Media.TITLE, ""+m_lPhotoTimestamp);
    	        values.put(Media.MIME_TYPE, "image/jpeg");
    	        // MediaStore DATE_ADDED is in seconds, while the timestamp is in milliseconds,
    	        // e.g. 12345678 ms becomes 12345 s.
    	        values.put(Media.DATE_ADDED, m_lPhotoTimestamp/1000);
    			
    	        Uri uri =getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    	        try {
    	        	// A row is inserted even when the bitmap could not be decoded. Stream errors
    	        	// are ignored, and the photo record and count below are still updated.
    	        	OutputStream outstream= getContentResolver().openOutputStream(uri);
    	        	if ( myBitmap != null ) {
    	        		myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outstream);
    	        		
    	        	}
    	            outstream.close(); 
    	        } catch (FileNotFoundException e) {
    	        } catch (IOException e) {
    	        	
    	        }
	        }
	        // This runs even when mImageFile is null, so every successful camera result adds one
	        // photo entry.
	        setWorkoutPhotosWrapper();
 			mWorkoutWrapper.photoCount++;
	      
  			if ( !m_bPowerSaving ) {
  				addMessageThread( 4 ) ;
  			}

	    } else if ( requestCode == 3) { // WorkoutDoneActivity
	    	m_btnStartSport.setEnabled( true );
	    	m_btnCountdown.setEnabled( true );
			m_btnStopSport.setEnabled( true );
			m_btnPauseSport.setEnabled( true );
			m_bIsWorkoutDone = true;
			
	        
			// When logged in, unsent data is checked unless the done screen reported "del".
			if ( m_bLoginStatus ) {				
	        	boolean bShowWorkoutNotReady = true ;
				if ( data != null ) {
					if ( data.getBooleanExtra("del", false)) {
						bShowWorkoutNotReady = false ;
					}
				}

				if ( bShowWorkoutNotReady ) {
					isTransmitted() ;
				}
			}
	    	
			if ( !m_bDBThreadReady ) {				
				clearWorkoutData();
				mWorkoutWrapper.workoutClear();
			}
			
			updateAllUI( ) ;			
			
	    } else if ( requestCode == 789 ) {
	    	if ( MySharedPreferences.getIntData("flag", 2) == 2
	    			&& Utils.isValidDate(2015, 4, 20, 2015, 5, 15)) {
	    		showMediaDialog();
	    	}
	    } else if ( requestCode == 999 ) {
	    	m_bClickStartSportBtn = false;
    	}
	}

	// All three modes are called with no early exit, so each one can log. The result is true if
	// any mode finds unsent rows.
	private boolean isTransmitted() {
		boolean bOk = false ;
		
		if ( isTransmitted(0) ) {
			bOk = true ;
		}
		
		if ( isTransmitted(1) ) {
			bOk = true ;
		}
		
		if ( isTransmitted(2) ) {
			bOk = true ;
		}
		
		return bOk ;
	}

	// Modes are 0 workout, 1 photos, 2 tags. Any other mode gives no cursor and returns false.
	private boolean isTransmitted( int nMode ) {
		boolean bOk = false ;
		Cursor cursor = null ;
		
		if ( nMode == 0 ) {
			cursor = mDBBean.queryWorkoutSingleTransmitted( LoginNewActivity.m_strUserGuid, mWorkoutWrapper.guid ) ;
		} else if ( nMode == 1 ) {			
			cursor = mDBBean.queryWorkoutPhotosTransmitted( mWorkoutWrapper.guid ) ;
		} else if ( nMode == 2 ) {			
			cursor = mDBBean.queryWorkoutTagTransmitted( mWorkoutWrapper.guid ) ;
		}
		
		if ( cursor == null ) {
			return bOk ;
		}
		
		if ( cursor.getCount() > 0 ) {
			bOk = true ;
		}
		
		// For photos, rows alone are not enough: at least one first-column value must be 22
		// characters long.
		if ( nMode == 1 && bOk ) {
			bOk = false ;
			// The do-while is safe here because getCount() > 0 guarantees that moveToFirst
			// succeeds.
			cursor.moveToFirst();
			do {
				String guid = cursor.getString(0);
				if ( guid.length() == 22 ) {
					bOk = true ;
					break ;
				}
				
			} while ( cursor.moveToNext() ) ;
		}
		
		if ( bOk ) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],  " \u5c1a\u672a\u540c\u6b65: " + nMode, 4, true);
		}
		
		cursor.close() ;
		
		return bOk ;
	}

	
	private void setWorkoutPhotosWrapper(){
		// A latitude or longitude of exactly 0 is treated as having no fix yet.
		if ( m_dCurrentLatitude == 0 || m_dCurrentLongitude == 0) {
			getFirstPoint() ;
		}
		
		// Indoor photos carry 0/0 coordinates. This also clears the shared static position read
		// elsewhere.
		if ( isIndoorSport() ) {
			m_dCurrentLatitude = 0 ;
			m_dCurrentLongitude = 0 ;
		}
		
		WorkoutPhotosWrapper workoutPhotosWrapper = new WorkoutPhotosWrapper();
		workoutPhotosWrapper.guid = mWorkoutWrapper.guid;				
		workoutPhotosWrapper.timestamp = m_lPhotoTimestamp;
		workoutPhotosWrapper.lat = m_dCurrentLatitude;
		workoutPhotosWrapper.lng = m_dCurrentLongitude;
		workoutPhotosWrapper.isTransmitted = "N";
		m_PhotoLinkedList.add(workoutPhotosWrapper);
		
		mDBBean.insertWorkoutPhotosDB( workoutPhotosWrapper) ;
	}
	
	private void closeLocationManager() {
		// Location is released only when idle, not counting down, and both clients exist. Setting
		// mLocationManager to null keeps a second call from removing the listener twice.
		if (m_nSportStatus == 0 && !(mGoogleApiClient == null)&&!(mLocationManager == null)&&!m_bCountdown) {
				mLocationManager.removeGpsStatusListener(MySportActivity.this);
				mLocationManager= null;
				if ( mGoogleApiClient.isConnected() ){
				      mGoogleApiClient.disconnect();
				} 
		 }
	}
	
	// FusedLocationApi requires a connected client, and this call does not check for one.
	protected  void startLocationUpdates() {
	      LocationServices.FusedLocationApi.requestLocationUpdates(
	      		mGoogleApiClient, mLocationRequest, mLocationListener);
	}

	protected  void stopLocationUpdates() {
		if ( mGoogleApiClient.isConnected() ) {			
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, mLocationListener);	  
		}
	}
	
	// The fused fix wins only if it has altitude; otherwise the GPS provider's last fix is used.
	// With neither, or on any exception, the stored position is left unchanged.
	public void getFirstPoint() { // for GPS		
		if ( IsOpenGPS() ) {
				try {		
					Location locationFused  = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
					Location locationGPS    = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					
					if ( locationFused == null && locationGPS == null ) {
						return;
					}
					
					Location goodLocation = null;
					if(locationFused != null && locationFused.hasAltitude()) {
						goodLocation =  locationFused;
					} else if(locationGPS != null) { 
						goodLocation =  locationGPS;
					} else {
						return;
					}				
					m_dCurrentLatitude = goodLocation.getLatitude();
					m_dCurrentLongitude = goodLocation.getLongitude();
					m_fCurrentAccuracy = goodLocation.getAccuracy();
				} catch ( Exception e ) {
				}
		}
	}
	
	
		// Returns true when the folder already exists. A path ending in "/" becomes one with a
		// double slash, which File normalises.
		public  boolean buildFolder(String dataPath) {
			boolean bBuildSuccess = true;
			String fullPath = dataPath+ "/";
			File file = new File(fullPath);
			if(!file.exists()) {
				bBuildSuccess = file.mkdirs();
			}
			
			return bBuildSuccess;
		}
	
	public void setWorkoutWrapper(WorkoutWrapper workoutWrapper) {
		mWorkoutWrapper = workoutWrapper ;
	}

	public  WorkoutWrapper getWorkoutWrapper() {
		return  mWorkoutWrapper;
	}
	
    public void startNews() {
		m_nSelMenuItem = R.string.user_news ;
        setCurrentTab( 7 ) ;
		
		startSelMenuItem() ;
    }
	
	public boolean IsOpenGPS() {
		LocationManager ManagerLocation = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean bGpsOk = ManagerLocation.isProviderEnabled(LocationManager.GPS_PROVIDER) ;
		return bGpsOk ;
	}
	
    public void setReedTrackList(LinkedList <TrackPointsWrapper>  reedTrackList) {
        m_reedTrackList = reedTrackList;
    }

    public LinkedList <TrackPointsWrapper>  getReedTrackList( ) {
        return m_reedTrackList;
    }
	public void startFriend() {
		m_nSelMenuItem = R.string.user_friend ;
	    startSelMenuItem() ;		
	}
	public void startWorkout() {
		m_nSelMenuItem = R.string.user_workout ;
		startSelMenuItem() ;
	}
	
	public LinkedList< HashMap <String,Object> > m_VoiceBroadcastThreadLinkedList;
	private boolean m_bVoiceBroadcastThread = false;
	private boolean m_bClearVoiceBroadcast = false;
	// Values are boxed as Integer and cast back by the player thread.
	public void addVoiceBroadcastThread( int nMode, int value ) {
		HashMap<String,Object> item = new HashMap<String,Object>();      
	    item.put( "Mode", nMode );
	    item.put( "Value", value );
	    m_VoiceBroadcastThreadLinkedList.add(item);
	}
	
	// The flag keeps a single consumer thread at a time. The thread clears the flag itself when it
	// exits.
	private void createVoiceBroadcastThread() {
		if ( !m_bVoiceBroadcastThread ) {
			m_bVoiceBroadcastThread = true;
			startVoiceBroadcastThread() ;
		}
	}
	
	// The flag tells the player thread not to remove the head after the current sound. After this
	// clear, the head may be a newly queued item rather than the one being played.
	private void clearVoiceBroadcastLinkedList() {
		if ( m_VoiceBroadcastThreadLinkedList.size() > 0 ) {
			m_bClearVoiceBroadcast = true;
		}
		m_VoiceBroadcastThreadLinkedList.clear();
	}
	
	// Each item stays at the head of the queue while it plays and is removed only afterwards.
	// Transient audio focus is released when the queue empties outside a countdown.
	private void startVoiceBroadcastThread() {
		Thread mThreadDB= new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				if ( mAudioManager == null )
					mAudioManager = (AudioManager)   getSystemService(Context.AUDIO_SERVICE);
				mAudioManager.requestAudioFocus( afChangeListener, AudioManager.STREAM_MUSIC,   AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				while (true) {
					HashMap<String,Object> item = getVoiceBroadcastLinkedList();
					if ( item == null) {
						break;
					}

					int nMode = (Integer) item.get("Mode");
					int nValue = (Integer) item.get("Value");
					playSoundManager( nMode, nValue );
					
					if ( !m_bClearVoiceBroadcast ) {
				        delVoiceBroadcastLinkedList();

				        if ( m_VoiceBroadcastThreadLinkedList.size() == 0 && !m_bCountdown ) {
							mAudioManager.abandonAudioFocus(afChangeListener);
				        }
					} else {
						// The clear flag is dropped only once new items arrive, so the next
						// finished sound removes its own entry.
						if(  m_VoiceBroadcastThreadLinkedList.size() >0 )
							m_bClearVoiceBroadcast = false;
					}
 
					// The thread ends on an empty queue, and a later createVoiceBroadcastThread
					// call starts a new one.
					if( m_VoiceBroadcastThreadLinkedList.size() == 0 ) {
						break;
					}

				}
				m_bVoiceBroadcastThread = false;
			}
		});
		mThreadDB.start();
	}
	
	private HashMap<String,Object> getVoiceBroadcastLinkedList() {
		if( m_VoiceBroadcastThreadLinkedList.size() == 0 ) {
			return null;
		} else {
			return m_VoiceBroadcastThreadLinkedList.getFirst();
		}
	}
	
	private void delVoiceBroadcastLinkedList() {
		if ( m_VoiceBroadcastThreadLinkedList.size() != 0 ) {
			m_VoiceBroadcastThreadLinkedList.removeFirst();
		} 
	}
}
