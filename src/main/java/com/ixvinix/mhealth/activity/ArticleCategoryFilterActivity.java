/*
 * Shows the tag filter for one article category and returns the chosen tags to the caller as
 * result extras. onCreate must run findView, then init, then setListener, because init and the
 * listeners use the views that findView looks up. When online, init restores the saved selection
 * from SharedPreferences and posts a request for the category tree. CategoryFilterResponseCallback
 * then groups the reply into wrappers, and the adapter draws each group as wrapped rows of toggle
 * buttons. All selection state is the list stored under categoryId in allSelectedTagIds. Tag
 * buttons add to and remove from that list, cancel clears it, and the filter button persists it
 * and returns it.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.ArticleSubCategoryWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ArticleCategoryFilterActivity extends Activity {
	
	public static int REQUEST_CODE = 1001;
	/**
	 * Result extras: RESULT_KEY_CLOSE is "Y" when leaving by back and "N" when leaving by the
	 * filter button. RESULT_KEY_FILTER holds a String[] of selected tag ids.
	 */
	public static String RESULT_KEY_CLOSE = "close";
	public static String RESULT_KEY_FILTER = "filter";
	
	private String categoryId;
	private String categoryName;
	/**
	 * Becomes true on any tag click, or on cancel while tags were selected. The filter button only
	 * sends a filter array when this is true or the selection is empty.
	 */
	private boolean tagChanged = false;
	/**
	 * Only the entry for the current categoryId is read or written. Its ids have the form "<parent
	 * category id>:<sub name>". init creates the entry only on the online path.
	 */
	private Map<String, ArrayList<String>> allSelectedTagIds = new HashMap<String, ArrayList<String>>();
	
	private AsyncHttpClient asyncHttpClient;
	private ArrayList<ArticleSubCategoryWrapper> dataSource;
	
	private TextView backBtn;
	private TextView txtNoneNetWork;
	private ListView listView;
	private TextView txtTitle;
	private TextView txtFilter;
	private TextView cancelBtn;
	private LinearLayout filterBtn;
	
	private CategoryFilterAdapter adapter;
	
	/**
	 * Usable row width in pixels; getView wraps tag buttons into a new row once a row's width
	 * reaches this.
	 */
	int mListWidth = 800;
	float mfDensity = 1.0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		mListWidth = dm.widthPixels;
		mfDensity = dm.density;
		// Subtracts 2 × (41 / density) pixels. For example, a width of 1080 at density 3 gives
		// 1080 − (int) 27.33 = 1053.
		mListWidth -= (int) ((41.0f / mfDensity) * 2);
		
		setContentView(R.layout.article_category_filter);
        // Entry animation; onPause plays the reverse when the screen leaves.
        overridePendingTransition(R.anim.pull_in_from_top, R.anim.hold);
        
        findView();
        init();
        setListener();
	}
	
	private void findView() {
		backBtn = (TextView) findViewById(R.id.back_btn);
		listView = (ListView) findViewById(R.id.listView);
		txtNoneNetWork = (TextView) findViewById(R.id.txt_NoneNetWork);
		txtTitle = (TextView) findViewById(R.id.textView_title);
		txtFilter = (TextView) findViewById(R.id.txt_filter);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		filterBtn = (LinearLayout) findViewById(R.id.filter_btn);
	}
	
	private void init() {
		final Intent intent = getIntent() ;
		Bundle b = intent.getExtras();
		
		// The caller must supply both extras. categoryId keys the preferences entry, the selection
		// map and the request.
		categoryId = b.getString("article_category_id");
		categoryName = b.getString("article_category_name");
		
		asyncHttpClient = new AsyncHttpClient();
		dataSource = new ArrayList<ArticleSubCategoryWrapper>();
		adapter = new CategoryFilterAdapter(this);
		listView.setAdapter(adapter);
		
		//無網路狀態
		if (!BaseDTO.isInternetConnected(this, false)){
			txtNoneNetWork.setVisibility(View.VISIBLE);
			filterBtn.setVisibility(View.GONE);
		} else {
			setFilterButton();
			getAllSelectedTag();
			// Makes sure a list exists after restoring, so the add, remove and contains helpers
			// always find one.
			if (!allSelectedTagIds.containsKey(categoryId)) {
				allSelectedTagIds.put(categoryId, new ArrayList<String>());
			}
			loadCategoryData();
			filterBtn.setVisibility(View.VISIBLE);
		}
	}
	
	private void setListener() {
		backBtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Back discards this category's saved selection by writing an empty set, then
				// reports close = "Y".
				Set<String> set = new HashSet<String>();
				SharedPreferences settings = getSharedPreferences("allSelectedTag", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putStringSet("Tag" + categoryId, set); 
			    editor.commit();
			    Intent intent = new Intent();
			    intent.putExtra(RESULT_KEY_CLOSE, "Y");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		filterBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String[] filterTags = null;
				// If the selection is non-empty and unchanged, the result omits the filter array
				// and only carries close = "N". Otherwise it sends the array, which is empty when
				// nothing is selected.
				ArrayList<String> ids = getSelectedTagIds();
				if (tagChanged || ids.size() == 0) {
					//GAEasyTracker
					if (ids == null)
						filterTags = new String[0];
					else {
						filterTags = new String[ids.size()];
						Tracker GATracker = Utils.GAEasyTracker(ArticleCategoryFilterActivity.this);
						GATracker.setSampleRate(100.0D);
						String ga_name;
						int iIndex;
						for (int i = 0; i < ids.size(); i++) {
							ga_name = ids.get(i);
							// Analytics gets only the part after the first colon, so "12:Diet" is
							// sent as "Diet". A colon at index 0 leaves the id whole.
							iIndex = ga_name.indexOf(":");
							if (iIndex > 0)
								ga_name = ga_name.substring(iIndex+1);
							
							GATracker.send(new HitBuilders.EventBuilder()
							    .setCategory("篩選標籤")
							    .setAction(categoryName + "篩選")
							    .setLabel(ga_name)
							    .setValue(0)
							    .build());
						}	
					}
					Intent intent = new Intent();	
					intent.putExtra(RESULT_KEY_CLOSE, "N");
					// filterTags already has the list's exact size, so toArray fills it and
					// returns it.
					intent.putExtra(RESULT_KEY_FILTER, ids.toArray(filterTags));
					setResult(RESULT_OK, intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra(RESULT_KEY_CLOSE, "N");
					setResult(RESULT_OK, intent);
				}
				// The current selection is persisted on both branches, so reopening this category
				// restores it.
				setAllSelectedTag();
				finish();
			}
		});
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Only a non-empty selection counts as a change. The list is cleared in place, and
				// notifyDataSetChanged rebuilds every button in its off style.
				ArrayList<String> ids = getSelectedTagIds();
				if (ids != null && ids.size() > 0) {
					tagChanged = true;
				}
				removeAllSelectedTagIds();
				setFilterButton();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@SuppressLint("NewApi")
	private void setAllSelectedTag() {
		ArrayList<String> listSelectedTag;
		listSelectedTag = getSelectedTagIds();
		Set<String> set = new HashSet<String>();
		set.addAll(listSelectedTag);
		SharedPreferences settings = getSharedPreferences("allSelectedTag", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putStringSet("Tag" + categoryId, set); 
	    editor.commit();
	}
	
	@SuppressLint("NewApi")
	private void getAllSelectedTag() {
		Set<String>  listSelectedTag = new HashSet<String>();
		SharedPreferences settings = getSharedPreferences("allSelectedTag", MODE_PRIVATE);
		listSelectedTag = settings.getStringSet("Tag" + categoryId, null);
		if (listSelectedTag != null) {
			String[] filter = new String[listSelectedTag.size()];
			listSelectedTag.toArray(filter);
			removeAllSelectedTagIds();
			ArrayList<String> listTag = new ArrayList<String>();
			for(int i=0;i<filter.length;i++){
				listTag.add(filter[i]);
			}
			if( listTag != null && listTag.size()>0 )
				allSelectedTagIds.put(categoryId, listTag);
		}
	}
	
	private void loadDataFailed() {
	}
	
	/**
	 * Requests one level of children below the top category (offset and limit both 2). The reply
	 * goes to CategoryFilterResponseCallback.
	 */
	private void loadCategoryData() {
		CategoryFilterResponseCallback articleCategoryListResponseCallback = new CategoryFilterResponseCallback();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("topArticleCategoryTagId", this.categoryId);
		params.put("offsetLevel", "2");
		params.put("limitLevel", "2");
		asyncHttpClient.httpPost(URLLocation.SERVICE_URL + "articles!qryArticleCategory", 
				params, articleCategoryListResponseCallback);
	}
	
	/**
	 * The adapter reads dataSource directly, so replacing it and notifying redraws every row.
	 */
	public void setSubCategoryData(ArrayList<ArticleSubCategoryWrapper> data) {
		this.dataSource = data;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Chooses the on or off style from current membership. It also refreshes the title count, so
	 * each toggle updates the header.
	 */
	private void setTagButtonStyle(Button button, String tag) {
		if (containTagId(tag)) {
			button.setBackgroundResource(R.drawable.article_filter_button_on);
			button.setTextColor(getResources().getColor(R.color.white));
		} else {
			button.setBackgroundResource(R.drawable.article_filter_button);
			button.setTextColor(getResources().getColor(R.color.black));
		}
		setFilterButton();
	}
	
	/**
	 * The title shows the count; three selected tags give "篩選條件(3)". INVISIBLE keeps the cancel
	 * button's space in the layout while hiding it.
	 */
	private void setFilterButton() {
		ArrayList<String> list = getSelectedTagIds();
		txtFilter.setText("進行篩選");
		if (list != null && list.size() > 0) {
			txtTitle.setText("篩選條件" + "(" + list.size() + ")");
			cancelBtn.setVisibility(View.VISIBLE);
		} else {
			txtTitle.setText("篩選條件");
			cancelBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns the live list, not a copy: callers mutate the map's entry directly. The result is
	 * null if init created no entry.
	 */
	private ArrayList<String> getSelectedTagIds() {
		return allSelectedTagIds.get(categoryId);
	}
	
	private void removeAllSelectedTagIds() {
		// Clears in place so that references to the list held elsewhere stay valid.
		ArrayList<String> list = allSelectedTagIds.get(categoryId);
		if (list != null) {
			list.clear();
		}
	}
	
	private void addTagId(String tag) {
		ArrayList<String> data = getSelectedTagIds();
		// The contains check keeps the list free of duplicates.
		if (!data.contains(tag)) {
			data.add(tag);
		}
	}

	private void removeTagId(String tag) {
		ArrayList<String> data = getSelectedTagIds();
		if (data.contains(tag)) {
			data.remove(tag);
		}
	}
	
	private boolean containTagId(String tag) {
		ArrayList<String> data = getSelectedTagIds();
		return data.contains(tag);
	}
	
	@Override
	protected void onPause() {
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_top);
		super.onPause();
	}
	
	@SuppressLint("NewApi")
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key on press-down does what the back button does but skips finish().
        // super.dispatchKeyEvent lets the default back handling close the screen.
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
            	Set<String> set = new HashSet<String>();
				SharedPreferences settings = getSharedPreferences("allSelectedTag", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putStringSet("Tag" + categoryId, set); 
			    editor.commit();
			    
			    Intent intent = new Intent();
			    intent.putExtra(RESULT_KEY_CLOSE, "Y");
            	setResult(RESULT_OK, intent);
            	break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

	/**
	 * Builds one row per level-2 group. getItem and getItemId return placeholders, so rows depend
	 * only on the position in dataSource.
	 */
	private class CategoryFilterAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		
		public CategoryFilterAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			// convertView is ignored and a fresh row is inflated on every call. Buttons therefore
			// always reflect the current selection and the moreFlg state.
			View itemView = inflater.inflate(R.layout.article_category_filter_item, null);
			final ArticleSubCategoryWrapper dataItem = dataSource.get(position);
			
			RelativeLayout rlTitleLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_title);
			//設定 GradientDrawable
			GradientDrawable GDCorner = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffebebeb, 0xffebebeb});

			//背景圓角角度
			GDCorner.setCornerRadius(0);
			// Flat grey header background with a 1-pixel grey border.
			GDCorner.setStroke(1, 0xffc8c8c8);
			//設定到控制項背景
			rlTitleLayout.setBackgroundDrawable(GDCorner);
			
			TextView filterCategoryName = (TextView) itemView.findViewById(R.id.filter_name);
			filterCategoryName.setText(dataItem.getCatgoryName());
			
			ArrayList<ArticleSubCategoryWrapper> dataList = dataItem.getSubCategoryList();
			
			// Counts rows started after the first. Reaching 2 means a third row was needed.
			int iRowNo = 0;
			if (dataList != null && dataList.size() > 0) {
				LinearLayout filterLayout = (LinearLayout) itemView.findViewById(R.id.filter_layout);
				LinearLayout linearLayout = new LinearLayout(itemView.getContext());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT 
				);
				// Margins are divided by density, so their pixel size shrinks on denser screens.
				params.bottomMargin = (int) (18.0f / mfDensity);
				linearLayout.setLayoutParams(params);
				
				LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT 
				);
				button_params.rightMargin = (int) (16.0f / mfDensity);
				button_params.bottomMargin = (int) (18.0f / mfDensity);
				
				filterLayout.addView(linearLayout);
				
				int totalWidth = 0;
				// Each button adds a 16/density gap plus its width. When the total reaches
				// mListWidth, a new row starts with that button's width. For example, at 1053 with
				// a gap of 5 and 300-wide buttons, the totals are 305, 610, 915, then 1220, which
				// starts row two. Unless moreFlg is set, the loop stops at the first button that
				// would open a third row.
				for (int i = 0; i < dataList.size(); i++) {
					final ArticleSubCategoryWrapper subData = dataList.get(i);
					final Button itemBtn = new Button(itemView.getContext());
					itemBtn.setLayoutParams(button_params);
					// Text size in sp is scaled by 1/density.
					itemBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (30.0f / mfDensity));
					itemBtn.setTextColor(0xff000000);
					itemBtn.setSingleLine(true);
					itemBtn.setText(subData.getCatgorySubName());
					itemBtn.setPadding((int) (25.0f / mfDensity), 0, (int) (25.0f / mfDensity), 0);
					String tagId = subData.getCatgoryId() + ":" + subData.getCatgorySubName();
					setTagButtonStyle(itemBtn, tagId);
					
					itemBtn.setOnClickListener(new TagButtonClickListener(tagId));
					// measure(0, 0) uses UNSPECIFIED specs, which gives the button's natural width
					// before layout.
					itemBtn.measure(0,0);
					int measuredWidth = itemBtn.getMeasuredWidth();
					
					totalWidth = totalWidth + ((int) (16.0f / mfDensity)) + measuredWidth;
					if (totalWidth >= mListWidth) {
						totalWidth = measuredWidth;
						linearLayout = new LinearLayout(itemView.getContext());
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						linearLayout.setLayoutParams(params);
						filterLayout.addView(linearLayout);
						iRowNo++;
					} 
					if ((iRowNo < 2) || dataItem.isMoreFlg()) {
						linearLayout.addView(itemBtn); 
					}
					else {
						break;
					}
				}
			}
			
			ImageButton moreBtn = (ImageButton) itemView.findViewById(R.id.more_btn);
			// The toggle appears only when a third row was reached. Collapsed rows show "more" and
			// expanded rows show "less".
			if(iRowNo >= 2) {
				if (dataItem.isMoreFlg()) {
					moreBtn.setBackgroundResource(R.drawable.btn_article_filter_less);
				} else {
					moreBtn.setBackgroundResource(R.drawable.btn_article_filter_more);
				}
				
				moreBtn.setOnClickListener(new MoreButtonClickListener(position));
			}
			else
				moreBtn.setVisibility(View.GONE);
			
			return itemView;
		}
	}
	
	/**
	 * Flips moreFlg for the row at the captured position, then rebuilds so that getView adds or
	 * trims rows.
	 */
	public class MoreButtonClickListener implements OnClickListener {

		private int position;
		
		public MoreButtonClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View view) {
			ArticleSubCategoryWrapper data = dataSource.get(position);
			data.setMoreFlg(!data.isMoreFlg());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Toggles one id's membership and marks the selection changed. Only the clicked button is
	 * restyled, with no list rebuild.
	 */
	public class TagButtonClickListener implements OnClickListener {

		private String tagId;

		public TagButtonClickListener(String tagId) {
			this.tagId = tagId;
		}

		@Override
		public void onClick(View view) {
			tagChanged = true;
			Button btn = (Button) view;
			if (containTagId(tagId)) {
				removeTagId(tagId);
			} else {
				addTagId(tagId);
			}
			setTagButtonStyle(btn, tagId);
		}
	}

	/**
	 * Accepts only a JSON object whose resultCode is "RET_OK". Entries with two dash-separated
	 * orderBy parts become groups. Entries with three parts are attached to the group whose
	 * orderBy equals their prefix up to the last dash, so "1-2-5" goes under "1-2".
	 */
	private class CategoryFilterResponseCallback implements AsyncHttpResponseInterface {

		@Override
		public void onSuccess(String response) {
			try {
				// A top-level value that is not an object raises ClassCastException, which is
				// caught below.
				JSONObject jsonObj = (JSONObject) new JSONTokener(response).nextValue();
				if (!jsonObj.has("resultCode")) {
					loadDataFailed();
					return;
				}
				
				String resultCode = jsonObj.getString("resultCode");
				if (!resultCode.equals("RET_OK")) {
					loadDataFailed();
					return;
				}
				
				JSONObject item;
				ArrayList<ArticleSubCategoryWrapper> articleSubCategoeyList = new ArrayList<ArticleSubCategoryWrapper>();
				if (jsonObj.has("articleCategoryList")) {
					JSONArray list = jsonObj.getJSONArray("articleCategoryList");
					
					for (int i = 0; i < list.length(); i++) {
						item = (JSONObject) list.get(i);
						String orderBy = item.getString("orderBy");
						String[] level = orderBy.split("-");
						if (level.length == 2) {
							
							ArticleSubCategoryWrapper articleSubCategoryWrapper = new ArticleSubCategoryWrapper();
							articleSubCategoryWrapper.setCatgoryName(item.getString("name"));
							articleSubCategoryWrapper.setCatgoryId(item.getString("articleCategoryTagId"));
							articleSubCategoryWrapper.setOrderBy(item.getString("orderBy"));
							articleSubCategoeyList.add(articleSubCategoryWrapper);
						}
					}
					// Children are handled in a second pass, so they can appear before their
					// parent in the array. A child with no matching parent is dropped.
					for (int i = 0; i < list.length(); i++) {
						item = (JSONObject) list.get(i);
						String orderBy = item.getString("orderBy");
						String[] level = orderBy.split("-");
						if (level.length == 3) {
							String parentOrderBy = orderBy.substring(0, orderBy.lastIndexOf("-"));
							ArticleSubCategoryWrapper articleSubCategoryWrapper = new ArticleSubCategoryWrapper();
							articleSubCategoryWrapper.setCatgorySubName(item.getString("name"));
							articleSubCategoryWrapper.setCatgorySubId(item.getString("articleCategoryTagId"));
							articleSubCategoryWrapper.setOrderBy(item.getString("orderBy"));
							
							for (int j = 0; j < articleSubCategoeyList.size(); j++) {
								ArticleSubCategoryWrapper parentNode = articleSubCategoeyList.get(j);
								if (parentNode.getOrderBy().equals(parentOrderBy)) {
									// Each child takes its parent's id and name. Tag ids are
									// therefore built from the parent id and the child name.
									articleSubCategoryWrapper.setCatgoryId(parentNode.getCatgoryId());
									articleSubCategoryWrapper.setCatgoryName(parentNode.getCatgoryName());
									parentNode.getSubCategoryList().add(articleSubCategoryWrapper);
									break;
								}
							}
						}
					}
				}
				// If articleCategoryList is absent, an empty list is shown.
				setSubCategoryData(articleSubCategoeyList);
			} catch (JSONException e) {
				loadDataFailed();
				return;
			} catch (ClassCastException e) {
				loadDataFailed();
				return;
			}
		}

		@Override
		public void onFailure(String response) {
			// Shows a toast and ends the wait indicator only when the failure is due to no
			// network.
			if (!BaseDTO.isInternetConnected(ArticleCategoryFilterActivity.this, false)){
				ShowMessageBFO.showToastMessage(ArticleCategoryFilterActivity.this, getString(R.string.article_no_network));
				ShowMessageBFO.endWait();
			} else {
				loadDataFailed();
			}
		}

		@Override
		public void onComplete() {
			
		}
	}
}
