/*
 * Callback that takes no arguments and returns nothing.
 */
package com.solnonia.challenge.api;

public interface ITF_ParticipantCancal {
	
	 public void itf_ParticipantCancal();

}
