/*
 * Feeds a RecyclerView with SysMsg messages, with an optional fixed header row at position 0 and a
 * trailing load-more row when paging is enabled. Every read of the message list and every reported
 * position subtracts getHeaderCount, so listeners receive message indexes rather than adapter
 * positions. Message rows send row clicks to ItemClickListener and delete-button taps to
 * ItemActionListener, and swipeEnabled switches the row's swipe menu. Paging works through a
 * shared container and a scroll listener: the load-more listener fires when the last row becomes
 * visible, and only if it was set before the adapter was attached.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.news.NewsActivity;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：活动消息展示
 */
public class SysMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private View headerView, loadMoreView, emptyFooterView, emptyView;
    /**
     * One parent for the load-more row, created lazily. It holds at most one child, and
     * triggerLoadMore fires only while that child is loadMoreView.
     */
    private RelativeLayout loadMoreContainer;
    /**
     * The constructor keeps the caller's list itself, so changes the caller makes show up here
     * after a notify call.
     */
    private List<SysMsg> messages;
    private final static int ITEM_TYPE_SYSMSG = 100001;
    private final static int ITEM_TYPE_LOAD_MORE = 100002;
    private final static int ITEM_TYPE_EMPTY_HEADER = 100003;
    private final static int ITEM_TYPE_EMPTY_NO_HEADER = 100004;
    private final static int ITEM_TYPE_EMPTY_FOOTER = 100005;
    /**
     * Type for the fixed header row at position 0, which is present only when hasHeader is true.
     */
    private final static int ITEM_TYPE_HEADER = 100006;
    private ItemClickListener itemClickListener;
    private boolean loadingMore, emptyFooterShown, loadMoreEnabled, hasHeader;
    private LoadMoreListener loadMoreListener;
    /**
     * Starts true so early onScrolled calls can load when the list already ends on screen; the
     * first scroll that doesn't reach the end turns it false.
     */
    private boolean scrollTriggerArmed = true;
    private final String logTag = SysMsgAdapter.class.getSimpleName();
    private ItemActionListener itemActionListener;
    /**
     * Passed to each message row's SwipeMenuLayout every time the row is bound.
     */
    private boolean swipeEnabled = true;//是否能滑动

    public SysMsgAdapter(Context context, List<SysMsg> list, boolean loadMoreEnabled, boolean hasHeader) {
        this.context = context;
        messages = (list == null) ? new ArrayList<SysMsg>() : list;
        Log.i(logTag, "list length : " + messages.size());
        this.loadMoreEnabled = loadMoreEnabled;
        this.hasHeader = hasHeader;
    }

    public void showHeader() {
        if (this.headerView != null) {
            showInContainer(this.headerView);
        }
    }

    public void setHeaderLayout(int layout) {
        this.setHeaderView(inflateLayout(context, layout));
    }

    /**
     * Every position-to-index conversion in this class subtracts this value.
     */
    public int getHeaderCount() {
        return hasHeader ? 1 : 0;//是否有头部位置
    }

    public int getLoadMoreCount() {
        return (loadMoreEnabled && !messages.isEmpty()) ? 1 : 0;//是否有加载更多项
    }

    public static int maxOf(int[] positions) {
        int max = positions[0];
        int[] values = positions;
        int length = positions.length;
        for (int index = 0; index < length; ++index) {
            int value = values[index];
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * The count includes the header, so with a header and 5 messages getItemCount is 7 and
     * position 6 is the load-more row.
     */
    private boolean isLoadMorePosition(int position) {
        return this.loadMoreEnabled && position >= this.getItemCount() - 1;
    }

    /**
     * True only for position 0 when hasHeader is set; getItemViewType uses it to pick the header
     * row.
     */
    private boolean isEmptyFooterPosition(int position) {
        return this.hasHeader && position == 0;
    }

    /**
     * Item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so position 0 stays the header even when the list is empty.
        if (isEmptyFooterPosition(position))//如果是头部
            return ITEM_TYPE_HEADER;

        // With no messages, the row after the header, if there is one, is a placeholder; emptyView
        // takes priority unless emptyFooterShown is set.
        if (messages.isEmpty()) {
            if (emptyView != null && !emptyFooterShown) {
                return ITEM_TYPE_EMPTY_HEADER;
            } else if (emptyFooterShown && emptyFooterView != null) {
                return ITEM_TYPE_EMPTY_FOOTER;
            }
            return ITEM_TYPE_EMPTY_NO_HEADER;
        } else {
            // With a header and 5 messages, position 0 is the header, positions 1 to 5 are
            // messages 0 to 4, and position 6 is load-more.
            if (isLoadMorePosition(position))
                return ITEM_TYPE_LOAD_MORE;
            return ITEM_TYPE_SYSMSG;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a grid, the load-more row spans every column.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isLoadMorePosition(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
        // The scroll listener is added only if paging is on and setOnLoadMoreListener was already
        // called.
        attachLoadMoreScroll(recyclerView, layoutManager);
    }

    /**
     * Item项绑定
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SysMsgHolder) {
            // The header is subtracted: position 1 reads message 0 when hasHeader is true.
            final SysMsg msg = messages.get(position - this.getHeaderCount());
            if (msg == null)
                return;
            Log.i(logTag, "活动条目内容 : {" + msg.toString() + "}");
            final SysMsgHolder sysMsgHolder = (SysMsgHolder) viewHolder;
            // The position is captured when the row is bound. itemClickListener must be set before
            // any row is clicked.
            sysMsgHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(sysMsgHolder.rootLayout, position - SysMsgAdapter.this.getHeaderCount());
                }
            });
            sysMsgHolder.contentView.setText(msg.getContent());
            // The message date must not be null; it is shown as yyyy-MM-dd HH:mm:ss.
            sysMsgHolder.dateView.setText(DateUtils.formatTime(msg.getDate().getTime(), "yyyy-MM-dd HH:mm:ss"));
            //点击删除按钮
            sysMsgHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        // The delete action is sent only if a listener is set, together with the
                        // row's holder and the message index.
                        itemActionListener.onAction(v, viewHolder, position - SysMsgAdapter.this.getHeaderCount());
                    }
                }
            });

            //设置是否可以侧滑删除
            SwipeMenuLayout smListItem = (SwipeMenuLayout) viewHolder.itemView;
            // The cast needs the root of sysmsg_list_item to be a SwipeMenuLayout.
            smListItem.setSwipeEnable(swipeEnabled);

        }
    }

    /**
     * Item项
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and message rows are inflated fresh. The placeholder and load-more rows wrap
        // an existing shared view instead, and an unknown type yields null.
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                vh = new NewsHeaderHolder(LayoutInflater.from(this.context).inflate(R.layout.sysmsg_list_head, parent, false));
                break;
            case ITEM_TYPE_SYSMSG:
                //活动消息布局
                vh = new SysMsgHolder(LayoutInflater.from(this.context).inflate(R.layout.sysmsg_list_item, parent, false));
                break;
            case ITEM_TYPE_EMPTY_FOOTER:
                vh = PlaceholderHolder.create(emptyFooterView);
                break;
            case ITEM_TYPE_EMPTY_HEADER:
                vh = PlaceholderHolder.create(emptyView);
                break;
            case ITEM_TYPE_EMPTY_NO_HEADER:
                vh = PlaceholderHolder.create(new View(context));
                break;
            case ITEM_TYPE_LOAD_MORE:
                // The container is reused, so a view set earlier through setLoadMoreView or
                // showHeader appears inside this row.
                if (loadMoreContainer == null) {
                    loadMoreContainer = new RelativeLayout(this.context);
                }
                vh = PlaceholderHolder.create(loadMoreContainer);
                break;
            default:
                vh = null;
                break;
        }
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // StaggeredGridLayoutManager has no span lookup, so the load-more row is made full width
        // through its layout params.
        if (this.isLoadMorePosition(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    /**
     * Takes effect for scrolling only if set before onAttachedToRecyclerView runs.
     */
    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Requires loadMoreContainer to exist. The listener is called only while the container shows
     * loadMoreView itself (an identity check) and a listener is set.
     */
    private void triggerLoadMore() {
        if (this.loadingMore) {
            return;
        }
        if (loadMoreContainer.getChildAt(0) == this.loadMoreView && this.loadMoreListener != null) {
            this.loadMoreListener.onLoadMore(false);
        }
    }

    /**
     * 占位 ViewHolder
     */
    private static class PlaceholderHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps any view as a row that needs no binding; used for the placeholder and load-more
         * rows.
         */
        private PlaceholderHolder(View itemView) {
            super(itemView);
        }

        public static SysMsgAdapter.PlaceholderHolder create(View view) {
            return new SysMsgAdapter.PlaceholderHolder(view);
        }
    }

    /**
     * 活动消息数据展示Item
     */
    public class SysMsgHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private TextView contentView;
        private TextView dateView;
        Button deleteButton;

        public SysMsgHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up the row's child views once per holder; this inner class is created only for the
         * sysmsg_list_item layout.
         */
        private void bindViews(View itemView) {
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.sysmsg_item_root);
            contentView = (TextView) itemView.findViewById(R.id.sysmsg_item_title_tx);
            dateView = (TextView) itemView.findViewById(R.id.sysmsg_item_title_date);
            ImageView contentImageView = (ImageView) itemView.findViewById(R.id.sysmsg_item_image_iv);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
        }


    }

    /**
     * 活动消息头部
     */
    public class NewsHeaderHolder extends RecyclerView.ViewHolder {

        private RelativeLayout newsLayout;

        public NewsHeaderHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Inner class so that the click handler can use the adapter's context; tapping the header
         * passes that context to NewsActivity.toThisActivity.
         */
        private void bindViews(View itemView) {
            newsLayout = (RelativeLayout) itemView.findViewById(R.id.sysmsg_news_layout);
            TextView newsText = (TextView) itemView.findViewById(R.id.sysmsg_news_tx);
            newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsActivity.toThisActivity(context, null);
                }
            });

        }
    }

    /**
     * triggerLoadMore always passes false for isReload.
     */
    public static  interface LoadMoreListener {
        void onLoadMore(boolean isReload);
    }

    /**
     * Puts the view into the container in place of any header, which triggerLoadMore needs before
     * it can fire.
     */
    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
        this.showInContainer(this.loadMoreView);
    }

    public void setLoadMoreLayout(int layout) {
        this.setLoadMoreView(inflateLayout(context, layout));
    }

    /**
     * loadMoreContainer must already exist, or this throws.
     */
    public void clearContainer() {
        this.loadMoreContainer.removeAllViews();
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    /**
     * The list must be an ArrayList, or the cast throws ClassCastException; the adapter then keeps
     * that list and redraws every row.
     */
    public void setMessages(List<SysMsg> messages) {
        this.messages = (ArrayList) messages;
        notifyDataSetChanged();
    }

    /**
     * A null view leaves the container unchanged. Otherwise the container is emptied and the view
     * is added with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT).
     */
    private void showInContainer(View view) {
        if (view == null) {
            return;
        }
        if (loadMoreContainer == null) {
            loadMoreContainer = new RelativeLayout(context);
        }
        this.clearContainer();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        loadMoreContainer.addView(view, params);
    }

    /**
     * A layout id of 0 or less returns null; otherwise the view is inflated with no parent, so it
     * can be added to the container later.
     */
    public static View inflateLayout(Context context, int layout) {
        if (layout <= 0) return null;
        return LayoutInflater.from(context).inflate(layout, (ViewGroup) null);
    }

    /**
     * The inflated view is only passed to onFooterAttached, which has an empty body in this class.
     */
    public void setEmptyFooterLayout(int layout) {
        this.onFooterAttached(inflateLayout(this.context, layout));
    }

    private void attachLoadMoreScroll(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        if (this.loadMoreEnabled && this.loadMoreListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once disarmed, a load fires only when scrolling comes to rest with the final
                    // row, which includes the header offset, visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !scrollTriggerArmed
                            && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        triggerLoadMore();
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // While armed, each scroll that shows the final row loads; the first scroll
                    // that doesn't show it disarms this path for good.
                    if (scrollTriggerArmed && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        triggerLoadMore();
                    } else if (scrollTriggerArmed) {
                        scrollTriggerArmed = false;
                    }
                }
            });
        }
    }

    public void onFooterAttached(View footer) {

    }

    /**
     * GridLayoutManager takes the first branch, as a subclass of LinearLayoutManager. A staggered
     * grid gives the largest per-span last position, and other managers give NO_POSITION.
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return SysMsgAdapter.maxOf(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * 顶部头数量1，空，加载更多内容 1
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // An empty list with an emptyView gives the header plus one placeholder row. Without an
        // emptyView, an empty list gives only the header, or nothing when hasHeader is false.
        if (messages.isEmpty() && emptyView != null) {
            return 1 + this.getHeaderCount();
        }
        return messages.size() + getLoadMoreCount() + this.getHeaderCount();
    }

    /**
     * Item项点击
     */
    public interface ItemClickListener {
        /**
         * The position is a message index, with the header already subtracted.
         */
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Fired by a row's delete button; the position is a message index with the header already
     * subtracted.
     */
    public interface ItemActionListener {
        void onAction(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

}
