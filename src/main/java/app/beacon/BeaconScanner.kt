/*
 * Scans for Bluetooth LE advertisements and reads manufacturer data using the iBeacon layout. When
 * a beacon matches a filter loaded from shared preferences, it vibrates the device and stores a
 * row in the local database, each throttled by the filter's intervals. initBluetooth fetches the
 * adapter and scanner and builds the callback; startScan and startTimedScan call it while no
 * scanner exists, start scanning, then reload the filter map. Single scan results reach
 * processScanResult through the callback, which reads and updates the shared filters map,
 * lastVibrationTime and the timed-scan state. startTimedScan reports through a LiveData: true on
 * the first matching beacon, or false when its 3-second timeout fires first, and both paths stop
 * the scan.
 */
package app.beacon

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import androidx.lifecycle.MutableLiveData
import com.BaseActivity
import com.MySportsApplication
import com.mineren.dao.SportsDatabase
import app.model2.BeaconData
import app.model2.BeaconFilterData
import app.model2.BeaconFilterDataList
import java.util.Calendar
import java.util.Objects
import app.location.GpsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.model.WorkoutStats
import app.util2.HexUtils

class BeaconScanner {
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var scanner: BluetoothLeScanner? = null
    private var scanCallback: ScanCallback? = null
    private val tag: String = "BeaconModule"
    /**
     * Holds filters loaded by loadFilters under their uuid field, plus entries processScanResult
     * adds under address+major+minor keys.
     */
    private val filters = HashMap<String, BeaconFilterData>()
    /**
     * Non-null only while a timed scan waits for a match; processScanResult posts true once and
     * then nulls it.
     */
    private var beaconCheck: MutableLiveData<Boolean>? = null
    /**
     * Wall-clock milliseconds of the last vibration; 0 means none yet, which lets the first match
     * vibrate at once.
     */
    private var lastVibrationTime: Long = 0
    /**
     * Set to null after a timed scan matches; startTimedScan creates a new handler when it finds
     * null.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * No-op until startTimedScan assigns the timeout task, so removing it before then has no
     * effect.
     */
    private var timeoutRunnable: Runnable = Runnable { }

    companion object {
        /**
         * Uses postValue, so the false value can be delivered from the handler task; only the
         * timed-scan timeout calls this.
         */
        private fun resetBeaconCheck(BeaconCheck: MutableLiveData<Boolean>) {
            BeaconCheck.postValue(false)
        }
    }

    /**
     * Must run before scanning, because startScan, startTimedScan and stopScan all skip the
     * scanner call while scanCallback is null. initBluetooth reaches this through initScanCallback
     * only when an adapter exists.
     */
    fun createScanCallback() {
        scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                // Null results are dropped; every other single result goes to processScanResult,
                // where all filter matching happens.
                if (result != null) processScanResult(callbackType, result)
            }
            // Failures go only to the base class, with no retry and no change to scanner state.
            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                if (results != null) {
                    for (r in results) {
                        val device = r.device
                        if (device != null) {
                            val name = device.name
                            if (name != null && name.isNotEmpty()) {
                                val uuids = r.getScanRecord()?.serviceUuids
                                if (uuids != null && uuids.isNotEmpty()) {
                                    // Batch results are only inspected, nothing is reported
                                    val uuids2 = r.getScanRecord()?.serviceUuids
                                    r.rssi
                                    r.toString()
                                    Objects.toString(uuids2)
                                }
                            }
                        }
                    }
                }
            }
        } as ScanCallback
    }

    fun initScanCallback() {
        createScanCallback()
    }

    /**
     * Runs for each non-null single scan result. Only manufacturer data under id 0x4C with at
     * least 23 bytes is parsed; anything else leaves the method with no effect beyond building the
     * local BeaconData.
     */
    private fun processScanResult(callbackType: Int, result: ScanResult)
    {
        val record = result.scanRecord
        val beacon = BeaconData(result.device.address)
        beacon.name = result.device.name
        beacon.rssi = result.rssi

        record?.serviceUuids

        val manufacturerData = record?.getManufacturerSpecificData(0x4C)
        // Bytes 2 to 17 hold the 16-byte UUID, 18 and 19 the major, and 20 and 21 the minor. If
        // the encoder renders the major bytes 0x01 0x2C as "012c", toInt(16) gives a major of 300.
        if (manufacturerData != null && manufacturerData.size >= 23) {
            val hexString = HexUtils.encoder.encode(manufacturerData.copyOfRange(2, 18))
            // Dashes go after hex characters 8, 12, 16 and 20, giving the 8-4-4-4-12 grouping for
            // a 32-character string.
            val uuidString = "${hexString.substring(0, 8)}-${hexString.substring(8, 12)}-${hexString.substring(12, 16)}-${hexString.substring(16, 20)}-${hexString.substring(20)}"
            val major = HexUtils.encoder.encode(manufacturerData.copyOfRange(18, 20)).toInt(16)
            val minor = HexUtils.encoder.encode(manufacturerData.copyOfRange(20, 22)).toInt(16)
            beacon.type = BeaconData.BeaconType.IBeacon
            beacon.uuid = uuidString
            beacon.major = major
            beacon.minor = minor

            // Current time in milliseconds. It serves as "now" for both throttles below and is
            // stored in the event's distance field.
            val distance = Calendar.getInstance().timeInMillis

            // Each address gets its own copy of the filter per major/minor pair
            if (filters.containsKey(beacon.address) && !filters.containsKey(beacon.address + major + minor))
            {
                // Example: a filter stored under "AA:BB" and a beacon with major 1 and minor 2
                // produce the key "AA:BB12". The entry under that key is the one whose
                // lastUpdateTime advances below, so each major/minor pair is throttled on its own.
                val filter  = filters[beacon.address]!!.let { it.copy(it.uuid, it.frequency, it.warnfreq, it.rssi, it.sportIdList, it.lastUpdateTime) }
                filters.put(beacon.address + major + minor, filter)
            }

            // Null unless a filter exists for this address, in which case the beacon is ignored.
            val filter = filters[beacon.address + major + minor]

            if (filter != null)
            {
                // On the first match of a timed scan, this reports true and cancels the 3-second
                // timeout so it cannot post false afterwards. It then stops scanning, while
                // handling of this result continues.
                if (beaconCheck != null) {
                    beaconCheck?.postValue(true)
                    beaconCheck = null
                    handler?.removeCallbacks(timeoutRunnable)
                    handler = null
                    stopScan()
                }

                // Vibration and storage happen only in GPS states 1 or 2, and only when the
                // current sport type id is in the filter's list.
                if (GpsTracker.gpsState == 1 || GpsTracker.gpsState == 2) {
                    val sportlist = filter.sportIdList
                    val manager = MySportsApplication.getOrCreate().locationManager
                    val sportId = manager?.settings?.sportTypeId
                    if (sportlist.contains(sportId)) {
                        // Ignore beacons weaker than the filter's RSSI threshold
                        if (beacon.rssi != null && filter.rssi > beacon.rssi!!) {
                            // With a threshold of -70, a reading of -80 returns here, while -60
                            // goes on.
                            return
                        }

                        //Warn Frequency and vibration
                        if (lastVibrationTime == 0L || (lastVibrationTime + filter.warnfreq.toLong() * 1000 < distance)) {
                            // warnfreq is in seconds. With 10 and a last vibration at 1,000,000
                            // ms, the next vibration needs a time after 1,010,000 ms.
                            // lastVibrationTime is shared by all filters.
                            val vibrator = MySportsApplication.getOrCreate().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                            vibrator?.vibrate(500)
                            lastVibrationTime = Calendar.getInstance().timeInMillis
                        }

                        // store the event in the local database
                        if (filter.lastUpdateTime == 0L || (filter.lastUpdateTime + filter.frequency.toLong() * 1000 < distance))
                        {
                            // Same throttle, using frequency seconds, but tracked per filter
                            // entry; loadFilters drops the derived entries and their times
                            // whenever it runs.
                            filter.lastUpdateTime = distance
                            // Fields carry beacon data: endTime the UUID, heartRate the RSSI, laps
                            // the major, steps the minor, name the settings guid, startTime the
                            // member id, and distance the timestamp.
                            val event = WorkoutStats()
                            event.endTime = uuidString
                            event.heartRate = result.rssi
                            event.laps = major
                            event.steps = minor
                            event.name = MySportsApplication.getOrCreate().locationManager!!.settings.guid
                            event.startTime = MySportsApplication.getOrCreate().locationManager!!.settings.memberId
                            event.distance = distance
                            SportsDatabase.getInstance(MySportsApplication.getOrCreate()).getDao10().insert(event)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the adapter and scanner and builds the callback. Without an adapter, all three stay
     * null and later scan calls do nothing. While the adapter is off, getBluetoothLeScanner
     * returns null, so the next start call runs this again. The enable request needs
     * FLAG_ACTIVITY_NEW_TASK because it starts from the application context.
     */
    @SuppressLint("MissingPermission")
    fun initBluetooth() {
        // get the Bluetooth adapter
        val manager = MySportsApplication.getOrCreate().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = manager.adapter
        if (bluetoothAdapter != null) {
            scanner = bluetoothAdapter!!.bluetoothLeScanner
            initScanCallback()
        }
        // If bluetooth disabled request user to enable it
        if (bluetoothAdapter != null && !bluetoothAdapter!!.isEnabled) {
            val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            enableIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MySportsApplication.getOrCreate().startActivity(enableIntent)
        }

    }

    /**
     * Does nothing unless BaseActivity.isBluetoothAllowed() is true. Exceptions from starting the
     * scan are recorded to Crashlytics instead of being thrown, and filters are reloaded even when
     * scanning did not start.
     */
    @SuppressLint("MissingPermission")
    fun startScan() {
        if (BaseActivity.isBluetoothAllowed()) {
            // get Bluetooth adapter if not initialized
            if (scanner == null) {
                initBluetooth()
            }
            // balanced scanning
            val builder = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
            // Only advertisements carrying manufacturer data under the same id that
            // processScanResult reads are delivered; the empty data array puts no condition on the
            // payload.
            val name = ArrayList<ScanFilter>()
            name.add(
                ScanFilter.Builder()
                    .setManufacturerData(0x004C, ByteArray(0))
                    .build()
            )
            try {
                if (bluetoothAdapter != null) {
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("Start BluetoothAdapter isEnabled", bluetoothAdapter!!.isEnabled.toString())
                    if (bluetoothAdapter!!.isEnabled) {
                        if (scanner != null &&scanCallback!= null) {
                            scanner?.startScan(name,builder,scanCallback)
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            loadFilters()
        }
    }

    /**
     * Unlike startScan, this scans with no filters or settings and does not check that the adapter
     * is enabled. The LiveData is stored before the permission check, so the timeout still posts
     * false and calls stopScan even when scanning never started.
     */
    @SuppressLint("HardwareIds")
    fun startTimedScan(BeaconCheck: MutableLiveData<Boolean>) {
        beaconCheck = BeaconCheck
        if (BaseActivity.isBluetoothAllowed()) {
            // get Bluetooth adapter if not initialized
            if (scanner == null) {
                initBluetooth()
            }
            if (scanner != null &&scanCallback!= null) {
                scanner?.startScan(scanCallback)
            }
            loadFilters()
        }
        // The runnable is posted on the main looper. A match in processScanResult removes it;
        // otherwise, after 3000 ms, it posts false and stops the scan. A handler nulled by an
        // earlier match is recreated here.
        timeoutRunnable = Runnable { resetBeaconCheck(BeaconCheck); stopScan() }
        (handler ?: Handler(Looper.getMainLooper()).also { handler = it }).postDelayed(timeoutRunnable, 3000)
    }

    /**
     * Stops scanning only when Bluetooth is allowed and the adapter is enabled; otherwise the call
     * is skipped. Exceptions are recorded to Crashlytics rather than thrown.
     */
    @SuppressLint("MissingPermission")
    fun stopScan() {
        try {
            if (bluetoothAdapter != null) {
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("Stop BluetoothAdapter isEnabled", bluetoothAdapter!!.isEnabled.toString())
                if (BaseActivity.isBluetoothAllowed() && bluetoothAdapter!!.isEnabled) {
                    if (scanner != null &&scanCallback!= null) {
                        scanner?.stopScan(scanCallback)
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun loadFilters() //load the filters from local storage here
    {
        // Clearing first drops the address+major+minor entries derived by processScanResult, along
        // with their lastUpdateTime values.
        filters.clear()
        val c = MySportsApplication.getOrCreate()
        val prefs = c.getSharedPreferences("mySports", Context.MODE_PRIVATE)
        val json = prefs.getString("keyBeaconEventSetting", "")
        if (null != json) {
            val filterList = app.sync.ApiResponse.gsonHelper
                .fromJson(BeaconFilterDataList::class.java, json) as BeaconFilterDataList
            // Entries are keyed by their uuid, so a later entry with the same uuid replaces an
            // earlier one.
            for (bf in filterList.data) {
                filters[bf.uuid] = bf
            }
        }
    }
}
