/*
 * Turns incoming push messages into system notifications and records the device's push
 * registration. onMessage passes the message extras to generateNotification, which chooses a tap
 * action from the "type" extra. "W" opens the given url, "T" saves a dialog title and content to
 * preferences and opens StartActivity, and "N" opens StartActivity with a notify flag. It then
 * sets sound and vibration from the stored "Notification" preferences and posts the notification.
 * onRegistered keeps the registration id in AppGlobalVariable and uploads it once a user guid is
 * known.
 */
package com.ixvinix.mhealth.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.StartActivity;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;

public class GCMIntentService extends GCMBaseIntentService{
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
    public GCMIntentService() {
        super(SENDER_ID);
    }
    
    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	// The extras carry title, message and type, plus url or content depending on the type.
    	Bundle bData = intent.getExtras();
		//生出系統推播通知
    	generateNotification(bData);
    }
    
    // Makes a notification
    private void generateNotification(Bundle data) {
    	// Any exception, including one from a null extras bundle, is swallowed, so nothing is
    	// posted and the service keeps running.
    	try {
	    	// 定義NotificationManager
	    	String ns = Context.NOTIFICATION_SERVICE;
	    	NotificationManager myNotificationManager = (NotificationManager) getSystemService(ns);
	    	
	    	// Instantiate a Notification
	    	Notification myNotification = new Notification();
	    	// 定義Notification的各種屬性
	    	Intent notificationIntent = null;
	    	
	    	String title = data.getString("title");
	    	String message = data.getString("message");
	    	String sType = data.getString("type");
			// A missing or unknown type leaves notificationIntent null, so the notification is
			// posted with no tap action.
			if(sType!=null && sType.equals("W")){
				String sUrl = data.getString("url");
				// A null or empty url also leaves no tap action.
				if(sUrl!=null && !sUrl.equals("")){
					//系統內建程式
					notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
				}
			}else if(sType!=null && sType.equals("T")){
				String content = data.getString("content");
					//記錄要顯示的Dialog
				SharedPreferences settings = getSharedPreferences("gcmDialog", Context.MODE_PRIVATE);
				// Each "T" message overwrites the title and content saved by the one before.
				// commit writes them synchronously, so they are stored before the intent is built.
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("gcmDialogTitle", title);
				editor.putString("gcmDialogContent", content);
				editor.commit();
				//在StartActivity顯示
				notificationIntent = new Intent(this, StartActivity.class);
				Bundle bundle = new Bundle();
				// Here the dialog flag is "Y" and the notify flag is "N"; the "N" branch below
				// sets the opposite values.
				bundle.putString("gcmToNotify", "N");
				bundle.putString("gcmToDialog", "Y");
				notificationIntent.putExtras(bundle);
			}else if(sType!=null && sType.equals("N")){
				//在StartActivity顯示
				notificationIntent = new Intent(this, StartActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("gcmToNotify", "Y");
				bundle.putString("gcmToDialog", "N");
				notificationIntent.putExtras(bundle);
			}
		    PendingIntent contentIntent = null;
		    int index = 1;
			try{
				// Subtracts a fixed constant from the current time and casts the result to int,
				// which keeps only the low 32 bits, so the value can wrap or be negative. A
				// different request code per message keeps Android from reusing an earlier
				// PendingIntent whose extras would be stale.
				long ltm = Calendar.getInstance().getTimeInMillis()-1370331206036L;
				index = (int) ltm;
			}catch(Exception ex){
				index = 1;
			}
		    // With no intent, contentIntent stays null.
		    if (notificationIntent != null)
		        contentIntent = PendingIntent.getActivity(this, index, notificationIntent, 0);
	    	myNotification.icon = R.drawable.ic_notify;
	    	myNotification.when = System.currentTimeMillis();
	    	// Auto-cancel removes the notification when it is tapped.
	    	myNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
	    		    	
	    	//讀取儲存參數
			SharedPreferences settings = getSharedPreferences("Notification", Context.MODE_PRIVATE);
			// Both settings default to true when unset. The vibrate key is spelled "NOTIFY_SHOOK",
			// and any code that writes it must use the same spelling.
			boolean m_bNotifyRing = settings.getBoolean("NOTIFY_RING", true);
			boolean m_bNotifyShock = settings.getBoolean("NOTIFY_SHOOK", true);
	    	
			// The four branches cover every combination, and each one keeps DEFAULT_LIGHTS. For
			// example, ring on with vibrate off gives sound plus lights.
			if(m_bNotifyRing && m_bNotifyShock){
    			myNotification.defaults = Notification.DEFAULT_ALL;
    		}else if(m_bNotifyRing && !m_bNotifyShock){
    			myNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
    		}else if(!m_bNotifyRing && m_bNotifyShock){
    			myNotification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
    		}else if(!m_bNotifyRing && !m_bNotifyShock){
    			myNotification.defaults = Notification.DEFAULT_LIGHTS;
    		}
	    	
	    	// 設定Notification留言條的的顯示內容
			myNotification.setLatestEventInfo(this, title , message, contentIntent);
			// 傳送Notification
			myNotificationManager.notify(1, myNotification);
    	} catch (Exception e) {
		}
    }
    
    
	/**
	 * Maps a stored setting string to a boolean: "N" gives false, "" gives bDefault, and any other
	 * value, such as "Y", gives true.
	 */
	private boolean getSettingParamsValue(SettingParamsWrapper settingParamsWrapper, String strId, boolean bDefault){
		boolean bResult = true;
		String strSettingParamsValue = settingParamsWrapper.getSettingParams(strId);
		if(strSettingParamsValue.equals("N")){
			bResult = false;
		}else if(strSettingParamsValue.equals("")){
			bResult = bDefault; //預設值
		}
		return bResult;
	}
    
    /**
     * 新版Notification
     */
    private void cls_newNotification(Context context, int p_int_requestCode, String p_String_title, String p_String_message, String p_String_url)
    {
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(p_String_title);
        notiStyle.setSummaryText(p_String_message);

        Bitmap remote_picture = null;
        try
        {
            // The url is URL-decoded as UTF-8 before it is fetched. If the fetch or the decoding
            // fails, the bitmap stays null and the notification is still built without a picture.
            String s = URLDecoder.decode(p_String_url, "UTF-8");
            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(s).getContent());
        }
        catch(Exception e){}

        notiStyle.bigPicture(remote_picture);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(false)
                .setLargeIcon(remote_picture)
                .setContentTitle(p_String_title)
                .setContentText(p_String_message)
                .setStyle(notiStyle)
                .build();

        // Lights, sound and vibration are added to whatever defaults the builder set.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // With this flag, reposting under the same id updates the notification without alerting
        // again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The request code also serves as the notification id, so a repeated code replaces the
        // notification already shown.
        mNotificationManager.notify(p_int_requestCode, notification);
    }
    @Override
    protected void onRegistered(Context context, String registrationId) {
    	// The id is stored before the login check, so it is set even when no user is signed in.
    	AppGlobalVariable.m_GCMRegistrar_ID = registrationId;
		
		//儲存至server
		if(!LoginNewActivity.m_strUserGuid.equals("") && !AppGlobalVariable.m_GCMRegistrar_ID.equals("")){
			Utils.addGCMUserToken(MySportActivity.getInstance());
		}
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }
}
