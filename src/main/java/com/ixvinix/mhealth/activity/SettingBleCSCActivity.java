/*
 * Lets the user find, connect to and watch a Bluetooth LE sensor that is scanned for with the
 * "CSC" filter. It uses the shared BLE manager and its CSC wrapper from
 * MySportActivity.getInstance(). On create it either turns Bluetooth on, or it reconnects to the
 * stored address and starts a scan. Scan results and readings arrive later through
 * ReceiveBroadcastBLE, which fills the device list, changes the connect button label and updates
 * the speed and RPM views. A Handler timeout ends each scan after five seconds, onPause cancels
 * that timeout and stops scanning, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.heart.ble.BleWrapper;
import com.ixvinix.mhealth.heart.ble.TwmDeviceListAdapter;
import com.ixvinix.mhealth.util.MySharedPreferences;

import java.text.DecimalFormat;

public class SettingBleCSCActivity extends Activity
{
	
	//BLEbroadcast
	private ReceiveBroadcastBLE mReceiveBroadcastBLE;
	 
	/**
	 * m_RlShowList holds the device list and m_RlShowData holds the readings; findView hides the
	 * data panel, and picking a device swaps the two.
	 */
	private RelativeLayout m_RlShowList,
						   m_RlShowData;
	private ImageButton m_imagebtnBack;
	private TextView m_tvTitle;
	private MySportActivity mMySportActivity = null;
	
	/**
	 * Guards addScanningTimeout so a search request made while a scan is running does not post a
	 * second timeout or show the dialog again; the timeout runnable and onPause clear it.
	 */
	private boolean mScanning = false;
	/**
	 * Created on the UI thread with the activity, so posted timeouts run there; onPause removes
	 * every pending callback.
	 */
	private Handler mHandler = new Handler();
	private static final long SCANNING_TIMEOUT = 5 * 1000; /* 5 seconds */
	
	private TwmDeviceListAdapter mDevicesListAdapter = null;
	private BleWrapper mTwmBleWrapperCSC = null;
	
	private LinearLayout	m_LlReScan = null;
	private Button 			m_btnRescan = null;
	private ProgressDialog  m_LoadingDialog = null;
	private TextView	    m_tvSpeed = null,
							m_tvRpm = null,
							m_tvOrderNumber = null;
	
	private Button			m_btnConnect = null;
	/**
	 * Address of the device picked in the list; when it is empty, the connect button uses the
	 * address stored in the manager.
	 */
	private String			mStrNo = "";
	
	/**
	 * Pre-incremented before use, so the code-built list view gets id 0x1001.
	 */
	private int 			mIntBaseResId = 0x1000;
	private ListView		mlvDevice = null;
	
	private String			mStrStatus = "",
							mStrSpeed = "";
	
	DecimalFormat mdf = new DecimalFormat("###.##");
	
	private String			mStrRPM = "";
	
	/**
	 * Shared click handler: back always finishes, but the other buttons do nothing until the
	 * wrapper exists, which happens only if BLE was on at create or after a "Connection"/"OK"
	 * broadcast.
	 */
	private View.OnClickListener ocl = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v == m_imagebtnBack)
			{
				SettingBleCSCActivity.this.finish();
			}
			else if(mTwmBleWrapperCSC == null)
			{
				return;
			}
			else if(v == m_btnConnect)
			{
				if(mTwmBleWrapperCSC.isConnected())
				{
					mTwmBleWrapperCSC.diconnect();
					mStrStatus = "連線";
					updateStatus();
				}
				else
				{
					if(mMySportActivity.mBleManager != null)
					{
						String sDeviceNoString = mMySportActivity.mBleManager.getDeviceNumberCSC_BLE();
						
						// An address counts only if it holds ':' after its first character, e.g.
						// "AA:BB:CC:DD:EE:FF" gives indexOf 2 > 0; either the stored address or
						// mStrNo may qualify.
						if((!sDeviceNoString.equals("") && sDeviceNoString.indexOf(":") > 0) ||
							(!mStrNo.equals("") && mStrNo.indexOf(":") > 0))	
						{
							if(mStrNo.equals(""))
							{
								mStrNo = sDeviceNoString;
							}
							
							mTwmBleWrapperCSC.connect(mStrNo);
							
							if(mMySportActivity.mBleManager != null)
							{
								 mMySportActivity.mBleManager.setDeviceNumberCSC_BLE(sDeviceNoString);
							}
							
							mStrStatus = "中斷";
							updateStatus();
							
							addScanningTimeout(DEF_BLEFRM_TIMEOUT_CONNECTING, false);
						}
					}
				}
			}
			else if(v == m_btnRescan)
			{
				// Rescan disconnects first, then empties the list so only devices from the new
				// scan appear, then starts the scan with its timeout.
				if(mTwmBleWrapperCSC.isConnected())
				{
					mTwmBleWrapperCSC.diconnect();
				}

				mDevicesListAdapter.clearList();
				mDevicesListAdapter.notifyDataSetChanged();	
				mTwmBleWrapperCSC.startScanning("CSC");
				
				addScanningTimeout(DEF_BLEFRM_TIMEOUT_SEARCH, true);
			}
		}
	};

	/**
	 * Type codes passed to addScanningTimeout.
	 */
	private int DEF_BLEFRM_TIMEOUT_SEARCH = 0;
	private int DEF_BLEFRM_TIMEOUT_CONNECTING = 1;
	
	/*
	onCreate
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The activity depends on MySportActivity.getInstance() returning the live sport activity,
		// since its BLE manager is used throughout.
		if(mMySportActivity == null)
		{
			mMySportActivity = MySportActivity.getInstance();
		}
		
		// When BLE is off it is only enabled here and the wrapper stays null; scanning then starts
		// from the "Connection" broadcast.
		if(!mMySportActivity.isBleEnable())
		{
			mMySportActivity.enableBle(true);
		}
		else
		{
			if(mMySportActivity.mBleManager != null)
			{
				mTwmBleWrapperCSC = mMySportActivity.mBleManager.getBleWrapperCSC(this);
				
				// Only when not connected: try the stored address, and scan anyway so the list
				// fills; the timeout and dialog are set up before the scan starts.
				if(!mTwmBleWrapperCSC.isConnected())
				{
					if(mMySportActivity.mBleManager != null)
					{
						String sDeviceNoString = mMySportActivity.mBleManager.getDeviceNumberCSC_BLE();
					           	
					    if(!sDeviceNoString.equals("") && sDeviceNoString.indexOf(":") > 0)
						{
							mTwmBleWrapperCSC.connect(sDeviceNoString); 
						}
					}
					
					addScanningTimeout(DEF_BLEFRM_TIMEOUT_SEARCH, true);
					mTwmBleWrapperCSC.startScanning("CSC");
				}
			}
		}
		
		// The receiver must be registered before any BLE broadcast can arrive, because the scan
		// above may already be running.
		IntentFilter filter = new IntentFilter("BleBrocast");
		if(mReceiveBroadcastBLE == null)
		{
			mReceiveBroadcastBLE = new ReceiveBroadcastBLE();
		}
	    registerReceiver(mReceiveBroadcastBLE, filter);
	     
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold); 
		
		setContentView(R.layout.setting_ble_csc);
	    findView();
		listener();
		setInitial();
		
		// The list view is built in code and added to m_RlShowList at the end of onCreate.
		if(mlvDevice == null)
		{
			mlvDevice = new ListView(this);
		}
		
		mlvDevice.setId(++mIntBaseResId);
		mlvDevice.setBackgroundColor(Color.WHITE);
		
		if(mDevicesListAdapter == null)
		{
			mDevicesListAdapter = new TwmDeviceListAdapter(this);
		}
		
		// Seeds the list with the manager's last found device so it shows before new results
		// arrive, and resets readings to "--" RPM and "0" speed.
		if(mMySportActivity.mBleManager != null && mMySportActivity.mBleManager.getBleWrapperDeviceListCSC() != null)
		{
			BluetoothDevice lastDevice = mMySportActivity.mBleManager.getBleWrapperDeviceListCSC();
			if(lastDevice != null)
			{
				mDevicesListAdapter.addDevice(lastDevice);
			}
			
			mStrRPM = "--";
			updateRPM();
			
			mStrSpeed = "0";
			updateSpeed();
		}
		
		mlvDevice.setAdapter(mDevicesListAdapter);
		mlvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				BluetoothDevice device = mDevicesListAdapter.getDevice(position);
				
				// A tap on a position with no device is ignored.
				if (device == null) 
				{
					return;
				}
				
				if(mMySportActivity.mBleManager != null)
				{
					// The address is kept both in the manager and in the "BLE" preferences under
					// "bleCSC_device", so it survives restarts for the reconnect in onCreate.
					mMySportActivity.mBleManager.setDeviceNumberCSC_BLE(device.getAddress());
					
					MySharedPreferences.init(mMySportActivity, "BLE");
					MySharedPreferences.setStringData("bleCSC_device", device.getAddress());
				}
				
				mTwmBleWrapperCSC.connect(device.getAddress());
				addScanningTimeout(DEF_BLEFRM_TIMEOUT_CONNECTING, true);
				
				// After a pick, the list and rescan controls are hidden and the readings panel is
				// shown.
				m_RlShowList.setVisibility(View.INVISIBLE);
				m_LlReScan.setVisibility(View.INVISIBLE);
				m_btnRescan.setVisibility(View.INVISIBLE);
				m_RlShowData.setVisibility(View.VISIBLE);
				
				updateOrderNumber(device.getAddress());
				mStrNo = device.getAddress();
			}
		});
		
		RelativeLayout.LayoutParams rllpmlvDevice = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_RlShowList.addView(mlvDevice, rllpmlvDevice);
	}
	
	/*
	onResume
	*/
	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebinds the adapter so the list view redraws after onPause emptied it.
		mlvDevice.setAdapter(mDevicesListAdapter);
	}
	
	/*
	onPause
	*/
	@Override
    protected void onPause()
	{
		super.onPause();
		
		// Clearing the flag and pending callbacks stops the timeout from firing after pause and
		// lets the next search show the dialog again.
		mScanning = false;
		mHandler.removeCallbacksAndMessages(null);
		if(mTwmBleWrapperCSC != null)
		{
			mTwmBleWrapperCSC.stopScanning();
		}
		
    	if(m_LoadingDialog != null)
        {
    		m_LoadingDialog.dismiss();
        }
    	
    	mDevicesListAdapter.clearList();
    }
	
	/*
	onDestroy
	*/
	@Override
	protected void onDestroy() 
	{
		// Pairs with registerReceiver in onCreate; the wrapper reference is dropped so a late
		// timeout skips its work.
		unregisterReceiver(mReceiveBroadcastBLE);
		mTwmBleWrapperCSC = null;
		
		super.onDestroy();
	}
	
	/*
	findView
	*/
	private void findView()
	{
		m_tvTitle 			 	= (TextView) 	     findViewById(R.id.textView_title);
		m_imagebtnBack 			= (ImageButton) 	 findViewById(R.id.imageButton_back);
		m_RlShowList 			= (RelativeLayout)   findViewById(R.id.Relativelayout_ShowList);
		m_btnRescan 			= (Button) 			 findViewById(R.id.button_rescan);
		m_LlReScan 				= (LinearLayout) 	 findViewById(R.id.LinearLayout_ReScan);
		m_RlShowData 			= (RelativeLayout) 	 findViewById(R.id.Relativelayout_ShowData);
		m_tvSpeed 				= (TextView) 		 findViewById(R.id.textView_speed);
		m_tvRpm 				= (TextView) 		 findViewById(R.id.textView_rpm);
		m_tvOrderNumber 		= (TextView) 		 findViewById(R.id.textView_order_number);
		m_btnConnect 			= (Button) 			 findViewById(R.id.button_connect);
		
		m_RlShowData.setVisibility(View.INVISIBLE);
	}
	
	private void listener()
	{
		m_imagebtnBack.setOnClickListener(ocl);
		m_btnConnect.setOnClickListener(ocl);
		m_btnRescan.setOnClickListener(ocl);
	}
	
	private void setInitial()
	{
		m_tvTitle.setText(getString(R.string.setting_equip_2_2));
	}
	
	/**
	 * Only the search type with no scan running acts: it shows the progress dialog and posts a
	 * runnable that, after SCANNING_TIMEOUT (5000 ms), stops scanning and dismisses the dialog;
	 * any other call returns without effect.
	 */
	private void addScanningTimeout( int iType, boolean bDoRunnable ) 
	{
		if( iType == DEF_BLEFRM_TIMEOUT_SEARCH )
		{
			if ( mScanning == false ) 
			{
				mScanning = true;
				
				if(m_LoadingDialog == null)
		    	{
					m_LoadingDialog = new ProgressDialog(this);
		    	}

		    	m_LoadingDialog.setTitle(null);
		    	m_LoadingDialog.setMessage("搜尋中");
		    	m_LoadingDialog.show();

		    	Runnable timeout = new Runnable() 
		    	{
		    		@Override
		    		public void run() 
		    		{
		    			// A null wrapper means the activity was destroyed, so nothing is stopped
		    			// or dismissed.
		    			if (mTwmBleWrapperCSC != null) 
		    			{
		    				mScanning = false;
		    				mTwmBleWrapperCSC.stopScanning();
		    				
		    				if(m_LoadingDialog != null)
		    				{
		    					m_LoadingDialog.dismiss();
		    				}
		    			}
		    		}
		    	};
		    	
		    	mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
			}
		}
	}
	
	private void updateOrderNumber(String strNo)
	{
		m_tvOrderNumber.setText("機器序號：" + strNo);
	}
	
	private void updateStatus()
	{
		// Posted to the UI thread because clicks and broadcasts both call it; mStrStatus is read
		// when the runnable runs, so the latest label wins.
		SettingBleCSCActivity.this.runOnUiThread(new Runnable()
		{                     
			@Override                 
			public void run() 
			{                        
				if(m_btnConnect != null)
				{
					m_btnConnect.setText(mStrStatus); 
				}
			}
		});
	}
	
	private void updateSpeed()
	{
		SettingBleCSCActivity.this.runOnUiThread(new Runnable()
		{                     
			@Override                 
			public void run() 
			{                        
				if(m_tvSpeed != null)
				{
					m_tvSpeed.setText(mStrSpeed); 
				}
			}
		});
	}
	
	private void updateRPM()
	{
		SettingBleCSCActivity.this.runOnUiThread(new Runnable()
		{                     
			@Override                 
			public void run() 
			{                        
				if(m_tvRpm != null)
				{
					m_tvRpm.setText(mStrRPM); 
				}
			}
		});
	}
	
	/**
	 * Handles "BleBrocast" intents and chooses what to do from the "BleType" extra; onReceive runs
	 * on the main thread.
	 */
	public class ReceiveBroadcastBLE extends BroadcastReceiver 
	{
		@Override 
		public void onReceive(Context context, Intent intent)
		{
			if(!intent.getAction().equals("BleBrocast"))
			{
				return;
			}
			
			Bundle getBundle = intent.getExtras();
			
			if(getBundle != null)
			{
				String sType = getBundle.getString("BleType");

				// "Connection" with "OK" means Bluetooth has become ready after enableBle, so the
				// wrapper is fetched now and the deferred scan starts.
				if(sType.equals("Connection"))
				{
					String sResult = getBundle.getString("BleResult");
					
					if(sResult.equals("OK"))
					{
						mTwmBleWrapperCSC = mMySportActivity.mBleManager.getBleWrapperCSC(SettingBleCSCActivity.this);
						
						addScanningTimeout(DEF_BLEFRM_TIMEOUT_SEARCH, true);
					    mTwmBleWrapperCSC.startScanning("CSC");
					}
				}
				else if(sType.equals("uiDeviceFound_Twm"))
				{
					// The manager keeps only the most recently found device, so each found event
					// appends that single device.
					if(mDevicesListAdapter != null && mMySportActivity.mBleManager != null && mMySportActivity.mBleManager.getBleWrapperDeviceListCSC() != null)
					{
						BluetoothDevice device = mMySportActivity.mBleManager.getBleWrapperDeviceListCSC();
						mDevicesListAdapter.addDevice(device);
				    	mDevicesListAdapter.notifyDataSetChanged();	
					}
				}
				else if(sType.equals("uiDeviceConnected_Twm"))
				{
					mStrStatus = "中斷";
					updateStatus();
				}
				else if(sType.equals("uiDeviceDisconnected_Twm"))
				{
					// On disconnect the button goes back to the label that starts a new
					// connection.
					Toast.makeText(SettingBleCSCActivity.this, "藍牙裝置已斷線!!", Toast.LENGTH_LONG).show();
					mStrStatus = "連線";
					updateStatus();
				}
				else if(sType.equals("uiCSC_WHEEL_Twm"))
				{
					int iRPM = getBundle.getInt("BleCSCWheel");
					String sSpeed = getBundle.getString("BleCSCSpeed");
					
					// An RPM of 0 or 1 counts as stopped and shows "--" with speed "0"; e.g. 45
					// shows "45" and the sensor's speed string.
					if(iRPM > 1)
						{
							mStrRPM = iRPM + "";
							mStrSpeed = sSpeed;
						}
						else
						{
							mStrRPM = "--";
							mStrSpeed = "0";
						}
					
					updateRPM();
					updateSpeed();
				}
				else if(sType.equals("uiCSC_Crank_Twm"))
				{
					// For crank data the broadcast speed is always shown, and only the RPM uses
					// the cutoff above 1.
					runOnUiThread(new Runnable()
					{                     
						@Override                 
						public void run() 
						{ 
							int iRPM = getBundle.getInt("BleCSCCrank");
							String sSpeed = getBundle.getString("BleCSCSpeed");
							
							mStrSpeed = sSpeed;
							
							if(iRPM > 1)
							{
								mStrRPM = iRPM + "";
							}
							else
							{
								mStrRPM = "--";
							}
							
							updateRPM();
							updateSpeed();
						}
					});
				}
				else if(sType.equals("uiTimestamp_Twm"))
				{
					
				}
			}
		} 
	}
}
