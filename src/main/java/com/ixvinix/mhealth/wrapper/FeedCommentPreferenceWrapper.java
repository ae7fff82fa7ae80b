/*
 * Plain holder for a feed comment id, a like id and a member id, with the like count kept as a
 * string.
 */
package com.ixvinix.mhealth.wrapper;

public class FeedCommentPreferenceWrapper {
	public long feedCommentLikeId = 0;
	public long feedCommentId = 0;
	public long memberId = 0;
	public String likeCount = "";
}
