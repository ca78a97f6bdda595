/*
 * Gson fills this result's fields by their JSON names. Only id and snippet have getters, and
 * either is null when the reply omits it.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One search result: its id (a channelId or videoId) and snippet.
 */
public class Item {

    @SerializedName("kind")
    private String mKind;
    @SerializedName("etag")
    private String mEtag;
    @SerializedName("id")
    private Id mId;
    @SerializedName("snippet")
    private Snippet mSnippet;

    public Id getId() {
        return mId;
    }

    public Snippet getSnippet() {
        return mSnippet;
    }

}
