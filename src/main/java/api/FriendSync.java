/*
 * Turns friend lists from server JSON into FriendshipWrapper objects and, when asked, mirrors them
 * into the local SportsDatabase. In parseFriendList each JSON element becomes a friend plus a
 * PhotoInfo built from its screenshot or its source. With pendingFlg set, it refreshes photos of
 * existing rows through replaceExistingFriend, stores the photos, bulk-inserts the friends and
 * then prunes stored friends absent from the list through deleteMissingFriends. fillFriendFromJson
 * and parseLocationMembers build the same kind of objects from location-member JSON without
 * touching storage, and both parse paths overwrite the shared dataCount field.
 */
package api;

import android.database.Cursor;

import app.model.FriendshipWrapper;
import app.model.PhotoInfo;
import app.race.FriendshipDao;
import app.util2.AppSettings;
import app.util2.AppUtils;
import com.mineren.dao.SportsDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendSync extends ApiClient
{
    public final int codeZero = 0;
    public final int codeFour = 4;
    public final int codeSix = 6;
    public String pendingText = "";
    public LinkedList pendingFriends = null;
    public int selectedPosition = -1;
    public boolean isLoading = false;
    /**
     * Overwritten per element by both parse methods, so only the value from the last element
     * carrying dataCount survives, and it keeps its old value when no element has the key.
     */
    public int dataCount = 0;

    /**
     * Deletes each stored friendship whose friend id, read from cursor column 1, matches no
     * friendId in newFriends, and clears search history for it too. The check is a nested loop, so
     * its cost grows with stored rows times list size, and an empty list deletes every stored row.
     */
    public final void deleteMissingFriends(LinkedList newFriends)
    {
        FriendshipDao dao = SportsDatabase.getInstance(getActiveContext()).friendshipDao();
        dao = SportsDatabase.getInstance(getActiveContext()).friendshipDao();

        Cursor cursor = dao.queryCursor(FriendshipDao.friendsQuery());
        if (cursor == null)
        {
            return;
        }

        cursor.moveToFirst();
        boolean isFound;
        String ownerId = "";
        String friendId = "";
        // The count check guards the do-while, which would otherwise read column 1 from an empty
        // cursor before moveToNext is ever called.
        if (cursor.getCount() != 0)
        {
            do
            {
                isFound = false;
                ownerId = "";
                friendId = cursor.getString(1);
                // There is no break on a match, so when friend ids repeat in the list the ownerId
                // of the last matching entry is kept.
                for (int index = 0; index < newFriends.size(); index ++)
                {
                    FriendshipWrapper entity = (FriendshipWrapper) newFriends.get(index);
                    if (entity.friendId.equals(friendId) == true)
                    {
                        ownerId = entity.ownerId;
                        isFound = true;
                    }
                }

                if (isFound == false)
                {
                    SportsDatabase.getInstance(getActiveContext()).friendshipDao().deleteByFriendId(friendId);
                    AppUtils.deleteSearchHistory(getActiveContext(), ownerId);
                }
            }
            while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Acts only when a row for this owner and friend pair is already stored: the cached photo
     * found by ownerId through getDao9 is removed, and the row's album photo id is pointed at the
     * new photoId. A new pair is left alone here and is stored later by insertAll.
     */
    public final void replaceExistingFriend(FriendshipWrapper friend)
    {
        FriendshipWrapper existing = SportsDatabase.getInstance(getActiveContext()).friendshipDao().findFriendship(friend.ownerId, friend.friendId);
        if (existing != null)
        {
            PhotoInfo removedPhoto = SportsDatabase.getInstance(getActiveContext()).getDao9().findByAlbumId(friend.ownerId);
            AppUtils.deleteCachedPhoto(removedPhoto);
            SportsDatabase.getInstance(getActiveContext()).friendshipDao().updateAlbumPhotoId(friend.ownerId, friend.friendId, friend.photoId);
        }
    }

    @SneakyThrows
    public ArrayList<FriendshipWrapper> parseFriendList(JSONArray jsonArray, String friendShip, boolean pendingFlg)
    {
        JSONObject objLevel01;
        ArrayList<FriendshipWrapper> arrList01 = new ArrayList<>();
        String[] sourceArray;
        int intLastIndexOfDot;
        // This local list shadows the pendingFriends field, which this method leaves unchanged.
        LinkedList pendingFriends = new LinkedList();

        for (int i = 0; i < jsonArray.length(); i ++)
        {
            objLevel01 = jsonArray.getJSONObject(i);
            FriendshipWrapper friend = new FriendshipWrapper();
            friend.ownerId = friendShip;

            if (objLevel01.isNull("guid") == false)
            {
                // Keeps the first 22 characters of the guid; a shorter guid makes substring throw.
                friend.friendId = getString3(objLevel01, "guid").substring(0, 22);
            }

            if (objLevel01.isNull("friendship") == false)
            {
                friend.friendship = getString3(objLevel01, "friendship");
            }

            if (objLevel01.isNull("nickname") == false)
            {
                friend.nickname = getString3(objLevel01, "nickname");
            }

            if (objLevel01.isNull("source") == false)
            {
                friend.source = getString3(objLevel01, "source");
            }

            if (objLevel01.isNull("updateDatetime") == false)
            {
                friend.updateDatetime = parseDate(getString3(objLevel01, "updateDatetime"));
            }

            if (objLevel01.isNull("dataCount") == false)
            {
                dataCount = getInt(objLevel01, "dataCount");
            }

            if (objLevel01.isNull("notify") == false)
            {
                JSONObject notifyObj = objLevel01.getJSONObject("notify");
                if (notifyObj.isNull("notifyId") == false)
                {
                    friend.notifyId = getInt(notifyObj, "notifyId");
                }
                if (notifyObj.isNull("isRead") == false)
                {
                    friend.isRead = getString3(notifyObj, "isRead");
                }
            }

            PhotoInfo photo = new PhotoInfo();

            if (objLevel01.isNull("screenshot") == false)
            {
                JSONObject picObject = objLevel01.getJSONObject("screenshot");

                if (picObject.isNull("guid") == false)
                {
                    photo.id = getString3(picObject, "guid");
                }

                if (picObject.isNull("icon") == false)
                {
                    // Removes every backslash, so a value like a\/b.png becomes a/b.png.
                    photo.icon = getString3(picObject, "icon").replace("\\", "");
                }

                if (picObject.isNull("picture") == false)
                {
                    photo.picture = getString3(picObject, "picture").replace("\\", "");
                }

                if (picObject.isNull("source") == false)
                {
                    photo.source = getString3(picObject, "source").replace("\\", "");
                }

                // Replaces the source read from the element with the screenshot's source, which
                // stays null if the screenshot has none.
                friend.source = photo.source;
            }
            else
            {
                sourceArray = friend.source == null ? new String[0] : friend.source.split("/");

                if (sourceArray != null && sourceArray.length > 0)
                {
                    // The photo id is the last path segment without its extension: a/b/pic12.jpg
                    // splits into a, b and pic12.jpg, the last dot sits at index 5, so the id is
                    // pic12.
                    intLastIndexOfDot = sourceArray[sourceArray.length - 1].lastIndexOf(".");

                    photo.id = sourceArray[sourceArray.length - 1].substring(0, intLastIndexOfDot);
                }
                else
                {
                    // Reached when source is absent or split yields no parts, e.g. a source made
                    // only of slashes.
                    photo.id = friend.friendId;
                }

                // Without a screenshot, the friend's own source doubles as the icon.
                photo.icon = friend.source;
            }

            friend.photoId = photo.id;
            // The DAOs store memberId, albumPhotoId and the photo's guid under those names.
            friend.memberId = friend.ownerId;
            friend.albumPhotoId = photo.guid = photo.id;

            if (pendingFlg == true)
            {
                pendingFriends.add(friend);

                // Must run before insertAll below, while findFriendship still sees the previously
                // stored row for this pair.
                replaceExistingFriend(friend);

                // The local path is image dir, separator, photo id, then the extension taken from
                // the source.
                photo.localPath = AppSettings.getImageDir() + File.separator + photo.id + AppUtils.getFileExtension(friend.source);
                SportsDatabase.getInstance(getActiveContext()).getDao9().insert(photo);
            }
            else
            {
                // Without pendingFlg the same kind of path, built from photoId, is only set on the
                // friend and nothing is written to the database.
                friend.localImagePath = AppSettings.getImageDir() + File.separator + friend.photoId + AppUtils.getFileExtension(friend.source);
            }

            arrList01.add(friend);
        }

        if (pendingFlg == true)
        {
            // insertAll runs before deleteMissingFriends, so comparing stored rows against this
            // same list keeps every row just inserted.
            SportsDatabase.getInstance(getActiveContext()).friendshipDao().insertAll(pendingFriends);

            // Runs only when the parsed list is the stored one, so stored rows absent from it are
            // removed.
            deleteMissingFriends(pendingFriends);
        }

        return arrList01;
    }

    /**
     * Fills friend in place from one location-member object, with friendship defaulting to N when
     * the key is absent. Unlike parseFriendList, it takes photoId straight from the screenshot
     * guid, builds no PhotoInfo and writes nothing to storage. JSONException from nested lookups
     * is declared rather than hidden.
     */
    public final void fillFriendFromJson(JSONObject obj, FriendshipWrapper friend, String friendShip) throws JSONException
    {
        friend.ownerId = friendShip;
        friend.friendship = "N";

        if (obj.isNull("guid") == false)
        {
            friend.friendId = getString3(obj, "guid").substring(0, 22);
        }

        if (obj.isNull("friendship") == false)
        {
            friend.friendship = getString3(obj, "friendship");
        }

        if (obj.isNull("nickname") == false)
        {
            friend.nickname = getString3(obj, "nickname");
        }

        if (obj.isNull("source") == false)
        {
            friend.source = getString3(obj, "source");
        }

        if (obj.isNull("dataCount") == false)
        {
            dataCount = getInt(obj, "dataCount");
        }

        if (obj.isNull("screenshot") == false)
        {
            JSONObject picObject = obj.getJSONObject("screenshot");

            if (picObject.isNull("guid") == false)
            {
                friend.photoId = getString3(picObject, "guid");
            }

            if (picObject.isNull("source") == false)
            {
                friend.source = getString3(picObject, "source");
            }
        }
    }

    /**
     * A missing or null locationMembers key gives an empty array and so an empty list; each
     * element is filled by fillFriendFromJson with the given owner id.
     */
    @SneakyThrows
    public ArrayList<FriendshipWrapper> parseLocationMembers(JSONObject responseObj, String friendShip)
    {
        JSONArray jsonArray = new JSONArray();

        if (responseObj.isNull("locationMembers") == false)
        {
            jsonArray = responseObj.getJSONArray("locationMembers");
        }

        ArrayList<FriendshipWrapper> arrList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i ++)
        {
            JSONObject obj = jsonArray.getJSONObject(i);
            FriendshipWrapper friend = new FriendshipWrapper();
            fillFriendFromJson(obj, friend, friendShip);
            arrList.add(friend);
        }

        return arrList;
    }
}
