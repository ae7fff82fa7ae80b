/*
 * Plain mutable record of a description, score and target columns and values, and a sport id and
 * type, each starting empty or zero.
 */
package com.ixvinix.mhealth.wrapper;

public class BestRecordWrapper {
	public String description = "";
	public String scoreColumn = "";
	public long score = 0;
	public String targetColumn = "";
	public long targetUnit = 0;
	public int sportId = 0;
	public String sportType = "";
}
