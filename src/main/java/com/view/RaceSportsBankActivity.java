/*
 * Android screen that lists races and lets the user narrow them by country and city and by year
 * and month. onCreate either shows an offline layout, or binds views and starts three network
 * paths: the two loaders report back through onDataLoaded, a city update count can lead to a full
 * city download, and a race update count decides between showing stored races and a delayed full
 * race query. Every path that stores races ends in loadLocalData, which rebuilds the picker data,
 * applies queued marks and shows the filtered list. The lists, maps and queue in the fields are
 * shared by the callbacks, and the static activeInstance and SportsBank.savedState link this
 * screen to the search screen.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BaseActivity;
import com.model.custom.wheel.Custom_pickT;
import com.model.view.SportsBank.SportsBankListView;
import com.model.view.SportsBank.SportsBankSearchView;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import api.Callback;
import api.LegacyHttpClient;
import app.api.SportTracker;
import listener.SelectionCallback;
import racelist.ListCallback;
import loader.SportsDataLoader;
import loader.SportsUpdateLoader;
import app.model2.RaceJsonParser;
import app.model2.SportsBank;
import app.util2.AppUtils;
import app.util2.ServerUrls;

import org.json.JSONObject;
import org.json.JSONTokener;

import picker.PickerListener;

/**
 * Registers itself as listener on the four pickers, the search view and the list view, so onPicked
 * and onAction receive their events.
 */
public class RaceSportsBankActivity extends BaseActivity
        implements SelectionCallback, ListCallback, PickerListener {
    /* ---- CONSTANTS ---- */
    public final int modeCountryPanel = 0;
    /**
     * Together with modeCountryPanel (0), these are the values showPanel switches on: 0 and 1
     * toggle a panel, while 3 and 4 both hide every panel; they must stay final with literal
     * values to remain usable as switch case labels.
     */
    public final int modeDatePanel = 1;
    public final int modeSearch = 2;
    public final int modeHidden = 3;
    public final int modeList = 4;

    public final int defaultTab = 0;
    /**
     * Same value as modeHidden, so showPanel(hiddenMode) closes both panels.
     */
    public final int hiddenMode = 3;

    /**
     * Used as a key into countryCityMap, as the argument for loading availableCountries from the
     * database, and as the default country selection.
     */
    public final String allCountryLabel = "全部國家";
    /**
     * Default city selection set by filterRaceList.
     */
    public final String allCityLabel = "全部城市";

    /**
     * firstPanel and secondPanel equal the country and date panel modes, so the tab listeners and
     * onPicked toggle those panels through showPanel.
     */
    public final int firstPanel = 0;
    public final int secondPanel = 1;

    /* ---- STATIC INSTANCE ---- */
    public static RaceSportsBankActivity activeInstance = null;

    /* ---- FIELDS ---- */
    public LegacyHttpClient requestClient;
    /**
     * Both loaders are created in initViews and receive this activity as their result callback.
     */
    public SportsDataLoader sportsDataLoader;
    public SportsUpdateLoader sportsUpdateLoader;

    /**
     * Written into savedState as "edit" by saveSearchState; the tab listeners clear it before
     * saving, so only the onPicked id 2 path can store a set value.
     */
    public boolean editMode = false;

    /**
     * The four pickers are removed from these panels by saveSearchState and put back by onResume.
     */
    public LinearLayout countryPanel;
    public LinearLayout datePanel;

    public TextView countryTab;
    public TextView dateTab;

    public Custom_pickT countryPicker;
    public Custom_pickT cityPicker;
    public Custom_pickT yearPicker;
    public Custom_pickT monthPicker;

    public SportsBankSearchView searchView;
    public SportsBankListView listView;

    /**
     * Created in initViews; they stay null on the offline path of onCreate.
     */
    public RaceCallback raceCallback = null;
    public CityCallback cityCallback = null;
    public UpdateCallback updateCallback = null;
    public CityUpdateCallback cityUpdateCallback = null;

    /**
     * Number of races read from the database by the last loadLocalData.
     */
    public int totalCount = 0;
    /**
     * Last event type passed to onAction; reset to -1 after events 5 and 6, and by loadLocalData
     * when SportsBank.selectedIndex is 0.
     */
    public int pendingEvent = -1;

    /**
     * KeyValue entries whose key is compared with race ids to set registered to "yes"; created in
     * initViews and set to null in onDestroy.
     */
    public ArrayList registeredRaces = null;
    /**
     * Filled by AppUtils.buildYearMonthMap in mergeRaceData; they hold the items for the year and
     * month pickers.
     */
    public ArrayList yearList = new ArrayList();
    public HashMap yearMonthMap = new HashMap();
    /**
     * Filled by AppUtils.buildCountryCityMap; keys are country names and values are the city lists
     * shown in the city picker.
     */
    public ArrayList countryList = new ArrayList();
    public HashMap countryCityMap = new HashMap();
    /**
     * TitleValue entries whose title is a race id; loaded from the database in initViews, extended
     * by onDataLoaded type 1 and emptied by syncRecordsToDb.
     */
    public List syncQueue = new ArrayList();
    /**
     * Strings compared with each race's city in filterRaceList; when non-empty, a city update
     * count of 0 skips the city download.
     */
    public ArrayList availableCountries = new ArrayList();
    /**
     * Checked and then reset to false in onResume, so each resume reloads stored data unless it is
     * set to true in between.
     */
    public boolean refreshDone = false;

    // Closes the loading dialog if loading takes too long.
    public Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message closes the dialog; onCreate posts one delayed by 20000 ms, so the dialog
            // closes after 20 s even if no callback closes it first.
            AppUtils.dismissProgressDialog();
        }
    };

    /**
     * If the panel is already open, the chosen values go to the search view and are saved, and the
     * search opens; otherwise the panel is toggled.
     */
    public View.OnClickListener countryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (countryPanel.getVisibility() == View.VISIBLE) {
                searchView.onAreaSelected(countryPicker.getSelected(), cityPicker.getSelected());
                // Cleared before saving, so a commit through this tab always stores an empty
                // "edit" value.
                editMode = false;
                saveSearchState();
                return;
            }
            showPanel(firstPanel);
        }
    };

    public View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same two-tap pattern as the country tab: the first tap opens the date panel, which
            // also hides the country panel, and the second tap commits year and month.
            if (datePanel.getVisibility() == View.VISIBLE) {
                searchView.onDateSelected(yearPicker.getSelected(), monthPicker.getSelected());
                editMode = false;
                saveSearchState();
                return;
            }
            showPanel(secondPanel);
        }
    };

    /* ---- STATIC ACCESSOR ---- */
    public static RaceSportsBankActivity getInstance() {
        // Set in onCreate and cleared in onDestroy, so this returns null before creation or after
        // destruction; the inner callbacks use it for database access and stored times.
        return activeInstance;
    }

    /* ---- ACTIVITY LIFECYCLE ---- */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Assigned first, because the progress dialog and the callbacks started below reach the
        // activity through activeInstance.
        activeInstance = this;

        // A non-null savedState means saveSearchState stored picker values, so the network loading
        // is skipped and the state is consumed.
        if (SportsBank.savedState == null) {
            boolean loggedIn = SportTracker.flagUnused;
            // Without network only the offline layout is set and no views are bound, which is why
            // onResume, onPause and onDestroy check views for null.
            if (!AppUtils.checkNetwork(false)) {
                setContentView(R.layout.activity_notinternet);
                return;
            }

            AppUtils.showProgressDialog(activeInstance,
                    getString(R.string.dialog_loading));
            // Timeout for the dialog: 20000 ms, handled by loadingHandler.
            loadingHandler.sendEmptyMessageDelayed(0, 20000L);

            // Must run before the requests, because it creates requestClient, the loaders and all
            // four callbacks.
            initViews();
            // These three requests run independently, so their responses can arrive in any order.
            sportsUpdateLoader.load(requestClient, this);
            sportsDataLoader.load(requestClient, this);
            // Starts the city chain: CityUpdateCallback can call requestCities, and CityCallback
            // stores the result.
            cityUpdateCallback.requestCityUpdateCount();
        } else {
            initViews();
            // Clears the stored picker values so a later onCreate loads from the network again.
            SportsBank.savedState = null;
            refreshDone = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // saveSearchState empties both panels, so each picker pair is re-added, parent before
        // child, when it has no parent.
        if (countryPanel != null && countryPicker.getParent() == null) {
            countryPanel.addView(countryPicker);
            countryPanel.addView(cityPicker);
        }
        if (datePanel != null && yearPicker.getParent() == null) {
            datePanel.addView(yearPicker);
            datePanel.addView(monthPicker);
        }
        // onResume runs on the UI thread, so runOnUiThread runs the reload at once instead of
        // posting it.
        if (!refreshDone && AppUtils.checkNetwork(false)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    loadLocalData();
                    if (listView != null) {
                        listView.pauseBanner();
                    }
                }
            });
        }
        refreshDone = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listView != null) {
            listView.stopBanner();
            // Hides both panels so they are closed when the screen comes back.
            showPanel(hiddenMode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so destroying an
        // older instance does not clear a newer one.
        if (activeInstance == this) {
            activeInstance = null;
        }
        try {
            if (listView != null) {
                listView.stopBanner();
            }
            // Queue and registered list are emptied and released; an exception here is caught and
            // printed so destruction finishes.
            syncQueue.clear();
            registeredRaces.clear();
            syncQueue = null;
            registeredRaces = null;
            listView = null;
        } catch (ArithmeticException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---- UI CALLBACKS ---- */
    @Override
    public void onAction(int eventType, String... params) {
        // Stored before the null check, so the event type is kept even when no list is bound.
        pendingEvent = eventType;
        if (listView == null) {
            return;
        }
        switch (eventType) {
            // Event 5 releases the banner and closes both panels; event 6 only refreshes the
            // banner; both mark the event as handled with -1.
            case 5:
                listView.releaseBanner();
                datePanel.setVisibility(View.GONE);
                countryPanel.setVisibility(View.GONE);
                pendingEvent = -1;
                break;
            case 6:
                listView.refreshBanner();
                pendingEvent = -1;
                break;
        }
    }

    @Override
    public void onDataLoaded(int dataType, Object data) {
        // Type 0 appends registered races; type 1 queues TitleValues and then requests the race
        // update count, which leads to UpdateCallback.
        switch (dataType) {
            case 0:
                registeredRaces.addAll((ArrayList) data);
                break;
            case 1:
                ArrayList entries = (ArrayList) data;
                if (entries.size() > 0) {
                    int count = entries.size();
                    for (int i = 0; i < count; i++) {
                        // Each entry is cast to TitleValue, so a list holding other types throws
                        // ClassCastException here.
                        syncQueue.add((SportsBank.TitleValue) entries.get(i));
                    }
                }
                updateCallback.requestUpdateCount();
                break;
        }
    }

    @Override
    public void onPicked(int pickerId, String... params) {
        // A country or year pick replaces the child picker's items from its map, while city and
        // month picks need no action; an unknown parent value gives null and leaves the child
        // unchanged.
        if (pickerId == countryPicker.getId()) {
            ArrayList cities = (ArrayList) countryCityMap.get(params[0]);
            if (cities != null) {
                cityPicker.setItems(cities);
                cityPicker.layoutItems();
            }
        } else if (pickerId == yearPicker.getId()) {
            ArrayList months = (ArrayList) yearMonthMap.get(params[0]);
            if (months != null) {
                monthPicker.setItems(months);
                monthPicker.layoutItems();
            }
        } else if (pickerId != cityPicker.getId() && pickerId != monthPicker.getId()) {
            if (pickerId == 0) {
                syncPickers(countryPicker, cityPicker, params[0], params[1],
                        countryList, countryCityMap);
                showPanel(firstPanel);
            } else if (pickerId == 1) {
                syncPickers(yearPicker, monthPicker, params[0], params[1],
                        yearList, yearMonthMap);
                showPanel(secondPanel);
            } else if (pickerId == 2) {
                saveSearchState();
            } else if (pickerId == modeList) {
                showPanel(modeList);
            }
        }
    }

    /* ---- ASYNC CALLBACK INNER CLASSES ---- */
    public class UpdateCallback implements Callback {
        @Override
        public synchronized void onSuccess(String response) {
            try {
                // A missing "count" does nothing, leaving the dialog to the 20 s timer; a
                // non-numeric count throws NumberFormatException, caught below.
                JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
                ArrayList localRaces = new ArrayList();
                if (!json.isNull("count")) {
                    int count = Integer.valueOf(json.getString("count")).intValue();
                    localRaces.addAll(SportsDatabase.getInstance(RaceSportsBankActivity.getInstance())
                            .getDao3().findSportRaces2());
                    // Example: count "0" with 12 stored races shows the stored races and closes
                    // the dialog; count "3", or count "0" with no stored races, schedules a full
                    // race query.
                    if (count <= 0 && localRaces.size() != 0) {
                        loadLocalData();
                        AppUtils.dismissProgressDialog();
                    } else {
                        raceCallback.scheduleRefresh();
                    }
                }
            } catch (ArithmeticException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String message) {
            // On failure the dialog is closed at once instead of waiting for the timer.
            AppUtils.dismissProgressDialog();
        }

        @Override
        public void onComplete() {
        }

        /**
         * Sends the stored race sync time (flag true) as lastUpdateDatetime; the response comes
         * back to onSuccess above.
         */
        public synchronized void requestUpdateCount() {
            Map params = new HashMap();
            params.put("lastUpdateDatetime", SportsBank.getStoredTime(
                    RaceSportsBankActivity.this, true));
            requestClient.postWithCookie(ServerUrls.serviceUrl + "newRace/queryUpdateCount.action",
                    params, SportTracker.tag, this);
        }
    }

    public class RaceCallback implements Callback {
        /**
         * A no-argument Handler binds to the Looper of the thread that creates it; RaceCallback is
         * built in initViews, so the query is posted from the UI thread.
         */
        public Handler refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                HashMap params = new HashMap();
                requestClient.postWithCookie(ServerUrls.serviceUrl + "newRace/query.action",
                        params, SportTracker.tag, RaceCallback.this);
            }
        };

        /**
         * Waits 500 ms before the query; each call queues one more message, so two calls send two
         * queries.
         */
        public synchronized void scheduleRefresh() {
            refreshHandler.sendEmptyMessageDelayed(0, 500L);
        }

        @Override
        public synchronized void onSuccess(String response) {
            try {
                // Order matters: queued marks are applied first, mergeRaceData (method 1) sets
                // year and month and rewrites the race table, and loadLocalData then reads that
                // table back and shows it.
                ArrayList parsedRaces = new ArrayList();
                RaceJsonParser.parseRaces(response, parsedRaces);
                syncRecordsToDb(parsedRaces);
                mergeRaceData(parsedRaces, 1);
                loadLocalData();
                parsedRaces.clear();
                // The sync time advances only when the races were stored; requestUpdateCount
                // later sends it as lastUpdateDatetime.
                SportsBank.saveTime(RaceSportsBankActivity.this,
                        formatIsoTime(System.currentTimeMillis()), true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the dialog closes even when parsing or storing failed.
            AppUtils.dismissProgressDialog();
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onComplete() {
        }
    }

    public class CityCallback implements Callback {
        @Override
        public synchronized void onSuccess(String response) {
            try {
                // Only a non-empty city list replaces the stored cities; an empty list keeps the
                // old ones but still advances the city sync time.
                ArrayList parsedCities = new ArrayList();
                RaceJsonParser.parseCities(response, parsedCities);
                if (parsedCities.size() > 0) {
                    SportsDatabase.getInstance(RaceSportsBankActivity.getInstance())
                            .getDao3().deleteCities();
                    SportsDatabase.getInstance(RaceSportsBankActivity.getInstance())
                            .getDao3().insertCities(parsedCities);
                    AppUtils.buildCountryCityMap(parsedCities, countryList, countryCityMap);
                    availableCountries.clear();
                    // Reloaded from the freshly inserted cities, so a later city update count of 0
                    // can skip the download.
                    availableCountries = new ArrayList(
                            SportsDatabase.getInstance(RaceSportsBankActivity.getInstance())
                                    .getDao3().getCitiesByCountry(allCountryLabel));
                }
                // Stored with flag false, separate from the race sync time; an exception above
                // skips this, so the next count request reuses the old time.
                SportsBank.saveTime(RaceSportsBankActivity.getInstance(),
                        formatIsoTime(System.currentTimeMillis()), false);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onComplete() {
        }

        /**
         * Requests the full city list with no parameters; the reply goes to onSuccess above.
         */
        public synchronized void requestCities() {
            HashMap params = new HashMap();
            requestClient.postWithCookie(ServerUrls.serviceUrl + "newSystem/queryCity.action",
                    params, SportTracker.tag, this);
        }
    }

    public class CityUpdateCallback implements Callback {
        @Override
        public synchronized void onSuccess(String response) {
            try {
                JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
                if (!json.isNull("count")) {
                    int count = Integer.valueOf(json.getString("count")).intValue();
                    // Example: count "0" with cities already loaded stops here; count "0" with an
                    // empty availableCountries, or any other count, requests all cities.
                    if (count == 0 && availableCountries.size() != 0) {
                        return;
                    }
                    cityCallback.requestCities();
                }
            } catch (ArithmeticException e) {
                reportError();
            } catch (Exception e) {
                reportError();
            }
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onComplete() {
        }

        /**
         * Sends the stored city sync time (flag false) as lastUpdateDatetime.
         */
        public synchronized void requestCityUpdateCount() {
            Map params = new HashMap();
            params.put("lastUpdateDatetime", SportsBank.getStoredTime(
                    RaceSportsBankActivity.getInstance(), false));
            requestClient.postWithCookie(ServerUrls.serviceUrl + "newSystem/queryCityUpdateCount.action",
                    params, SportTracker.tag, this);
        }

        private void reportError() {
        }
    }

    /* ---- PRIVATE METHODS ---- */
    private void initViews() {
        // Replaces syncQueue with the TitleValues stored in the database and keeps an existing
        // requestClient; loaders, callbacks and registeredRaces are created anew on each call.
        setContentView(R.layout.activity_sportsbank);
        SportsDatabase db = SportsDatabase.getInstance(this);
        syncQueue = db.getDao3().getTitleValues();

        if (requestClient == null) {
            requestClient = new LegacyHttpClient();
        }

        sportsDataLoader = new SportsDataLoader();
        sportsUpdateLoader = new SportsUpdateLoader();
        raceCallback = new RaceCallback();
        cityCallback = new CityCallback();
        updateCallback = new UpdateCallback();
        cityUpdateCallback = new CityUpdateCallback();
        registeredRaces = new ArrayList();

        // View ids come from activity_sportsbank, so these casts fail if the layout changes these
        // view types.
        countryPanel = (LinearLayout) findViewById(R.id.linearLayout1);
        countryPicker = (Custom_pickT) findViewById(R.id.custompick1);
        countryPicker.setListener(this);
        cityPicker = (Custom_pickT) findViewById(R.id.custompick2);
        cityPicker.setListener(this);

        datePanel = (LinearLayout) findViewById(R.id.linearLayout2);
        yearPicker = (Custom_pickT) findViewById(R.id.custompick3);
        yearPicker.setListener(this);
        monthPicker = (Custom_pickT) findViewById(R.id.custompick4);
        monthPicker.setListener(this);

        countryTab = (TextView) findViewById(R.id.TextView02);
        dateTab = (TextView) findViewById(R.id.TextView03);
        countryTab.setOnClickListener(countryClickListener);
        dateTab.setOnClickListener(dateClickListener);

        searchView = (SportsBankSearchView) findViewById(R.id.SportBankSearchView);
        searchView.setCallback(this);
        // The list view takes this activity as callback last, after its adapter is bound.
        searchView.activateSearch();

        listView = (SportsBankListView) findViewById(R.id.SBListView_GameList);
        listView.addBannerHeader();
        listView.startBannerTimer();
        listView.stopBannerTimer();
        listView.bindAdapter();
        listView.setCallback(this);
    }

    /**
     * Filters the list in place, then resets the search view and all pickers to the current year
     * and month and to all countries. Missing year (sortKey) and month (extraInfo) are derived
     * from raceDatetime. Races whose position is not "999" are always kept; a "999" race is kept
     * only in the current year and month, and only if its city is in availableCountries or that
     * list is empty. Kept races whose id matches a registeredRaces key get registered "yes".
     */
    public final void filterRaceList(ArrayList races) {
        String currentYear = AppUtils.getCurrentYear();
        String currentMonth = AppUtils.getCurrentMonth();
        int raceCount = races.size();
        int countryCount = availableCountries.size();
        int registeredCount = registeredRaces.size();

        // Entries with position "999" are only kept for the current year and month
        // and a listed city (or when no cities are loaded).
        for (int i = 0; i < raceCount; i++) {
            if (((SportsBank.RaceDetail) races.get(i)).sortKey == null) {
                ((SportsBank.RaceDetail) races.get(i)).sortKey =
                        AppUtils.formatYear(((SportsBank.RaceDetail) races.get(i)).raceDatetime);
            }
            if (((SportsBank.RaceDetail) races.get(i)).extraInfo == null) {
                ((SportsBank.RaceDetail) races.get(i)).extraInfo =
                        AppUtils.formatMonth(((SportsBank.RaceDetail) races.get(i)).raceDatetime);
            }

            boolean showRegistered = false;
            // && binds tighter than ||, so this reads: not "999", or both year and month are
            // current.
            if (!((SportsBank.RaceDetail) races.get(i)).position.equals("999")
                    || ((SportsBank.RaceDetail) races.get(i)).sortKey.equals(currentYear)
                    && ((SportsBank.RaceDetail) races.get(i)).extraInfo.equals(currentMonth)) {
                int j = 0;
                while (true) {
                    if (j >= countryCount) {
                        break;
                    }
                    if (((String) availableCountries.get(j)).equals(
                            ((SportsBank.RaceDetail) races.get(i)).city)) {
                        showRegistered = true;
                        break;
                    }
                    j++;
                }
                // Example: a "999" race in the current month whose city is missing from a
                // non-empty availableCountries is removed; with an empty list it is kept.
                if (!((SportsBank.RaceDetail) races.get(i)).position.equals("999")
                        || showRegistered || countryCount <= 0) {
                    for (int k = 0; k < registeredCount; k++) {
                        if (((SportsBank.KeyValue) registeredRaces.get(k)).key.equals(
                                ((SportsBank.RaceDetail) races.get(i)).raceId)) {
                            ((SportsBank.RaceDetail) races.get(i)).registered = "yes";
                        }
                    }
                } else {
                    // After a removal the count is refreshed and i steps back, so the element that
                    // moved into this index is checked next.
                    races.remove(i);
                    raceCount = races.size();
                    i--;
                }
            } else {
                races.remove(i);
                raceCount = races.size();
                i--;
            }
        }

        searchView.setDisplayValues(allCountryLabel, "", currentYear, currentMonth);
        yearPicker.setItems(yearList);
        yearPicker.setSelectedIndex(yearList.indexOf(currentYear));
        yearPicker.setSelected(currentYear);
        // The current year may have no entry, giving null month items; the index is then left
        // unset.
        monthPicker.setItems((ArrayList) yearMonthMap.get(currentYear));
        if (yearMonthMap.get(currentYear) != null) {
            monthPicker.setSelectedIndex(
                    ((ArrayList) yearMonthMap.get(currentYear)).indexOf(currentMonth));
        }
        monthPicker.setSelected(currentMonth);
        countryPicker.setItems(countryList);
        countryPicker.setSelectedIndex(countryList.indexOf(allCountryLabel));
        countryPicker.setSelected(allCountryLabel);
        cityPicker.setItems((ArrayList) countryCityMap.get(allCountryLabel));
        cityPicker.setSelected(allCityLabel);
    }

    /**
     * Filters first and pushes only a non-empty result, so an empty filter leaves the list view's
     * earlier data on screen.
     */
    public final void showRaceList(ArrayList races) {
        filterRaceList(races);
        if (races.size() > 0) {
            listView.setData(races);
            listView.setClassType(0);
            listView.notifyAdapterChanged();
        }
    }

    /**
     * If the parent value differs from the parent's selection, both pickers are reloaded; if only
     * the child differs, just the child is reloaded; if both match, nothing changes. A value
     * missing from its list gets index -1 from indexOf.
     */
    private void syncPickers(Custom_pickT parentPicker, Custom_pickT childPicker,
                             String parentValue, String childValue,
                             ArrayList parentItems, HashMap childMap) {
        if (!parentValue.equals(parentPicker.getSelected())) {
            parentPicker.setItems(parentItems);
            parentPicker.setSelectedIndex(parentItems.indexOf(parentValue));
            parentPicker.clearSelected();
            parentPicker.layoutItems();
            childPicker.setItems((ArrayList) childMap.get(parentValue));
            if (childMap.get(parentValue) != null) {
                childPicker.setSelectedIndex(
                        ((ArrayList) childMap.get(parentValue)).indexOf(childValue));
            }
            childPicker.clearSelected();
            childPicker.layoutItems();
        } else if (!childValue.equals(childPicker.getSelected())) {
            childPicker.setItems((ArrayList) childMap.get(parentValue));
            if (childMap.get(parentValue) != null) {
                childPicker.setSelectedIndex(
                        ((ArrayList) childMap.get(parentValue)).indexOf(childValue));
            }
            childPicker.clearSelected();
            childPicker.layoutItems();
        }
    }

    /**
     * Hides the keyboard for every id but modeList. Ids 0 and 1 toggle their own panel and hide
     * the other; 3 and 4 hide both; any other id only hides the keyboard.
     */
    private void showPanel(int panelId) {
        if (panelId != modeList) {
            AppUtils.hideKeyboard(this, getWindow().getDecorView().getWindowToken());
        }

        switch (panelId) {
            case modeCountryPanel:
                if (countryPanel.getVisibility() == View.GONE) {
                    countryPanel.setVisibility(View.VISIBLE);
                    countryPicker.setVisibility(View.VISIBLE);
                    cityPicker.setVisibility(View.VISIBLE);
                    datePanel.setVisibility(View.GONE);
                    yearPicker.setVisibility(View.GONE);
                    monthPicker.setVisibility(View.GONE);
                } else {
                    countryPanel.setVisibility(View.GONE);
                    countryPicker.setVisibility(View.GONE);
                    cityPicker.setVisibility(View.GONE);
                }
                break;
            case modeDatePanel:
                if (datePanel.getVisibility() == View.GONE) {
                    datePanel.setVisibility(View.VISIBLE);
                    yearPicker.setVisibility(View.VISIBLE);
                    monthPicker.setVisibility(View.VISIBLE);
                    countryPanel.setVisibility(View.GONE);
                    countryPicker.setVisibility(View.GONE);
                    cityPicker.setVisibility(View.GONE);
                } else {
                    datePanel.setVisibility(View.GONE);
                    yearPicker.setVisibility(View.GONE);
                    monthPicker.setVisibility(View.GONE);
                }
                break;
            case modeHidden:
            case modeList:
                datePanel.setVisibility(View.GONE);
                yearPicker.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);
                countryPanel.setVisibility(View.GONE);
                countryPicker.setVisibility(View.GONE);
                cityPicker.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds everything from the database: optional clearing of registration data by login
     * state, cities into countryCityMap, availableCountries, sync marks, year and month data, then
     * the filtered list. Synchronized on the activity, so callbacks and onResume do not run it at
     * the same time.
     */
    public final synchronized void loadLocalData() {
        try {
            ArrayList races = new ArrayList();
            races = new ArrayList();
            // Example: a stored value under "ShareKey_BannerJson" that is empty is filled with the
            // current user guid; a different guid clears local registration data before the new
            // one is stored.
            if (!SportTracker.flagUnused) {
                clearLocalData();
            } else {
                if (SportsBank.selectedIndex == 0) {
                    pendingEvent = -1;
                    SportsBank.selectedIndex = -1;
                }
                String storedGuid = SportsBank.getLoginState(activeInstance,
                        "ShareKey_BannerJson", LoginNewActivity.resolveUserGuid());
                if (storedGuid.length() == 0) {
                    SportsBank.saveLoginState(activeInstance, "ShareKey_BannerJson",
                            LoginNewActivity.resolveUserGuid());
                } else if (!storedGuid.equals(LoginNewActivity.resolveUserGuid())) {
                    clearLocalData();
                    SportsBank.saveLoginState(activeInstance, "ShareKey_BannerJson",
                            LoginNewActivity.resolveUserGuid());
                }
            }

            ArrayList dbRaces = new ArrayList(
                    SportsDatabase.getInstance(this).getDao3().findSportRaces2());
            ArrayList dbCities = new ArrayList(
                    SportsDatabase.getInstance(this).getDao3().getAllLocations());
            availableCountries = new ArrayList(
                    new ArrayList(SportsDatabase.getInstance(this).getDao3().getCitiesByCountry(allCountryLabel)));

            if (dbCities.size() >= 0) {
                AppUtils.buildCountryCityMap(dbCities, countryList, countryCityMap);
            }

            totalCount = dbRaces.size();
            // With no stored races it returns before the pickers are reset, so they keep their
            // earlier items.
            if (totalCount == 0) {
                return;
            }

            // backup holds the same race objects, so marks set by syncRecordsToDb are seen by
            // mergeRaceData, and the year data and table rewrite cover all races before
            // filterRaceList removes some from dbRaces.
            ArrayList backup = new ArrayList();
            backup.addAll(dbRaces);
            syncRecordsToDb(dbRaces);
            mergeRaceData(backup, 0);
            showRaceList(dbRaces);

        } catch (ArithmeticException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes registration data both from the database and from memory, so later marking finds
     * nothing to match.
     */
    public final void clearLocalData() {
        SportsDatabase.getInstance(this).getDao3().deleteRegisteredRaces();
        SportsDatabase.getInstance(this).getDao3().deleteTitleValues();
        registeredRaces.clear();
        syncQueue.clear();
    }

    /**
     * The value is read by saveSearchState when the search screen opens.
     */
    public void setEditMode(boolean enabled) {
        editMode = enabled;
    }

    /**
     * Picker values are kept in the static SportsBank.savedState, which onCreate checks to skip
     * network loading. The panels are hidden first, then emptied of their child views, and the
     * search screen opens on those values.
     */
    private void saveSearchState() {
        if (SportsBank.savedState == null) {
            SportsBank.savedState = new Bundle();
        }
        // The four keys, spelled as here, hold the current picker selections.
        SportsBank.savedState.putString("contry", countryPicker.getSelected());
        SportsBank.savedState.putString("city", cityPicker.getSelected());
        SportsBank.savedState.putString("year", yearPicker.getSelected());
        SportsBank.savedState.putString("month", monthPicker.getSelected());
        // "edit" is a single space when editMode is set and empty otherwise.
        if (editMode) {
            SportsBank.savedState.putString("edit", " ");
        } else {
            SportsBank.savedState.putString("edit", "");
        }
        showPanel(hiddenMode);
        // Emptying the panels is why onResume re-adds the pickers whose parent is null.
        countryPanel.removeAllViews();
        datePanel.removeAllViews();
        startActivity(new Intent(this, RaceSportsBankSearchActivity.class));
    }

    /**
     * Formats as yyyy-MM-dd'T'HH:mm:ss with a literal Z in UTC, so the stored sync time does not
     * depend on the device time zone.
     */
    public final String formatIsoTime(long ms) {
        TimeZone utcTz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(utcTz);
        Date date = new Date();
        date.setTime(ms);
        return sdf.format(date);
    }

    /**
     * Method 0 takes years from existing sortKey values; method 1 recomputes year and month from
     * raceDatetime and rewrites the race table. If any registrations exist, matching races get
     * registered "yes" and the table is rewritten again. The TreeSet gives a sorted,
     * duplicate-free year list for buildYearMonthMap; any other method value leaves yearSet empty.
     */
    public final void mergeRaceData(ArrayList races, int method) {
        int raceCount = races.size();
        int registeredCount = registeredRaces.size();
        TreeSet yearSet = new TreeSet();

        if (method == 0) {
            for (int i = 0; i < raceCount; i++) {
                yearSet.add(((SportsBank.RaceDetail) races.get(i)).sortKey);
            }
        } else if (method == 1) {
            for (int i = 0; i < raceCount; i++) {
                ((SportsBank.RaceDetail) races.get(i)).sortKey =
                        AppUtils.formatYear(((SportsBank.RaceDetail) races.get(i)).raceDatetime);
                ((SportsBank.RaceDetail) races.get(i)).extraInfo =
                        AppUtils.formatMonth(((SportsBank.RaceDetail) races.get(i)).raceDatetime);
                yearSet.add(((SportsBank.RaceDetail) races.get(i)).sortKey);
            }
            replaceRaceDb(races);
        }

        if (registeredCount > 0) {
            for (int i = 0; i < raceCount; i++) {
                for (int k = 0; k < registeredCount; k++) {
                    if (((SportsBank.KeyValue) registeredRaces.get(k)).key.equals(
                            ((SportsBank.RaceDetail) races.get(i)).raceId)) {
                        ((SportsBank.RaceDetail) races.get(i)).registered = "yes";
                        // One match is enough, so the inner search stops at the first key equal to
                        // the race id.
                        break;
                    }
                }
            }
            replaceRaceDb(races);
        }

        AppUtils.buildYearMonthMap(yearSet, yearList, yearMonthMap);
    }

    /**
     * Applies queued marks: each queued title matching a race id sets that race's count to "1",
     * updates it in the database and stores it again as a TitleValue. Example: queue [A, B] with
     * only race A present marks A and saves it, while B gets state "2". An empty queue returns
     * before the database is touched.
     */
    public void syncRecordsToDb(ArrayList races) {
        int raceCount = races.size();
        int syncCount = syncQueue.size();
        if (syncCount == 0) {
            return;
        }

        // All stored TitleValues are removed first; only the matched ones are inserted again
        // below.
        SportsDatabase.getInstance(this).getDao3().deleteTitleValues();

        for (int i = 0; i < syncCount; i++) {
            for (int j = 0; j < raceCount; j++) {
                if (((SportsBank.RaceDetail) races.get(j)).raceId.equals(
                        ((SportsBank.TitleValue) syncQueue.get(i)).title)) {
                    ((SportsBank.RaceDetail) races.get(j)).count = "1";
                    SportsDatabase.getInstance(this).getDao3().updateRaceMark(
                            ((SportsBank.RaceDetail) races.get(j)).count,
                            ((SportsBank.RaceDetail) races.get(j)).raceId,
                            ((SportsBank.RaceDetail) races.get(j)).raceName);

                    SportsBank.TitleValue tv = new SportsBank.TitleValue();
                    tv.title = ((SportsBank.RaceDetail) races.get(j)).raceId;
                    tv.value = ((SportsBank.RaceDetail) races.get(j)).raceName;

                    if (!((SportsBank.RaceDetail) races.get(j)).count.equals("0")) {
                        SportsDatabase.getInstance(this).getDao3().insertTitleValue(tv);
                    }
                    // The matched item leaves the queue and i steps back, so the next item, now at
                    // this index, is checked.
                    syncQueue.remove(i);
                    syncCount = syncQueue.size();
                    i--;
                    break;
                }
            }
            if (syncCount == 0) {
                break;
            }
        }

        if (syncCount != 0) {
            // Removes from index 0 once per remaining item, so the queue ends empty after
            // unmatched items get state "2".
            for (int i = syncCount; i > 0; i--) {
                SportsDatabase.getInstance(this).getDao3().updateTitleValueState("2",
                        ((SportsBank.TitleValue) syncQueue.get(0)).title,
                        ((SportsBank.TitleValue) syncQueue.get(0)).value);
                syncQueue.remove(0);
            }
        }
    }

    /**
     * Replaces the whole race table with the given list, so races not in the list are no longer
     * stored.
     */
    public void replaceRaceDb(ArrayList races) {
        SportsDatabase.getInstance(this).getDao3().deleteRaces();
        SportsDatabase.getInstance(this).getDao3().insertRaces(races);
    }

}
