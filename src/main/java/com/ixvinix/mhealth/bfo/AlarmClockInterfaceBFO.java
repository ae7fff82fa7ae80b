/*
 * Declares a single no-argument callback, AlarmClock, for implementers to supply.
 */
package com.ixvinix.mhealth.bfo;

public interface AlarmClockInterfaceBFO {
	/*
	 * 開始計時
	 * 
	 */
	void AlarmClock();

}
