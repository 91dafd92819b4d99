// Stand-in for OneSignal 4.x's com.onesignal.OneSignal (not served here): called members only.
// It keeps the context and app id it is given and registers with no push service.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static Context appContext;
    private static String appId;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }
}
