/*
 * Holds a login reply read from JSON: fourteen string fields about account, link and prompt state,
 * plus a member JsonObject. Values arrive through the full constructor or through Gson field
 * binding. With no setters, an object changes after construction only by reflection or through the
 * mutable member object. equals and hashCode cover all fifteen fields, so two replies with the
 * same content act as the same map key.
 */
package app.model2;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class LoginData {
  @SerializedName("guid")
  private String guid;
  @SerializedName("state")
  private String state;
  @SerializedName("loginType")
  private String loginType;
  @SerializedName("loginId")
  private String loginId;
  @SerializedName("pwdType")
  private String pwdType;
  @SerializedName("linkStatus")
  private String linkStatus;
  @SerializedName("linkType")
  private String linkType;
  @SerializedName("linkId")
  private String linkId;
  /**
   * Held as the raw JSON string, not a boolean.
   */
  @SerializedName("isPrompt")
  private String isPrompt;
  @SerializedName("promptMsg")
  private String promptMsg;
  @SerializedName("linkButtons")
  private String linkButtons;
  @SerializedName("uid")
  private String uid;
  @SerializedName("subscrid")
  private String subscrid;
  @SerializedName("tk")
  private String tk;
  /**
   * Kept as a raw Gson JsonObject, so its structure is read by callers rather than bound to typed
   * fields here.
   */
  @SerializedName("member")
  private com.google.gson.JsonObject member;

  /**
   * Gson runs a no-arg constructor before setting fields, so keys missing from the JSON leave
   * empty strings and an empty JsonObject rather than null.
   */
  public LoginData() {
    this("", "", "", "", "", "", "", "", "", "", "", "", "", "", new com.google.gson.JsonObject());
  }

  public final String getGuid() {
    return this.guid;
  }

  public final String getLinkButtons() {
    return this.linkButtons;
  }

  public final String getLinkStatus() {
    return this.linkStatus;
  }

  public final String getLoginId() {
    return this.loginId;
  }

  public final String getLoginType() {
    return this.loginType;
  }

  /**
   * Returns the live JsonObject; adding members to it changes this object's equals and hashCode.
   */
  public final com.google.gson.JsonObject getMember() {
    return this.member;
  }

  public final String getPromptMsg() {
    return this.promptMsg;
  }

  public final String getLinkType() {
    return this.linkType;
  }

  public final String getPwdType() {
    return this.pwdType;
  }

  public final String getSubscrid() {
    return this.subscrid;
  }

  public final String getTk() {
    return this.tk;
  }

  public final String getUid() {
    return this.uid;
  }

  public final String getIsPrompt() {
    return this.isPrompt;
  }

  /**
   * Stores each argument as given, in declaration order; no argument is checked for null.
   */
  public LoginData(String guid, String state, String loginType, String loginId, String pwdType, String linkStatus, String linkType, String linkId, String isPrompt, String promptMsg, String linkButtons, String uid, String subscrid, String tk, com.google.gson.JsonObject member) {
    this.guid = guid;
    this.state = state;
    this.loginType = loginType;
    this.loginId = loginId;
    this.pwdType = pwdType;
    this.linkStatus = linkStatus;
    this.linkType = linkType;
    this.linkId = linkId;
    this.isPrompt = isPrompt;
    this.promptMsg = promptMsg;
    this.linkButtons = linkButtons;
    this.uid = uid;
    this.subscrid = subscrid;
    this.tk = tk;
    this.member = member;
  }

  @Override
  public String toString() {
    String guid = this.guid;
    String state = this.state;
    String loginType = this.loginType;
    String loginId = this.loginId;
    String pwdType = this.pwdType;
    String linkStatus = this.linkStatus;
    String linkType = this.linkType;
    String linkId = this.linkId;
    String isPrompt = this.isPrompt;
    String promptMsg = this.promptMsg;
    String linkButtons = this.linkButtons;
    String uid = this.uid;
    String subscrid = this.subscrid;
    String tk = this.tk;
    com.google.gson.JsonObject member = this.member;
    // Lists every field by name; the member object prints as its JSON text.
    return "LoginData(guid=" + guid + ", state=" + state + ", loginType=" + loginType + ", loginId=" + loginId + ", pwdType=" + pwdType + ", linkStatus=" + linkStatus + ", linkType=" + linkType + ", linkId=" + linkId + ", isPrompt=" + isPrompt + ", promptMsg=" + promptMsg + ", linkButtons=" + linkButtons + ", uid=" + uid + ", subscrid=" + subscrid + ", tk=" + tk + ", member=" + member + ")";
  }

  @Override
  public int hashCode() {
    // Starts from guid and folds in each later field as result*31 + its hash, in the same order
    // equals checks. For example, with two fields a and b the result is hash(a)*31 + hash(b), and
    // int overflow wraps silently. hashCode is called on every field directly, so all must be
    // non-null, which the no-arg constructor provides.
    int result = this.guid.hashCode();
    result = result * 31 + this.state.hashCode();
    result = result * 31 + this.loginType.hashCode();
    result = result * 31 + this.loginId.hashCode();
    result = result * 31 + this.pwdType.hashCode();
    result = result * 31 + this.linkStatus.hashCode();
    result = result * 31 + this.linkType.hashCode();
    result = result * 31 + this.linkId.hashCode();
    result = result * 31 + this.isPrompt.hashCode();
    result = result * 31 + this.promptMsg.hashCode();
    result = result * 31 + this.linkButtons.hashCode();
    result = result * 31 + this.uid.hashCode();
    result = result * 31 + this.subscrid.hashCode();
    result = result * 31 + this.tk.hashCode();
    // JsonObject hashes and compares by its member entries, so equal JSON content gives equal
    // results.
    result = result * 31 + this.member.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object other) {
    // Identity is checked first as a fast path. Because the class is final, the instanceof test
    // admits only LoginData itself.
    if (this == other) {
      return true;
    } else if (!(other instanceof LoginData)) {
      return false;
    } else {
      LoginData data = (LoginData)other;
      // Objects.equals treats two nulls as equal and a single null as different; the first
      // differing field ends the scan.
      if (!Objects.equals(this.guid, data.guid)) {
        return false;
      } else if (!Objects.equals(this.state, data.state)) {
        return false;
      } else if (!Objects.equals(this.loginType, data.loginType)) {
        return false;
      } else if (!Objects.equals(this.loginId, data.loginId)) {
        return false;
      } else if (!Objects.equals(this.pwdType, data.pwdType)) {
        return false;
      } else if (!Objects.equals(this.linkStatus, data.linkStatus)) {
        return false;
      } else if (!Objects.equals(this.linkType, data.linkType)) {
        return false;
      } else if (!Objects.equals(this.linkId, data.linkId)) {
        return false;
      } else if (!Objects.equals(this.isPrompt, data.isPrompt)) {
        return false;
      } else if (!Objects.equals(this.promptMsg, data.promptMsg)) {
        return false;
      } else if (!Objects.equals(this.linkButtons, data.linkButtons)) {
        return false;
      } else if (!Objects.equals(this.uid, data.uid)) {
        return false;
      } else if (!Objects.equals(this.subscrid, data.subscrid)) {
        return false;
      } else if (!Objects.equals(this.tk, data.tk)) {
        return false;
      } else if (!Objects.equals(this.member, data.member)) {
        return false;
      } else {
        return true;
      }
    }
  }
}
