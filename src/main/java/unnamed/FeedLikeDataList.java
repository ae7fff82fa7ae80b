/*
 * Gson-mapped wrapper for the JSON "data" array as an ArrayList of FeedLikeData, with equality and
 * hashing delegated to the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class FeedLikeDataList {
    @com.google.gson.annotations.SerializedName("data")
    private ArrayList<FeedLikeData> data;

    /**
     * Returns the stored list itself, so changes by the caller change this object.
     */
    public final ArrayList<FeedLikeData> getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeedLikeDataList)) {
            return false;
        }
        FeedLikeDataList other = (FeedLikeDataList) o;
        return Objects.equals(this.data, other.data);
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when data is null, though equals accepts null.
        return this.data.hashCode();
    }

    @Override
    public String toString() {
        return "FeedLikeDataList(data=" + this.data + ")";
    }

    public FeedLikeDataList(ArrayList<FeedLikeData> data) {
        super();
        this.data = data;
    }

    public FeedLikeDataList() {
        this(new ArrayList<FeedLikeData>());
    }
}
