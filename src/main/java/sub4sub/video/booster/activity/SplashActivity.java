/*
 * Shows an onboarding image pager and a Google sign-in button, then registers the signed-in user
 * with the app's backend. A tap on the button starts Google sign-in, which asks for email, two
 * YouTube scopes and a server auth code. The account's fields are held in instance fields, and the
 * server auth code is exchanged for OAuth tokens through postOauthToken. The refresh token then
 * goes to the social-login endpoint together with the profile, the FCM token and the device id.
 * The calls run as a strict chain: onActivityResult → handleSignInResult → getOauthTokenResponse →
 * postSocialLogin, and each network step continues inside a Retrofit callback.
 */
package sub4sub.video.booster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sub4sub.video.booster.MainNewActivity;
import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.network.ResponseBase;
import sub4sub.video.booster.network.model.OauthTokenResponse;
import sub4sub.video.booster.network.model.SocialLoginResponse;
import sub4sub.video.booster.network.model.UserInfo;
import sub4sub.video.booster.network.remote.APIClient;
import sub4sub.video.booster.network.service.APIInterface;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.SessionManager;
import sub4sub.video.booster.utils.SharedPreferencesApp;

/**
 * Acts as its own click listener, where only the sign-in image is handled, and as the Play
 * services connection-failure listener, whose callback does nothing.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private String TAG = SplashActivity.class.getSimpleName();
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code used to start the sign-in intent; onActivityResult handles only results
     * carrying this code.
     */
    private static final int RC_GET_TOKEN = 9002;
    private static final int RC_GET_AUTH_CODE = 9003;
    /**
     * FCM registration token, turned into an empty string when absent so it is never null after
     * onCreate; it is sent as the FCM part of the social login.
     */
    private String mToken = "";
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient mGoogleSignInClient;
    private String idToken;
    private ImageView signInButton;
    /**
     * Copied from the signed-in account in handleSignInResult and read later inside the OAuth
     * callback, so they must be set before getOauthTokenResponse runs.
     */
    private String socialId, name, profilePic, email, mAccess, mTokenServer;
    private FirebaseAuth mAuth;
    private SharedPreferencesApp mPref;
    private APIInterface apiInterface;
    /**
     * Assigned only when a refresh token arrives; otherwise it keeps its earlier value, which is
     * null until first set.
     */
    private RequestBody userRefreshToken;
    ViewPager viewPager;
    CircleIndicator indicator;
    private SessionManager sessionManager;
    /**
     * Onboarding images; the array's length is the pager's page count and each page position
     * indexes into it.
     */
    int[] mResources = {R.drawable.info_one, R.drawable.info_two, R.drawable.info_three, R.drawable.info_four, R.drawable.info_five, R.drawable.info_six};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // This client is used only for the token exchange; the social login builds its own client
        // with APIClient.getClient().
        apiInterface = APIClient.getGoogleClient().create(APIInterface.class);
        sessionManager = new SessionManager(getApplicationContext());

        mPref = new SharedPreferencesApp(this);

        MobileAds.initialize(this, getResources().getString(R.string.admob_add_id));

        mAuth = FirebaseAuth.getInstance();
        // getToken can return null before FCM registration has finished, hence the fallback below.
        mToken = FirebaseInstanceId.getInstance().getToken();
        if (mToken == null) {
            mToken = "";
        }

        mPref.setPreferences("FCMToken", mToken);
        setUpView();
        initSignIn();

        sessionManager = new SessionManager(SplashActivity.this);

        initViewPager();

    }

    private void initViewPager() {
        viewPager = findViewById(R.id.pager_images);
        indicator = findViewById(R.id.indicator);
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);
        viewPager.setAdapter(mCustomPagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Saves the language under "Language" and switches the locale of the app resources; only
     * resources loaded afterwards use the new locale.
     */
    public void setLocale(String lang) {
        mPref.setPreferences("Language", lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    private void setUpView() {
    }


    private void initSignIn() {
        // The server auth code requested here is what getOauthTokenResponse later exchanges for
        // access and refresh tokens.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube.force-ssl"))
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends unresolved failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        signInButton = findViewById(R.id.image_Splash_SignIn);
        signInButton.setOnClickListener(this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_Splash_SignIn:
                signIn();
                break;
            default:
                break;
        }
    }

    private void signIn() {
        // The result comes back through onActivityResult tagged with RC_GET_TOKEN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GET_TOKEN) {
            // The returned task is already complete; a cancelled or failed sign-in shows up as an
            // ApiException when handleSignInResult reads it.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // Throws ApiException on a failed sign-in; the stack trace is printed and the user
            // stays on this screen with no message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            socialId = account.getId();
            name = account.getDisplayName();
            email = account.getEmail();
            // The granted scopes are kept as the Set's toString text.
            mAccess = account.getGrantedScopes().toString();
            mTokenServer = account.getServerAuthCode();
            idToken = account.getIdToken();
            mPref.setPreferences("Token", account.getServerAuthCode());
            // A missing photo becomes an empty string, so the later request part is never built
            // from null.
            if (account.getPhotoUrl() == null) {
                profilePic = "";
            } else {
                profilePic = String.valueOf(account.getPhotoUrl());
            }
            getOauthTokenResponse();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an authorization_code grant from the server auth code, the client id and secret from
     * WebClient and a fixed redirect URI, and posts it as a map.
     */
    private void getOauthTokenResponse() {
        HashMap<String, String> request = new HashMap<>();
        request.put("grant_type", "authorization_code");
        request.put("code", mTokenServer);
        request.put("client_id", WebClient.ST_CLIENT_ID);
        request.put("client_secret", WebClient.ST_CLIENT_SECRET);
        request.put("redirect_uri", "https://auth.example/__/auth/handler");


        apiInterface.postOauthToken(request)
                .enqueue(new Callback<OauthTokenResponse>() {
                    @Override
                    public void onResponse(Call<OauthTokenResponse> call, Response<OauthTokenResponse> response) {
                        // On success the access token, id token and token type are saved, and the
                        // refresh token, which may be null, is passed on; a non-2xx reply shows
                        // only its HTTP message.
                        if (response.isSuccessful()) {
                            OauthTokenResponse mOAuth = response.body();
                            mPref.setPreferences("UserNewToken", mOAuth.getAccessToken());
                            mPref.setPreferences("UserIdToken", mOAuth.getIdToken());
                            mPref.setPreferences("UserTokenType", mOAuth.getTokenType());
                            postSocialLogin(socialId, name, email, profilePic, mOAuth.getRefreshToken());
                        } else {
                            Toast.makeText(SplashActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<OauthTokenResponse> call, Throwable t) {
                        // On a network failure the call is cancelled, no message is shown and
                        // nothing is retried.
                        call.cancel();
                    }


                });


    }

    /**
     * Sends each value as a text/plain part; a null name, email, id or picture becomes an empty
     * string. Every callback path hides the progress dialog shown here.
     */
    private void postSocialLogin(String mUserId, String mUserName, String mUserEmail, String mPicUrl, @Nullable String mRefToken) {

        AppGlobal.showProgressDialog(this);

        RequestBody userName = RequestBody.create(
                MediaType.parse("text/plain"), mUserName != null ? mUserName : "");
        RequestBody userEmail = RequestBody.create(
                MediaType.parse("text/plain"), mUserEmail != null ? mUserEmail : "");
        RequestBody userToken = RequestBody.create(
                MediaType.parse("text/plain"), mUserId != null ? mUserId : "");
        RequestBody userImageUrl = RequestBody.create(
                MediaType.parse("text/plain"), mPicUrl != null ? mPicUrl : "");
        RequestBody userFcmToken = RequestBody.create(
                MediaType.parse("text/plain"), mToken);
        RequestBody userDeviceId = RequestBody.create(
                MediaType.parse("text/plain"), "" + Constants.getDeviceId(this));
        // Device type is always sent as "1".
        RequestBody userDeviceType = RequestBody.create(
                MediaType.parse("text/plain"), "1");

        // A null refresh token leaves the field as it was, so the request may carry an earlier
        // value or null.
        if (mRefToken != null) {
            userRefreshToken = RequestBody.create(MediaType.parse("text/plain"), mRefToken);
        }

        // Uses the app's own API client, not the Google one, and posts to
        // Constants.Url.SOCIAL_LOGIN.
        Call<ResponseBase<SocialLoginResponse>> req = APIClient.getClient().create(APIInterface.class).postSocialLogin(Constants.Url.SOCIAL_LOGIN, userName, userEmail
                , userToken, userImageUrl, userFcmToken, userDeviceId, userDeviceType, userRefreshToken);
        req.enqueue(new Callback<ResponseBase<SocialLoginResponse>>() {
            @Override
            public void onResponse(Call<ResponseBase<SocialLoginResponse>> call, Response<ResponseBase<SocialLoginResponse>> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(SplashActivity.this);
                    ResponseBase<SocialLoginResponse> mResponse = response.body();

                    // A response code of 1 means the login was accepted; any other code only shows
                    // the server's message, and the user stays here.
                    if (mResponse.getResponseCode() == 1) {
                        UserInfo mInfo = new UserInfo();
                        mInfo.setUserId(mResponse.getResultData().getUserId());
                        mInfo.setUserName(mResponse.getResultData().getUserName());
                        mInfo.setUserProfile(mResponse.getResultData().getUserProfile());
                        mInfo.setUserEmail(mResponse.getResultData().getUserEmail());
                        mInfo.setSocialId(mResponse.getResultData().getSocialId());
                        mInfo.setUserCoin(mResponse.getResultData().getUserCoin());
                        mInfo.setUserAuth(mResponse.getResultData().getUserAuth());
                        mInfo.setUserIsactive(mResponse.getResultData().getUserIsactive());
                        mInfo.setUserUpdated(mResponse.getResultData().getUserUpdated());
                        mInfo.setUserCreated(mResponse.getResultData().getUserCreated());
                        mInfo.setUserAutoPlay(mResponse.getResultData().getAutoplay());
                        mInfo.setUserAutoChannel(mResponse.getResultData().getAutoChannel());
                        mInfo.setUserRemoveAd(mResponse.getResultData().getRemoveAd());
                        mInfo.setUserRefreshToken(mResponse.getResultData().getUserRefreshToken());
                        // SplashMainActivity reads this flag on later launches to skip this screen
                        // and open MainNewActivity directly.
                        sessionManager.setIsLoggedIn(true);
                        sessionManager.setUserInfo(mInfo);
                        mPref.setPreferences("UserCoin", mInfo.getUserCoin());
                        mPref.setPreferences("UserId", mInfo.getUserId());
                        mPref.setPreferences("UserName", mInfo.getUserName());
                        mPref.setPreferences("UserProfile", mInfo.getUserProfile());
                        mPref.setPreferences("UserAuth", mInfo.getUserAuth());
                        mPref.setPreferences("UserEmail", mInfo.getUserEmail());

                        mPref.setPreferences("AutoPlay", mInfo.getUserAutoPlay());
                        mPref.setPreferences("AutoChannel", mInfo.getUserAutoChannel());
                        mPref.setPreferences("RemoveAd", mInfo.getUserRemoveAd());
                        mPref.setPreferences("UserRefreshToken", mInfo.getUserRefreshToken());

                        // Saves "en" under "Language", so SplashMainActivity reapplies English on
                        // later launches.
                        setLocale("en");

                        Toast.makeText(SplashActivity.this, mResponse.getResponseMsg(), Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent(SplashActivity.this, MainNewActivity.class);
                        startActivity(mIntent);

                    } else {
                        Toast.makeText(SplashActivity.this, mResponse.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppGlobal.hideProgressDialog(SplashActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase<SocialLoginResponse>> call, Throwable t) {
                AppGlobal.hideProgressDialog(SplashActivity.this);
            }
        });
    }


    /**
     * Supplies one page per entry in mResources, each inflated from pager_item and showing that
     * image.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough; the root of pager_item must be a LinearLayout, or the cast throws.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching it, then added explicitly, because the pager
            // expects instantiateItem to add the page to the container.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView =  itemView.findViewById(R.id.image_PagerItem);
            imageView.setImageResource(mResources[position]);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((LinearLayout) object);
        }
    }


}
