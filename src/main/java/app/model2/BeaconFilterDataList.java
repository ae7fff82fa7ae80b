/*
 * Wraps the list of BeaconFilterData found under the JSON key "data". Equality and hash follow the
 * list contents alone.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class BeaconFilterDataList {
  @SerializedName("data")
  private ArrayList<BeaconFilterData> data;

  /**
   * Starts with an empty list, so an object built by Gson from JSON without a data key still holds
   * a non-null list.
   */
  public BeaconFilterDataList() {
    this(new ArrayList<BeaconFilterData>());
  }

  /**
   * Returns the live list; adding or removing entries changes this object's hashCode and equals.
   */
  public final ArrayList<BeaconFilterData> getData() {
    return this.data;
  }

  public BeaconFilterDataList(ArrayList<BeaconFilterData> data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "BeaconFilterDataList(data=" + this.data + ")";
  }

  @Override
  public int hashCode() {
    return this.data.hashCode();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BeaconFilterDataList)) {
      return false;
    } else {
      BeaconFilterDataList list = (BeaconFilterDataList)other;
      if (!Objects.equals(this.data, list.data)) {
        return false;
      } else {
        return true;
      }
    }
  }
}
