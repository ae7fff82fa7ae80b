/*
 * Wraps the telephony, connectivity and Wi-Fi system services. The constructor registers a
 * PhoneStateMonitor for signal-strength and service-state changes. Each signal change posts the
 * GSM strength in dBm to the caller's Handler as an empty message whose what code is that number.
 * closeListener stops the callbacks. The static getNetWorkType reports whether the active network
 * is a connected Wi-Fi link.
 */
package com.ixvinix.mhealth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;

public class Telephony {
	
	public static final int NETWORKTYPE_WIFI = 4;
	
	private TelephonyManager mTel = null;
	private PhoneStateMonitor mListener = null;
	private String mOperatorName = "";
	private String[] networkTypeArray = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "HSDPA", "HSUPA", "HSPA", "CDMA", "EVDO_0", "EVDO_A", "1xRTT"};
	Handler mHandler;
	private int mSignalStrength;
	private static int mNetWorkType;
	
	private Context mContext;
	public Telephony(Context context,Handler nHandler)
	{
		mContext=context;
		initTelephony();
		mHandler=nHandler;
	}
	public int initTelephony(){
		mTel = (TelephonyManager) mContext.getSystemService (Context.TELEPHONY_SERVICE);
		if (mListener == null) {
			mListener = new PhoneStateMonitor();
		}
		mTel.listen(mListener, 
			  	 PhoneStateListener.LISTEN_SIGNAL_STRENGTHS| 
			  	 PhoneStateListener.LISTEN_SERVICE_STATE);
		
		mOperatorName = mTel.getNetworkOperatorName();
		// Returns the current data connection state code from TelephonyManager.getDataState.
		return mTel.getDataState();
	}
	public static int getNetWorkType(Context context)
	{
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = conMan.getActiveNetworkInfo();
		
		//check the connection is successful
		if(info == null || !info.isConnected()){
			// A missing or disconnected network reports 0.
			return 0;
		}
		
		//判斷是哪一种网络
		if(!info.getTypeName().equalsIgnoreCase("WIFI")){
			// A connected network that is not Wi-Fi also reports 0, so callers can only tell Wi-Fi
			// (4) from everything else.
			return 0;
		}
		// Only the Wi-Fi case writes the static field, so it holds NETWORKTYPE_WIFI once set and
		// never returns to 0.
		mNetWorkType = NETWORKTYPE_WIFI;
		
		return mNetWorkType;
	}
	
	//關閉監聽
	public void closeListener()
	{
		// LISTEN_NONE unregisters the monitor, after which the Handler receives no more signal
		// messages.
		mTel.listen(mListener, PhoneStateListener.LISTEN_NONE);
	}
	
	public int getWifiStatus(Context context)
	{
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // The RSSI of the current Wi-Fi connection is returned as reported, in dBm.
        int wifiRssi = wifiInfo.getRssi();
        
        return wifiRssi;
	}
	public class PhoneStateMonitor extends PhoneStateListener{
		

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			
			super.onSignalStrengthsChanged(signalStrength);

			int nGetState = mTel.getDataState();
			int nDataActivity = mTel.getDataActivity();
			String nSignalStrength="";
			
			List<NeighboringCellInfo> nList = mTel.getNeighboringCellInfo();
			if(nList!=null)
			{
				for(int i=0;i<nList.size();i++)
				{	
					nSignalStrength += nList.get(i).getRssi() +",";
				}
			}

			   int nATT=signalStrength.getGsmSignalStrength();
			    // GSM ASU to dBm
			    int sim_strength_dbm = nATT * 2 - 113;
			    // The dBm value is sent as the message's what code, so receivers see negative what
			    // values, such as −51.
			    mHandler.sendEmptyMessage(sim_strength_dbm);
		}

		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			super.onServiceStateChanged(serviceState);
			
		}
	}	
}
