/*
 * Posts a request body to the api.php endpoint off the UI thread and turns the reply into category
 * items for a CategoryCallback. The callback's onStart runs before the request and onResult runs
 * after it, both on the UI thread, with "1" or "0" plus whatever status and list were gathered. A
 * reply whose QUOTES_DIARY is an object yields categories. One where it is an array yields only a
 * success flag and message. The public static last-category fields outlive each task.
 */
package quotes;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;

import app.net.RequestSender;
import callback.CategoryCallback;
import model.CategoryItem;

public class CategoryLoadTask extends AsyncTask<String, String, String> {

    private CategoryCallback callback;
    private RequestBody body;
    /**
     * These stay "0" and "" unless a status entry turns up in the array form of the reply.
     */
    private String success = "0";
    private String message = "";
    private ArrayList<CategoryItem> categories;
    private ArrayList<CategoryItem> secondaryCategories;

    /**
     * Each parsed category overwrites these, so after a load they hold the last entry's values. If
     * no category was parsed, they keep the values from an earlier load.
     */
    public static String lastCategoryId, lastCategoryImage;
    public CategoryLoadTask(CategoryCallback callback, RequestBody body) {
        this.callback = callback;
        this.body = body;
        categories = new ArrayList<>();
        secondaryCategories = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        String url = MANLHDP_Splash_Activity.baseUrl + "api.php";
        // RequestSender.send never throws and returns "" on failure, which the parse below turns
        // into "0".
        String content = RequestSender.send(url, body);
        Log.e("#CatJson_fest", content);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);

            JSONObject diary = jsonObject.getJSONObject("QUOTES_DIARY");
            Log.e("#CatjsonObj_fest", String.valueOf(diary));

            JSONArray jsonArray = diary.getJSONArray("image_quotes_cat");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("cid");
                String name = object.getString("category_name");
                String image = object.getString("category_image");
                // Escapes only spaces, so "new year.png" becomes "new%20year.png"; other
                // characters are left as they are.
                image = image.replace(" ", "%20");
                String thumb = object.getString("category_image_thumb");
                thumb = thumb.replace(" ", "%20");

                lastCategoryId = id;
                lastCategoryImage = image;

                Log.e("#jsonarraycat_id", ""+ id + "=" + lastCategoryId);
                Log.e("#jsonarraycat_id1", ""+ id + "=" + lastCategoryImage);

                CategoryItem item = new CategoryItem(id, name, image, thumb);
                categories.add(item);


            }

            // An empty image_quotes_cat array still gives "1", with an empty list.
            return "1";

        } catch (JSONException e) {
            // Reached when the reply is not an object with QUOTES_DIARY as an object, or when a
            // category lacks one of its four fields. Categories parsed before the failure stay in
            // the list passed to the callback.
            Log.e("#jsonException", String.valueOf(e.getMessage()));
            // Status responses carry QUOTES_DIARY as an array instead of an object
            try {
                // If the first parse of the reply failed, jsonObject is still null, so this throws
                // and the task returns "0". With several status entries, the last one sets success
                // and message.
                JSONArray jsonArray = jsonObject.getJSONArray("QUOTES_DIARY");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    if (object.has("success")) {
                        success = object.getString("success");
                        message = object.getString("msg");

                    }
                }
                return "1";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread. The status comes from the fallback branch, or stays at its
        // defaults when the categories parse succeeded.
        callback.onResult(result, success, message, categories, secondaryCategories);

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();

        super.onPreExecute();
    }

}
