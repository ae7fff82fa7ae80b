package com.view

/**
 * The BLE sensors of the main screen, under the names the sign-in, settings and Bluetooth screens
 * use: the heart-rate sensor is MainScreen.deviceAddress with MainScreen.state, the cadence
 * sensor's connection state is kept here. instance, current and connectedDevice are the running
 * MainScreen.
 */
class BleState {

    class HomeCompanion {
        fun getHeartState(): String? = MainScreen.state

        fun setHeartState(value: String) {
            MainScreen.state = value
        }

        fun setHeartAddress(address: String) = MainScreen.setDevice(address)

        fun setCscAddress(address: String) = MainScreen.setCscDevice(address)
    }

    companion object {
        @JvmField val companion = HomeCompanion()

        @JvmField var connectionState: String? = null

        val instance: MainScreen? get() = MainScreen.instance
        val current: MainScreen? get() = MainScreen.instance
        val connectedDevice: MainScreen? get() = MainScreen.instance
    }
}
