/*
 * Wraps one SharedPreferences file, chosen by initPrefs, in static typed getters and setters, an
 * encrypted-string layer and a logout routine. Writers silently do nothing before initPrefs, while
 * readers dereference prefs directly and throw NullPointerException then. Secure strings are
 * written through AppUtils encryption and Base64 compression and read back in reverse order.
 * SecureValue reports whether a key was present and whether it decrypted. logout resets static
 * login state and overwrites session entries in a separate preference file.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.view.LoginNewActivity;
import com.view.MainScreen;

import app.api.SportTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PrefsHelper{

    public static PrefsHelper instance = null;
    public static SharedPreferences prefs = null;

    /**
     * Calling again with another name switches every later read and write to that file; instance
     * is created only once.
     */
    public static void initPrefs(Context context, String preferencesName){
        if(instance == null){
            instance = new PrefsHelper();
        }
        prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static void remove(String key){
        if(prefs == null)
            return;

        SharedPreferences.Editor pref_editor = prefs.edit();
        pref_editor.remove(key);
        // commit writes synchronously on the calling thread and returns only after the disk write
        // finishes; the other plain setters behave the same.
        pref_editor.commit();
    }

    public static void putBoolean(String key, boolean value){
        if(prefs == null)
            return;

        SharedPreferences.Editor pref_editor = prefs.edit();
        pref_editor.putBoolean(key,  value);
        pref_editor.commit();
    }

    public static void putFloat(String key, float value){
        if(prefs == null)
            return;

        SharedPreferences.Editor pref_editor = prefs.edit();
        pref_editor.putFloat(key,  value);
        pref_editor.commit();
    }

    public static void putInt(String key, int value){
        if(prefs == null)
            return;

        SharedPreferences.Editor pref_editor = prefs.edit();
        pref_editor.putInt(key,  value);
        pref_editor.commit();
    }

    /**
     * Clears in-memory login state first, then overwrites the session keys in the "EMAIL_PREF"
     * file whether or not initPrefs ran. The final two writes go through the main prefs and are
     * skipped if initPrefs never ran.
     */
    public static void logout(Context context) {
        LoginNewActivity.setResolvedNickName("");
        LoginNewActivity.setResolvedUserGuid("0");
        SportTracker.tag = "";
        LoginManager.getInstance().logOut();
        LoginNewActivity.loginMode = -1;

        MainScreen.setLoggedIn(false);

        SharedPreferences settings = context.getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Stores -1 because loginMode was set just above. "User guid" becomes "0" to match
        // setResolvedUserGuid, while "User TK" is removed rather than blanked.
        editor.putInt("Login mode", LoginNewActivity.loginMode);
        editor.putString("Session id", "");
        editor.putString("access", "");
        editor.putString("pwd_type","");
        editor.remove("User TK");
        editor.putString("User id","");
        editor.putString("Nick name","");
        editor.putString("User guid","0");
        editor.putString("Member id","");
        editor.putString( "Oauth token", "");
        editor.commit();
        putString("feedFirstDate","");
        putInt(LoginNewActivity.serviceName,-1);
    }

    /**
     * Returns defaultValue when the key is missing, empty or fails to decrypt. It does the same
     * when the stored secret was an empty string, since readSecureValue treats an empty decryption
     * as failure.
     */
    public static String getSecureString(String key, String defaultValue){
        SecureValue r = readSecureValue(key);
        return r.decrypted ? r.value : defaultValue;
    }

    @Nullable
    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);

    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);

    }

    public static float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);

    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static SecureValue readSecureValue(String key) {
        if(prefs == null)
            return new SecureValue(false, false, null);

        String stored = prefs.getString(key, null);
        if (stored == null || stored.isEmpty()) {
            return new SecureValue(false, false, null);
        }

        String b64 = AppUtils.decompressBase64(stored);
        String dec = AppUtils.decryptOrEmpty(b64);
        // An empty result counts as not decrypted, giving exists=true, decrypted=false, value
        // null; a missing key or uninitialised prefs gives false, false, null.
        if (!dec.equals("")) {
            return new SecureValue(true, true, dec);
        }
        return new SecureValue(true, false, null);
    }

    public static final class SecureValue{
        public final boolean exists, decrypted;
        public final String value;
        public SecureValue(boolean exists, boolean decrypted, String value) {
            this.exists = exists;
            this.decrypted = decrypted;
            this.value = value;
        }
    }

    @Nullable
    public static Set<String> getStringSet(String key, Set<String> defaultValues){
        return prefs.getStringSet(key, defaultValues);
    }

    public static void putSecureString(String key, String value) {
        if(prefs == null)
            return;

        // Encrypts first and then compresses to Base64; readSecureValue undoes these steps in the
        // opposite order.
        String b64 = AppUtils.compressBase64(AppUtils.encryptOrEmpty(value));

        SharedPreferences.Editor pref_editor = prefs.edit();
        pref_editor.putString(key,  b64);
        // apply writes to disk asynchronously, unlike the commit used by the other setters, but
        // readers see the new in-memory value immediately.
        pref_editor.apply();
    }

    public static void putString(String key, String value){
        if(prefs == null)
            return;

        SharedPreferences.Editor pref_editor = prefs.edit();
        pref_editor.putString(key,  value);
        pref_editor.commit();
    }

    public static void putStringSet(String key, ArrayList<String> values){
        if(prefs == null)
            return;

        // Copying into a HashSet drops duplicates and order, e.g. [a, b, a] is stored as {a, b}; a
        // null list throws NullPointerException.
        Set<String> list = new HashSet<String>();
        list.addAll(values);
        SharedPreferences.Editor pref_editor = prefs.edit();
        pref_editor.putStringSet(key, list);
        pref_editor.commit();
    }
}
