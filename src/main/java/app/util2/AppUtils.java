/*
 * Static helpers shared across screens: progress dialog, network and keyboard checks, date and
 * countdown formats, race picker lists and calendar, dialogs, settings intents, device info,
 * sharing, JSON, compression and bitmap files. Static state is the single progress dialog and the
 * context that uiHandler keeps for toasts, so each showProgressDialog must be matched by a
 * dismissProgressDialog before the next show has any effect. Each date helper builds a new
 * SimpleDateFormat in Locale.US per call, and most return the input, 0, -1 or "" on bad input
 * instead of throwing. postCalendar sends add or delete requests through the caller's
 * LegacyHttpClient with SportTracker.tag, which clearLocalData resets, while toggleMyCalendar
 * records the mark only in SportsDatabase.
 */
package app.util2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import api.Callback;
import api.LegacyHttpClient;
import app.api.SportTracker;
import app.model.PhotoInfo;
import app.model2.SportsBank;

/**
 * App-wide helpers of the current generation: the one progress dialog, network checks, keyboard,
 * date formats, bitmaps, packed preference strings and a few shared dialogs.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * The one dialog that every show and dismiss alias works on; while it is non-null, any further
     * show request is dropped.
     */
    private static ProgressDialog progressDialog;
    /**
     * Set only through a what -1 message on uiHandler and kept until replaced, so toasts sent with
     * what 2 appear in whichever context was posted last.
     */
    private static Context messageContext;

    /** what -1 sets the context for the next message; what 2 shows obj as a toast in it. */
    public static final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages are handled on the main looper, so a context posted with what -1 is in
            // place before any what 2 message posted after it from the same thread.
            if (msg.what == -1) {
                messageContext = (Context) msg.obj;
            } else if (msg.what == 2 && messageContext != null && msg.obj != null) {
                // A what 2 message before any context is set, or one with a null obj, is dropped
                // silently.
                Toast.makeText(messageContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AppUtils() {
    }

    /**
     * Used where a helper needs a context but the caller passes none, so the toast and package
     * lookups run against the application.
     */
    private static Context appContext() {
        return MySportsApplication.getAppInstance();
    }

    // region progress dialog

    /** Shows the single progress dialog; while one is shown, further calls are ignored. */
    public static void showProgressDialog(Context context, String message) {
        // A null context, or a dialog already up, ends the call, so two overlapping loads share
        // one dialog and the first dismiss hides it for both.
        if (context == null || progressDialog != null) {
            return;
        }
        // Showing a dialog on a finishing activity would fail when the window is added, so no
        // dialog is created and progressDialog stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(null);
        progressDialog.setMessage(message);
        // Not cancelable, so back cannot close it; only dismissProgressDialog takes it down.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call with no dialog shown; it always clears the field, so a later show creates a
     * fresh dialog.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window of its activity is already gone
                }
            }
            // Cleared even when dismiss threw or the dialog was no longer showing, otherwise every
            // later show would be ignored.
            progressDialog = null;
        }
    }

    /**
     * showProgress, showLoading and their dismiss and hide partners below are plain aliases of the
     * same single dialog.
     */
    public static void showProgress(Context context, String message) {
        showProgressDialog(context, message);
    }

    public static void dismissProgress() {
        dismissProgressDialog();
    }

    public static void showLoading(Context context, String message) {
        showProgressDialog(context, message);
    }

    public static void hideLoading() {
        dismissProgressDialog();
    }

    // endregion

    // region network

    public static boolean isNetworkConnected(Context context) {
        // A missing connectivity service is treated as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when no network is active, which this reports as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a network is connected; without one, showToast tells the user so. */
    public static boolean checkNetwork(boolean showToast) {
        // Uses the application context, so the toast does not depend on any screen;
        // isNetworkAvailable and IsHttpLinkable below call this unchanged.
        Context context = appContext();
        if (!isNetworkConnected(context)) {
            if (showToast) {
                Toast.makeText(context, context.getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    public static boolean isNetworkAvailable(boolean showToast) {
        return checkNetwork(showToast);
    }

    public static boolean IsHttpLinkable(boolean showToast) {
        return checkNetwork(showToast);
    }

    // endregion

    // region keyboard

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** flags is passed to toggleSoftInput as its show flags. */
    public static void toggleKeyboard(Context context, IBinder windowToken, int flags) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles rather than shows, so calling it while the keyboard is up hides it.
            imm.toggleSoftInput(flags, 0);
        }
    }

    // endregion

    // region dates

    private static String reformat(String value, String from, String to) {
        // Null or empty text is returned as it is, as is text that fails to parse, so callers
        // always get something to display.
        if (value == null || value.length() == 0) {
            return value;
        }
        try {
            // DateFormat.parse(String) reads from the start and may ignore trailing text, so
            // "yyyy-MM-dd HH:mm:ss" input also parses with the shorter "yyyy-MM-dd HH:mm" pattern.
            Date date = new SimpleDateFormat(from, Locale.US).parse(value);
            return new SimpleDateFormat(to, Locale.US).format(date);
        } catch (Exception e) {
            return value;
        }
    }

    /** Millis to the server's UTC form "yyyy-MM-dd'T'HH:mm:ss'Z'". */
    public static String formatUtcTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The zone is set to UTC so the literal 'Z' suffix matches the printed time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Millis to "yyyy-MM-dd HH:mm:ss" in the local zone. */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" to millis; null or unparseable gives 0. */
    public static long parseDateTimeMillis(String text) {
        // 0 for null or bad input means an unparseable value reads as the epoch, so callers must
        // check for 0 themselves.
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm" (or with seconds) to millis; -1 when empty or unparseable. */
    public static long toMillis(String text) {
        if (text == null || text.length() == 0) {
            return -1;
        }
        // Picks the pattern by length: a 16-character "yyyy-MM-dd HH:mm" gets the minutes pattern,
        // and anything longer, such as 19 characters with seconds, gets the seconds pattern.
        String pattern = text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * formatDate, formatTime, formatYear and formatMonth all read "yyyy-MM-dd HH:mm" and keep only
     * part of it; seconds after the minutes are ignored by the parse.
     */
    public static String formatDate(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm", "yyyy/MM/dd");
    }

    public static String formatTime(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm", "HH:mm");
    }

    public static String formatYear(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm", "yyyy");
    }

    public static String formatMonth(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm", "MM");
    }

    /** "yyyy-MM-dd ..." to "yyyy/MM/dd". */
    public static String formatDateSlash(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd", "yyyy/MM/dd");
    }

    public static String getCurrentYear() {
        return new SimpleDateFormat("yyyy", Locale.US).format(new Date());
    }

    public static String getCurrentMonth() {
        return new SimpleDateFormat("MM", Locale.US).format(new Date());
    }

    /** Now as "yyyy-MM-dd%20HH:mm:ss", ready to go in a URL. */
    public static String getCurrentDateTimeForUrl() {
        // The quoted '%20' is emitted literally in place of the space, so the result can go into a
        // query string without further encoding.
        return new SimpleDateFormat("yyyy-MM-dd'%20'HH:mm:ss", Locale.US).format(new Date());
    }

    /** Seconds as "H:MM:SS". */
    public static String formatDuration(long seconds) {
        // Worked example: 3725 seconds gives 1, 2 and 5, printed as "1:02:05"; hours are not
        // wrapped, so 90000 seconds gives "25:00:00".
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A workout time in seconds as "H:MM:SS"; any other text is shown as it is. */
    public static String formatWorkoutTime(Context context, String value) {
        if (value == null) {
            return "";
        }
        try {
            // Only whole-number text is converted; "12.5" or "--" fails to parse and is shown
            // unchanged.
            return formatDuration(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Time of day, prefixed with 今天/昨天 for today and yesterday, else the date. */
    public static String formatTimeWithRelativeDay(Context context, long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(then.getTime());
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Only compared within one calendar year, so a time on the last day of the previous
            // year is shown with its full date instead of 昨天.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天 " + time;
            } else if (days == 1) {
                return "昨天 " + time;
            }
        }
        // Any other day, including future times in the same year, gets the full date and time.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(then.getTime());
    }

    /** The end time ("yyyy-MM-dd HH:mm:ss") lies in the past. */
    public static boolean isExpired(String endDateTime) {
        long end = toMillis(endDateTime);
        // toMillis gives -1 for empty or unparseable text, and the end > 0 check turns that into
        // not expired.
        return end > 0 && end < System.currentTimeMillis();
    }

    /**
     * Time left until endDateTime as "剩餘 N天" / "剩餘 N小時" / "剩餘 N分鐘" (prefix and suffix
     * around it), or 已結束 once it has passed. withSeconds adds the seconds to the minutes.
     */
    public static CharSequence buildCountdownText(String endDateTime, boolean withSeconds, String prefix, String suffix) {
        long end = toMillis(endDateTime);
        // Whole seconds left; integer division drops the fraction, so under one second left counts
        // as ended.
        long left = (end - System.currentTimeMillis()) / 1000;
        // end <= 0 also catches the -1 that toMillis returns for unparseable text.
        if (end <= 0 || left <= 0) {
            return "已結束";
        }
        String text;
        // Only the largest unit is shown: 90061 seconds is 1 whole day and gives "1天", dropping
        // the remaining hour and minute.
        if (left >= 86400) {
            text = (left / 86400) + "天";
        } else if (left >= 3600) {
            text = (left / 3600) + "小時";
        } else if (withSeconds) {
            text = (left / 60) + "分" + (left % 60) + "秒";
        } else {
            // Without seconds, under a minute is shown as 1 minute rather than 0, so 30 seconds
            // left gives "1分鐘".
            text = Math.max(1, left / 60) + "分鐘";
        }
        // The result is prefix, then suffix, then a space, then the amount.
        return prefix + suffix + " " + text;
    }

    // endregion

    // region race lists

    /** Fills the year picker list ("全部年份" first) and the months of each year. */
    public static synchronized void buildYearMonthMap(SortedSet years, ArrayList yearList, HashMap monthsByYear) {
        // Both outputs are cleared first, so the caller's lists and maps are rebuilt from scratch
        // on each call; the method is synchronized on the class so two builds cannot interleave.
        yearList.clear();
        monthsByYear.clear();
        yearList.add("全部年份");
        Iterator iterator = years.iterator();
        while (iterator.hasNext()) {
            yearList.add(String.valueOf(iterator.next()));
        }
        // Index 0 is the all-years entry; repeated year strings skip the put because their months
        // are already in the map.
        for (int i = 0; i < yearList.size(); i++) {
            String year = (String) yearList.get(i);
            if (monthsByYear.get(year) != null) {
                continue;
            }
            ArrayList<String> months = new ArrayList<>();
            months.add("全部月份");
            // The all-years entry gets only the all-months entry, while each real year gets the
            // all-months entry followed by "01" to "12".
            if (i != 0) {
                for (int m = 1; m < 13; m++) {
                    months.add(m < 10 ? "0" + m : "" + m);
                }
            }
            monthsByYear.put(year, months);
        }
    }

    /** Fills the country list ("全部國家" first) and the cities of each country. */
    public static synchronized void buildCountryCityMap(List cities, ArrayList countryList, HashMap citiesByCountry) {
        countryList.clear();
        citiesByCountry.clear();
        countryList.add("全部國家");
        for (Object o : cities) {
            String country = ((SportsBank.CityInfo) o).country;
            // Countries keep the order of their first appearance in cities, after the
            // all-countries entry.
            if (!countryList.contains(country)) {
                countryList.add(country);
            }
        }
        ArrayList<String> all = new ArrayList<>();
        all.add("全部城市");
        // The all-countries entry maps only to the all-cities entry.
        citiesByCountry.put("全部國家", all);
        for (Object o : cities) {
            SportsBank.CityInfo city = (SportsBank.CityInfo) o;
            // Each country's list starts with the all-cities entry and then gets cities in input
            // order; a city listed twice in cities appears twice here.
            ArrayList<String> list = (ArrayList<String>) citiesByCountry.get(city.country);
            if (list == null) {
                list = new ArrayList<>();
                list.add("全部城市");
                citiesByCountry.put(city.country, list);
            }
            list.add(city.city);
        }
    }

    private static void postCalendar(String action, SportsBank.RaceDetail race, LegacyHttpClient client, Callback callback) {
        // With a null race nothing is sent and the callback is never called.
        if (race == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberGuid", LoginNewActivity.resolveUserGuid());
        params.put("type", "RACECONTEST");
        params.put("id", "" + race.raceId);
        // The endpoint is ServerUrls.serviceUrl + "calendar/add.action" or ".../delete.action",
        // posted with the cookie tag held in SportTracker.tag.
        client.postWithCookie(ServerUrls.serviceUrl + "calendar/" + action + ".action", params, SportTracker.tag, callback);
    }

    /** Adds the race to the member's calendar on the server. */
    public static void addRaceContest(SportsBank.RaceDetail race, LegacyHttpClient client, Callback callback) {
        postCalendar("add", race, client, callback);
    }

    public static void deleteRaceContest(SportsBank.RaceDetail race, LegacyHttpClient client, Callback callback) {
        postCalendar("delete", race, client, callback);
    }

    /**
     * Stores the race's calendar mark (count "1" = in my calendar) in the race table, adds or
     * removes its calendar row, and tells the user.
     */
    public static void toggleMyCalendar(SportsBank.RaceDetail race, Context context) {
        if (race == null) {
            return;
        }
        // race.count must already hold the new state before this call: "1" means the race was just
        // added, any other value means removed.
        boolean added = "1".equals(race.count);
        // The mark is written first in both cases, and then the calendar row is inserted or
        // deleted by race id.
        SportsDatabase.getInstance(context).getDao3().updateRaceMark(race.count, race.raceId, race.raceName);
        if (added) {
            SportsBank.TitleValue calendar = new SportsBank.TitleValue();
            calendar.title = race.raceId;
            calendar.value = race.raceName;
            SportsDatabase.getInstance(context).getDao3().insertTitleValue(calendar);
        } else {
            SportsDatabase.getInstance(context).getDao3().deleteRace(race.raceId);
        }
        Toast.makeText(context, added ? "已加入我的行事曆" : "已移除我的行事曆", Toast.LENGTH_SHORT).show();
    }

    // endregion

    // region dialogs

    /** Asks a guest to register; OK opens the sign-in screen. */
    public static void showRegisterDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.register_dialog)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("確定", (dialog, which) -> {
                    // The visitor_reg extra tells the sign-in screen the user came from the guest
                    // register prompt.
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    intent.putExtra("visitor_reg", "SportsBankReg");
                    context.startActivity(intent);
                })
                .show();
    }

    public static void promptLogin(Context context) {
        showRegisterDialog(context);
    }

    public static void showLoginDialog(final Context context, final boolean startMySport) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.register_dialog)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("確定", (dialog, which) -> {
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    intent.putExtra("visitor_reg", "SportsBankReg");
                    // Same as showRegisterDialog plus startMysport, which the sign-in screen
                    // receives to decide where to go afterwards.
                    intent.putExtra("startMysport", startMySport);
                    context.startActivity(intent);
                })
                .show();
    }

    /** Explains why the permission is needed and offers the app's settings page. */
    public static void showPermissionRationale(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_rationale)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("設定", (dialog, which) -> openPackageSettings(activity))
                .show();
    }

    // endregion

    // region settings and packages

    public static void openPackageSettings(Context context) {
        // Opens the system details page of this app's package, where the user can grant
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the call work from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPackageDetails(Context context) {
        openPackageSettings(context);
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The Health Connect app is installed (built into the system from Android 14). */
    public static boolean isHealthDataInstalled(Context context) {
        // From API 34 Health Connect is part of the system, so this reports true without a package
        // lookup.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE || isInstalled(context, "com.google.android.apps.healthdata");
    }

    public static boolean isFitAvailable(Context context) {
        return isInstalled(context, "com.google.android.apps.fitness");
    }

    public static boolean isInstalledFromPlayStore() {
        Context context = appContext();
        // Only the Play Store installer package counts; sideloaded or other-store installs return
        // false.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.android.vending".equals(installer);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** A new 22-character id (a random UUID, base64url without padding). */
    public static String generateDeviceId() {
        // The 128 random bits are packed into 16 bytes; 16 bytes in base64 without padding or line
        // wrap are 22 characters, and URL_SAFE uses - and _ so the id can sit in a URL.
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return Base64.encodeToString(buffer.array(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Reports the device's model, system and app version to the analytics log, and sends them with
     * the stored push token (prefs mySports "gcm") to the server for the signed-in member, on the
     * main thread, as PushRegistrar's HTTP client needs.
     */
    public static void sendDeviceInfo(Context context) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("model", getAndroidModel());
        bundle.putString("os_version", getOsVersion());
        bundle.putString("app_version", getAppVersionName(context));
        AnalyticsLogger.getInstance().logBundleEvent(context, "Device_Info", bundle);
        new Handler(Looper.getMainLooper()).post(() -> {
            android.content.SharedPreferences prefs = context.getSharedPreferences("mySports", Context.MODE_PRIVATE);
            api.PushRegistrar.DeviceInfo device = new api.PushRegistrar.DeviceInfo();
            device.memberGuid = LoginNewActivity.resolveUserGuid();
            device.token = prefs.getString("gcm", "");
            // Nothing is sent until both a signed-in member and a push token exist.
            if (device.memberGuid.equals("") || device.token.equals("")) return;
            device.mobileType = getAndroidModel();
            device.osVersion = getOsVersion();
            device.appVersion = getAppVersionName(context);
            // deviceId is read from the same prefs file and sent as "" when absent.
            device.deviceUuid = prefs.getString("deviceId", "");
            device.packageName = context.getPackageName();
            device.googlePlayService = "";
            new api.PushRegistrar(context).registerDevice(device);
        });
    }

    public static void sendSupportEmail(Context context) {
        // ACTION_SENDTO with a bare mailto: limits the chooser to mail apps; no recipient is set,
        // so the user fills it in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getAndroidModel() + " / Android " + getOsVersion()
                + " / " + getAppVersionName(context));
        context.startActivity(Intent.createChooser(intent, null));
    }

    // endregion

    // region sharing

    public static void shareChallenge(Context context, String subject, String text, String imageUrl) {
        // Sends subject and text as plain text only.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /** Shares text plus the image file (when it exists) and the link. */
    public static void shareChallengeWithEvent(Context context, String subject, String text, String imagePath, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The link goes on its own line after the text when it is non-empty.
        intent.putExtra(Intent.EXTRA_TEXT, link == null || link.length() == 0 ? text : text + "\n" + link);
        if (imagePath != null && new File(imagePath).exists()) {
            intent.setType("image/*");
            // FileProvider.getUriForFile needs the authority and file location to match a provider
            // declared in the manifest, or it throws; the read grant lets the receiving app open
            // the file.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.ixvinix.mhealth.fileProvider", new File(imagePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(intent, subject));
    }

    // endregion

    // region text and json

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Copies a JSON field into result and tells whether it equals expected (ignoring case). An
     * absent or null field returns false and leaves result untouched.
     */
    public static boolean jsonFieldEquals(JSONObject json, String key, String expected, StringBuilder result) throws JSONException {
        if (json.isNull(key)) {
            return false;
        }
        // A null expected value never matches, but the field is still copied into result.
        boolean equal = expected != null && json.getString(key).equalsIgnoreCase(expected);
        // result is emptied and refilled only when given, so callers can pass null just to
        // compare.
        if (result != null) {
            result.delete(0, result.length());
            result.append(json.getString(key));
        }
        return equal;
    }

    /** Logs the caller's class, method and line with an optional message. */
    public static void logTrace(StackTraceElement element, String message, int level, boolean toast) {
        String text = element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber()
                + (message != null ? " " + message : "");
        // level + 2 is clamped into the Log priority range: 0 gives VERBOSE, 1 DEBUG, 4 ERROR, and
        // anything above 5 gives ASSERT.
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level + 2)), TAG, text);
    }

    public static void traceLog(StackTraceElement element, String message, int level, boolean toast) {
        logTrace(element, message, level, toast);
    }

    public static int addToIntClamped(long value, long add) {
        // The sum is computed in long and clamped: Integer.MAX_VALUE plus 10 gives
        // Integer.MAX_VALUE instead of wrapping negative.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value + add));
    }

    public static int multiplyToIntClamped(double value, double factor) {
        // Clamped in double before the cast; a NaN product casts to 0.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value * factor));
    }

    /** Gzip + Base64, with the text's length in 4 little-endian bytes in front. */
    public static synchronized String compressBase64(String text) {
        try {
            // The 4-byte prefix holds text.length(), the count of UTF-16 chars, while the gzip
            // body holds the UTF-8 bytes.
            byte[] length = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length()).array();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(os);
            gos.write(text.getBytes(StandardCharsets.UTF_8));
            // close finishes the gzip stream and writes its trailer, so it must come before
            // os.toByteArray.
            gos.close();
            byte[] zipped = os.toByteArray();
            byte[] packed = new byte[zipped.length + 4];
            System.arraycopy(length, 0, packed, 0, 4);
            System.arraycopy(zipped, 0, packed, 4, zipped.length);
            return Base64.encodeToString(packed, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    public static synchronized String decompressBase64(String packedText) {
        try {
            byte[] packed = Base64.decode(packedText, Base64.DEFAULT);
            // Four bytes or fewer means there is no gzip body after the length prefix.
            if (packed.length <= 4) {
                return "";
            }
            // The length prefix is skipped, not read; the text is recovered by reading the gzip
            // body to its end.
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed, 4, packed.length - 4));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** CryptoHelper.encrypt, or "" when it fails. */
    public static String encryptOrEmpty(String text) {
        try {
            String result = CryptoHelper.encrypt(text);
            // A null result from CryptoHelper is turned into "", as is any exception;
            // decryptOrEmpty below does the same.
            return result != null ? result : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String decryptOrEmpty(String text) {
        try {
            String result = CryptoHelper.decrypt(text);
            return result != null ? result : "";
        } catch (Exception e) {
            return "";
        }
    }

    // endregion

    // region bitmaps and files

    /** The file's extension with its dot (".jpg"), taken from a path or URL; ".jpg" if none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return ".jpg";
        }
        // Query text is cut off first, so "a/b.png?w=1" gives ".png".
        int query = path.indexOf('?');
        String name = query >= 0 ? path.substring(0, query) : path;
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // A dot only in a folder name, as in "dir.v2/file", lies before the last slash, so the
        // default ".jpg" is used.
        if (dot < 0 || dot < slash) {
            return ".jpg";
        }
        return name.substring(dot);
    }

    /** Scales the bitmap so that its longer side is size pixels. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        // Worked example: 800x600 with size 400 gives scale 0.5 and 400x300; a size larger than
        // the longer side enlarges the bitmap.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Decodes the file, sampled down to about width x height; null if it can't be read. */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while both sides stay at least the target: 4000x3000 for 1000x750 moves to sample
        // 2, then 4, and stops before 8, decoding 1000x750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // The first decode only read the bounds; this second pass decodes the pixels at the chosen
        // sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        return decodeScaledBitmap(path, width, height);
    }

    /** Writes the bitmap as JPEG (PNG for a .png path); false when it can't be written. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Parent folders are created first so the stream can be opened for a new path.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The choice is by the path's ending only, in any letter case; quality 90 applies to
            // JPEG, PNG ignores it.
            Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Adds the bitmap to the picture gallery under the given file name. */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // A null uri means the gallery entry could not be created, and nothing is written.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            // try-with-resources closes the stream so the image data is flushed to the gallery
            // entry.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            Log.w(TAG, "saveBitmapToGallery", e);
        }
    }

    /** Deletes the cached picture files of a photo. */
    public static void deleteCachedPhoto(PhotoInfo photo) {
        if (photo == null) {
            return;
        }
        // Each non-empty path among the three is deleted; a file that is absent or cannot be
        // removed is skipped without an error.
        for (String path : new String[]{photo.path, photo.pathIcon, photo.localPath}) {
            if (path != null && path.length() > 0) {
                new File(path).delete();
            }
        }
    }

    /** Deletes the album photo files (.jpg and .png) of the given album photo id. */
    public static void deletePhotoFiles(String albumPhotoId) {
        if (albumPhotoId == null || albumPhotoId.length() == 0) {
            return;
        }
        // Both extensions are tried because the album file may have been saved as either.
        new File(AppSettings.getImageDir() + File.separator + albumPhotoId + ".jpg").delete();
        new File(AppSettings.getImageDir() + File.separator + albumPhotoId + ".png").delete();
    }

    // endregion

    // region search history

    private static final String SEARCH_PREF = "FRIEND_SEARCH_PREF";

    /** Removes one account from the friend-search history. */
    public static void deleteSearchHistory(Context context, String account) {
        // The history is a preferences file keyed by account, so removing one key drops that one
        // entry.
        context.getSharedPreferences(SEARCH_PREF, Context.MODE_PRIVATE).edit().remove(account).apply();
    }

    public static void clearSearchHistory(Context context) {
        context.getSharedPreferences(SEARCH_PREF, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Forgets a removed friend locally (search history entry). */
    public static void removeFriendRecord(Context context, String guid) {
        deleteSearchHistory(context, guid);
    }

    /** Clears what the signed-out member left on the device: search history and session. */
    /**
     * A confirm dialog with up to three buttons: first (negative, answers 0), middle (neutral, 1),
     * last (positive, 2). A null label takes the default text; "-1" leaves that button out.
     */
    public static void showConfirmDialog(Context context, String message, String firstButton, String middleButton,
                                         String lastButton, final app.dialog.ActionCallback callback) {
        // callback is called for any button that is shown, so it must be non-null whenever at
        // least one label is not "-1".
        app.dialog.MaterialThemedDialog dialog = new app.dialog.MaterialThemedDialog(context);
        dialog.setMessage(message);
        // The defaults apply to null labels only; an empty string is shown as an empty button.
        if (firstButton == null) firstButton = "確認";
        if (middleButton == null) middleButton = "修改";
        if (lastButton == null) lastButton = "取消";
        // The answer numbers are by position, not by meaning: the first button reports 0 even
        // though it is placed as the dialog's negative button.
        if (!firstButton.equals("-1")) dialog.setNegativeButton(firstButton, (d, which) -> callback.onAction(0));
        if (!middleButton.equals("-1")) dialog.setNeutralButton(middleButton, (d, which) -> callback.onAction(1));
        if (!lastButton.equals("-1")) dialog.setPositiveButton(lastButton, (d, which) -> callback.onAction(2));
        dialog.show();
    }

    public static void clearLocalData(Context context) {
        clearSearchHistory(context);
        // Clearing the tag means later calendar posts go out with an empty tag until it is set
        // again.
        SportTracker.tag = "";
        SportTracker.flagUnused = false;
    }

    // endregion
}
