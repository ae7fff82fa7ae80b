/*
 * A holder for one article category: its id, its name, an article count and a list of its
 * articles.
 */
package com.ixvinix.mhealth.wrapper;

import java.util.ArrayList;

public class ArticleCategoryWrapper {
	private String catgoryId;
	private String catgoryName;
	/**
	 * Set on its own and not derived from articleList, so the count and the list length can
	 * differ.
	 */
	private int articleAmount;

	/**
	 * Stays null until setArticleList is called, so callers must check before iterating.
	 */
	private ArrayList<ArticleWrapper> articleList = null;

	public String getCatgoryId() {
		return catgoryId;
	}

	public void setCatgoryId(String catgoryId) {
		this.catgoryId = catgoryId;
	}

	public String getCatgoryName() {
		return catgoryName;
	}

	public void setCatgoryName(String catgoryName) {
		this.catgoryName = catgoryName;
	}

	public int getArticleAmount() {
		return articleAmount;
	}

	public void setArticleAmount(int articleAmount) {
		this.articleAmount = articleAmount;
	}

	public ArrayList<ArticleWrapper> getArticleList() {
		return articleList;
	}

	public void setArticleList(ArrayList<ArticleWrapper> articleList) {
		this.articleList = articleList;
	}
}
