/*
 * Shows a live heart rate from a Bluetooth LE device. While the activity is resumed it scans for
 * devices and lists them, and a tap connects to the chosen one. Status, RSSI, heart rate and
 * timestamp then arrive through the mTwmBleUiCallbacks callbacks. Each callback stores a string in
 * a field and posts a runnable that copies it into a view built in onCreate. The wrapper is
 * created in onCreate, initialized and scanning in onResume, stopped in onPause, and torn down in
 * onDestroy.
 */
package com.ixvinix.mhealth.heart.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TwmHeartRateActivity extends Activity
{
    
    /**
     * Request code passed to startActivityForResult so onActivityResult can recognise the reply to
     * the enable-Bluetooth prompt.
     */
    private static final int ENABLE_BT_REQUEST_ID = 1;
    /**
     * Scan duration in milliseconds: 5 * 1000 = 5000, so each scan started in onResume is stopped
     * about five seconds later.
     */
    private static final long SCANNING_TIMEOUT = 5 * 1000;
    
    /**
     * True from the start of a scan until it is stopped by a timeout, a device tap or onPause; the
     * tap handler uses it to skip stopScanning when no scan is running.
     */
    private boolean mScanning = false;
    /**
     * Created with the activity, so it posts to the main thread; onPause removes every pending
     * message on it, including the scan timeout.
     */
    private Handler mHandler = new Handler();
    
    private TwmDeviceListAdapter mDevicesListAdapter = null;
    private BleWrapper mTwmBleWrapperHeartRate = null;
    
    private ListType mListType = ListType.GATT_SERVICES;
    
    /**
     * Counter for view ids; each view pre-increments it, so the first id is 0x1001. The
     * RelativeLayout BELOW rules refer to these ids, so a view must get its id before a later
     * view's rule uses it.
     */
    private int mIntBaseResId = 0x1000;
    private RelativeLayout mRlMainLayout = null;
    private ListView mlvDevice =null;
    private TextView mTvRSSI = null;
    private RelativeLayout mRlDivider = null;
    private TextView mTvStatus = null;
    private TextView mTvRate = null;
    private TextView mTvRateUnit = null;
    private TextView mTvTimeStamp = null;
    
    private String mStrStatus = "";
    private String mStrRSSI = "";
    private String mStrRate = "";
    private String mStrTimeStamp = "";
    
    
    
    public static enum ListType
    {
        GATT_SERVICES, 
        GATT_CHARACTERISTICS, 
        GATT_CHARACTERISTIC_DETAILS 
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The callback object must be attached before any scan or connect, or device and
        // heart-rate events would have nowhere to go.
        mTwmBleWrapperHeartRate = new TwmBleWrapperHeartRate(this);
        ((TwmBleWrapperHeartRate)mTwmBleWrapperHeartRate).setUICallback(mTwmBleUiCallbacks);
        if (!mTwmBleWrapperHeartRate.checkBleHardwareAvailable())
        {
            bleMissing();
        }
        
        if(mRlMainLayout == null)
        {
            mRlMainLayout = new RelativeLayout(this);
        }
        if(mlvDevice == null)
        {
            mlvDevice = new ListView(this);
        }
        mlvDevice.setId( ++mIntBaseResId);

        if(mDevicesListAdapter == null)
        {
            mDevicesListAdapter = new TwmDeviceListAdapter(this);
        }
        mlvDevice.setAdapter(mDevicesListAdapter);
        // Connects first and then stops a running scan; a null device from the adapter ends the
        // click without connecting.
        mlvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                BluetoothDevice device = mDevicesListAdapter.getDevice(position);
                if (device == null)
                    return;
                mTwmBleWrapperHeartRate.connect(device.getAddress());
                if (mScanning) 
                {
                    mScanning = false;
                    invalidateOptionsMenu();
                    mTwmBleWrapperHeartRate.stopScanning();
                }
            }
        });
        
        RelativeLayout.LayoutParams rllpmlvDevice = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllpmlvDevice.addRule(RelativeLayout.BELOW, mlvDevice.getId());
        rllpmlvDevice.topMargin = 10;
        rllpmlvDevice.leftMargin = 10;
        mRlMainLayout.addView(mlvDevice, rllpmlvDevice);
        
        if(mTvRSSI == null)
        {
            mTvRSSI = new TextView(this);
        }
        mTvRSSI.setId(++mIntBaseResId);
        mTvRSSI.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        mTvRSSI.setText("RSSI: ");
        
        // The RSSI line sits under the device list, so it moves down as more devices are listed.
        RelativeLayout.LayoutParams rllpmTvRssi = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllpmTvRssi.addRule(RelativeLayout.BELOW, mlvDevice.getId());
        rllpmTvRssi.topMargin = 10;
        rllpmTvRssi.leftMargin = 10;
        mRlMainLayout.addView(mTvRSSI, rllpmTvRssi);
        
        if(mRlDivider == null)
        {
            mRlDivider = new RelativeLayout(this);
        }
        mRlDivider.setId(++mIntBaseResId);
        mRlDivider.setBackgroundColor(Color.RED);
        RelativeLayout.LayoutParams rllpmRlDivider = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, 10);
        rllpmRlDivider.addRule(RelativeLayout.BELOW, mTvRSSI.getId());
        rllpmRlDivider.topMargin = 10;
        mRlMainLayout.addView(mRlDivider, rllpmRlDivider);
        
        if(mTvStatus == null)
        {
            mTvStatus = new TextView(this);
        }
        mTvStatus.setId(++mIntBaseResId);
        mTvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        mTvStatus.setText("狀態: ");
        RelativeLayout.LayoutParams rllpmTvStatus = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllpmTvStatus.addRule(RelativeLayout.BELOW, mRlDivider.getId());
        rllpmTvStatus.topMargin = 20;
        rllpmTvStatus.leftMargin = 10;
        mRlMainLayout.addView(mTvStatus, rllpmTvStatus);
        
        if(mTvRate == null)
        {
            mTvRate = new TextView(this);
        }
        mTvRate.setId(++mIntBaseResId);
        mTvRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150);
        mTvRate.setTextColor(Color.RED);
        mTvRate.setText("---");
        RelativeLayout.LayoutParams rllpmTvRate = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The rate, unit and timestamp views are all pinned to the bottom edge and stacked by
        // bottom margin alone: 250 for the rate, 200 for the unit, 100 for the timestamp.
        rllpmTvRate.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rllpmTvRate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rllpmTvRate.bottomMargin = 250;
        mRlMainLayout.addView(mTvRate, rllpmTvRate);
        
        if(mTvRateUnit == null)
        {
            mTvRateUnit = new TextView(this);
        }
        mTvRateUnit.setId(++mIntBaseResId);
        mTvRateUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        mTvRateUnit.setTextColor(Color.GRAY);
        // No text is set here, so the unit label stays empty until updateRate writes "bpm" with
        // the first reading.
        RelativeLayout.LayoutParams rllpmTvRateUnit = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllpmTvRateUnit.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rllpmTvRateUnit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rllpmTvRateUnit.bottomMargin = 200;
        mRlMainLayout.addView(mTvRateUnit, rllpmTvRateUnit);
        
        if(mTvTimeStamp == null)
        {
            mTvTimeStamp = new TextView(this);
        }
        mTvTimeStamp.setId(++mIntBaseResId);
        mTvTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        mTvTimeStamp.setTextColor(Color.BLUE);
        mTvTimeStamp.setText("");
        RelativeLayout.LayoutParams rllpmTvTimeStamp = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllpmTvTimeStamp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rllpmTvTimeStamp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rllpmTvTimeStamp.bottomMargin = 100;
        mRlMainLayout.addView(mTvTimeStamp, rllpmTvTimeStamp);
        
        setContentView(mRlMainLayout);
        
    }
    
    @Override
    @SuppressLint("NewApi")
    protected void onResume()
    {
        super.onResume();
        // The enable prompt runs as a separate activity, and the code below goes on at once
        // without waiting for the user's answer.
        if (!mTwmBleWrapperHeartRate.isBtEnabled())
        {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, ENABLE_BT_REQUEST_ID);
        }
        mTwmBleWrapperHeartRate.initialize();
        
        mlvDevice.setAdapter(mDevicesListAdapter);
        // The flag is set and the timeout posted before the scan starts, so a device tapped at
        // once still sees mScanning true and stops the scan.
        mScanning = true;
        addScanningTimeout();
        mTwmBleWrapperHeartRate.startScanning();
        
        invalidateOptionsMenu();
    }
    
    @Override
    @SuppressLint("NewApi")
    protected void onPause()
    {
        super.onPause();
        
        // Stops the scan and clears the list so the next onResume starts with an empty list and a
        // fresh scan. Removing all handler callbacks also drops a pending timeout, so it cannot
        // fire while paused.
        mScanning = false;
        mTwmBleWrapperHeartRate.stopScanning();
        
        invalidateOptionsMenu();
        
        mDevicesListAdapter.clearList();
        mHandler.removeCallbacksAndMessages(null);
    }
    
    @Override
    protected void onDestroy()
    {
    	((TwmBleWrapperHeartRate)mTwmBleWrapperHeartRate).uiNotificationForCharacteristic(false);
        mTwmBleWrapperHeartRate.diconnect();
        mTwmBleWrapperHeartRate.close();
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a cancelled enable-Bluetooth request ends the activity; any other result, including
        // success, goes to the superclass.
        if ((requestCode == ENABLE_BT_REQUEST_ID) && (resultCode == Activity.RESULT_CANCELED))
        {
            btDisabled();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    // Stops the BLE scan once SCANNING_TIMEOUT has elapsed
    private void addScanningTimeout()
    {
        Runnable timeout = new Runnable()
        {
            @SuppressLint("NewApi")
            @Override
            public void run()
            {
                // Guards against a timeout that runs when no wrapper exists; when it runs it
                // clears the flag, stops the scan and refreshes the options menu, as a device tap
                // does.
                if (null == mTwmBleWrapperHeartRate)
                    return;
                mScanning = false;
                mTwmBleWrapperHeartRate.stopScanning();
                invalidateOptionsMenu();
            }
        };
        mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
    }
    
    /**
     * Device found during a scan. The list change is posted to the UI thread because the adapter
     * backs a visible ListView. The RSSI text is built on the calling thread: 0 gives "N/A" and
     * -67 gives "-67 db".
     */
    private void handleFoundDevice(final BluetoothDevice device, final int rssi)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mDevicesListAdapter.addDevice(device);
                mDevicesListAdapter.notifyDataSetChanged();
            }
        });
        
        mStrRSSI = (rssi == 0) ? "N/A" : rssi + " db" ;
        
        updateRSSI();
    }
    
    private void btDisabled()
    {
        Toast.makeText(this, "Sorry, BT has to be turned ON for us to work!", Toast.LENGTH_LONG).show();
        finish();
    }
    
    private void bleMissing()
    {
        Toast.makeText(this, "BLE Hardware is required but not available!", Toast.LENGTH_LONG).show();
        finish();
    }
    
    /**
     * The update methods read their field when the posted runnable runs, not when they are called.
     * A later callback that changes the field first therefore shows its newer value, not the older
     * one.
     */
    private void updateStatus()
    {
        runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                if(mTvStatus != null)
                {
                    mTvStatus.setText("狀態: " + mStrStatus);
                }
            }
        });
    }
    
    private void updateRSSI()
    {
        runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                if(mTvRSSI != null)
                {
                    // The value is wrapped in font and strong tags and parsed as HTML, so only the
                    // number part is red and bold; the "RSSI: " prefix keeps the default style.
                    mTvRSSI.setText(Html.fromHtml("RSSI: " + "<font color='red'><strong>" + mStrRSSI + "</strong></font>"));
                }
            }
        });
    }
    
    private void updateRate()
    {
        runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                // Null checks cover callbacks that arrive before onCreate has created the views.
                if(mTvRate != null)
                {
                    mTvRate.setText(mStrRate);
                }
                if(mTvRateUnit != null)
                {
                    mTvRateUnit.setText("bpm");
                }
            }
        });
    }
    
    private void updateTimeStamp()
    {
        runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                if(mTvTimeStamp != null)
                {
                    mTvTimeStamp.setText(mStrTimeStamp);
                }
            }
        });
    }
    
/**
 * Bridge from the wrapper to the screen; each method only stores text in a field and calls the
 * matching update method, so these methods may run off the UI thread.
 */
public TwmBleUiCallbacks mTwmBleUiCallbacks = new TwmBleUiCallbacks()
{
        @Override
		public void uiDeviceFound_Twm(final BluetoothDevice BTDevice, int iRSSI) 
        {			
        	handleFoundDevice(BTDevice, iRSSI);
		}
        
        @Override
        public void uiDeviceConnected_Twm()
        {
            // A successful connection replaces the whole status text, which drops any messages
            // added by uiStatus_Twm before it.
            mStrStatus = "連線成功";
            updateStatus();
        }
        
        @Override
        public void uiDeviceDisconnected_Twm()
        {
            // A disconnect appends a marker on a new line instead of replacing the text, so the
            // earlier status stays visible above it.
            mStrStatus = mStrStatus + "\n【已斷線】";
            updateStatus();
        }
        
        @Override
        public void uiStatus_Twm(String strStatus)
        {
            // Status messages are added with no separator, so several messages in a row run
            // together on one line until a connect resets the text.
            mStrStatus = mStrStatus + strStatus;
            updateStatus();
        }
        
        @Override
        public void uiRISS_Twm(int iRssi)
        {
        	// Same RSSI formatting as handleFoundDevice: zero is shown as "N/A".
        	mStrRSSI = (iRssi == 0) ? "N/A" : iRssi + " db" ;
            updateRSSI();       	
        }
        
        @Override
        public void uiHeartRate_Twm(int iHeartRate)
        {
        	// Shows the integer as given, with no range check; a reading of 72 is shown as "72",
        	// and the unit label beneath it becomes "bpm".
        	mStrRate = "" + iHeartRate;
            updateRate();        	
        }
        
        @Override
        public void uiCSC_WHEEL_Twm(int p_int_WheelRev, int p_int_WheelTime)
        {        	
        }
        
        @Override
        public void uiCSC_Crank_Twm(int p_int_CrankRev, long p_int_CrankTime, int p_int_WheelRev, long p_int_WheelTime)
        {
        }
        
        @Override
        public void uiTimestamp_Twm(String p_str_Timestamp)
        {
        	// The timestamp string is shown exactly as the wrapper sends it, with no parsing or
        	// formatting here.
        	mStrTimeStamp = p_str_Timestamp;
            updateTimeStamp();
        }

    };
    
    
}
