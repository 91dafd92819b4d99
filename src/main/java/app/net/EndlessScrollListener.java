/*
 * Implements infinite scrolling for a RecyclerView with a LinearLayoutManager. onScrolled reads
 * the child count, item count and first visible position and passes them to checkLoadMore.
 * checkLoadMore counts pages, detects that the previous request has arrived and calls the
 * subclass's onLoadMore near the end. resetState restores the starting page when the list is
 * replaced.
 */
package app.net;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The number of items left below the visible ones that still triggers a load.
     */
    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starting true makes the first increase in item count count as a page that has arrived.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;

    int visibleItemCount, totalItemCount, firstVisibleItem;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;

    }


    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Throws ClassCastException if the view uses a layout manager that is not a
        // LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        visibleItemCount = view.getChildCount();
        totalItemCount = manager.getItemCount();
        firstVisibleItem = manager.findFirstVisibleItemPosition();


        checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public abstract void onLoadMore(int page, int totalItemCount);

    // Resets when the list shrinks, then requests the next page once the end is within the threshold
    public void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
            Log.e("#4loadmore", currentPage+"="+ previousTotal);
        }

        // From the start state (previousTotal 0, page 0), a total of 10 sets previousTotal to 10,
        // currentPage to 1 and clears loading.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        // With total 20, visible 5 and first 14, 15 <= 15 fires onLoadMore(2, 20); loading then
        // blocks repeats until the total grows.
        if (!loading && (totalItemCount
                - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotal = 0;
        this.loading = true;
    }
}
