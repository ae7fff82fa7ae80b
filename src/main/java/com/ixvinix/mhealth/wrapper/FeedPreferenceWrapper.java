/*
 * Plain holder linking a feed and a member to a like record id, with isLike kept as a string.
 */
package com.ixvinix.mhealth.wrapper;

public class FeedPreferenceWrapper {
	public long feedLikeId = 0;
	public long feedId = 0;
	public long memberId = 0;
	public String isLike = "";
}
