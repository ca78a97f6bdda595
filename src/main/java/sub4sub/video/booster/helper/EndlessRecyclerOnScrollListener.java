/*
 * Tracks paging across onScrolled calls: previousTotal is the item count when the last page
 * arrived, loading is set while a page is awaited, and current_page counts requests. Each scroll
 * first attaches an observer to the current adapter, so a full notifyDataSetChanged resets the
 * state. It then resets on a shrunk list and marks a pending page as arrived once the count grows.
 * Finally it requests the next page when the first visible row is near the end.
 */
package sub4sub.video.booster.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number (2, 3, ...) when the list is scrolled to within
 * visibleThreshold rows of its end; no further call is made until the item count grows.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /** Item count when the last page arrived. */
    private int previousTotal = 0;
    /** True while waiting for the requested page. */
    private boolean loading = true;
    /**
     * Measured from the end of the list: with 30 items, 10 children laid out and first visible row
     * 15, 30 - 10 = 20 <= 15 + 5, so the next page is asked for.
     */
    private int visibleThreshold = 5;
    private int current_page = 1;
    /**
     * The adapter the observer is registered on; it is moved to a replaced adapter on the next
     * scroll.
     */
    private RecyclerView.Adapter<?> watched;
    /** A whole new data set (a new search clears the list) starts over from page 1. */
    private final RecyclerView.AdapterDataObserver newDataSet = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            previousTotal = watched.getItemCount();
            current_page = 1;
            // An empty new set stays loading, so nothing is requested until rows appear; a
            // non-empty one may request page 2 on the next scroll.
            loading = previousTotal == 0;
        }
    };

    private final LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The adapter is reachable only through the RecyclerView passed in, so the observer is
        // attached on the first scroll and moved when the adapter is swapped.
        if (recyclerView.getAdapter() != watched) {
            if (watched != null) {
                watched.unregisterAdapterDataObserver(newDataSet);
            }
            watched = recyclerView.getAdapter();
            if (watched != null) {
                watched.registerAdapterDataObserver(newDataSet);
            }
        }

        // The number of laid-out child rows stands for the visible count.
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A shrunk list (e.g. the loading row taken away after a failed page) starts over too.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            current_page = 1;
            loading = totalItemCount == 0;
        }

        // Growth past previousTotal means the requested page arrived; the new count becomes the
        // baseline for the next request.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // NO_POSITION (an empty or not yet laid-out list) never triggers a load.
        if (!loading && firstVisibleItem != RecyclerView.NO_POSITION
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            current_page++;
            loading = true;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);

}
