/*
 * Acts as a process-wide static store for screen metrics, storage paths, the device name, the
 * session token and user preference flags. initialize must run with an Activity before the metric
 * and directory getters return real values; until then the strings are empty and the numbers zero.
 * The setters are called from elsewhere to mirror saved or server-sent settings. ensureDirectory
 * creates any folder a path needs.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public abstract class AppSettings {
    /**
     * Set only through setBaseDir; initialize does not touch it.
     */
    public static String baseDir = "";
    public static String deviceName = "";
    public static String imageDir = "";
    public static String externalImageDir = "";
    public static String documentDir = "";
    public static int screenDpi;
    public static int screenHeight;
    public static int screenWidth;
    public static float screenDensity;
    /**
     * Set only at the very end of initialize, so it stays false if any earlier step throws.
     */
    public static boolean initialized = false;
    /**
     * Unlike the other flags this has no initializer, so it is false until setSyncEnabled runs.
     */
    public static boolean syncEnabled;
    public static String gsensorEnable = "";

    /**
     * Sound, vibration and metric units all start enabled until a setter changes them.
     */
    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    public static boolean unitsMetric = true;

    public static String sessionToken = "";
    /** The member whose stored location samples MainScreen replays; "" for none. */
    public static String mockGuid = "";

    public static String getBaseDir() {
        return baseDir;
    }
    public static String getDeviceName(){
        return deviceName;
    }
    public static String getDocumentDir() {
        return documentDir;
    }
    public static String getImageDir() {
        return imageDir;
    }
    public static String getSessionToken() {
        return sessionToken;
    }
    public static String getExternalImageDir() {
        return externalImageDir;
    }
    /**
     * Returns a fixed Base64 key string embedded in the code rather than a stored setting.
     */
    public static String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvsksNvEd1T9NN9/z3pUtINRuhixW3VUyd1+Xh3QrBHiu3stpjVnCpldXJfI2SFWUy6M1G+BH63oJ/6OCpQamwepvtmslwCCrlApZbZwh5+IFTs9JhJzHVQRVMUyvc+f05sNaWJ/q+GeSyTlvAEhYoRcVFyqx90YlvYpi1xCjkhojSa1g04y6OAHjWpT0QMNb2GFHcLJjnw+seXg/TIBlSt0yJoeI5dhJwDRgN+NF9FhNln9Y2T041hE4cS7kJ/PN4nhXGUb0oletiCQTzIlSO56zkcLfxsLIYX1IljTe4Cw2iCD7oEKMLAhpE7Lr1EgshPCWXfOjTFdBDow18Z3PFwIDAQAB";
    }
    public static int getScreenDpi() {
        return screenDpi;
    }
    public static float getScreenDensity() {
        return screenDensity;
    }
    public static int getScreenHeight() {
        return screenHeight;
    }
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void initialize(Activity activity) {
        // Get app information:
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Width and height are the display's pixel size from DisplayMetrics; density is the scale
        // factor (e.g. 2.0) and densityDpi the dots per inch (e.g. 320).
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        screenDpi = displayMetrics.densityDpi;

        // Uses internal app storage, so no permission is needed; the trailing slash lets callers
        // append file names directly.
        imageDir = activity.getFilesDir() + "/MySport/Image/";
        ensureDirectory(imageDir);

        // getExternalFilesDir returns null when external storage is unavailable; externalImageDir
        // then keeps its previous value, "" on first run.
        if(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
            externalImageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            ensureDirectory(externalImageDir);
        }

        // Uses the shared public Documents directory, so unlike imageDir this path lives outside
        // the app's private storage.
        documentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/MySport/";
        ensureDirectory(documentDir);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer != null) {
            // Avoids repeating the maker's name: manufacturer "Maker" with model "Maker X1" gives
            // "Maker X1", while model "X1" gives "Maker X1" through concatenation.
            if (model != null && model.startsWith(manufacturer)) {
                deviceName = model;
            } else {
                deviceName = manufacturer + " " + model;
            }
        } else {
            deviceName = model;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isVibrationEnabled(){
        return vibrationEnabled;
    }

    public static boolean isSoundEnabled(){
        return soundEnabled;
    }

    public static boolean isUnitsMetric(){
        return unitsMetric;
    }

    public static boolean isSyncEnabled(){
        return syncEnabled;
    }

    public static void setBaseDir(String newBaseDir) {
        baseDir = newBaseDir;
    }
    public static void setSessionToken(String newSessionToken) {
        sessionToken = newSessionToken;    }
    public static String getMockGuid() {
        return mockGuid;
    }
    public static void setMockGuid(String guid) {
        mockGuid = guid;
    }

    /**
     * Only the exact lowercase string "true" enables vibration; "TRUE", "1" or "" disable it, and
     * null throws NullPointerException.
     */
    public static void setVibrationEnabled(String setting) {
        vibrationEnabled = setting.equals("true");

    }

    /**
     * Parses the same way as setVibrationEnabled: anything but the exact string "true" turns sound
     * off.
     */
    public static void setSoundEnabled(String setting) {
        soundEnabled = setting.equals("true");

    }

    public static void setUnitsMetric(boolean metric){
        unitsMetric = metric;
    }

    public static void setSyncEnabled(boolean sync){
        syncEnabled = sync;
    }

    /** The server's "app.gsensor.enable" parameter, kept as the raw string it sends. */
    public static void setGsensorEnable(String setting) {
        gsensorEnable = setting;
    }

    /**
     * Creates the folder and any missing parent folders only when the path does not exist yet; an
     * existing path is left unchanged.
     */
    public static void ensureDirectory(String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
