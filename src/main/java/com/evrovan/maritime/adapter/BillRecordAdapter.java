/*
 * Feeds a RecyclerView with billing records, adding one trailing load-more row when paging is
 * enabled and a single placeholder row when the list is empty and an emptyView exists.
 * getItemCount and getItemViewType work out the rows from the bill list and the flags.
 * onCreateViewHolder inflates a bill row or wraps one shared view in a plain holder, and
 * onBindViewHolder fills bill rows according to their bill type. On attach, a scroll listener
 * calls the load-more listener once the last row is visible, and appendBills adds the next page
 * and clears the loading flag. setOnLoadMoreListener must be called before the adapter is
 * attached, because the listener is only checked then.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.model.BillItem;
import com.evrovan.maritime.uitl.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：账单记录数据展示
 */
public class BillRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes shared by getItemViewType and onCreateViewHolder; they only need to differ
     * from each other.
     */
    private final static int ITEM_TYPE_BILL = 100001;
    private final static int ITEM_TYPE_LOAD_MORE = 100002;
    private final static int ITEM_TYPE_EMPTY_HEADER = 100003;
    private final static int ITEM_TYPE_EMPTY_NO_HEADER = 100004;
    private final static int ITEM_TYPE_EMPTY_FOOTER = 100005;
    protected Context context;
    /**
     * Optional views that are placed in the shared container or wrapped as placeholder rows; while
     * emptyView is null an empty list yields no rows.
     */
    private View headerView, loadMoreView, emptyFooterView, emptyView;
    /**
     * One parent for the load-more row, created lazily by showInContainer or onCreateViewHolder.
     * It holds at most one child, so triggerLoadMore can tell from its first child whether it is
     * showing the load-more view or the header.
     */
    private RelativeLayout loadMoreContainer;
    private List<BillItem> bills;
    /**
     * loadingMore blocks repeat requests from the time triggerLoadMore fires until appendBills
     * delivers a page; loadMoreEnabled both adds the trailing row and allows the scroll listener
     * to be registered.
     */
    private boolean loadingMore, emptyFooterShown, loadMoreEnabled;
    private CallLogAdapter.OnLoadMoreListener loadMoreListener;
    /**
     * Starts true so early onScrolled calls can load when the list already ends on screen; it
     * turns false at the first scroll that doesn't reach the end, and after that loads start only
     * when scrolling settles at the bottom.
     */
    private boolean scrollTriggerArmed = true;
    private final String logTag = BillRecordAdapter.class.getSimpleName();

    public BillRecordAdapter(Context context, List<BillItem> list, boolean loadMoreEnabled) {
        this.context = context;
        // A null list becomes an empty one. Any other list is copied, since its owner grows it with
        // each page too, and appendBills grows the copy.
        bills = (list == null) ? new ArrayList<BillItem>() : new ArrayList<BillItem>(list);
        Log.i(logTag, "list length : " + bills.size());
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * With 5 bills and paging on, getItemCount is 6, so position 5 is the load-more row; using >=
     * also treats any later position as that row.
     */
    private boolean isLoadMorePosition(int position) {
        return this.loadMoreEnabled && position >= this.getItemCount() - 1;
    }

    /**
     * loadMoreContainer must already exist, meaning showInContainer or onCreateViewHolder has run;
     * otherwise this throws.
     */
    public void clearContainer() {
        this.loadMoreContainer.removeAllViews();
    }

    @Override
    public int getItemCount() {
        // An empty list shows one placeholder row if emptyView is set, and no rows otherwise,
        // because getLoadMoreCount is 0 for an empty list.
        if (bills.isEmpty() && emptyView != null) {
            return 1;
        }
        return bills.size() + getLoadMoreCount();
    }

    /**
     * Item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With no bills there is at most one row, so the position is not used; emptyView takes
        // priority unless emptyFooterShown is set.
        if (bills.isEmpty()) {
            if (emptyView != null && !emptyFooterShown) {
                return ITEM_TYPE_EMPTY_HEADER;
            } else if (emptyFooterShown && emptyFooterView != null) {
                return ITEM_TYPE_EMPTY_FOOTER;
            }
            return ITEM_TYPE_EMPTY_NO_HEADER;
        } else {
            // With bills present, only the final position is the load-more row; every other
            // position is a bill.
            if (isLoadMorePosition(position))
                return ITEM_TYPE_LOAD_MORE;
            return ITEM_TYPE_BILL;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a grid, the load-more row spans every column, so it sits alone on its own line at the
        // bottom.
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
        // The scroll listener is added only if paging is on and a load-more listener was already
        // set when the adapter is attached.
        attachLoadMoreScroll(recyclerView, layoutManager);
    }

    /**
     * Item项绑定
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only bill rows carry data. The position maps straight to the bill index because this
        // adapter has no header row; null entries are skipped.
        if (viewHolder instanceof BillHolder) {
            BillItem bill = bills.get(position);
            if (bill == null) {
                return;
            }
            Log.i(logTag, "条目内容 : {" + bill.toString() + "}");
            BillHolder billHolder = (BillHolder) viewHolder;
            // Type "1" is a top-up: a positive amount in money_up colour, a compact date and a
            // visible payment icon. Types "2" and "3" show a negative amount in money_down colour
            // with the full date. Any other type leaves the views as they were last bound.
            if ("1".equals(bill.getBill_type())) {
                billHolder.priceView.setText("+¥  " + bill.getBill_count());
                billHolder.priceView.setTextColor(context.getResources().getColor(R.color.money_up));
                billHolder.numberView.setText("充值");
              //充值条目
                billHolder.dataView.setText(TimeFormatUtil.formatCompactDateTime(bill.getBill_time()));
                // This text replaces the one just set, so the row reads as the bill name, then the
                // amount, then 元.
                billHolder.numberView.setText(bill.getBill_name() + String.valueOf(bill.getBill_count()) + "元");
                billHolder.typeIcon.setVisibility(View.VISIBLE);
                // Only the exact name "微信支付" gets the WeChat Pay icon; any other name, including
                // null, gets the Alipay icon, since equals is called on the literal.
                if("微信支付".equals(bill.getBill_name())){
                    billHolder.typeIcon.setImageResource(R.drawable.wechatpay);
                    Log.i(logTag, "微信支付 positon : " + position + "  ||billname : " + bill.getBill_name() + "  ||billtime : " + bill.getBill_time());

                }else {
                    billHolder.typeIcon.setImageResource(R.drawable.alipay);
                    Log.i(logTag, "支付宝支付 positon : " + position + "  ||billname : " + bill.getBill_name() + "  ||billtime : " + bill.getBill_time());
                }
            } else if ("2".equals(bill.getBill_type())) {
              //订购套餐
                Log.i(logTag, "订购套餐条目");
                billHolder.priceView.setTextColor(context.getResources().getColor(R.color.money_down));
                billHolder.priceView.setText(context.getResources().getString(R.string.money_format_minus) + " " + bill.getBill_count() + context.getResources().getString(R.string.money));
                billHolder.numberView.setText(bill.getBill_name());
                billHolder.dataView.setText(TimeFormatUtil.formatDateTime(bill.getBill_time()));
                // 不显示类型图标（Gone不占空间，Invisible不可见但是占空间）
                billHolder.typeIcon.setVisibility(View.INVISIBLE);

            } else if ("3".equals(bill.getBill_type())) {
                billHolder.priceView.setText(context.getResources().getString(R.string.money_format_minus) + " " + bill.getBill_count() + context.getResources().getString(R.string.money));
                billHolder.priceView.setTextColor(context.getResources().getColor(R.color.money_down));
                // Type "3" shows the bill number where type "2" shows the bill name.
                billHolder.numberView.setText(bill.getBill_number());
                billHolder.dataView.setText(TimeFormatUtil.formatDateTime(bill.getBill_time()));
              // 不显示类型图标
                billHolder.typeIcon.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Item项
     *
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Bill rows are inflated fresh. The load-more and placeholder rows wrap an existing shared
        // view instead, and an unknown type yields null.
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case ITEM_TYPE_BILL:
                vh = new BillHolder(LayoutInflater.from(context).inflate(R.layout.userbill_item, viewGroup, false));
                break;
            case ITEM_TYPE_LOAD_MORE:
                // The container is reused, so a view set earlier through setLoadMoreView or
                // showHeader appears inside this row.
                if (loadMoreContainer == null) {
                    loadMoreContainer = new RelativeLayout(context);
                }
                vh = EmptyHolder.create(loadMoreContainer);
                break;
            case ITEM_TYPE_EMPTY_HEADER:
                vh = EmptyHolder.create(emptyView);
                break;
            case ITEM_TYPE_EMPTY_NO_HEADER:
                // A blank View is used when no placeholder view is set.
                vh = EmptyHolder.create(new View(context));
                break;
            case ITEM_TYPE_EMPTY_FOOTER:
                vh = EmptyHolder.create(emptyFooterView);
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
        // through its layout params when it is attached.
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
    public void setOnLoadMoreListener(CallLogAdapter.OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 账单记录展示Item
     */
    public static class BillHolder extends RecyclerView.ViewHolder {

        private TextView numberView;
        private TextView dataView;
        private TextView priceView;
        private ImageView typeIcon;
        public BillHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up the four child views once per holder, so binding doesn't search the view tree
         * again.
         */
        private void bindViews(View itemView) {
            numberView = (TextView) itemView.findViewById(R.id.record_item_number);
            dataView = (TextView) itemView.findViewById(R.id.record_item_data);
            priceView=(TextView)itemView.findViewById(R.id.tv_price);
            typeIcon=(ImageView)itemView.findViewById(R.id.iv_record_types);
        }


    }

    /**
     * Wraps any view as a row that needs no binding; used for the load-more and placeholder rows.
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {
        private EmptyHolder(View itemView) {
            super(itemView);
        }

        public static EmptyHolder create(View itemView) {
            return new EmptyHolder(itemView);
        }
    }

    /**
     * Requires loadMoreContainer to exist. A request goes out only while the container shows
     * loadMoreView itself (an identity check), and loadingMore is set before calling, so later
     * scroll events do nothing until appendBills resets it. With no listener, loadingMore stays
     * false.
     */
    private void triggerLoadMore() {
        if (loadingMore) {
            return;
        }
        if (loadMoreContainer.getChildAt(0) == loadMoreView) {
            if (loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.onLoadMore(false);
            }
        }
    }

    /**
     * Puts the view in the container in place of whatever it held, which triggerLoadMore needs
     * before it can fire.
     */
    public void setLoadMoreView(View view) {
        this.loadMoreView = view;
        this.showInContainer(loadMoreView);
    }

    /**
     * A layout id of 0 or less yields a null header through inflateLayout.
     */
    public void setHeaderLayout(int layout) {
        this.setHeaderView(inflateLayout(context, layout));
    }

    /**
     * Swaps the header into the shared container; triggerLoadMore then stops firing until
     * setLoadMoreView runs again.
     */
    public void showHeader() {
        if (this.headerView != null) {
            showInContainer(this.headerView);
        }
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
     * The inflated view is only handed to onFooterAttached, which has an empty body in this class.
     */
    public void setEmptyFooterLayout(int layout) {
        this.onFooterAttached(inflateLayout(this.context, layout));
    }

    public void onFooterAttached(View footer) {

    }

    public void setLoadMoreLayout(int layout) {
        this.setLoadMoreView(inflateLayout(context, layout));
    }

    public void appendBills(List<BillItem> data) {
        // size is the index of the first appended bill. data must be non-null.
        int size = bills.size();
        bills.addAll(data);
        loadingMore = false;
        // Before this call an empty list had no load-more row and may have had a placeholder row,
        // so the whole set is refreshed. Otherwise only the new range is announced: with 10 bills
        // plus 5 new ones, 5 items are inserted at index 10, and the load-more row moves to 15.
        if (size == 0) {
            this.notifyDataSetChanged();
        } else {
            this.notifyItemRangeInserted(size, data.size());
        }
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    /**
     * Two triggers: while armed, any scroll that shows the final row loads; once disarmed, a load
     * happens only when scrolling settles idle with the final row visible.
     */
    private void attachLoadMoreScroll(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        if (this.loadMoreEnabled && this.loadMoreListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !scrollTriggerArmed
                            && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        triggerLoadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (scrollTriggerArmed && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        triggerLoadMore();
                    } else if (scrollTriggerArmed) {
                        scrollTriggerArmed = false;
                    }
                }
            });
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it takes the first branch. Other managers
     * return NO_POSITION (-1), which plus one equals only an item count of 0.
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest one is the real
            // last visible row.
            return BillRecordAdapter.maxOf(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Gives 1 only when paging is on and at least one bill is loaded.
     */
    public int getLoadMoreCount() {
        return loadMoreEnabled && !bills.isEmpty() ? 1 : 0;
    }

    /**
     * The array must hold at least one element, or reading index 0 throws. For [7, 9, 8] the
     * result is 9.
     */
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
     * A layout id of 0 or less returns null; otherwise the view is inflated with no parent, so it
     * can be added to the container later.
     */
    public static View inflateLayout(Context context, int layout) {
        if (layout <= 0) return null;
        return LayoutInflater.from(context).inflate(layout, (ViewGroup) null);
    }

}
