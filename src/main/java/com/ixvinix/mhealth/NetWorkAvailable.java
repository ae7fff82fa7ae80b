/*
 * Returns the type name of the active network, or null when none is active; each call fetches the
 * connectivity service from the given context and overwrites the static conManager.
 */
package com.ixvinix.mhealth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class NetWorkAvailable extends Activity{

	static ConnectivityManager conManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    public static String getNetWorkType(Context context){
    	conManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo =conManager.getActiveNetworkInfo();
    	
    	return  networkInfo == null ? null : networkInfo.getTypeName();
    }

}
