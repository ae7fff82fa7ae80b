/*
 * Turns JSON ranking replies into lists of RankEntry objects kept in this parser's own fields.
 * Each list parser reads the response's "result" text as a JSON array and clears its target list.
 * It then fills one RankEntry per element through parseEntry, whose readField calls copy keys into
 * entry fields, and may finally append the caller's own entry. The hasEntries flag is shared state
 * that is reset, cleared and checked across these calls. JSON errors escape unchecked through
 * sneakyThrow.
 */
package app.model2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser class for Ranking List data
 */
public class RankListParser {
    /**
     * Selectors passed to readField, each picking one RankEntry field. The values must stay
     * distinct because readField tests them in turn.
     */
    public final int nameIndex = 0;
    public ArrayList globalList = new ArrayList();
    public ArrayList friendList = new ArrayList();
    public ArrayList resultList = new ArrayList();
    public ArrayList rankList = new ArrayList();
    /**
     * Shared by all list parsers. Each list parse resets it, then sets it when the parsed array is non-empty; it is cleared when
     * ownEntry is null or an entry matches its id. It decides whether ownEntry is appended.
     */
    public boolean hasEntries = false;
    public boolean ready = false;
    public boolean flagged = false;
    public final int pictureIndex = 1;
    public final int rankIndex = 2;
    public final int idIndex = 3;
    public final int scoreIndex = 4;
    public final int accValueIndex = 5;

    public RankListParser() {
    }

    /**
     * Empties the result, global and friend lists; rankList keeps its contents until parseRankList
     * clears it.
     */
    public void clearLists() {
        globalList.clear();
        resultList.clear();
        friendList.clear();
    }

    public ArrayList getResultList() {
        return this.resultList;
    }

    public ArrayList getGlobalList() {
        return this.globalList;
    }

    public ArrayList getFriendList() {
        return this.friendList;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * A key that is absent or JSON null leaves the entry field untouched. accValue is read with
     * getInt and the rest as strings; a value that cannot be converted throws JSONException.
     */
    public final void readField(RankEntry entry, JSONObject json, String key, int field) throws JSONException {
        if (!json.isNull(key)) {
            if (field == this.nameIndex) {
                String name = json.getString(key);
                entry.nickname = name;
            }
            else if (field == this.rankIndex) {
                String rank = json.getString(key);
                entry.type = rank;
            }
            else if (field == this.pictureIndex) {
                String pictureUrl = json.getString(key);
                entry.photoUrl = pictureUrl;
            }
            else if (field == this.idIndex) {
                String id = json.getString(key);
                entry.guid = id;
            }
            else if (field == this.scoreIndex) {
                String score = json.getString(key);
                entry.m_String_score = score;
            }
            else if (field == this.accValueIndex) {
                int accValue = json.getInt(key);
                entry.distance = accValue;
            }

        }
    }

    /**
     * Reads every field first so the id match below sees this element's own id. The entry is then
     * added to the list whether or not it matches.
     */
    public final void parseEntry(JSONObject json, RankEntry entry, ArrayList list, RankEntry ownEntry) throws JSONException {
        readField(entry, json, "id", this.idIndex);
        readField(entry, json, "rank", this.rankIndex);
        readField(entry, json, "picture", this.pictureIndex);
        readField(entry, json, "name", this.nameIndex);
        readField(entry, json, "score", this.scoreIndex);
        readField(entry, json, "accValue", this.accValueIndex);
        // The own entry is appended after parsing only if it was not found in the list.
        boolean clearFlag;
        if (ownEntry != null) {
            String ownId = ownEntry.guid;
            String entryId = entry.guid;
            // ownEntry.guid must be non-null here; a null entry id just fails the match.
            clearFlag = ownId.equals(entryId);
        } else {
            // A null ownEntry also clears the flag, so the list parsers never append null.
            clearFlag = true;
        }

        if (clearFlag) {
            hasEntries = false;
        }

        list.add(entry);
    }

    /**
     * Example: with ownEntry id a and three elements with ids b, c and d, hasEntries stays true
     * and the result is b, c, d followed by ownEntry. If the second element's id were a, the flag
     * clears and only the three parsed entries remain.
     */
    public ArrayList parseResultList(JSONObject response, RankEntry ownEntry) {
        try {
            String result = response.getString("result");
            // Blank text returns the list as the previous parse left it, without clearing it.
            if (result.isBlank()) {
                return this.resultList;
            } else {
                this.resultList.clear();
                // The value is JSON array text. Malformed text throws after the list was already
                // cleared, and an element that is not an object throws midway, leaving the earlier
                // entries in the list.
                JSONArray array = new JSONArray(result);
                int length = array.length();
                // The flag is reset, then raised only for a non-empty array, so an empty array
                // never appends ownEntry.
                hasEntries = false;
                if (length > 0) {
                    hasEntries = true;
                }


                for(int index = 0; index < length; ++index) {
                    JSONObject item = array.getJSONObject(index);
                    RankEntry entry = new RankEntry();
                    parseEntry(item, entry, this.resultList, ownEntry);
                }

                if (hasEntries) {
                    this.resultList.add(ownEntry);
                }

                // Returns the parser's own list, not a copy; the next result parse clears what the
                // caller holds.
                return this.resultList;
            }
        } catch (JSONException e) {
            // sneakyThrow rethrows the JSONException itself; the throw keyword only satisfies the
            // compiler.
            throw sneakyThrow(e);
        }

    }

    /**
     * Never appends an own entry. Passing null to parseEntry clears hasEntries as a side effect,
     * and the flag is not reset first.
     */
    public ArrayList parseRankList(JSONObject response) {
        try {
            String result = response.getString("result");
            if (result.isBlank()) {
                return this.rankList;
            } else {
                this.rankList.clear();

                JSONArray array = new JSONArray(result);
                int length = array.length();

                for(int index = 0; index < length; ++index) {
                    JSONObject item = array.getJSONObject(index);

                    RankEntry entry = new RankEntry();
                    parseEntry(item, entry, this.rankList, (RankEntry)null);
                }

                return this.rankList;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Same steps as parseResultList, applied to globalList.
     */
    public ArrayList parseGlobalList(JSONObject response, RankEntry ownEntry) {
        try {
            String result = response.getString("result");
            if (result.isBlank()) {
                return this.globalList;
            } else {

                this.globalList.clear();

                JSONArray array = new JSONArray(result);
                int length = array.length();
                hasEntries = false;
                if (length > 0) {
                    hasEntries = true;
                }


                for(int index = 0; index < length; ++index) {
                    JSONObject item = array.getJSONObject(index);
                    RankEntry entry = new RankEntry();
                    parseEntry(item, entry, this.globalList, ownEntry);
                }

                if (hasEntries) {
                    this.globalList.add(ownEntry);
                }

                return this.globalList;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Same steps as parseResultList, applied to friendList.
     */
    public ArrayList parseFriendList(JSONObject response, RankEntry ownEntry) {
        try {
            String result = response.getString("result");
            if (result.isBlank()) {
                return this.friendList;
            } else {
                this.friendList.clear();

                JSONArray array = new JSONArray(result);
                int length = array.length();
                hasEntries = false;
                if (length > 0) {
                    hasEntries = true;
                }


                for(int index = 0; index < length; ++index) {
                    JSONObject item = array.getJSONObject(index);
                    RankEntry entry = new RankEntry();
                    parseEntry(item, entry, this.friendList, ownEntry);
                }

                if (hasEntries) {
                    this.friendList.add(ownEntry);
                }

                return this.friendList;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    public RankEntry parseSingle(JSONObject response) {
        try {
            String result = response.getString("result");
            // Only an exactly empty string yields null. Unlike the list parsers, whitespace-only
            // text goes on and fails in getJSONObject.
            if (result.equals("")) {
                return (RankEntry)null;
            } else {
                // Here the key must hold a JSON object, whereas the list parsers parse its text as
                // an array. Fields map to the entry the same way as in parseEntry.
                JSONObject json = response.getJSONObject("result");
                RankEntry entry = new RankEntry();
                this.readField(entry, json, "rank", this.rankIndex);
                this.readField(entry, json, "score", this.scoreIndex);
                this.readField(entry, json, "id", this.idIndex);
                this.readField(entry, json, "name", this.nameIndex);
                this.readField(entry, json, "accValue", this.accValueIndex);
                this.readField(entry, json, "picture", this.pictureIndex);
                return entry;
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
