/*
 * Holds six values bound to upper-case JSON keys: a UUID, two frequency values, an RSSI threshold
 * and a list of sport ids, plus a local update time. Value semantics come from equals and
 * hashCode, which both cover all six fields in the same order.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class BeaconFilterData {
  @SerializedName("UUID")
  private String uuid;
  @SerializedName("FREQUENCY")
  private int frequency;
  @SerializedName("WARNFREQ")
  private int warnfreq;
  @SerializedName("RSSI")
  private final int rssi;
  @SerializedName("SPORTID")
  private ArrayList<Integer> sportIdList;
  /**
   * Has no SerializedName, so its JSON key follows the Gson naming policy in use. It is the only
   * field with a setter.
   */
  public long lastUpdateTime;

  /**
   * When Gson builds the object it runs this no-arg constructor first, so keys left out of the
   * JSON keep these defaults: frequency 10, warnfreq 60 and rssi -70.
   */
  public BeaconFilterData() {
    this("", 10, 60, -70, new ArrayList<Integer>(), 0L);
  }

  /**
   * Builds a new object purely from the arguments and reads nothing from this one; the list passed
   * in is shared, not copied.
   */
  public final BeaconFilterData copy(String uuid, int frequency, int warnfreq, int rssi, ArrayList<Integer> sportIdList, long lastUpdateTime) {
    return new BeaconFilterData(uuid, frequency, warnfreq, rssi, sportIdList, lastUpdateTime);
  }

  public final int getFrequency() {
    return this.frequency;
  }

  public final long getLastUpdateTime() {
    return this.lastUpdateTime;
  }

  public final int getRssi() {
    return this.rssi;
  }

  /**
   * Returns the live list, so changes to it alter this object's equals and hashCode results.
   */
  public final ArrayList<Integer> getSportIdList() {
    return this.sportIdList;
  }

  public final String getUuid() {
    return this.uuid;
  }

  public final int getWarnfreq() {
    return this.warnfreq;
  }

  /**
   * lastUpdateTime is part of equals and hashCode, so changing it on an object held as a HashMap
   * key or in a HashSet makes later lookups miss it.
   */
  public final void setLastUpdateTime(long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public BeaconFilterData(String uuid, int frequency, int warnfreq, int rssi, ArrayList<Integer> sportIdList, long lastUpdateTime) {
    this.uuid = uuid;
    this.frequency = frequency;
    this.warnfreq = warnfreq;
    this.rssi = rssi;
    this.sportIdList = sportIdList;
    this.lastUpdateTime = lastUpdateTime;
  }

  @Override
  public String toString() {
    String uuid = this.uuid;
    int frequency = this.frequency;
    int warnfreq = this.warnfreq;
    int rssi = this.rssi;
    ArrayList sportIdList = this.sportIdList;
    long lastUpdateTime = this.lastUpdateTime;
    return "BeaconFilterData(uuid=" + uuid + ", frequency=" + frequency + ", warnfreq=" + warnfreq + ", rssi=" + rssi + ", sportIDList=" + sportIdList + ", lastUpdateTime=" + lastUpdateTime + ")";
  }

  @Override
  public int hashCode() {
    int result = this.uuid.hashCode();
    result = result * 31 + Integer.hashCode(this.frequency);
    result = result * 31 + Integer.hashCode(this.warnfreq);
    result = result * 31 + Integer.hashCode(this.rssi);
    result = result * 31 + this.sportIdList.hashCode();
    result = result * 31 + Long.hashCode(this.lastUpdateTime);
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BeaconFilterData)) {
      return false;
    } else {
      BeaconFilterData data = (BeaconFilterData)other;
      if (!Objects.equals(this.uuid, data.uuid)) {
        return false;
      } else if (this.frequency != data.frequency) {
        return false;
      } else if (this.warnfreq != data.warnfreq) {
        return false;
      } else if (this.rssi != data.rssi) {
        return false;
      } else if (!Objects.equals(this.sportIdList, data.sportIdList)) {
        return false;
      } else {
        return this.lastUpdateTime == data.lastUpdateTime;
      }
    }
  }
}
