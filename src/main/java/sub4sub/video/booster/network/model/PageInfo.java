/*
 * Gson fills both counts from the reply; only totalResults is exposed, and it is null when the
 * reply omits it.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The pageInfo block of a YouTube list reply.
 */
public class PageInfo {

    @SerializedName("totalResults")
    private Integer mTotalResults;
    @SerializedName("resultsPerPage")
    private Integer mResultsPerPage;

    public Integer getTotalResults() {
        return mTotalResults;
    }

}
