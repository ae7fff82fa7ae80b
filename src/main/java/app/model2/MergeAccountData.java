/*
 * Holds an account-merge reply read from JSON: a merge indicator, a prompt message and its
 * buttons, a merge token, source and target GUIDs, and link details. Objects are filled either by
 * the full constructor or by Gson field binding, and no setters exist. Java serialization can
 * carry the object whole because every field is a String.
 */
package app.model2;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Account-merge prompt data. All nine fields are strings bound by SerializedName and compared in equals
 * and hashCode.
 */
public final class MergeAccountData implements Serializable {
    /**
     * Held as the raw JSON string rather than a boolean.
     */
    @SerializedName("needMerge")
    private String needMerge;
    @SerializedName("promptMsg")
    private String promptMsg;
    @SerializedName("buttons")
    private String buttons;
    @SerializedName("mergeToken")
    private String mergeToken;
    /**
     * The JSON key is spelled fromGUID while the field is fromGuid; SerializedName links the two,
     * and toString prints the JSON spelling.
     */
    @SerializedName("fromGUID")
    private String fromGuid;
    @SerializedName("toGUID")
    private String toGuid;
    @SerializedName("linkType")
    private String linkType;
    @SerializedName("linkId")
    private String linkId;
    @SerializedName("linkMcId")
    private String linkMcId;

    /**
     * Runs first when Gson builds the object, so keys absent from the JSON stay as empty strings
     * instead of null.
     */
    public MergeAccountData() {
        this("", "", "", "", "", "", "", "", "");
    }

    public final String getButtons() {
        return this.buttons;
    }

    public final String getFromGuid() {
        return this.fromGuid;
    }

    public final String getLinkId() {
        return this.linkId;
    }

    public final String getLinkMcId() {
        return this.linkMcId;
    }

    public final String getLinkType() {
        return this.linkType;
    }

    public final String getMergeToken() {
        return this.mergeToken;
    }

    public final String getNeedMerge() {
        return this.needMerge;
    }

    public final String getPromptMsg() {
        return this.promptMsg;
    }

    public final String getToGuid() {
        return this.toGuid;
    }

    /**
     * Assigns each argument unchanged, in field declaration order. Swapping two String arguments
     * still compiles but fills the wrong fields.
     */
    public MergeAccountData(String needMerge, String promptMsg, String buttons, String mergeToken, String fromGuid, String toGuid, String linkType, String linkId, String linkMcId) {
        this.needMerge = needMerge;
        this.promptMsg = promptMsg;
        this.buttons = buttons;
        this.mergeToken = mergeToken;
        this.fromGuid = fromGuid;
        this.toGuid = toGuid;
        this.linkType = linkType;
        this.linkId = linkId;
        this.linkMcId = linkMcId;
    }

    @Override
    public String toString() {
        String needMerge = this.needMerge;
        String promptMsg = this.promptMsg;
        String buttons = this.buttons;
        String mergeToken = this.mergeToken;
        String fromGuid = this.fromGuid;
        String toGuid = this.toGuid;
        String linkType = this.linkType;
        String linkId = this.linkId;
        String linkMcId = this.linkMcId;
        // Prints under the label MergeAcctData rather than the class name.
        return "MergeAcctData(needMerge=" + needMerge + ", promptMsg=" + promptMsg + ", buttons=" + buttons + ", mergeToken=" + mergeToken + ", fromGUID=" + fromGuid + ", toGUID=" + toGuid + ", linkType=" + linkType + ", linkId=" + linkId + ", linkMcId=" + linkMcId + ")";
    }

    @Override
    public int hashCode() {
        // Starts with needMerge and folds in each next field as result*31 + its hash, in the order
        // equals uses. Every field is dereferenced, so all must be non-null here.
        int result = this.needMerge.hashCode();
        result = result * 31 + this.promptMsg.hashCode();
        result = result * 31 + this.buttons.hashCode();
        result = result * 31 + this.mergeToken.hashCode();
        result = result * 31 + this.fromGuid.hashCode();
        result = result * 31 + this.toGuid.hashCode();
        result = result * 31 + this.linkType.hashCode();
        result = result * 31 + this.linkId.hashCode();
        result = result * 31 + this.linkMcId.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuit. The class is final, so instanceof accepts no subclass and equals
        // stays symmetric.
        if (this == other) {
            return true;
        } else if (!(other instanceof MergeAccountData)) {
            return false;
        } else {
            MergeAccountData data = (MergeAccountData)other;
            // Fields are compared with null-safe Objects.equals in declaration order; the first
            // mismatch returns false.
            if (!Objects.equals(this.needMerge, data.needMerge)) {
                return false;
            } else if (!Objects.equals(this.promptMsg, data.promptMsg)) {
                return false;
            } else if (!Objects.equals(this.buttons, data.buttons)) {
                return false;
            } else if (!Objects.equals(this.mergeToken, data.mergeToken)) {
                return false;
            } else if (!Objects.equals(this.fromGuid, data.fromGuid)) {
                return false;
            } else if (!Objects.equals(this.toGuid, data.toGuid)) {
                return false;
            } else if (!Objects.equals(this.linkType, data.linkType)) {
                return false;
            } else if (!Objects.equals(this.linkId, data.linkId)) {
                return false;
            } else if (!Objects.equals(this.linkMcId, data.linkMcId)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
