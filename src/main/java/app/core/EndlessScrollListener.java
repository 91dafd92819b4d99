/*
 * Scroll listener that asks a subclass for the next page when the list nears its end. onScrolled
 * hands child count, item count and first visible position to updateState, which uses a loading
 * flag and the last seen total so each rise in item count permits at most one loadMore call.
 */
package app.core;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private boolean loading;
    private LinearLayoutManager layoutManager;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    private int startingPageIndex = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        loading = true;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Casts the view's own layout manager rather than the stored one, so the RecyclerView must
        // use a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = linearLayoutManager.getItemCount();
        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        updateState(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public abstract void loadMore(int page, int totalItemsCount);

    public void updateState(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list shrank (e.g. was reset), so start paging over
        if (totalItemCount < this.previousTotal) {
            this.currentPage = startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
            Log.e("#4loadmore", this.currentPage + "=" + previousTotal);
        }
        // A larger total while loading means the requested page arrived, so the total is recorded
        // and the page counter advances.
        if (loading && totalItemCount > this.previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage += 1;
        }
        // Example: 20 items, 5 visible and first visible 14 give 20-5=15 <= 14+1, so page
        // currentPage+1 is requested. If a load adds no items, loading stays true and nothing more
        // is requested.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            loadMore(this.currentPage + 1, totalItemCount);
            this.loading = true;
        }
    }
}
