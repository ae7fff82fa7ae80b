/*
 * Receives a wheel's view id and its newly centred item text.
 */
package com.custom.wheel;

public interface Interface_pick_Data {
    public void interface_pick(int p_int_VIewId, String... values);
}
