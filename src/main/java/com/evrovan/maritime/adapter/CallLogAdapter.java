/*
 * Shows call records in a RecyclerView, one row each with date, number, duration, direction icon
 * and, for one cost type, a deducted-minutes field. Rows follow a fixed scheme: item rows, then
 * one load-more footer row hosted in a shared RelativeLayout container, or a single placeholder
 * row while the list is empty. addRecords appends pages and notifies the view, and the scroll
 * listener installed on attach calls onLoadMore once the last row shows. setOnLoadMoreListener has
 * to be called before the adapter is attached, because the scroll listener is only added then.
 * setEmptyFooterLayout stores the inflated view as the empty view, so an empty list shows it as
 * its only row.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.model.CallRecord;
import com.evrovan.maritime.uitl.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter {

    /**
     * emptyView comes from setEmptyFooterLayout; headerView and loadMoreView take turns in
     * loadMoreContainer; errorView is read only for an empty list with emptyFooterShown set.
     */
    private View emptyView, headerView, errorView, loadMoreView;
    private RelativeLayout loadMoreContainer;
    private OnLoadMoreListener onLoadMoreListener;
    private List<CallRecord> items;
    /**
     * Starts true so plain scroll events may trigger loading; the first scroll that leaves the
     * last row off-screen clears it, leaving only the idle-state check.
     */
    private boolean scrollTriggerArmed = true;
    private boolean emptyFooterShown;

    private boolean loadMoreEnabled;
    /**
     * When true, triggerLoadMore returns at once.
     */
    private boolean loadMoreDisabled;

    protected Context context;

    public CallLogAdapter(Context context, List<CallRecord> items, boolean isLoadMoreEnabled) {
        this.context = context;
        // A null list becomes a fresh ArrayList; a given list is kept as is, so addRecords grows
        // the caller's list too.
        this.items = items == null ? new ArrayList<CallRecord>() : items;
        this.loadMoreEnabled = isLoadMoreEnabled;
    }

    private void triggerLoadMore() {
        // Returns early when loading is disabled or when neither a footer row nor a footer view
        // has created the container yet.
        if (loadMoreDisabled || loadMoreContainer == null) return;

        // Fires only while the load-more view, not the header, is the container's content.
        if (loadMoreContainer.getChildAt(0) == loadMoreView) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(false);
            }
        }
    }

    private boolean isLoadMorePosition(int position) {
        // True for the footer row: 5 records with load more on give 6 rows, and only position 5
        // qualifies.
        return loadMoreEnabled && position >= getItemCount() - 1;
    }

    public void clearContainer() {
        loadMoreContainer.removeAllViews();
    }

    @Override
    public int getItemCount() {

        // The sum is used only when the empty-view case does not apply, e.g. 5 records with load
        // more on give 6 rows, while 0 records and no empty view give 0.
        final int count = items.size() + getLoadMoreCount();
        if (items.isEmpty() && emptyView != null) {
            return 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // Empty list: the empty view unless emptyFooterShown is set, then the error view if one
        // exists, else a blank View.
        if (items.isEmpty()) {
            if (emptyView != null && emptyFooterShown == false) {
                return EMPTY_FOOTER_VIEW_TYPE;
            } else if (emptyFooterShown && errorView != null) {
                // TODO: 显示错误
                return ERROR_FOOTER_VIEW_TYPE;

            } else {
                return INVISIBLE_FOOTER_VIEW_TYPE;
            }
        }

        if (isLoadMorePosition(position)) {
            return LOAD_MORE_FOOTER_VIEW_TYPE;
        }

        return ITEM_VIEW_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);

            // The footer takes every column so it sits alone on the last line; item rows take one
            // column each.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isLoadMorePosition(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }

        // Runs only at attach time, so a listener set afterwards gets no scroll listener.
        attachLoadMoreScroll(recyclerView, layoutManager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only item rows carry data; footer and placeholder holders are left as created.
        if (!(holder instanceof CallRecordViewHolder)) {
            return;
        }
        // Positions map straight into items since no header row precedes them; a null record
        // leaves the row as it was.
        final CallRecord callRecord = items.get(position);
        if (callRecord == null) {
            return;
        }
        final CallRecordViewHolder callRecordViewHolder = (CallRecordViewHolder) holder;

        callRecordViewHolder.timeView.setText(TimeFormatUtil.formatDateTime(callRecord.getCalllog_time()));

        callRecordViewHolder.numberView.setText(callRecord.getCalllog_number());

        callRecordViewHolder.durationView.setText(TimeFormatUtil.formatDuration(callRecord.getCalllog_callingduration()));

        // "1" shows the outgoing icon and "2" the incoming one; any other value leaves the icon
        // the recycled view already had.
        if ("1".equals(callRecord.getCalllog_callingtype())) {
            callRecordViewHolder.callTypeView.setImageResource(R.drawable.calling_out);

        }
        if ("2".equals(callRecord.getCalllog_callingtype())) {
            callRecordViewHolder.callTypeView.setImageResource(R.drawable.calling_in);
        }

        // The price text is hidden on every bind while keeping its space.
        callRecordViewHolder.priceView.setVisibility(View.INVISIBLE);

        // Cost type "1" shows the price-time field, filled with the minutes the duration deducts.
        // Any other value hides it but keeps its space. The record-type icon is gone in both
        // cases.
        if ("1".equals(callRecord.getCalllog_costtype())) {
            callRecordViewHolder.recordTypeView.setVisibility(View.GONE);
            callRecordViewHolder.priceTimeView.setVisibility(View.VISIBLE);
            callRecordViewHolder.priceTimeView.setText(TimeFormatUtil.formatDeduction(callRecord.getCalllog_callingduration()));
        } else {
            callRecordViewHolder.recordTypeView.setVisibility(View.GONE);
            callRecordViewHolder.priceTimeView.setVisibility(View.INVISIBLE);
            callRecordViewHolder.priceTimeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE:
                // Inflating against the parent without attaching gives the row the RecyclerView's
                // layout params.
                holder = new CallRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.callrecords_item, parent, false));
                break;
            case LOAD_MORE_FOOTER_VIEW_TYPE:
                // Created here or in showInContainer, whichever comes first; every footer holder
                // wraps this same instance.
                if (loadMoreContainer == null) {
                    loadMoreContainer = new RelativeLayout(context);
                }

                holder = PlaceholderViewHolder.create(loadMoreContainer);
                break;
            case EMPTY_FOOTER_VIEW_TYPE:
                holder = PlaceholderViewHolder.create(emptyView);
                break;
            case INVISIBLE_FOOTER_VIEW_TYPE:
                // A fresh empty View gives the blank case a non-null item view.
                holder = PlaceholderViewHolder.create(new View(context));
                break;
            case ERROR_FOOTER_VIEW_TYPE:
                holder = PlaceholderViewHolder.create(errorView);
                break;
        }

        return holder;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // StaggeredGridLayoutManager has no span lookup, so the footer is made full width through
        // its layout params when it attaches.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }

    }

    /**
     * 设置监听
     *
     * @param onLoadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Sets the header view of the adapter.
     *
     * @param layoutResId the layout resource id.
     */
    public void setHeaderLayout(int layoutResId) {
        final View header = inflateLayout(context, layoutResId);
        setHeaderView(header);
    }

    public void setLoadMoreView(View view) {
        this.loadMoreView = view;

        // The stored reference lets triggerLoadMore recognise this view by identity.
        showInContainer(this.loadMoreView);
    }


    /**
     * Swaps the header into the footer container; while it is shown, reaching the end no longer
     * calls onLoadMore.
     */
    public void showHeader() {
        if (this.headerView != null) {
            showInContainer(headerView);
        }
    }



    /**
     * Inflates the given layout as the empty view, shown when there are no records, and hands it
     * to {@link #onFooterAttached(View)}.
     *
     * @param layoutResId Resource ID to be inflated.
     */
    public void setEmptyFooterLayout(int layoutResId) {
        final View view = inflateLayout(context, layoutResId);
        // With this set, an empty list counts one row and shows this view; a non-positive id
        // stores null and the empty list then has no rows.
        emptyView = view;
        onFooterAttached(view);
    }


    /**
     * Installs nothing unless load more is on and a listener is already set.
     */
    private void attachLoadMoreScroll(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        if (!loadMoreEnabled) {
            return;
        }

        if (onLoadMoreListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Once disarmed, each stop with the last row visible fires loading once.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !scrollTriggerArmed
                            && (findLastVisiblePosition(layoutManager) + 1) == getItemCount()) {
                        triggerLoadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: 20 records plus the footer make 21 rows; when the last visible
                    // position is 20, 20 + 1 equals 21 and loading triggers.
                    if (scrollTriggerArmed
                            && (findLastVisiblePosition(layoutManager) + 1) == getItemCount()) {
                        triggerLoadMore();
                    } else if (scrollTriggerArmed) {
                        // The last item is not visible yet: from now on only an idle scroll state triggers loading.
                        scrollTriggerArmed = false;
                    }
                }
            });
        }
    }

    /**
     * Creates the container on demand, empties it, then adds the view at full width and content
     * height, so only this view remains; a null view changes nothing.
     */
    private void showInContainer(View view) {
        if (view == null) {
            return;
        }
        if (loadMoreContainer == null) {
            loadMoreContainer = new RelativeLayout(context);
        }

        clearContainer();

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        loadMoreContainer.addView(view, params);
    }

    /**
     * Empty hook that a subclass can override to receive the inflated empty view, which is null
     * for a non-positive id.
     */
    public void onFooterAttached(View view) {
    }

    /**
     * GridLayoutManager extends LinearLayoutManager and takes the first branch; a staggered layout
     * reports one last position per span and the largest is used. Any other manager gives -1, so
     * the end check compares the count with 0.
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            final int[] out = staggeredLayoutManager.findLastVisibleItemPositions(null);
            return findMax(out);
        }

        return -1;
    }


    /**
     * Sets the layout that will be inflated when the adapter is loading more.
     *
     * @param layoutResId Resource id for layout.
     */
    public void setLoadMoreLayout(int layoutResId) {
        final View loadMoreView = CallLogAdapter.inflateLayout(context, layoutResId);
        setLoadMoreView(loadMoreView);

    }

    /**
     * Appends a page to items and tells the RecyclerView which rows changed.
     */
    public void addRecords(List<CallRecord> lists) {
        int positionStart = items.size();
        int itemCount = lists.size();
        Log.e("TAG", "size----->" + itemCount);
        items.addAll(lists);
        // Going from no records to some changes the whole layout (the placeholder row goes and the
        // footer row appears), so everything is refreshed. Otherwise only the new range is
        // announced, e.g. 10 records plus 5 new inserts positions 10 to 14 and the footer moves
        // from 10 to 15.
        if (positionStart == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Sets the header view of the adapter.
     *
     * @param headerView Header view to be set.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * One footer row only when load more is on and at least one record exists.
     */
    public int getLoadMoreCount() {
        return loadMoreEnabled && !items.isEmpty() ? 1 : 0;
    }

    public interface OnLoadMoreListener {
        /**
         * 加载更多回调.
         *
         * @param loadMoreDisabled 是否禁用加载更多
         */
        void onLoadMore(boolean loadMoreDisabled);
    }

    /**
     * 多布局类型外加一个脚部分的视图类型
     */
    private static final int EMPTY_FOOTER_VIEW_TYPE = 100003;
    /**
     * Distinct view types keep separate recycle pools, so a footer holder is never handed back for
     * an item row.
     */
    private static final int ERROR_FOOTER_VIEW_TYPE = 100005;
    private static final int INVISIBLE_FOOTER_VIEW_TYPE = 100004;

    /**
     * 脚部加载更多的类型
     */
    private static final int LOAD_MORE_FOOTER_VIEW_TYPE = 100002;
    /**
     * 多条目实现类型
     */
    private static final int ITEM_VIEW_TYPE = 100001;


    /**
     * 静态类
     */

    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        private PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        public static PlaceholderViewHolder create(View view) {
            return new PlaceholderViewHolder(view);
        }
    }

    /**
     * Looks up the row's text and icon views once per inflated row so binding needs no further
     * lookups.
     */
    private static class CallRecordViewHolder extends RecyclerView.ViewHolder {
        TextView priceView;
        TextView timeView;
        TextView numberView;
        TextView durationView;
        TextView priceTimeView;
        ImageView callTypeView;
        ImageView recordTypeView;

        public CallRecordViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            timeView = (TextView) itemView.findViewById(R.id.record_item_data);

            numberView = (TextView) itemView.findViewById(R.id.record_item_number);

            durationView = (TextView) itemView.findViewById(R.id.record_item_time);

            priceTimeView = (TextView) itemView.findViewById(R.id.tv_time_price);

            callTypeView = (ImageView) itemView.findViewById(R.id.record_calltype);

            recordTypeView = (ImageView) itemView.findViewById(R.id.iv_record_types);
        }
    }

    /**
     * Starts from the first entry and keeps the largest value; staggered managers supply one entry
     * per span.
     */
    public static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * A non-positive id yields null, which showInContainer ignores. Inflating with a null parent
     * leaves the root without layout params, which showInContainer then supplies.
     */
    public static View inflateLayout(Context context, int layoutResId) {
        if (layoutResId <= 0) {
            return null;
        }

        return LayoutInflater.from(context).inflate(layoutResId, null);
    }
}
