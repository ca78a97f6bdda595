/*
 * Gson fills url, width and height from one thumbnail object. Only the url is exposed; the size
 * fields are boxed, so their absence stays null.
 */
package sub4sub.video.booster.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One thumbnail image; width and height are absent for channel results.
 */
public class Thumbnail {

    @SerializedName("url")
    private String mUrl;
    @SerializedName("width")
    private Integer mWidth;
    @SerializedName("height")
    private Integer mHeight;

    public String getUrl() {
        return mUrl;
    }

}
