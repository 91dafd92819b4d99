/*
 * Posts a request body to api.php off the UI thread and turns the reply's QUOTES_DIARY array into
 * quote items for a QuoteCallback. Each entry is either a status entry holding success and msg, or
 * a quote whose fields fill a QuoteItem. onStart runs before the request and onResult after it, on
 * the UI thread, with "1" or "0", the status, the list and maxCount. The public static favourite
 * flag is rewritten by every parsed quote and outlives the task.
 */
package quotes;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;

import app.net.RequestSender;
import callback.QuoteCallback;
import model.QuoteItem;

public class FavouriteLoadTask extends AsyncTask<String, String, String> {

    private QuoteCallback callback;
    private RequestBody body;
    /**
     * Both stay "0" unless the reply contains a status entry.
     */
    private String success = "0";
    private String message = "0";
    private ArrayList<QuoteItem> quotes;
    /**
     * A value of -1 means no entry carried num; otherwise this holds the value from the last entry
     * that did.
     */
    private int maxCount = -1;
    /**
     * Holds the already_favourite flag of the last parsed quote, and is null until any quote has
     * been parsed.
     */
    public static Boolean favourite;

    public FavouriteLoadTask(QuoteCallback callback, RequestBody body) {
        this.callback = callback;
        this.body = body;
        quotes = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = MANLHDP_Splash_Activity.baseUrl + "api.php";

        // RequestSender.send never throws and returns "" on failure, which the parse below turns
        // into "0".
        String result = RequestSender.send(url, body);
        Log.e("#2json", result);

        try {
            JSONObject json = new JSONObject(result);
            JSONArray diary = json.getJSONArray("QUOTES_DIARY");
            Log.e("#2jsonArray", String.valueOf(diary.length()));

            for (int i = 0; i < diary.length(); i++) {
                Log.e("#2I", String.valueOf(i));
                JSONObject object = diary.getJSONObject(i);
                Log.e("#2objJson", String.valueOf(object));
                // Any entry with a success key is treated as status and never becomes a quote,
                // whatever else it holds.
                if (!object.has("success")) {
                    if (object.has("num")) {
                        maxCount = object.getInt("num");
                    }

                    // id, cat_id, already_like, already_favourite and the three counts are
                    // required. If one is missing, the call throws and the task ends with "0",
                    // keeping the quotes already added to the list.
                    String id = object.getString("id");
                    String catId = object.getString("cat_id");
                    String catName = "";
                    if (object.has("category_name")) {
                        catName = object.getString("category_name");
                    }
                    String image = "";

                    // Image keys are optional and default to an empty string. When present, their
                    // spaces become %20, the same as in the category loader.
                    if (object.has("quote_image_b")) {
                        image = object.getString("quote_image_b");
                        image = image.replace(" ", "%20");
                    }

                    String thumb = "";
                    if (object.has("quote_image_s")) {
                        thumb = object.getString("quote_image_s");
                        thumb = thumb.replace(" ", "%20");
                    }

                    String image1 = "";
                    if (object.has("quote_image_b1")) {
                        image1 = object.getString("quote_image_b1");
                        image1 = image1.replace(" ", "%20");
                    }

                    String thumb1 = "";
                    if (object.has("quote_image_s1")) {
                        thumb1 = object.getString("quote_image_s1");
                        thumb1 = thumb1.replace(" ", "%20");
                    }

                    String quoteText = "";
                    String quoteBg = "";
                    String quoteFont = "";
                    String quoteFontColor = "";

                    // The background, font and font colour are read only when quote text is
                    // present, and in that case each of them is required.
                    if (object.has("quote")) {
                        quoteText = object.getString("quote");
                        quoteBg = object.getString("quote_bg");
                        quoteFont = object.getString("quote_font");
                        quoteFontColor = object.getString("quote_font_color");
                    }

                    // parseBoolean is true only for "true" in any letter case, so a value such as
                    // "1" gives false.
                    Boolean isLiked = Boolean.parseBoolean(object.getString("already_like"));

                    favourite = Boolean.parseBoolean(object.getString("already_favourite"));

                Log.e("#1isfavv",""+favourite);

                    String viewCount = object.getString("total_views");
                    String likeCount = object.getString("quotes_likes");
                    String shareCount = object.getString("total_download");
                    Log.e("#id_totaldownload",""+shareCount);
                    Log.e("#totalviews",""+viewCount);


                    QuoteItem item = new QuoteItem(id, catId, catName, image, image1, thumb, thumb1, quoteText, likeCount, isLiked, favourite, viewCount, shareCount, quoteBg, quoteFont, quoteFontColor);

                    if (object.has("quote_status")) {
                        // getBoolean accepts a JSON boolean or the strings "true" and "false";
                        // anything else throws and ends the task with "0".
                        item.setStatus(object.getBoolean("quote_status"));
                    }

                    quotes.add(item);
                    Log.e("#2json_arrayList", String.valueOf(quotes));
                } else {
                    // With several status entries, the last one wins.
                    success = object.getString("success");
                    message = object.getString("msg");
                    Log.e("#2json_arrayList_else1", success);
                    Log.e("#2json_arrayList_else", message);

                }
            }
        } catch (Exception e) {
            Log.e("#2jsonArrayex", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return "0";
        }

        // An empty array also gives "1", with an empty list and maxCount of -1.
        return "1";
    }

    @Override
    protected void onPostExecute(String result) {
        // On "0", the list may still hold quotes parsed before the failure, and maxCount may
        // already be set.
        callback.onResult(result, success, message, quotes, maxCount);

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }

}
