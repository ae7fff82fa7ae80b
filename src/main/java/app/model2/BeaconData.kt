package app.model2

/**
 * One BLE advertisement seen by BeaconScanner: the device address and name, the signal strength
 * and, for an iBeacon, its proximity UUID with major and minor.
 */
class BeaconData(val address: String) {
    var name: String? = null
    var rssi: Int? = null
    var type: BeaconType? = null
    var uuid: String? = null
    var major: Int = 0
    var minor: Int = 0

    enum class BeaconType {
        IBeacon
    }
}
