package app.model2;

import java.io.Serializable;

import app.json.JsonKey;

/**
 * Holds the fields of an OAuth reply. Each JsonKey names the JSON property bound to its field.
 */
public final class OAuthResponse implements Serializable {
    @JsonKey("code")
    private String code;
    @JsonKey("state")
    private String state;
    @JsonKey("scopes")
    private String scopes;
    @JsonKey("memberType")
    private String memberType;
    @JsonKey("error")
    private String error;
    @JsonKey("token")
    private String token;
    @JsonKey("email")
    private String email;

    public final String getCode() {
        return code;
    }

    public final String getEmail() {
        return email;
    }

    public final String getError() {
        return error;
    }

    public final String getMemberType() {
        return memberType;
    }

    public final String getToken() {
        return token;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public final void setScopes(String scopes) {
        this.scopes = scopes;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores every argument as given, and null values pass through unchanged.
     */
    public OAuthResponse(String code, String state, String scopes, String memberType, String error, String token, String email) {
        this.code = code;
        this.state = state;
        this.scopes = scopes;
        this.memberType = memberType;
        this.error = error;
        this.token = token;
        this.email = email;
    }

    /**
     * Starts every field as an empty string, so getters return "" rather than null until a setter
     * or binder assigns a value.
     */
    public OAuthResponse() {
        this("", "", "", "", "", "", "");
    }
}
