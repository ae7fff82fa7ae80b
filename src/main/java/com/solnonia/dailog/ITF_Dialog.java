package com.solnonia.dailog;

public interface ITF_Dialog {
	// set dailog type
	public final static int Type_pickA = 0;
	// set dailog type
	public final static int Type_pickB = 1;
	
	
    /**
     * CLS_Dialog passes its return index as p_Type and the picked string as the only object.
     */
    public void ITF_dialog(final int p_Type,final Object...p_object);
	
}
