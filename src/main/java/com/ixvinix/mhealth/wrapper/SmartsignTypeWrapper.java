/*
 * Plain data holder linking a type id to its category id, name and album photo id.
 */
package com.ixvinix.mhealth.wrapper;

public class SmartsignTypeWrapper {

	public long smartsignTypeId = 0;
	public long smartsignTypeCategoryId = 0;
	public String stringName = "";
	public long albumPhotoId = 0;
	
	
	public SmartsignTypeWrapper()
	{
		
	}
	
}
