/*
 * Callback that Challenge_Sort_api calls after each stage with Type_My, Type_All or Type_Friend.
 */
package com.solnonia.challenge.api;

public interface ITF_ChallengeSort {
	
	public void itf_ChallengeSort(int which);
	
	public static final int Type_All = 0x0000; 
	public static final int Type_My = 0x0001; 
	public static final int Type_Friend = 0x0002; 
	
}
