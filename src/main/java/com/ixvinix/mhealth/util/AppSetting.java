/*
 * Holds device and app settings in static fields for the whole process. init(Activity) fills them
 * once, and static getters read them. Before init runs, the getters return the zero or empty
 * initial values and isInit() is false. init records the display metrics, creates the camera and
 * image directories, reads the package version, and builds a device name. The AES values are fixed
 * fields that init never changes. MySharedPreferences reads them through getAESIV and getAESKey.
 */
package com.ixvinix.mhealth.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixvinix.mhealth.R;

import java.io.File;

public class AppSetting {
    private static boolean isInit = false;
    private static int ScreenWidth = 0;
    private static int ScreenHeight = 0;
    private static float ScreenDensity = 0;
    private static int ScreenDPI = 0;
    private static String DeviceID = "";
    private static String DeviceName = "";
    private static String CAMERAPATH = "";
    private static String IMAGEPATH = "";
	private static String FACEBOOKID = "";
    private static String GCM_SENDERID = "";
    private static String PACKAGENAME = "";
    private static String APPVERSION = "";
    private static int APPVERSIONCODE = 0;
    private static String AES_KEY1 = "YOUR_AES_IV";
    private static String AES_KEY2 = "YOUR_AES_KEY";
    private static String HMAC_SHA256_KEY = "YOUR_HMAC_SHA256_KEY";

    public static void init(Activity activity){
        // get screen metrics
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // These are the full display metrics from getMetrics. The visible frame in rect is not
        // stored.
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
        ScreenDensity = dm.density;
        ScreenDPI = dm.densityDpi;

        CAMERAPATH = Environment.getExternalStorageDirectory()+"/DCIM/TwmApp/";
        File dirFile = new File(CAMERAPATH);
        // mkdir creates only the last directory of the path and its result is not checked.
        // CAMERAPATH is kept whether or not the directory exists.
        if(!dirFile.exists())
            dirFile.mkdir();

        IMAGEPATH = activity.getExternalFilesDir(null) + "/Image/";
        File dirFile2 = new File(IMAGEPATH);
        if(!dirFile2.exists())
            dirFile2.mkdir();

        FACEBOOKID        = activity.getString(R.string.applicationId);
        GCM_SENDERID      = "YOUR_GCM_SENDER_ID";
        PACKAGENAME       = activity.getPackageName();

        try{
            // The version name and code come from two separate getPackageInfo calls on this app's
            // own package.
            APPVERSION = activity.getPackageManager().getPackageInfo(PACKAGENAME, 0).versionName;
            APPVERSIONCODE = activity.getPackageManager().getPackageInfo(PACKAGENAME, 0).versionCode;
        }
        catch(PackageManager.NameNotFoundException e){
            // If the package lookup fails, the version falls back to "0" and the code to 0.
            APPVERSION = "0";
            APPVERSIONCODE = 0;
        }

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceID = tm.getDeviceId();
        String manufactuer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model already starts with the manufacturer, the model is used alone. For example,
        // maker "Maker" with model "Maker X1" gives "Maker X1", while model "X1" gives "Maker X1"
        // by joining the two with a space.
        if(manufactuer != null) {
            if(model != null && model.startsWith(manufactuer)){
                DeviceName = model;
            } else {
                DeviceName = manufactuer + " " + model;
            }
        } else DeviceName = model;

        // This is set last, so an exception in any earlier step leaves isInit false.
        isInit = true;
    }

    public static boolean isInit(){
        return isInit;
    }

	public static int getScreenWidth(){
        return ScreenWidth;
    }

	public static int getScreenHeight(){
        return ScreenHeight;
    }

	public static float getScreenDensity(){
        return ScreenDensity;
    }

	public static int getScreenDPI(){
        return ScreenDPI;
    }

    public static String getDeviceID() {
        return DeviceID;
    }

    public static String getDeviceName() {
        return DeviceName;
    }

    public static String getCameraPath(){
        return CAMERAPATH;
    }

    public static String getImagePath(){
        return IMAGEPATH;
    }

	public static String getFacebookID(){
        return FACEBOOKID;
    }

    public static String getGcmSenderID(){
        return GCM_SENDERID;
    }

    public static String getPackageName(){
        return PACKAGENAME;
    }

    public static String getAppVersion(){
        return APPVERSION;
    }

    public static int getAppVersionCode(){
        return APPVERSIONCODE;
    }

    public static String getAESIV(){return AES_KEY1;}
    public static String getAESKey(){return AES_KEY2;}
}
