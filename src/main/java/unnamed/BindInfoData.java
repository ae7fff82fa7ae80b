/*
 * Gson-mapped record of six string fields with getters for all but guid, which only equals,
 * hashCode and toString read. Equality and hashing both accept nulls, and the no-arg constructor
 * leaves every field null.
 */
package unnamed;

import java.util.Objects;

public final class BindInfoData {
    @com.google.gson.annotations.SerializedName("guid")
    private String guid;
    @com.google.gson.annotations.SerializedName("partnerCode")
    private String partnerCode;
    @com.google.gson.annotations.SerializedName("appLogoUri")
    private String appLogoUri;
    @com.google.gson.annotations.SerializedName("appDescr")
    private String appDescr;
    @com.google.gson.annotations.SerializedName("bindStatus")
    private String bindStatus;
    @com.google.gson.annotations.SerializedName("unBindable")
    private String unBindable;

    public final String getPartnerCode() {
        return this.partnerCode;
    }

    public final String getAppLogoUri() {
        return this.appLogoUri;
    }

    public final String getAppDescr() {
        return this.appDescr;
    }
    public final String getBindStatus() {
        return this.bindStatus;
    }
    public final String getUnBindable() {
        return this.unBindable;
    }

    /**
     * Compares all six fields with Objects.equals, so nulls in matching fields are equal,
     * consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BindInfoData)) {
            return false;
        }
        BindInfoData other = (BindInfoData) o;
        return Objects.equals(this.guid, other.guid)
                && Objects.equals(this.partnerCode, other.partnerCode)
                && Objects.equals(this.appLogoUri, other.appLogoUri)
                && Objects.equals(this.appDescr, other.appDescr)
                && Objects.equals(this.bindStatus, other.bindStatus)
                && Objects.equals(this.unBindable, other.unBindable);
    }

    /**
     * Objects.hashCode makes each null field count as 0, so the default instance hashes to 0.
     * Example with only partnerCode set to "A" (hash 65): the result is 65, then 2015, 62465,
     * 1936415 and finally 60028865 after the remaining four multiplications by 31.
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode(this.guid);
        result = result * 31 + Objects.hashCode(this.partnerCode);
        result = result * 31 + Objects.hashCode(this.appLogoUri);
        result = result * 31 + Objects.hashCode(this.appDescr);
        result = result * 31 + Objects.hashCode(this.bindStatus);
        return result * 31 + Objects.hashCode(this.unBindable);
    }

    @Override
    public String toString() {
        return "BindInfoData(guid=" + this.guid + ", partnerCode=" + this.partnerCode + ", appLogoUri="
                + this.appLogoUri + ", appDescr=" + this.appDescr + ", bindStatus=" + this.bindStatus
                + ", unBindable=" + this.unBindable + ")";
    }

    /**
     * Stores the arguments as given, nulls included.
     */
    public BindInfoData(String guid, String partnerCode, String appLogoUri, String appDescr, String bindStatus, String unBindable) {
        super();
        this.guid = guid;
        this.partnerCode = partnerCode;
        this.appLogoUri = appLogoUri;
        this.appDescr = appDescr;
        this.bindStatus = bindStatus;
        this.unBindable = unBindable;
    }

    /**
     * When Gson builds through this constructor, keys missing from the JSON leave fields null, so
     * getter results can be null.
     */
    public BindInfoData() {
        this(null, null, null, null, null, null);
    }
}
