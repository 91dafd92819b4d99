// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (the SDK is not served here): called members only.
package com.google.android.gms.ads;

/**
 * Events of a banner or native load; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
