/*
 * Gson fills the reply's paging tokens, pageInfo and items. Callers read nextPageToken to ask for
 * the following page and getItems for the results.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A YouTube Data API v3 search.list reply. nextPageToken is null on the last page.
 */
public class SearchListChannelResponse {

    @SerializedName("kind")
    private String mKind;
    @SerializedName("etag")
    private String mEtag;
    @SerializedName("nextPageToken")
    private String mNextPageToken;
    @SerializedName("prevPageToken")
    private String mPrevPageToken;
    @SerializedName("pageInfo")
    private PageInfo mPageInfo;
    @SerializedName("items")
    private List<Item> mItems;

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * The results; empty (never null) when the reply has no items.
     */
    public List<Item> getItems() {
        // A missing items array is replaced by an empty list that is kept in the field, so every
        // later call returns that same list, including any edits callers made to it.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        return mItems;
    }

}
