/*
 * Shows no screen. If MySportActivity is running, it sends a "gcmBroadCastNotify" broadcast with
 * gcmToBroadcast set to "NotifyBack"; otherwise it starts StartActivity. It then always finishes
 * immediately.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotifyBroadcastActivity extends Activity	 {
	 
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        if(MySportActivity.getInstance()!=null){
        	Intent mIntent = new Intent("gcmBroadCastNotify");
        	mIntent.putExtra("gcmToBroadcast","NotifyBack");
        	sendBroadcast(mIntent);
        }
        else{
        	Intent mIntent = new Intent(NotifyBroadcastActivity.this, StartActivity.class);
   			startActivity(mIntent);
        }
        finish();
    }
}
