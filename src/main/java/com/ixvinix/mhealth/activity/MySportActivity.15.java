package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint( { "HandlerLeak", "DefaultLocale", "SimpleDateFormat","Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(11)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO,
Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {
	
	// Shared statically. Updated only for fixes that pass the accuracy and speed checks.
	public static double m_dCurrentLatitude = 0;
	public static double m_dCurrentLongitude = 0;
	
	public static float m_fCurrentAccuracy = 0;
	
	public static String m_strSessionId = "";
	
	protected String emailEdit;
	protected String nickNameEdit;
	
	private TextView m_tvNickNmae;
	View menu;
	
	private MemberDTO mMemberDTO;
	
	private boolean m_bAutoPause;
	private boolean m_bStartAutoPause;
	private int m_nAutoPauseCounter;
	private int m_nAutoResumeCounter;
	
	private float m_fCalorie;
	private int m_nCountdown;
	
	private long m_lCurrentUTC;
	public long m_long_currentTime;
	
	public double m_dCurrentAltitude;
	public long m_lTotalTime;
	public int m_nSportStatus;
	private int m_nSelMenuItem;
	
	private int m_int_gps_accuracy;
	private int gpsSignal;
	private int guideAltitude;
	
	Handler mMessageHandler;
	
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;
	private Queue<TrackPointsWrapper> m_TodayTrackQueue;
	private TrackPointsWrapper[] m_temp_location;
	private int m_int_filterCount;

	public WorkoutWrapper mWorkoutWrapper;
	
	private void cls_setLocationRun(Location p_currentLocation) {
		if (p_currentLocation != null) {

			float[] i_dist = new float[1];
			float i_dMoveDistance = 0;
			if (m_TodayTrackList.size() > 0) {
				Location.distanceBetween(p_currentLocation.getLatitude(), p_currentLocation.getLongitude(), m_TodayTrackList.getLast().lat, m_TodayTrackList.getLast().lng, i_dist);
				i_dMoveDistance = i_dist[0];
			}

			// 精確度在門檻內時才直接使用 GPS 速度
			if (p_currentLocation.hasSpeed() && p_currentLocation.getAccuracy() <= m_int_gps_accuracy) {
				float i_fNowSpeed = p_currentLocation.getSpeed();
				if (getTotalDistance() > 0.0) {
					setSpeed(i_fNowSpeed);
				}
			}

			if (p_currentLocation.getLatitude() != 0 && p_currentLocation.getLongitude() != 0) {
				// Any fix with nonzero coordinates resets the delay count, even one that is
				// filtered out later.
				m_dGPSDelayTimes = 0;
				m_GpsFilterFiveTrackPoint++;
				// The first three fixes with nonzero coordinates are dropped. The counter is only
				// ever incremented.
				if (m_GpsFilterFiveTrackPoint > 3) { // 過濾GPS開機後藍點
					synchronized (this) {
						long lNowTime = System.currentTimeMillis();
						boolean i_boolean = true;

						TrackPointsWrapper i_TrackPointsWrapper = new TrackPointsWrapper();
						if (m_TodayTrackList.size() > 0) {
							// Once a track exists, an inaccurate fix is ignored completely,
							// including auto-pause and calories. The first fix is only marked as
							// unreliable and can still pass if the ANT speed is above 1.
							if (p_currentLocation.getAccuracy() >= m_int_gps_accuracy) {
								return;
							}
							
							i_TrackPointsWrapper = m_TodayTrackList.getLast();
							// Metres divided by milliseconds gives km/s, so times 3600 is km/h.
							// For example, 100 m in 2000 ms gives 180 km/h, which is over 130, so
							// the fix is not recorded as a track point. Equal timestamps with a
							// nonzero hop give infinity and are rejected; a zero hop gives NaN,
							// which compares false, so the fix is kept.
							if ((i_dMoveDistance / (p_currentLocation.getTime() - i_TrackPointsWrapper.timeStamp)) * 3600 > 130) {
								i_boolean = false;
							}
						} else {
							if (p_currentLocation.getAccuracy() >= m_int_gps_accuracy) {
								i_boolean = false;
							}
						}

						if (i_boolean || getAntSpeed() > 1) {
							m_dCurrentLatitude = p_currentLocation.getLatitude();
							m_dCurrentLongitude = p_currentLocation.getLongitude();
							m_fCurrentAccuracy = p_currentLocation.getAccuracy();
							
							if (!isIndoorSport() || m_nSportStatus == 0) {
								// 限速自動暫停
								if (m_bAutoPause) {
									if (m_nSportStatus == 2) {
										if (m_bStartAutoPause) {
											if (getSpeed() > 0 || getAntSpeed() > 0) {
												// Fixes with speed need not be consecutive. The
												// counter is cleared only when it reaches 3.
												++m_nAutoResumeCounter;
											}
											
											if (m_nAutoResumeCounter >= 3) {
												// Counters are reset before acting so the next cycle
												// counts from zero.
												m_nAutoPauseCounter = 0;
												m_nAutoResumeCounter = 0;
												m_bStartAutoPause = false;
												
												pauseSport();
											}
										}
									} else {
										if (m_TodayTrackList.size() > 0 && !isIndoorSport()) {
											if (gpsSignal > 0) {
												if (getSpeed() <= 0 && !m_bStartAutoPause) {
													++m_nAutoPauseCounter;
												}
												
												// Five fixes with no speed while a GPS signal is
												// present trigger the sound and message 5.
												if (!m_bStartAutoPause && m_nAutoPauseCounter >= 5) {
													m_nAutoPauseCounter = 0;
													m_nAutoResumeCounter = 0;
													playSoundAutoPause();
													mMessageHandler.sendEmptyMessage(5);
												}
											}
										}
									}
								}
								
								countCalorie(false);
								m_lCurrentUTC = lNowTime;

								if (m_nSportStatus == 1) {
									if (p_currentLocation.getLongitude() != 0 && p_currentLocation.getLatitude() != 0) {

										// 加入記錄點，計算差值、移動距離、心跳、步頻、卡路里等記錄值
										double dMoveDistance = 0;
										int nCad = getAntCadence();
										
										if (m_TodayTrackList.size() > 0) {
											// m_long_currentTime is not updated while the last
											// point's flag is "2".
											if (!i_TrackPointsWrapper.flag.equals("2")) {
												m_long_currentTime = p_currentLocation.getTime();
											}

											// Distance is cumulative: the previous point's total
											// plus this hop.
											dMoveDistance = i_dMoveDistance + m_TodayTrackList.getLast().distance;
										}

										TrackPointsWrapper trackPointWrapper = new TrackPointsWrapper();
										trackPointWrapper.guid = mWorkoutWrapper.guid;
										trackPointWrapper.altitude = (int) p_currentLocation.getAltitude();
										trackPointWrapper.lat = p_currentLocation.getLatitude();
										trackPointWrapper.lng = p_currentLocation.getLongitude();
										trackPointWrapper.timeStamp = p_currentLocation.getTime();
										trackPointWrapper.duration = (int) (m_lTotalTime / 1000);
										// 沿用GPS端速度
										float fClientSpeed = p_currentLocation.getSpeed();
										if (fClientSpeed > 0 && getTotalDistance() > 0.0) {
											setSpeed(fClientSpeed);
										}

										// Speed is stored scaled by 1000 as an int: 2.5 becomes
										// 2500.
										trackPointWrapper.speed = (int) (getSpeed() * 1000);

										trackPointWrapper.distance = dMoveDistance;
										trackPointWrapper.calorie = (int) m_fCalorie;
										trackPointWrapper.hrm = getAntBPM();
										trackPointWrapper.m_fAccuracy = p_currentLocation.getAccuracy();

										if (nCad != -1) {
											trackPointWrapper.cad = nCad;
										}
										
										// Only the first point of the track gets flag "0" and is
										// added without pairing.
										if (m_TodayTrackList.size() == 0) {
											trackPointWrapper.flag = "0";
										}

										if (i_boolean) {
											if (m_TodayTrackList.size() > 0) {
												// 每兩個點取較佳的一點加入記錄
												m_temp_location[m_int_filterCount] = trackPointWrapper;
												m_int_filterCount++;
												m_int_filterCount %= 2;
												i_TrackPointsWrapper = trackPointWrapper;
												if (m_int_filterCount == 0) {
													// Runs only for i = 0, comparing the held point with
													// the newest one. A point with nonzero altitude
													// wins, then the lower accuracy value. On a tie the
													// newer point is kept.
													for (int i = 0; i < 1; i++) {
														if (i_TrackPointsWrapper.altitude == 0 && m_temp_location[i].altitude != 0) {
															i_TrackPointsWrapper = m_temp_location[i];
														} else if (i_TrackPointsWrapper.altitude != 0 && m_temp_location[i].altitude == 0) {
															i_TrackPointsWrapper = trackPointWrapper;
														} else if (i_TrackPointsWrapper.m_fAccuracy > m_temp_location[i].m_fAccuracy) {
															i_TrackPointsWrapper = m_temp_location[i];
														}
													}

													m_TodayTrackList.add(i_TrackPointsWrapper);
													m_TodayTrackQueue.add(i_TrackPointsWrapper);
												}
											} else {
												m_TodayTrackList.add(trackPointWrapper);
												m_TodayTrackQueue.add(trackPointWrapper);
											}
										}

										setWorkoutValue(0, (int) (m_lTotalTime / 1000));
										setWorkoutValue(4, (int) (getTotalDistance() * 1000));
										setWorkoutValue(7, (int) p_currentLocation.getAltitude());
										if (m_lTotalTime != 0) {
											setWorkoutValue(8, (int) (getAvgSpeed() * 1000));
										}
										if (i_boolean) {
											setWorkoutValue(9, trackPointWrapper.speed);
										}
										// Integer division snaps altitude down to a multiple of
										// guideAltitude: 47 with a step of 10 gives 40.
										// guideAltitude must be nonzero.
										int tempCalculateAltitude = (int)p_currentLocation.getAltitude() / guideAltitude * guideAltitude;
										// 算爬升時先卡誤差值
										if (m_TodayTrackList.size() > 1) {
											// The reference altitude moves only on a change of
											// more than 5 m. Small jitter is therefore never added
											// to ascent or descent.
											if ((tempCalculateAltitude - m_dCurrentAltitude) > 5 || (tempCalculateAltitude - m_dCurrentAltitude) < -5) {
												if (m_dCurrentAltitude > tempCalculateAltitude) {
													mWorkoutWrapper.descent += (m_dCurrentAltitude - tempCalculateAltitude);
												} else if (m_dCurrentAltitude < tempCalculateAltitude) {
													mWorkoutWrapper.ascent += (tempCalculateAltitude - m_dCurrentAltitude);
												}

												m_dCurrentAltitude = tempCalculateAltitude;
											}
										} else {
											m_dCurrentAltitude = tempCalculateAltitude;
										}

										setWorkoutValue(10, getAvgAntBPM());
										setWorkoutValue(11, getAntBPM());
										setWorkoutValue(12, getAvgAntCadence());
										setWorkoutValue(13, getAntCadence());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	View m_menuUserView;
	View m_menuLoginView;

	// Either view may still be null. Each is toggled on its own.
	private void setShowLoginView(boolean isShowLogin) {
		if (isShowLogin) {
			if (m_menuLoginView != null)
				m_menuLoginView.setVisibility(View.VISIBLE);
			if (m_menuUserView != null)
				m_menuUserView.setVisibility(View.GONE);
		} else {
			if (m_menuLoginView != null)
				m_menuLoginView.setVisibility(View.GONE);
			if (m_menuUserView != null)
				m_menuUserView.setVisibility(View.VISIBLE);
		}
	}
	
	private double m_dGPSDelayTimes = 0.0;
	
	private int m_GpsFilterFiveTrackPoint;

	private String m_GcmToNotify;
	private String m_GcmToDialog;
	
	private Button m_btnCountdown;
	
	private Timer mInitDataTimer;
	private Handler mInitDataTimerHandler;
	private void timerGetInitData() {
		if (mInitDataTimer != null) {
			mInitDataTimer.cancel();
			mInitDataTimer = null;
		}
		
		if (mInitDataTimerHandler == null) {
			// Created once. Later calls reuse it and only replace the timer.
			mInitDataTimerHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						setTabHost();
						
						//小屏幕手机改button布局
						chageBtnLockLayoutParams();
						
						listener();
						
						loadAntSettings();
						setSensorType();
						
						//broadcast
						registerBroadcastReceiver();
						
						m_btnCountdown.setText(String.format(getString(R.string.btn_countdown), m_nCountdown));
						
						LoginNewActivity.m_bStartWelecom = false;
						
						getIntentValue();
						
						//指定媒體音量
						setVolumeControlStream(AudioManager.STREAM_MUSIC);
						
						// 秀出更新電子信箱訊息
						if (LoginNewActivity.m_nLoginMode == 2) {
							if (!getMemberInfoData()) {
								final View view = getLayoutInflater().inflate(R.layout.contact_email_dialog, null);
								final EditText editIP = (EditText) view.findViewById(R.id.email_edittxt);
								final EditText nickedit = (EditText) view.findViewById(R.id.nick_edittxt);
								CustomAlertDialog alertDialog = new CustomAlertDialog(MySportActivity.this);
								alertDialog.setView(view);
								alertDialog.setTitle(getString(R.string.btn_email_contact));

								alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 取得EditText
										emailEdit = editIP.getText().toString();
										nickNameEdit = nickedit.getText().toString();

										// The nickname is shown even when the email is rejected.
										if (!nickNameEdit.equals("")) {
											m_tvNickNmae.setText(nickNameEdit);
										}

										// 判斷是否為Email
										if (Utils.isEmail(emailEdit) && !nickNameEdit.equals("")) {

											// 透過 mShowing 讓對話框可以關閉
											try {
												// Dialog.dismiss checks mShowing. Forcing it true
												// lets the click close the dialog. The field is
												// looked up on the direct superclass of the dialog's
												// class, and any failure is swallowed, so the dialog
												// then falls back to its default handling.
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
											}

											//寫入memberDTO
											setFilledEmail();

											mMemberDTO.memberUpdateEmail(emailEdit, nickNameEdit, true, m_strSessionId, getString(R.string.friend_search_3));

										} else {
											Toast.makeText(MySportActivity.this, "請輸入正確的資料", Toast.LENGTH_SHORT).show();

											// 透過 mShowing 讓對話框保持開啟
											try {
												// Clearing mShowing makes the following dismiss do
												// nothing, so the dialog stays open for another try.
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
											}
										}

									}
								});

								alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下次提醒我", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 透過 mShowing 讓對話框可以關閉
										try {
											// Sets mShowing back to true in case an earlier
											// invalid OK left it false. Without this, this button
											// could not close the dialog.
											Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
											field.set(dialog, true);
										} catch (Exception e) {
										}
									}
								});

								alertDialog.show();
							}
						}
						
						//Popup 視窗的顯示:登入後
						showPopLayout();
						
						//TimeService
						if (!serviceExists(MySportActivity.this, "com.ixvinix.mhealth")){
							startTimeService();
						}
						
						if (m_GcmToNotify != null && m_GcmToNotify.equals("Y")) {
							// 依 Share flag 切換至通知分頁
							SharedPreferences settings = getSharedPreferences("gcmNotify", 0);
							// The flag is cleared after use so the notification tab opens only
							// once per flag.
							if (settings.getString("gcmNotifyFlag", "N").equals("Y")) {
								hidePopLayout();
								m_nSelMenuItem = R.string.user_notification;
								setCurrentTab(7);
								startSelMenuItem();

								SharedPreferences.Editor editor = settings.edit();
								editor.putString("gcmNotifyFlag", "N");
								editor.commit();

								// Stops later handling of this message from switching tabs again.
								m_GcmToNotify = "N";
							}
						}else if(m_GcmToDialog != null && m_GcmToDialog.equals("Y")){
							hidePopLayout();
						}

						//停止 timer
						if (mInitDataTimer != null) {
							mInitDataTimer.cancel();
							mInitDataTimer = null;
						}
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
		
		
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (mInitDataTimerHandler != null) {
					Message message = Message.obtain();  
					message.what = 1;
					  
					// The TimerTask runs on the timer thread. UI work is posted to the handler,
					// which is bound to the looper of the thread that created it.
					mInitDataTimerHandler.sendMessage(message);
				}
			}
		};
		
		mInitDataTimer = new Timer(true);
		// Fires after 100 ms and then every 5 s until case 1 cancels the timer. Timer(true) is a
		// daemon thread, so it does not keep the process alive.
		mInitDataTimer.schedule(task, 100, 5000);
	}
	
	//===================Action Advertising===================//
	@Override
	public void ITF_SportsBank(int type, Object p_object) {
		
		if(type == 2){
			// Unboxing throws if p_object is null. This only ever shows the SportsBank entries; it
			// never hides them.
			boolean i_boolean = (Boolean) p_object;
			if(i_boolean){
				menu.findViewById(R.id.id_layout_sportsbank).setVisibility(View.VISIBLE);//SportsBank
				menu.findViewById(R.id.id_layout_sportsbank_divider).setVisibility(View.VISIBLE); // SportsBank
			
			}
		}
		
	}

	@Override
	public void itf_PersonAction(final List<SportsBankData.clsBanner> p_clsBanner_list) {
		if(p_clsBanner_list.size() > 0){
			Thread i_myThread = new Thread(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					Bundle i_Bundle = new Bundle();
					// The whole banner list is put in as a single element of the outer list.
					ArrayList i_list = new ArrayList();
					i_list.add(p_clsBanner_list);
					i_Bundle.putParcelableArrayList("list", i_list);
					intent.setClass(MySportActivity.this, ActionAdvertisingActivity.class);
					intent.putExtras(i_Bundle);
					// Started from a background thread. The result returns with request code 789.
					MySportActivity.this.startActivityForResult(intent, 789);
				}
			});			
			i_myThread.start();
		}else{
			MySharedPreferences.init(this,"MediaCoach");
			// With no banners, the media dialog appears only while the stored flag is still the
			// default 2 and Utils.isValidDate accepts its fixed range.
			int i_int = MySharedPreferences.getIntData("flag", 2);
			if(i_int == 2){
				if (Utils.isValidDate(2015, 4, 20, 2015, 5, 15)) {
					showMediaDialog();
				}
			}
		}
	}
}
