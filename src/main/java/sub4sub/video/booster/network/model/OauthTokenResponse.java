/*
 * Gson maps the token endpoint's JSON keys onto these fields through SerializedName, so the
 * annotation strings must match the reply while the field names are free. expires_in and scope are
 * read but have no getters.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Google's OAuth token reply. A refresh reply carries no refresh_token or id_token, so those stay
 * null.
 */
public class OauthTokenResponse {

    @SerializedName("access_token")
    private String mAccessToken;
    /**
     * A boxed Long, so a missing expires_in stays null rather than becoming 0.
     */
    @SerializedName("expires_in")
    private Long mExpiresIn;
    @SerializedName("id_token")
    private String mIdToken;
    @SerializedName("refresh_token")
    private String mRefreshToken;
    @SerializedName("token_type")
    private String mTokenType;
    @SerializedName("scope")
    private String mScope;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

}
