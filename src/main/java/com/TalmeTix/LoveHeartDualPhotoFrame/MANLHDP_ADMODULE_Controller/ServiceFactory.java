package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller;

import android.os.Handler;
import android.os.Looper;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit clients. Each call builds a new client, so a changed base URL takes effect
 * on the next call.
 */
public class ServiceFactory {

    // The config server, at the base URL the splash has just read into MANLHDP_Splash_Activity.baseUrl.
    public static Retrofit getClient() {
        return getClientForUrl(MANLHDP_Splash_Activity.baseUrl);
    }

    // baseUrl must end with "/". The callbacks run on the main thread (they touch views and make
    // Handlers), which Retrofit sets up by itself only when it sees the Dalvik VM.
    public static Retrofit getClientForUrl(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command)).build();
    }
}
