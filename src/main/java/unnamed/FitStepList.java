/*
 * Gson-mapped wrapper for the JSON "data" array as an ArrayList of FitStep, with equality and
 * hashing delegated to the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class FitStepList {
    @com.google.gson.annotations.SerializedName("data")
    private ArrayList<FitStep> data;

    /**
     * Returns the stored list itself, so changes by the caller change this object.
     */
    public final ArrayList<FitStep> getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FitStepList)) {
            return false;
        }
        FitStepList other = (FitStepList) o;
        return Objects.equals(this.data, other.data);
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when data is null, though equals accepts null.
        return this.data.hashCode();
    }

    @Override
    public String toString() {
        return "FitStepList(data=" + this.data + ")";
    }

    public FitStepList(ArrayList<FitStep> data) {
        super();
        this.data = data;
    }

    public FitStepList() {
        this(new ArrayList<FitStep>());
    }
}
