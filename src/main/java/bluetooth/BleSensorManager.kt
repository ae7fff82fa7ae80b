/*
 * Connects to saved Bluetooth LE sensors, subscribes to their battery, heart-rate and
 * speed/cadence characteristics, and turns incoming values into fields on MySportsApplication
 * before refreshing the screens. setupGattCallback must run before loadSavedDevices or
 * connectDevice, because it stores the adapter, opens the "BLE" preferences and installs the
 * callback that connectGatt later reads back from MainScreen.screen. After service discovery, each
 * subscription goes through writeDescriptor, which then chains a readCharacteristic; both share
 * the busy flag so only one request is issued at a time. Notifications and reads both end in
 * onCharacteristicData, and speed/cadence packets continue into updateSpeedAndCadence, which keeps
 * running totals in the instance fields.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import com.MySportsApplication
import com.view.BleState
import com.view.BluetoothActivity
import com.view.MainScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.location.GpsTracker
import app.util2.PrefsHelper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID

class BleSensorManager {

    // ── Runtime state ─────────────────────────────────────────────────────────
    @Volatile private var busy         = false
    private var stallCount   = 0
    /**
     * Last cumulative counts and their event times. A time of 0 means no baseline has been taken
     * yet.
     */
    private var crankRevs    = 0
    private var wheelRevs    = 0
    private var lastCrankTime = 0L
    private var lastWheelTime = 0L
    private var lastUpdateTime = 0L
    private var hasData       = false
    /**
     * -1 marks a cleared cadence after a stall. 0 means data arrived but no wheel rate could be
     * derived.
     */
    private var cadence       = -1
    private var speed         = -1f

    // ── Config ────────────────────────────────────────────────────────────────
    private val minDelta = 0.4f
    private val formatter = DecimalFormat("###.##", DecimalFormatSymbols(Locale.US))
    private val logTag = "BluetoothModule"

    // ── GATT handlers ─────────────────────────────────────────────────────────

    fun setupGattCallback() {
        MainScreen.adapter = BluetoothAdapter.getDefaultAdapter()
        PrefsHelper.initPrefs(MySportsApplication.getOrCreate(), "BLE")
        MainScreen.screen?.setGattCallback(object : BluetoothGattCallback() {
            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                // Any device whose address matches neither saved address has its connection closed
                // instead of being processed.
                if (gatt.device.address != MainScreen.deviceAddress && gatt.device.address != MainScreen.cscDeviceAddress) {
                    gatt.close(); gatt.disconnect(); return
                }
                onCharacteristicData(gatt.device.address, characteristic)
            }

            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (gatt.device.address != MainScreen.deviceAddress && gatt.device.address != MainScreen.cscDeviceAddress) {
                        gatt.close(); gatt.disconnect(); return
                    }
                    onCharacteristicData(gatt.device.address, characteristic)
                }
            }

            // A successful state change to connected starts service discovery only for the two
            // saved devices. A failed status makes a saved device reconnect and closes any other
            // device. updateSelectedState runs on every path.
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            if (gatt.device.address == MainScreen.deviceAddress) {
                                MainScreen.state = "STATE_CONNECTED"
                                gatt.discoverServices()
                            } else if (gatt.device.address == MainScreen.cscDeviceAddress) {
                                BleState.connectionState = "STATE_CONNECTED"
                                gatt.discoverServices()
                            } else {
                                gatt.disconnect(); gatt.close()
                            }
                        }
                        // A disconnect closes the connection whichever device it came from, so a
                        // new connectDevice call is needed to reach it again.
                        BluetoothProfile.STATE_DISCONNECTED -> { gatt.disconnect(); gatt.close() }
                        else -> Unit
                    }
                } else {
                    if (gatt.device.address != MainScreen.deviceAddress && gatt.device.address != MainScreen.cscDeviceAddress) {
                        gatt.disconnect(); gatt.close()
                    } else {
                        gatt.connect()
                    }
                }
                BluetoothActivity.instance?.updateSelectedState()
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                // no-op
            }

            override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
                super.onReadRemoteRssi(gatt, rssi, status)
                // Each RSSI result requests the next one, so a single initial read keeps polling
                // for as long as the connection lasts.
                gatt?.readRemoteRssi()
                logTag
            }

            // Battery and the vendor service are mutually exclusive, and the battery service wins
            // if both exist. Heart rate and speed/cadence are checked independently, so one device
            // can start up to three writeDescriptor chains. Each chain sets local notification and
            // writes ENABLE_NOTIFICATION_VALUE to the 0x2902 descriptor.
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Battery level (0x180F, or vendor service 0xFEE0)
                    if (gatt.getService(UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")) != null) {
                        val characteristic = gatt.getService(UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb"))
                            .getCharacteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"))
                        gatt.setCharacteristicNotification(characteristic, true)
                        val descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        writeDescriptor(gatt, descriptor, characteristic)
                    } else if (gatt.getService(UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb")) != null) {
                        val characteristic = gatt.getService(UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb"))
                            .getCharacteristic(UUID.fromString("00000006-0000-3512-2118-0009af100700"))
                        gatt.setCharacteristicNotification(characteristic, true)
                        val descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        writeDescriptor(gatt, descriptor, characteristic)
                    }
                    // Heart rate
                    if (gatt.getService(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")) != null) {
                        val characteristic = gatt.getService(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"))
                            .getCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"))
                        gatt.setCharacteristicNotification(characteristic, true)
                        val descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        writeDescriptor(gatt, descriptor, characteristic)
                    }
                    // Speed/Cadence
                    if (gatt.getService(UUID.fromString("00001816-0000-1000-8000-00805f9b34fb")) != null) {
                        val characteristic = gatt.getService(UUID.fromString("00001816-0000-1000-8000-00805f9b34fb"))
                            .getCharacteristic(UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb"))
                        gatt.setCharacteristicNotification(characteristic, true)
                        val descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        writeDescriptor(gatt, descriptor, characteristic)
                    }
                }
            }
        })
    }

    // ── Connection ────────────────────────────────────────────────────────────

    fun connectDevice(deviceAddress: String) {
        try {
            // The !! needs setupGattCallback to have set the adapter first. A null adapter, or an
            // address that getRemoteDevice rejects, is swallowed by the catch.
            val device = MainScreen.adapter!!.getRemoteDevice(deviceAddress)
            // autoConnect is true, so the platform keeps trying to reach the device in the
            // background rather than failing fast.
            device.connectGatt(MainScreen.screen?.context, true, MainScreen.screen?.getGattCallback())
        } catch (e: Exception) { e.toString() }
    }

    /**
     * The stored address is both connected and registered on MainScreen, which the callbacks
     * compare against. A missing key skips that device.
     */
    fun loadSavedDevices() {
        if (PrefsHelper.getString("ble_device", null) != null) {
            connectDevice(PrefsHelper.getString("ble_device", null)!!)
            MainScreen.setDevice(PrefsHelper.getString("ble_device", null)!!)
        }
        if (PrefsHelper.getString("bleCSC_device", null) != null) {
            connectDevice(PrefsHelper.getString("bleCSC_device", null)!!)
            MainScreen.setCscDevice(PrefsHelper.getString("bleCSC_device", null)!!)
        }
    }

    // ── GATT helpers ──────────────────────────────────────────────────────────

    private fun tryAcquire(): Boolean = synchronized(this) {
        // Atomic test-and-set under the instance lock, so two worker threads can never both win.
        if (busy) false else { busy = true; true }
    }

    /**
     * Runs on a new thread. If busy is held or the platform rejects the request, it schedules
     * retryReadAfterDelay on the main looper. busy is cleared on the main thread only after an
     * accepted request.
     */
    private fun readCharacteristic(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        val retry = java.lang.Runnable { retryReadAfterDelay(gatt, characteristic) }
        object : Thread() {
            override fun run() {
                try {
                    if (tryAcquire()) {
                        val requested = gatt.readCharacteristic(characteristic)
                        GlobalScope.launch(Dispatchers.Main) {
                            if (requested) busy = false
                            else Handler(Looper.getMainLooper()).post(retry)
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            Handler(Looper.getMainLooper()).post(retry)
                        }
                    }
                } catch (e: Exception) { logTag; e.toString() }
            }
        }.start()
    }

    private fun retryReadAfterDelay(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                // Clears busy unconditionally before retrying, so a stuck holder delays a retry by
                // at most 500 ms.
                busy = false
                readCharacteristic(gatt, characteristic)
            }, 500L)
        } catch (e: Exception) { logTag; e.toString() }
    }

    /**
     * Follows the same acquire-or-retry pattern as readCharacteristic. Once the descriptor write
     * is accepted, it releases busy and immediately reads the characteristic, which delivers a
     * first value before any notification arrives.
     */
    private fun writeDescriptor(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, characteristic: BluetoothGattCharacteristic) {
        val retry = java.lang.Runnable { retryWriteAfterDelay(gatt, descriptor, characteristic) }
        object : Thread() {
            override fun run() {
                try {
                    if (tryAcquire()) {
                        val requested = gatt.writeDescriptor(descriptor)
                        GlobalScope.launch(Dispatchers.Main) {
                            if (requested) {
                                busy = false
                                readCharacteristic(gatt, characteristic)
                            } else {
                                Handler(Looper.getMainLooper()).post(retry)
                            }
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            Handler(Looper.getMainLooper()).post(retry)
                        }
                    }
                } catch (ex: Exception) { logTag; ex.toString() }
            }
        }.start()
    }

    private fun retryWriteAfterDelay(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, characteristic: BluetoothGattCharacteristic) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                // Forcibly releases busy, as in retryReadAfterDelay, then re-enters
                // writeDescriptor, which retries every 500 ms until a write is accepted.
                busy = false
                writeDescriptor(gatt, descriptor, characteristic)
            }, 500L)
        } catch (e: Exception) { logTag; e.toString() }
    }

    // ── Characteristic data ───────────────────────────────────────────────────

    private fun onCharacteristicData(address: String, characteristic: BluetoothGattCharacteristic) {
        val data = characteristic.value
        val uuid = characteristic.uuid

        when (uuid) {
            UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb") -> {
                // The first byte is the level. Values from the main device go to
                // setSportStatusValue, and values from every other accepted address, including the
                // cadence device, go to setSportTypeValue.
                if (address == MainScreen.deviceAddress) MySportsApplication.companion.setSportStatusValue(data[0].toInt())
                else                                     MySportsApplication.companion.setSportTypeValue(data[0].toInt())
            }
            UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb") -> {
                // Bit 0 of the flag byte selects a 16-bit value, otherwise an 8-bit one. Either
                // starts at byte 1.
                val offset = 1
                // For example, a flag byte of 0x16 has bit 0 clear, so one unsigned byte is read
                // at offset 1.
                val format = if (data[0].toInt() and 1 != 0) BluetoothGattCharacteristic.FORMAT_UINT16 else BluetoothGattCharacteristic.FORMAT_UINT8
                // The heart rate is stored only while MainScreen.instance exists. Otherwise the
                // value is dropped.
                if (MainScreen.instance != null && characteristic.getIntValue(format, offset) != null) {
                    MySportsApplication.sensorHeartRate = characteristic.getIntValue(format, offset).toInt()
                    BluetoothActivity.instance?.updateSelectedState()
                    // The main screen is refreshed only when GpsTracker.gpsState is not 1, and the
                    // same condition guards every updateUi call below.
                    if (GpsTracker.gpsState != 1) MainScreen.instance?.updateUi()
                }
                characteristic.getIntValue(format, offset)
            }
            UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb") -> {
                // -1 marks a block that was absent from the packet, which updateSpeedAndCadence
                // treats as no data.
                var crankRev = -1; var cTime = -1L
                var wheelRev = -1; var wTime = -1L
                val flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)

                // Bit 0 means a 32-bit count at byte 1 and a 16-bit time at byte 5, stored here as
                // crankRev and cTime.
                if (flags and 1 != 0) {
                    crankRev = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1).toInt()
                    cTime    = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5).toLong()
                }
                if (flags and 2 != 0) {
                    // Bit 1 means a 16-bit count and time that follow the first block at byte 7,
                    // or start at byte 1 when the first block is absent.
                    val offset = if (flags and 1 != 0) 7 else 1
                    wheelRev = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset).toInt()
                    wTime    = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 2).toLong()
                }

                // Throttle: only compute speed/cadence at most once per second
                if (System.currentTimeMillis() - lastUpdateTime < 1000L) return
                // The timestamp advances only for packets that pass the check, so packets arriving
                // within one second of the last accepted one are parsed and then discarded.
                lastUpdateTime = System.currentTimeMillis()

                updateSpeedAndCadence(wheelRev, wTime, crankRev, cTime)
            }
            UUID.fromString("00000006-0000-3512-2118-0009af100700") -> {
                // The vendor characteristic carries its value in the second byte and routes it by
                // address in the same way as the battery level.
                if (address == MainScreen.deviceAddress) MySportsApplication.companion.setSportStatusValue(data[1].toInt())
                else                                     MySportsApplication.companion.setSportTypeValue(data[1].toInt())
            }
        }
    }

    /**
     * Public entry point. Revolution counts are cumulative, and times are 16-bit event times in
     * units of 1/1024 s.
     */
    fun updateSpeedAndCadence(wheelRev: Int, wTime: Long, crankRev: Int, cTime: Long) {
        // Returns early when both blocks are absent (-1) or both counts are zero, leaving the
        // stall counter untouched.
        if (wheelRev <= 0 && crankRev <= 0) return

        // The first positive count only seeds the baseline, so that call sees a zero delta and
        // counts as a stall.
        if (wheelRev > 0 && lastWheelTime == 0L) { lastWheelTime = wTime; wheelRevs = wheelRev }
        if (crankRev > 0 && lastCrankTime == 0L) { lastCrankTime = cTime; crankRevs = crankRev }

        var wheelDelta = if (wheelRev > 0) (wTime - lastWheelTime) / 1024.0f else 0f
        // Adding 65535/1024 undoes a wrap of the 16-bit clock: wTime 100 after 65000 gives -63.38
        // + 64.00 = 0.62 s.
        if (wheelDelta < 0f) wheelDelta += 63.999023f
        var crankDelta = if (crankRev > 0) (cTime - lastCrankTime) / 1024.0f else 0f
        if (crankDelta < 0f) crankDelta += 63.999023f

        // Any elapsed time resets the counter. Consecutive calls with none increment it.
        if (wheelDelta > 0f || crankDelta > 0f) stallCount = 0
        else stallCount++

        if (stallCount in 4..10) {
            cadence = -1
            speed = 0f
            MySportsApplication.sensorMode = -1
            MySportsApplication.scaleFactor = 0f
            if (GpsTracker.gpsState != 1) MainScreen.instance?.updateUi()
        } else if (wheelDelta >= minDelta || crankDelta >= minDelta) {
            var prevWheelRev = 0; var prevCrankRev = 0

            if (wheelDelta > 0f && wheelRev > 0) { prevWheelRev = wheelRevs; wheelRevs = wheelRev; lastWheelTime = wTime }
            if (crankDelta > 0f && crankRev > 0) { prevCrankRev = crankRevs; crankRevs = crankRev; lastCrankTime = cTime }

            val wheelRevDiff = wheelRev - prevWheelRev
            val crankRevDiff = crankRev - prevCrankRev
            hasData = true

            // Wheel revolutions per minute: 3 revolutions over 1.5 s give 60 * 2 = 120.
            cadence = if (wheelDelta > 0f && wheelRev > 0) (60 * (wheelRevDiff / wheelDelta)).toInt() else 0

            val bn = MySportsApplication.buildNumber
            if (crankDelta > 0f) {
                // Crank revolutions per minute; for example, 2 revolutions over 1.0 s give 120.
                // With buildNumber 2000, the next line yields 120 * 2000 * 60 / 1e6 = 14.4.
                val crankCad = (crankRevDiff / crankDelta) * 60
                val kmh = formatter.format(crankCad * bn * 60.0 / 1000.0 / 1000.0).toDouble()
                // A negative result falls back to the wheel-based formula when the wheel cadence
                // is positive, and otherwise gives 0.
                if (kmh < 0.0) {
                    if (cadence > 0) {
                        speed = formatter.format(wheelRevDiff.toDouble() / wheelDelta * 60.0 * bn * 60.0 / 1000.0 / 1000.0).toDouble().toFloat()
                    } else {
                        speed = 0f
                    }
                } else {
                    // The crank rate is used as the cadence only when the wheel gave none.
                    if (cadence <= 0) cadence = crankCad.toInt()
                    speed = kmh.toFloat()
                }
            } else {
                speed = 0f
            }

            // The results are published under these field names. BluetoothActivity is refreshed
            // every time, and the main screen is refreshed under the usual GPS-state check.
            MySportsApplication.sensorMode = cadence
            MySportsApplication.scaleFactor = speed
            BluetoothActivity.instance?.updateSelectedState()
            if (GpsTracker.gpsState != 1) MainScreen.instance?.updateUi()
        }
    }
}
