/*
 * Gson-mapped wrapper for the JSON "data" array as an ArrayList of BindInfoData, with equality and
 * hashing delegated to the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class BindInfoDataList {
    @com.google.gson.annotations.SerializedName("data")
    private ArrayList<BindInfoData> data;

    /**
     * Returns the stored list itself, so changes by the caller change this object.
     */
    public final ArrayList<BindInfoData> getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BindInfoDataList)) {
            return false;
        }
        BindInfoDataList other = (BindInfoDataList) o;
        return Objects.equals(this.data, other.data);
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when data is null, though equals accepts null.
        return this.data.hashCode();
    }

    @Override
    public String toString() {
        return "BindInfoDataList(data=" + this.data + ")";
    }

    public BindInfoDataList(ArrayList<BindInfoData> data) {
        super();
        this.data = data;
    }

    public BindInfoDataList() {
        this(new ArrayList<BindInfoData>());
    }
}
