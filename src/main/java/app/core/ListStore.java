package app.core;

import java.util.ArrayList;

import model.QuoteItem;

/**
 * Eagerly created singleton holding two shared quote lists; the getters return the live lists, so
 * a change made through one caller is seen by every other.
 */
public class ListStore {

    private static final ListStore instance = new ListStore();
    private ArrayList<QuoteItem> recentItems = new ArrayList<>();
    private ArrayList<QuoteItem> pendingItems = new ArrayList<>();

    private ListStore() {
    }

    public static ListStore getInstance() {
        return instance;
    }

    public ArrayList<QuoteItem> getPendingItems() {
        return pendingItems;
    }

    public ArrayList<QuoteItem> getRecentItems() {
        return recentItems;
    }
}
