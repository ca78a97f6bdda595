/*
 * Lets the user search channels by text and pick one to open the subscriber-campaign screen. A
 * submitted query resets the list and paging state, attaches the adapter and fetches the first
 * page of up to 50 channel results. Scrolling near the end fetches further pages with the stored
 * next-page token after a one-second delay. Both fetches share the page counter, the token and the
 * result total, and each adds or removes the adapter's loading footer. Tapping a row passes the
 * channel's id, title and thumbnail to GetSubscriberDetailActivity and closes this screen.
 */
package sub4sub.video.booster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.adapter.GetChannelAdapter;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.helper.EndlessRecyclerOnScrollListener;
import sub4sub.video.booster.network.model.Item;
import sub4sub.video.booster.network.model.SearchListChannelResponse;
import sub4sub.video.booster.network.remote.APIClient;
import sub4sub.video.booster.network.service.APIInterface;

public class GetSubscriberActivity extends BaseActivity implements GetChannelAdapter.ClickListener {

    private String TAG = GetSubscriberActivity.class.getSimpleName();
    private Toolbar toolbar;
    private RecyclerView rec_channel;
    private SearchView search_view;
    private APIInterface apiInterface;
    private LinearLayoutManager linearLayoutManager;
    private GetChannelAdapter mItemListAdapter;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 1;
    /**
     * One-based counter of pages requested; reset to PAGE_START on each new search and raised by
     * one before each further page.
     */
    private int currentPage = PAGE_START;
    /**
     * Holds the response's totalResults, a count of results rather than pages, and is compared
     * against currentPage to decide whether a loading footer is shown.
     */
    private int TOTAL_PAGES = 0;
    private String searchQuery;
    /**
     * Token sent with the next request; it starts non-null, so the scroll listener can fire before
     * any search, and it is set to null on submit so the first page of a query is requested
     * without a token.
     */
    private String mNextPageToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_subscriber);
        // The client from getGoogleClient() serves the channel search; the detail screen uses
        // getClient() for its own server.
        apiInterface = APIClient.getGoogleClient().create(APIInterface.class);
        // Views must be looked up before the toolbar and list setup below use them.
        initView();
        initToolbar();
        fillChannelListAdapter();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        rec_channel = findViewById(R.id.rec_channel);
        search_view = findViewById(R.id.search_view);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    /**
     * The adapter is created here but only attached in onQueryTextSubmit, so the list stays empty
     * until the first search.
     */
    private void fillChannelListAdapter() {
        mItemListAdapter = new GetChannelAdapter(getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rec_channel.setLayoutManager(linearLayoutManager);
        rec_channel.setItemAnimator(new DefaultItemAnimator());
        mItemListAdapter.setOnItemClickListener(this);
        search(search_view);

        rec_channel.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A null token means the last response had no further page, so scrolling then
                // requests nothing.
                if (mNextPageToken != null) {
                    isLoading = true;
                    currentPage += 1;
                    // The request runs one second later on the main thread, and it reads the
                    // current token at that moment rather than at scroll time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage(currentPage);
                        }
                    }, 1000);
                }
            }
        });
    }

    private void search(SearchView search_view) {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                // A blank submit does nothing; any other query clears the old results and restarts
                // paging from page 1.
                if (searchQuery.length() >= 1) {
                    mItemListAdapter.clear();
                    mNextPageToken = null;
                    currentPage = PAGE_START;
                    rec_channel.setAdapter(mItemListAdapter);
                    getSearchListChannelFirst();
                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Returning true marks typing as handled, so results change only on submit.
                return true;
            }
        });
    }


    private void getSearchListChannelFirst() {
        AppGlobal.showProgressDialog(GetSubscriberActivity.this);
        // Requests the snippet part of up to 50 results of type channel for the current query,
        // authorised with WebClient.APIKEY.
        Call<SearchListChannelResponse> content = apiInterface.getSearchListChannel("snippet", searchQuery, mNextPageToken, 50, "channel", WebClient.APIKEY);
        content.enqueue(new Callback<SearchListChannelResponse>() {
            @Override
            public void onResponse(Call<SearchListChannelResponse> call, Response<SearchListChannelResponse> response) {
                // The progress dialog is hidden before any branch, so an error or an empty result
                // never leaves it on screen.
                AppGlobal.hideProgressDialog(GetSubscriberActivity.this);
                if (!response.isSuccessful()) {
                    Toast.makeText(GetSubscriberActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                SearchListChannelResponse res = response.body();
                if (res.getPageInfo() != null && res.getPageInfo().getTotalResults() != null) {
                    TOTAL_PAGES = res.getPageInfo().getTotalResults();
                }
                mNextPageToken = res.getNextPageToken();
                if (!res.getItems().isEmpty()) {
                    mItemListAdapter.addAll(res.getItems());
                    // Fewer than 10 items get no footer at all; otherwise a footer is added while
                    // currentPage is below the result total (for example page 1 of 500) and
                    // removed again when no next-page token came back.
                    if (res.getItems().size() >= 10) {
                        if (currentPage < TOTAL_PAGES) {
                            mItemListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                        if (mNextPageToken == null) {
                            mItemListAdapter.removeLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }
                } else {
                    Toast.makeText(GetSubscriberActivity.this, getString(R.string.no_channel), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SearchListChannelResponse> call, Throwable t) {
                AppGlobal.hideProgressDialog(GetSubscriberActivity.this);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    /**
     * The currentPage parameter is not read; the comparison below reads the field of the activity
     * instead.
     */
    private void loadNextPage(int currentPage) {
        Call<SearchListChannelResponse> call = apiInterface.getSearchListChannel("snippet", searchQuery, mNextPageToken, 50, "channel", WebClient.APIKEY);
        call.enqueue(new Callback<SearchListChannelResponse>() {
            @Override
            public void onResponse(Call<SearchListChannelResponse> call, Response<SearchListChannelResponse> response) {
                // The footer from the previous page is removed first on success and on failure, so
                // each response leaves at most the one it adds back.
                mItemListAdapter.removeLoadingFooter();
                isLoading = false;
                if (!response.isSuccessful()) {
                    Toast.makeText(GetSubscriberActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                SearchListChannelResponse res = response.body();
                // Replacing the token here is what moves the next scroll-triggered request on to
                // the following page, or stops it when null.
                mNextPageToken = res.getNextPageToken();
                List<Item> data = res.getItems();
                if (!data.isEmpty()) {
                    mItemListAdapter.addAll(data);
                    if (GetSubscriberActivity.this.currentPage != TOTAL_PAGES) {
                        mItemListAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                    if (mNextPageToken == null) {
                        mItemListAdapter.removeLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchListChannelResponse> call, Throwable t) {
                mItemListAdapter.removeLoadingFooter();
                isLoading = false;
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onItemClick(int p, View v) {
        // All values come from the row at position p in the adapter; the medium thumbnail URL is
        // the image the detail screen shows.
        String mChannelId = mItemListAdapter.getItem(p).getSnippet().getChannelId();
        String mTitle = mItemListAdapter.getItem(p).getSnippet().getTitle();
        String mThumbnail = mItemListAdapter.getItem(p).getSnippet().getThumbnails().getMedium().getUrl();
        String mVideoUrl = mItemListAdapter.getItem(p).getId().getChannelId();
        // The extra keys must match those read in GetSubscriberDetailActivity.getIntentData.
        Intent intent = new Intent(GetSubscriberActivity.this, GetSubscriberDetailActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("Title", mTitle);
        intent.putExtra("Thumbnails", mThumbnail);
        intent.putExtra("VideoUrl", mVideoUrl);
        startActivity(intent);
        // Finishing means Back from the detail screen does not return to these search results.
        finish();
    }
}
