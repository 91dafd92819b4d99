/*
 * Runs the app's splash screen: it fetches a remote JSON configuration, copies its fields into
 * AppConfig and into static fields, starts the ad loaders, and then shows a start button that
 * leads to the next screen. onCreate builds apiService and calls loadAppConfig, whose asynchronous
 * callback does all the storing. On failure, showLoadFailDialog offers a retry that sends the same
 * request again. isDataLoaded divides the two halves: until the callback sets it, tapping start
 * requests the config again instead of moving on. An app-open ad may be loaded and shown during
 * the wait, but the shared flag MANLHDP_AppOpenController.skipAppOpenAd, set on tapping start,
 * stops any later load or show.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.MANLHDP_AppOpenController;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.ServiceFactory;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.ApiService;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.CustomApp;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Privacy_activity;
import com.airbnb.lottie.LottieAnimationView;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.onesignal.OneSignal;

import cardslider.CardItem;
import cardslider.CardSliderAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the plain platform Activity; the screen stays up until the start button's handler calls
 * finish().
 */
public class MANLHDP_Splash_Activity extends Activity {

    /**
     * Alias of this, set in onCreate so the anonymous callbacks can pass the activity to helpers
     * and intents.
     */
    public Activity activity;
    /**
     * Counts exceptions that reach the outer catch of loadAppConfig's field-storing block; it
     * starts at 0, and on reaching 3 it is reset to 0 and the screen is unlocked anyway.
     */
    int failedRequests;
    FirebaseAnalytics analytics;
    LottieAnimationView loaderView;
    /**
     * Set true once a config response has been handled. The start button reads it to choose
     * between moving on and requesting the config again. Nothing in this class sets it back to
     * false.
     */
    boolean isDataLoaded = false;

    private ImageView startButton;

    /**
     * Comma-separated version list from the config's Updateappversion field, read by
     * isVersionListed.
     */
    public static String updateVersions;
    /**
     * Parsed from the config by loadAppConfig. As statics they hold 0 until a parse succeeds, and
     * they keep their last values when a later parse throws.
     */
    public static int frameRecyclerInt, creationRecyclerInt, frameMainCat, releaseMainCat, viewPagerInterval;
    /**
     * Static, so it is shared by every instance of this activity; it turns true only in the
     * app-open ad's showed callback, and a dismissal or a new load result sets it back to false.
     */
    private static boolean isShowingAd;

    /**
     * apiService is built in onCreate and again on each retry; customApiService is built only when
     * IsCustomAdShow is 1, right before loadCustomApps uses it.
     */
    public static ApiService apiService, customApiService;
    /**
     * Holds the string returned by the native stringFromJNI; it is assigned again before every
     * rebuild of apiService.
     */
    public static String baseUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and the full-screen flag are set before setContentView, because
        // window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manlhdp_m_content_splash);

        try {
            // A builder with no detections enabled yields a VM policy that checks nothing, and
            // setting it replaces whatever VM policy was in force.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            activity = this;
            startButton = findViewById(R.id.Start_bt);
            loaderView = findViewById(R.id.lotloader);

            analytics = FirebaseAnalytics.getInstance(this);

            // Both branches store the native string and build apiService the same way;
            // connectivity only decides whether the string is also logged.
            if (AdAvailability.isOnline(this)) {

                baseUrl = stringFromJNI();

                Log.e("#BASE_URL", stringFromJNI());
                apiService = ServiceFactory.getClient().create(ApiService.class);

            } else {
                baseUrl = stringFromJNI();

                apiService = ServiceFactory.getClient().create(ApiService.class);
            }
            // Returns at once, because the request runs asynchronously; its callback later sets
            // isDataLoaded and shows the start button.
            loadAppConfig();

            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Set before anything else so that an app-open ad still loading is not
                        // shown over the next screen once the user has tapped.
                        MANLHDP_AppOpenController.skipAppOpenAd = true;
                        // Before the config has loaded, a tap acts as a retry: it rebuilds
                        // apiService and requests the config again instead of leaving.
                        if (isDataLoaded) {
                            AdManager.showInterstitial(activity, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    // With IsIntroShow at 1, the Privacy screen opens only on the
                                    // first pass. The flag is saved with commit(), which writes
                                    // synchronously, so later passes go to the Start screen. Any
                                    // other value, 0 included, goes straight to the Start screen.
                                    if (AppConfig.getIntroShow() == 1) {
                                        SharedPreferences sp = getSharedPreferences("prefs", MODE_PRIVATE);
                                        boolean isintroonetime = sp.getBoolean("introonetim", false);
                                        if (!isintroonetime) {
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putBoolean("introonetim", true);
                                            editor.commit();
                                            Intent intent = new Intent(activity, MANLHDP_FM_Privacy_activity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(activity, MANLHDP_Start_Activity.class);
                                            startActivity(intent);
                                        }
                                    } else if (AppConfig.getIntroShow() == 0) {
                                        Intent intent = new Intent(activity, MANLHDP_Start_Activity.class );
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(activity, MANLHDP_Start_Activity.class);
                                        startActivity(intent);
                                    }

                                    // Finishing removes the splash from the back stack, so
                                    // pressing Back on the next screen does not return here.
                                    finish();
                                }
                            });
                        } else {
                            baseUrl = stringFromJNI();
                            apiService = ServiceFactory.getClient().create(ApiService.class);
                            loadAppConfig();
                        }
                    } catch (Exception e) {
                        // Any exception while choosing the route skips the interstitial and opens
                        // the Start screen directly.
                        e.printStackTrace();
                        Intent intent = new Intent(activity,MANLHDP_Start_Activity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            });

            // The cards are shown in the order card2, card3, card1. Their drawable ids come from
            // instance fields declared lower in the class, which are already set because field
            // initializers run at construction, before onCreate.
            ArrayList<CardItem> cards = new ArrayList<>();
            cards.add(new CardItem(card2Res));
            cards.add(new CardItem(card3Res));
            cards.add(new CardItem(card1Res));

            HorizontalInfiniteCycleViewPager cardPager = findViewById(R.id.hicvp);
            cardPager.setScrollDuration(3000);
            cardPager.startAutoScroll(true);
            cardPager.setAdapter(new CardSliderAdapter(this, cards));
        }
        catch (Exception e){
            // A failure anywhere above stops the rest of the setup, so the card pager or the start
            // button's listener may not be set.
            e.printStackTrace();
            Log.e("#exx_splash", e.getMessage());
        }
}
    /**
     * Fetches the custom app list through customApiService and appends one CustomApp per entry of
     * the response's CustomApps array to the shared AdAvailability.customApps list. The list is
     * not cleared here, so each call adds entries after any already present. After the loop, the
     * custom interstitial, native and banner loaders run. The loading dialog opened here is
     * dismissed only on the failure and parse-error paths.
     */
    private void loadCustomApps() {
        try {
            AdAvailability.showLoadingDialog(activity);
            Call<ResponseBody> call = customApiService.getCustomList(AppConfig.getCustomPhpFile(), "Custom_List");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // Shows the same retry dialog as the config request; its OK button runs
                    // loadAppConfig again, not this method.
                    showLoadFailDialog();
                    AdAvailability.dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A missing CustomApps array throws and lands in the catch below. For each
                        // entry, optString returns an empty string for a missing key, so an entry
                        // without, for example, bannerUrl is still added with that field empty.
                        JSONArray array = new JSONObject(response.body().string()).getJSONArray("CustomApps");
                        Log.e("#cuss", array.toString());
                        for (int i = 0, l = array.length(); i < l; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String logoUrl = jsonObject.optString("logoUrl");
                            String name = jsonObject.optString("name");
                            String link = jsonObject.optString("link");
                            String title = jsonObject.optString("title");
                            String description = jsonObject.optString("description");
                            String bannerUrl = jsonObject.optString("bannerUrl");

                            AdAvailability.customApps.add(new CustomApp(logoUrl, name, link, title, description, bannerUrl));

                            Log.println(Log.VERBOSE, "#logourl  " + i, logoUrl);
                            Log.println(Log.VERBOSE, "#name  " + i, name);
                            Log.println(Log.VERBOSE, "#link  " + i, link);
                            Log.println(Log.VERBOSE, "#title  " + i, title);
                            Log.println(Log.VERBOSE, "#description  " + i, description);
                            Log.println(Log.VERBOSE, "#bannerUrl  " + i, bannerUrl);
                        }
                        AdManager.loadCustomAds(activity);
                        AdManager.loadCustomNativeAds(activity);
                        AdManager.loadCustomBannerAds(activity);
                    } catch (Exception e) {
                        // On a parse error, entries read before it stay in the list and the custom
                        // ad loaders are not run.
                        e.printStackTrace();
                        Log.println(Log.ERROR, "#catch_execption", "" + e);
                        AdAvailability.dismissLoadingDialog();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Requests the app's config with a fixed file name and key, and in the callback stores
         * each field into AppConfig. Fields are stored in groups, each in its own try, so a bad
         * value loses only the rest of its group. Integer.valueOf on a missing key gets the empty
         * string from optString and throws NumberFormatException. For example, without AdCount the
         * stores of AdCountBack, IsAdOnBack, viewpager_interval and Onesignal_ID are skipped,
         * along with the OneSignal setup, while later groups still run.
         */
        private void loadAppConfig() {
            try {
                AdAvailability.showLoadingDialog(activity);
                Call<ResponseBody> call = apiService.getAppData("com_TalmeTix_LoveHeartDualPhotoFrame.php", "com_TalmeTix_LoveHeartDualPhotoFrame");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // Network and transport failures land here; the dialog's OK button sends
                        // this same request again.
                        showLoadFailDialog();
                        Log.e("#catch_onFailure", call.toString());
                        AdAvailability.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // The body must be a JSON object holding a
                                // "TalmeTix_data" object. Otherwise (an error status has no
                                // body) the outer catch shows the load-fail dialog, as a
                                // failed call does, and nothing below runs.
                                JSONObject object = new JSONObject(response.body().string()).getJSONObject("TalmeTix_data");
                                Log.e("#apicall", String.valueOf(object));
                                try {
                                    try {
                                        AppConfig.putString("IsAdmobID", object.optString("IsAdmobID"));
                                        // If IsAppopenShow is missing or not a number, this
                                        // throws, and the app-open, interstitial and native IDs
                                        // after it are not stored.
                                        AppConfig.putInt("IsAppopenShow", Integer.valueOf(object.optString("IsAppopenShow")));
                                        AppConfig.putString("AdmobAppOpen1", object.optString("AdmobAppOpen1"));
                                        AppConfig.putString("AdmobAppOpen2", object.optString("AdmobAppOpen2"));
                                        AppConfig.putString("AdmobAppOpen3", object.optString("AdmobAppOpen3"));

                                        try {

                                            // The app-open ad is loaded only when AppConfig's
                                            // app-open setting is 1 and the start button has not
                                            // been tapped yet.
                                            if (AppConfig.getAppOpenShow() == 1) {
                                                if (!MANLHDP_AppOpenController.skipAppOpenAd) {
                                                    loadAppOpenAd(MANLHDP_Splash_Activity.this);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        AppConfig.putString("AdmobInterstitial1", object.optString("AdmobInterstitial1"));
                                        AppConfig.putString("AdmobInterstitial2", object.optString("AdmobInterstitial2"));
                                        AppConfig.putString("AdmobInterstitial3", object.optString("AdmobInterstitial3"));

                                        AppConfig.putString("AdmobNative1", object.optString("AdmobNative1"));
                                        AppConfig.putString("AdmobNative2", object.optString("AdmobNative2"));
                                        AppConfig.putString("AdmobNative3", object.optString("AdmobNative3"));

                                    } catch (Exception e) {
                                        Log.e("#cattt", e.getMessage());
                                        e.printStackTrace();
                                    }

                                    try {

                                        AppConfig.putString("AdmobBanner1", object.optString("AdmobBanner1"));
                                        AppConfig.putString("AdmobBanner2", object.optString("AdmobBanner2"));
                                        AppConfig.putString("AdmobBanner3", object.optString("AdmobBanner3"));

                                    } catch (Exception e) {
                                        Log.e("#cattt", e.getMessage());
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    // Reached when logging one of the errors above fails; the third such failure still opens the splash
                                    failedRequests++;
                                    Log.e("#eeee", e.getMessage());
                                    Toast.makeText(activity, "No Data Found..", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                    // isDataLoaded is set true just before its check, so the 5000
                                    // ms reveal is the path taken here. Custom apps are fetched
                                    // here as well when IsCustomAdShow is 1.
                                    if (failedRequests == 3) {
                                        failedRequests = 0;
                                        isDataLoaded = true;
                                        if (Integer.valueOf(object.optString("IsCustomAdShow")) == 1) {
                                            customApiService = ServiceFactory.getClientForUrl(AppConfig.getCustomLink()).create(ApiService.class);
                                            loadCustomApps();
                                        }
                                        if (isDataLoaded) {
                                            if (isShowingAd) {
                                                startButton.setVisibility(View.VISIBLE);
                                                loaderView.setVisibility(View.GONE);
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    startButton.setVisibility(View.VISIBLE);
                                                    loaderView.setVisibility(View.GONE);
                                                }
                                            }, 5000);
                                        } else {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    startButton.setVisibility(View.VISIBLE);
                                                    loaderView.setVisibility(View.GONE);
                                                }
                                            }, 6000);
                                        }
                                    }
                                }

                                try {
                                    AppConfig.putInt("FirstInterstitialad", Integer.valueOf(object.optString("FirstInterstitialad")));
                                    AppConfig.putInt("AdCount", Integer.valueOf(object.optString("AdCount")));
                                    AppConfig.putInt("AdCountBack", Integer.valueOf(object.optString("AdCountBack")));
                                    AppConfig.putInt("IsAdOnBack", Integer.valueOf(object.optString("IsAdOnBack")));
                                    AppConfig.putInt("viewpager_interval", Integer.valueOf(object.optString("viewpager_interval")));
                                    AppConfig.putString("Onesignal_ID", object.optString("Onesignal_ID"));
                                    // OneSignal is initialised with this activity as context, then
                                    // given the app ID read back from AppConfig after the store
                                    // above.
                                    OneSignal.initWithContext(MANLHDP_Splash_Activity.this);
                                    Log.e("#oneSign", object.optString("Onesignal_ID"));
                                    Log.e("#oneSign11", AppConfig.getOnesignalId());
                                    OneSignal.setAppId(AppConfig.getOnesignalId());
                                }
                                catch (Exception e){
                                    Log.e("#cattt", e.getMessage());
                                    e.printStackTrace();
                                }

                                try {
                                    AppConfig.putInt("AppOpenCount", Integer.valueOf(object.optString("AppOpenCount")));
                                    AppConfig.putInt("IsCustomAdShow", Integer.valueOf(object.optString("IsCustomAdShow")));
                                    AppConfig.putInt("getIsInterstialSwipeAd", Integer.valueOf(object.optString("getIsInterstialSwipeAd")));
                                    AppConfig.putInt("IsAdShow", Integer.valueOf(object.optString("IsAdShow")));
                                    AppConfig.putInt("IsIntroShow", Integer.valueOf(object.optString("IsIntroShow")));
                                }
                                catch (Exception e){
                                    Log.e("#cattt", e.getMessage());
                                    e.printStackTrace();
                                }

                                try {
                                    // None of these reads throws on a missing key, since optString
                                    // turns a missing value into an empty string.
                                    AppConfig.putString("NativeButtonColor", object.optString("NativeButtonColor"));
                                    AppConfig.putString("publication", object.optString("Publication"));
                                    AppConfig.putString("privacy", object.optString("Privacy"));
                                    AppConfig.putString("Customlink", object.optString("Customlink"));
                                    AppConfig.putString("Customphpfile", object.optString("Customphpfile"));
                                    AppConfig.putString("NativeadbgColor", object.optString("NativeadbgColor"));
                                    AppConfig.putString("AdmobRewardedVideo", object.optString("AdmobRewardedVideo"));
                                }
                                catch (Exception e){
                                    Log.e("#cattt", e.getMessage());
                                    e.printStackTrace();
                                }

                                try {
                                    AppConfig.putString("Framerecyclerint", object.optString("Framerecyclerint"));
                                    AppConfig.putString("Creationrecyclerint", object.optString("Creationrecyclerint"));
                                    AppConfig.putString("framemaincat", object.optString("framemaincat"));
                                    AppConfig.putString("Relesemaincat", object.optString("Relesemaincat"));
                                    AppConfig.putInt("InterstitialLoader", Integer.valueOf(object.optString("InterstitialLoader")));
                                    AppConfig.putInt("InterstitialSecond", Integer.valueOf(object.optString("InterstitialSecond")));
                                    AppConfig.putInt("Updatedialog", Integer.valueOf(object.optString("Updatedialog")));
                                    AppConfig.putString("Updateappversion", object.optString("Updateappversion"));

                                    // The statics copy values just stored, parsed to ints. A parse
                                    // failure leaves the later statics unchanged and skips the
                                    // update check.
                                    updateVersions = object.optString("Updateappversion");
                                    frameRecyclerInt = Integer.valueOf(object.optString("Framerecyclerint"));
                                    frameMainCat = Integer.valueOf(object.optString("framemaincat"));
                                    releaseMainCat = Integer.valueOf(object.optString("Relesemaincat"));
                                    creationRecyclerInt = Integer.valueOf(object.optString("Creationrecyclerint"));
                                    viewPagerInterval = Integer.valueOf(object.optString("viewpager_interval"));

                                    // The installed version is passed as the fixed number 5. The
                                    // update dialog appears only when Updatedialog is 1 and 5 is
                                    // one of the listed versions, and it points at this package's
                                    // Play Store page.
                                    if (Integer.valueOf(object.optString("Updatedialog")) == 1 && isVersionListed(5)) {
                                        Log.e("#Updatedialog", object.optString("Updatedialog"));
                                        Log.e("#ver", String.valueOf(5));
                                        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                                        showUpdateDialog(url);
                                    }
                                }
                                catch (Exception e){
                                    Log.e("#cattt", e.getMessage());
                                    e.printStackTrace();
                                }


                                // Only shows a warning toast: an empty ad unit ID does not stop
                                // the rest of the setup.
                                if(object.optString("IsAdmobID").isEmpty() || object.optString("AdmobAppOpen1").isEmpty() ||object.optString("AdmobAppOpen2").isEmpty() || object.optString("AdmobAppOpen3").isEmpty() ||
                                        object.optString("AdmobInterstitial1").isEmpty() || object.optString("AdmobInterstitial2").isEmpty() || object.optString("AdmobInterstitial3").isEmpty() ||
                                        object.optString("AdmobNative1").isEmpty() || object.optString("AdmobNative2").isEmpty() || object.optString("AdmobNative3").isEmpty()){
                                    Toast.makeText(activity, "Please Verify Data..", Toast.LENGTH_LONG).show();
                                }

                            try {
                                // Runs after the Customlink store above. A missing or non-numeric
                                // IsCustomAdShow throws here and skips the custom apps.
                                if (Integer.valueOf(object.optString("IsCustomAdShow")) == 1) {
                                    customApiService = ServiceFactory.getClientForUrl(AppConfig.getCustomLink()).create(ApiService.class);
                                    loadCustomApps();
                                }
                            }
                            catch (Exception e){
                                Log.e("#catttlast", e.getMessage());
                                e.printStackTrace();
                            }

                            try {
                                // Set first so that the start button moves on even if
                                // AdManager.init or one of the ad loads below throws; in that case
                                // this block does not dismiss the loading dialog.
                                isDataLoaded = true;
                                AdManager.init();
                                AdManager.loadInterstitialAd(activity);
                                AdManager.loadNativeAd(activity);
                                AdManager.loadBannerAd(activity);
                                AdManager.loadRewardedAd(activity);
                                AdAvailability.dismissLoadingDialog();
                            } catch (Exception e) {
                                Log.e("#catttlast", e.getMessage());
                                e.printStackTrace();
                            }

                            if (isDataLoaded) {
                                // isShowingAd is set true only in the onAdShowedFullScreenContent() callback of
                                // showAppOpenAd. In that case the button shows at once. Otherwise
                                // it shows after the 5000 ms delay below.
                                if (isShowingAd) {
                                    startButton.setVisibility(View.VISIBLE);
                                    loaderView.setVisibility(View.GONE);
                                }
                                // Retrofit on Android delivers callbacks on the main thread, so
                                // this Handler posts to the main looper and the views change on
                                // the UI thread.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        startButton.setVisibility(View.VISIBLE);
                                        loaderView.setVisibility(View.GONE);
                                    }
                                }, 5000);
                            } else {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        startButton.setVisibility(View.VISIBLE);
                                        loaderView.setVisibility(View.GONE);
                                    }
                                }, 6000);
                            }
                        }catch (Exception e){
                                Log.e("#catch_json", e.getMessage());
                                e.printStackTrace();
                                showLoadFailDialog();
                                AdAvailability.dismissLoadingDialog();
                            }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Returns true when AppConfig's update-dialog flag is 1 and currentVersion, as text,
         * equals one of the comma-separated entries of updateVersions. Entries are not trimmed:
         * with "3,5,7" and 5, the list holds "5" and the result is true, but with "3, 5" the entry
         * is " 5" and the result is false. updateVersions is assigned in loadAppConfig just before
         * the only call, so it is not null there.
         */
        private static boolean isVersionListed (int currentVersion){
            if (AppConfig.getUpdateDialog() == 1) {
                Log.e("#versions", updateVersions);
                Log.e("#versions1", String.valueOf(5));
                String[] elements = updateVersions.split(",");
                try {
                    if (Arrays.asList(elements).contains("" + currentVersion)) {
                        return true;
                    }
                } catch (Exception e) {
                    Log.e("#Exception", String.valueOf(e));
                    e.printStackTrace();
                }
            }

            return false;
        }

        /**
         * Shows the load-fail dialog from AdAvailability's custom layout; the callback receives
         * the created dialog and wires its OK view.
         */
        private void showLoadFailDialog() {
            AdAvailability.showCustomDialog(activity, R.layout.manlhdp_ad_dilog_loadfail,
                    new AdAvailability.DialogCallback() {
                        @Override
                        public void onDialogCreated(AlertDialog dialog) {
                            TextView btnOk = dialog.findViewById(R.id.btappOk);
                            // Close the dialog and request the config again
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    baseUrl = stringFromJNI();
                                    apiService = ServiceFactory.getClient().create(ApiService.class);
                                    loadAppConfig();
                                }
                            });
                        }
                    });
        }

        /**
         * Drawable ids for the three splash cards, read in onCreate.
         */
        int card2Res = R.drawable.manlhdp_card2;
        int card3Res = R.drawable.manlhdp_card3;
        int card1Res = R.drawable.manlhdp_card1;

        /**
         * Null until a load succeeds, and null again once the onAdDismissedFullScreenContent() callback in showAppOpenAd clears
         * it.
         */
        private AppOpenAd appOpenAd = null;

        private boolean isAppOpenAdLoaded() {
            // Check if ad exists and can be shown.
            return appOpenAd != null;
        }

        /**
         * Shows a dialog that cannot be cancelled; tapping its update image opens the given URL
         * with ACTION_VIEW. Every outcome of a tap dismisses it, including when no app can open
         * the link. A null url shows a retry toast instead.
         */
        public void showUpdateDialog(final String url) {
            Dialog updateDialog = new Dialog(MANLHDP_Splash_Activity.this);
            updateDialog.setCancelable(false);
            LayoutInflater layoutInflater = getLayoutInflater();
            final View dialogView = layoutInflater.inflate(R.layout.manlhdp_ad_installnewappdialog, null);

            updateDialog.setContentView(dialogView);

            ImageView update = dialogView.findViewById(R.id.update);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (url != null) {
                            Uri uri = Uri.parse(url);
                            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } else {
                            updateDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();
                        }

                        updateDialog.dismiss();
                    } catch (ActivityNotFoundException anfe) {
                        updateDialog.dismiss();
                    }
                }
            });

            // The window size and transparent background are applied to the dialog's window after
            // show(). The transparent drawable replaces the default dialog background, so only the
            // inflated layout's own drawing is visible.
            updateDialog.create();
            updateDialog.show();
            Window dialogWindow = updateDialog.getWindow();
            //noinspection ConstantConditions
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //noinspection ConstantConditions
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        /**
         * Starts an asynchronous app-open ad load in portrait orientation, using the unit ID from
         * AppConfig. Nothing happens while an ad is showing or one is already held. On success,
         * the ad is kept in appOpenAd and shown at once unless the start button has been tapped.
         * On failure, nothing is retried.
         */
        public void loadAppOpenAd(final Context context) {
            try {
                // Do not load an ad while one is showing or one is already loaded.
                if (isShowingAd || isAppOpenAdLoaded()) {
                    return;
                }

                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.AppOpenAdLoadCallback loadCallback =
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                Log.e("#0aofasil", loadAdError.getMessage());
                                isShowingAd = false;

                            }

                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                Log.e("#0aoid", "Ad was loaded.");

                                // Storing the ad makes isAppOpenAdLoaded true, which blocks
                                // further loads until the dismissal callback clears it.
                                appOpenAd = ad;
                                isShowingAd = false;

                                if (!MANLHDP_AppOpenController.skipAppOpenAd) {
                                    showAppOpenAd();
                                }

                            }
                        };

                AppOpenAd.load(
                        context, AppConfig.getAppOpenAdId(), request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        /**
         * Shows the held app-open ad. When no ad is held or one is showing, it calls loadAppOpenAd
         * instead. That call returns at once while an ad is showing; otherwise its onAdLoaded
         * calls back here, this time with an ad to show.
         */
        public void showAppOpenAd() {
            try {
                Log.e("#0nActivityResumed", "showAdIfAvailable");
                if (isShowingAd || !isAppOpenAdLoaded()) {
                    loadAppOpenAd(this);
                } else {
                    // The callback is attached before show() so that the showed and dismissed
                    // events update isShowingAd and appOpenAd. A failure to show leaves appOpenAd
                    // set, so later loadAppOpenAd calls return without loading.
                    appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAppOpenAdLoaded() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError error) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }

                    });
                    appOpenAd.show(MANLHDP_Splash_Activity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * Implemented in the native library loaded below; its result is stored in baseUrl before
         * each apiService build.
         */
        public native String stringFromJNI();
        static {
            // Runs once when the class is initialised, before any instance can call stringFromJNI.
            // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
            // the class fails to load.
            System.loadLibrary("LoveHeartDualPhotoFrame");
        }

    }
