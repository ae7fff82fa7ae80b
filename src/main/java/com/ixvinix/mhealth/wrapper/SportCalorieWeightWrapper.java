/*
 * Plain data holder for one sport type's value over the speed band from speedRangeLow to
 * speedRangeHigh.
 */
package com.ixvinix.mhealth.wrapper;

public class SportCalorieWeightWrapper {
	public long	sportCalorieWeightId= 0;
	public long	sportTypeId			= 0;
	public int	speedRangeLow		= 0;
	public int	speedRangeHigh		= 0;
	public int	met					= 0;
	public SportCalorieWeightWrapper()
	{
		
	}
}
