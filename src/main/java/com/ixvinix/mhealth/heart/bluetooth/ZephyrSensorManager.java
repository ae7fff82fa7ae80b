/*
 * Binds the generic Bluetooth sensor manager to a Zephyr message parser; everything else is
 * inherited.
 */
package com.ixvinix.mhealth.heart.bluetooth;

import android.content.Context;

public class ZephyrSensorManager extends BluetoothSensorManager
{
    public ZephyrSensorManager(Context context)
    {
        super(context, new ZephyrMessageParser());
    }
}
