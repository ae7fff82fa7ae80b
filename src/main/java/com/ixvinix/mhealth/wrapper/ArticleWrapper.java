/*
 * Holds one article's data and fills it either from a JSON object or from an Android Bundle, and
 * writes most of those fields back out as Intent extras. setArticleData(JSONObject) copies only
 * the keys that are present, so every other field keeps its earlier value or initializer.
 * setArticleData(Bundle) overwrites each field it covers. The Bundle keys and the Intent extras
 * use the same names, so the extras of getArticleData, read as a Bundle, rebuild the fields both
 * methods share. Parsing JSON also has a side effect: an article marked as viewed gets its id
 * added to the shared static readedArticleIds list in ArticleCategoriesActivity.
 */
package com.ixvinix.mhealth.wrapper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixvinix.mhealth.activity.ArticleCategoriesActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleWrapper implements Serializable {
	/**
	 * Author, date, content, summary and the large and small photo links start as empty strings,
	 * while id, categoryId, title, targetId and articleLink start as null until set.
	 */
	private String id;
	private String categoryId;
	private String authorId = "";
	private String authorName = "";
	private String authorPhotoId = "";
	private String createDate = "";
	private String title;
	private String content = "";
	private String summary = "";
	private String photoLink = "";
	private int likeCount;
	private int commentCount;
	private int inputType = DEF_WRAPPER_INPUT_CATEGORY; // 0: Category, 1:
														// ArticleList, 2: Feed
	private boolean hot;
	private boolean latest;
	private boolean editor;
	private String targetId;
	private String articleLink;
	private String largePhotoLink = "";
	private String smallPhotoLink = "";
	/**
	 * Neither setArticleData method touches this; only setPhotoBitmap sets it.
	 */
	private Bitmap photoBitmap;
	private int isLike = 0;		// if no data, default = 0
	private int isView = 0;		// if no data, default = 0
	
	/**
	 * Values for inputType; setArticleData(Bundle) reads it with getInt, which yields 0, the
	 * category value, when the key is absent.
	 */
	public final static int DEF_WRAPPER_INPUT_CATEGORY = 0;
	public final static int DEF_WRAPPER_INPUT_LIST = 1;
	public final static int DEF_WRAPPER_INPUT_FEED = 2;
	/**
	 * Stays null until a JSON object with a relatedArticleList key is parsed, so callers of
	 * getRelatedArticleList must handle null.
	 */
	private ArrayList<ArticleWrapperRelatedData> relatedArticleList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoLink() {
		return photoLink;
	}

	public void setPhotoLink(String photoLink) {
		this.photoLink = photoLink;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isLatest() {
		return latest;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}

	public boolean isEditor() {
		return editor;
	}

	public void setEditor(boolean bEditor) {
		this.editor = bEditor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		// Null becomes the empty string, so an absent Bundle key leaves content as "" rather than
		// null; the article link, large and small photo link, summary and category setters map
		// null the same way, but setId, setTitle, setPhotoLink and the author and date setters
		// store null as given.
		this.content = (content == null) ? "" : content;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = (articleLink == null) ? "" : articleLink;
	}

	public String getLargePhotoLink() {
		return largePhotoLink;
	}

	public void setLargePhotoLink(String largePhotoLink) {
		this.largePhotoLink = (largePhotoLink == null) ? "" : largePhotoLink;
	}

	public String getSummary() {
		return summary;
	}

	public Bitmap getPhotoBitmap() {
		return photoBitmap;
	}

	public void setSummary(String summary) {
		this.summary = (summary == null) ? "" : summary;
	}

	public String getSmallPhotoLink() {
		return smallPhotoLink;
	}

	public void setSmallPhotoLink(String smallPhotoLink) {
		this.smallPhotoLink = (smallPhotoLink == null) ? "" : smallPhotoLink;
	}

	public String getCategoryId() {
		// categoryId has no initializer and the JSON parser never sets it, so a null value is
		// reported as the empty string here.
		return (categoryId == null) ? "" : categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = (categoryId == null) ? "" : categoryId;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getAuthorPhotoId() {
		return authorPhotoId;
	}

	public void setAuthorPhotoId(String sAuthorPhotoId) {
		this.authorPhotoId = sAuthorPhotoId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setInputType(int iType) {
		this.inputType = iType;
	}

	public int getInputType() {
		return this.inputType;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int iIsLike) {
		this.isLike = iIsLike;
	}

	public int getIsView() {
		return isView;
	}

	public void setIsView(int iIsView) {
		this.isView = iIsView;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String sTargetId) {
		this.targetId = sTargetId;
	}

	public ArrayList<ArticleWrapperRelatedData> getRelatedArticleList() {
		return relatedArticleList;
	}

	public void setRelatedArticleList(
			ArrayList<ArticleWrapperRelatedData> relatedArrayList) {
		this.relatedArticleList = relatedArrayList;
	}

	public void setPhotoBitmap(Bitmap bitmap) {
		this.photoBitmap = bitmap;
	}

	/**
	 * Copies each recognized key present in item into its field and leaves fields for absent keys
	 * untouched, so reusing a wrapper mixes old and new values. Several keys differ from the field
	 * names: articleId goes to id, authorMemberId to authorId, html to content, webArticleLink to
	 * articleLink, picture to photoLink, source to largePhotoLink, icon to smallPhotoLink and
	 * createDatetime to createDate.
	 */
	public void setArticleData(JSONObject item) throws JSONException {
		if (item.has("articleId"))
			this.setId(item.getString("articleId"));
		if (item.has("title"))
			this.setTitle(item.getString("title"));

		if (item.has("authorMemberId"))
			this.setAuthorId(item.getString("authorMemberId"));

		if (item.has("authorName"))
			this.setAuthorName(item.getString("authorName"));

		if (item.has("authorPhotoId"))
			this.setAuthorPhotoId(item.getString("authorPhotoId"));

		if (item.has("html"))
			this.setContent(item.getString("html"));
		if (item.has("webArticleLink"))
			this.setArticleLink(item.getString("webArticleLink"));

		if (item.has("summary"))
			this.setSummary(item.getString("summary"));
		if (item.has("picture"))
			this.setPhotoLink(item.getString("picture"));
		if (item.has("source"))
			this.setLargePhotoLink(item.getString("source"));
		if (item.has("icon"))
			this.setSmallPhotoLink(item.getString("icon"));
		// Any failure to parse likes is caught and stores 0, for example "12" gives 12 and "abc"
		// gives 0.
		if (item.has("likes")) {
			int likeCount = 0;
			try {
				likeCount = Integer.valueOf(item.getString("likes"));
			} catch (Exception e) {
			}

			this.setLikeCount(likeCount);
		}
		
		if (item.has("targetId"))
			this.setTargetId(item.getString("targetId"));
		
		// Unlike likes, islike, isview and comments are parsed without a catch, so a non-numeric
		// value throws NumberFormatException out of this method after the earlier fields have
		// already been set.
		if (item.has("islike")) {
			this.setIsLike(Integer.valueOf(item.getString("islike")));
		}
		
		if (item.has("isview")) {
			this.setIsView(Integer.valueOf(item.getString("isview")));
		}
		
		if (item.has("comments")) {
			this.setCommentCount(Integer.valueOf(item.getString("comments")));
		}
		
		
		// Builds a fresh list in array order, one ArticleWrapperRelatedData per element, and any
		// key missing from an element leaves that field null. An empty array gives an empty list
		// rather than null, and an element that is not an object makes getJSONObject throw
		// JSONException.
		if (item.has("relatedArticleList")) {
			final JSONArray relatedArticleListJSONArray = item.getJSONArray("relatedArticleList");
			final ArrayList<ArticleWrapperRelatedData> articleWrapperRelatedDataList = new ArrayList<ArticleWrapperRelatedData>();
			for (int i = 0; i < relatedArticleListJSONArray.length(); i++) {
				ArticleWrapperRelatedData articleWrapperRelatedData = new ArticleWrapperRelatedData();
				if (relatedArticleListJSONArray.getJSONObject(i).has("summary")) {
					articleWrapperRelatedData.summary = relatedArticleListJSONArray.getJSONObject(i).getString("summary");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("icon")) {
					articleWrapperRelatedData.icon = relatedArticleListJSONArray.getJSONObject(i).getString("icon");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("lableFlag")) {
					articleWrapperRelatedData.lableFlag = relatedArticleListJSONArray.getJSONObject(i).getString("lableFlag");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("articleLink")) {
					articleWrapperRelatedData.articleLink = relatedArticleListJSONArray.getJSONObject(i).getString("articleLink");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("picture")) {
					articleWrapperRelatedData.picture = relatedArticleListJSONArray.getJSONObject(i).getString("picture");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("articleId")) {
					articleWrapperRelatedData.articleId = relatedArticleListJSONArray.getJSONObject(i).getString("articleId");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("title")) {
					articleWrapperRelatedData.title = relatedArticleListJSONArray.getJSONObject(i).getString("title");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("source")) {
					articleWrapperRelatedData.source = relatedArticleListJSONArray.getJSONObject(i).getString("source");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("releaseDatetime")) {
					articleWrapperRelatedData.releaseDatetime = relatedArticleListJSONArray.getJSONObject(i).getString("releaseDatetime");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("authorName")) {
					articleWrapperRelatedData.authorName = relatedArticleListJSONArray.getJSONObject(i).getString("authorName");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("likes")) {
					articleWrapperRelatedData.likes = relatedArticleListJSONArray.getJSONObject(i).getString("likes");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("targetType")) {
					articleWrapperRelatedData.targetType = relatedArticleListJSONArray.getJSONObject(i).getString("targetType");
				}
				if (relatedArticleListJSONArray.getJSONObject(i).has("comments")) {
					articleWrapperRelatedData.comments = relatedArticleListJSONArray.getJSONObject(i).getString("comments");
				}
				articleWrapperRelatedDataList.add(articleWrapperRelatedData);
			}
			this.setRelatedArticleList(articleWrapperRelatedDataList);
		}
		
		
		
		// A label can only switch a flag on: "H" sets hot, "N" sets latest, "S" sets editor, and
		// any other value sets nothing. Flags set by an earlier call are never cleared here.
		if (item.has("lableFlag")) {
			String lableFlag = item.getString("lableFlag");
			if (lableFlag.equals("H")) {
				this.setHot(true);
			}

			if (lableFlag.equals("N")) {
				this.setLatest(true);
			}

			if (lableFlag.equals("S")) {
				this.setEditor(true);
			}
		}

		if (item.has("createDatetime"))
			this.setCreateDate(item.getString("createDatetime"));
		
		// add to artilce readed list
		if (item.has("isview") && !item.getString("isview").equals("0")) {
			// Reached when isview is present and not "0". articleId is read again here, so a
			// missing articleId throws JSONException, and the contains check keeps duplicate ids
			// out of the shared static list.
			if (!ArticleCategoriesActivity.readedArticleIds.contains(item.getString("articleId"))) {
				// not contain, add it to readed id list
				ArticleCategoriesActivity.readedArticleIds.add(item.getString("articleId"));
			}
		}
	}

	/**
	 * Every field it covers is overwritten. Bundle.getString returns null for an absent key, which
	 * the null-mapping setters turn into "" while id, title, the author fields, createDate,
	 * photoLink and targetId become null. Absent int keys give 0 for inputType and likeCount.
	 * Flags, isLike, isView, commentCount, articleLink and the related list keep their values.
	 */
	public void setArticleData(Bundle bundle) {
		this.setId(bundle.getString("article_id"));
		this.setCategoryId(bundle.getString("article_category_id"));
		this.setTitle(bundle.getString("article_title"));
		this.setSummary(bundle.getString("article_summary"));
		this.setAuthorId(bundle.getString("article_author_id"));
		this.setAuthorName(bundle.getString("article_author_name"));
		this.setAuthorPhotoId(bundle.getString("article_author_photo_id"));
		this.setCreateDate(bundle.getString("article_create_date"));
		this.setContent(bundle.getString("article_content"));
		this.setPhotoLink(bundle.getString("article_photo_link"));
		this.setLargePhotoLink(bundle.getString("article_large_photo_link"));
		this.setSmallPhotoLink(bundle.getString("article_small_photo_link"));
		this.setInputType(bundle.getInt("article_input_type"));
		this.setLikeCount(bundle.getInt("article_likes"));
		this.setTargetId(bundle.getString("article_target_id"));
	}

	/**
	 * Keys match those read by setArticleData(Bundle), including the large and small photo links. Flags,
	 * isLike, isView, commentCount, articleLink, related articles and the bitmap are not carried
	 * at all.
	 */
	public Intent getArticleData() {
		Intent intent = new Intent();
		intent.putExtra("article_id", this.getId());
		intent.putExtra("article_category_id", this.getCategoryId());
		intent.putExtra("article_author_id", this.getAuthorId());
		intent.putExtra("article_author_name", this.getAuthorName());
		intent.putExtra("article_author_photo_id", this.getAuthorPhotoId());
		intent.putExtra("article_create_date", this.getCreateDate());
		intent.putExtra("article_summary", this.getSummary());
		intent.putExtra("article_title", this.getTitle());
		intent.putExtra("article_content", this.getContent());
		intent.putExtra("article_photo_link", this.getPhotoLink());
		intent.putExtra("article_large_photo_link", this.getLargePhotoLink());
		intent.putExtra("article_small_photo_link", this.getSmallPhotoLink());
		intent.putExtra("article_likes", this.getLikeCount());
		intent.putExtra("article_input_type", this.getInputType());
		intent.putExtra("article_target_id", this.getTargetId());
		return intent;
	}
}
