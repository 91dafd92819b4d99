// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback (the SDK is not served here): called members only.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad once show() is called; each does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
