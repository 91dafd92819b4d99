package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Network and ad checks, and the dialogs the ad module shows.
 */
public class AdAvailability {

    /**
     * The house ads from the custom-app list, in the order the server sent them.
     */
    public static List<CustomApp> customApps = new ArrayList<>();

    // One loading dialog at a time: a second show while it is up keeps the first.
    private static ProgressDialog loadingDialog;

    public interface DialogCallback {
        // Runs once the dialog is showing, so its views can be looked up.
        void onDialogCreated(AlertDialog dialog);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when ads may show: the config's IsAdShow is 1 and the device is online.
     */
    public static boolean isAvailable(Context context) {
        return AppConfig.getInt("IsAdShow") == 1 && isOnline(context);
    }

    public static void showLoadingDialog(Activity activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Shows layoutResId in a dialog that back presses and outside taps do not close, then hands it
     * to the callback to wire its buttons.
     */
    public static void showCustomDialog(Activity activity, int layoutResId, DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layoutResId)
                .setCancelable(false)
                .create();
        dialog.show();
        callback.onDialogCreated(dialog);
    }
}
