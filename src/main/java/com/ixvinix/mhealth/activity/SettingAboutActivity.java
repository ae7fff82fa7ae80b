/*
 * Shows the installed version name and handles an update check and a link out to an external page.
 * The update button sends the package name, installed version name and device manufacturer through
 * VersionDTO, and the reply arrives in onResult. That reply is compared with the installed
 * versionCode. A newer server code opens a dialog, and its OK button opens the update URL the DTO
 * parsed. Any other outcome, including a parse failure, shows the same toast. Every outcome goes
 * through m_handler, so the dialog, the toast and the new activity are all started from the thread
 * that created the activity.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.VersionDTO;
import com.ixvinix.mhealth.util.Utils;

import org.json.JSONException;

public class SettingAboutActivity extends Activity implements HttpRequestInterfaceBFO 
{
	private ImageButton m_imageBtnBack;
	private TextView m_tvTitle;
	private TextView m_tvVersion;
	private Button button_update;
	private Button button_advice;
	/**
	 * Replaced on each update click; onResult and the MSG_INTENT case both read whichever instance
	 * the last click created.
	 */
	private VersionDTO m_VersionDTO = null;
	
	private static final int MSG_TOAST = 0;
	private static final int MSG_INTENT = 1;
	private static final int MSG_UPDATE_VERSION = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);		
		// Slides this screen in from the right while the previous one stays still; onPause plays
		// the reverse.
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);	
		setContentView(R.layout.setting_about_older);
		
		findView();
		setListensers();	
		// Index 0 is the version name, which stays an empty string if the package lookup failed.
		m_tvVersion.setText(getVersionData()[0]);
		m_tvTitle.setText(getString(R.string.setting_about));		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
	}

	@Override
	protected void onPause()
	{	
		  overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		  super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void findView()
	{	
		m_tvTitle = (TextView)findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton)findViewById(R.id.imageButton_back);
		button_update = (Button)findViewById(R.id.about_update);
		button_advice = (Button)findViewById(R.id.advice_button);
		m_tvVersion = (TextView)findViewById(R.id.textView_version);	
	}

	private void setListensers()
	{
		m_imageBtnBack.setOnClickListener(onBack);
		button_update.setOnClickListener(aboutUpdate);
		button_advice.setOnClickListener(aboutAdvice);
	}

	private View.OnClickListener onBack = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			finish();
		}
	};
	
	private View.OnClickListener aboutUpdate = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{ 
		    m_VersionDTO = new VersionDTO(SettingAboutActivity.this);
		    m_VersionDTO.setInterface(SettingAboutActivity.this);
		    // Index 1 is the package name; trim removes surrounding whitespace before it is sent.
		    m_VersionDTO.getVersion_new(getVersionData()[1].trim(),"GOOGLE",Utils.getCurrentVersionName(SettingAboutActivity.this),Build.MANUFACTURER );
		}
	};
	
	private View.OnClickListener aboutAdvice = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{ 		
			// Opens a fixed URL in whatever activity handles ACTION_VIEW for it.
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ixvinix.mhealth");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(it); 
		}
	};
	
	// returns {versionName, packageName, versionCode}
	private String [] getVersionData()
	{
		 PackageInfo pinfo;
		 // These defaults are returned as they stand if the lookup throws, so index 2 is always a
		 // number string that Integer.valueOf can parse.
		 String  returndata[] = {"","","0"};
		 try
		 {	
		    ComponentName comp = new ComponentName(this, SettingAboutActivity.class);			          
		    pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0); 
		    returndata[0] = pinfo.versionName; 		           			    
		    returndata[1] = pinfo.packageName;
		    returndata[2] = String.valueOf(pinfo.versionCode); 			
		 }
		 catch (Exception e)
		 {
		 }
		 return returndata;
	}
	
	private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		 switch (msg.what) {
		  case MSG_TOAST:	
		   Toast.makeText(SettingAboutActivity.this, getString(R.string.setting_about_11), 
				          	Toast.LENGTH_SHORT).show();
		   break;
		   case MSG_INTENT: 			   
			   try {
			       // m_UpdateURL is set by the earlier parseJson call in onResult.
			       Uri uri = Uri.parse(m_VersionDTO.m_UpdateURL);
			       Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				   startActivity(intent);
			   } catch ( Exception e ) {
		          // A URL that cannot be opened shows the same toast as the up-to-date case.
		          m_handler.sendEmptyMessage(MSG_TOAST);
			   }			  
			   break;
		   case MSG_UPDATE_VERSION:
			   openAlertDialog(getString(R.string.optionupdate));
			  default:
			   super.handleMessage(msg);
			   break;
		 }
		}

	};

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {
	}

	@Override
	public void onResult(String strResult) {
		try {
			m_VersionDTO.parseJson(strResult);
			// With an installed versionCode of 12, a server code of 13 brings up the update
			// dialog, while 12 or lower shows the toast.
			if (m_VersionDTO.m_VersionCode > Integer.valueOf(getVersionData()[2])) {
                m_handler.sendEmptyMessage(MSG_UPDATE_VERSION);
            } else {
                m_handler.sendEmptyMessage(MSG_TOAST);
            }			
		} catch (JSONException e) {
			m_handler.sendEmptyMessage(MSG_TOAST);
		}
	}		
	
	private void openAlertDialog(String strMessage)
	{
		// The negative button has an empty listener, so Cancel only closes the dialog.
		CustomAlertDialog alertDialog = new CustomAlertDialog(this);
		alertDialog.setMessage(strMessage);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(android.R.string.ok),
				new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
									   // Opening the URL is routed through the handler so a
									   // failure can fall back to the toast.
									   m_handler.sendEmptyMessage(MSG_INTENT);	
								       }
								});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(android.R.string.cancel),
				new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{}
										});
		alertDialog.show();
	}
}
