/*
 * Runs one video-viewing task: it plays the selected campaign video in an embedded YouTube player,
 * counts down 75 seconds, then reports completion to the server and shows the returned coin total.
 * Campaigns come from the shared list in ViewFragment, starting at the position passed in the
 * intent. The next button, and the end of the timer when auto-play is bought and switched on, step
 * through that list and fetch more entries from the server near its end. Player playback events
 * pause and resume the countdown, and ServiceCall allows one completion report per video.
 * Interstitial and banner ads appear only when the RemoveAd preference is "0", an in-app purchase
 * unlocks auto-play, and a checked auto-like box refreshes an OAuth token and sends a like
 * request.
 */
package sub4sub.video.booster.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sub4sub.video.booster.Bean.ViewListBean;
import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.fragment.ViewFragment;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.network.model.OauthTokenResponse;
import sub4sub.video.booster.network.remote.APIClient;
import sub4sub.video.booster.network.service.APIInterface;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.CountDownTimer2;
import sub4sub.video.booster.utils.SharedPreferencesApp;

/**
 * Extends YouTubeBaseActivity because YouTubePlayerView needs a host activity of that type; the
 * class also handles the next button click and the auto-like checkbox itself.
 */
public class ListViewDetail extends YouTubeBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = ListViewDetail.class.getSimpleName();
    private static final String LICENSE_KEY = null;
    private APIInterface apiInterface;
    /**
     * Created by startTimer for each video; it is null until the first timer exists, and the
     * playback callbacks use that to choose between starting and resuming.
     */
    private CountDownTimer2 countDownTimer;
    private SharedPreferencesApp mPref;
    private ViewListBean bean;
    private TextView mTimeTv;
    private Toolbar toolbar;
    private InterstitialAd interstitialAd;
    private Switch mAutoPlaySwitch, cbAutoLike;
    private ColorfulRingProgressView mTimerProgress;
    private TextView mUserCoin;
    /**
     * Index of the current item in ViewFragment.mListView, taken from the intent and advanced by
     * callNextButton.
     */
    private int mPosition;
    /**
     * True while the current video's completion has not been reported yet; loadData clears it and
     * callNextButton sets it again.
     */
    private boolean ServiceCall = true;
    /**
     * Kept after the first successful initialization so later videos reuse this player instead of
     * initializing the view again.
     */
    private YouTubePlayer youTubePlayerMain;
    private YouTubePlayerView youTubePlayerView;
    private Button mNextBtn;
    private BillingProcessor bp;
    private AdView adView;
    /**
     * Counts next-button presses since the last interstitial; onClick describes the cycle.
     */
    int counter = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewlist_detail);
        // Created here but only loaded, and then shown, inside showFacebookAds.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        mPref = new SharedPreferencesApp(this);
        apiInterface = APIClient.getGoogleClient().create(APIInterface.class);
        // setUpView must run first because it finds the toolbar, switches and text views that
        // initToolbar, the player setup and the checkbox code below use.
        setUpView();
        initToolbar();
        // The bean has to be read before initYoutubePlayer, whose callback loads that bean's
        // video.
        initIntentData();
        initYoutubePlayer();
        animationStart();
        // Creates bp; the auto-play switch listener from setUpView only reaches bp after a user
        // toggle, and by then this call has run.
        inappPurchase();
        // Restores the checkbox from the stored flag, with any non-empty value meaning on, before
        // the listener is attached so the restore does not trigger a token refresh.
        if (mPref.getPreferences("AutoLike", "").equalsIgnoreCase("")) {
            cbAutoLike.setChecked(false);
        } else {
            cbAutoLike.setChecked(true);
        }
        cbAutoLike.setOnCheckedChangeListener(this);
        loadBannerAd();
    }

    @Override
    public void onBackPressed() {
        // Only the value "0" of RemoveAd shows an interstitial, and the ad's dismissal or load
        // error then finishes the activity in place of the default back handling.
        if (mPref.getPreferences("RemoveAd", "").equals("0")) {
            showFacebookAds(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection, stops the countdown so no further ticks update the
        // views, and frees both ad views when they were created.
        super.onDestroy();
        if (bp != null)
            bp.release();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (adView != null)
            adView.destroy();
    }

    /**
     * Sets a fresh listener and then loads the interstitial, which is shown as soon as it loads.
     * is_finish picks what happens after a dismissal or a load error: true finishes the activity,
     * false advances to the next video, so a failed load still moves on.
     */
    private void showFacebookAds(boolean is_finish) {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (is_finish) {
                    finish();
                } else {
                    callNextButton();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                if (is_finish) {
                    finish();
                } else {
                    callNextButton();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Starts the clock animation from the raw resource.
     */
    private void animationStart() {
        LottieAnimationView animationView = findViewById(R.id.animationView);
        animationView.setAnimation(R.raw.clock);
        animationView.playAnimation();
    }

    /**
     * Reads the campaign bean and its index in ViewFragment.mListView; the intent must carry
     * extras, since getExtras() is used without a check.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        bean = (ViewListBean) intent.getSerializableExtra("bean");
        mPosition = intent.getExtras().getInt("position");
    }

    /**
     * The back arrow mirrors onBackPressed: an interstitial comes first when RemoveAd is "0",
     * otherwise the activity finishes at once.
     */
    private void initToolbar() {
        toolbar.setTitle(R.string.view_videos);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                    showFacebookAds(true);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Adds and loads a 50dp-high banner only when RemoveAd is "0"; otherwise the container is
     * hidden and adView stays null, which onDestroy checks.
     */
    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        if (mPref.getPreferences("RemoveAd", "").equals("0")) {
            adContainer.setVisibility(View.VISIBLE);
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void setUpView() {
        TextView toolbar_title = findViewById(R.id.toolbarTitle);
        toolbar_title.setText(R.string.view_videos);
        toolbar = findViewById(R.id.toolbar);
        youTubePlayerView = findViewById(R.id.youtube_view);
        mNextBtn = findViewById(R.id.btn_next);
        mTimerProgress = findViewById(R.id.timer_progress);
        cbAutoLike = findViewById(R.id.cbAutoLike);
        mTimeTv = findViewById(R.id.time_tv);
        mAutoPlaySwitch = findViewById(R.id.switch_autoplay);
        // loadAutoPlay stores the server's value under AutoPlay; the switch is checked here before
        // its listener is attached, so restoring it starts no purchase.
        String autoPlay = mPref.getPreferences("AutoPlay", "");
        if (autoPlay.equals("1")) {
            mAutoPlaySwitch.setChecked(true);
        }
        mUserCoin = findViewById(R.id.tv_total_coin);
        mUserCoin.setText(mPref.getPreferences("UserCoin", ""));
        mNextBtn.setOnClickListener(this);
        // Turning the switch on while AutoPlay is "0" starts the purchase flow, and bp exists by
        // then because inappPurchase runs later in onCreate, before any user toggle. Turning it
        // off changes no preference, because the timer reads the switch directly.
        mAutoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mPref.getPreferences("AutoPlay", "").equals("0")) {
                        bp.purchase(ListViewDetail.this, "com.sub.autoplay");
                    }
                }
            }
        });
    }

    private void inappPurchase() {
        BillingProcessor.isIabServiceAvailable(this);
        bp = new BillingProcessor(this, LICENSE_KEY, WebClient.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                // The order id from the purchase data becomes the txn_id reported to the server.
                String txn_id = details.purchaseInfo.purchaseData.orderId;
                loadAutoPlay(txn_id);
                // Consuming the product lets it be bought again, so it behaves as a consumable.
                bp.consumePurchase("com.sub.autoplay");
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }
            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                // Any billing error unchecks the switch again so it matches the unpurchased state.
                mAutoPlaySwitch.setChecked(false);
            }

            @Override
            public void onBillingInitialized() {

            }
        });
    }

    /**
     * Reports the purchase with the user's auth header and id, the order id and the auto-play
     * purchase type, then stores the returned "autoplay" value. The progress dialog is hidden on
     * both outcomes, and a response without that key only prints the exception and leaves the
     * preference unchanged.
     */
    private void loadAutoPlay(String txn_id) {
        AppGlobal.showProgressDialog(ListViewDetail.this);
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.KHARIDO)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("txn_id", txn_id)
                .addBodyParameter("purchase_type", Constants.Params.AUTOPLAY)
                .addBodyParameter("price", "100")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                        try {
                            mPref.setPreferences("AutoPlay", response.getString("autoplay"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                    }
                });
    }

    /**
     * Takes one of two paths. With a cached player it pauses, loads the current bean's video and
     * starts a fresh timer directly; on the first call it initializes the view asynchronously and
     * loads the video in the callback. Exceptions are printed and swallowed, so a failure leaves
     * no video and no timer.
     */
    private void initYoutubePlayer() {
        try {
            if (youTubePlayerMain != null) {
                try {
                    youTubePlayerMain.pause();
                    youTubePlayerMain.loadVideo(bean.getCampaignUrl());
                    startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                youTubePlayerView.initialize(WebClient.APIKEY, new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                        youTubePlayerMain = youTubePlayer;
                        // b is the player's restored flag: the playback and state listeners are
                        // attached only on a fresh initialization.
                        if (!b) {
                            youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                                @Override
                                public void onPlaying() {
                                    // The first play with no timer starts one; later plays,
                                    // including the one after loadVideo in the cached-player path,
                                    // resume the timer created there.
                                    if (countDownTimer == null) {
                                        startTimer();
                                    } else {
                                        countDownTimer.resume();
                                    }
                                }

                                @Override
                                public void onPaused() {
                                    // Pausing and buffering both pause the countdown, and
                                    // onPlaying resumes it.
                                    if (countDownTimer != null) {
                                        countDownTimer.pause();
                                    }
                                }

                                @Override
                                public void onStopped() {
                                }

                                @Override
                                public void onBuffering(boolean b) {
                                    if (countDownTimer != null) {
                                        countDownTimer.pause();
                                    }
                                }

                                @Override
                                public void onSeekTo(int i) {

                                }
                            });
                            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                                @Override
                                public void onLoading() {

                                }

                                @Override
                                public void onLoaded(String s) {
                                }

                                @Override
                                public void onAdStarted() {
                                }

                                @Override
                                public void onVideoStarted() {

                                }

                                @Override
                                public void onVideoEnded() {
                                }

                                @Override
                                public void onError(YouTubePlayer.ErrorReason errorReason) {
                                    // A player error skips straight to the next campaign.
                                    callNextButton();
                                }
                            });
                        }
                        // With no timer yet this is the first video, so it is loaded and timed;
                        // otherwise the existing timer is resumed without reloading.
                        if (countDownTimer == null) {
                            youTubePlayer.loadVideo(bean.getCampaignUrl());
                            startTimer();
                        } else {
                            countDownTimer.resume();
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces countDownTimer with a 75-second countdown that ticks once per second and resets the
     * ring to full.
     */
    private void startTimer() {
        long duration = 75000;
        mTimerProgress.setPercent(100f);
        mTimerProgress.setStartAngle(0);
        countDownTimer = new CountDownTimer2(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeTv.setText("" + millisUntilFinished / 1000);
                // The ring shows remaining whole seconds as a share of 75, using integer division:
                // with 37,500 ms left, 100 * 37 / 75 = 49, so the ring shows 49 percent.
                long per = 100 * ((millisUntilFinished / 1000)) / (duration / 1000);
                mTimerProgress.setPercent(per);
            }

            @Override
            public void onFinish() {
                // Reports completion once; ServiceCall stays false until callNextButton moves on,
                // so no second report is sent for the same video.
                if (ServiceCall) {
                    loadData();
                }
                mTimerProgress.setPercent(0f);
                mTimeTv.setText("0");
                // Auto-advance needs both the purchased flag "1" and the switch turned on.
                if (mPref.getPreferences("AutoPlay", "").equals("1") && mAutoPlaySwitch.isChecked()) {
                    callNextButton();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Clears ServiceCall before the request, so even a failed request is not retried for this
     * video. On success the returned total_coin updates both the label and the stored UserCoin
     * that onResume reads back.
     */
    private void loadData() {
        ServiceCall = false;
        AppGlobal.showProgressDialog(ListViewDetail.this);
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.TASK_COMPLETED)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("campaign_id", "" + bean.getCampaignId())
                .addBodyParameter("campaign_type", Constants.Params.VIEWS)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                        try {
                            mUserCoin.setText(response.getString("total_coin"));
                            mPref.setPreferences("UserCoin", response.getString("total_coin"));
                            Toast.makeText(ListViewDetail.this, "You Got 10 Coins", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                    }
                });
    }

    /**
     * Purchase results go to bp first; only results it does not handle reach the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // counter runs from 0 to 5, and each press below 5 advances directly. At 5 a press
                // resets counter and shows an interstitial, unless RemoveAd is not "0" and
                // AutoPlay is "1", in which case it advances and counter stays at 5. From a fresh
                // start, presses one to five advance and raise counter to 5; the sixth loads an
                // interstitial whose dismissal or error then advances.
                if (counter == 5) {
                    if (!mPref.getPreferences("RemoveAd", "").equals("0") && mPref.getPreferences("AutoPlay", "").equals("1")) {
                        callNextButton();
                    } else {
                        counter = 0;
                        showFacebookAds(false);
                    }
                } else {
                    callNextButton();
                    counter++;
                }
                break;
        }
    }

    /**
     * Moves mPosition to the next ViewListBean in ViewFragment.mListView, skipping other entries
     * by recursing, and reloads the player for it; ServiceCall is set again first so the new video
     * can be rewarded.
     */
    private void callNextButton() {
        ServiceCall = true;
        try {
            int campaigns = 0;
            // Counts only campaign beans, and that count is the start offset sent when paging.
            for (Object item : ViewFragment.mListView) if (item instanceof ViewListBean) campaigns++;
            // Prefetches when the current item is the last or second to last: with 10 beans and
            // mPosition 8, 8 + 2 >= 10, and if Total_Count is "25" the next page is requested from
            // start 10. The request is asynchronous, so this call still advances within the
            // current list.
            if (mPosition + 2 >= ViewFragment.mListView.size()) {
                if (Integer.parseInt(ViewFragment.Total_Count) != campaigns) {
                    loadDataView(campaigns);
                }
            }
            // At the end of the list only the toast appears, and mPosition stays on the last item.
            if (mPosition + 1 < ViewFragment.mListView.size()) {
                mPosition += 1;
                if (ViewFragment.mListView.get(mPosition) instanceof ViewListBean) {
                    bean = (ViewListBean) ViewFragment.mListView.get(mPosition);
                    // The previous timer is cancelled so that only the new video's countdown runs.
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    initYoutubePlayer();
                    // Auto-like refreshes the token first, and apiAutoLike then reads the bean set
                    // just above.
                    if (cbAutoLike.isChecked()) {
                        getOauthRefreshToken();
                    }
                } else {
                    callNextButton();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_more_video_available), Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page of campaigns from offset last; setData appends the results to the
     * shared list that callNextButton indexes. Errors only hide the dialog, so the list stays as
     * it was.
     */
    public void loadDataView(int last) {
        AppGlobal.showProgressDialog(ListViewDetail.this);
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.VIEW_LIST)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("start", String.valueOf(last))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                        if (response != null) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                    }
                });
    }

    /**
     * Appends one ViewListBean per ResultData entry; a missing field ends the loop at that entry
     * and keeps the beans already added.
     */
    private void setData(JSONObject response) {
        try {
            JSONArray jsonarray = response.getJSONArray("ResultData");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                ViewListBean bean = new ViewListBean();
                bean.setCampaignId(jsonobject.getString("campaign_id"));
                bean.setCampaignTitle(jsonobject.getString("campaign_title"));
                bean.setCampaignUrl(jsonobject.getString("campaign_url"));
                bean.setCampaignImageUrl(jsonobject.getString("campaign_image"));
                bean.setCampaignType(jsonobject.getString("campaign_type"));
                bean.setCampaignCreated(jsonobject.getString("campaign_created"));
                ViewFragment.mListView.add(bean);
                AppGlobal.hideProgressDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Shows the stored coin total again on return, picking up any value loadData saved.
        super.onResume();
        Constants.getAll(this);
        mUserCoin.setText(mPref.getPreferences("UserCoin", ""));
    }

    /**
     * Persists the choice and, when it is switched on, likes the current video at once through a
     * token refresh; unchecking stores an empty value, which onCreate reads as off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mPref.setPreferences("AutoLike", "1");
            getOauthRefreshToken();
        } else {
            mPref.setPreferences("AutoLike", "");
        }
    }

    /**
     * Exchanges the stored refresh token for a new access token through the Retrofit interface,
     * saves the token and its type, and only then calls apiAutoLike. An unsuccessful response or a
     * failure stops there without a like.
     */
    private void getOauthRefreshToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("grant_type", "refresh_token");
        map.put("client_id", WebClient.ST_CLIENT_ID);
        map.put("client_secret", WebClient.ST_CLIENT_SECRET);
        map.put("refresh_token", mPref.getPreferences("UserRefreshToken", ""));
        apiInterface.postOauthRefreshToken(map).enqueue(new Callback<OauthTokenResponse>() {
            @Override
            public void onResponse(@NonNull Call<OauthTokenResponse> call, @NonNull Response<OauthTokenResponse> response) {
                if (response.isSuccessful()) {
                    OauthTokenResponse tokenResponse = response.body();
                    mPref.setPreferences("UserNewToken", tokenResponse.getAccessToken());
                    mPref.setPreferences("UserTokenType", tokenResponse.getTokenType());
                    apiAutoLike();
                }
            }

            @Override
            public void onFailure(Call<OauthTokenResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Sends a like rating for the current bean's campaign value, the same one loadVideo plays,
     * with an Authorization header made of the token type, a space and the access token. The
     * response body is ignored.
     */
    private void apiAutoLike() {
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("Authorization", mPref.getPreferences("UserTokenType", "") + " " + mPref.getPreferences("UserNewToken", ""));
        apiInterface.getAutoLike(bean.getCampaignUrl(), WebClient.APIKEY, "like", headersMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
            }
        });
    }
}
