/*
 * Subclasses supply the holder and the binding for ordinary rows. This class owns the row list,
 * adds the footer at index datas.size(), and drives page requests from the footer's bind. Three
 * flags work together: loadRequested blocks a second request until a page arrives, loadEnd
 * switches the footer to the end view, and footerRemoved hides the footer for good.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads page by page. With load-more on and rows present, the last row is a footer
 * showing the loading view; once the footer comes into view the listener is asked for the next
 * page (isReload false), once per page: setLoadMoreData appends the page and arms it again.
 * loadEnd shows the end view and stops asking; removeFooterView drops the footer. The rows given
 * to the constructor are copied, so the caller's list and this one grow separately.
 */
public abstract class thirdLoadMoreRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Differs from the default type 0 that ordinary rows get from super.getItemViewType.
     */
    private static final int TYPE_FOOTER = 100002;

    public interface OnLoadMoreListener {
        void onLoadMore(boolean isReload);
    }

    protected final Context context;
    /**
     * The adapter's own copy, which subclasses read. All index math treats its size as the
     * footer's position.
     */
    protected final List<T> datas = new ArrayList<>();
    private final boolean openLoadMore;
    private boolean footerRemoved;
    private boolean loadEnd;
    /**
     * True from the footer bind that posts a request until setLoadMoreData, resetData or loadEnd
     * clears it. Repeated binds of the footer therefore ask only once.
     */
    private boolean loadRequested;
    private int loadingLayout;
    private int loadFailedLayout;
    private int loadEndLayout;
    private OnLoadMoreListener onLoadMoreListener;

    protected thirdLoadMoreRvAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        this.context = context;
        if (datas != null) {
            this.datas.addAll(datas);
        }
        this.openLoadMore = isOpenLoadMore;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadingView(int layoutId) {
        loadingLayout = layoutId;
        notifyFooterChanged();
    }

    /**
     * Kept for a failed page; the screens report a failed load on their own layouts.
     */
    public void setLoadFailedView(int layoutId) {
        loadFailedLayout = layoutId;
    }

    public void setLoadEndView(int layoutId) {
        loadEndLayout = layoutId;
        notifyFooterChanged();
    }

    public void loadEnd() {
        loadEnd = true;
        loadRequested = false;
        notifyFooterChanged();
    }

    public void removeFooterView() {
        // With no footer shown there is nothing to notify, but the flag is still set so the footer
        // never appears later.
        if (!hasFooter()) {
            footerRemoved = true;
            return;
        }
        // The footer's index is the row count before it. It is read before footerRemoved changes
        // hasFooter.
        int footer = datas.size();
        footerRemoved = true;
        notifyItemRemoved(footer);
    }

    /**
     * Appends a page after the rows held and arms the footer for the next one.
     */
    public void setLoadMoreData(List<T> more) {
        loadRequested = false;
        // An empty page still clears loadRequested and rebinds the footer, which asks for a page
        // again unless loadEnd was called.
        if (more == null || more.isEmpty()) {
            notifyFooterChanged();
            return;
        }
        int start = datas.size();
        // getItemCount includes the footer, so the difference also covers a footer that first
        // appears now. Example: with 0 rows before and 10 added, oldCount is 0 and the new count
        // is 11, so 11 positions are inserted from 0. With 10 rows already held, oldCount is 11
        // and the new count is 21, so 10 positions are inserted at 10, ahead of the footer.
        int oldCount = getItemCount();
        datas.addAll(more);
        notifyItemRangeInserted(start, getItemCount() - oldCount);
        // Rebinding the footer, now at the new end, is what makes it ask for the next page again.
        notifyFooterChanged();
    }

    /**
     * Replaces every row; the footer keeps its state.
     */
    protected void resetData(List<T> newDatas) {
        datas.clear();
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        loadRequested = false;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // With no rows the footer is hidden, so an empty list never triggers a page request by
        // itself.
        return openLoadMore && !footerRemoved && !datas.isEmpty();
    }

    private void notifyFooterChanged() {
        if (hasFooter()) {
            notifyItemChanged(datas.size());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows other than the footer get the default type 0.
        return hasFooter() && position == datas.size() ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A plain container whose contents are swapped on bind, so the same holder serves both
            // the loading view and the end view.
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }
        return onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindItem(holder, datas.get(position), position);
            return;
        }
        FrameLayout container = (FrameLayout) holder.itemView;
        container.removeAllViews();
        // A layout id of 0, meaning none was set, leaves the footer empty.
        int layout = loadEnd ? loadEndLayout : loadingLayout;
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, container, true);
        }
        if (!loadEnd && !loadRequested && onLoadMoreListener != null) {
            loadRequested = true;
            // Asked after this layout pass, since the listener may change the list at once.
            container.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the listener may have been cleared before the posted
                    // task runs.
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore(false);
                    }
                }
            });
        }
    }
}
