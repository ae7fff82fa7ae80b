/*
 * Receives parsed challenges; the list is empty on any reported failure.
 */
package com.solnonia.personpage;

import java.util.List;

public interface ITF_PersonAction {
	
	void itf_PersonAction(List<PersonPage_Action> list);

}
