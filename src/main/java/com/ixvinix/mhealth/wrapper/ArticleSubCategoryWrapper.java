/*
 * Describes an article subcategory: its own id and name, its parent category id and name, a sort
 * key and a flag. It can hold nested subcategories of the same type. The nested list starts empty
 * rather than null, but setSubCategoryList may replace it with any list, null included.
 */
package com.ixvinix.mhealth.wrapper;

import java.util.ArrayList;

public class ArticleSubCategoryWrapper {
	private String catgoryId;
	private String catgorySubId;
	private String catgorySubName;
	private String catgoryName;

	/**
	 * Created at construction, so getSubCategoryList returns a usable empty list until replaced.
	 */
	private ArrayList<ArticleSubCategoryWrapper> subCategoryList = new ArrayList<ArticleSubCategoryWrapper>();
	private boolean moreFlg = false;
	private String orderBy;

	public String getCatgoryId() {
		return catgoryId;
	}

	public void setCatgoryId(String catgoryId) {
		this.catgoryId = catgoryId;
	}

	public String getCatgorySubId() {
		return catgorySubId;
	}

	public void setCatgorySubId(String catgorySubId) {
		this.catgorySubId = catgorySubId;
	}

	public String getCatgorySubName() {
		return catgorySubName;
	}

	public void setCatgorySubName(String catgorySubName) {
		this.catgorySubName = catgorySubName;
	}

	public String getCatgoryName() {
		return catgoryName;
	}

	public void setCatgoryName(String catgoryName) {
		this.catgoryName = catgoryName;
	}

	/**
	 * Returns the internal list itself, so callers can add children straight into it.
	 */
	public ArrayList<ArticleSubCategoryWrapper> getSubCategoryList() {
		return subCategoryList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setSubCategoryList(
			ArrayList<ArticleSubCategoryWrapper> subCategoryList) {
		this.subCategoryList = subCategoryList;
	}

	public boolean isMoreFlg() {
		return moreFlg;
	}

	/**
	 * Defaults to false and is stored as given.
	 */
	public void setMoreFlg(boolean moreFlg) {
		this.moreFlg = moreFlg;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
