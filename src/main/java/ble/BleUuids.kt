package ble

import java.util.UUID

/**
 * Service UUIDs that the device scan looks for: the standard heart rate service, the vendor service
 * of wrist bands (read by BleSensorManager) and the cycling speed and cadence service.
 */
object BleUuids {
    val heartRateServiceUuid: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
    val altHeartRateServiceUuid: UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb")
    val cscServiceUuid: UUID = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb")
}
