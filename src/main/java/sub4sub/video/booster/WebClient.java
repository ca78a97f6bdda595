package sub4sub.video.booster;

/**
 * The backend's address and the keys of the Google and billing services. Blank in the source like
 * {@link sub4sub.video.booster.utils.Constants.Url}: a release fills them through
 * {@link sub4sub.video.booster.utils.Constants#getAll}, a host sets them before the app starts.
 */
public class WebClient {
    public static String SERVER_URL = "";
    public static String ST_CLIENT_ID = "";
    public static String ST_CLIENT_SECRET = "";
    public static String APIKEY = "";
    public static String MERCHANT_ID = "";
}
