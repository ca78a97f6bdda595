/*
 * Gson fills the snippet fields from the reply by their JSON keys; publishedAt and channelTitle
 * are read but have no getters. Any key missing from the reply leaves its field null, so every
 * getter here may return null.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The snippet of a YouTube resource: its channel, title, description and thumbnails.
 */
public class Snippet {

    @SerializedName("publishedAt")
    private String mPublishedAt;
    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("channelTitle")
    private String mChannelTitle;
    @SerializedName("thumbnails")
    private Thumbnails mThumbnails;

    public String getChannelId() {
        return mChannelId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Thumbnails getThumbnails() {
        return mThumbnails;
    }

}
