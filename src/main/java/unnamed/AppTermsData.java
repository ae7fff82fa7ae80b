/*
 * Gson-mapped holder for five string fields, each bound to a JSON key by @SerializedName and
 * exposed by a getter, with value-based equals, hashCode and toString over all five.
 */
package unnamed;

import java.util.Objects;

public final class AppTermsData {
    @com.google.gson.annotations.SerializedName("data")
    private String data;
    @com.google.gson.annotations.SerializedName("version")
    private String version;
    @com.google.gson.annotations.SerializedName("userVersion")
    private String userVersion;
    @com.google.gson.annotations.SerializedName("termsMsg")
    private String termsMsg;
    @com.google.gson.annotations.SerializedName("androidEnabled")
    private String androidEnabled;

    public final String getData() {
        return data;
    }
    public final String getVersion() {
        return version;
    }

    public final String getUserVersion() {
        return userVersion;
    }

    public final String getTermsMsg() {
        return termsMsg;
    }
    public final String getAndroidEnabled() {
        return androidEnabled;
    }

    /**
     * Compares all five fields with Objects.equals, so two objects with null in the same field
     * still count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppTermsData)) {
            return false;
        }
        AppTermsData other = (AppTermsData) o;
        return Objects.equals(this.data, other.data)
                && Objects.equals(this.version, other.version)
                && Objects.equals(this.userVersion, other.userVersion)
                && Objects.equals(this.termsMsg, other.termsMsg)
                && Objects.equals(this.androidEnabled, other.androidEnabled);
    }

    /**
     * Calls hashCode on each field directly, so any null field throws NullPointerException even
     * though equals accepts it; a null can come from the five-argument constructor or a JSON null.
     * The default instance hashes to 78: the empty strings give 0 and "N" gives 78.
     */
    @Override
    public int hashCode() {
        return (((this.data.hashCode() * 31 + this.version.hashCode()) * 31 + this.userVersion.hashCode()) * 31
                + this.termsMsg.hashCode()) * 31 + this.androidEnabled.hashCode();
    }

    @Override
    public String toString() {
        return "AppTermsData(data=" + this.data + ", version=" + this.version + ", userVersion=" + this.userVersion
                + ", termsMsg=" + this.termsMsg + ", androidEnabled=" + this.androidEnabled + ")";
    }

    public AppTermsData(String data, String version, String userVersion, String termsMsg, String androidEnabled) {
        this.data = data;
        this.version = version;
        this.userVersion = userVersion;
        this.termsMsg = termsMsg;
        this.androidEnabled = androidEnabled;
    }

    /**
     * Defaults are empty strings and androidEnabled "N"; when Gson builds through this
     * constructor, these values remain for keys missing from the JSON.
     */
    public AppTermsData() {
        this("", "", "", "", "N");
    }
}
