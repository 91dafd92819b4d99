package utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the server counts likes by.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
