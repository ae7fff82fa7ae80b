/*
 * Shows error and status messages as short toasts and manages one shared progress dialog.
 * showToast turns an error code into text with getErrString and passes it to showToastMessage.
 * When no Context is given, both fall back to the LoginNewActivity instance and then to the
 * MySportActivity instance. startWait and endWait pair up: the dialog stays in m_WaitingDialog
 * until endWait dismisses and clears it.
 */
package com.ixvinix.mhealth.bfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;

public class ShowMessageBFO {
	/**
	 * Only the latest dialog from startWait is held; a second startWait replaces the reference, so
	 * endWait dismisses only that one.
	 */
	public static ProgressDialog m_WaitingDialog = null;
	/**
	 * Codes read by getErrString. No message is mapped to 2, and SHOW_NO_FRIEND selects a message
	 * rather than an error.
	 */
	public static final int ERR_SERVER = 0;
	public static final int ERR_CONNECT_SERVER_FAILED = 1;
	public static final int ERR_NO_NETWORK = 3; 
	public static final int ERR_NO_NETWORK_NOT_WORK = 4; 
	public static final int SHOW_NO_FRIEND = 1000;  
	
	public static void showToast(Context context,int iErrType){
		if(context==null){
			if(LoginNewActivity.getInstance()!=null){
				context = LoginNewActivity.getInstance();
			}
			else{
				if(MySportActivity.getInstance()!=null){
					context = MySportActivity.getInstance();
				}	
			}
		}
		showToastMessage(context,getErrString(context, iErrType));
	}
	
	/**
	 * Returns the string resource for a known code, or "" for an unknown code or a null context.
	 */
	public static String getErrString(Context context, int iErrType){
		String strValue = "";
		
		if ( context != null )
		{
    		if ( iErrType == ERR_SERVER )
        		strValue = context.getString(R.string.err_server); 
			else
			    if ( iErrType == ERR_CONNECT_SERVER_FAILED )
        	        strValue = context.getString(R.string.err_connect_server_failed); 
			    else
			    	if ( iErrType == SHOW_NO_FRIEND )
			    		strValue = context.getString(R.string.like_person_2);     
				else
				    if ( iErrType == ERR_NO_NETWORK )
			        	strValue = context.getString(R.string.err_no_network); 
				    else
					    if ( iErrType == ERR_NO_NETWORK_NOT_WORK )
				        	strValue = context.getString(R.string.err_no_network_not_work); 
		}	
		
		return strValue;
	}
	
	/**
	 * If the context is null and neither activity instance exists, nothing is shown. Any exception
	 * from creating or showing the toast is swallowed.
	 */
	public static void showToastMessage(Context context,String strMsg) {
        if ( context == null )		
        {
            if( LoginNewActivity.getInstance() != null )
        	    context = LoginNewActivity.getInstance();
            else   
        	if( MySportActivity.getInstance() != null )
        		context = MySportActivity.getInstance();
        }

        if ( context != null )
        {                
             Toast toast;
		 	 try{
		 		toast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
		 		toast.show();
		 	 }
		 	 catch(Exception ex)
		 	 {
		 		 ex.getMessage();
		 	 }
         }
		
	}
	
	/**
	 * bLock is passed as ProgressDialog's cancelable flag, so true lets the user cancel the
	 * dialog. The dialog is indeterminate and has no title.
	 */
	public static void startWait(Context context, String strMessage, boolean bLock){
		m_WaitingDialog = ProgressDialog.show(context, null, strMessage, true, bLock);
	}
	
	/**
	 * Does nothing when no dialog is held. If dismiss throws, the error is ignored and the
	 * reference is kept.
	 */
	public static void endWait(){
		try{
		if ( m_WaitingDialog != null )
		{
			m_WaitingDialog.dismiss();
			m_WaitingDialog = null;
		}
		}
		catch(Exception e)
		{
			
		}
	}

}
