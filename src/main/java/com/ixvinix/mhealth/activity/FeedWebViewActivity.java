/*
 * Shows one image, chosen from a list of local file paths passed in the launching Intent, inside a
 * zoomable WebView that is full screen width, half the screen height, and centered in the content
 * layout. onCreate copies screen size and density from MySportActivity's static fields. It then
 * calls findView to build the container, init to read the extras into the path list and title, and
 * initWebView to create the WebView and load the selected path. That order is required: the title
 * view must exist before init sets it, and the list and index must be filled before initWebView
 * reads them. Touch handling keeps a drag/zoom state and a zoom direction from two-pointer
 * distances, and on release checks whether the gesture qualifies as a horizontal swipe.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.dto.FeedsDTO;

import java.util.ArrayList;

@SuppressLint("FloatMath")
public class FeedWebViewActivity extends Activity 
{
	private int mIntScreenWidth;//存放螢幕寬度
	private int mIntScreenHeight;//存放螢幕高度
	/**
	 * Multiplies the swipe thresholds in onTouchEvent and is compared with the WebView scale; it
	 * stays 1.0 only until onCreate overwrites it.
	 */
	private float mfdensity = 1.0f;

	private ImageButton m_imageBtn_back;//返回按鈕
	private TextView m_textView_title;//相簿名稱
	private RelativeLayout m_RelativeLayout_Content = null;//內容放置的RelativeLayout
	private RelativeLayout m_RelativeLayout_WebView = null;

	/**
	 * Index into mPhotoNameList of the image to load, taken from "album_photo_path_select" and
	 * defaulting to 0.
	 */
	private int mIntPhotoNameNo = 0;
	private int mIntPhotoCount = 0;

	private WebView mWebView = null;
	private WebSettings mWebSettings = null;
	private ArrayList<String> mPhotoNameList;

	private FeedsDTO mFeedsDTO;
	
   //WebView scale 轉向
	float mfPreX = 0, mfPreY = 0;

	/**
	 * Values for mIntType, the touch state that ACTION_DOWN and ACTION_UP test.
	 */
	private final int DEF_NONE = 0; //初始狀態
	private final int DEF_DRAG = 1; //多指拉動
	private final int DEF_ZOOM = 2; //多指縮放
	private int mIntType = DEF_NONE;
	private float fPreStartDist = 0;
	
	/**
	 * Values for mIntZomFlag; a pointer-up sets it to ZoomIn or ZoomOut, and ACTION_UP returns it
	 * to Normal.
	 */
	private final int DEF_Normal = 0; //初始狀態
	private final int DEF_ZoomOut = 1; //Zoom Out 縮小
	private final int DEF_ZoomIn = 2; //Zoom In 放大
	private int mIntZomFlag = DEF_Normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_webview);  
		
		// These must be read before findView, which sizes the WebView container from them.
		mIntScreenWidth = MySportActivity.mWidth;
		mIntScreenHeight = MySportActivity.mHeight;		
		mfdensity = MySportActivity.m_dpi;		

		findView();
		init();
		initWebView();
	}	

	/****************************************************************************************************************/
	/*--------------- 自訂method --------------*/
	/****************************************************************************************************************/
	private void findView()
	{
		m_imageBtn_back = (ImageButton)findViewById(R.id.imageButton_back);//返回按鈕
		m_textView_title =(TextView)findViewById(R.id.textView_title);//相簿名稱
		m_RelativeLayout_Content = (RelativeLayout)findViewById(R.id.RelativeLayout_Content);//相簿內容

		m_RelativeLayout_WebView = new RelativeLayout(this);
		// Example: a 1080x1920 screen gives a 1080x960 container.
		RelativeLayout.LayoutParams rllpm_RelativeLayout_Content = new RelativeLayout.LayoutParams(
				mIntScreenWidth, (mIntScreenHeight)/2 );
		rllpm_RelativeLayout_Content.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_RelativeLayout_Content.addView(m_RelativeLayout_WebView,rllpm_RelativeLayout_Content);	
	}
	
	//WebView initial
	public void initWebView()
	{
		mWebView = new WebView(this);//設定webView
		mWebView.setBackgroundColor(Color.BLACK);

		mWebSettings = mWebView.getSettings();
		mWebSettings.setBuiltInZoomControls(true);//設定支援縮小,預設為false
		mWebSettings.setSupportZoom(true);//可否放大
		mWebSettings.setUseWideViewPort(true);//使用寬視窗
		mWebSettings.setLoadWithOverviewMode(true);//是否以概覽模式加載頁面
		m_RelativeLayout_WebView.addView(mWebView);//設定webView到layout

		// If no extras arrived the list is empty, so a toast replaces the page instead of calling
		// get() out of range.
		if(mIntPhotoNameNo < mPhotoNameList.size())
		{
			setLoadUrl(mPhotoNameList.get(mIntPhotoNameNo));
		}
		else
		{
			Toast.makeText(FeedWebViewActivity.this, "取得圖片有誤!!", Toast.LENGTH_SHORT).show();
		}
	}
	
	//初始化
	private void init()
	{
		if(mFeedsDTO == null)
		{
			mFeedsDTO = new FeedsDTO();
		}
		// Clearing an existing list keeps a repeated init from appending duplicate paths.
		if(mPhotoNameList == null)
		{
			mPhotoNameList = new ArrayList<String>();
		}
		else
		{
			mPhotoNameList.clear();
		}
		
		getIntentData();//取得intent.putExtra的資料
	}
	
	//取得從之前一個視窗intent.putExtra的資料
	private void getIntentData()
	{
		Intent intent = this.getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			
			if (bundle != null)
			{					
				ArrayList<String> photoList = bundle.getStringArrayList("album_photo_path_name"); 
				// setAlbumData copies the paths and then empties the list it was handed.
				this.setAlbumData(photoList);
				
				String strTitle = bundle.getString("album_photo_path_title");
				this.setAlbumTitle(strTitle);
				
				mIntPhotoCount = bundle.getInt("album_photo_path_count"); 
				mIntPhotoNameNo = bundle.getInt("album_photo_path_select",0); 

				// Extras are cleared after being read, so a later getIntentData finds nothing to
				// load.
				bundle.clear();
			}
		}
	}
	
	//設定相簿名稱
	private void setAlbumTitle(String strTitle)
	{
		m_textView_title.setText(strTitle);
	}
	
	//取得檔案路徑
	private void setAlbumData(ArrayList<String> photoList)
	{
		// A null list leaves mPhotoNameList empty, which leads initWebView to show its toast.
		if(photoList != null)
		{
			for(int i=0; i< photoList.size(); i++)
			{
				mPhotoNameList.add(photoList.get(i));
			}
			photoList.clear();
		}		
	}
	
	//放入webview
	public void setLoadUrl(String strUrl)
	{		
		mWebView.loadUrl("file://" + strUrl);  
	}
	/****************************************************************************************************************/
	/*--------------- Override method --------------*/
	/****************************************************************************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		String strStr = "";
		float fStartDist;
		// This matches ACTION_POINTER_UP for any pointer index.
		strStr = strStr.valueOf(event.getAction());
		// Masking drops the pointer-index bits. The new two-finger distance is compared with the
		// one from the previous pointer-up: 300 then 200 gives 100 > 0, so ZoomIn. On the first
		// pinch the previous value is 0, so the result is ZoomOut.
		if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)
		{
			fStartDist = distance(event);
			mIntType = DEF_ZOOM;
			if(((fPreStartDist - fStartDist) > 0))
			{
				mIntZomFlag = DEF_ZoomIn;
			}	
			else
			{
				mIntZomFlag = DEF_ZoomOut;
			}
			fPreStartDist = fStartDist;
		}
		// Once either zoom flag is set, mIntType is forced to DEF_DRAG on every event until
		// ACTION_UP clears the flag.
		if(mIntZomFlag == DEF_ZoomOut) //縮小 for 改為兩指移動會正常
		{		
			mIntType = DEF_DRAG;
		}
		else if(mIntZomFlag == DEF_ZoomIn) //放大，讓WebView scale強迫不放大
		{
			mIntType = DEF_DRAG;
		}
		
		// Switches on the unmasked action, so pointer-down and pointer-up events with index bits
		// set fall through to default.
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN: //按下事件
				if(mIntType == DEF_ZOOM)
				{
					mIntType = DEF_DRAG;
				}
				else
				{
					mIntType = DEF_NONE;
				}
				mfPreX = event.getX(); 
				mfPreY = event.getY();  
			break;
				
			case MotionEvent.ACTION_UP:			
				if(mIntType == DEF_ZOOM)//double check
				{
					mIntType = DEF_DRAG;
				}
				else if(mIntType == DEF_NONE)
				{
					// Example with density 2 and height 1920: horizontal travel must exceed 100
					// px, vertical travel must stay under 384 px, and the WebView scale must
					// differ from the density.
					int iOffset = 50;//一次移動要大於50
					int iOffsetY = mIntScreenHeight/10;//10->一次移動不大於整個高度的10%
					if(Math.abs(mfPreX - event.getX()) > iOffset*mfdensity &&
							Math.abs(mfPreY - event.getY()) < iOffsetY*mfdensity &&
							mWebView.getScale() != mfdensity)
					{
						if((mfPreX - event.getX())>0)//向左
						{
						}
						else//向右
						{
						}

						// Resets the stored pinch distance so the next pinch is compared against
						// 0.
						fPreStartDist=0;
					}
				}
				
				// Both DEF_ZoomIn and DEF_ZoomOut are reset here.
				if(mIntZomFlag == DEF_ZoomIn || mIntZomFlag == DEF_ZoomOut) // 放大
				{
					mIntZomFlag = DEF_Normal;
					mIntType = DEF_NONE;
				}
				
            break;
			default : 
                break;
		}
		return super.onTouchEvent(event);
		
	}
	

	/**
	 * Distance between pointers 0 and 1; offsets of 3 and 4 give 5. With fewer than two pointers
	 * getX(1) throws, and the method returns 1.0.
	 */
	private float distance(MotionEvent event) 
	{
        float x = 1.0f;
        try
        {
	        float x1 = event.getX(1) - event.getX(0);
	        float y1 = event.getY(1) - event.getY(0);
	        x = FloatMath.sqrt(x1 * x1 + y1 * y1);
        }
        catch(Exception ex)
        {
        }
        return x;
    }

}
