package app.net;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The screens' helper for the app's server: network check, request bodies, messages, count text
 * and window setup.
 */
public class ApiClient {

    /**
     * Form field names of the request body, in the order of buildRequest's parameters. The server
     * reads "method" (the action), "page", "quote_id", "cat_id" and "user_id"; the other
     * positions carry no value in any request the app makes.
     */
    private static final String[] FIELDS = {"method", "page", "quote_id", "field4", "field5", "cat_id",
            "field7", "field8", "field9", "field10", "field11", "field12", "field13", "field14", "field15",
            "user_id", "field17"};

    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The body of one api.php request: the values as form fields (null values are left out), or,
     * when a file is given, the same fields plus the file as a multipart form.
     */
    public RequestBody buildRequest(String method, int page, String quoteId, String field4, String field5, String catId,
                                    String field7, String field8, String field9, String field10, String field11,
                                    String field12, String field13, String field14, String field15, String userId,
                                    String field17, File file) {
        String[] values = {method, String.valueOf(page), quoteId, field4, field5, catId, field7, field8, field9,
                field10, field11, field12, field13, field14, field15, userId, field17};
        if (file == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < FIELDS.length; i++) {
                if (values[i] != null) form.add(FIELDS[i], values[i]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < FIELDS.length; i++) {
            if (values[i] != null) multipart.addFormDataPart(FIELDS[i], values[i]);
        }
        multipart.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return multipart.build();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A dialog with the server's message (or an error text) and an OK button. */
    public void showMessage(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A titled error dialog, used for the server's "unauthorised" answer. */
    public void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Count text for the lists: 950 → "950", 1500 → "1.5K", 2300000 → "2.3M". */
    public String formatCount(Double count) {
        double value = count;
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + units[unit];
    }

    /** Lays the screen out in the reading direction of the current language. */
    public void setupWindow(Window window) {
        window.getDecorView().setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
    }

    /** Paints the status bar in the app's main colour. */
    public void applyWindowStyle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(R.color.custom_main));
    }
}
