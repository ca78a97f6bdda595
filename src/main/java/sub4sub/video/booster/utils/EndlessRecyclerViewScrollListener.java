package sub4sub.video.booster.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to within visibleThreshold rows of its end, once per
 * page: after a call, no further call is made until the item count grows (the page arrived).
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Fires when the last visible row is within this many rows of the end, e.g. 10 items with row
     * 8 visible: 10 <= 8 + 2. Kept as small as the callers' own checks so they accept each call.
     */
    private int visibleThreshold = 2;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private RecyclerView.Adapter<?> lastAdapter;

    private final LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();

        // A new adapter or a shrunk list (a reload) starts the paging over.
        if (view.getAdapter() != lastAdapter || totalItemCount < previousTotalItemCount) {
            lastAdapter = view.getAdapter();
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }

        // The pending page has arrived once the item count grows.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && lastVisibleItemPosition != RecyclerView.NO_POSITION
                && totalItemCount <= lastVisibleItemPosition + visibleThreshold) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Asks for the next page; page counts from 1.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

}
