/*
 * Gson-mapped record of eight string fields, of which only nickname and source have getters; the
 * other six are read only by equals, hashCode and toString. The no-arg constructor sets every
 * field to the empty string.
 */
package unnamed;

import java.util.Objects;

public final class FeedLikeData {
    @com.google.gson.annotations.SerializedName("memberId")
    private String memberId;

    @com.google.gson.annotations.SerializedName("guid")
    private String guid;

    @com.google.gson.annotations.SerializedName("nickname")
    private String nickname;

    @com.google.gson.annotations.SerializedName("icon")
    private String icon;

    @com.google.gson.annotations.SerializedName("picture")
    private String picture;

    @com.google.gson.annotations.SerializedName("source")
    private String source;

    @com.google.gson.annotations.SerializedName("friendship")
    private String friendship;

    @com.google.gson.annotations.SerializedName("updateDatetime")
    private String updateDatetime;

    public final String getNickname() {
        return this.nickname;
    }

    public final String getSource() {
        return this.source;
    }

    /**
     * Compares all eight fields with Objects.equals, so matching nulls are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeedLikeData)) {
            return false;
        }
        FeedLikeData other = (FeedLikeData) o;
        return Objects.equals(this.memberId, other.memberId)
                && Objects.equals(this.guid, other.guid)
                && Objects.equals(this.nickname, other.nickname)
                && Objects.equals(this.icon, other.icon)
                && Objects.equals(this.picture, other.picture)
                && Objects.equals(this.source, other.source)
                && Objects.equals(this.friendship, other.friendship)
                && Objects.equals(this.updateDatetime, other.updateDatetime);
    }

    /**
     * Calls hashCode on each field directly, so a null field from the eight-argument constructor
     * or a JSON null throws NullPointerException. If every field is an empty string the result is
     * 0. With only source set to "A" (hash 65), the result is 65, then 2015 and 62465 after the
     * last two fields.
     */
    @Override
    public int hashCode() {
        return ((((((this.memberId.hashCode() * 31 + this.guid.hashCode()) * 31 + this.nickname.hashCode()) * 31
                + this.icon.hashCode()) * 31 + this.picture.hashCode()) * 31 + this.source.hashCode()) * 31
                + this.friendship.hashCode()) * 31 + this.updateDatetime.hashCode();
    }

    @Override
    public String toString() {
        return "FeedLikeData(memberId=" + this.memberId + ", guid=" + this.guid + ", nickname=" + this.nickname
                + ", icon=" + this.icon + ", picture=" + this.picture + ", source=" + this.source + ", friendship="
                + this.friendship + ", updateDatetime=" + this.updateDatetime + ")";
    }

    /**
     * Stores every argument as given; null is accepted here but makes hashCode throw.
     */
    public FeedLikeData(String memberId, String guid, String nickname, String icon, String picture, String source, String friendship, String updateDatetime) {
        super();
        this.memberId = memberId;
        this.guid = guid;
        this.nickname = nickname;
        this.icon = icon;
        this.picture = picture;
        this.source = source;
        this.friendship = friendship;
        this.updateDatetime = updateDatetime;
    }

    /**
     * When Gson builds through this constructor, keys missing from the JSON keep these empty
     * strings, so getters return "" rather than null for absent keys.
     */
    public FeedLikeData() {
        this("", "", "", "", "", "", "", "");
    }
}
