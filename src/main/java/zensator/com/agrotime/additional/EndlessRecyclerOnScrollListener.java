package zensator.com.agrotime.additional;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reports the last visible row on every scroll, and asks for the next page once the last
 * visible row comes within VISIBLE_THRESHOLD rows of the end of those loaded. It asks once per
 * row count, so a page is not requested twice; a list that shrinks (cleared for a reload)
 * starts again from page 1.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager linearLayoutManager;
    private int current_page = 1;
    private int lastTotal = 0;
    private int requestedTotal = -1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = linearLayoutManager.getItemCount();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        if (total < lastTotal) {
            current_page = 1;
            requestedTotal = -1;
        }
        lastTotal = total;
        if (lastVisible == RecyclerView.NO_POSITION) {
            return;
        }
        onItemShow(lastVisible);
        if (total != requestedTotal && lastVisible + VISIBLE_THRESHOLD >= total - 1) {
            requestedTotal = total;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);

    public abstract void onItemShow(int position);
}
