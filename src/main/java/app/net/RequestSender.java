package app.net;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts a request body to the server and returns the reply text. Called on a worker thread.
 */
public class RequestSender {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Returns the reply body, or "" when the request fails in any way (no body, bad URL, no
     * connection), so callers never get null.
     */
    public static String send(String url, RequestBody body) {
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                return responseBody != null ? responseBody.string() : "";
            }
        } catch (Exception e) {
            Log.e("#RequestSender", String.valueOf(e));
            return "";
        }
    }
}
