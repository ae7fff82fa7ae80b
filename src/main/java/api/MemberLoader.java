/*
 * Turns a member-profile JSON response into a UserSettings object and, depending on whether the
 * profile is the signed-in user's own, saves it. parseMember is the entry point. It fills the
 * member field, optionally writes privacy strings into privacySettings and updates static banner
 * flags on MainScreen. It then builds a PhotoInfo and hands it to saveMember or saveIcon. Both
 * save paths read the member field, so they work only after parseMember has assigned it.
 * parseFriendship separately maps a friendship code to an int.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import app.api.AppLog;
import app.model.PhotoInfo;
import app.model.StateSlots;
import app.model.UserSettings;
import app.util2.AppSettings;
import app.util2.AppUtils;
import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;
import com.view.MainScreen;
import java.io.File;
import java.util.Objects;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemberLoader extends ApiClient {
    /**
     * Replaced with a fresh object on every parseMember call, so a reference kept from an earlier
     * call does not see later results.
     */
    public UserSettings member;
    /**
     * Must be assigned before parseMember runs for the gender and birthday privacy values to be
     * captured; when it is null they are skipped and parsing goes on.
     */
    public StateSlots privacySettings;

    /**
     * Reads member.getCity(), so member must already be set. The icon is fetched only when no file
     * exists at path and the icon string contains "http". An existing file is never replaced.
     */
    private void saveIcon(PhotoInfo albumPhotoWrapper) {
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.log("MemberDTO -> saveDownload() albumPhotoWrapper.pathIcon : " + albumPhotoWrapper.path);
        }
        File m = new File(albumPhotoWrapper.path);
        // The file check comes first, so a cached file at this path stops any download; the URL is
        // the city field, which parseMember fills with the photo source.
        if (!m.exists() && member.getCity().indexOf("http") >= 0) {
            // The boolean result is only logged, so the caller gets no signal when saving fails.
            boolean bSaveOk = AppUtils.saveBitmapToFile(loadBitmap(member.getCity()), albumPhotoWrapper.path);
            if (LoginNewActivity.DEBUG_MODE) {
                AppLog.log("MemberDTO -> saveDownload() bSaveOk : " + bSaveOk);
            }
        }
    }
    /**
     * 把基本資料存到資料庫
     */
    private void saveMember(PhotoInfo albumPhotoWrapper) {
        String strMemberIdPicture = member.getAvatarUrl();
        SportsDatabase sportsDatabase = SportsDatabase.getInstance(getActiveContext());
        // An existing member row for the resolved user guid decides between updating a few columns
        // and inserting the whole object.
        if (sportsDatabase.getDao17().findMember(LoginNewActivity.resolveUserGuid()) != null) {// 修改
            // The update receives only email, phone and avatar URL, so the other parsed fields are
            // passed to the database only through insertAll on the new-member branch.
            SportsDatabase.getInstance(getActiveContext()).getDao17().updateNicknameAndAlbum(member.getEmail(), member.getPhone(), member.getAvatarUrl());
            // The photo row is inserted on both branches, before the icon file is fetched.
            SportsDatabase.getInstance(getActiveContext()).getDao9().insert(albumPhotoWrapper);
            saveIcon(albumPhotoWrapper);
        } else {// 新增
            SportsDatabase.getInstance(getActiveContext()).getDao17().insertAll(member);
            SportsDatabase.getInstance(getActiveContext()).getDao9().insert(albumPhotoWrapper);
            saveIcon(albumPhotoWrapper);

        }
        // Called last on both branches, with the same member object that was just written.
        LoginNewActivity.applyUserProfile(member);
    }

    /**
     * 把json解析存出來並存到DB
     */
    public final UserSettings parseMember(JSONObject data, boolean isMyself) {
        JSONObject jsonData, jsonContent;

        try {
            // A response without a member object returns this empty UserSettings, with no
            // preference write, banner change or save.
            member = new UserSettings();
            if (!data.isNull("member")) {
                // The email field is set from the resolved user guid, not from the JSON.
                member.setEmail(LoginNewActivity.resolveUserGuid());
                jsonData = data.getJSONObject("member");
                if (!jsonData.isNull("memberId")) {
                    SharedPreferences mSharedPreferences = getActiveContext().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
                    // commit() writes synchronously, so the id is stored before parsing continues.
                    mSharedPreferences.edit().putString("Member id", getString3(jsonData, "memberId")).commit();
                    // Wrapped so that a Crashlytics failure cannot abort the parse.
                    try {
                        FirebaseCrashlytics.getInstance().log("UID=" + getString3(jsonData, "memberId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Several keys land in setters with other names: nickname goes to phone, cpw to
                // share flag, height to distance unit, weight to speed unit and contactEmail to
                // nickname. Code reading these fields back must use the same pairing.
                if (!jsonData.isNull("nickname")) {
                    member.setPhone(getString3(jsonData, "nickname"));
                }
                if (!jsonData.isNull("cpw")) {
                    member.setShareFlag(getString3(jsonData, "cpw"));
                }
                // These attributes are read from the top level of data, beside member, each as an
                // object holding a data value and sometimes a privacy value.
                if (!data.isNull("gender")) {
                    jsonContent = getJsonObject(data, "gender");
                    if (!jsonContent.isNull("data")) {
                        member.setGender(getString3(jsonContent, "data"));
                    }
                    if (!jsonContent.isNull("privacy") && privacySettings != null) {
                        privacySettings.summaryState = getString3(jsonContent, "privacy");
                    }
                }
                if (!data.isNull("birthday")) {
                    jsonContent = getJsonObject(data, "birthday");
                    if (!jsonContent.isNull("data")) {
                        member.setBirthday(getString3(jsonContent, "data"));
                    }
                    if (!jsonContent.isNull("privacy") && privacySettings != null) {
                        privacySettings.mainState = getString3(jsonContent, "privacy");
                    }
                }
                if (!data.isNull("height")) {
                    jsonContent = getJsonObject(data, "height");
                    if (!jsonContent.isNull("data")) {
                        member.setDistanceUnit(getInt(jsonContent, "data"));
                    }
                }
                if (!data.isNull("weight")) {
                    jsonContent = getJsonObject(data, "weight");
                    if (!jsonContent.isNull("data")) {

                            member.setSpeedUnit(getInt(jsonContent, "data"));


                    }
                }

                if (!data.isNull("contactEmail")) {
                    jsonContent = getJsonObject(data, "contactEmail");
                    if (!jsonContent.isNull("data")) {
                        String email = getString3(jsonContent, "data");
                        // The literal text "null" from the server is stored as an empty string.
                        if (email.equals("null")) {
                            email = "";
                        }
                        member.setNickname(email);
                    }
                }

                if (!data.isNull("bannerFilter")) {
                    jsonContent = getJsonObject(data, "bannerFilter");

                    // An absent key leaves its flag as it was. A flag becomes true only for an
                    // exact "Y". The flags are static, so they are shared across screens.
                    if (jsonContent.has("TAM-U-02")) {
                        MainScreen.bannerUser = jsonContent.getString("TAM-U-02").equals("Y") ? true : false;
                    }

                    if (jsonContent.has("TAM-D-01")) {
                        MainScreen.bannerDevice = jsonContent.getString("TAM-D-01").equals("Y") ? true : false;
                    }

                    if (jsonContent.has("TAM-M-02")) {
                        MainScreen.bannerMember = jsonContent.getString("TAM-M-02").equals("Y") ? true : false;
                    }
                }

                if (!data.isNull("photo")) {
                    jsonData = getJsonObject(data, "photo");
                    Objects.toString(jsonData);
                    if (!jsonData.isNull("guid")) {
                        member.setAvatarUrl(getString3(jsonData, "guid"));
                    }
                    // The PhotoInfo is built even when guid, icon, picture or source are absent;
                    // any missing one keeps PhotoInfo's default.
                    PhotoInfo albumPhotoWrapper = new PhotoInfo();
                    if (!jsonData.isNull("guid")) {
                        albumPhotoWrapper.guid  = getString3(jsonData, "guid");
                    }
                    if (!jsonData.isNull("icon")) {
                        albumPhotoWrapper.icon  = getString3(jsonData, "icon").replace("\\", "");
                    }
                    if (!jsonData.isNull("picture")) {
                        albumPhotoWrapper.picture  = getString3(jsonData, "picture").replace("\\", "");
                    }
                    if (!jsonData.isNull("source")) {
                        albumPhotoWrapper.source  = getString3(jsonData, "source").replace("\\", "");
                    }

                    // The photo source URL goes into the city field, which saveIcon reads as the
                    // download address and the next line uses for the file extension.
                    member.setCity( albumPhotoWrapper.source);

                    // The local path joins the image directory, the photo guid and the extension
                    // AppUtils derives from the source, so each guid maps to one cached file.
                    albumPhotoWrapper.path  = AppSettings.getImageDir() + File.separator + albumPhotoWrapper.guid + AppUtils.getFileExtension(member.getCity());


                    // Only the user's own profile is written to the database; for other members
                    // just the icon file is cached.
                    if (isMyself) {
                        saveMember(albumPhotoWrapper);
                    } else {
                        saveIcon(albumPhotoWrapper);
                    }
                }
            }
            return member;
        } catch (JSONException e) {
            // JSON errors escape unchecked, and nothing after the failing key is parsed. Earlier
            // side effects, such as the saved member id or changed banner flags, remain.
            throw sneakyThrow(e);
        }
    }

    public final int parseFriendship(JSONObject i_Json_data) {
        JSONObject l_Json_interim2;
        int return_value = 0;
        try {
            l_Json_interim2 = i_Json_data.getJSONObject("member");
            String szFriendship = l_Json_interim2.getString("friendship");
            switch (szFriendship) {
                case "F":
                    return_value = 1;
                    break;
                case "W":
                    return_value = 2;
                    break;
                case "H":
                case "N":
                case "I":
                    return_value = 0;
                    break;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return (return_value);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
