/*
 * Gson maps the reply's default, medium and high keys onto these fields. The first is named
 * mDefault with a SerializedName because default is a Java keyword and cannot be a field name.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The default, medium and high thumbnails of a snippet; a size missing from the reply is null.
 */
public class Thumbnails {

    @SerializedName("default")
    private Thumbnail mDefault;
    @SerializedName("medium")
    private Thumbnail mMedium;
    @SerializedName("high")
    private Thumbnail mHigh;

    public Thumbnail getDefault() {
        return mDefault;
    }

    public Thumbnail getMedium() {
        return mMedium;
    }

    public Thumbnail getHigh() {
        return mHigh;
    }

}
