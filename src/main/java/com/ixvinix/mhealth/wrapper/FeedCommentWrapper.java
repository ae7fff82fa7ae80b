/*
 * Plain holder for one feed comment: its ids, its message text and an integer like count.
 */
package com.ixvinix.mhealth.wrapper;

public class FeedCommentWrapper {
	public long feedCommentId = 0;
	public long feedId = 0;
	public long memberId = 0;
	public String message = "";
	public int likeCount = 0;
}
