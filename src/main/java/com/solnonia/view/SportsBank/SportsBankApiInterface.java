/*
 * Callback that receives a result object tagged with one of three type constants.
 */
package com.solnonia.view.SportsBank;

public interface SportsBankApiInterface{
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_CALENDER = 1;
    public static final int TYPE_SYSTEMOPEN = 2;
    public void ITF_SportsBank(int type,Object result);
}
