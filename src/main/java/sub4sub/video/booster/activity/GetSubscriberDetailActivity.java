/*
 * Shows the channel picked on the search screen and lets the user buy subscribers for it with
 * coins from the stored balance. The entered number, capped at 1000, is priced at 10 coins each on
 * every edit, and that cost is kept in a field the save button reads. Save goes ahead only when
 * the cost is non-zero and no larger than the stored "UserCoin" value. It then sends a multipart
 * campaign request, and on success writes the server's new total into the view and the preferences
 * and closes after a dialog.
 */
package sub4sub.video.booster.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sub4sub.video.booster.R;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.network.ResponseBase;
import sub4sub.video.booster.network.model.UserInfo;
import sub4sub.video.booster.network.remote.APIClient;
import sub4sub.video.booster.network.service.APIInterface;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.SessionManager;
import sub4sub.video.booster.utils.SharedPreferencesApp;

public class GetSubscriberDetailActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = GetSubscriberDetailActivity.class.getSimpleName();
    private Toolbar toolbar;
    private String mVideoUrl, mTitle, mThumbnails, mChannelId;
    private TextView mTitleTv, mChannelIdTv;
    private ImageView mImage;
    private TextView mUserCoin;
    private Button mSaveBtn;
    /**
     * Cost of the entered subscriber count in coins; 0 means empty or invalid input and blocks the
     * save button.
     */
    private int mTotalViewCoin = 0;
    private TextView mViewTotalCoinTv;
    private EditText mTotalViewEd;
    private SessionManager sessionManager;
    private UserInfo userInfo;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_subscriber_detail);
        sessionManager = new SessionManager(getApplicationContext());
        userInfo = sessionManager.getUserInfo();
        // The preferences must exist before initToolbar, which reads the stored coin balance from
        // them.
        mPref = new SharedPreferencesApp(GetSubscriberDetailActivity.this);
        initView();
        initToolbar();
        // The intent extras are read before loadIntentData shows them.
        getIntentData();
        loadIntentData();
        initTextWatcher();
    }

    private void initView() {
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.subscribe);
        toolbar = findViewById(R.id.toolbar);
        mImage = findViewById(R.id.profile_image);
        mTitleTv = findViewById(R.id.tv_title);
        mChannelIdTv = findViewById(R.id.tv_channel_id);
        mSaveBtn = findViewById(R.id.btn_save);
        mTotalViewEd = findViewById(R.id.ed_input_view);
        mViewTotalCoinTv = findViewById(R.id.tv_view_totalcoin);
        mSaveBtn.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        mUserCoin = findViewById(R.id.tv_total_coin);
        mUserCoin.setText(mPref.getPreferences("UserCoin", ""));
    }

    private void loadIntentData() {
        mTitleTv.setText(mTitle);
        mChannelIdTv.setText("Id : " + mChannelId);
        Glide.with(this).load(mThumbnails).apply(new RequestOptions().placeholder(R.drawable.image_placeholder)).into(mImage);
    }

    private void getIntentData() {
        Intent i = getIntent();
        // Receiving the Data
        mChannelId = i.getExtras().getString("ChannelId");
        mTitle = i.getExtras().getString("Title");
        mThumbnails = i.getExtras().getString("Thumbnails");
        mVideoUrl = i.getExtras().getString("VideoUrl");
    }

    private void initTextWatcher() {
        mTotalViewEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mTotalViewEd.getText().toString().isEmpty()) {
                    int mTotal;
                    try {
                        // Non-numeric text and values beyond int range both fall to
                        // Integer.MAX_VALUE and are then shown as invalid.
                        mTotal = Integer.parseInt(mTotalViewEd.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Too large to be a number of subscribers
                        mTotal = Integer.MAX_VALUE;
                    }
                    // For example 25 gives 250 coins and 1000 gives 10000, while 1001 shows
                    // "Invalid Number" and resets the cost to 0.
                    if (mTotal <= 1000) {
                        mTotalViewCoin = mTotal * 10;
                        mViewTotalCoinTv.setText(mTotalViewCoin + " Coins");
                    } else {
                        mTotalViewCoin = 0;
                        mViewTotalCoinTv.setText("Invalid Number");
                    }
                } else {
                    mViewTotalCoinTv.setText("0 Coins");
                    mTotalViewCoin = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Nothing happens, with no message, when the cost is 0, the stored balance is
                // empty or the cost exceeds the balance.
                if (mTotalViewCoin != 0) {
                    if (!"".equals(mPref.getPreferences("UserCoin", "")) && mPref.getPreferences("UserCoin", "") != null) {
                        // The stored balance must be a decimal integer string, or parseInt throws
                        // here.
                        int mUserTotalCoin = Integer.parseInt(mPref.getPreferences("UserCoin", ""));
                        if (mTotalViewCoin <= mUserTotalCoin) {
                            // The count sent is recovered from the cost, so 250 coins gives 25
                            // subscribers.
                            postCreateCampaign(mTitle, mVideoUrl, mThumbnails, mTotalViewCoin, mTotalViewCoin / 10);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }


    private void postCreateCampaign(String mTitle, String mVideoUrl, String mThumbnails, int mTotalCoin, int mTotalView) {
        AppGlobal.showProgressDialog(this);
        // Each field is sent as its own text/plain part; the user id and auth value come from the
        // preferences stored under "UserId" and "UserAuth".
        RequestBody mUserId = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences("UserId", "").trim());
        RequestBody mCampaignTitle = RequestBody.create(MediaType.parse("text/plain"), mTitle.trim());
        RequestBody mCampaignUrl = RequestBody.create(MediaType.parse("text/plain"), mVideoUrl.trim());
        RequestBody mCampaignImage = RequestBody.create(MediaType.parse("text/plain"), mThumbnails.trim());
        RequestBody mCoin = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mTotalCoin).trim());
        RequestBody mCampaignCount = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mTotalView).trim());
        // Constants.Params.SUBSCRIBER marks the campaign type, telling it apart from other
        // campaign kinds this request can create.
        RequestBody mTypeId = RequestBody.create(MediaType.parse("text/plain"), Constants.Params.SUBSCRIBER);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBase> call = apiInterface.postCreateCampaign(Constants.Url.CREATE_CAMPAIGN, mPref.getPreferences("UserAuth", "").trim(), mUserId, mCampaignTitle, mCampaignUrl, mCampaignImage, mCoin, mCampaignCount, mTypeId);
        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                    ResponseBase responseBase = response.body();
                    // A response code of 1 means the campaign was created; any other code shows
                    // the server's message and keeps the screen open.
                    if (responseBase.getResponseCode() == 1) {
                        mUserCoin.setText(responseBase.getTotal_coin());
                        // The server's total replaces the stored balance, so later checks on this
                        // and other screens use the value after the deduction.
                        mPref.setPreferences("UserCoin", responseBase.getTotal_coin());
                        AlertDialog.Builder builder = new AlertDialog.Builder(GetSubscriberDetailActivity.this);
                        builder.setMessage("All the subscribers you will get from the app will be real subscribers, It will take some time to reflect on your YouTube channel, As good things take its own time. Please be patience.");
                        // The dialog cannot be dismissed by Back or an outside tap, so the OK
                        // button is the only way to close it, and it finishes the activity.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create().show();
                    } else {
                        Toast.makeText(GetSubscriberDetailActivity.this, responseBase.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An unsuccessful HTTP status only hides the progress dialog and shows no
                    // message.
                    AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                Toast.makeText(GetSubscriberDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
