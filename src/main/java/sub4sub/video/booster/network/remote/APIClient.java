/*
 * Builds a new Retrofit instance on every call, for either the app backend or the Google base URL.
 * Scalars is added before Gson, so Retrofit tries it first: String and primitive bodies are read
 * as plain text, and everything else falls through to Gson's JSON mapping.
 */
package sub4sub.video.booster.network.remote;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import sub4sub.video.booster.WebClient;

/**
 * Retrofit clients of the app's backend ({@link WebClient#SERVER_URL}) and of Google's OAuth and
 * YouTube Data APIs ({@link #GOOGLE_BASE_URL}).
 */
public class APIClient {

    /**
     * The trailing slash is needed, since Retrofit rejects a base URL whose path does not end in
     * one.
     */
    public static String GOOGLE_BASE_URL = "https://www.googleapis.com/";

    public static Retrofit getClient() {
        return build(WebClient.SERVER_URL);
    }

    public static Retrofit getGoogleClient() {
        return build(GOOGLE_BASE_URL);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
