/*
 * Subclasses supply the loading and last-page flags and the fetch itself, and the check runs on
 * every scroll callback.
 */
package com.fennolor.hacking2019.Utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last item of the grid is visible, unless a page is already
 * loading or the last page has been reached.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    GridLayoutManager layoutManager;

    public PaginationScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int last = layoutManager.findLastVisibleItemPosition();
        // last is -1 when nothing is laid out, so an empty list never triggers a load; with 20
        // items, last must reach 19. Because this repeats on each scroll event, a subclass whose
        // isLoading stays false after loadMoreItems gets it called again for every event while the
        // last item stays visible.
        if (!isLoading() && !isLastPage() && last >= 0 && last >= layoutManager.getItemCount() - 1) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
