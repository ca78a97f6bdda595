package sub4sub.video.booster.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sub4sub.video.booster.Bean.ChannelListBean;
import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.network.model.OauthTokenResponse;
import sub4sub.video.booster.network.model.Snippet;
import sub4sub.video.booster.network.remote.APIClient;
import sub4sub.video.booster.network.service.APIInterface;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.SharedPreferencesApp;

/**
 * A subscribe campaign: subscribes the signed-in user's YouTube account to the campaign's channel,
 * then reports the task done to the backend, which credits the coins.
 */
public class ListChannelDetail extends BaseActivity implements View.OnClickListener {

    private APIInterface apiInterface;
    private SharedPreferencesApp mPref;
    private ChannelListBean bean;
    private Button mSubscribeBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_channel_detail);
        mPref = new SharedPreferencesApp(this);
        apiInterface = APIClient.getGoogleClient().create(APIInterface.class);
        initBackToolbar(R.string.subscribe);
        bean = (ChannelListBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.tv_channel_title)).setText(bean.getCampaignTitle());
        Glide.with(this).load(bean.getCampaignImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                .into((ImageView) findViewById(R.id.iv_channel_image));
        mSubscribeBtn = findViewById(R.id.btn_subscribe);
        mSubscribeBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCoins();
    }

    @Override
    public void onClick(View v) {
        mSubscribeBtn.setEnabled(false);
        getOauthRefreshToken();
    }

    /**
     * The subscription needs a fresh access token, got with the refresh token saved at sign-in.
     */
    private void getOauthRefreshToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.OauthToken.GRANT_TYPE, "refresh_token");
        map.put(Constants.OauthToken.CLIENT_ID, WebClient.ST_CLIENT_ID);
        map.put(Constants.OauthToken.CLIENT_SECRET, WebClient.ST_CLIENT_SECRET);
        map.put(Constants.OauthToken.REFRESH_TOKEN, mPref.getPreferences("UserRefreshToken", ""));
        apiInterface.postOauthRefreshToken(map).enqueue(new Callback<OauthTokenResponse>() {
            @Override
            public void onResponse(@NonNull Call<OauthTokenResponse> call, @NonNull Response<OauthTokenResponse> response) {
                if (response.isSuccessful()) {
                    mPref.setPreferences("UserNewToken", response.body().getAccessToken());
                    mPref.setPreferences("UserTokenType", response.body().getTokenType());
                    subscribeChannel();
                } else {
                    refused(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<OauthTokenResponse> call, @NonNull Throwable t) {
                refused(t.getMessage());
            }
        });
    }

    private void subscribeChannel() {
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("Authorization", mPref.getPreferences("UserTokenType", "") + " " + mPref.getPreferences("UserNewToken", ""));
        // The campaign's url holds the channel, as its id or as a link ending in it.
        HashMap<String, String> resourceId = new HashMap<>();
        resourceId.put("kind", "youtube#channel");
        resourceId.put("channelId", Uri.parse(bean.getCampaignUrl()).getLastPathSegment());
        HashMap<String, HashMap<String, String>> snippet = new HashMap<>();
        snippet.put("resourceId", resourceId);
        HashMap<String, HashMap<String, HashMap<String, String>>> body = new HashMap<>();
        body.put("snippet", snippet);
        apiInterface.getSubscribeChannel("snippet", WebClient.APIKEY, headersMap, body).enqueue(new Callback<Snippet>() {
            @Override
            public void onResponse(@NonNull Call<Snippet> call, @NonNull Response<Snippet> response) {
                if (response.isSuccessful()) {
                    loadData();
                } else {
                    refused(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Snippet> call, @NonNull Throwable t) {
                refused(t.getMessage());
            }
        });
    }

    /**
     * A refused token or subscription credits nothing; the user may try again.
     */
    private void refused(String message) {
        mSubscribeBtn.setEnabled(true);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void loadData() {
        AppGlobal.showProgressDialog(this);
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.TASK_COMPLETED)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter(Constants.Params.CAMPAIGN_ID, "" + bean.getCampaignId())
                .addBodyParameter(Constants.Params.CAMPAIGN_TYPE, Constants.Params.SUBSCRIBER)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(totalCoinListener());
    }
}
