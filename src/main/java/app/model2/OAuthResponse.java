/*
 * Mutable holder of seven OAuth reply strings, and every field has a setter. It does not override
 * equals or hashCode, so two replies compare by identity.
 */
package app.model2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the fields of an OAuth reply. Each SerializedName names the JSON property bound to its field.
 */
public final class OAuthResponse implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("state")
    private String state;
    @SerializedName("scopes")
    private String scopes;
    @SerializedName("memberType")
    private String memberType;
    @SerializedName("error")
    private String error;
    @SerializedName("token")
    private String token;
    @SerializedName("email")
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

    /**
     * Each setter replaces one field and does no validation.
     */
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
     * Stores the arguments as given, in declaration order; nulls are accepted.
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
     * Gson uses this no-arg constructor first, so keys missing from the JSON stay empty strings
     * rather than null.
     */
    public OAuthResponse() {
        this("", "", "", "", "", "", "");
    }
}
