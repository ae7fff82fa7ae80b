/*
 * Callback for the score view, where an integer type code from the listed constants selects how
 * the variadic payload is read.
 */
package com.solnonia.sportsbanckscore.itf;

public interface ITF_SportsBankScoreView 
{	
	public final int Type_gift	   = 0;
	public final int Type_link	   = 1;
	public final int Type_webView_progress = 2;
	public final int Type_unbind		   = 3;		
	public final int Type_loginOK		   = 4;		
	
	public void ITF_getData(int p_type,Object ... p_object);
}
