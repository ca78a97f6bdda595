/*
 * Shows the coins leaderboard. onViewCreated resets the offset and calls loadData, which posts
 * type COINS with the offset. setData then turns each ResultData entry into an LBCoinListBean
 * appended to the static mList. Scrolling within two rows of the end raises the offset by 10 and
 * loads the next page into the same list. The click flag decides whether the first page installs a
 * new adapter or later pages refresh it.
 */
package sub4sub.video.booster.fragment.leaderboard;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sub4sub.video.booster.Bean.LBCoinListBean;
import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.adapter.LBCoinFragAdapter;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.EndlessRecyclerViewScrollListener;
import sub4sub.video.booster.utils.SharedPreferencesApp;
import sub4sub.video.booster.utils.Utility;

public class LBCoinFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and kept between views. It is cleared in
     * onCreateView and only appended to afterwards, so pages pile up in fetch order.
     */
    public static List<Object> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LBCoinFragAdapter mAdapter;

    private int mItem = 0;
    /**
     * loadData shows a progress dialog only when isPageLoad is false, and onLoadMore loads nothing
     * while it is false.
     */
    private boolean isPageLoad = true, isLoadMore = false;
    /**
     * click is 0 for the first page and 1 for later ones. visibleThreshold is how close to the end
     * the last visible row must be before the next page loads.
     */
    private int visibleThreshold = 2, click = 0, last_size = 0;
    private static final String TAG = "LBCoinFragment";
    private LinearLayoutManager linearLayoutManager;
    private SharedPreferencesApp mPref;
    private EndlessRecyclerViewScrollListener scrollListener;

    private int start = 0;
    /**
     * Page step for the offset: 0, 10, 20 and so on.
     */
    private int limit = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lb_coin, container, false);
        mPref = new SharedPreferencesApp(getActivity());

        // Empties the shared list so a recreated view starts from the first page, not from an
        // earlier view's rows.
        if (mList != null)
            mList.clear();

        mRecyclerView = view.findViewById(R.id.lb_coin_list_recycle);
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
                // For example, 10 items with row 8 last visible gives 10 <= 10, which loads offset
                // 10.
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

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Loads once per created view rather than on each resume, so the scrolled pages stay while
        // the view lives.
        fetchData();
    }

    private void fetchData() {
        click = 0;
        start = 0;
        // Because isPageLoad is true, loadData skips the progress dialog for this page.
        isPageLoad = true;
        loadData(start);
    }

    /**
     * The start parameter shadows the field and is the offset actually sent.
     */
    private void loadData(final int start) {
        if (!isPageLoad)
            AppGlobal.showProgressDialog(getActivity());
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_LEADERBOARD)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("type", Constants.Params.COINS)
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM).build().
                    getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    AppGlobal.hideProgressDialog(getActivity());
                    if (response != null) {
                        setData(response);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    AppGlobal.hideProgressDialog(getActivity());
                    // isPageLoad is reset only when offline; on other failures it keeps its value.
                    if (!Utility.isConnectivityAvailable(getActivity()))
                        isPageLoad = true;
                }

            });
    }

    private void setData(JSONObject response) {
        try {
            last_size = mList.size();
            JSONArray mArrayMsg = response.getJSONArray("ResultData");
            // Runs once per returned entry; an empty ResultData adds nothing and leaves the
            // adapter unchanged.
            for (int i = 0; i < mArrayMsg.length(); i++) {
                JSONObject mObjectNew = mArrayMsg.getJSONObject(i);
                LBCoinListBean listBean = new LBCoinListBean();
                // getString throws JSONException on a missing key, which ends the loop. Rows added
                // before that stay in mList.
                listBean.setUserId(mObjectNew.getString("user_id"));
                listBean.setUserName(mObjectNew.getString("user_name"));
                listBean.setTotalCoins(mObjectNew.getString("total_coin"));
                listBean.setUserImage(mObjectNew.getString("user_profile"));

                mList.add(listBean);

                isPageLoad = true;
                AppGlobal.hideProgressDialog(getActivity());
                // This runs inside the loop. On the first page each row installs a fresh adapter
                // over the same list; on later pages each row triggers a full refresh.
                if (click == 0) {
                    mAdapter = new LBCoinFragAdapter(mList, getActivity());
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
