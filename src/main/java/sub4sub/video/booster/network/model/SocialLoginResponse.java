/*
 * Holds the user record returned after a social login. Gson fills each field from the snake_case
 * key named in its @SerializedName. Every field is a string, including the coin count, the flags
 * and the timestamps, so callers convert values themselves. A key missing from the reply leaves
 * its field null.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

public class SocialLoginResponse {

    @SerializedName("user_refresh_token")
    private String mUserRefreshToken;
    /**
     * The autoplay, auto_channel and remove_ad keys are mapped only here; UserInfo stores the same
     * settings in fields without annotations, so those values have to be carried over through its
     * setters.
     */
    @SerializedName("autoplay")
    private String mAutoplay;
    @SerializedName("auto_channel")
    private String mAutoChannel;
    @SerializedName("remove_ad")
    private String mRemoveAd;
    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("user_auth")
    private String mUserAuth;
    /**
     * The coin balance arrives as text and must be parsed before any comparison or sum.
     */
    @SerializedName("user_coin")
    private String mUserCoin;
    @SerializedName("user_created")
    private String mUserCreated;
    @SerializedName("user_email")
    private String mUserEmail;
    @SerializedName("user_id")
    private String mUserId;
    /**
     * The active flag is a string, not a boolean; compare it as text.
     */
    @SerializedName("user_isactive")
    private String mUserIsactive;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_profile")
    private String mUserProfile;
    @SerializedName("user_updated")
    private String mUserUpdated;

    /**
     * Each getter and setter below simply passes the value through, with no validation, trimming
     * or defaults.
     */
    public String getUserRefreshToken() {
        return mUserRefreshToken;
    }

    public void setUserRefreshToken(String userRefreshToken) {
        mUserRefreshToken = userRefreshToken;
    }

    public String getAutoplay() {
        return mAutoplay;
    }

    public void setAutoplay(String autoplay) {
        mAutoplay = autoplay;
    }

    public String getAutoChannel() {
        return mAutoChannel;
    }

    public void setAutoChannel(String autoChannel) {
        mAutoChannel = autoChannel;
    }

    public String getRemoveAd() {
        return mRemoveAd;
    }

    public void setRemoveAd(String removeAd) {
        mRemoveAd = removeAd;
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

}
