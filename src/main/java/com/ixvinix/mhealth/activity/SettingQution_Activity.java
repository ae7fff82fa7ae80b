/*
 * Shows a two-level question-and-answer screen. The request started in cls_init delivers three
 * things through ITF_sportsbankScore: a title list, a map from each title to its little titles,
 * and a map from each little title to its question-answer items. A title change resets the little
 * title to an entry of the new title, and a little title change loads that entry's items into the
 * list adapter. One CLS_Dialog serves both pickers. Each row shows a question with an arrow and an
 * answer rendered from HTML, whose images come from a file cache or are downloaded and then
 * written to that cache.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.solnonia.dailog.CLS_Dialog;
import com.solnonia.dailog.ITF_Dialog;
import com.solnonia.datamodel.Util;
import com.solnonia.sportsbanckscore.itf.ITF_SportsbankScore;
import com.solnonia.sportsbankscore.Api.CLS_SportsBanckScore_qustionAPI;
import com.solnonia.sportsbankscore.Api.CLS_SportsBanckScore_qustionAPI.CLS_qeAnswer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes callbacks from the question API and from the picker dialog, and both feed the same title
 * and little-title setters.
 */
public class SettingQution_Activity extends Activity implements ITF_SportsbankScore, ITF_Dialog{
	//UI
	private ImageButton m_ImageButton_back;
	/**
	 * The title and little-title views also act as buttons that open the picker for their level.
	 */
	private TextView m_TextView_title, m_TextView_littleTitle;

	private CLS_SportsBanckScore_qustionAPI m_Cls_SportsBanckScore_qustionAPI;
	private CLS_Dialog m_Cls_Dialog;

	/**
	 * These codes are passed to cls_showUI: 0 hides the content box and 1 shows it.
	 */
	private final int Type_haveNetNotData = 0;
	private final int Type_haveData = 1;
	/**
	 * The three collections below are replaced as a whole by the sw == 3 callback. The title list
	 * feeds the title picker, the little-title map is keyed by title text, and the context map is
	 * keyed by little-title text.
	 */
	private ArrayList<String> m_ArrayList_title=new ArrayList<String>();
	private HashMap<String, ArrayList<String>> m_HashMap_littleTitle=new HashMap<String, ArrayList<String>>();
	private HashMap<String, ArrayList<CLS_qeAnswer>> m_HashMap_context=new HashMap<String, ArrayList<CLS_qeAnswer>>();
	private ListView m_ListView=null;
	private CLS_qutionAdapter m_QutionAdapter=null;
	/**
	 * These builders hold the text now shown. Each new pick is compared with them to skip repeats,
	 * and their text is used as the key into the two maps.
	 */
	private StringBuilder m_StringBuilder_title=new StringBuilder(), m_StringBuilder_littleTitle=new StringBuilder();
	/**
	 * Read from the "score" extra. While true, the next title and little-title settings are forced
	 * to fixed strings. cls_setLittleTitle clears it once it has applied its string.
	 */
	private boolean m_boolean_score=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The server request starts inside cls_init, before cls_getBunde reads the flag. The flag
		// is only checked in the setters, which run from the data and dialog callbacks.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_qution);
		cls_init();
		cls_getBunde();
		/*顯示 ProgressDialog*/
		Util.cls_openProgress(this, "資料抓取中");
	}
	/**
	 * When there are no extras, or no "score" key, the flag stays false.
	 */
	private void cls_getBunde(){
		/*取得上個頁面傳來的Bundle*/
		Bundle i_Bundle = getIntent().getExtras();
		if(i_Bundle != null){
			m_boolean_score = i_Bundle.getBoolean("score");			
			/*貼ＬＯＧ*/
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "m_boolean_score="+m_boolean_score, Util.LogBlue, false);	
			/*釋放 i_Bundle 資源*/
			i_Bundle.clear();
		}
	}
	private void cls_init(){
		/*初始化 Dialog*/
		m_Cls_Dialog = new CLS_Dialog(this);
		/*監聽 Dialog*/
		m_Cls_Dialog.cls_setInterface(this);

		/*初始化 問題 API*/
		m_Cls_SportsBanckScore_qustionAPI = new CLS_SportsBanckScore_qustionAPI(this);
		/*向 API client 端設定 監聽*/
		m_Cls_SportsBanckScore_qustionAPI.cls_setInterface(this);
		/*連結 Server 抓取問題資料*/
		m_Cls_SportsBanckScore_qustionAPI.cls_connectSeverGetQustion();

		/*取得 Title UI*/
		m_TextView_title = (TextView) findViewById(R.id.TextView01);
		m_TextView_title.setOnClickListener(title_click);
		/*取得 LittleTitle UI*/
		m_TextView_littleTitle = (TextView) findViewById(R.id.TextView02);
		m_TextView_littleTitle.setOnClickListener(littleTitle_click);

		/*取得 返回鈕 UI*/
		m_ImageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
		/*為 返回鈕 設定  Click Event*/
		m_ImageButton_back.setOnClickListener(back_click);

		/*設定 List Adapter*/
		m_QutionAdapter=new CLS_qutionAdapter(this);
		/*取得 listView UI*/
		m_ListView=(ListView) findViewById(R.id.listView01);
		/*為 ListView 設定 Adapter*/
		m_ListView.setAdapter(m_QutionAdapter);
	}
	/*設定 Title Name*/
	private void cls_setTitle(int p_int_index, String p_String_tmp){	
		// With the flag set, the caller's string is replaced. The first data callback, which
		// passes null, therefore opens this title instead of the title at index 0.
		if(m_boolean_score){
			p_String_tmp="產品使用問題";
		}
		/*如果 所選的 和 目前顯示的 Titale Name 不同*/
		if(!(p_String_tmp != null && p_String_tmp.equals(m_StringBuilder_title.toString()) )){
			/*刪除 目前顯示的 Titale Name*/
			m_StringBuilder_title.delete(0, m_StringBuilder_title.length());
			// A null name means the title at p_int_index is used. If the title list is empty, the
			// builder stays empty and the view shows an empty string.
			if(p_String_tmp != null){
				/*添加 所選的  Titale Name*/
				m_StringBuilder_title.append(p_String_tmp);
			} else{
				/*檢查 add Title 的 ArrayList 有無東西*/
				if(m_ArrayList_title.size() > 0){
					/*添加 預設的  Titale Name*/
					m_StringBuilder_title.append(m_ArrayList_title.get(p_int_index));		
				}	
			}	
			/*設定 Title 顯示*/
			m_TextView_title.setText(m_StringBuilder_title.toString());				
			// Passing null makes the little title fall back to the entry at the same index for the
			// new title. Callers pass 0, so any title change shows the first little title and its
			// list.
			cls_setLittleTitle(p_int_index, null);
		}
	}
	/**
	 * Items are looked up by the current little-title text. If that key is absent, null reaches
	 * cls_setArrayList, and the adapter is left with an empty list.
	 */
	private void cls_setContext(){
		/*檢查 加入 問題的 ArrayList 有無東西*/
		if(m_HashMap_context.size() > 0) {
			m_QutionAdapter.cls_setArrayList(m_HashMap_context.get(m_StringBuilder_littleTitle.toString()));
			m_QutionAdapter.notifyDataSetChanged();
		}
	}
	/*設定 LittleTitle Name*/
	private void cls_setLittleTitle(int p_int_index, String p_String_tmp){	
		// This is the only place the flag is cleared, so the forced strings apply to one pass
		// only.
		if(m_boolean_score){
			p_String_tmp="運動點數功能使用";
			m_boolean_score=false;
		}
		/*如果 所選的 Little Title Name 和 目前顯示的  Little Title Name 不同*/
		if(!(p_String_tmp != null && p_String_tmp.equals(m_StringBuilder_littleTitle.toString()) )){
			/*刪除 目前顯示的 Little Titale Name*/
			m_StringBuilder_littleTitle.delete(0, m_StringBuilder_littleTitle.length());
			// For null, the little-title list is found by the current title's text. Example:
			// picking a title from the dialog calls cls_setTitle(0, name), which passes 0 here and
			// selects the first little title of that title.
			if(p_String_tmp != null){
				/*添加 所選的  Little Titale Name*/
				m_StringBuilder_littleTitle.append(p_String_tmp);
			} else{
				/*檢查 add Little Title 的 ArrayList 有無東西*/
				if(m_HashMap_littleTitle.size() > 0){
					/*添加 預設的  Little Titale Name*/
					m_StringBuilder_littleTitle.append(m_HashMap_littleTitle.get(m_StringBuilder_title.toString()).get(p_int_index));		
				}
			}	
			/*設定 Little Title 顯示*/
			m_TextView_littleTitle.setText(m_StringBuilder_littleTitle.toString());			
			// The list is refreshed only when the little-title text actually changed.
			cls_setContext();
		}
	}
	/*
	 * 0:有網路但沒有資料
	 * 1:有網路有資料
	 * 
	 * */
	private void cls_showUI(int type_tmp){
		/*內容框框介面*/
		if(type_tmp == Type_haveData){
			// Type codes other than 0 and 1 leave the visibility unchanged.
			findViewById(R.id.LinearLayout01).setVisibility(View.VISIBLE);
		}
		else if(type_tmp == Type_haveNetNotData){
			findViewById(R.id.LinearLayout01).setVisibility(View.GONE);
		}
	}
	/*設定回上一頁 click event*/
	OnClickListener back_click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			/*finish 當前 Activity*/
			finish();
		}
	};	
	/*設定 Title click event*/
	OnClickListener title_click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Index 0 pairs with the sw == 0 branch of ITF_dialog, which handles a title choice.
			m_Cls_Dialog.cls_setReturnIndex(0);
			m_Cls_Dialog.cls_setSelectData(m_ArrayList_title);
			m_Cls_Dialog.show();
		}
	};	
	/*設定 LittleTitle click event*/
	OnClickListener littleTitle_click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			m_Cls_Dialog.cls_setReturnIndex(1);
			// Only the little titles of the title now shown are offered.
			m_Cls_Dialog.cls_setSelectData(m_HashMap_littleTitle.get(m_StringBuilder_title.toString()));
			m_Cls_Dialog.show();
		}
	};	
	/*實作 ITF_sportsbankScore interface*/
	@Override
	public void ITF_sportsbankScore(int sw, Object... objects) {
		/*取得問題資料*/
		if(sw == 3){
			// The three objects arrive in a fixed order: the title list, the little-title map,
			// then the context map. They are cast without checks. Example: at first the title
			// builder is empty and the name is null, so cls_setTitle's change test passes and it
			// shows the title at index 0.
			cls_showUI(Type_haveData);
			m_ArrayList_title=(ArrayList<String>) objects[0];
			m_HashMap_littleTitle=(HashMap<String, ArrayList<String>>) objects[1];
			m_HashMap_context=(HashMap<String, ArrayList<CLS_qeAnswer>>) objects[2];

			cls_setTitle(0, null);
		}
		/*關閉 ProgressDialog*/
		else if(sw == -1){
			// Closes the progress dialog opened in onCreate.
			Util.cls_closeProgress();
		}
		/*錯誤*/
		else if(sw == -2){
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "err", Util.LogRed, false);
			// The content box is hidden only when a network is available. Without a network, this
			// branch only logs.
			if(Util.cls_haveNet(this, false)){
				//0有網路 但沒有資料		
				cls_showUI(Type_haveNetNotData);
			}	
		}
	}
	
	@Override
	public void ITF_dialog(int sw, Object... objects) {
		// A picked string is always passed directly, so the index-0 fallback applies only to the
		// null case.
		if(sw == 0){
			if(objects[0] instanceof String){
				cls_setTitle(0,(String) objects[0]);
			}

		}
		else if(sw == 1){
			if(objects[0] instanceof String){
				// The 0 index is unused here because the picked string is not null.
				cls_setLittleTitle(0, (String) objects[0]);
			}			
		}		
	}
	/*為 list view 設定 Adapter*/
	class CLS_qutionAdapter extends BaseAdapter {

		/**
		 * m_ViewHolder is scratch space reused by each getView call. Each row keeps its own holder
		 * in its view's tag.
		 */
		private LayoutInflater m_Inflater;
		private ArrayList<CLS_qeAnswer> m_ArrayList = new ArrayList<CLS_qeAnswer>();
		private ViewHolder m_ViewHolder = null;

		public CLS_qutionAdapter(Context p_Context) {
			m_Inflater = LayoutInflater.from(p_Context);
		}
		/**
		 * Items already in the list are collapsed before being replaced. Those objects are shared
		 * with the context map, so a little title shown again starts with its questions closed.
		 * New items keep whatever open flag they already carry.
		 */
		public void cls_setArrayList( ArrayList<CLS_qeAnswer> p_ArrayList ){
			cls_initData();
			m_ArrayList.clear();
			if(p_ArrayList!=null){
				m_ArrayList.addAll(p_ArrayList);
			}
		}
		/*初始化 ListView 內容*/
		private void cls_initData(){
			/*取得 m_ArrayList size*/
			int i_int_size = m_ArrayList.size();
			/*初始化*/
			for ( int i = 0 ; i < i_int_size ; i++ ) {
				m_ArrayList.get(i).m_boolean_open=false;
			}
		}
		@Override
		public int getCount() {
			return m_ArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			/*第一次列出所有的 ListView*/
			if (convertView == null) {
				/*填入 問題與答案 所用的 View*/
				convertView = m_Inflater.inflate(R.layout.view_qution_textview, null);

				/*使用到ViewHoler，主要是為了保持該有的狀態*/
				m_ViewHolder = new ViewHolder();

				/*抓取 問題與答案 所用的 View*/
				m_ViewHolder.m_TextView_qut = (TextView) convertView.findViewById(R.id.TextView01);
				// Both row views are found once per inflated view and then reused through the tag
				// when the view is recycled.
				m_ViewHolder.m_TextView_ans = (TextView) convertView.findViewById(R.id.TextView02);


				/*將 ViewHolder 放進 convertView*/
				convertView.setTag(m_ViewHolder);
			}
			/*非第一次列出所有的 ListView*/
			else {
				/*抓取他所存在在 ViewHolder的 View*/
				m_ViewHolder = (ViewHolder) convertView.getTag();
			}
			/*防錯*/
			if(position < m_ArrayList.size()){
				/*問題開頭有空白時，移除空白*/	
				while(m_ArrayList.get(position).m_string_qution.indexOf(" ") == 0){
					// This removes one leading space per pass until the question no longer starts
					// with a space. The change is written back into the list item, so later calls
					// find nothing to strip.
					m_ArrayList.get(position).m_string_qution=m_ArrayList.get(position).m_string_qution.substring(1);
				}
				/*指定ＴＥＸＴ 所存在的 ＵＩ 所屬在 ViewHoler 內*/
				m_ViewHolder.m_TextView_qut.setTag(m_ViewHolder);

				/*指定現在所處在的位置，給 Click Event 使用*/
				m_ViewHolder.m_TextView_qut.setTag(R.id.tag_first, position);

				// The question view carries both the holder (plain tag) and the position
				// (tag_first), and qution_click reads both back.
				m_ViewHolder.m_TextView_qut.setOnClickListener(qution_click);
				
				// The open state lives in the item, not the view, so a recycled row still shows
				// the right arrow and answer visibility.
				if(m_ArrayList.get(position).m_boolean_open){
					m_ViewHolder.m_TextView_qut.setText(m_ArrayList.get(position).m_string_qution+"\u25bc");
					m_ViewHolder.m_TextView_ans.setVisibility(View.VISIBLE);				
				}else{
					m_ViewHolder.m_TextView_qut.setText(m_ArrayList.get(position).m_string_qution+"\u25b2");
					m_ViewHolder.m_TextView_ans.setVisibility(View.GONE);				
				}


				// A new image getter is built on each getView call. Its fields hold state for the
				// current image, and getDrawable reuses them for each image tag in the answer.
				Spanned spanned = Html.fromHtml(m_ArrayList.get(position).m_string_answer,new Html.ImageGetter() {
					
					private StringBuffer m_StringBuffer=new StringBuffer();
					private String p_cacheFilePath=null;
					private Drawable p_Drawable=null;
					private boolean m_boolean_loaded=false;
					
					@Override
					public Drawable getDrawable(String p_source) {
						// The cache path is worked out first, then the cached file is tried.
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"p_source="+p_source,Util.LogBlue,false);
						cls_getImageName(p_source);					
						cls_checkIconIsSave(p_cacheFilePath);

						/*快取沒有圖片時，下載並等待下載完成*/
						m_boolean_loaded=false;
						// A download starts only on a cache miss. The loaded flag is reset just
						// before this test, so an earlier image's completion cannot end the wait
						// for this one.
						if(p_Drawable==null){
							cls_getIamge(p_source);						
							synchronized (m_StringBuffer) {
								try {
									// Html.fromHtml calls getDrawable on the calling thread for
									// each image tag, so this wait holds that thread until the
									// download thread sets the loaded flag. The method then returns
									// whatever p_Drawable holds, which may be null.
									while(!m_boolean_loaded){
										m_StringBuffer.wait();
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}	
							}
						}
						return p_Drawable;
					}
					private void cls_checkIconIsSave(String i_cacheFilePath){
						// A missing file sets p_Drawable to null, which triggers the download.
						File cacheFile = new File(i_cacheFilePath);
						if(cacheFile.exists())
						{
							p_Drawable = Drawable.createFromPath(i_cacheFilePath);					
							if(p_Drawable != null){
								// Bounds are doubled. Example: a 30x20 image is drawn at 60x40.
								p_Drawable.setBounds(0, 0, p_Drawable.getIntrinsicWidth()*2, p_Drawable.getIntrinsicHeight()*2);
							}
						}
						else {
							p_Drawable =null;
						}
					}
					private void cls_getImageName(String p_source){
						// Every non-word character is removed. Example: "img/a-b.png" becomes
						// "imgabpng". Only the last 80 characters are kept.
						String cacheFileName=p_source.replaceAll("\\W", "");
						if(cacheFileName.length() > 80){
							cacheFileName=cacheFileName.substring(cacheFileName.length()-80);
						}
						// Cache files sit directly in MySportActivity.IMAGE_PATH.
						p_cacheFilePath=MySportActivity.IMAGE_PATH+File.separator+ cacheFileName;

					}
					private void cls_getIamge(final String p_source) {
						new Thread(){					
							@Override
							public void run() {
								try{
									// The URL's content is cast to an InputStream and decoded as a
									// drawable.
									InputStream is = (InputStream) new URL(p_source).getContent();
									Drawable drawable = Drawable.createFromStream(is, "src");
									is.close();
									// If fetching or decoding throws, p_Drawable keeps the null it
									// had from the cache check.
									p_Drawable=drawable;
									p_Drawable.setBounds(0, 0, p_Drawable.getIntrinsicWidth()*2, p_Drawable.getIntrinsicHeight()*2);			        
								} catch(Exception e){
									Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"e="+e.toString(),Util.LogRed,false);
								}
								// Saving runs whether or not the download succeeded. The loaded
								// flag is set only after it, so the waiting thread resumes once
								// the write has finished or failed.
								cls_save(p_cacheFilePath);
								synchronized (m_StringBuffer) {
									m_boolean_loaded=true;
									m_StringBuffer.notify();
								}
							}
							private void cls_save(String p_cacheFilePath){
								File cacheFile = new File(p_cacheFilePath);
								// An empty file is created first, then filled with the encoded
								// bitmap.
								if ( !cacheFile.exists() ) {
									try {
										cacheFile.createNewFile();
									} catch ( Exception e ) {
										e.printStackTrace();
									}
								}
								if ( cacheFile.exists() ) {
									OutputStream fOut = null;
									try {
										fOut = new FileOutputStream( cacheFile );
										// The format comes from the cache name, which has already
										// lost its dot. Example: a name ending "imagepng" has the
										// last four characters "epng", so PNG is used. An ending
										// such as "agif" falls back to JPEG.
										if(getImageType(p_cacheFilePath)){
											drawableToBitmap(p_Drawable).compress( Bitmap.CompressFormat.PNG, 100, fOut );
										}
										else {				
											drawableToBitmap(p_Drawable).compress( Bitmap.CompressFormat.JPEG, 100, fOut );
										}						
										// Any exception while encoding or writing is caught and
										// printed, and the stream is closed in finally.
										fOut.flush();
									} catch ( Exception e ) {
										e.printStackTrace();
									} finally {
										if ( fOut != null ) {
											try {
												fOut.close();
											} catch ( Exception e ) {
												e.printStackTrace();
											}
										}
									}
								}
							}
							public Bitmap drawableToBitmap(Drawable drawable){  	
								int w = drawable.getIntrinsicWidth();  
								int h = drawable.getIntrinsicHeight();  
								// ARGB_8888 is used unless the drawable reports itself opaque, in
								// which case RGB_565 is used.
								Bitmap bitmap =Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE?Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);  
								Canvas canvas = new Canvas(bitmap);  
								// This sets the drawable's bounds to its intrinsic size for drawing,
								// then restores the doubled bounds set before the save.
								Rect i_Rect = drawable.copyBounds();
								drawable.setBounds( 0, 0, w, h);  
								drawable.draw(canvas);  
								drawable.setBounds(i_Rect);
								return bitmap;  
							}
							private boolean getImageType(String p_source){
								boolean i_boolean_isPng=false;
								// Assumes the path has at least four characters. The directory
								// prefix of the cache path supplies them.
								String  ext = p_source.substring(p_source.length()-4);
								if ((ext.indexOf("jpg") >= 0) || (ext.indexOf("jpeg") >= 0)) {
									i_boolean_isPng = false;
								}
								else
									if (ext.indexOf("png") >= 0) {
										i_boolean_isPng = true;
									}
								return i_boolean_isPng;
							}
						}.start();
					}
				}, null);
				m_ViewHolder.m_TextView_ans.setMovementMethod(LinkMovementMethod.getInstance());		
				m_ViewHolder.m_TextView_ans.setText(spanned);

			}
			return convertView;
		}
	
		/**
		 * Toggles the row by the answer's current visibility and records the new state in the
		 * item, so getView restores it later.
		 */
		private OnClickListener qution_click=new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Views without a holder tag are ignored.
				if(v.getTag()==null){
					return;
				}else{
					int i_int=(Integer) v.getTag(R.id.tag_first);
					ViewHolder i_ViewHolder=(ViewHolder) v.getTag();
					if(i_ViewHolder.m_TextView_ans.getVisibility() == View.GONE){
						i_ViewHolder.m_TextView_ans.setVisibility(View.VISIBLE);
						i_ViewHolder.m_TextView_qut.setText(m_ArrayList.get(i_int).m_string_qution+"\u25bc");
						m_ArrayList.get(i_int).m_boolean_open=true;
					}else if(i_ViewHolder.m_TextView_ans.getVisibility() == View.VISIBLE){
						i_ViewHolder.m_TextView_ans.setVisibility(View.GONE);
						i_ViewHolder.m_TextView_qut.setText(m_ArrayList.get(i_int).m_string_qution+"\u25b2");		
						m_ArrayList.get(i_int).m_boolean_open=false;
					}
				}					
			}
		};


		/**
		 * Enlarges only the last character to 40 pixels. The string must not be empty, since the
		 * span starts at length minus one.
		 */
		public SpannableStringBuilder cls_setScroe(String p_String_scroe) {
			SpannableStringBuilder style = new SpannableStringBuilder(p_String_scroe);
			style.setSpan(new AbsoluteSizeSpan(40), p_String_scroe.length() - 1, p_String_scroe.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			return style;
		}
		/*for ViewHolder*/
		class ViewHolder {
			/**
			 * Question text view and answer text view of one row.
			 */
			TextView m_TextView_qut,m_TextView_ans;
		}
	}

}
