/*
 * Lets the user pick a Bluetooth LE heart-rate monitor, connect to it and watch its readings. On
 * create it either asks the shared MySportActivity to turn Bluetooth on, or reconnects to the
 * stored address and starts a search with a timed loading dialog. A receiver for "BleBrocast"
 * intents reacts to the connection result, found devices, connect and disconnect events and
 * heart-rate values by updating the list, the button label and the bpm text. Tapping a device
 * stores its address, connects, and swaps the list panel for the data panel. mScanning, mHandler
 * and the loading dialog are shared by addScanningTimeout, its runnable and onPause, so that one
 * search timeout runs at a time.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class SettingBleHrmActivity extends Activity
{
	/**
	 * Shared instance that owns the Bluetooth state and the BLE manager; it is fetched once in
	 * onCreate and used by every handler below.
	 */
	private MySportActivity mMySportActivity = null;
    /**
     * True while a search timeout is pending; set by addScanningTimeout and cleared by the timeout
     * runnable and by onPause, so a second search cannot stack another dialog and timer.
     */
    private boolean mScanning = false;
	/**
	 * Created during field setup on the UI thread, so posted timeouts run on the main thread and
	 * may touch the dialog directly.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 5 * 1000 = 5000 ms before a search is stopped and its dialog dismissed.
	 */
	private static final long SCANNING_TIMEOUT = 5 * 1000; /* 5 seconds */
	
	private TwmDeviceListAdapter mDevicesListAdapter = null;
	private BleWrapper mTwmBleWrapperHrm = null;
	private RelativeLayout m_RlShowList;
	private LinearLayout m_LlReScan = null;
	private Button m_btnRescan = null;
	private RelativeLayout m_RlShowData;
	private ProgressDialog m_LoadingDialog = null;
	private TextView m_tvTitle, m_tvBpm = null;
	private ImageButton m_imagebtnBack;
	private TextView m_tvOrderNumber = null;
	private Button m_btnConnect = null;
	/**
	 * Address of the device last tapped in the list; it stays empty until a tap, and the connect
	 * button prefers it over the stored address.
	 */
	private String mStrNo = "";
	/**
	 * Pre-incremented before use, so the list view built in onCreate gets id 0x00001001.
	 */
	private int mIntBaseResId = 0x00001000; /* base offset */
	private ListView mlvDevice = null;
	private String mStrStatus = "";
	private String mStrRate = "";
	
	/**
	 * Kinds of request passed to addScanningTimeout; only the search kind shows a dialog and posts
	 * a timeout there.
	 */
	private int DEF_BLEFRM_TIMEOUT_SEARCH = 0,
			DEF_BLEFRM_TIMEOUT_CONNECTING = 1;
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (mMySportActivity == null)
		{
			mMySportActivity = MySportActivity.getInstance();
		}
		
		// When Bluetooth is off, no wrapper is fetched here; scanning then starts later, when the
		// receiver gets a Connection result of OK.
		if (mMySportActivity.isBleEnable() == false)
		{
			mMySportActivity.enableBle(true);
		}
		else if (mMySportActivity.mBleManager != null)
		{
			mTwmBleWrapperHrm = mMySportActivity.mBleManager.getBleWrapperHeartRate(this);
			// If the wrapper is not connected yet, it tries the last stored address and searches
			// at the same time.
			if (mTwmBleWrapperHrm.isConnected() == false)
			{
				if (mMySportActivity.mBleManager != null)
				{
					String sDeviceNoString = mMySportActivity.mBleManager.getDeviceNumberHRM_BLE();
					// indexOf(":") > 0 needs a colon after the first character, so "" and ":AB"
					// are skipped, while "00:11:22:33:44:55" (colon at index 2) passes.
					if (sDeviceNoString.equals("") == false && sDeviceNoString.indexOf(":") > 0)
					{
						mTwmBleWrapperHrm.connect(sDeviceNoString);
					}
				}
				addScanningTimeout(DEF_BLEFRM_TIMEOUT_SEARCH, true);
				mTwmBleWrapperHrm.startScanning("HEART_RATE");
			}
		}
		
		IntentFilter filter=new IntentFilter("BleBrocast");
		if (mReceiveBroadcastBLE == null)
		{
			mReceiveBroadcastBLE=new ReceiveBroadcastBLE();
		}
		// Registered before setContentView, so updateStatus and updateRate null-check their views
		// in case a broadcast comes before findView.
		registerReceiver(mReceiveBroadcastBLE, filter);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
	    setContentView(R.layout.setting_ble_hrm);
	    
	    findView();
	    listener();
		setInitial();

	    if (mlvDevice == null)
	    {
	    	mlvDevice = new ListView(this);
	    }
	    // The list view is built in code rather than taken from the layout, so it needs an id
	    // given at run time.
	    mlvDevice.setId(++mIntBaseResId);
	    mlvDevice.setBackgroundColor(0xFFFFFFFF);
	    
	    if (mDevicesListAdapter == null)
	    {
			mDevicesListAdapter = new TwmDeviceListAdapter(this);
	    }
	    // Seeds the list with the device the manager last reported, so a reopened screen shows it
	    // before any new scan result arrives.
	    if (mMySportActivity.mBleManager != null && mMySportActivity.mBleManager.getBleWrapperDeviceListHRM() != null)
	    {
			BluetoothDevice lastDevice = mMySportActivity.mBleManager.getBleWrapperDeviceListHRM();
			if (lastDevice != null)
			{
				mDevicesListAdapter.addDevice(lastDevice);
			}
	    }
	    mlvDevice.setAdapter(mDevicesListAdapter);
	    mlvDevice.setOnItemClickListener(new ListView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    	{
	    		BluetoothDevice device = mDevicesListAdapter.getDevice(position);
	    		if (device == null)
	    		{
	    			return;
	    		}

	    		if (mMySportActivity.mBleManager != null)
	    		{
					// The address is kept in the manager and in the "BLE" preferences under
					// "ble_device", so it can be read back later.
					mMySportActivity.mBleManager.setDeviceNumberHRM_BLE(device.getAddress());

					MySharedPreferences.init(mMySportActivity, "BLE");
					MySharedPreferences.setStringData("ble_device", device.getAddress());
				}
				mTwmBleWrapperHrm.connect(device.getAddress());
				// For the connecting kind, addScanningTimeout returns at once, so no dialog or
				// timer appears after a tap.
				addScanningTimeout(DEF_BLEFRM_TIMEOUT_CONNECTING, true);
				// Hides the list and rescan controls and shows the data panel with the chosen
				// address.
				m_RlShowList.setVisibility(View.INVISIBLE);
				m_LlReScan.setVisibility(View.INVISIBLE);
				m_btnRescan.setVisibility(View.INVISIBLE);
				m_RlShowData.setVisibility(View.VISIBLE);
				updateOrderNumber(device.getAddress());
				mStrNo = device.getAddress();
				return;
			}
	    });
	    
		RelativeLayout.LayoutParams rllpmlvDevice = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_RlShowList.addView(mlvDevice, rllpmlvDevice);
	}

    @Override
	protected void onResume()
	{
		super.onResume();

		// Reattaches and refreshes the adapter, since onPause emptied the list; devices come back
		// as new found broadcasts arrive.
		mlvDevice.setAdapter(mDevicesListAdapter);
		mDevicesListAdapter.notifyDataSetChanged();
	}

	protected void onPause()
	{
		super.onPause();

		// Clearing the flag here lets the next search show the dialog again, and the earlier
		// timeout is removed so it cannot end the next search early.
		mScanning = false;
		mHandler.removeCallbacksAndMessages(null);
		if (mTwmBleWrapperHrm != null)
		{
			mTwmBleWrapperHrm.stopScanning();
		}
		if (m_LoadingDialog != null)
		{
			m_LoadingDialog.dismiss();
		}
		// The list is emptied on each pause, so a return to the screen starts again from fresh
		// scan results.
		mDevicesListAdapter.clearList();
	}

	protected void onDestroy()
	{
		// Paired with the registration in onCreate.
		unregisterReceiver(mReceiveBroadcastBLE);
		mTwmBleWrapperHrm = null;
		super.onDestroy();
	}
	
	/**
	 * The "BleType" extra picks the branch; the other extras carry the connection result or the
	 * heart rate.
	 */
	public class ReceiveBroadcastBLE extends BroadcastReceiver
	{
	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	   if(intent.getAction().equals("BleBrocast"))
	   {
	   	Bundle getBundle=intent.getExtras();
	   	if(getBundle!=null)
	   	{
	   		String sType = getBundle.getString("BleType");
	   		if (sType.equals("Connection"))
	   		{
	   			if (getBundle.getString("BleResult").equals("OK"))
	   			{
	   			    // When Bluetooth was off at create time, this is where the wrapper is first
	   			    // fetched and the first search starts.
	   			    mTwmBleWrapperHrm = mMySportActivity.mBleManager.getBleWrapperHeartRate(SettingBleHrmActivity.this);
					addScanningTimeout(DEF_BLEFRM_TIMEOUT_SEARCH, true);
	   			    mTwmBleWrapperHrm.startScanning("HEART_RATE");
	   			}
	   		}
	   		else if (sType.equals("uiDeviceFound_Twm"))
			{
				if (mDevicesListAdapter != null && mMySportActivity.mBleManager != null)
				{
					if (mMySportActivity.mBleManager.getBleWrapperDeviceListHRM() != null)
					{
							// The manager holds only the latest found device, so the adapter
							// receives one device per broadcast.
							BluetoothDevice device = mMySportActivity.mBleManager.getBleWrapperDeviceListHRM();
							mDevicesListAdapter.addDevice(device);
							mDevicesListAdapter.notifyDataSetChanged();
					}
				}
			}
			else if (sType.equals("uiDeviceConnected_Twm"))
			{
				// Once connected, the button label changes to the disconnect action; on disconnect
				// it returns to the connect label.
				mStrStatus = "中斷";
				updateStatus();
			}
			else if (sType.equals("uiDeviceDisconnected_Twm"))
			{
					Toast.makeText(SettingBleHrmActivity.this, "藍牙裝置已斷線!!", Toast.LENGTH_LONG).show();
					mStrStatus = "連線";
					updateStatus();
			}
			else if (sType.equals("uiHeartRate_Twm"))
			{
				String sResult = getBundle.getString("BleHeartRate");
				// A missing rate keeps the previous value, but the view is refreshed anyway.
				if (sResult != null)
				{
					mStrRate = sResult;
				}
				updateRate();
			}
	   	}
	   }
	  }
	}
	
	private ReceiveBroadcastBLE mReceiveBroadcastBLE;
	
    private void findView()
	{
		m_tvTitle = (TextView)findViewById(R.id.textView_title);
		m_imagebtnBack = (ImageButton)findViewById(R.id.imageButton_back);
		m_RlShowList = (RelativeLayout)findViewById(R.id.Relativelayout_ShowList);
		m_btnRescan = (Button)findViewById(R.id.button_rescan);
		m_LlReScan = (LinearLayout)findViewById(R.id.LinearLayout_ReScan);
		m_RlShowData = (RelativeLayout)findViewById(R.id.Relativelayout_ShowData);
		m_tvBpm = (TextView)findViewById(R.id.textView_number);
		m_tvOrderNumber = (TextView)findViewById(R.id.textView_order_number);
		m_btnConnect = (Button)findViewById(R.id.button_connect);
		
		m_RlShowData.setVisibility(View.INVISIBLE);
	}

	private void listener()
	{
		m_imagebtnBack.setOnClickListener(ocl);
		m_btnConnect.setOnClickListener(ocl);
		m_btnRescan.setOnClickListener(ocl);
	}

	private View.OnClickListener ocl = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Back works even before a wrapper exists; every other button needs one.
			if (v == m_imagebtnBack)
			{
				finish();
			}
			else if (mTwmBleWrapperHrm == null)
			{
				return;
			}
			else if (v == m_btnConnect)
			{
				if (mTwmBleWrapperHrm.isConnected())
				{
					mTwmBleWrapperHrm.diconnect();
					mStrStatus = "連線";
					updateStatus();
				}
				else
				{
					if (mMySportActivity.mBleManager != null)
					{
						String sDeviceNoString = mMySportActivity.mBleManager.getDeviceNumberHRM_BLE();
						// Connects if either the stored or the tapped address has a colon past
						// index 0. Example: nothing tapped and stored "AA:BB" gives mStrNo
						// "AA:BB", which is then connected.
						if ((sDeviceNoString.equals("") == false && sDeviceNoString.indexOf(":") > 0)
							|| (mStrNo.equals("") == false && mStrNo.indexOf(":") > 0))
						{
							if (mStrNo.equals(""))
							{
								mStrNo = sDeviceNoString;
							}
							mTwmBleWrapperHrm.connect(mStrNo);
							mMySportActivity.mBleManager.setDeviceNumberHRM_BLE(sDeviceNoString);
							mStrStatus = "中斷";
							updateStatus();
							addScanningTimeout(DEF_BLEFRM_TIMEOUT_CONNECTING, false);
						}
					}
				}
			}
			else if (v == m_btnRescan)
			{
				if (mTwmBleWrapperHrm.isConnected())
				{
					mTwmBleWrapperHrm.diconnect();
				}
				// The old entries are cleared before the new scan, so devices from the last search
				// are not shown.
				mDevicesListAdapter.clearList();
				mDevicesListAdapter.notifyDataSetChanged();
				mTwmBleWrapperHrm.startScanning("HEART_RATE");
				addScanningTimeout(DEF_BLEFRM_TIMEOUT_SEARCH, true);
			}
		}
	};
	
	private void setInitial()
	{
		m_tvTitle.setText(getString(R.string.setting_equip_1_2));
	}
	
	private void addScanningTimeout(int iType, boolean bDoRunnable)
	{
		// only a search request starts the timeout, and only when none is running
		if (iType == DEF_BLEFRM_TIMEOUT_SEARCH && mScanning == false)
		{
			mScanning = true;
		}
		else
		{
			return;
		}

		// One dialog is reused for every search and is only created the first time.
		if (m_LoadingDialog == null)
		{
			m_LoadingDialog = new ProgressDialog(this);
		}
		m_LoadingDialog.setTitle(null);
		m_LoadingDialog.setMessage("搜尋中");
		m_LoadingDialog.show();
		Runnable timeout = new Runnable()
		{
			public void run()
			{
				// Clearing mScanning here lets the next search arm a new timeout.
				if(mTwmBleWrapperHrm != null)
				{
					mScanning = false;
					mTwmBleWrapperHrm.stopScanning();
					if (m_LoadingDialog != null)
						m_LoadingDialog.dismiss();
				}
			}
		};
		// Runs the timeout once, 5000 ms after the dialog is shown.
		mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
	}
	
	private void updateOrderNumber(String strNo)
	{
		m_tvOrderNumber.setText("機器序號：" + strNo);
	}
	
	private void updateStatus()
	{
		// Posts to the UI thread; the null check covers a call made before findView has run.
		runOnUiThread(new Runnable()
		{
		  	public void run()
		  	{
		  		if (m_btnConnect != null)
		  			m_btnConnect.setText(mStrStatus);
		  	}
		});
	}

	private void updateRate()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
		  	{
		  		if (m_tvBpm != null)
		  			m_tvBpm.setText(mStrRate);
		  	}
		});
	}
}
