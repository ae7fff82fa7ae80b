/*
 * Gives the context, which must implement AlarmClockInterfaceBFO, a repeating wake-up callback by
 * scheduling a broadcast through AlarmManager and catching it with an inner receiver registered in
 * the constructor. Start and stop build equal PendingIntents with the same action and request code
 * 0, which is how stop cancels what start scheduled.
 */
package com.ixvinix.mhealth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;

public class AlarmClock {
	Context mContext;
	AlarmClockInterfaceBFO mAlarmClockInterfaceBFO;
	private MyBroadcastReceiver myReceiver = new MyBroadcastReceiver();
	private boolean m_bStartAlarmClock = false;
	public AlarmClock(Context context) {
		mContext = context;
		// Throws ClassCastException unless the context implements the callback interface.
		mAlarmClockInterfaceBFO = (AlarmClockInterfaceBFO)mContext;
		IntentFilter filter = new IntentFilter();
		filter.addAction("WorkoutAlarmClock");
		mContext.registerReceiver(myReceiver, filter);
	}
	
	public void StartRepeatingListener(int firstSecond,int intervalSecond){
			Intent intent = new Intent();
			intent.setAction("WorkoutAlarmClock");
			PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);		

			long firstTime = SystemClock.elapsedRealtime();
			// Times are elapsed milliseconds since boot; e.g. firstSecond 10 and intervalSecond 60
			// fire 10000 ms from now, then every 60000 ms, waking the device.
			firstTime += firstSecond * 1000;

			AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstTime, intervalSecond * 1000, sender);
			m_bStartAlarmClock = true;
	}
	
    public void StopRepeatingListener(){
		Intent intent = new Intent(); 
		intent.setAction("WorkoutAlarmClock");
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);

		AlarmManager am =(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE); 
		am.cancel(sender);
		m_bStartAlarmClock = false;
    }
    
    public boolean isStartAlarmClock(){return m_bStartAlarmClock;}
    
    public void alarmClockClose(){
		if(m_bStartAlarmClock)
			StopRepeatingListener();
		// Unregistering a receiver twice throws, so this should be the last call, made once.
		mContext.unregisterReceiver(myReceiver); 
	}
    
    class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("WorkoutAlarmClock"))
			{			
				mAlarmClockInterfaceBFO.AlarmClock();
			}
		}
	} 
}
