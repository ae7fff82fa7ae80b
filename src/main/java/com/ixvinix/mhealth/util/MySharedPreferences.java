/*
 * Static wrapper around one SharedPreferences file chosen by init. Every accessor uses the static
 * handle that init sets, so init must run before any of them. Before init, the setters and
 * getSafeString do nothing or return the default, and getInstance returns null. The plain getters
 * use the handle without that check, so they need init first. Safe strings are stored after
 * Util.encryptAES and then Util.zipString with the AppSetting IV and key, and getSafeString
 * applies unZipString and decryptAES in the reverse order.
 */
package com.ixvinix.mhealth.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MySharedPreferences {

    public static final String ShKey_USerName = "UserName";
    public static final String ShKey_UserAC = "UserAC";
    public static final String ShKey_UserPW = "UserPW";
    public static final String ShKey_Test = "test";
    private static SharedPreferences m_SharedPreferences = null;
    private static MySharedPreferences instance = null;

    public static void init(Context context,String strFileName) {
        if (instance == null)
            instance = new MySharedPreferences();
        // Each call rebinds the shared handle, so calling init again with another file name
        // switches every caller to that file.
        m_SharedPreferences=context.getSharedPreferences(strFileName, Context.MODE_PRIVATE);
    }

    /**
     * @return instance
     */
    public static MySharedPreferences getInstance()
    {
        return instance;
    }



    public static String getStringData(String sh_key, String defValue)
    {
        return m_SharedPreferences.getString(sh_key,defValue);
    }
    public static Set<String> getStringSet(String sh_key, Set<String> defValue)
    {
        return m_SharedPreferences.getStringSet(sh_key,defValue);
    }

    public static void setStringData(String sh_key, String value)
    {
        if (m_SharedPreferences != null) {
            SharedPreferences.Editor editor = m_SharedPreferences.edit();
            editor.putString(sh_key, value);
            // commit writes synchronously and returns success, which is ignored here.
            editor.commit(); // 執行存檔
        }
    }

    public static int getIntData(String sh_key, int defValue)
    {
        return m_SharedPreferences.getInt(sh_key,defValue);
    }
    public static void setIntData(String sh_key, int value)
    {
        if (m_SharedPreferences != null) {
            SharedPreferences.Editor editor = m_SharedPreferences.edit();
            editor.putInt(sh_key, value);
            editor.commit(); // 執行存檔
        }
    }

    public static float getFloatData(String sh_key, float defValue)
    {
        return m_SharedPreferences.getFloat(sh_key,defValue);
    }
    public static void setFloatData(String sh_key, float value)
    {
        if (m_SharedPreferences != null) {
            SharedPreferences.Editor editor = m_SharedPreferences.edit();
            editor.putFloat(sh_key, value);
            editor.commit(); // 執行存檔
        }
    }

    public static void setStringSet(String sh_key, ArrayList<String> valueList)
    {
        if (m_SharedPreferences != null) {
            Set<String> tempSet = new HashSet<>();
            // Duplicate entries in valueList collapse into one set element, and their order is not
            // kept.
            tempSet.addAll(valueList);
            SharedPreferences.Editor editor = m_SharedPreferences.edit();
            editor.putStringSet(sh_key, tempSet);
            editor.commit(); // 執行存檔
        }
    }

    /**
     * @param sh_key<string>
     * remove data
     */
    public static void removeData(String sh_key)
    {
        if (m_SharedPreferences != null) {
            SharedPreferences.Editor editor = m_SharedPreferences.edit();
            editor.remove(sh_key);
            editor.commit(); // 執行存檔
        }
    }

	public static void setSafeString(String sh_key, String value)
	{
		if (m_SharedPreferences != null) {
			// The order is encrypt, then zip. getSafeString has to unzip before it decrypts, and
			// stored values must come from this method.
			String secureResult = Util.zipString(Util.encryptAES(AppSetting.getAESIV(), AppSetting.getAESKey(), value));
			SharedPreferences.Editor editor = m_SharedPreferences.edit();
			editor.putString(sh_key, secureResult);
			editor.commit();
		}
	}

	public static String getSafeString(String sh_key, String defValue)
	{
		if (m_SharedPreferences == null) return defValue;

		// When the key is absent, defValue itself goes through unzip and decrypt, so the default
		// is read through the same steps as a stored value.
		String cDecrypt = m_SharedPreferences.getString(sh_key, defValue);
		cDecrypt = Util.unZipString(cDecrypt);

		cDecrypt = Util.decryptAES(AppSetting.getAESIV(), AppSetting.getAESKey(), cDecrypt);

		// An empty decrypted result returns defValue, so an empty stored string also reads back as
		// defValue.
		if(cDecrypt.equals("")) cDecrypt = defValue;
		return cDecrypt;
	}
}
