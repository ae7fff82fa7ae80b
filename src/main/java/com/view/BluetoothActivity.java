/*
 * Scans for Bluetooth LE devices that advertise the heart-rate, alternate heart-rate or CSC
 * service UUIDs from BleUuids, lists them in a ListView, and connects or disconnects a device when
 * its row is tapped. onCreate runs initBluetooth, which sets up preferences, views and the
 * scanner, starts scanning, takes the GATT callback from the MainScreen instance and adds the
 * saved devices. Scan results become ScannedData entries that addDevice merges into devices. It
 * then recomputes every row's state from the saved addresses under the "ble_device" and
 * "bleCSC_device" preference keys and from BleState, and refreshes the adapter on the UI thread.
 * Scanning restarts in onResume and stops in onPause, and a non-null mLeScanCallback marks a
 * running scan.
 */
package com.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import ble.BleListAdapter;
import ble.BleUuids;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.model2.ScannedData;
import app.util2.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = BluetoothActivity.class.getSimpleName();
    /**
     * Set in onCreate to the most recently created activity, so Companion.getInstance returns null
     * until the first onCreate.
     */
    public static BluetoothActivity instance;
    public BleListAdapter bleListAdapter;
    /**
     * Backing list for the rows; addDevice appends an entry only when none has the same address
     * and category, and a tapped row position is used directly as an index into it.
     */
    public ArrayList<ScannedData> devices = new ArrayList<>();
    public TextView m_tvTitle;
    public ImageButton m_imagebtnBack;
    public ProgressBar m_progressBar;
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Non-null from startScan until stopScan, and startScan refuses to start a second scan while
     * it is set.
     */
    public ScanCallback mLeScanCallback;
    /**
     * Comes from the MainScreen instance in initBluetooth and is handed to every connectGatt call;
     * it stays null when no MainScreen instance exists at that moment.
     */
    public BluetoothGattCallback mGattCallback;
    public Button btnBleStop;
    public ListView lvBluetooth;
    /**
     * Position of the last tapped row, or -1 before any tap; updateSelectedState writes the
     * current connection state into this row only.
     */
    public int selectedIndex = -1;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final BluetoothActivity getInstance() {
            return BluetoothActivity.instance;
        }
    }

    /**
     * Static bridge that the scan callbacks use to reach addDevice; it adds no logic of its own.
     */
    public static final void access$addDeviceFromScan(BluetoothActivity bluetoothActivity, ScannedData scannedData) {
        bluetoothActivity.addDevice(scannedData);
    }

    /**
     * Hands the whole devices list to the adapter; addDevice posts this through runOnUiThread, and
     * it throws UninitializedPropertyAccessException if initViews has not yet created the adapter.
     */
    public static final void refreshDeviceList(BluetoothActivity bluetoothActivity) {
        Intrinsics.checkNotNullParameter(bluetoothActivity, "this$0");
        BleListAdapter bleListAdapter2 = bluetoothActivity.bleListAdapter;
        if (bleListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bleListAdapter");
            bleListAdapter2 = null;
        }
        bleListAdapter2.updateDevices(bluetoothActivity.devices);
    }

    /**
     * Looks up the title, back button, progress bar, stop button and list in the
     * activity_bluetooth layout, so it must run after setContentView. It wires their listeners and
     * binds a new BleListAdapter to the list. Each lookup is followed by a null check whose
     * failing branch throws UninitializedPropertyAccessException naming that field, and the normal
     * path returns right after the item click listener is set.
     */
    private final void initViews() {
        View findViewById = findViewById(R.id.textView_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        TextView textView = (TextView) findViewById;
        this.m_tvTitle = textView;
        ListView listView = null;
        if (textView != null) {
            textView.setText(getString(R.string.setting_equipment));
            View findViewById2 = findViewById(R.id.imageButton_back);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            ImageButton imageButton = (ImageButton) findViewById2;
            this.m_imagebtnBack = imageButton;
            if (imageButton != null) {
                imageButton.setVisibility(View.VISIBLE);
                ImageButton imageButton2 = this.m_imagebtnBack;
                if (imageButton2 != null) {
                    // The back button only closes this screen; scanning is stopped by the onPause
                    // that follows.
                    imageButton2.setOnClickListener(view -> initViews$lambda$0(this, view));
                    View findViewById3 = findViewById(R.id.progress_bar_bluetooth);
                    Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
                    ProgressBar progressBar = (ProgressBar) findViewById3;
                    this.m_progressBar = progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        View findViewById4 = findViewById(R.id.btn_ble_stop);
                        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
                        Button button = (Button) findViewById4;
                        this.btnBleStop = button;
                        if (button != null) {
                            // The stop button disconnects the saved devices of both categories.
                            button.setOnClickListener(view -> initViews$lambda$1(this, view));
                            // The adapter is created here, before any scan is started, because
                            // addDevice refreshes it on every named device.
                            this.bleListAdapter = new BleListAdapter(this);
                            View findViewById5 = findViewById(R.id.lv_bluetooth);
                            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
                            ListView listView2 = (ListView) findViewById5;
                            this.lvBluetooth = listView2;
                            if (listView2 != null) {
                                BleListAdapter bleListAdapter2 = this.bleListAdapter;
                                if (bleListAdapter2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("bleListAdapter");
                                    bleListAdapter2 = null;
                                }
                                listView2.setAdapter(bleListAdapter2);
                                ListView listView3 = this.lvBluetooth;
                                if (listView3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("lvBluetooth");
                                } else {
                                    listView = listView3;
                                }
                                // The tapped position indexes devices directly, so the adapter has
                                // to present the rows in the same order as that list.
                                listView.setOnItemClickListener((adapterView, view, position, id) -> initViews$lambda$2(this, adapterView, view, position, id));
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("lvBluetooth");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnBleStop");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("m_progressBar");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("m_imagebtnBack");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("m_imagebtnBack");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("m_tvTitle");
        throw null;
    }

    public static final void initViews$lambda$0(BluetoothActivity bluetoothActivity, View view) {
        Intrinsics.checkNotNullParameter(bluetoothActivity, "this$0");
        bluetoothActivity.finish();
    }

    /**
     * For each category that has a saved address, rebuilds a BluetoothDevice from that address
     * with getRemoteDevice and passes it to disconnectDevice, which clears the saved address and
     * refreshes the rows. With nothing saved, nothing happens. getRemoteDevice throws
     * IllegalArgumentException if the stored string is not a valid address.
     */
    public static final void initViews$lambda$1(BluetoothActivity bluetoothActivity, View view) {
        Intrinsics.checkNotNullParameter(bluetoothActivity, "this$0");
        if (PrefsHelper.getString("ble_device", null) != null) {
            BluetoothAdapter bluetoothAdapter = bluetoothActivity.mBluetoothAdapter;
            if (bluetoothAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBluetoothAdapter");
                bluetoothAdapter = null;
            }
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(PrefsHelper.getString("ble_device", null));
            Intrinsics.checkNotNull(remoteDevice);
            String category = bluetoothActivity.getString(R.string.ble_category_heart);
            Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
            bluetoothActivity.disconnectDevice(remoteDevice, category);
        }
        if (PrefsHelper.getString("bleCSC_device", null) != null) {
            BluetoothAdapter bluetoothAdapter2 = bluetoothActivity.mBluetoothAdapter;
            if (bluetoothAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBluetoothAdapter");
                bluetoothAdapter2 = null;
            }
            BluetoothDevice remoteDevice2 = bluetoothAdapter2.getRemoteDevice(PrefsHelper.getString("bleCSC_device", null));
            Intrinsics.checkNotNull(remoteDevice2);
            String category = bluetoothActivity.getString(R.string.ble_category_csc);
            Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
            bluetoothActivity.disconnectDevice(remoteDevice2, category);
        }
    }

    /**
     * Toggles the tapped device. addDevice writes "" for every row that is not the saved device of
     * its category, and a non-empty state for the saved one. An empty state therefore means save
     * and connect, and anything else, such as "STATE_CONNECTING", means disconnect. For example,
     * tapping an unsaved heart sensor whose state is "" calls saveAndConnect with the heart
     * category.
     */
    public static final void initViews$lambda$2(BluetoothActivity bluetoothActivity, AdapterView adapterView, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(bluetoothActivity, "this$0");
        ScannedData scannedData = bluetoothActivity.devices.get(position);
        Intrinsics.checkNotNullExpressionValue(scannedData, "get(...)");
        // Stored before acting so that updateSelectedState can later refresh this row.
        bluetoothActivity.selectedIndex = position;
        if (scannedData.getDeviceState().length() == 0) {
            bluetoothActivity.saveAndConnect(scannedData.getDevice(), scannedData.getCategory());
            return;
        }
        bluetoothActivity.disconnectDevice(scannedData.getDevice(), scannedData.getCategory());
    }

    public static final void refreshDeviceListOnUi(BluetoothActivity bluetoothActivity) {
        Intrinsics.checkNotNullParameter(bluetoothActivity, "this$0");
        BleListAdapter bleListAdapter2 = bluetoothActivity.bleListAdapter;
        if (bleListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bleListAdapter");
            bleListAdapter2 = null;
        }
        bleListAdapter2.updateDevices(bluetoothActivity.devices);
    }

    /**
     * Merges one entry into devices and recomputes the state of every row that was already
     * present. A device whose name is null or empty is ignored entirely, with no refresh. A row's
     * state is "" unless its address equals the saved address for its category. In that case it is
     * the BleState value, or "STATE_CONNECTING" when that value is null or empty. A newly appended
     * entry keeps the state it arrived with until the next call recomputes it, because size is
     * read before the append.
     */
    public final void addDevice(ScannedData scannedData) {
        String name = scannedData.getDevice().getName();
        if (name != null && name.length() != 0) {
            int size = this.devices.size();
            boolean isNew = true;
            for (int index = 0; index < size; index++) {
                ScannedData entry = this.devices.get(index);
                // Only the heart category is tested here; every other category falls through to
                // the CSC checks below.
                if (Intrinsics.areEqual(entry.getCategory(), getString(R.string.ble_category_heart))) {
                    if (PrefsHelper.getString("ble_device", null) != null) {
                        if (Intrinsics.areEqual(PrefsHelper.getString("ble_device", null), entry.getDevice().getAddress())) {
                            BleState.HomeCompanion homeCompanion = BleState.companion;
                            String heartState = homeCompanion.getHeartState();
                            // Falling back to "STATE_CONNECTING" guarantees that the saved
                            // device's row is never empty, which the row click handler reads as
                            // connected or connecting.
                            entry.setDeviceState(heartState == null || heartState.length() == 0 ? "STATE_CONNECTING" : homeCompanion.getHeartState());
                        } else {
                            entry.setDeviceState("");
                        }
                    } else {
                        entry.setDeviceState("");
                    }
                } else if (PrefsHelper.getString("bleCSC_device", null) != null) {
                    if (Intrinsics.areEqual(PrefsHelper.getString("bleCSC_device", null), entry.getDevice().getAddress())) {
                        // The CSC state is read from the static BleState.connectionState, whereas
                        // the heart state comes from the companion.
                        String cscState = BleState.connectionState;
                        entry.setDeviceState(cscState == null || cscState.length() == 0 ? "STATE_CONNECTING" : BleState.connectionState);
                    } else {
                        entry.setDeviceState("");
                    }
                } else {
                    entry.setDeviceState("");
                }
                // Rows are matched on address and category together, so a device that advertises
                // both a heart-rate and a CSC UUID appears as two rows.
                if (Intrinsics.areEqual(entry.getDevice().getAddress(), scannedData.getDevice().getAddress()) && Intrinsics.areEqual(entry.getCategory(), scannedData.getCategory())) {
                    isNew = false;
                }
            }
            if (isNew) {
                this.devices.add(scannedData);
            }
            // The refresh runs after every named device, whether or not it was appended, because
            // existing row states may have changed.
            runOnUiThread(() -> refreshDeviceList(this));
        }
    }

    /**
     * Builds the callback that turns scan results into ScannedData rows with an empty state. A
     * result is used only if it has a device, a non-empty name and a non-empty list of advertised
     * service UUIDs. Results without a scan record are dropped even though they passed the scan
     * filter. Each UUID equal to the heart-rate or alternate heart-rate UUID adds a heart entry,
     * each UUID equal to the CSC UUID adds a CSC entry, and other UUIDs are skipped.
     */
    public final void createScanCallback() {
        this.mLeScanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> list) {
                // Batched results go through the same per-result rules as onScanResult; a null
                // list is ignored.
                if (list != null) {
                    BluetoothActivity bluetoothActivity = BluetoothActivity.this;
                    for (ScanResult scanResult : list) {
                        if (scanResult.getDevice() != null) {
                            String name = scanResult.getDevice().getName();
                            if (name != null && name.length() != 0) {
                                ScanRecord scanRecord = scanResult.getScanRecord();
                                List<ParcelUuid> serviceUuids = scanRecord != null ? scanRecord.getServiceUuids() : null;
                                if (serviceUuids != null && !serviceUuids.isEmpty()) {
                                    for (ParcelUuid parcelUuid : serviceUuids) {
                                        BleUuids bleUuids = BleUuids.INSTANCE;
                                        boolean isHeart;
                                        if (Intrinsics.areEqual(parcelUuid, new ParcelUuid(bleUuids.getHeartRateServiceUuid()))) {
                                            isHeart = true;
                                        } else {
                                            isHeart = Intrinsics.areEqual(parcelUuid, new ParcelUuid(bleUuids.getAltHeartRateServiceUuid()));
                                        }
                                        if (isHeart) {
                                            BluetoothDevice device2 = scanResult.getDevice();
                                            Intrinsics.checkNotNullExpressionValue(device2, "getDevice(...)");
                                            String category = bluetoothActivity.getString(R.string.ble_category_heart);
                                            Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
                                            BluetoothActivity.access$addDeviceFromScan(bluetoothActivity, new ScannedData(device2, category, ""));
                                            // A UUID already matched as heart is not compared with
                                            // the CSC UUID.
                                            continue;
                                        }
                                        if (Intrinsics.areEqual(parcelUuid, new ParcelUuid(bleUuids.getCscServiceUuid()))) {
                                            BluetoothDevice device = scanResult.getDevice();
                                            Intrinsics.checkNotNullExpressionValue(device, "getDevice(...)");
                                            String category = bluetoothActivity.getString(R.string.ble_category_csc);
                                            Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
                                            BluetoothActivity.access$addDeviceFromScan(bluetoothActivity, new ScannedData(device, category, ""));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Nothing else happens on failure, and mLeScanCallback stays set, so startScan
                // will not start again until stopScan clears it.
                super.onScanFailed(errorCode);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult scanResult) {
                // A null result or a result without a device is ignored before its name is read.
                if (scanResult != null && scanResult.getDevice() != null) {
                    String name = scanResult.getDevice().getName();
                    if (name != null && name.length() != 0) {
                        ScanRecord scanRecord = scanResult.getScanRecord();
                        List<ParcelUuid> serviceUuids = scanRecord != null ? scanRecord.getServiceUuids() : null;
                        if (serviceUuids != null && !serviceUuids.isEmpty()) {
                            for (ParcelUuid parcelUuid : serviceUuids) {
                                BleUuids bleUuids = BleUuids.INSTANCE;
                                boolean isHeart;
                                if (Intrinsics.areEqual(parcelUuid, new ParcelUuid(bleUuids.getHeartRateServiceUuid()))) {
                                    isHeart = true;
                                } else {
                                    isHeart = Intrinsics.areEqual(parcelUuid, new ParcelUuid(bleUuids.getAltHeartRateServiceUuid()));
                                }
                                if (isHeart) {
                                    BluetoothActivity bluetoothActivity2 = BluetoothActivity.this;
                                    BluetoothDevice device2 = scanResult.getDevice();
                                    Intrinsics.checkNotNullExpressionValue(device2, "getDevice(...)");
                                    String category = BluetoothActivity.this.getString(R.string.ble_category_heart);
                                    Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
                                    BluetoothActivity.access$addDeviceFromScan(bluetoothActivity2, new ScannedData(device2, category, ""));
                                    continue;
                                }
                                if (Intrinsics.areEqual(parcelUuid, new ParcelUuid(bleUuids.getCscServiceUuid()))) {
                                    BluetoothActivity bluetoothActivity = BluetoothActivity.this;
                                    BluetoothDevice device = scanResult.getDevice();
                                    Intrinsics.checkNotNullExpressionValue(device, "getDevice(...)");
                                    String category = BluetoothActivity.this.getString(R.string.ble_category_csc);
                                    Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
                                    BluetoothActivity.access$addDeviceFromScan(bluetoothActivity, new ScannedData(device, category, ""));
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns at once while a callback exists, so the call in initBluetooth followed by the call
     * in the first onResume starts only one scan.
     */
    public final void startScan() {
        if (this.mLeScanCallback != null) {
            return;
        }
        createScanCallback();
        // Each call that starts a scan creates a new callback, and stopScan has to pass that same
        // instance to stop the scan.
        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
        ArrayList filters = new ArrayList();
        // The filters pass only advertisements that carry one of the three service UUIDs; the
        // callbacks still recheck the UUID list to choose the category.
        filters.addAll(kotlin.collections.CollectionsKt.listOf(new ScanFilter[]{new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.INSTANCE.getHeartRateServiceUuid())).build(), new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.INSTANCE.getAltHeartRateServiceUuid())).build(), new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.INSTANCE.getCscServiceUuid())).build()}));
        BluetoothLeScanner bluetoothLeScanner = this.mBluetoothLeScanner;
        if (bluetoothLeScanner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBluetoothLeScanner");
            bluetoothLeScanner = null;
        }
        // Needs mBluetoothLeScanner to be set by initBluetooth first; otherwise an
        // UninitializedPropertyAccessException is thrown.
        bluetoothLeScanner.startScan(filters, scanSettings, this.mLeScanCallback);
    }

    /**
     * Records the device as the saved one for its category, marks it connecting, opens a GATT
     * connection and refreshes the rows. Any category other than heart is handled as CSC.
     */
    public final void saveAndConnect(BluetoothDevice bluetoothDevice, String category) {
        if (Intrinsics.areEqual(category, getString(R.string.ble_category_heart))) {
            // The related MySportsApplication values are reset only when a different address was
            // saved before. For example, with "A" saved, connecting "B" zeroes them, while
            // connecting "A" again, or connecting with nothing saved, leaves them unchanged.
            if (!(PrefsHelper.getString("ble_device", null) == null || Intrinsics.areEqual(PrefsHelper.getString("ble_device", null), bluetoothDevice.getAddress()))) {
                MySportsApplication.sensorHeartRate = 0;
                MySportsApplication.Companion.setSportStatusValue(0);
            }
            PrefsHelper.putString("ble_device", bluetoothDevice.getAddress());
            BleState.HomeCompanion homeCompanion = BleState.companion;
            String address = bluetoothDevice.getAddress();
            Intrinsics.checkNotNullExpressionValue(address, "getAddress(...)");
            homeCompanion.setHeartAddress(address);
            homeCompanion.setHeartState("STATE_CONNECTING");
        } else {
            if (!(PrefsHelper.getString("bleCSC_device", null) == null || Intrinsics.areEqual(PrefsHelper.getString("bleCSC_device", null), bluetoothDevice.getAddress()))) {
                MySportsApplication.sensorMode = 0;
                MySportsApplication.scaleFactor = 0.0f;
                MySportsApplication.Companion.setSportTypeValue(0);
            }
            PrefsHelper.putString("bleCSC_device", bluetoothDevice.getAddress());
            BleState.HomeCompanion homeCompanion2 = BleState.companion;
            String address2 = bluetoothDevice.getAddress();
            Intrinsics.checkNotNullExpressionValue(address2, "getAddress(...)");
            homeCompanion2.setCscAddress(address2);
            // The CSC state lives in the static BleState.connectionState, while the heart state is
            // set through the companion above.
            BleState.connectionState = "STATE_CONNECTING";
        }
        // The connection starts before the refresh, and addDevice then recomputes the existing
        // rows against the newly saved address. An already listed row turns "STATE_CONNECTING",
        // and the passed entry with an empty state is appended only if the device had no row yet.
        connectGatt(bluetoothDevice);
        addDevice(new ScannedData(bluetoothDevice, category, ""));
    }

    /**
     * Clears the saved address for the category only when it equals this device's address, then
     * refreshes through addDevice so that the row's state becomes "". If another device is saved
     * for the category, the saved data stays as it is. If nothing is saved, only the sensor values
     * are zeroed.
     */
    public final void disconnectDevice(BluetoothDevice bluetoothDevice, String category) {
        if (Intrinsics.areEqual(category, getString(R.string.ble_category_heart))) {
            if (PrefsHelper.getString("ble_device", null) != null) {
                if (Intrinsics.areEqual(PrefsHelper.getString("ble_device", null), bluetoothDevice.getAddress())) {
                    PrefsHelper.putString("ble_device", null);
                    BleState.companion.setHeartAddress("");
                    MySportsApplication.sensorHeartRate = 0;
                }
            } else {
                MySportsApplication.sensorHeartRate = 0;
            }
        } else if (PrefsHelper.getString("bleCSC_device", null) != null) {
            if (Intrinsics.areEqual(PrefsHelper.getString("bleCSC_device", null), bluetoothDevice.getAddress())) {
                PrefsHelper.putString("bleCSC_device", null);
                BleState.companion.setCscAddress("");
                MySportsApplication.sensorMode = 0;
                MySportsApplication.scaleFactor = 0.0f;
            }
        } else {
            MySportsApplication.sensorMode = 0;
            MySportsApplication.scaleFactor = 0.0f;
        }
        // The entry passed here is appended only if the device had no row; otherwise its existing
        // row is recomputed to "".
        addDevice(new ScannedData(bluetoothDevice, category, ""));
    }

    /**
     * With autoConnect set to true, Android keeps the request pending and connects when the device
     * becomes available. Connection events go to mGattCallback, which may be null if no MainScreen
     * instance existed in initBluetooth.
     */
    public final void connectGatt(BluetoothDevice bluetoothDevice) {
        bluetoothDevice.connectGatt(this, true, this.mGattCallback);
    }

    /**
     * Adds rows for the saved heart and CSC devices even when they are not advertising, seeding
     * them with the states held in BleState. addDevice drops a saved device whose name the adapter
     * reports as null or empty, and it skips a device that the running scan has already listed
     * under the same category.
     */
    public final void loadSavedDevices() {
        if (PrefsHelper.getString("ble_device", null) != null) {
            BluetoothAdapter bluetoothAdapter = this.mBluetoothAdapter;
            if (bluetoothAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBluetoothAdapter");
                bluetoothAdapter = null;
            }
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(PrefsHelper.getString("ble_device", null));
            Intrinsics.checkNotNull(remoteDevice);
            String category = getString(R.string.ble_category_heart);
            Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
            ScannedData scannedData = new ScannedData(remoteDevice, category, BleState.companion.getHeartState());
            addDevice(scannedData);
        }
        if (PrefsHelper.getString("bleCSC_device", null) != null) {
            BluetoothAdapter bluetoothAdapter2 = this.mBluetoothAdapter;
            if (bluetoothAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBluetoothAdapter");
                bluetoothAdapter2 = null;
            }
            BluetoothDevice remoteDevice2 = bluetoothAdapter2.getRemoteDevice(PrefsHelper.getString("bleCSC_device", null));
            Intrinsics.checkNotNull(remoteDevice2);
            String category = getString(R.string.ble_category_csc);
            Intrinsics.checkNotNullExpressionValue(category, "getString(...)");
            ScannedData scannedData2 = new ScannedData(remoteDevice2, category, BleState.connectionState);
            addDevice(scannedData2);
        }
    }

    /**
     * Copies the current BleState state into the last tapped row and refreshes the list on the UI
     * thread; other rows are not recomputed. With selectedIndex at -1 it only refreshes.
     */
    public final void updateSelectedState() {
        int index = this.selectedIndex;
        if (index >= 0) {
            // Within this class devices only grows, so a stored index stays in range.
            if (Intrinsics.areEqual(this.devices.get(index).getCategory(), getString(R.string.ble_category_heart))) {
                this.devices.get(this.selectedIndex).setDeviceState(BleState.companion.getHeartState());
            } else if (Intrinsics.areEqual(this.devices.get(this.selectedIndex).getCategory(), getString(R.string.ble_category_csc))) {
                this.devices.get(this.selectedIndex).setDeviceState(BleState.connectionState);
            }
        }
        runOnUiThread(() -> refreshDeviceListOnUi(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bluetooth);
        // Assigned before initBluetooth so that Companion.getInstance already returns this
        // activity while setup runs.
        instance = this;
        initBluetooth();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here clears the callback, which lets onResume start a new scan.
        stopScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, onResume is where scanning restarts, because onPause always
        // clears the callback.
        startScan();
    }

    /**
     * Stops the scan only while the adapter is enabled, but clears mLeScanCallback in either case
     * so that the next startScan builds a new callback. Calling it before initBluetooth throws
     * UninitializedPropertyAccessException.
     */
    public final void stopScan() {
        if (this.mBluetoothAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBluetoothAdapter");
        }
        BluetoothAdapter bluetoothAdapter = this.mBluetoothAdapter;
        if (bluetoothAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBluetoothAdapter");
            bluetoothAdapter = null;
        }
        if (bluetoothAdapter.isEnabled()) {
            if (this.mBluetoothLeScanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBluetoothLeScanner");
            }
            BluetoothLeScanner bluetoothLeScanner = this.mBluetoothLeScanner;
            if (bluetoothLeScanner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBluetoothLeScanner");
                bluetoothLeScanner = null;
            }
            bluetoothLeScanner.stopScan(this.mLeScanCallback);
        }
        this.mLeScanCallback = null;
    }

    /**
     * The order of the steps matters. Preferences are opened before anything reads a saved
     * address, views before a scan result can refresh the adapter, and the scanner before
     * startScan. The GATT callback is taken after the scan starts but before loadSavedDevices, and
     * it is only used by later connectGatt calls.
     */
    public final void initBluetooth() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // On hardware without Bluetooth getDefaultAdapter returns null, and this check fails at
        // once.
        Intrinsics.checkNotNullExpressionValue(defaultAdapter, "getDefaultAdapter(...)");
        this.mBluetoothAdapter = defaultAdapter;
        PrefsHelper.initPrefs(MySportsApplication.getAppContext(), "BLE");
        initViews();
        BluetoothAdapter bluetoothAdapter = this.mBluetoothAdapter;
        BluetoothGattCallback bluetoothGattCallback = null;
        if (bluetoothAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBluetoothAdapter");
            bluetoothAdapter = null;
        }
        // getBluetoothLeScanner returns null while Bluetooth is turned off, so opening this screen
        // with Bluetooth off fails at the next check.
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        Intrinsics.checkNotNullExpressionValue(bluetoothLeScanner, "getBluetoothLeScanner(...)");
        this.mBluetoothLeScanner = bluetoothLeScanner;
        startScan();
        MainScreen mainScreen = BleState.Companion.getInstance();
        if (mainScreen != null) {
            bluetoothGattCallback = mainScreen.getGattCallback();
        }
        this.mGattCallback = bluetoothGattCallback;
        loadSavedDevices();
    }
}
