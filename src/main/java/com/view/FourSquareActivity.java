/*
 * Lets the user pick a nearby place and returns its name to the caller. Start-up shows a progress
 * dialog and resolves a position: the fused provider's last fix first, then the network provider's
 * last fix, and otherwise the "lat"/"lon" extras. It then runs an empty-query search through
 * NearbyPresenter. Results come back through onPlacesLoaded and are posted to a Handler that
 * closes the dialog and fills the list. Tapping a row returns that place's "name" with RESULT_OK.
 */
package com.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.MySportsApplication;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ixvinix.mhealth.R;

import java.util.ArrayList;

import app.adapter.NearbyAdapter;
import androidx.core.content.ContextCompat;
import nearby.NearbyPlace;
import nearby.NearbyPresenter;
import nearby.NearbyView;
import app.util2.AppUtils;

public class FourSquareActivity extends BaseActivity implements NearbyView {

	private TextView titleView;
	private ImageButton backButton;
	private ListView listView;

	private final int searchType = 2;

	/**
	 * Must exist before loadLocation runs, because the location callback calls search on it.
	 */
	private NearbyPresenter searchPresenter;
	/**
	 * Start from the extras and are overwritten only when a device fix is found. The search button
	 * reuses whatever values are current.
	 */
	private double latitude;
	private double longitude;

	private ArrayList places;
	private NearbyAdapter adapter;
	private int selectedIndex;

	/**
	 * Requires extras to be present, since getExtras is dereferenced directly; a missing "lat" or
	 * "lon" key reads as 0.0.
	 */
	private void loadLocation() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		latitude = bundle.getDouble("lat");
		longitude = bundle.getDouble("lon");
		// A one-element array, so the anonymous completion listener can assign the fix it finds.
		final Location[] location = {null};

		//判斷是否有定位權限
		int hasFineLocationPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION);
		int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Without fine or coarse location permission no search is started, so onPlacesLoaded never
		// runs; the progress dialog is closed here instead.
		if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED &&
				hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
			AppUtils.dismissProgressDialog();
			return;
		}

		FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		// Registered with this activity, so the listener is removed if the activity stops before
		// the task completes.
		fusedLocationClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
			@Override
			public void onComplete(Task<Location> task) {
				if (task.isSuccessful() && task.getResult() != null) {
					location[0] = task.getResult();
				}
				// Once the fused request completes, uses its result if any; otherwise it
				// tries the network provider's last fix, and then the extras.
				if (location[0] != null) {
					latitude = location[0].getLatitude();
					longitude = location[0].getLongitude();
				} else {
					// fall back to the last known network location
					LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
					if (manager != null) {
						location[0] = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (location[0] != null) {
							latitude = location[0].getLatitude();
							longitude = location[0].getLongitude();
						}
					}
				}
				// The empty query searches around the position alone; the typed query is only sent
				// from the search button.
				searchPresenter.search(latitude, longitude, "");

				AppUtils.logTrace(Thread.currentThread().getStackTrace()[2]
						, "FourSquareActivity - latitude " + latitude + " longitude " + longitude, 0, false);
			}
		});
	}

	@Override
	public void onPlacesLoaded(final ArrayList results) {
		places = results;
		if(places.size() > 0) {
			handler.sendMessage(handler.obtainMessage(0));
		} else {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nearbylayout);

		final EditText searchInput = (EditText) findViewById(R.id.etSearch);
		ImageView img = (ImageView) findViewById(R.id.imgSearch);

		searchInput.setTextColor(Color.BLACK);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchPresenter.search(latitude, longitude, searchInput.getText().toString());
			}
		});

		titleView = (TextView) findViewById(R.id.textView_title);
		titleView.setText("在哪運動呢?");
		backButton = findViewById(R.id.imageButton_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.lv_places);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

				// Stored but not read anywhere in this class.
				selectedIndex = position;

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Assumes places still holds the list shown by the adapter, so position indexes
				// the same NearbyPlace.
				bundle.putString("name", ((NearbyPlace)places.get(position)).name);
				intent.putExtras(bundle);
				
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		searchPresenter = new NearbyPresenter(this, this);
		adapter = new NearbyAdapter(this);

		// Starts empty, so places is never null before the first results arrive.
		places = new ArrayList();

		AppUtils.showProgressDialog(this, "搜尋鄰近區域請耐心等候...");

		loadLocation();

		// Passes the decor view's window token, hiding any keyboard the search box opened.
		AppUtils.hideKeyboard(this, getWindow().getDecorView().getWindowToken());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(searchPresenter != null) {
			// Guarded because onCreate may not have reached the presenter's creation.
			searchPresenter.release();
		}
	}

	/**
	 * Created with no Looper argument on the thread building the activity, so messages run there.
	 * The list views are touched only here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Closes the dialog opened in onCreate for both outcomes.
			AppUtils.dismissProgressDialog();
			if(msg.what == 0) {
				if(places.size() == 0) {
					Toast.makeText(MySportsApplication.getAppInstance(), "附近沒有可搜尋區域", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				// For an empty result the screen stays open with the toast shown.
				Toast.makeText(MySportsApplication.getAppInstance(), "附近沒有可搜尋區域.", Toast.LENGTH_SHORT).show();
			}
			// Runs for both message kinds, so an empty list is still bound and shown.
			adapter.setItems(places);
			listView.setAdapter(adapter);
		}
	};
}
