/*
 * Callback contract through which views report user actions as a type code plus string arguments.
 */
package com.solnonia.view.SportsBank;

public interface SportsBankInterface 
{
	public final int Type_GA_NotLogin_MyCanlender = 4;
	public final int Type_Menu_Open = 5;
	public final int Type_Menu_Close = 6;
	
	public void cls_ItfaceSporBank(int data, String ...chrArray);
}
