package com.solnonia.view.ScrollImageView;

/** 
 * 單項點選監聽物件
 */
public interface ScrollImageOnItemClickListener {
	/* 點選時觸發 */
	public void onScrollImageitemclick(int index);
}
