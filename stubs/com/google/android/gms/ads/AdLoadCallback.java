// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoadCallback (the SDK is not served here): called members only.
package com.google.android.gms.ads;

/**
 * The SDK calls one of these once a load ends; both do nothing unless overridden.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
