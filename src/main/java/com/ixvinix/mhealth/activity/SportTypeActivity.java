/*
 * Lets the user pick a sport type from the list held by the live MySportActivity instance, and
 * returns the chosen type index to the caller as the result extra "id". When the caller passes a
 * "sport type index" other than -1, three rows come before the list: a header at 0, that recently
 * used type at 1 and a second header at 2. The adapter and onListItemClick must map rows to type
 * indexes the same way, since both subtract m_nRecentlyUsedCount from the position.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

public class SportTypeActivity extends ListActivity {

	private ImageButton m_imageBtnBack;
	private TextView m_tvTitle;

	private EfficientAdapter m_adapter = null;
	
	/**
	 * -1 means no recently used section, and it is also the default when the extra is absent; any
	 * other value is the type index shown in row 1.
	 */
	private int m_nSportTypeIndex;
	/**
	 * Compared by name with each row so that the current sport's row is highlighted.
	 */
	private String m_nowSportType = "";
	private boolean m_bShowRecentlyUsed = false;
	/**
	 * Number of rows placed before the main list: 0, or 3 with the recently used section (two
	 * headers plus one sport row).
	 */
	private int m_nRecentlyUsedCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.sport_type_listview_older);

		Intent intent = getIntent();
		m_nSportTypeIndex = intent.getExtras().getInt("sport type index", -1);
		
		m_nowSportType = intent.getStringExtra("now_sport_type");
		
		m_nRecentlyUsedCount = 0;
		// Any index other than -1 turns on the three-row prefix.
		if (m_nSportTypeIndex != -1) {
			m_bShowRecentlyUsed = true;
			m_nRecentlyUsedCount = 3;
		}
		
		findView();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		// Set in onPause so the slide-out animation plays when this screen leaves, matching the
		// slide-in set in onCreate.
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Header rows 0 and 2 are disabled in the adapter, so a click lands on row 1 or on a sport
	 * row. Example with the prefix shown: position 1 returns m_nSportTypeIndex and position 5
	 * returns 5 - 3 = 2; without the prefix, position 5 returns 5.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		int nIndex;
		if (m_bShowRecentlyUsed == true && position == 1)
			nIndex = m_nSportTypeIndex;
		else
			nIndex = position - m_nRecentlyUsedCount;
	
		Intent intent = new Intent();
		intent.putExtra("id", nIndex);
		setResult(RESULT_OK, intent);
		finish();
	}

	private View.OnClickListener onBack = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	   
	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_tvTitle.setText(getString(R.string.tv_sport_type));
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);

		m_adapter = new EfficientAdapter(SportTypeActivity.this);
		setListAdapter(m_adapter);
	}
	
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Making the header rows unclickable keeps positions 0 and 2 from ever reaching
		 * onListItemClick when the prefix is shown.
		 */
		public boolean isEnabled(int position) {
			if (m_bShowRecentlyUsed == true && (position == 0 || position == 2)) {
				return false;
			} else {
				return true;
			}
		}

		public int getCount() {
			// Returns 0 while no MySportActivity instance exists; otherwise the type count plus
			// the prefix minus one, so 10 types with the prefix give 12 rows.
			return (MySportActivity.getInstance() != null)? MySportActivity.getInstance().mSportType.size() + m_nRecentlyUsedCount -1 : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row stores its child views in a ViewHolder tag and a recycled row reuses them,
			// which is why both branches below set the visibility of both layouts.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sport_type_listview_item, null);
				holder = new ViewHolder();
				holder.titleLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_title);
				holder.contentLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_content);
				holder.Name = (TextView) convertView.findViewById(R.id.textView_sport_type_name);
				holder.iocmImage = (ImageView) convertView.findViewById(R.id.imageView_sport_type);
				holder.Title = (TextView) convertView.findViewById(R.id.textView_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (m_bShowRecentlyUsed == true && (position == 0 || position == 2)) {
				if (position == 0)
					holder.Title.setText(getString(R.string.sport_type_title_1));
				else if (position == 2)
					holder.Title.setText(getString(R.string.sport_type_title_2));
				holder.titleLinearLayout.setVisibility(View.VISIBLE);
				holder.contentLinearLayout.setVisibility(View.GONE);
			} else {
				// Without a MySportActivity instance the row keeps whatever state it was inflated
				// or recycled with.
				if (MySportActivity.getInstance() != null) {
					int nIndex;
					if (m_bShowRecentlyUsed == true && position == 1)
						nIndex = m_nSportTypeIndex;
					else
						nIndex = position - m_nRecentlyUsedCount;

					String strName = MySportActivity.getInstance().mSportType.getName(nIndex);
					// The icon is looked up by the type's name, not by its index.
					int nDrawable = MySportActivity.getInstance().mSportType.cls_getSportIcon(strName);

					holder.Name.setText(strName);
					holder.iocmImage.setBackgroundResource(nDrawable);
					holder.titleLinearLayout.setVisibility(View.GONE);
					holder.contentLinearLayout.setVisibility(View.VISIBLE);
					// The recent sport row is never highlighted, even when it is the current sport.
					// Otherwise the background is reset so a recycled row does not keep an old
					// highlight.
					if (strName.equals(m_nowSportType) == true && !(m_bShowRecentlyUsed == true && position == 1))
						holder.contentLinearLayout.setBackgroundResource(R.color.highlight);
					else
						holder.contentLinearLayout.setBackgroundResource(0);
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		LinearLayout titleLinearLayout;
		LinearLayout contentLinearLayout;
		TextView Name;
		ImageView iocmImage;
		TextView Title;
	}
}
