/*
 * Holds a user record that can travel through Java serialization, for example in a Bundle. Gson
 * maps most fields with the same snake_case keys as SocialLoginResponse, plus three settings
 * fields that are filled through their setters.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape; adding, removing or
 * retyping a field makes copies serialized earlier unreadable.
 */
public class UserInfo implements Serializable {

    @SerializedName("user_refresh_token")
    private String mUserRefreshToken;
    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("user_auth")
    private String mUserAuth;
    @SerializedName("user_coin")
    private String mUserCoin;
    @SerializedName("user_created")
    private String mUserCreated;
    @SerializedName("user_email")
    private String mUserEmail;
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("user_isactive")
    private String mUserIsactive;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_profile")
    private String mUserProfile;
    @SerializedName("user_updated")
    private String mUserUpdated;

    private String userAutoPlay;
    private String userAutoChannel;
    private String userRemoveAd;

    public String getUserRefreshToken() {
        return mUserRefreshToken;
    }

    public void setUserRefreshToken(String userRefreshToken) {
        mUserRefreshToken = userRefreshToken;
    }

    public String getSocialId() {
        return mSocialId;
    }

    public void setSocialId(String socialId) {
        mSocialId = socialId;
    }

    public String getUserAuth() {
        return mUserAuth;
    }

    public void setUserAuth(String userAuth) {
        mUserAuth = userAuth;
    }

    public String getUserCoin() {
        return mUserCoin;
    }

    public void setUserCoin(String userCoin) {
        mUserCoin = userCoin;
    }

    public String getUserCreated() {
        return mUserCreated;
    }

    public void setUserCreated(String userCreated) {
        mUserCreated = userCreated;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserIsactive() {
        return mUserIsactive;
    }

    public void setUserIsactive(String userIsactive) {
        mUserIsactive = userIsactive;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserProfile() {
        return mUserProfile;
    }

    public void setUserProfile(String userProfile) {
        mUserProfile = userProfile;
    }

    public String getUserUpdated() {
        return mUserUpdated;
    }

    public void setUserUpdated(String userUpdated) {
        mUserUpdated = userUpdated;
    }

    /**
     * The one-line accessors for the three settings behave like the others: plain pass-through
     * with null kept as null.
     */
    public void setUserAutoPlay(String userAutoPlay){this.userAutoPlay=userAutoPlay;}
    public String getUserAutoPlay(){return userAutoPlay;}

    public void setUserAutoChannel(String userAutoChannel){this.userAutoChannel=userAutoChannel;}
    public String getUserAutoChannel(){return userAutoChannel;}

    public void setUserRemoveAd(String userRemoveAd){this.userRemoveAd=userRemoveAd;}
    public String getUserRemoveAd(){return userRemoveAd;}
}
