/*
 * Callback that reports a banner click by its index and URL.
 */
package com.solnonia.view.SportsBank;

public interface SportsBankBannerInterface{
    public void ITF_BannerClickURL(int index,String URL);
}
