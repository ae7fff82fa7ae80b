/*
 * Lists two entries taken from string resources. Tapping the first opens NavigationActivity;
 * tapping the second opens ActionBulletinActivity with "isNewFeature" set to true. The back text
 * and the hardware back key both end the screen through cls_end.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

import java.util.ArrayList;
import java.util.List;

public class NewFeaturesGuideActivity extends Activity {
	
	NewFeaturesGuideAdapter	mAdapter;
	ListView				mListView;
	TextView				mTvBack;
	TextView				mTvTitle;
	ImageButton				mImage;
	List<String> 			m_Strings_List = new ArrayList<String>();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_features_guide);
		mTvBack = (TextView) findViewById(R.id.TextView01);
		mTvTitle = (TextView) findViewById(R.id.textView_title);
		mImage = (ImageButton) findViewById(R.id.imageButton_back);
        mTvTitle.setText("新功能導覽");
        mImage.setVisibility(View.GONE);
        mTvBack.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.listView1);
		
		mTvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				cls_end();
			}
		});
		
		// Must run before the adapter is set, because the adapter reads m_Strings_List directly
		// for its count and text.
		cls_setContentItem();
		
		mAdapter = new NewFeaturesGuideAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				Intent mIntent = new Intent();
				// Positions match the order in which cls_setContentItem adds the strings; any
				// other position opens nothing.
				if(position == 0){
					mIntent.setClass(NewFeaturesGuideActivity.this, NavigationActivity.class);
					startActivity(mIntent);
				}
				else if(position == 1){
					Bundle mBundle = new Bundle(); 
					mBundle.putBoolean("isNewFeature", true);
					mIntent.putExtras(mBundle);
					mIntent.setClass(NewFeaturesGuideActivity.this, ActionBulletinActivity.class);  
					startActivity(mIntent); 
				}
				
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event){
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// cls_end runs on key down, and the event is still passed to super.
		if(action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
			cls_end();
		}
		return super.dispatchKeyEvent(event);
	}
	
	protected void cls_end(){
		finish();
	}
	
	private void cls_setContentItem(){
		// Clearing first means a repeated call does not duplicate the entries.
		m_Strings_List.clear();
		m_Strings_List.add(getResources().getString(R.string.user_article));
		m_Strings_List.add(getResources().getString(R.string.sports_score_title));
	}
	
	public class NewFeaturesGuideAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public NewFeaturesGuideAdapter(final Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return m_Strings_List.size();
		}
		
		@Override
		public Object getItem(final int position) {
			return null;
		}
		
		@Override
		public long getItemId(final int position) {
			return 0;
		}
		
		/**
		 * One holder field is shared by the adapter and reassigned on every getView call.
		 */
		ViewHolder holder;
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with no parent, so the item root's layout attributes are not applied.
				convertView = mInflater.inflate(R.layout.new_features_guide_item,
						null);
				holder.tv01 = (TextView) convertView.findViewById(R.id.textView1);
				// The holder is stored as the tag, so recycled rows skip the findViewById lookup.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv01.setText(m_Strings_List.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tv01;
		}
	}
}
