package com.ixvinix.mhealth.bfo;

/**
 * Overloaded onResult: JSON text, or status, counts and exception details.
 */
public interface HttpRequestInterfaceBFO {

	/**
	 * 執行後回傳結果
	 * 
	 * @param strJSONString
	 *            回傳結果的JSON
	 * 
	 */
	void onResult(String strJSONString);

	/**
	 * Exception 回傳結果
	 */
	void onResult(int nIsSuccess, long nAll, long nCurrent, String strApi, String strExceptionName);
}
