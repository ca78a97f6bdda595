/*
 * Shows a paged list of campaigns fetched from the server, with ad slots mixed in. Every resume
 * calls fetchData, which resets the offset to 0. Scrolling near the end raises the offset by 20
 * and calls loadData again. setData parses each response into ViewListBean rows appended to the
 * static mListView, then either installs a new adapter for the first page or refreshes the
 * existing one. When the RemoveAd preference is "0", null placeholders are inserted every five
 * rows, and each is later swapped for a loaded native banner ad. Tapping a campaign row opens
 * ListViewDetail.
 */
package sub4sub.video.booster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import sub4sub.video.booster.Bean.ViewListBean;
import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.activity.ListViewDetail;
import sub4sub.video.booster.adapter.ViewFragAdapter;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.EndlessRecyclerViewScrollListener;
import sub4sub.video.booster.utils.RecyclerItemClickListener;
import sub4sub.video.booster.utils.SharedPreferencesApp;
import sub4sub.video.booster.utils.Utility;

public class ViewFragment extends Fragment {

    /**
     * Static, so the list outlives this instance and is shared by every ViewFragment. It holds
     * ViewListBean rows, null ad placeholders and loaded Ad objects, so readers must check each
     * entry's type.
     */
    public static List<Object> mListView = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ViewFragAdapter mAdapter;
    /**
     * Overwritten from the "total_count" field of each parsed response; it stays "0" until the
     * first one arrives.
     */
    public static String Total_Count="0";

    private int mItem = 0;
    /**
     * isPageLoad is false while the first page is in flight. In that state loadData shows a
     * progress dialog and onLoadMore ignores scroll events, until setData sets it back to true.
     */
    private boolean isPageLoad = true, isLoadMore = false;
    /**
     * click is 0 for the first page and 1 for later pages; setData uses it to choose between a new
     * adapter and a refresh. last_size marks where the newest page begins in mListView.
     */
    private int visibleThreshold = 5, click = 0, last_size = 0;
    private static final String TAG = "ViewFragment";
    private LinearLayoutManager linearLayoutManager;
    private SharedPreferencesApp mPref;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Offset sent to the server, moving in steps of limit: 0, 20, 40. It counts server rows only,
     * not the placeholders in mListView.
     */
    private int start = 0;
    private int limit = 20;

    String stOneAd = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view, container, false);
        mPref = new SharedPreferencesApp(getActivity());

        // Empties the shared static list left by an earlier view before the new RecyclerView is
        // wired.
        if (mListView!=null)
            mListView.clear();

        mRecyclerView = view.findViewById(R.id.view_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                if (!isPageLoad) {
                    return;
                }
                // Loads only when the last visible row is within five of the end. For example, 25
                // items with row 20 visible gives 25 <= 25.
                if (totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                    click = 1;
                    isPageLoad = true;
                    // The offset is advanced before the request, so a failed request still leaves
                    // start moved on.
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);



        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Only campaign rows open the detail screen; placeholders and ads are ignored.
                    // Any exception, such as an out-of-range position, is printed and swallowed.
                    if (mListView.get(position) instanceof ViewListBean) {
                        Intent intent = new Intent(getActivity(), ListViewDetail.class);
                        intent.putExtra("bean", (ViewListBean) mListView.get(position));
                        // This is the index in mListView, which counts placeholder and ad rows
                        // too.
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads from the first page.
        fetchData();
    }

    private void fetchData() {
        click = 0;
        start = 0;
        // Setting false makes loadData show the progress dialog and blocks onLoadMore until this
        // page is parsed.
        isPageLoad = false;
        loadData(0);
    }

    /**
     * The start parameter shadows the field. The listener captures it, so each response knows
     * which offset it answers.
     */
    public void loadData(final int start) {

        if (!isPageLoad)
            AppGlobal.showProgressDialog(getActivity());
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.VIEW_LIST)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM).build().
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(getActivity());
                        if (response != null) {
                            // A first-page response replaces the static list, so a reload does not
                            // append to old rows; the adapter built in setData binds to this new
                            // list.
                            if (start == 0)
                                mListView = new ArrayList<>();

                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // isPageLoad is reset only when offline. After another kind of first-page
                        // failure it stays false, and onLoadMore keeps returning early.
                        if (!Utility.isConnectivityAvailable(getActivity()))
                            isPageLoad = true;
                    }

                });
    }




    /**
     * A missing key makes a get call throw JSONException, which is printed. Rows added so far
     * remain in the list, and the adapter update is skipped.
     */
    private void setData(JSONObject response) {
        try {
            Total_Count = response.getString("total_count");
            // Captured before appending, so the ad loop below scans only this page's entries.
            last_size = mListView.size();
            JSONArray mArrayMsg = response.getJSONArray("ResultData");
            for (int i = 0; i < mArrayMsg.length(); i++) {
                JSONObject mObjectNew = mArrayMsg.getJSONObject(i);
                ViewListBean viewListBean = new ViewListBean();
                viewListBean.setCampaignId(mObjectNew.getString("campaign_id"));
                viewListBean.setCampaignTitle(mObjectNew.getString("campaign_title"));
                viewListBean.setCampaignUrl(mObjectNew.getString("campaign_url"));
                viewListBean.setCampaignImageUrl(mObjectNew.getString("campaign_image"));
                viewListBean.setCampaignType(mObjectNew.getString("campaign_type"));
                viewListBean.setCampaignCreated(mObjectNew.getString("campaign_created"));

                if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                    // With last_size 0 and 20 rows, nothing goes before row 0, but nulls go before
                    // rows 5, 10 and 15, giving 23 entries with nulls at 5, 11 and 17. On later
                    // pages last_size is nonzero, so row 0 also gets one, separating the pages.
                    if (i % 5 == 0 && (i != 0 || last_size != 0)) {
                        mListView.add(null);
                    }
                }

                mListView.add(viewListBean);
            }


            if (mPref.getPreferences("RemoveAd", "").equals("0")) {
                // Requests one ad per placeholder of this page, passing its index so onAdLoaded
                // can find the null there.
                for (int i = last_size; i < mListView.size(); i++) {
                    if (mListView.get(i) == null) {
                        loadNativeBannerAd(i);
                    }
                }
            }

            // Re-enables paging in onLoadMore now that this page is in the list.
            isPageLoad = true;
            AppGlobal.hideProgressDialog(getActivity());
            if (click == 0) {
                mAdapter = new ViewFragAdapter(mListView, getActivity());
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadNativeBannerAd(final int position) {
        // Skips the request once the fragment is detached, because getActivity and getResources
        // need a host.
        if (isAdded()) {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.facebook_nativebanner_view));
            nativeBannerAd.setAdListener(new NativeAdListener() {


                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the one this request created.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }

                    try {
                        // Replaces the placeholder at the captured index with the ad, if a reload
                        // has not put a row there since. An index past the end throws and is
                        // caught.
                        if (mListView.get(position) == null) {
                            mListView.remove(position);
                            mListView.add(position, ad);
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
            // Request an ad
            nativeBannerAd.loadAd();
        }
    }


}
