// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics (not served here): called members only.
// It records nothing and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    // One instance per process, as the SDK keeps.
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
