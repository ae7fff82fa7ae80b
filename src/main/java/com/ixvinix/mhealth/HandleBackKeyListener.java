package com.ixvinix.mhealth;

/**
 * A tab screen that handles the back key itself; MySportActivity hands it the tag of the tab
 * shown when back is pressed.
 */
public interface HandleBackKeyListener {
	void setBackKeyPressListener(String tabActivity);
}
