package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads and shows the ads, driven by the config the splash stores in AppConfig. Ads are loaded
 * ahead and kept until shown; each ad unit kind has three IDs (…1, …2, …3), tried in turn until one
 * fills. When no network ad is ready and IsCustomAdShow is 1, a house ad from
 * AdAvailability.customApps shows instead. Nothing shows while AdAvailability.isAvailable is false.
 */
public class AdManager {

    /**
     * Runs once the ad flow is over (no ad was due, none was ready, or the ad was closed), so the
     * caller can go on.
     */
    public interface AdCallback {
        void onComplete();
    }

    private static InterstitialAd interstitialAd;
    private static NativeAd nativeAd;
    private static AdView bannerView;
    private static RewardedAd rewardedAd;
    private static boolean interstitialLoading, nativeLoading, bannerLoading;

    // Full-screen requests since the last ad, for AdCount, and back presses, for AdCountBack.
    private static int adRequests, backRequests;

    // The house ads picked for the next interstitial, native slot and banner.
    private static CustomApp customAd, customNativeAd, customBannerAd;
    private static int customIndex;

    /**
     * Restarts the counters from the stored config. With FirstInterstitialad 1 the first
     * full-screen request shows an ad; otherwise every AdCount-th does.
     */
    public static void init() {
        adRequests = AppConfig.getInt("FirstInterstitialad") == 1 ? AppConfig.getInt("AdCount") - 1 : 0;
        backRequests = 0;
    }

    /**
     * Shows an interstitial when one is due, then runs the callback; when none is due or ready the
     * callback runs at once.
     */
    public static void showInterstitial(Activity activity, AdCallback callback) {
        if (!AdAvailability.isAvailable(activity) || ++adRequests < AppConfig.getInt("AdCount")) {
            callback.onComplete();
            return;
        }
        adRequests = 0;
        showFullScreenAd(activity, callback);
    }

    /**
     * The back-press form of showInterstitial: only with IsAdOnBack 1, every AdCountBack-th time.
     */
    public static void showExitAd(Activity activity, AdCallback callback) {
        if (!AdAvailability.isAvailable(activity) || AppConfig.getInt("IsAdOnBack") != 1
                || ++backRequests < AppConfig.getInt("AdCountBack")) {
            callback.onComplete();
            return;
        }
        backRequests = 0;
        showFullScreenAd(activity, callback);
    }

    private static void showFullScreenAd(Activity activity, AdCallback callback) {
        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    callback.onComplete();
                    loadInterstitialAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    callback.onComplete();
                    loadInterstitialAd(activity);
                }
            });
            ad.show(activity);
        } else if (customAd != null) {
            showCustomInterstitial(activity, callback);
        } else {
            callback.onComplete();
            loadInterstitialAd(activity);
        }
    }

    public static void loadInterstitialAd(Activity activity) {
        if (interstitialAd != null || interstitialLoading || !AdAvailability.isAvailable(activity)) {
            return;
        }
        interstitialLoading = true;
        loadInterstitial(activity, 1);
    }

    private static void loadInterstitial(Activity activity, int idNumber) {
        InterstitialAd.load(activity, AppConfig.getString("AdmobInterstitial" + idNumber), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("#interstitial" + idNumber, loadAdError.getMessage());
                        if (idNumber < 3) {
                            loadInterstitial(activity, idNumber + 1);
                        } else {
                            interstitialLoading = false;
                        }
                    }
                });
    }

    public static void loadRewardedAd(Activity activity) {
        if (rewardedAd != null || !AdAvailability.isAvailable(activity)) {
            return;
        }
        RewardedAd.load(activity, AppConfig.getString("AdmobRewardedVideo"), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("#rewarded", loadAdError.getMessage());
                    }
                });
    }

    public static void loadNativeAd(Activity activity) {
        if (nativeAd != null || nativeLoading || !AdAvailability.isAvailable(activity)) {
            return;
        }
        nativeLoading = true;
        loadNative(activity, 1);
    }

    private static void loadNative(Activity activity, int idNumber) {
        new AdLoader.Builder(activity, AppConfig.getString("AdmobNative" + idNumber))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAd = ad;
                        nativeLoading = false;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("#native" + idNumber, loadAdError.getMessage());
                        if (idNumber < 3) {
                            loadNative(activity, idNumber + 1);
                        } else {
                            nativeLoading = false;
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ready native ad in the screen's container. Every screen asks for type 1, the one
     * small template.
     */
    public static void loadNativeAd(Activity activity, int containerId, int type) {
        showNative(activity, activity.findViewById(containerId));
    }

    /**
     * Shows the ready native ad in a list's ad slot. The slot looks the same in every list style
     * ("grid", "list").
     */
    public static void showNativeAd(Activity activity, RelativeLayout container, String style) {
        showNative(activity, container);
    }

    // The container shows a native ad, else a house ad, else nothing and is hidden.
    private static void showNative(Activity activity, ViewGroup container) {
        container.removeAllViews();
        if (!AdAvailability.isAvailable(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        if (nativeAd != null) {
            NativeAdView adView = new NativeAdView(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.manlhdp_ad_native, adView, false);
            fillNativeView(view, nativeAd.getHeadline(), nativeAd.getBody(), nativeAd.getCallToAction());
            adView.addView(view);
            adView.setHeadlineView(view.findViewById(R.id.ad_name));
            adView.setBodyView(view.findViewById(R.id.ad_description));
            adView.setCallToActionView(view.findViewById(R.id.ad_install));
            adView.setNativeAd(nativeAd);
            nativeAd = null;
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        } else if (customNativeAd != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.manlhdp_ad_native, container, false);
            fillNativeView(view, customNativeAd.name, customNativeAd.description, null);
            bindCustomApp(activity, view, customNativeAd);
            container.addView(view);
            container.setVisibility(View.VISIBLE);
            loadCustomNativeAds(activity);
        } else {
            container.setVisibility(View.GONE);
        }
        loadNativeAd(activity);
    }

    public static void loadBannerAd(Activity activity) {
        if (bannerView != null || bannerLoading || !AdAvailability.isAvailable(activity)) {
            return;
        }
        bannerLoading = true;
        loadBanner(activity.getApplicationContext(), 1);
    }

    private static void loadBanner(Context context, int idNumber) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.getString("AdmobBanner" + idNumber));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerView = adView;
                bannerLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#banner" + idNumber, loadAdError.getMessage());
                if (idNumber < 3) {
                    loadBanner(context, idNumber + 1);
                } else {
                    bannerLoading = false;
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ready banner in the screen's container. Every screen asks for type 1, the standard
     * banner.
     */
    public static void loadBannerAd(Activity activity, int containerId, int type) {
        showBanner(activity, activity.findViewById(containerId));
    }

    // The container shows a banner, else a house banner, else nothing and is hidden.
    public static void showBanner(Activity activity, RelativeLayout container) {
        container.removeAllViews();
        if (!AdAvailability.isAvailable(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        if (bannerView != null) {
            container.addView(bannerView);
            bannerView = null;
            container.setVisibility(View.VISIBLE);
        } else if (customBannerAd != null) {
            ImageView banner = new ImageView(activity);
            banner.setAdjustViewBounds(true);
            Glide.with(activity).load(customBannerAd.bannerUrl).into(banner);
            String link = customBannerAd.link;
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(activity, link);
                }
            });
            container.addView(banner);
            container.setVisibility(View.VISIBLE);
            loadCustomBannerAds(activity);
        } else {
            container.setVisibility(View.GONE);
        }
        loadBannerAd(activity);
    }

    /**
     * Picks the house app for the next interstitial and fetches its banner image ahead.
     */
    public static void loadCustomAds(Activity activity) {
        customAd = nextCustomApp();
        if (customAd != null) {
            Glide.with(activity.getApplicationContext()).load(customAd.bannerUrl).preload();
        }
    }

    /**
     * Picks the house app for the next native slot and fetches its logo ahead.
     */
    public static void loadCustomNativeAds(Activity activity) {
        customNativeAd = nextCustomApp();
        if (customNativeAd != null) {
            Glide.with(activity.getApplicationContext()).load(customNativeAd.logoUrl).preload();
        }
    }

    /**
     * Picks the house app for the next banner and fetches its banner image ahead.
     */
    public static void loadCustomBannerAds(Activity activity) {
        customBannerAd = nextCustomApp();
        if (customBannerAd != null) {
            Glide.with(activity.getApplicationContext()).load(customBannerAd.bannerUrl).preload();
        }
    }

    // The house apps take turns; null when house ads are off or the list is empty.
    private static CustomApp nextCustomApp() {
        if (AppConfig.getInt("IsCustomAdShow") != 1 || AdAvailability.customApps.isEmpty()) {
            return null;
        }
        return AdAvailability.customApps.get(customIndex++ % AdAvailability.customApps.size());
    }

    // A full-screen house ad; the callback runs when it is closed.
    private static void showCustomInterstitial(Activity activity, AdCallback callback) {
        CustomApp app = customAd;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.manlhdp_ad_custom_interstitial);
        dialog.setCancelable(false);
        View view = dialog.getWindow().getDecorView();
        Glide.with(activity).load(app.bannerUrl).into((ImageView) view.findViewById(R.id.ad_banner));
        fillNativeView(view, app.name, app.description, null);
        bindCustomApp(activity, view, app);
        view.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onComplete();
                loadCustomAds(activity);
            }
        });
        dialog.show();
    }

    /**
     * Sets the ad's texts (a null action keeps the layout's "Install") and the config's colours:
     * NativeadbgColor behind the ad, NativeButtonColor on its button. A colour the config lacks or
     * spells wrong leaves the layout's.
     */
    private static void fillNativeView(View view, String headline, String body, String action) {
        ((TextView) view.findViewById(R.id.ad_name)).setText(headline);
        ((TextView) view.findViewById(R.id.ad_description)).setText(body);
        TextView button = view.findViewById(R.id.ad_install);
        if (action != null) {
            button.setText(action);
        }
        try {
            view.setBackgroundColor(Color.parseColor(AppConfig.getString("NativeadbgColor")));
            button.setBackgroundColor(Color.parseColor(AppConfig.getString("NativeButtonColor")));
        } catch (Exception e) {
            Log.e("#nativecolor", String.valueOf(e));
        }
    }

    // A house app's logo, and its store page opened from the button.
    private static void bindCustomApp(Activity activity, View view, CustomApp app) {
        Glide.with(activity).load(app.logoUrl).into((ImageView) view.findViewById(R.id.ad_logo));
        view.findViewById(R.id.ad_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(activity, app.link);
            }
        });
    }

    private static void openLink(Activity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
