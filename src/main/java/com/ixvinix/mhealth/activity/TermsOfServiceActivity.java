/*
 * Shows the terms of service, read from a raw HTML resource, in a WebView. It returns RESULT_OK to
 * the caller only when the agree button is pressed. The header back button and the hardware back
 * key both finish without setting a result, which Android reports as RESULT_CANCELED. Slide
 * animations play on open and on pause.
 */
package com.ixvinix.mhealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.solnonia.datamodel.Util;

import java.io.InputStream;

public class TermsOfServiceActivity extends BaseActivity {
	private ImageButton m_imagebtnBack;
	private WebView m_webview_Service;
	private Button m_btnAgree;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the screen slides up from the bottom while the
        // current one holds.
        overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold); 
        setContentView(R.layout.terms_of_service);
        findView();
        setListener();
	}
	
	 @Override
	 protected void onPause(){
		 // Set before super.onPause so the slide-down exit replaces the default transition.
		 overridePendingTransition(R.anim.hold,R.anim.push_out_to_bottom); 
		 super.onPause();
	 }
	 
	 @Override
	 protected void onDestroy(){
		 super.onDestroy();	   	   
	 }
	
    private void findView(){
    	TextView tvTitle = (TextView) findViewById(R.id.textView_title);
		tvTitle.setText(getString(R.string.tv_terms_of_service));
		m_imagebtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_btnAgree= (Button) findViewById(R.id.button_agree);
		m_webview_Service = (WebView) findViewById(R.id.webview_service);
	    WebSettings settings = m_webview_Service.getSettings();
	    settings.setTextSize(WebSettings.TextSize.SMALLER); 
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		InputStream in_s = null;
		try{
			in_s = getResources().openRawResource(R.raw.terms);  
	        // The whole resource is read in a single call into a buffer sized by available(). Any
	        // exception, including a missing resource, loads a short HTML error message instead.
	        byte[] data = new byte[in_s.available()];  
	        in_s.read(data);
	        // new String(data) decodes with the platform default charset, and the content is
	        // loaded as utf-8 HTML with no base URL.
	        m_webview_Service.loadDataWithBaseURL(null, new String(data), "text/html", "utf-8", null);
		}catch(Exception e){
			String showErrorMsg = "<b>Error: can't show terms of service.</b>";
			m_webview_Service.loadDataWithBaseURL(null, showErrorMsg, "text/html", "utf-8", null);
		}finally{
			// Failures while closing are ignored because the page has already been loaded by this
			// point.
			if(in_s != null){
				try{
					in_s.close();
				}catch(Exception e){
				}
			}
		}
    }
    
    private void setListener(){
    	 m_imagebtnBack.setOnClickListener(onBack);
    	 m_btnAgree.setOnClickListener(onClickAgree);
    }
    
    private View.OnClickListener onClickAgree = new Button.OnClickListener() {
		
		@Override
		public void onClick(View v) { 
			// Carries no extras; RESULT_OK alone signals agreement.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			return;            	                
		}
	}; 
	
    private View.OnClickListener onBack = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	
        Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"TermsOfServiceActivity back finish()",Util.LogBlue,false);
        // Finishes without setResult, so the caller gets RESULT_CANCELED.
        finish();
        }
    };
    
    @Override    
    public boolean dispatchKeyEvent (KeyEvent event){         
    	boolean bDoabcKeyEvent = false; // 是否要進行back key 動作       
    	// Only the back key's ACTION_DOWN is intercepted and routed through the header button, so
    	// both backs behave the same. Returning false there skips super, while every other event,
    	// including the back key's ACTION_UP, goes to the default dispatch.
    	if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){           
    		m_imagebtnBack.performClick();// 執行Header的back功能  
    		bDoabcKeyEvent = false;          
    	} 
    	else{      
    		bDoabcKeyEvent = super.dispatchKeyEvent(event);   
    	}    
    	   
    	return bDoabcKeyEvent;
    }
}
