/*
 * Sends a like request body to api.php off the UI thread and reports the server's status to a
 * LikeCallback. onStart runs before the request. onResult runs afterwards on the UI thread with
 * "1" or "0" and the success and msg strings.
 */
package quotes;

import android.os.AsyncTask;
import android.util.Log;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;

import app.net.RequestSender;
import callback.LikeCallback;

public class LikeLoadTask extends AsyncTask<String, String, String> {

    private LikeCallback callback;
    private RequestBody body;

    /**
     * These stay "0" and "" when the QUOTES_DIARY array is empty, even though the result is then
     * "1".
     */
    private String success = "0";
    private String message = "";


    public LikeLoadTask(LikeCallback callback, RequestBody body) {
        this.callback = callback;
        this.body = body;

    }

    @Override
    protected String doInBackground(String... strings) {
        String url = MANLHDP_Splash_Activity.baseUrl + "api.php";

        String result = null;
        try {
            result = RequestSender.send(url, body);
            Log.e("#loadlike", result);

            JSONObject json = new JSONObject(result);
            Log.e("#mainJson", String.valueOf(json));
            JSONArray diary = json.getJSONArray("QUOTES_DIARY");

            // Every entry must carry both success and msg, or the task returns "0". With several
            // entries, the last entry's values are kept.
            for(int i=0; i < diary.length(); i++){
                JSONObject object = diary.getJSONObject(i);
                success = object.getString("success");
                Log.e("#successlike", String.valueOf(success));
                message = object.getString("msg");
                Log.e("#messageike", String.valueOf(message));


            }
            return "1";
        } catch (Exception e) {
            Log.e("#Exception", String.valueOf(e));
            e.printStackTrace();
            return "0";
        }

    }

    @Override
    protected void onPostExecute(String result) {
        callback.onResult(result, success, message);

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }

}
