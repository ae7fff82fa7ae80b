/*
 * Lets the user pick a nearby place and returns its name to the caller. onCreate wires the search
 * icon, the back button and the list, then getIntentValue settles a position and asks
 * CLS_FbPlaceApi for places with an empty keyword. The API hands its list back through
 * itf_GooglePlace, which posts a message to mHandler. The handler binds that list to the adapter
 * and shows a toast when nothing was found. Tapping a row finishes with RESULT_OK and the row's
 * name in the extras, and each later search reuses the stored position.
 */
package com.ixvinix.mhealth.FourSquare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class FourSquareActivity extends Activity implements ITF_FbPlace {
    public static final String CLIENT_ID = "<FOURSQUARE_CLIENT_ID>";
    public static final String CLIENT_SECRET = "<FOURSQUARE_CLIENT_SECRET>";

    private final int REQUEST_CODE_FSQ_TOKEN_EXCHANGE = 2;

    private FoursquareApp mFsqApp;
    private ProgressDialog mProgress;
    private NearbyAdapter mAdapter;
    private ArrayList<FsqVenue> mNearbyList;
    private double m_latitude;
    private double m_longitude;
    protected int m_position;

    private ListView mListView;
    private ImageButton m_imageBtnBack;
    private TextView m_tvTitle;

    private CLS_FbPlaceApi m_Cls_FbPlaceApi;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearbylayout);

        final EditText searchEdit = (EditText) findViewById(R.id.etSearch);
        ImageView searchImageView = (ImageView) findViewById(R.id.imgSearch);
        searchEdit.setTextColor(Color.BLACK);
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is sent untrimmed, so any non-empty text, even one space, makes
                // CLS_FbPlaceApi add it as q and widen the distance from 500 to 1000; empty text
                // repeats the first query.
                m_Cls_FbPlaceApi.cls_getPlace(m_latitude, m_longitude, searchEdit.getText().toString());
            }
        });

        m_tvTitle = (TextView)findViewById(R.id.textView_title);
        m_tvTitle.setText("在哪運動呢?");
        m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
        m_imageBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.lv_places);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                m_position = position;

                // position indexes mNearbyList, which matches the adapter's rows because
                // handleMessage gives the adapter that same list; the caller reads only the "name"
                // extra.
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putString("name", mNearbyList.get(position).name);

                i.putExtras(b);

                setResult(Activity.RESULT_OK,i);
                finish();
            }
        });
        // Must be built before getIntentValue below, which sends the first request through it.
        m_Cls_FbPlaceApi = new CLS_FbPlaceApi(this, this);

        mFsqApp = new FoursquareApp(this, CLIENT_ID, CLIENT_SECRET);
        mAdapter = new NearbyAdapter(this);
        mNearbyList = new ArrayList<FsqVenue>();
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("搜尋鄰近區域請耐心等候...");

        getIntentValue();
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        View i_focus = getCurrentFocus();
        // getCurrentFocus can be null this early in onCreate, and without a focused view there is
        // no window token to hide the keyboard from.
        if (i_focus != null) {
            imm.hideSoftInputFromWindow(i_focus.getWindowToken(), 0);
        }
    }

    /**
     * The position is chosen in this order: the fused provider's last location, else the network
     * provider's last known location, else the "lat" and "lon" extras, which read as 0.0 when
     * absent. For example, with no fused fix but a network fix, the network coordinates replace
     * the extras. The chosen values are also what later searches use for their center and
     * distances.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        // The caller must pass an extras bundle.
        Bundle bundle = intent.getExtras();
        m_latitude = bundle.getDouble("lat");
        m_longitude = bundle.getDouble("lon");

        // Needs MySportActivity.m_instance and its mGoogleApiClient to be set before this activity
        // starts.
        Location i_tempLocation = LocationServices.FusedLocationApi.getLastLocation(MySportActivity.m_instance.mGoogleApiClient);
        if ( i_tempLocation != null ) {
            m_latitude = i_tempLocation.getLatitude();
            m_longitude = i_tempLocation.getLongitude();
        } else {
            LocationManager i_LocationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
            if (i_LocationManager != null) {
                i_tempLocation = i_LocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (i_tempLocation != null) {
                    m_latitude = i_tempLocation.getLatitude();
                    m_longitude = i_tempLocation.getLongitude();
                }
            }
        }
        m_Cls_FbPlaceApi.cls_getPlace(m_latitude, m_longitude, "");
        Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "FourSquareActivity - latitude " + m_latitude + " longitude " + m_longitude, Toast.LENGTH_SHORT, false);
    }

    private void getGooglePlace() {
        PendingResult<PlaceLikelihoodBuffer> result = Places.PlaceDetectionApi.getCurrentPlace(MySportActivity.m_instance.mGoogleApiClient, null);
        result.setResultCallback(new ResultCallback<PlaceLikelihoodBuffer>() {
            @Override
            public void onResult(PlaceLikelihoodBuffer likelyPlaces) {
                mNearbyList.clear();
                for (PlaceLikelihood placeLikelihood : likelyPlaces) {
                    float[] i_dist = new float[1];
                    FsqVenue i_FsqVenue = new FsqVenue();
                    i_FsqVenue.name = placeLikelihood.getPlace().getName()+"";
                    i_FsqVenue.address = placeLikelihood.getPlace().getAddress()+"";
                    Location.distanceBetween(m_latitude, m_longitude, placeLikelihood.getPlace().getLatLng().latitude, placeLikelihood.getPlace().getLatLng().longitude, i_dist);
                    i_FsqVenue.distance = (int) i_dist[0];
                    mNearbyList.add(i_FsqVenue);
                }
                likelyPlaces.release();
                mHandler.sendMessage(mHandler.obtainMessage(0));
            }
        });
    }

    private void loadNearbyPlaces(final double latitude, final double longitude) {
        mProgress.show();
        new Thread() {
            @Override
            public void run() {
                int what = 0;

                try {
                    mNearbyList = mFsqApp.getNearby(latitude, longitude);
                } catch (Exception e) {
                    what = 1;
                }

                mHandler.sendMessage(mHandler.obtainMessage(what));
            }
        }.start();
    }

    private void searchNearByPlaces(final EditText searchEdit) {
        mProgress.show();
        new Thread() {
            @Override
            public void run() {
                int what = 0;

                try {
                    mNearbyList = mFsqApp.searchNearby(m_latitude, m_longitude, searchEdit.getText().toString().trim());
                } catch (Exception e) {
                    what = 1;
                }

                mHandler.sendMessage(mHandler.obtainMessage(what));
            }
        }.start();
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * activity, and callbacks from other threads reach the views through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgress.dismiss();
            // From itf_GooglePlace, what 0 always comes with a non-empty list, so the empty check
            // below does not fire on that path.
            if (msg.what == 0) {
                if (mNearbyList.size() == 0) {
                    Toast.makeText(FourSquareActivity.this, "附近沒有可搜尋區域", Toast.LENGTH_SHORT).show();
                    finish();
                }
                mAdapter.setData(mNearbyList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mNearbyList);
                mListView.setAdapter(mAdapter);
                Toast.makeText(FourSquareActivity.this, "附近沒有可搜尋區域.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void itf_GooglePlace(ArrayList<FsqVenue> placesList) {
        mNearbyList = placesList;
        if(mNearbyList.size() >0) {
            mHandler.sendMessage(mHandler.obtainMessage(0));
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(1));
        }
    }
}
