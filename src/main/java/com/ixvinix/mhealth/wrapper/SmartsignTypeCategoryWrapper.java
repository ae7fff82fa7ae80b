/*
 * Plain data holder pairing a category id with its name.
 */
package com.ixvinix.mhealth.wrapper;

public class SmartsignTypeCategoryWrapper {
	public long smartsignTypeCategoryId = 0;
	public String stringName = "";
	public SmartsignTypeCategoryWrapper()
	{
		
	}
}
