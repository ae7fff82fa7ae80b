/*
 * Shows a route article's summary (name, distance, time, climb, speed, level, map image) and lets
 * the user favorite or start the route. The constructor inflates the layout and sizes the buttons
 * and map from MySportActivity's static screen width, height and density. setArticleData or
 * setArticleBundle sends two POST requests through one shared client: a route lookup by the
 * article's target id and a specification list by the article id. Their callbacks fill
 * mRouteWrapper and mclsSpec, and each calls setTextview, so whichever arrives second completes
 * the display. The route callback also starts a screenshot download, and the buttons appear only
 * after that image loads.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.SportStartActivity;
import com.ixvinix.mhealth.activity.SportWorkoutMapActivity;
import com.ixvinix.mhealth.bfo.ArticleInterface;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.ArticleWrapper;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Suppresses the lint warning for the locale-less SimpleDateFormat used to parse the route's
 * creation time.
 */
@SuppressLint("SimpleDateFormat")
public class ArticleSummaryFragment  extends RelativeLayout {


	
	
	public LinkedList<WorkoutTagWrapper> m_TagLinkedList = null;
	/**
	 * Current favorite state shown on the button. addFavorites reads it to choose add or delete,
	 * and the favorites callback flips it when a request succeeds.
	 */
	private boolean m_bFavorites = false;
	/**
	 * Read only by the challenge handler. Zero stores "Target Best Distance" as the target title;
	 * any other value stores "Target Best Time".
	 */
	public long m_lBestRecordTime  = 0;

	/**
	 * Both containers are hidden whenever a new article loads. The map reappears once an http
	 * screenshot URL is found, and the buttons reappear only after the image is drawn.
	 */
	private RelativeLayout m_rlMap = null;
	private RelativeLayout m_llButton = null;
	/**
	 * The only mode DownloadImageTask acts on; any other mode returns null and changes nothing.
	 */
	private final int DEF_DOBACKGROUND_MODE_PICTURE = 0;
	
	/**
	 * One client is shared by the route, specification and favorite requests.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private Context mContext;
	
	/**
	 * Supplies getTargetId() (the route id) for route and favorite requests, and getId() (the
	 * article id) for specifications, analytics and the map screen.
	 */
	private ArticleWrapper articleData = null;
	private ArticleInterface mArticleInterface = null;
	private ArticleQueryRouteCallback mArticleQueryRouteCallback = null;
	private RouteWrapper mRouteWrapper = null;
	private ArticleSpecificationCallback mArticleSpecificationCallback = null;
	private clsSpec mclsSpec = null;
	private ArticleFavorites mArticleFavorites = null;
	/**
	 * Positions of entries in the server's specificationList. DEF_SPEC_ORDER maps each response
	 * position to a slot in mclsSpec.arrayValue; it is the identity today, so entry i lands in
	 * slot i. The city slot is filled but never displayed.
	 */
	private final int DEF_SPEC_DISTANCE = 0;
	private final int DEF_SPEC_CITY = 1;
	private final int DEF_SPEC_COUNT_RISE = 2;
	private final int DEF_SPEC_COUNT_DECLIN = 3;
	private final int DEF_SPEC_ESTIMATE_TIME = 4;
	private final int DEF_SPEC_AVG_SPEED = 5;
	private final int DEF_SPEC_LEVEL = 6;
	private int[] DEF_SPEC_ORDER = {0,1,2,3,4,5,6}; 


	public ArticleSummaryFragment(Context context){
		super(context);
		mContext = context;
		init();
	}
	
	public ArticleSummaryFragment(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		init();
	}
	
	/**
	 * Public and callable more than once: the null checks keep existing helpers, but the spec
	 * arrays are recreated on every call. findView must run before setListener, because the
	 * listeners attach to the views it looks up.
	 */
	public void init(){
		LayoutInflater.from(mContext).inflate(R.layout.article_summary_fragment, this,true);
		
		findView();
		setListener();
		
		if(mArticleQueryRouteCallback == null){
			mArticleQueryRouteCallback = new ArticleQueryRouteCallback();
		}
		if(mRouteWrapper == null){
			mRouteWrapper = new RouteWrapper();
		}
		if(mArticleSpecificationCallback == null){
			mArticleSpecificationCallback = new ArticleSpecificationCallback();
		}
		if(mclsSpec == null){
			mclsSpec = new clsSpec();
		}
		if(mArticleFavorites == null){
			mArticleFavorites = new ArticleFavorites();
		}

		

		// Seven slots. Values start as "" so that setTextview, run before the specifications
		// arrive, can call replace() and setText() without a null.
		mclsSpec.arrayName = new String[DEF_SPEC_ORDER.length];
		mclsSpec.arrayValue = new String[DEF_SPEC_ORDER.length];
		for(int i=0;i<DEF_SPEC_ORDER.length;i++){
			mclsSpec.arrayValue[i] = "";
		}
		
		if(articleData==null){
			articleData = new ArticleWrapper();
		}
		
	}

	
	public void setArticleInterface(ArticleInterface _articleInterface){
		mArticleInterface = _articleInterface;
	}
	
	/**
	 * A null bundle keeps the previous article's ids but still re-requests both resources. The
	 * name is blanked so a stale title is not shown, and the progress bar stays visible until the
	 * screenshot loads.
	 */
	public void setArticleData(Bundle bundle){
		
		if(bundle!=null){
			articleData.setArticleData(bundle);
		}
		if(m_tvArticleName!=null){
			m_tvArticleName.setText("");
		}
		if(mRouteWrapper!=null){
			mRouteWrapper.name="";
		}
		

		mArticleQueryRouteCallback.getArticleQueryRoute();
		mArticleSpecificationCallback.getArticleSpecification();
		
		if(m_rlMap!=null){
			m_rlMap.setVisibility(View.GONE);
		}
		if(m_llButton!=null){
			m_llButton.setVisibility(View.GONE);	
		}
		if(m_progressBarMap!=null){
			m_progressBarMap.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Blanks the name and every spec text view, and tints the map with 0x50FFFFFF (white at alpha
	 * 80/255). It neither resets mclsSpec nor changes visibility.
	 */
	public void setClear(){
		if(m_tvArticleName!=null){
			m_tvArticleName.setText("");
		}
		if(mRouteWrapper!=null){
			mRouteWrapper.name="";
		}

		if(m_tvDistance!=null){
			m_tvDistance.setText("");
		}
		if(m_tvTime!=null){
			m_tvTime.setText("");	
		}
		if(m_tvAvgSpeed!=null){
			m_tvAvgSpeed.setText("");	
		}
		if(m_tvCountRise!=null){
			m_tvCountRise.setText("");	
		}
		if(m_tvCountDeclin!=null){
			m_tvCountDeclin.setText("");	
		}
		if(m_tvLevel!=null){
			m_tvLevel.setText("");	
		}
		
		if(m_imageViewMap!=null){
		m_imageViewMap.setBackgroundColor(0x50FFFFFF);}
	}
	
	private TextView m_tvArticleName;
	private TextView m_tvDistance;
	private TextView m_tvTime;
	private TextView m_tvAvgSpeed;
	private TextView m_tvCountRise;
	private TextView m_tvCountDeclin;
	private TextView m_tvLevel;
	private Button m_btnFavoriate;
	private Button m_btnChallengesRoute;
	private ImageView m_imageViewMap;

	private ProgressBar m_progressBarMap;
	
	/**
	 * Each button is half of (screen width − 50dp) wide and 40dp high. For example, width 1080 at
	 * density 3 gives (1080−150)/2 = 465px by 120px. The map is screen width − 10dp wide and a
	 * quarter of the screen height tall: 1050 by 480 on a 1080×1920 screen. Its LinearLayout
	 * params assume the image sits in a LinearLayout.
	 */
	private void findView(){
		
		m_tvArticleName = (TextView)findViewById(R.id.textView_article_name);
		m_tvDistance = (TextView)findViewById(R.id.textView_distance);
		m_tvTime = (TextView)findViewById(R.id.textView_time);
		m_tvCountRise = (TextView)findViewById(R.id.textView_count_rise);
		m_tvAvgSpeed = (TextView)findViewById(R.id.textView_avg_speed);
		m_tvCountDeclin = (TextView)findViewById(R.id.textView_countdeclin);
		m_tvLevel = (TextView)findViewById(R.id.textView_level);

		m_btnFavoriate = (Button)findViewById(R.id.button_favoriate);
		m_btnChallengesRoute = (Button)findViewById(R.id.button_challenges_route);
    	
		RelativeLayout.LayoutParams  rllPm_btnFavoriate= new RelativeLayout.LayoutParams(
				(MySportActivity.mWidth-(int)(50*MySportActivity.m_density))/2, (int)(40*MySportActivity.m_density));
		rllPm_btnFavoriate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		m_btnFavoriate.setLayoutParams(rllPm_btnFavoriate);
		
		RelativeLayout.LayoutParams rllPm_btnChallengesRoute= new RelativeLayout.LayoutParams(
				(MySportActivity.mWidth-(int)(50*MySportActivity.m_density))/2, (int)(40*MySportActivity.m_density));
		rllPm_btnChallengesRoute.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		m_btnChallengesRoute.setLayoutParams(rllPm_btnChallengesRoute);
		

    	
		m_imageViewMap  = (ImageView)findViewById(R.id.imageView_map);
    	
    	LinearLayout.LayoutParams lllpm_imageViewMap = new LinearLayout.LayoutParams(
    			MySportActivity.mWidth - (int)(10*MySportActivity.m_density), MySportActivity.mHeight/4);
    	
    	lllpm_imageViewMap.gravity = Gravity.CENTER_HORIZONTAL;

    	m_imageViewMap.setLayoutParams(lllpm_imageViewMap);

		m_progressBarMap = (ProgressBar)findViewById(R.id.progress_map);

		m_rlMap = (RelativeLayout)findViewById(R.id.relativeLayout_map);
		m_llButton = (RelativeLayout)findViewById(R.id.RelativeLayout_button);
    	
	}
	
	private void setListener(){
		
		m_imageViewMap.setOnClickListener(onClickMap);
		m_btnFavoriate.setOnClickListener(onFavoriate);
		m_btnChallengesRoute.setOnClickListener(onChallengesRoute);
		
	}
	
	/**
	 * The name is replaced only by a non-empty value, and distance only when non-empty after the
	 * 公里 unit suffix is stripped ("12.34公里" becomes "12.34"). The other fields are always
	 * overwritten, so "" blanks them.
	 */
	public void setTextview(){
       	if(mRouteWrapper!=null && mRouteWrapper.name!=null 
    			&& !mRouteWrapper.name.equals("")){
    		m_tvArticleName.setText(mRouteWrapper.name);
    	}
    	if(mclsSpec!=null){
    		
    		String sDistance = mclsSpec.arrayValue[DEF_SPEC_ORDER[DEF_SPEC_DISTANCE]].replace("公里", "");
    		if(sDistance!=null && !sDistance.equals("")){
    			m_tvDistance.setText(sDistance);
    		}
    		// The stored time string is passed to String.format as the format itself, with no
    		// arguments.
    		m_tvTime.setText(String.format(mclsSpec.arrayValue[DEF_SPEC_ORDER[DEF_SPEC_ESTIMATE_TIME]]));
    		
    		m_tvCountRise.setText(mclsSpec.arrayValue[DEF_SPEC_ORDER[DEF_SPEC_COUNT_RISE]]);
    		m_tvAvgSpeed.setText(mclsSpec.arrayValue[DEF_SPEC_ORDER[DEF_SPEC_AVG_SPEED]]);
    		
    		m_tvCountDeclin.setText(mclsSpec.arrayValue[DEF_SPEC_ORDER[DEF_SPEC_COUNT_DECLIN]]);
    		m_tvLevel.setText(mclsSpec.arrayValue[DEF_SPEC_ORDER[DEF_SPEC_LEVEL]]);
    	}
	}
	
	/**
	 * Reads only the first element of "data". Each field is copied only when present and non-null;
	 * mRouteWrapper is reused across articles, so a missing field keeps the previous article's
	 * value. routeTypeId is fixed to "1", and memberId is the logged-in user.
	 */
	private class ArticleQueryRouteCallback implements AsyncHttpResponseInterface {
		public void onSuccess(String response) {
			try {
			    JSONObject jsonObj = (JSONObject) new JSONTokener(response).nextValue();
			    if(jsonObj.has("data")){
			    	JSONArray routeArray = jsonObj.getJSONArray("data"); 
					if(routeArray.length()!=0){

						JSONObject route = routeArray.getJSONObject(0);
						if(route.isNull("guid")==false){
							mRouteWrapper.routeId = route.getString("guid");
						}
						mRouteWrapper.routeTypeId = "1";
						mRouteWrapper.memberId = LoginNewActivity.m_strUserGuid;
						
						if(route.isNull("from")==false){
							JSONObject from = route.getJSONObject("from");
							if(from.isNull("guid")==false){
								mRouteWrapper.createMemberId = from.getString("guid");
							}
							if(from.isNull("nickname")==false){
								mRouteWrapper.createMemberNickname = from.getString("nickname");
							}
						}
						if(route.isNull("sportId")==false){
							mRouteWrapper.sportTypeId = route.getInt("sportId");
						}
						if(route.isNull("name")==false){
							mRouteWrapper.name = route.getString("name");
						}
						if(route.isNull("distance")==false){
							mRouteWrapper.distance = route.getInt("distance");
						}
						if(route.isNull("ascent")==false){
							mRouteWrapper.ascent = route.getInt("ascent");
						}
						if(route.isNull("descent")==false){
							mRouteWrapper.descent = route.getInt("descent");
						}
						if(route.isNull("description")==false){
							mRouteWrapper.description = route.getString("description");
						}
						if(route.isNull("bestScore")==false){
							JSONObject bestScore = route.getJSONObject("bestScore");
							if(bestScore.isNull("duration")==false){
								mRouteWrapper.bestRecordTime = bestScore.getInt("duration");
							}
						}
						if(route.isNull("screenshot")==false){
							JSONObject screenshoot = route.getJSONObject("screenshot");
							if(screenshoot.isNull("picture")==false){
								mRouteWrapper.icon = screenshoot.getString("picture");
							}
							if(screenshoot.isNull("guid")==false){
								mRouteWrapper.albumPhotoId = screenshoot.getString("guid");
							}
						}
						if(route.isNull("feed")==false){
							JSONObject feed = route.getJSONObject("feed");
							if(feed.isNull("feedId")==false){
								mRouteWrapper.feedId = feed.getInt("feedId");
							}
							if(feed.isNull("likes")==false){
								mRouteWrapper.likeCount = feed.getInt("likes");
							}
							if(feed.isNull("comments")==false){
								JSONObject comments = feed.getJSONObject("comments");
								if(comments.isNull("count")==false){
									mRouteWrapper.commentCount = comments.getInt("count");
								}
							}
							if(feed.isNull("userLike")==false){
								mRouteWrapper.isLike = feed.getString("userLike");
							}
						}
						

						if(route.isNull("userFavorite")==false){
							mRouteWrapper.userFavorite = route.getString("userFavorite");
						}
						// Only "Y" marks the route as favorited; any other value resets the button
						// to its add state.
						if(mRouteWrapper.userFavorite.equals("Y")){
							m_bFavorites = true;
						}else{
							m_bFavorites = false;	
						}
						setFavoriate(m_bFavorites);
						// Parses an ISO-style UTC timestamp with a literal Z as GMT into epoch
						// milliseconds. An unparseable value stores 0 rather than leaving the old
						// time.
						if(route.isNull("createDatetime")==false){
							long utc = 0;
							try{
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
								simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
								Date date = simpleDateFormat.parse(route.getString("createDatetime"));
								utc = date.getTime();
							} catch (ParseException e) {}
							mRouteWrapper.createTime = utc;
						}
						
						setTextview();
						
						// The download starts only when the icon begins with "http". Any exception
						// here, such as a null icon, is swallowed, which leaves the map hidden and
						// the progress bar spinning.
						try{
				    		if(m_imageViewMap!=null
				    				&& mRouteWrapper.icon.startsWith("http") ){
				    			m_rlMap.setVisibility(View.VISIBLE);
				    			new DownloadImageTask(DEF_DOBACKGROUND_MODE_PICTURE).execute(mRouteWrapper.icon);
				    		}
				    	}catch(Exception e){}

					}
			    }

			} catch (JSONException e) {}

		}

		/**
		 * Failures are ignored, so the progress bar stays visible and the buttons stay hidden.
		 */
		public void onFailure(String response) {

		}
		
		public void onComplete() {}

		/**
		 * Sends the route id taken from the article's target id, with the session id held by
		 * MySportActivity.
		 */
		private void getArticleQueryRoute(){
			Map<String, String> params = new HashMap<String, String>();
			params.put("parameter.routeId", articleData.getTargetId());
			asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "routes!queryRouteById",
					params, MySportActivity.m_strSessionId, this);
		}
	}
	
	/**
	 * Loads an image off the UI thread. doInBackground reads the URL's content stream into a
	 * Drawable, closing the stream in every case, and any failure yields null. onPostExecute runs
	 * on the UI thread and acts only on a non-null result.
	 */
	private class DownloadImageTask  extends AsyncTask<String, Void, Drawable> {
		
		int mIntMode = 0;
		public DownloadImageTask(int _mode){
			  mIntMode = _mode;
		}
		
	     @Override
	     protected Drawable doInBackground(String... urls) {
	    	 Drawable reDrawable = null;
	    	 // Only the first URL passed to execute() is used.
	    	 String sURL = urls[0];
	    	 if(mIntMode==DEF_DOBACKGROUND_MODE_PICTURE){
	    	    
				 try {
					
					final URL url= new URL(sURL);
					final InputStream content = (InputStream) url.getContent();
					try {
						reDrawable = Drawable.createFromStream(content , "src");
					} finally {
						try { content.close(); } catch (Exception closeEx) {}
					}
			
					
				} catch (final Exception e) {
		            reDrawable =  null;
		            
		        }
	    	 }
		
	        return reDrawable;
	     }

	    @Override
	    protected void onPostExecute(final Drawable result) {
   
	    	if( mIntMode==DEF_DOBACKGROUND_MODE_PICTURE
		    		 && m_imageViewMap!=null  
		    		 && result != null ){
		    	
		    	m_imageViewMap.setBackgroundDrawable(result);
		    	
		    	// One animation instance is shared by the map and the button row, so both fade in
		    	// together.
		    	Animation animationFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		    	m_imageViewMap.startAnimation(animationFadeIn);
		    	
			    if(m_progressBarMap!=null){
			    	m_progressBarMap.setVisibility(View.GONE);
			    }
			    
			    m_llButton.setVisibility(View.VISIBLE);
			    m_llButton.startAnimation(animationFadeIn);
	    	}
	    }
	}
	
	/**
	 * Maps each entry by its list position i into slot DEF_SPEC_ORDER[i]. Positions past 6 have no
	 * slot, so the loop relies on the list holding at most seven entries. An entry with a null
	 * value is skipped, and its slot keeps its earlier text.
	 */
	private class ArticleSpecificationCallback implements AsyncHttpResponseInterface {
		public void onSuccess(String response) {
			
        	
	        try {
            
				JSONObject jsonObj = (JSONObject) new JSONTokener(response).nextValue();
				if(jsonObj.has("specificationList")){
					JSONArray SpecArray = jsonObj.getJSONArray("specificationList");
					if(SpecArray.length()!=0){

						for (int i = 0 ; i < SpecArray.length() ; i++)
						{
							JSONObject Spec = SpecArray.getJSONObject(i);
							if(Spec.isNull("value")==false){
								String strValueString = "";
								// Distance is reformatted to two decimals ("5.6" becomes "5.60"),
								// and "N/A" becomes "0". A non-numeric value throws in
								// Float.valueOf after the raw string is read, so the raw string is
								// kept.
								if(i==0){
									try{
										strValueString = Spec.getString("value");
										if(strValueString.equals("N/A")==false){
											float fDistance = Float.valueOf(strValueString) ;
											strValueString = String.format("%.2f",Float.valueOf(fDistance));
										}else{
											strValueString = "0";
										}

										
									}catch(Exception e){
										e.toString();
									}

								}else{
									
									strValueString = Spec.getString("value");
									
									// Positions 2 to 5 turn "N/A" into "0"; city (1) and level (6)
									// keep "N/A" as text.
									if(strValueString.equals("N/A") && (2 == i || 3 == i || 5 == i || 4 == i)){
										strValueString = "0";
									}
									
								}
								mclsSpec.arrayValue[DEF_SPEC_ORDER[i]] = strValueString;
							
							}
						}
						
						setTextview();

						
					}
				}
	            
			} catch (JSONException e) {
			}
		}

		public void onFailure(String response) {
		}

		public void onComplete() {
			
		}

		/**
		 * Uses the article id, not the route id that the route lookup uses.
		 */
		private void getArticleSpecification(){

			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", articleData.getId());

			asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!qrySpecificationList",
					params, MySportActivity.m_strSessionId, this);
			
		}
	}
	
	/**
	 * Shows a blocking wait dialog before the request, and onComplete dismisses it. isFavorite
	 * picks the add or the delete endpoint.
	 */
	private class ArticleFavorites implements AsyncHttpResponseInterface {
		private void setArticleFavorites(boolean isFavorite){
			ShowMessageBFO.startWait(mContext,
					mContext.getString(R.string.dialog_loading),true);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("routeId", articleData.getTargetId());
			
			if(isFavorite)
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!addFavoriteRoute",
						params, MySportActivity.m_strSessionId, this);
			else
				asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!delFavoriteRoute",
						params, MySportActivity.m_strSessionId, this);
		}
		
		public void onSuccess(String response) {
			try{
				
				// indexOf(...) > 0 needs the marker after the first character, so a response that
				// starts with RET_OK does not toggle. The flip negates the current state rather
				// than the requested one.
				if(response.indexOf("RET_OK")>0){
					setFavoriate(!m_bFavorites);
				}
			} catch (Exception e) {}
		}

		public void onFailure(String response) {
			
		}
		
		public void onComplete() {
			ShowMessageBFO.endWait();
		}
	}
	
	/**
	 * Opens the map screen in selMode 9 with an empty type and the article id as workoutGuid. The
	 * title is added whenever the name is non-null, even when it is "".
	 */
	private OnClickListener onClickMap = new OnClickListener() {
		public void onClick(View v) {
	    		Intent intent = new Intent();
				intent.setClass(mContext, SportWorkoutMapActivity.class);
				intent.putExtra("selMode",9);
				intent.putExtra("type", "");
				intent.putExtra("workoutGuid", articleData.getId());
				
				
				if(mRouteWrapper!=null){
					if(mRouteWrapper.name!=null){
						intent.putExtra("article_title", mRouteWrapper.name);
					}
				}
				
				mContext.startActivity(intent);
				
		}
	};
	
	private OnClickListener onFavoriate = new OnClickListener() {
		public void onClick(View v) {
			addFavorites();
		}
	};

	/**
	 * Visitors get the host's visitor dialog. Logged-in users request the opposite of the current
	 * state; m_bFavorites only changes when the response arrives, so the analytics event fires
	 * only for adds. The cast requires mContext to be an Activity.
	 */
	public void addFavorites(){
		if(!MySportActivity.m_bLoginStatus){
			if(mArticleInterface!=null){
				mArticleInterface.visitorDialog();
			}
		}else{

			mArticleFavorites.setArticleFavorites(!m_bFavorites);
			
			if(!m_bFavorites){
		    	Tracker gaTracker=Utils.GAEasyTracker((Activity)mContext);
		    	gaTracker.setSampleRate(100d);
				gaTracker.send(new HitBuilders.EventBuilder()
					.setCategory("路線>加入最愛路線")
					.setAction("精選路線-文章 ID:" + articleData.getId())
		      	    .setLabel("")
		      	    .setValue(0)
		      	    .build());
			}
		}
	}
	
	/**
	 * Requires a logged-in user and no running workout. It then stores the route as a challenge
	 * target, points MySportActivity at the sport map tab and closes the host.
	 */
	private OnClickListener onChallengesRoute = new OnClickListener() {
		public void onClick(View v) {
			
			if(!MySportActivity.m_bLoginStatus){
				if(mArticleInterface!=null){
					mArticleInterface.visitorDialog();
				}
			}else{

			// a sport status other than 0 means a workout is running
			if(MySportActivity.getInstance().m_nSportStatus != 0){
				Toast.makeText(mContext,
						mContext.getString(R.string.sporting_no_change), Toast.LENGTH_SHORT).show();
				
			}else{
					
				
				SharedPreferences settings = mContext.getSharedPreferences("Target_PREF", Context.MODE_PRIVATE);		
							
				if(m_lBestRecordTime ==0){		
					settings.edit().putString("Target Item Title", "Target Best Distance").commit();
				}else{		
					settings.edit().putString("Target Item Title", "Target Best Time").commit();
				}
				// Route distance is divided by 1000 before storage, so 5000 is stored as 5.0.
				settings.edit().putFloat("Target Best Distance", mRouteWrapper.distance/1000F).commit();
				settings.edit().putInt("Target Best Time", (int)m_lBestRecordTime).commit();
				settings.edit().putString("Target Route id", mRouteWrapper.routeId).commit();
				if(MySportActivity.getInstance()!=null){
					settings.edit().putInt("Target Best Sport", MySportActivity.getInstance().
							mSportType.getIdIndex((int)mRouteWrapper.sportTypeId)).commit();
				}
			
				// The same Sport_Type_PREF file is opened again below as settingSportType; both
				// handles write to one file.
				SharedPreferences setting = mContext.getSharedPreferences("Sport_Type_PREF",Context.MODE_PRIVATE);

				int TAB_SPORT_MAP = 1;
				if(MySportActivity.getInstance()!=null){
					// When the current tab is 2, 4, 5 or 9, the sport mode is set to the
					// sport_mode_4 string before the challenge route is registered.
					if(MySportActivity.getInstance().getCurrentTab()==4 ||
							MySportActivity.getInstance().getCurrentTab()==5 ||
							MySportActivity.getInstance().getCurrentTab()==2 ||
							MySportActivity.getInstance().getCurrentTab()==9){
						setting.edit().putString("sport mode", mContext.getString(R.string.sport_mode_4)).commit();
					}					
					MySportActivity.getInstance().steChallengeRoute(mRouteWrapper.routeId);
				}

				// Converts the route's sport type id into its index in MySportActivity's sport
				// type list and stores that index as "sport type index".
				int nSportTypeIndex = MySportActivity.getInstance().
						mSportType.getIdIndex((int)mRouteWrapper.sportTypeId);
				
				
				SharedPreferences settingSportType = mContext.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE);						
				settingSportType.edit().putInt("sport type index", nSportTypeIndex).commit();
				
				// These calls come after the commits above, and commit() writes synchronously, so
				// the stored target and sport type are already saved when the start screen and map
				// menu are refreshed.
				SportStartActivity.getInstance().setShowSportType();
				MySportActivity.getInstance().startMapMenu();
				
				MySportActivity.getInstance().setCurrentTab(TAB_SPORT_MAP);								
			
				if(mArticleInterface!=null){
					mArticleInterface.finish();
				}
			
				
			}
			}
		
		}
	};

	/**
	 * Stores the state and restyles the button. The add state gets a 15dp left pad and the
	 * favorited state none; the text and background drawable switch together.
	 */
	public void setFavoriate(boolean _isFavoriate){
		m_bFavorites = _isFavoriate; 
		if(m_btnFavoriate!=null){
			if(_isFavoriate){
				m_btnFavoriate.setText(mContext.getString(R.string.btn_favoriate));

				m_btnFavoriate.setPadding(0, 0, 0, 0);
				m_btnFavoriate.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_favoriate));
			}else{
				m_btnFavoriate.setPadding((int)(15*MySportActivity.m_density), 0, 0, 0);
				m_btnFavoriate.setText(mContext.getString(R.string.btn_add_favoriate));
				m_btnFavoriate.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_add_favoriate));
			}
		}
	}
	
	/**
	 * Like setArticleData, but hides the map and buttons before requesting, passes the bundle on
	 * even when it is null, and does not blank the name or the text views.
	 */
	public void setArticleBundle(Bundle bundle){
		if(m_rlMap!=null){
			m_rlMap.setVisibility(View.GONE);	
		}
		if(m_llButton!=null){
			m_llButton.setVisibility(View.GONE);	
		}
		if(m_progressBarMap!=null){
			m_progressBarMap.setVisibility(View.VISIBLE);
		}
		
		if(articleData != null)
			articleData.setArticleData(bundle);
		if(mArticleQueryRouteCallback != null)
			mArticleQueryRouteCallback.getArticleQueryRoute();
		if(mArticleSpecificationCallback != null)
			mArticleSpecificationCallback.getArticleSpecification();	
	}
	
	/**
	 * Holds the specification texts. Only arrayValue is filled and read, in slots indexed through
	 * DEF_SPEC_ORDER.
	 */
	class clsSpec{
		String[] arrayName = null;
		String[] arrayValue = null;
	}
}
