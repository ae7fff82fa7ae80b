/*
 * Receives true on join success, false on request or parse failure.
 */
package com.solnonia.personpage;

public interface ITF_PersonActionJoin {
	
	void itf_PersonActionJoin(boolean state); 

}
