/*
 * Shows a paged leaderboard for the views type that is fetched from the server. onCreateView
 * clears the shared static list and attaches an endless-scroll listener. onViewCreated then calls
 * fetchData, which resets paging and requests the first page through loadData. Each response goes
 * to setData, which turns the ResultData rows into LBViewListBean entries appended to mList. The
 * first page (click 0) installs a new adapter; later pages (click 1) only notify the existing one,
 * and each load-more request moves the start offset forward by limit.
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

import sub4sub.video.booster.Bean.LBViewListBean;
import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.adapter.LBViewFragAdapter;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.EndlessRecyclerViewScrollListener;
import sub4sub.video.booster.utils.SharedPreferencesApp;
import sub4sub.video.booster.utils.Utility;

public class LBViewFragment extends Fragment {

    private static final String TAG = "LBViewFragment";
    /**
     * Static, so every instance of this fragment shares it and it outlives the view; onCreateView
     * clears it so a recreated screen does not start with the previous rows.
     */
    public static List<Object> mList = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView mRecyclerView;
    private LBViewFragAdapter mAdapter;
    private SharedPreferencesApp mPref;

    private int mItem = 0;
    /**
     * isPageLoad gates new page requests in onLoadMore, and while it is false, loadData shows the
     * progress dialog.
     */
    private boolean isPageLoad = true, isLoadMore = false;
    /**
     * onLoadMore requests only when the item count is within this many positions of the last
     * visible one: with 10 items and the last visible position 8, 10 <= 8 + 2 passes.
     */
    private int visibleThreshold = 2;
    /**
     * 0 means the next response is the first page and needs a fresh adapter; 1 means it is an
     * appended page and the adapter only needs notifying.
     */
    private int click = 0;
    private int last_size = 0;
    /**
     * start is the offset sent to the server; each load-more adds limit first, so the pages
     * requested are 0, 10, 20 and so on.
     */
    private int start = 0, limit = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lb_view, container, false);

        mPref = new SharedPreferencesApp(getActivity());

        // Clears the list before the first request, so setData appends the first page to an empty
        // list.
        if(mList!=null){
            mList.clear();
        }
        mRecyclerView = view.findViewById(R.id.lb_view_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The base listener decides when to call onLoadMore; the override repeats the near-the-end
        // check against the live layout manager.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int totalItems = linearLayoutManager.getItemCount();
                int lastVisibleItems = linearLayoutManager.findLastVisibleItemPosition();

                if (isPageLoad && totalItems <= lastVisibleItems + visibleThreshold) {
                    click = 1;
                    isPageLoad = true;
                    // The offset moves by one page before the request, so the first
                    // scroll-triggered load asks for start 10.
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
        fetchData();
    }

    /**
     * Restores first-page state so that setData builds a new adapter; it needs mRecyclerView,
     * which is set in onCreateView.
     */
    private void fetchData(){
        click = 0;
        start = 0;
        isPageLoad = true;
        loadData(start);
    }

    /**
     * The parameter shadows the start field. The method posts the auth header, the stored user id,
     * the views type and the offset; setData receives the reply on success.
     */
    private void loadData(int start){
        if (!isPageLoad) {
            AppGlobal.showProgressDialog(getActivity());
        }
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_LEADERBOARD)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("type", Constants.Params.VIEWS)
                .addBodyParameter("start", String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // A null body is ignored, which leaves the list and the adapter as they
                        // were.
                        if (object != null) {
                            setData(object);
                        }
                    }

                    @Override
                    public void onError(ANError e) {
                        // On failure the dialog is hidden; when there is no connectivity,
                        // isPageLoad is set true so a later scroll can retry.
                        AppGlobal.hideProgressDialog(getActivity());
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;
                        }
                    }
                });
    }

    /**
     * Appends one bean per ResultData entry. A missing key throws a JSONException, which is
     * caught: rows parsed before it stay in the list and the rest are dropped. An empty array adds
     * nothing and sets no adapter.
     */
    private void setData(JSONObject object){
        try {
            last_size = mList.size();
            JSONArray jsonArray  = object.getJSONArray("ResultData");
            for (int i=0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LBViewListBean bean = new LBViewListBean();
                bean.setUserId(jsonObject.getString("user_id"));
                bean.setUserName(jsonObject.getString("user_name"));
                bean.setTotalTask(jsonObject.getString("total_task"));
                bean.setUserImage(jsonObject.getString("user_profile"));

                mList.add(bean);
                isPageLoad = true;
                AppGlobal.hideProgressDialog(getActivity());

                // While click is 0, each appended row sets a new adapter over the same list; on
                // later pages, the existing adapter is told that the data changed.
                if (click == 0) {
                    mAdapter = new LBViewFragAdapter(mList, getActivity());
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
