/*
 * Holds fixed menu indices and tab tag strings, shared as constants across the app.
 */
package com.midaLio;

/**
 * The MENU_ indices run from 0 to 14 with no gaps or repeats, while the TAB_ tags are separate
 * strings from "tab11" to "tab14". Adding a menu entry means taking 15 so the values stay unique.
 */
public class CLS_TableIndex 
{
	/**MENU_START_SPORT-->便捷運動**/
	final public static int MENU_START_SPORT=0;
	/**MENU_START_MAP-->開始地圖**/
	final public static int MENU_START_MAP=1;
	/**MENU_NEWS-->新聞**/
	final public static int MENU_NEWS=2;
	/**MENU_HISTORY-->歷史資料**/
	final public static int MENU_HISTORY=3;
	/**MENU_ROUTE-->路線查詢**/
	final public static int MENU_ROUTE=4;
	/**MENU_FRIEND-->好友資訊**/
	final public static int MENU_FRIEND=5;
	/**MENU_SETTING-->設定**/
	final public static int MENU_SETTING=6;
	/**MENU_NOTIFICATION-->通知**/
	final public static int MENU_NOTIFICATION=7;
	/**MENU_LOGIN-->登入**/
	final public static int MENU_LOGIN=8;
	/**MENU_ARTICLE-->健康管理**/
	final public static int MENU_ARTICLE=9;
	/**MENU_SPORTSBANK-->運動銀行**/
	final public static int MENU_SPORTSBANK=10;
	/**MENU_SPORTSBANK_SEARCH-->運動銀行查詢**/
	final public static int MENU_SPORTSBANK_SEARCH=11;
	/**TAB_SPORTSBANK_TAG-->運動銀行二級功能TAG**/
	public static final String TAB_SPORTSBANK_TAG="tab11";
	/**TAB_SPORTSBANK_SEARCH_TAG-->運動銀行搜尋二級功能TAG**/
	public static final String TAB_SPORTSBANK_SEARCH_TAG="tab12";
	/**MENU_SPORTS_PERSIONFILE-->個人檔案**/
	final public static int MENU_SPORTS_PERSIONFILE=12;
	/**TAB_SPORTS_PERSON_FILE-->運動檔案二級功能TAG**/
	public static final String TAB_SPORTS_PERSON_FILE="tab13";
	/**MENU_CHALLENNGE-->運動挑戰**/
	final public static int MENU_CHALLENNGE=13;
	/**TAB_CHALLENGE-->運動挑戰二級功能TAG**/
	public static final String TAB_CHALLENGE="tab14";
	
	/**MENU_ACTION-->行動廣告**/
	final public static int MENU_ACTION=14;
}
