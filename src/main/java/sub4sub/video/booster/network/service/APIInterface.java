/*
 * Retrofit service interface that declares the HTTP calls the app makes to three kinds of
 * endpoint: the YouTube Data API (search, subscribe, rate), the Google OAuth token endpoint, and
 * the app's own server. Retrofit builds each request from the annotations against the base URL of
 * the instance that creates the service. Each method only returns a Call, which the caller must
 * execute or enqueue to send the request. App-server methods take their full address per call
 * through @Url, so they do not depend on that base URL.
 */
package sub4sub.video.booster.network.service;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import sub4sub.video.booster.network.ResponseBase;
import sub4sub.video.booster.network.model.OauthTokenResponse;
import sub4sub.video.booster.network.model.SearchListChannelResponse;
import sub4sub.video.booster.network.model.Snippet;
import sub4sub.video.booster.network.model.SocialLoginResponse;

/**
 * Search uses only the key query parameter. Subscribe and rate instead take a caller-built
 * HeaderMap, where auth headers such as Authorization are expected to go. The subscribe path
 * starts with a slash, so Retrofit resolves it from the host root and drops any path in the base
 * URL; the other relative paths are appended to it. The two token methods hit the same endpoint
 * and differ only in the map the caller fills, using the Constants.OauthToken field names.
 */
public interface APIInterface {
    /**
     * Searches YouTube channels.
     */
    @GET("youtube/v3/search")
    Call<SearchListChannelResponse> getSearchListChannel(
            @Query("part") String part,
            @Query("q") String query,
            @Query("pageToken") String pageToken,
            @Query("maxResults") int maxResults,
            @Query("type") String type,
            @Query("key") String apiKey
    );

    /**
     * Subscribes to a YouTube channel.
     */
    @Headers("Content-Type: application/json")
    @POST("/youtube/v3/subscriptions")
    Call<Snippet> getSubscribeChannel(
            @Query("part") String part,
            @Query("key") String apiKey,
            @HeaderMap HashMap<String, String> headers,
            @Body HashMap<String, HashMap<String, HashMap<String, String>>> jsonObject
    );

    /**
     * Rates a YouTube video.
     */
    @POST("youtube/v3/videos/rate")
    Call<String> getAutoLike(
            @Query("id") String videoId,
            @Query("key") String apiKey,
            @Query("rating") String rating,
            @HeaderMap HashMap<String, String> headers
    );

    /**
     * POSTs to the subscriptions path with search-style query parameters and no body or headers.
     * The reply is parsed as a SearchListChannelResponse.
     */
    @POST("youtube/v3/subscriptions")
    Call<SearchListChannelResponse> postSubscriberChannel(
            @Query("part") String part,
            @Query("q") String query,
            @Query("pageToken") String pageToken,
            @Query("maxResults") int maxResults,
            @Query("type") String type,
            @Query("key") String apiKey
    );

    /**
     * Creates a campaign on the app server.
     */
    @Multipart
    @POST
    Call<ResponseBase> postCreateCampaign(
            @Url String campaign_add_url,
            @Header("Authorization") String authorization,
            @Part("user_id") RequestBody userId,
            @Part("campaign_title") RequestBody campaignTitle,
            @Part("campaign_url") RequestBody campaignUrl,
            @Part("campaign_image") RequestBody campaignImage,
            @Part("campaign_price") RequestBody campaignPrice,
            @Part("campaign_count") RequestBody campaignCount,
            @Part("campaign_type") RequestBody campaignType
    );

    /**
     * This method is used to get new token to app using refresh token
     */
    @POST("oauth2/v4/token")
    Call<OauthTokenResponse> postOauthRefreshToken(
            @Body HashMap<String, String> oauthRefreshToken
    );

    /**
     * This method is used to get token to app using code
     */
    @POST("oauth2/v4/token")
    Call<OauthTokenResponse> postOauthToken(
            @Body HashMap<String, String> oauthToken
    );

    /**
     * This method is used to access social login is success or not
     */
    @Multipart
    @POST
    Call<ResponseBase<SocialLoginResponse>> postSocialLogin(
            @Url String social_login_url,
            @Part("user_name") RequestBody name,
            @Part("user_email") RequestBody email,
            @Part("social_id") RequestBody social_id,
            @Part("user_profile") RequestBody user_profile,
            @Part("user_device_token") RequestBody user_device_token,
            @Part("user_imei") RequestBody android_id,
            @Part("user_device_type") RequestBody user_device_type,
            @Part("user_refresh_token") RequestBody user_refresh_token
    );

}
