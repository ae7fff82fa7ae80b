/*
 * Declares a single no-argument update callback for implementers to provide.
 */
package com.ixvinix.mhealth;

public interface SpinUpdate {
	
	public void update();
}
