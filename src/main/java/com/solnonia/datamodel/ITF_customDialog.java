package com.solnonia.datamodel;

/**
 * Type_ constants are 0, 1 and 2 for first, middle and last. obj may be empty.
 */
public interface ITF_customDialog {

	// set dailog type
	public final static int Type_first = 0;
	// set dailog type
	public final static int Type_middle = 1;
	// set dailog type
	public final static int Type_last = 2;

	/***
	 * custom dailog interface
	 *
	 * @param index
	 *            type
	 * @param obj
	 *            intent object
	 */
	public void ITF_CustomDialog(int index, Object... obj);
}
