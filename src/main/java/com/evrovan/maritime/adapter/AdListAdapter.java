/*
 * Adapts a list of Ad_list entries to a RecyclerView, one title row per entry, plus an optional
 * trailing footer row that hosts a single view inside a shared RelativeLayout container.
 * getItemCount and getItemViewType together fix the row layout: an empty list can show one
 * placeholder row, otherwise item rows are followed by a load-more footer when load more is
 * enabled. On attach the adapter widens the footer to the full grid span and, if a load-more
 * listener is already set, installs a scroll listener that calls it when the last row shows.
 * setOnLoadMoreListener therefore has to be called before the adapter is attached to its
 * RecyclerView.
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
import com.evrovan.wificallingmidlibrary.bean.Ad_list;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表适配器
 */

public class AdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placeholder row for an empty list; while it is null an empty list produces zero rows.
     */
    private View emptyView;
    private View loadMoreView;
    private View headerView;
    private View errorView;
    /**
     * One container reused by every footer holder; it holds either loadMoreView or headerView,
     * because showInContainer empties it before adding.
     */
    private RelativeLayout loadMoreContainer;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private List<Ad_list> items;
    /**
     * When true, triggerLoadMore returns before looking at the container or the listener.
     */
    private boolean loadMoreDisabled;
    /**
     * Fixed at construction; it adds the footer row to the count and decides whether a scroll
     * listener is installed.
     */
    private boolean loadMoreEnabled;
    /**
     * Starts true so plain scroll events may trigger loading; the first scroll that leaves the
     * last row off-screen clears it, and from then on only the idle-state check can trigger.
     */
    private boolean scrollTriggerArmed = true;
    /**
     * While the list is empty, false selects the empty view and true selects the error view.
     */
    private boolean emptyFooterShown;
    private final String TAG = AdListAdapter.class.getSimpleName();
    protected Context context;

    public AdListAdapter(Context context, List<Ad_list> items, boolean isLoadMoreEnabled) {
        this.context = context;
        // A null list becomes an empty ArrayList, so later calls on items need no null check.
        this.items = items == null ? new ArrayList<Ad_list>() : items;
        Log.i(TAG, "list length : "+this.items.size());
        this.loadMoreEnabled = isLoadMoreEnabled;
    }


    /**
     * Calls onLoadMore(false) only while the container's first child is loadMoreView, so after
     * showHeader swaps the header in, reaching the end does nothing. Reads loadMoreContainer
     * directly, so it expects a footer row or a footer view to have created it.
     */
    private void triggerLoadMore() {
        if (loadMoreDisabled) {
            return;
        }

        if (loadMoreContainer.getChildAt(0) == loadMoreView) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(false);
            }
        }
    }

    /**
     * True for the footer row only: with 10 items and load more on, getItemCount is 11 and
     * position 10 is the first that qualifies.
     */
    private boolean isLoadMorePosition(int position) {
        return loadMoreEnabled && position >= getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // With no items and an empty view there is exactly one row; getItemViewType decides which
        // placeholder fills it.
        if (items.isEmpty() && emptyView != null) {
            return 1;
        }

        // Otherwise items plus the footer, e.g. 10 items with load more on give 11; 0 items and no
        // empty view give 0.
        return items.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 如果列表的数据为空
        if (items.isEmpty()) {
            // Empty list: the empty view unless emptyFooterShown is set, then the error view if
            // one exists, else a blank View so the row still has a holder.
            if (emptyView != null && emptyFooterShown == false) {
                return EMPTY_FOOTER_VIEW_TYPE;
            } else if (emptyFooterShown && errorView != null) {
                // TODO: 显示错误
                return ERROR_FOOTER_VIEW_TYPE;

            } else {
                return INVISIBLE_FOOTER_VIEW_TYPE;
            }
        } else if (isLoadMorePosition(position)) {
            return LOAD_MORE_FOOTER_VIEW_TYPE;
        } else {
            return ITEM_VIEW_TYPE;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // The footer spans every column so it sits alone on the last line; item rows take one
            // column each.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isLoadMorePosition(position) ? gridManager.getSpanCount() : 1;
                }

            });
        }

        // Runs only here, at attach time, so a load-more listener set afterwards gets no scroll
        // listener.
        attachLoadMoreListener(recyclerView, layoutManager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer and placeholder holders carry no data, so only item rows are bound.
        if (!(holder instanceof AdViewHolder)) {
            return;
        }
        // Positions map straight into items because no header row precedes them; a null entry
        // leaves the row as it was.
        final Ad_list ad_list = items.get(position);
        if(ad_list == null){
            return;
        }
        Log.i(TAG,"活动条目内容 : {"+ad_list.toString()+"}");
        final AdViewHolder adHolder = ((AdViewHolder) holder);
        // The listener captures the position of this bind and is replaced each time the holder is
        // rebound.
        adHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(adHolder.rootView, position);
            }
        });
        adHolder.titleView.setText(ad_list.getAd_title());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE:
                holder = new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_list_item,parent,false));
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
     * Holds the row root, used as the click target, and the title view, both looked up once per
     * inflated row.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView titleView;



        public AdViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            rootView = (RelativeLayout) itemView.findViewById(R.id.ad_root);
            titleView = (TextView) itemView.findViewById(R.id.ad_title_tx);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ad_image_iv);
        }
    }
    /**
     * 设置加载更多的监听回调
     *
     * @param loadMoreListener
     */
    public void  setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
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

    /**
     * Needs loadMoreContainer to exist already, either from a footer holder or an earlier
     * showInContainer call.
     */
    public void clearContainer() {
        loadMoreContainer.removeAllViews();
    }

    /**
     * Puts the header into the footer container in place of the load-more view; while it is there
     * triggerLoadMore stops firing.
     */
    public void showHeader() {
        if (this.headerView != null) {
            showInContainer(headerView);
        }
    }

    /**
     * 添加脚部分View
     *
     * @param view
     */
    public void setLoadMoreView(View view) {
        // The stored reference lets triggerLoadMore recognise this view by identity.
        this.loadMoreView = view;

        showInContainer(loadMoreView);
    }


    /**
     * Installs nothing unless load more is on and a listener is already set.
     */
    private void attachLoadMoreListener(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        if (!loadMoreEnabled) {
            return;
        }

        if (loadMoreListener != null) {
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

                    // Example: 20 items plus the footer make 21 rows; when the last visible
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
     * height, so the container ends up holding only this view; a null view changes nothing.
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
     * Inflates the given layout and hands it to {@link #onFooterAttached(View)}.
     *
     * @param layoutResId Resource ID to be inflated.
     */
    public void setEmptyFooterLayout(int layoutResId) {
        final View view = inflateLayout(context, layoutResId);
        onFooterAttached(view);
    }

    /**
     * Empty hook that a subclass can override to receive the inflated view, which is null for a
     * non-positive id.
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
        final View loadMoreView = AdListAdapter.inflateLayout(context, layoutResId);
        setLoadMoreView(loadMoreView);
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
     * One footer row only when load more is on and at least one item exists.
     */
    public int getLoadMoreCount() {
        return loadMoreEnabled && !items.isEmpty() ? 1 : 0;
    }

    /**
     * 活动条目点击监听器
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnLoadMoreListener {
        /**
         * 加载更多回调.
         *
         * @param loadMoreDisabled 是否禁用加载更多
         * */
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
     *  多条目实现类型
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
