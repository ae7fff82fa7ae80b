/*
 * Single-method callback that receives a map from string keys to integer values.
 */
package com.solnonia.challenge.api;

import java.util.HashMap;

public interface ITF_ChallengePerson {
	
	public void itf_ChallengePerson(HashMap<String, Integer> p_select);
	
}
