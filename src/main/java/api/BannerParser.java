/*
 * Turns a JSON object whose "banners" field holds array text into SportsBank.BannerInfo entries.
 * Each key is copied only when present and not null, so absent keys leave the field at its
 * default. Results go into the public banners list, which the constructor creates once;
 * parseBanners appends to it on every call and then returns it.
 */
package api;

import java.util.ArrayList;
import java.util.List;

import app.model2.SportsBank;
import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser {

    public List banners;

    public BannerParser(){
        banners = new ArrayList();
    }

    public List parseBanners(JSONObject json){
        try {
            // The field is read as a string and parsed again, so it is expected to hold array text
            // such as "[{\"image\":\"a.png\"}]". A missing key or malformed text throws
            // JSONException.
            JSONArray bannerArray = new JSONArray(json.getString("banners"));
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject bn = bannerArray.getJSONObject(i);
                SportsBank.BannerInfo bi = new SportsBank.BannerInfo();
                if(!bn.isNull("image"))
                bi.image = (bn.getString("image"));
                if(!bn.isNull("raceId"))
                bi.raceId = (bn.getString("raceId"));
                if(!bn.isNull("link"))
                bi.link = (bn.getString("link"));
                if(!bn.isNull("bannerId"))
                bi.bannerId = (bn.getString("bannerId"));
                if(!bn.isNull("bannerName"))
                bi.bannerName = (bn.getString("bannerName"));
                if(!bn.isNull("bannerContent"))
                bi.bannerContent = (bn.getString("bannerContent"));
                // bannerRelay is the one field read as an int; the other fields are all read as
                // strings.
                if(!bn.isNull("bannerRelay"))
                bi.bannerRelay = (bn.getInt("bannerRelay"));
                if(!bn.isNull("note"))
                bi.note = (bn.getString("note"));
                if(!bn.isNull("parentName"))
                bi.parentName = (bn.getString("parentName"));
                banners.add(bi);
            }
        }catch (Throwable e){
            // Any failure, including the checked JSONException, reaches the caller unchanged.
            // Entries added before the failure stay in banners.
            throw sneakyThrow(e);
        }
        return banners;
    }

    // Passes checked parser exceptions on to the caller without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
