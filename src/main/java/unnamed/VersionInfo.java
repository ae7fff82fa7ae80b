/*
 * Gson-mapped record of two int version codes and five strings, with getters only for versionCode,
 * minimumVersionCode and updateUrl, and equals, hashCode and toString over all seven fields.
 */
package unnamed;

import java.util.Objects;

public final class VersionInfo {

    @com.google.gson.annotations.SerializedName("versionName")
    private String versionName;
    /**
     * Primitive int fields: a key missing from the JSON leaves 0 here.
     */
    @com.google.gson.annotations.SerializedName("versionCode")
    private int versionCode;
    @com.google.gson.annotations.SerializedName("minimumVersionCode")
    private int minimumVersionCode;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("updateUrl")
    private String updateUrl;
    @com.google.gson.annotations.SerializedName("updateNtAccount")
    private String updateNtAccount;
    @com.google.gson.annotations.SerializedName("updateUsername")
    private String updateUsername;

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final int getMinimumVersionCode() {
        return this.minimumVersionCode;
    }

    public final String getUpdateUrl() {
        return this.updateUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VersionInfo)) {
            return false;
        }
        VersionInfo other = (VersionInfo) o;
        // Strings are compared with Objects.equals, so matching nulls are equal; the two ints are
        // compared by value with ==.
        return Objects.equals(this.versionName, other.versionName)
                && this.versionCode == other.versionCode
                && this.minimumVersionCode == other.minimumVersionCode
                && Objects.equals(this.message, other.message)
                && Objects.equals(this.updateUrl, other.updateUrl)
                && Objects.equals(this.updateNtAccount, other.updateNtAccount)
                && Objects.equals(this.updateUsername, other.updateUsername);
    }

    /**
     * Example: a default instance with versionCode set to 5 gives 5 after the second field. Five
     * multiplications by 31 with zero additions then follow: 155, 4805, 148955, 4617605 and
     * 143145755.
     */
    @Override
    public int hashCode() {
        // The two ints go through Integer.hashCode, which returns the value itself. A null
        // string field counts as 0, matching equals, which accepts nulls. The
        // default instance hashes to 0.
        return (((((Objects.hashCode(this.versionName) * 31 + Integer.hashCode(this.versionCode)) * 31
                + Integer.hashCode(this.minimumVersionCode)) * 31 + Objects.hashCode(this.message)) * 31
                + Objects.hashCode(this.updateUrl)) * 31 + Objects.hashCode(this.updateNtAccount)) * 31
                + Objects.hashCode(this.updateUsername);
    }

    @Override
    public String toString() {
        return "VersionInfo(versionName=" + this.versionName + ", versionCode=" + this.versionCode
                + ", minimumVersionCode=" + this.minimumVersionCode + ", message=" + this.message + ", updateUrl="
                + this.updateUrl + ", updateNtAccount=" + this.updateNtAccount + ", updateUsername="
                + this.updateUsername + ")";
    }

    /**
     * Stores the arguments as given; null strings are accepted, and hashCode handles them.
     */
    public VersionInfo(String versionName, int versionCode, int minimumVersionCode, String message, String updateUrl, String updateNtAccount, String updateUsername) {
        super();
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.minimumVersionCode = minimumVersionCode;
        this.message = message;
        this.updateUrl = updateUrl;
        this.updateNtAccount = updateNtAccount;
        this.updateUsername = updateUsername;
    }

    /**
     * Defaults are empty strings and zero codes; when Gson builds through this constructor, these
     * remain for any key absent from the JSON.
     */
    public VersionInfo() {
        this("", 0, 0, "", "", "", "");
    }
}
