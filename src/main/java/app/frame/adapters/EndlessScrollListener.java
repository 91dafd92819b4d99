package app.frame.adapters;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * onLoadMore fires once for each growth of the item count. The loading flag blocks repeat calls
 * until the total rises above previousTotal.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {


    int firstVisibleItem, visibleItemCount, totalItemCount;
    // The minimum amount of items to have below current scroll position
    // before loading more.
    private int visibleThreshold = 1;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True Meaning loading is in progress.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPage = 0;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = manager.getItemCount();
        firstVisibleItem = manager.findFirstVisibleItemPosition();


        checkLoadMore(firstVisibleItem,visibleItemCount,totalItemCount);

    }


    public abstract void onLoadMore(int page, int totalItemsCount);


    public void checkLoadMore(int firstVisibleItem,int visibleItemCount, int totalItemCount){

        // A smaller total means the data was reset, and the page goes back to startingPage. An
        // empty list also sets loading, so the next nonzero total counts as a fresh page.
        if (totalItemCount<previousTotal){
            this.currentPage = startingPage;
            this.previousTotal = totalItemCount;
            if(totalItemCount == 0)
                this.loading = true;
            Log.e("#4loadmore", this.currentPage +"="+ this.previousTotal);
        }
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        // Example: with 20 items, 5 visible and the first visible at 14, 15 <= 15 calls
        // onLoadMore(currentPage + 1, 20).
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);

            loading = true;


        }


    }


}
