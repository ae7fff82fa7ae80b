/*
 * Maps a server response string to a numeric return code by searching for quoted status names, and
 * shows the matching name in a long Toast. returnCode and toastString share the numbering 1 to 5
 * given by the RET_ constants; 0 means no known status was found and gives empty toast text.
 */
package com.ixvinix.mhealth.bfo;

import android.content.Context;
import android.widget.Toast;

public class InternetExceptionBFO {
	public final int RET_OK = 1;
	public final int RET_ROUTE_NOT_MATCHED = 2;
	public final int RET_AUTH_EXCEPTION = 3;
	public final int RET_RPIVATE = 4;
	public final int RET_INVALID_PARAM = 5;

	public InternetExceptionBFO() {
		super();
	}
	
	public int returnCode(String strResult) {
		int nCode = 0;
		// Checks run in this order and the first hit wins; a match starting at index 0 counts as
		// not found, and null input throws NullPointerException. Example: {"status":"RET_OK"} has
		// "RET_OK" at index 10, giving 1.
		if (strResult.indexOf("\"RET_OK\"") > 0) {
			nCode = 1;
		} else if (strResult.indexOf("\"RET_ROUTE_NOT_MATCHED\"") > 0) {
			nCode = 2;
		} else if (strResult.indexOf("\"RET_AUTH_EXCEPTION\"") > 0) {
			nCode = 3;
		} else if (strResult.indexOf("\"RET_RPIVATE\"") > 0) {
			nCode = 4;
		} else if (strResult.indexOf("\"RET_INVALID_PARAM\"") > 0) {
			nCode = 5;
		}
		return nCode;
	}
	
	public void showRetToat(Context context, int nCode) {
		Toast.makeText(context, toastString(nCode), Toast.LENGTH_LONG).show();		
	}
	
	private String toastString(int nCode) {
		String strVaslue = "";
		switch (nCode) {
		// These final int fields have constant initializers, so they are constant expressions and
		// can serve as case labels.
		case RET_OK:
			strVaslue = "RET_OK";
			break;
		case RET_ROUTE_NOT_MATCHED:
			strVaslue = "RET_ROUTE_NOT_MATCHED";
			break;
		case RET_AUTH_EXCEPTION:
			strVaslue = "RET_AUTH_EXCEPTION";
			break;
		case RET_RPIVATE:
			strVaslue = "RET_RPIVATE";
			break;
		case RET_INVALID_PARAM:
			strVaslue = "RET_INVALID_PARAM";
			break;
		default:
			break;
		}
		return strVaslue;
	}
}
