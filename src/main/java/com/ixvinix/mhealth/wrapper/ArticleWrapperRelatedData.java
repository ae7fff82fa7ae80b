/*
 * Plain holder for one related-article entry, filled from JSON strings by ArticleWrapper; any
 * field whose key is absent stays null.
 */
package com.ixvinix.mhealth.wrapper;

public class ArticleWrapperRelatedData  {
	public String summary;
	public String icon;
	public String lableFlag;
	public String articleLink;
	public String picture;
	public String articleId;
	public String title;
	public String source;
	public String releaseDatetime;
	public String authorName;
	public String likes;
	public String targetType;
	public String comments;
}
