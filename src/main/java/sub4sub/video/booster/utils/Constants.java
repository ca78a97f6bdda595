/*
 * Holds shared configuration and the string keys used for preferences, request parameters and
 * OAuth bodies, and fills runtime endpoint strings by decrypting them. getAll passes each
 * WebClient and Url field through checkAndAddValue, which keeps a non-empty value and otherwise
 * calls getRealPalm. getRealPalm first recomputes the signing-certificate SHA1 fingerprint through
 * JAYBAJARANGBALI and stores it in the shared static key. It then decrypts with Encryption using
 * key, salt and iv. The decryption key is therefore derived from the certificate the installed
 * package is signed with.
 */
package sub4sub.video.booster.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import sub4sub.video.booster.WebClient;

public class Constants {

    /**
     * Mutable shared state. getRealPalm overwrites key on every call, so it only holds a
     * fingerprint after the first decryption.
     */
    public static String key = "";
    public static String salt = "";
    public static byte[] iv = new byte[16];

    /**
     * Returns the Settings.Secure ANDROID_ID string for this device.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the SHA1 fingerprint of the app's signing certificate, hex formatted.
     */
    public static String JAYBAJARANGBALI(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // GET_SIGNATURES makes PackageInfo.signatures populated. Only the first entry is used
        // below.
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();

        // The raw signature bytes are the DER-encoded certificate, so they are parsed back into an
        // X509Certificate before hashing.
        InputStream input = new ByteArrayInputStream(cert);

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        String hexString = null;
        try {
            // The digest covers the whole encoded certificate, not only its public key, so any
            // change to the certificate changes the result.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Stays null if SHA1 is unavailable or the certificate cannot be encoded. Otherwise it
        // holds 20 colon-separated byte pairs.
        return hexString;
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons. For example {10, -1} gives
     * "a"→"0A" and "ffffffff"→"FF", producing "0A:FF". An empty array yields an empty string.
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes to eight digits, hence the trim to
            // the last two. Single-digit values are left-padded to two.
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Returns the empty string only when Encryption throws. Otherwise it returns whatever
     * decryptOrNull produces.
     */
    public static String getRealPalm(Context context, String encodeData) {
        // Recomputed per call rather than cached, so getAll repeats the certificate lookup and
        // hashing once for every field it fills.
        key = JAYBAJARANGBALI(context);

        String decodeData = "";
        try {
            Encryption ec = Encryption.getDefault(key, salt, iv);
            decodeData = ec.decryptOrNull(encodeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeData;
    }

    /**
     * Each field that is already non-empty is left as is, so calling this again does not decrypt
     * those fields a second time. The Url fields start empty and stay so until this runs.
     */
    public static void getAll(Context context) {
        WebClient.SERVER_URL = checkAndAddValue(context, WebClient.SERVER_URL, "");
        WebClient.ST_CLIENT_ID = checkAndAddValue(context, WebClient.ST_CLIENT_ID, "");
        WebClient.ST_CLIENT_SECRET = checkAndAddValue(context, WebClient.ST_CLIENT_SECRET, "");
        WebClient.APIKEY = checkAndAddValue(context, WebClient.APIKEY, "");
        WebClient.MERCHANT_ID = checkAndAddValue(context, WebClient.MERCHANT_ID, "");

        Url.VIEW_LIST = checkAndAddValue(context, Url.VIEW_LIST, "");
        Url.CHANNEL_LIST = checkAndAddValue(context, Url.CHANNEL_LIST, "");
        Url.GET_CAMPAIGN_LIST = checkAndAddValue(context, Url.GET_CAMPAIGN_LIST, "");
        Url.TASK_COMPLETED = checkAndAddValue(context, Url.TASK_COMPLETED, "");
        Url.CAMPAIGN_COMPLETED_USER = checkAndAddValue(context, Url.CAMPAIGN_COMPLETED_USER, "");
        Url.DELETE_CAMPAIGN = checkAndAddValue(context, Url.DELETE_CAMPAIGN, "");
        Url.CREATE_CAMPAIGN = checkAndAddValue(context, Url.CREATE_CAMPAIGN, "");
        Url.SOCIAL_LOGIN = checkAndAddValue(context, Url.SOCIAL_LOGIN, "");
        Url.GET_LEADERBOARD = checkAndAddValue(context, Url.GET_LEADERBOARD, "");
        Url.GET_USER_BLOCKLIST = checkAndAddValue(context, Url.GET_USER_BLOCKLIST, "");
        Url.KHARIDO = checkAndAddValue(context, Url.KHARIDO, "");
        Url.KHARIDO_SIKKA = checkAndAddValue(context, Url.KHARIDO_SIKKA, "");
        Url.REFER_ENTRY = checkAndAddValue(context, Url.REFER_ENTRY, "");
        Url.GET_USER_COIN = checkAndAddValue(context, Url.GET_USER_COIN, "");
        Url.REPORT_USER = checkAndAddValue(context, Url.REPORT_USER, "");
        Url.GET_APP_VERSION = checkAndAddValue(context, Url.GET_APP_VERSION, "");
    }

    /**
     * The equalsIgnoreCase("") test matches only the empty string, so it acts as an emptiness
     * check. Null and empty are treated alike.
     */
    public static String checkAndAddValue(Context context, String var, String encodeData) {
        if (var == null || var.equalsIgnoreCase(""))
            return getRealPalm(context, encodeData);
        else
            return var;
    }

    /***
     * Use for save and get user info in app
     * if want add more value replace string value
     */
    public static class UserInfo {
        /**
         * Key names for stored user data; changing a value orphans whatever was saved under the
         * old key.
         */
        public static final String AUTH = "UserAuth";
        public static final String COIN = "UserCoin";
        public static final String ID = "UserId";
        public static final String NAME = "UserName";
        public static final String EMAIL = "UserEmail";
        public static final String PROFILE = "UserProfile";
        public static final String USER_TOKEN_TYPE = "UserTokenType";
        public static final String USER_ID_TOKEN = "UserIdToken";
        public static final String USER_REFRESH_TOKEN = "UserRefreshToken";
        public static final String USER_NEW_TOKEN = "UserNewToken";
        public static final String GOOGLE_TOKEN = "Token";
        public static final String LANGUAGE = "Language";
        public static final String AUTOPLAY = "AutoPlay";
        public static final String AUTOCHANNEL = "AutoChannel";
        public static final String AUTO_LIKE = "AutoLike";
        public static final String REMOVEAD = "RemoveAd";
    }

    /**
     * Request field names plus coded type values. Several codes share a value: VIEWS and REMOVEAD
     * are both "2", SUBSCRIBER and AUTOPLAY are both "1", AUTOCHANNEL and COINS are both "3". They
     * are distinguishable only by the field they are sent in.
     */
    public static class Params {
        public static final String AUTHORIZATION = "Authorization";
        public static final String COIN = "coin";
        public static final String PRICE = "price";
        public static final String CAMPAIGN_URL = "campaign_url";
        public static final String CAMPAIGN_ID = "campaign_id";
        public static final String VIEWS = "2";
        public static final String REMOVEAD = "2";
        public static final String SUBSCRIBER = "1";
        public static final String AUTOPLAY = "1";
        public static final String AUTOCHANNEL = "3";
        public static final String START = "start";
        public static final String TYPE = "type";
        public static final String USER_ID = "user_id";
        public static final String OPP_USER_ID = "opp_user_id";
        public static final String PURCHASE_TYPE = "purchase_type";
        public static final String TXN_ID = "txn_id";
        public static final String DEVICE_ID = "device_id";
        public static final String CAMPAIGN_TYPE = "campaign_type";
        public static final String BONUSCOIN = "bonus_coin";
        public static final String COINS = "3";
    }

    public static class Url {
        /**
         * The _DES constants are final, while the non-final fields below are the ones getAll
         * assigns at runtime.
         */
        public static final String CHANNEL_LIST_DES = "";
        public static final String VIEW_LIST_DES = "";
        public static final String GET_CAMPAIGN_LIST_DES = "";
        public static final String DELETE_CAMPAIGN_DES = "";
        public static final String CREATE_CAMPAIGN_DES = "";
        public static final String SOCIAL_LOGIN_DES = "";
        public static final String GET_LEADERBOARD_DES = "";
        public static final String CAMPAIGN_COMPLETED_USER_DES = "";
        public static final String TASK_COMPLETED_DES = "";
        public static final String GET_USER_BLOCKLIST_DES = "";
        public static final String KHARIDO_DES = "";
        public static final String KHARIDO_SIKKA_DES = "";
        public static final String REFER_ENTRY_DES = "";
        public static final String GET_USER_COIN_DES = "";
        public static final String REPORT_USER_DES = "";
        public static final String GET_APP_VERSION_DES = "";
        public static String CREATE_CAMPAIGN = "";
        public static String CHANNEL_LIST = "";
        public static String VIEW_LIST = "";
        public static String GET_CAMPAIGN_LIST = "";
        public static String DELETE_CAMPAIGN = "";
        public static String SOCIAL_LOGIN = "";
        public static String GET_LEADERBOARD = "";
        public static String CAMPAIGN_COMPLETED_USER = "";
        public static String TASK_COMPLETED = "";
        public static String GET_USER_BLOCKLIST = "";
        public static String KHARIDO = "";
        public static String KHARIDO_SIKKA = "";
        public static String REFER_ENTRY = "";
        public static String GET_USER_COIN = "";
        public static String REPORT_USER = "";
        public static String GET_APP_VERSION = "";
    }

    public static class FCMToken {
        /**
         * Key name under which the FCM token is stored.
         */
        public static final String TOKEN = "FCMToken";
    }

    public static class OauthToken {
        /**
         * Field names for the map bodies passed to APIInterface.postOauthToken and
         * postOauthRefreshToken.
         */
        public static final String GRANT_TYPE = "grant_type";
        public static final String CODE = "code";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String CLIENT_ID = "client_id";
        public static final String CLIENT_SECRET = "client_secret";
        public static final String REDIRECT_URI = "redirect_uri";
    }

    public static class ListView {
    }

}
