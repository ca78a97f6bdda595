/*
 * Holds three identifier strings, channelId, kind and videoId. Gson maps each one through
 * @SerializedName, so the fields can be renamed without changing the JSON keys.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

public class Id {

    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("kind")
    private String mKind;
    @SerializedName("videoId")
    private String mVideoId;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getKind() {
        return mKind;
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

}
