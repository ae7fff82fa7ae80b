/*
 * Declares one callback through which an implementer receives a Bundle of data.
 */
package com.ixvinix.mhealth.bfo;

import android.os.Bundle;

public interface ArticleBFO {
	/** 通知畫面更新資料 */
	void onDataPass(Bundle data);
}
