/*
 * Shows a paged, scrolling list of channel campaigns from the server, with native banner ads
 * placed between rows and an update prompt. onResume resets the paging state and loads offset 0,
 * and the scroll listener loads further pages by advancing start. Each reply goes through setData,
 * which appends beans and null ad placeholders to the shared static list. loadNativeBannerAd then
 * fills each placeholder asynchronously by swapping in the loaded Ad. A tap on a channel row opens
 * its detail screen, and onViewCreated asks the server for the latest version, which may show a
 * non-cancelable update dialog.
 */
package sub4sub.video.booster.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sub4sub.video.booster.Bean.ChannelListBean;
import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.activity.ListChannelDetail;
import sub4sub.video.booster.adapter.ChannelFragAdapter;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.EndlessRecyclerViewScrollListener;
import sub4sub.video.booster.utils.RecyclerItemClickListener;
import sub4sub.video.booster.utils.SharedPreferencesApp;
import sub4sub.video.booster.utils.Utility;

public class ChannelListFragment extends Fragment{

    private static final String TAG = "ChannelListFragment";
    /**
     * Static, so one list is shared by every instance of this fragment. It holds ChannelListBean
     * rows, null placeholders waiting for an ad, and loaded Ad objects, and both the adapter and
     * the click handler index into it.
     */
    public static List<Object> mListChannelList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ChannelFragAdapter mAdapter;
    private LinearLayout mListClick;
    private SharedPreferencesApp mPref;
    private int mItem = 0;
    /**
     * True once the last requested page has been handled. It gates further page loads in
     * onLoadMore, and while it is false loadData shows the progress dialog, so only the first page
     * after fetchData shows one.
     */
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    private int visibleThreshold = 5;
    /**
     * 0 when the next reply should build a fresh adapter (first page), 1 when it should only
     * notify the existing adapter (later pages).
     */
    private int click = 0;
    /**
     * List size before the current page is appended; setData uses it to decide whether the page's
     * first row gets an ad slot and where to start scanning for placeholders.
     */
    private int last_size = 0;
    /**
     * Server offset of the page being loaded. It counts server rows only, so ad placeholders never
     * shift it; with limit 20 the offsets requested are 0, 20, 40 and so on.
     */
    private int start = 0;
    private int limit = 20;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;

    String stOneAd="";

    public ChannelListFragment(){
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channellist, container, false);
        mPref=new SharedPreferencesApp(getActivity());

        // The list is static, so rows left from an earlier view are dropped before the new view is
        // set up.
        if (mListChannelList!=null){
            mListChannelList.clear();
        }

        mRecyclerView = view.findViewById(R.id.channel_list_recycle);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                if (mItem != 1) {
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Loads the next page only when the previous one has finished and the last
                    // visible row is within visibleThreshold (5) rows of the end; for example,
                    // with 25 items, scrolling to position 20 triggers it.
                    if (isPageLoad && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        click = 1;
                        isPageLoad = true;
                        start = start + limit;
                        loadData(start);
                    }
                }
            }

        };

        mRecyclerView.addOnScrollListener(scrollListener);

        // Add Click Event for Recycle Items
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Null placeholders and loaded ads fail this check, so tapping them does
                    // nothing; a position outside the list throws and is only logged.
                    if (mListChannelList.get(position) instanceof ChannelListBean) {
                        Intent i = new Intent(getActivity(), ListChannelDetail.class);
                        i.putExtra("bean", (ChannelListBean) mListChannelList.get(position));
                        i.putExtra("position", position);
                        startActivity(i);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

    // First Func called after onCreateView..
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs once per created view, unlike the channel list, which reloads on every resume.
        loadGetAppVersion();

        setHasOptionsMenu(true);

    }

    // AfterView Created...
    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the detail screen, restarts the list from offset 0.
        fetchData();
    }

    private void fetchData() {
        // Resetting click makes the reply build a new adapter. Clearing isPageLoad shows the
        // progress dialog and blocks scroll-triggered loads until this first page arrives.
        click = 0;
        start = 0;
        isPageLoad = false;
        loadData(0);
    }

    // Hit api on Service for list of Channels....
    private void loadData(final int start) {

        if (!isPageLoad) {
            AppGlobal.showProgressDialog(getActivity());
        }

        // Sends the stored auth token as a header and the user id and offset as body fields; both
        // stored values fall back to an empty string.
        AndroidNetworking.post(WebClient.SERVER_URL+Constants.Url.CHANNEL_LIST)
                .addHeaders("Authorization",""+mPref.getPreferences("UserAuth",""))
                .addBodyParameter("user_id",""+mPref.getPreferences("UserId",""))
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(getActivity());
                        if (response!=null){
                            // A first-page reply replaces the list with a new object so that it
                            // holds only this page; later pages append to the existing list.
                            if (start == 0) {
                                mListChannelList = new ArrayList<>();
                            }
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // When the device is offline, isPageLoad is set so that later scrolling
                        // can trigger another load; other errors leave it unchanged.
                        if (!Utility.isConnectivityAvailable(getActivity())){
                            isPageLoad = true;
                        }
                    }
                });
    }

    private void setData(JSONObject response) {
        try {
            last_size = mListChannelList.size();
            // A missing ResultData array or field throws JSONException, which is logged while
            // isPageLoad and the adapter stay as they were; rows added before the failing item
            // stay in the list.
            final JSONArray mJsonArray = response.getJSONArray("ResultData");
            for (int i = 0; i < mJsonArray.length(); i++) {
                final JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                ChannelListBean bean = new ChannelListBean();
                bean.setCampaignId(mJsonObject.getString("campaign_id"));
                bean.setCampaignTitle(mJsonObject.getString("campaign_title"));
                bean.setCampaignUrl(mJsonObject.getString("campaign_url"));
                bean.setCampaignImageUrl(mJsonObject.getString("campaign_image"));
                bean.setCampaignType(mJsonObject.getString("campaign_type"));
                bean.setCampaignCreated(mJsonObject.getString("campaign_created"));
                bean.setIsSubscribe(mJsonObject.getString("issubscribe"));

                // Reserve an ad slot before every fifth item, except at the very top of the list
                if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                    // For a first page of 20 (last_size 0), slots go before items 5, 10 and 15,
                    // giving 23 rows with nulls at indexes 5, 11 and 17. On a later page, i = 0
                    // also gets a slot because last_size is not 0.
                    if (i%5 == 0 && (i != 0 || last_size != 0)) {
                        mListChannelList.add(null);
                    }
                }
                mListChannelList.add(bean);
            }

            if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                // Only the rows just added are scanned, so each placeholder triggers exactly one
                // ad request, and older placeholders that are still null are not requested again.
                for (int j=last_size;j<mListChannelList.size();j++){
                    if (mListChannelList.get(j)==null){
                        loadNativeBannerAd(j);
                    }
                }
            }

            // Marks the page as done so that onLoadMore may request the next one.
            isPageLoad = true;
            AppGlobal.hideProgressDialog(getActivity());

            // A first page needs a new adapter because onResponse replaced the list object. Later
            // pages changed the same list the adapter already holds, so a notify is enough.
            if (click == 0) {
                mAdapter = new ChannelFragAdapter(mListChannelList, getActivity());
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

                                                                // Facebook Ad

    private void loadNativeBannerAd(final int j) {
        // getResources needs the fragment attached, so a placeholder found after the fragment has
        // left its activity gets no ad request and stays null.
        if (isAdded()) {

            final NativeBannerAd nativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.facebook_nativebanner_channel));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the one this listener was created
                    // for.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    try {
                        // Swaps the placeholder at the index captured when the request was made
                        // for the loaded ad, if a reload has not put a row there since.
                        if (mListChannelList.get(j) == null) {
                            mListChannelList.remove(j);
                            mListChannelList.add(j, ad);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeBannerAd.loadAd();
        }
    }

                                                        // Get App Version and updateDialogBox

    private void loadGetAppVersion(){
        // Sends only the auth header. A reply without ResultData or version is logged and ignored,
        // and network errors are ignored as well.
        AndroidNetworking.post(WebClient.SERVER_URL+Constants.Url.GET_APP_VERSION)
                .addHeaders("Authorization",""+mPref.getPreferences("UserAuth",""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("ResultData");
                            String versionCode = jsonObject.getString("version");

                            // Versions are compared part by part against the fixed 1.7; for
                            // example, "1.8" and "1.10" show the dialog and "1.7" does not. A reply
                            // after the fragment has left its activity shows nothing.
                            if (isAdded() && compareVersions(versionCode, "1.7")>0){
                                upgradeAppDialogBox();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    /**
     * Back presses and taps outside the dialog do not close it, and its only button opens this
     * app's package in the store through a market details URI.
     */
    private void upgradeAppDialogBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("A new version of SubTub Boost is available, Please install new version for better experience.");
        builder.setCancelable(false);
        builder.setTitle("Update The App").setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                startActivity(intent);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /** Compares dotted version numbers part by part, a missing part counting as 0. */
    private static int compareVersions(String a, String b) {
        // Each part must parse as an integer once trimmed. For example, 1.7.0 against 1.7 pads the
        // shorter one to 1.7.0 and returns 0, while 1.7.1 against 1.7 returns a positive value
        // from the third part.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

}
