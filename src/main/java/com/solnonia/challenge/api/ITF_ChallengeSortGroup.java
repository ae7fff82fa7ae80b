/*
 * Single-method callback that takes an int selector, with the four constants below as its defined
 * values.
 */
package com.solnonia.challenge.api;

public interface ITF_ChallengeSortGroup {
	
	public void itf_ChallengeSortGroup(int which);
	
	public static final int Type_Group = 0x0000; 
	public static final int Type_InGroup = 0x0001; 
	public static final int Type_All = 0x0002; 
	public static final int Type_Rnak = 0x0003; 
	
}
