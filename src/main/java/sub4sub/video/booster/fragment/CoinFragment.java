/*
 * Shows three cards that lead to buying coins, watching videos or sharing an invite link, plus a
 * banner ad. onCreateView sets rootView first, because setUpView looks up the cards through it. It
 * then loads the ad and only after that attaches this fragment as the click listener for all three
 * cards. The invite card builds a dynamic link carrying the stored user id and shares it through a
 * chooser, preferring a shortened form kept in mShortLink from an earlier request.
 */
package sub4sub.video.booster.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import sub4sub.video.booster.R;
import sub4sub.video.booster.activity.BuyCoinActivity;
import sub4sub.video.booster.activity.WatchViewActivity;
import sub4sub.video.booster.utils.SharedPreferencesApp;

public class CoinFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "CoinFragment";

    @Nullable
    private View rootView;
    private CardView cv_inviteFriend,cv_watchVideo,cv_buyCoin;
    private SharedPreferencesApp mPref;

    /**
     * Set only by the link-shortening callback and kept for the fragment's lifetime, so a later
     * invite tap can reuse it.
     */
    private Uri mShortLink;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_coin, container, false);
        mPref =new SharedPreferencesApp(getActivity());

        setUpView();
        loadBannerAd(rootView);

        cv_inviteFriend.setOnClickListener(this);
        cv_watchVideo.setOnClickListener(this);
        cv_buyCoin.setOnClickListener(this);

        return rootView;
    }

    private void loadBannerAd(View view) {
        AdView mAdView = view.findViewById(R.id.adView_CoinFrag);

        // The ad is requested and shown only when the stored RemoveAd preference equals "0"; any
        // other stored value, or none, hides the view.
        if (mPref.getPreferences("RemoveAd", "").equals("0")) {
            mAdView.setVisibility(View.VISIBLE);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    private void setUpView() {
        cv_inviteFriend = rootView.findViewById(R.id.cv_inviteFriend);
        cv_watchVideo = rootView.findViewById(R.id.cv_watchVideo);
        cv_buyCoin = rootView.findViewById(R.id.cv_buyCoin);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cv_buyCoin:
                Intent i=new Intent(getActivity(), BuyCoinActivity.class);
                startActivity(i);
                break;

            case R.id.cv_inviteFriend:
                // Falls back to "0" when no user id is stored, so a link is still built.
                String mStUserId = mPref.getPreferences("UserId","0");

                // The long link carries the user id as a User_id query parameter and asks that the
                // Android app with this package, at minimum version code 1, open it.
                DynamicLink longLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("https://www.links.example/?User_id="+mStUserId))
                        .setDomainUriPrefix("https://links.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("sub4sub.video.booster")
                                .setMinimumVersion(1)
                                .build()).buildDynamicLink();

                Uri dynamicLinkUri = longLink.getUri();

                // The short link arrives asynchronously; until then the long link is shared
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLongLink(dynamicLinkUri)
                        .buildShortDynamicLink()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                if (task.isSuccessful()) {
                                    mShortLink = task.getResult().getShortLink();
                                }
                            }
                        });

                // The completion listener is tied to the activity and runs on the main thread
                // after this click handler returns. So the first tap shares the long link, and
                // only later taps can share a short link stored from an earlier tap.
                if (mShortLink!=null){
                    final Intent intentShareLink = new Intent(Intent.ACTION_SEND);
                    intentShareLink.setType("text/plain");
                    // This flag removes the share chooser from this app's task if the task is
                    // later reset from the launcher.
                    intentShareLink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intentShareLink.putExtra(Intent.EXTRA_SUBJECT, "SubTub App Link");
                    intentShareLink.putExtra(Intent.EXTRA_TEXT, mShortLink+"");
                    startActivity(Intent.createChooser(intentShareLink, "Share link!"));
                }else{
                        final Intent intentShareLink = new Intent(Intent.ACTION_SEND);
                        intentShareLink.setType("text/plain");
                        intentShareLink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intentShareLink.putExtra(Intent.EXTRA_SUBJECT, "SubTub App Link");
                        intentShareLink.putExtra(Intent.EXTRA_TEXT, dynamicLinkUri+"");
                        startActivity(Intent.createChooser(intentShareLink, "Share link!"));
                }
                break;

            case R.id.cv_watchVideo:
                // Opens the video-watching screen with no extras; this fragment passes it no
                // state.
                Intent j = new Intent(getActivity(), WatchViewActivity.class);
                startActivity(j);
                break;

        }
    }
}
