package callback;

/**
 * Told when a like request starts and what the server answered.
 */
public interface LikeCallback {
    void onStart();

    void onResult(String result, String success, String message);
}
