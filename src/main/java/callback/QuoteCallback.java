package callback;

import java.util.ArrayList;

import model.QuoteItem;

/**
 * Told when an item list request (a page of frames or stickers, or a single-item view) starts and
 * what it returned.
 */
public interface QuoteCallback {
    void onStart();

    void onResult(String result, String success, String message, ArrayList<QuoteItem> items, int maxCount);
}
