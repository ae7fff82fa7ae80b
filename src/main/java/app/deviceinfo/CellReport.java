/*
 * Holds one flat record of device, SIM, cell-signal and location values that Gson maps to JSON,
 * using the SerializedName keys as the output names. A record is built in one of two ways:
 * positionally through the full constructor, or through the no-argument constructor followed by
 * setters. The no-argument constructor goes through the bitmask constructor with every bit set. As
 * a result, each String field starts as "" and each int field as 999, rather than Java's null and
 * 0. The mask constructor in turn delegates to the full constructor.
 */
package app.deviceinfo;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A serializable snapshot of one device, network and location reading. Each field's SerializedName
 * annotation value repeats the field name exactly, so renaming a field does not change that string
 * unless the annotation is edited as well. The class declares setters for every field but no
 * getters.
 */
public final class CellReport implements Serializable {
    /**
     * Text fields start as "" under the no-argument constructor. The setters accept any value,
     * null included, so a report may hold either "" or null in the same field.
     */
    @SerializedName(value = "altStart")
    private String altStart;
    @SerializedName(value = "accStart")
    private String accStart;
    @SerializedName(value = "androidId")
    private String androidId;
    @SerializedName(value = "appName")
    private String appName;
    @SerializedName(value = "appVersion")
    private String appVersion;
    @SerializedName(value = "connectionMncMcc")
    private String connectionMncMcc;
    @SerializedName(value = "deviceChipsetBrandName")
    private String deviceChipsetBrandName;
    @SerializedName(value = "deviceChipsetManufacturer")
    private String deviceChipsetManufacturer;
    @SerializedName(value = "deviceSdkVersion")
    private String deviceSdkVersion;
    @SerializedName(value = "deviceSimMncMcc")
    private String deviceSimMncMcc;
    @SerializedName(value = "eNodeB")
    private String eNodeB;
    @SerializedName(value = "eNodeBCid")
    private String eNodeBCid;
    @SerializedName(value = "eutranCellId")
    private String eutranCellId;
    @SerializedName(value = "gpsMode")
    private String gpsMode;
    @SerializedName(value = "gsmCellId")
    private String gsmCellId;
    /**
     * A numeric reading that was never set holds 999 under the no-argument constructor, not 0.
     * Code that reads these fields must not treat 0 as the unset value. The full constructor
     * stores whatever int it is passed.
     */
    @SerializedName(value = "gsmRssi")
    private int gsmRssi;
    /**
     * Stored as text rather than a boolean, so its default is "" and any string passes through
     * unchanged.
     */
    @SerializedName(value = "isScreenOn")
    private String isScreenOn;
    @SerializedName(value = "latStart")
    private String latStart;
    @SerializedName(value = "lngStart")
    private String lngStart;
    @SerializedName(value = "locationCity")
    private String locationCity;
    @SerializedName(value = "locationDistrict")
    private String locationDistrict;
    @SerializedName(value = "lteBands")
    private String lteBands;
    @SerializedName(value = "lteCqi")
    private int lteCqi;
    @SerializedName(value = "ltePci")
    private String ltePci;
    @SerializedName(value = "lteRsrp")
    private int lteRsrp;
    @SerializedName(value = "lteRsrq")
    private int lteRsrq;
    @SerializedName(value = "lteRssi")
    private int lteRssi;
    @SerializedName(value = "lteRssinr")
    private int lteRssinr;
    @SerializedName(value = "lteTac")
    private String lteTac;
    @SerializedName(value = "mobileNetworkType")
    private String mobileNetworkType;
    @SerializedName(value = "nrCsiRsrp")
    private int nrCsiRsrp;
    @SerializedName(value = "nrCsiRsrq")
    private int nrCsiRsrq;
    @SerializedName(value = "nrCsiSinr")
    private int nrCsiSinr;
    @SerializedName(value = "nrLevel")
    private int nrLevel;
    @SerializedName(value = "nrSsRsrp")
    private int nrSsRsrp;
    @SerializedName(value = "nrSsRsrq")
    private int nrSsRsrq;
    @SerializedName(value = "nrSsSinr")
    private int nrSsSinr;
    @SerializedName(value = "phoneBrand")
    private String phoneBrand;
    @SerializedName(value = "phoneModel")
    private String phoneModel;
    @SerializedName(value = "publicIp")
    private String publicIp;
    @SerializedName(value = "speedStart")
    private String speedStart;
    @SerializedName(value = "ueActionTime")
    private String ueActionTime;
    @SerializedName(value = "ueSignalToString")
    private String ueSignalToString;
    @SerializedName(value = "activeModemCount")
    private String activeModemCount;

    /**
     * Passes -1 and 4095 as the two masks. The value -1 sets all 32 bits of the first mask, and
     * 4095 (0xFFF) sets the 12 low bits that the second mask tests. Together that covers 32 + 12 =
     * 44 arguments, so every argument is replaced by its default and none of the nulls and zeros
     * written here are stored. The trailing null fills the marker parameter, which is not read.
     */
    public CellReport() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, null, null, null, null, null, null, null, -1, 4095, null);
    }

    /**
     * Like every setter in the class, this stores its argument without any check. A null or
     * out-of-range value therefore replaces the default set by the no-argument constructor.
     */
    public final void setAltStart(String altStart) {
        this.altStart = altStart;
    }

    public final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public final void setConnectionMncMcc(String connectionMncMcc) {
        this.connectionMncMcc = connectionMncMcc;
    }

    public final void setDeviceChipsetBrandName(String deviceChipsetBrandName) {
        this.deviceChipsetBrandName = deviceChipsetBrandName;
    }

    public final void setDeviceChipsetManufacturer(String deviceChipsetManufacturer) {
        this.deviceChipsetManufacturer = deviceChipsetManufacturer;
    }

    public final void setDeviceSdkVersion(String deviceSdkVersion) {
        this.deviceSdkVersion = deviceSdkVersion;
    }

    public final void setDeviceSimMncMcc(String deviceSimMncMcc) {
        this.deviceSimMncMcc = deviceSimMncMcc;
    }

    public final void setENodeB(String eNodeB) {
        this.eNodeB = eNodeB;
    }

    public final void setENodeBCid(String eNodeBCid) {
        this.eNodeBCid = eNodeBCid;
    }

    public final void setEutranCellId(String eutranCellId) {
        this.eutranCellId = eutranCellId;
    }

    public final void setGpsMode(String gpsMode) {
        this.gpsMode = gpsMode;
    }

    public final void setGsmCellId(String gsmCellId) {
        this.gsmCellId = gsmCellId;
    }

    public final void setGsmRssi(int gsmRssi) {
        this.gsmRssi = gsmRssi;
    }

    public final void setLatStart(String latStart) {
        this.latStart = latStart;
    }

    public final void setLngStart(String lngStart) {
        this.lngStart = lngStart;
    }

    public final void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public final void setLocationDistrict(String locationDistrict) {
        this.locationDistrict = locationDistrict;
    }

    public final void setLteBands(String lteBands) {
        this.lteBands = lteBands;
    }

    public final void setLteCqi(int lteCqi) {
        this.lteCqi = lteCqi;
    }

    public final void setLtePci(String ltePci) {
        this.ltePci = ltePci;
    }

    public final void setLteRsrp(int lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    /**
     * Parameters run in a different order from the field declarations, starting with ueActionTime
     * and ending with isScreenOn. Both positional callers and the mask constructor depend on this
     * order. Reordering parameters would silently swap values between fields of the same type.
     */
    public CellReport(String ueActionTime, String phoneBrand, String phoneModel, String androidId, String deviceSdkVersion, String deviceSimMncMcc, String connectionMncMcc, String deviceChipsetManufacturer, String deviceChipsetBrandName, String eutranCellId, String eNodeB, String eNodeBCid, String ltePci, String lteTac, String gsmCellId, String lngStart, String latStart, String altStart, String accStart, String speedStart, String gpsMode, String locationCity, String locationDistrict, int lteRssi, int lteRsrp, int lteRsrq, int lteRssinr, int lteCqi, int gsmRssi, int nrSsRsrp, int nrSsRsrq, int nrSsSinr, int nrCsiRsrp, int nrCsiRsrq, int nrCsiSinr, int nrLevel, String publicIp, String ueSignalToString, String mobileNetworkType, String lteBands, String activeModemCount, String appName, String appVersion, String isScreenOn) {
        super();
        // Assignments follow parameter order, not field order. No other constructor assigns the
        // fields directly, so a field left out here would keep null or 0 even under the
        // no-argument constructor.
        this.ueActionTime = ueActionTime;
        this.phoneBrand = phoneBrand;
        this.phoneModel = phoneModel;
        this.androidId = androidId;
        this.deviceSdkVersion = deviceSdkVersion;
        this.deviceSimMncMcc = deviceSimMncMcc;
        this.connectionMncMcc = connectionMncMcc;
        this.deviceChipsetManufacturer = deviceChipsetManufacturer;
        this.deviceChipsetBrandName = deviceChipsetBrandName;
        this.eutranCellId = eutranCellId;
        this.eNodeB = eNodeB;
        this.eNodeBCid = eNodeBCid;
        this.ltePci = ltePci;
        this.lteTac = lteTac;
        this.gsmCellId = gsmCellId;
        this.lngStart = lngStart;
        this.latStart = latStart;
        this.altStart = altStart;
        this.accStart = accStart;
        this.speedStart = speedStart;
        this.gpsMode = gpsMode;
        this.locationCity = locationCity;
        this.locationDistrict = locationDistrict;
        // The 13 int readings arrive as one block after the first 23 text parameters. This split
        // is why mask bits 0x800000 through 0x80000000 and mask2 bits 1 through 8 default to 999
        // instead of "".
        this.lteRssi = lteRssi;
        this.lteRsrp = lteRsrp;
        this.lteRsrq = lteRsrq;
        this.lteRssinr = lteRssinr;
        this.lteCqi = lteCqi;
        this.gsmRssi = gsmRssi;
        this.nrSsRsrp = nrSsRsrp;
        this.nrSsRsrq = nrSsRsrq;
        this.nrSsSinr = nrSsSinr;
        this.nrCsiRsrp = nrCsiRsrp;
        this.nrCsiRsrq = nrCsiRsrq;
        this.nrCsiSinr = nrCsiSinr;
        this.nrLevel = nrLevel;
        // These last eight text parameters are the ones covered by mask2 bits 0x10 through 0x800.
        this.publicIp = publicIp;
        this.ueSignalToString = ueSignalToString;
        this.mobileNetworkType = mobileNetworkType;
        this.lteBands = lteBands;
        this.activeModemCount = activeModemCount;
        this.appName = appName;
        this.appVersion = appVersion;
        this.isScreenOn = isScreenOn;
    }

    public final void setLteTac(String lteTac) {
        this.lteTac = lteTac;
    }

    public final void setIsScreenOn(String isScreenOn) {
        this.isScreenOn = isScreenOn;
    }

    public final void setAccStart(String accStart) {
        this.accStart = accStart;
    }

    public final void setNrCsiSinr(int nrCsiSinr) {
        this.nrCsiSinr = nrCsiSinr;
    }

    public final void setUeActionTime(String ueActionTime) {
        this.ueActionTime = ueActionTime;
    }

    public final void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public final void setNrLevel(int nrLevel) {
        this.nrLevel = nrLevel;
    }

    public final void setNrSsSinr(int nrSsSinr) {
        this.nrSsSinr = nrSsSinr;
    }

    public final void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public final void setUeSignalToString(String ueSignalToString) {
        this.ueSignalToString = ueSignalToString;
    }

    public final void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public final void setActiveModemCount(String activeModemCount) {
        this.activeModemCount = activeModemCount;
    }

    public final void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public final void setLteRsrq(int lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public final void setLteRssinr(int lteRssinr) {
        this.lteRssinr = lteRssinr;
    }

    public final void setNrCsiRsrq(int nrCsiRsrq) {
        this.nrCsiRsrq = nrCsiRsrq;
    }

    public final void setNrCsiRsrp(int nrCsiRsrp) {
        this.nrCsiRsrp = nrCsiRsrp;
    }

    public final void setNrSsRsrq(int nrSsRsrq) {
        this.nrSsRsrq = nrSsRsrq;
    }

    public final void setNrSsRsrp(int nrSsRsrp) {
        this.nrSsRsrp = nrSsRsrp;
    }

    public final void setSpeedStart(String speedStart) {
        this.speedStart = speedStart;
    }

    public final void setLteRssi(int lteRssi) {
        this.lteRssi = lteRssi;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    // Each bit set in the masks replaces the matching argument with its default ("" or 999).
    public CellReport(String ueActionTime, String phoneBrand, String phoneModel, String androidId, String deviceSdkVersion, String deviceSimMncMcc, String connectionMncMcc, String deviceChipsetManufacturer, String deviceChipsetBrandName, String eutranCellId, String eNodeB, String eNodeBCid, String ltePci, String lteTac, String gsmCellId, String lngStart, String latStart, String altStart, String accStart, String speedStart, String gpsMode, String locationCity, String locationDistrict, int lteRssi, int lteRsrp, int lteRsrq, int lteRssinr, int lteCqi, int gsmRssi, int nrSsRsrp, int nrSsRsrq, int nrSsSinr, int nrCsiRsrp, int nrCsiRsrq, int nrCsiSinr, int nrLevel, String publicIp, String ueSignalToString, String mobileNetworkType, String lteBands, String activeModemCount, String appName, String appVersion, String isScreenOn, int mask, int mask2, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit k of mask covers the k-th parameter for the first 32 parameters, and bit k of mask2
        // covers the 33rd onward. Moving a parameter therefore changes which bit defaults it. For
        // example, mask 0x3 with mask2 0x10 gives "" for ueActionTime, phoneBrand and publicIp and
        // keeps every other argument. The literal 0x80000000 is a negative int but still tests
        // only the top bit, which belongs to nrSsSinr. Bits of mask2 above 0x800 match no
        // parameter and are ignored.
        this((mask & 1) != 0 ? "" : ueActionTime, (mask & 2) != 0 ? "" : phoneBrand, (mask & 4) != 0 ? "" : phoneModel, (mask & 8) != 0 ? "" : androidId,
                (mask & 0x10) != 0 ? "" : deviceSdkVersion, (mask & 0x20) != 0 ? "" : deviceSimMncMcc, (mask & 0x40) != 0 ? "" : connectionMncMcc,
                (mask & 0x80) != 0 ? "" : deviceChipsetManufacturer, (mask & 0x100) != 0 ? "" : deviceChipsetBrandName, (mask & 0x200) != 0 ? "" : eutranCellId,
                (mask & 0x400) != 0 ? "" : eNodeB, (mask & 0x800) != 0 ? "" : eNodeBCid, (mask & 0x1000) != 0 ? "" : ltePci,
                (mask & 0x2000) != 0 ? "" : lteTac, (mask & 0x4000) != 0 ? "" : gsmCellId, (mask & 0x8000) != 0 ? "" : lngStart,
                (mask & 0x10000) != 0 ? "" : latStart, (mask & 0x20000) != 0 ? "" : altStart, (mask & 0x40000) != 0 ? "" : accStart,
                (mask & 0x80000) != 0 ? "" : speedStart, (mask & 0x100000) != 0 ? "" : gpsMode, (mask & 0x200000) != 0 ? "" : locationCity,
                (mask & 0x400000) != 0 ? "" : locationDistrict, (mask & 0x800000) != 0 ? 999 : lteRssi, (mask & 0x1000000) != 0 ? 999 : lteRsrp,
                (mask & 0x2000000) != 0 ? 999 : lteRsrq, (mask & 0x4000000) != 0 ? 999 : lteRssinr, (mask & 0x8000000) != 0 ? 999 : lteCqi,
                (mask & 0x10000000) != 0 ? 999 : gsmRssi, (mask & 0x20000000) != 0 ? 999 : nrSsRsrp,
                (mask & 0x40000000) != 0 ? 999 : nrSsRsrq, (mask & 0x80000000) != 0 ? 999 : nrSsSinr, (mask2 & 1) != 0 ? 999 : nrCsiRsrp,
                (mask2 & 2) != 0 ? 999 : nrCsiRsrq, (mask2 & 4) != 0 ? 999 : nrCsiSinr, (mask2 & 8) != 0 ? 999 : nrLevel,
                (mask2 & 0x10) != 0 ? "" : publicIp, (mask2 & 0x20) != 0 ? "" : ueSignalToString, (mask2 & 0x40) != 0 ? "" : mobileNetworkType,
                (mask2 & 0x80) != 0 ? "" : lteBands, (mask2 & 0x100) != 0 ? "" : activeModemCount, (mask2 & 0x200) != 0 ? "" : appName,
                (mask2 & 0x400) != 0 ? "" : appVersion, (mask2 & 0x800) != 0 ? "" : isScreenOn);
    }
}
