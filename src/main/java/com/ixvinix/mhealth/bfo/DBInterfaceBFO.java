/*
 * Declares one no-argument callback, onDBThreadReady, for implementers to supply.
 */
package com.ixvinix.mhealth.bfo;

public interface DBInterfaceBFO {
	/**
	 * 資料庫執行緒
	 */
	void onDBThreadReady();

}
