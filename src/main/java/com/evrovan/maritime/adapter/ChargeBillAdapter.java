/*
 * Feeds a RecyclerView with recharge bill rows built from PayOrder records. It adds either one
 * trailing load-more row or a single empty, error or blank placeholder row. getItemCount and
 * getItemViewType decide which rows exist, onCreateViewHolder builds a matching holder, and
 * onBindViewHolder fills only the bill rows. The load-more row's view is one shared RelativeLayout
 * that shows either the header view or the footer view. A scroll listener added when the adapter
 * is attached calls the load-more listener on reaching the end, but only while the header view is
 * the one shown.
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
import com.evrovan.maritime.model.PayOrder;
import com.evrovan.maritime.uitl.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
	 * stay distinct from each other.
	 */
	private static final int ITEM_TYPE_NORMAL = 100001;
	
	private static final int ITEM_TYPE_LOAD_MORE = 100002;
	
	private static final int ITEM_TYPE_EMPTY = 100003;
	
	private static final int ITEM_TYPE_BLANK = 100004;
	
	private static final int ITEM_TYPE_ERRORVIEW = 100005;
	
	private static final String PAY_TYPE_WECHATPAY = "WXPAY";
	
	/**
	 * Compared as text with getGiven_count(), so only the exact string 0.00 hides the bonus row.
	 */
	private static final String VALUE_STR_NORMAL = "0.00";
	
	/**
	 * Order states: 1 shows a pending label and 2 shows the plus-signed amount; any other state
	 * leaves the price text unchanged.
	 */
	private static final String VALUE_NOFIRM_PAY_ORDER = "1";
	
	private static final String VALUE_HAVEDFIRM_PAY_ORDER = "2";
	
	/**
	 * This is the caller's own list when one was given, so addItems appends to that same list.
	 */
	private List<PayOrder> items;
	
	protected Context context;
	
	/**
	 * Item view of the load-more row, created lazily; attachHeader keeps at most one child in it.
	 */
	private RelativeLayout headerContainer;
	
	private View headerView;
	
	private View emptyView;
	
	private View errorView;
	
	/**
	 * True until a scroll stops short of the end; while true, each onScrolled call may trigger
	 * loading, and afterwards only the idle scroll state does.
	 */
	private boolean scrollStart = true;
	
	private boolean showError;
	
	private boolean loading;
	
	private boolean loadMoreEnabled;
	
	private View footerView;
	
	private CallLogAdapter.OnLoadMoreListener loadMoreListener;
	
	private final String TAG = ChargeBillAdapter.class.getSimpleName();
	
	public ChargeBillAdapter( Context context, List<PayOrder> list , boolean loadMoreEnabled ) {
		this.context = context ;
		// A null list becomes an empty one, so items is never null after construction.
		this.items = list == null ? new ArrayList<PayOrder>() : list;
		Log.i(TAG, "list length : " + this.items.size() );
		this.loadMoreEnabled = loadMoreEnabled;
	}
	
	/**
	 * Asks for more only while the header view is the container's child. After showFooter swaps in
	 * the footer, requests stop until setHeaderView restores the header.
	 */
	private void triggerLoadMore() {
		if ( loading ) {
			return;
		}
		if ( headerContainer.getChildAt(0) == headerView ) {
			if ( loadMoreListener != null ) {
				loadMoreListener.onLoadMore(false);
			}
		}
	}
	
	/**
	 * Replaces the container's content with view, and a null view is ignored. The full-width
	 * params matter because inflateLayout inflates without a parent, which drops the layout's own
	 * root params.
	 */
	private void attachHeader(View view) {
		if ( null == view ) {
			return ;
		}
		
		if ( headerContainer == null ) {
			headerContainer = new RelativeLayout(context);
		}
		
		clearHeader();
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT ) ;
		
		headerContainer.addView( view , params );
	}
	
	/**
	 * Gives the last visible adapter position, or -1 for managers other than linear, grid (a
	 * LinearLayoutManager subclass) or staggered. For staggered spans ending at positions 8 and 9
	 * it gives 9.
	 */
	private int getLastVisiblePosition ( RecyclerView.LayoutManager manager ) {
		int position = -1;
		if ( manager instanceof LinearLayoutManager ) {
			position = ((LinearLayoutManager)manager).findLastVisibleItemPosition();
		} else if ( manager instanceof StaggeredGridLayoutManager ) {
			int[] array = ((StaggeredGridLayoutManager)manager).findLastVisibleItemPositions(null);
			position =  ChargeBillAdapter.findMax(array);
		}
		return position;
	}
	
	/**
	 * Needs a non-empty array; for {3, 7, 5} it gives 7.
	 */
	public static int findMax(int[] lastPositions) {
        int max = lastPositions[0] ;
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
	
	/**
	 * Only the last position counts, and only with load-more on: 5 items give 6 rows, and position
	 * 5 is the load-more row.
	 */
	private boolean isLoadMorePosition ( int position ) {
		return loadMoreEnabled && position >= getItemCount() - 1;
	}
	
	/**
	 * Fails if headerContainer has not been created yet.
	 */
	public void clearHeader() {
		headerContainer.removeAllViews();
	}
	
	@Override
	public int getItemCount() {
		// An empty list shows one placeholder row only when an empty view exists; otherwise there
		// are no rows at all.
		if ( items.isEmpty() && emptyView != null ) {
			return 1;
		}
		return items.size()  + getLoadMoreCount();
	}
	
	public int getLoadMoreCount () {
		return loadMoreEnabled && !items.isEmpty() ? 1 : 0;
	}
	@Override
	public int getItemViewType(int position) {
		// For an empty list the row is the empty view, unless showError is set. In that case it is
		// the error view if one exists, else a blank view.
		if ( items.isEmpty() ) {
			if ( emptyView != null && !showError ) {
				return ITEM_TYPE_EMPTY;
			} else if ( showError && errorView != null ) {
				return ITEM_TYPE_ERRORVIEW;
			} else {
				return ITEM_TYPE_BLANK;
			}
		}
		return isLoadMorePosition(position) ? ITEM_TYPE_LOAD_MORE : ITEM_TYPE_NORMAL ;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// In a grid the load-more row spans all columns, while every other row takes one span.
		if ( manager instanceof GridLayoutManager ) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize ( int position ) {
					return isLoadMorePosition ( position ) ? gridManager.getSpanCount() : 1;
				}
			});
		}
		
		attachLoadMoreListener(recyclerView,manager);
		
	}
	
	private void attachLoadMoreListener( RecyclerView recyclerView  ,  final RecyclerView.LayoutManager manager ) {
		// Returns early unless load-more is on and a listener is already set, so
		// setOnLoadMoreListener must be called before attaching to the RecyclerView.
		if ( !loadMoreEnabled || loadMoreListener == null ) {
			return;
		}
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if ( newState == RecyclerView.SCROLL_STATE_IDLE && !scrollStart ) {
					// Adding 1 turns the last visible position into a row count: position 10 of 11
					// rows gives 11, which triggers loading.
					int lastVisiblePosition = getLastVisiblePosition( manager) + 1;
					if ( lastVisiblePosition == getItemCount()  ) {
						triggerLoadMore();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Until the first scroll that stops short of the end, a list already shown to its
				// last row loads more on each scroll callback.
				if (scrollStart) {
					int lastVisiblePosition = getLastVisiblePosition(manager) + 1;
					if (lastVisiblePosition == getItemCount()) {
						triggerLoadMore();
					} else {
						scrollStart = false;
					}
				}
			}
		});
	}
	
	@Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids give the load-more row full span, matching the grid span lookup.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
	
	public void setOnLoadMoreListener( CallLogAdapter.OnLoadMoreListener listener ) {
		this.loadMoreListener = listener;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if ( holder instanceof ChargeBillHolder ) {
			// Bill rows always sit below items.size(), so this get stays inside the list; other
			// holders are left as they were built.
			PayOrder item = items.get(position);
			if ( null == item ) {
				return;
			}
			
			ChargeBillHolder chargeBillHolder = (ChargeBillHolder)holder;
			Log.i(TAG, "条目内容 : {" + item.toString() + "}");
			
			//	充值时间
			chargeBillHolder.dateText.setText(TimeFormatUtil.formatDateTime(item.getPayorder_time()));
			//	充值类型/充值金额
			if (PAY_TYPE_WECHATPAY.equals(item.getPay_type())) {
				// Both pay types make the icon visible and show the same amount text; only the
				// drawable differs.
				chargeBillHolder.typeIcon.setVisibility(View.VISIBLE);
				chargeBillHolder.typeIcon.setImageResource(R.drawable.wechatpay);
				chargeBillHolder.numberText.setText("支付" + item.getCharge_count() + "元");
				Log.i(TAG, "微信支付 positon : " + position + "  ||billname : " + item.getPay_type() + "  ||billtime : " + item.getPayorder_time());
			} else {
				chargeBillHolder.typeIcon.setVisibility(View.VISIBLE);
				chargeBillHolder.numberText.setText("支付" + item.getCharge_count() + "元");
				chargeBillHolder.typeIcon.setImageResource(R.drawable.alipay);
				Log.i(TAG, "支付宝支付 positon : " + position + "  ||billname : " + item.getPay_type() + "  ||billtime : " + item.getPayorder_time());
			}
			/** 是否有赠送 */
			if (VALUE_STR_NORMAL.equals(item.getGiven_count())) {
				chargeBillHolder.giveLayout.setVisibility(View.GONE);
			} else {
				// The bonus row repeats the order time and follows the same state rule as the main
				// price below.
				chargeBillHolder.giveLayout.setVisibility(View.VISIBLE);
				//	赠送充值类型/赠送充值金额
				chargeBillHolder.giveTypeIcon.setVisibility(View.GONE);
				chargeBillHolder.giveNumberText.setText("支付赠送" + item.getGiven_count() + context.getResources().getString(R.string.money));
				//	赠送充值时间
				chargeBillHolder.giveDateText.setText(TimeFormatUtil.formatDateTime(item.getPayorder_time()));
				//	赠送充值金额
				if (VALUE_NOFIRM_PAY_ORDER.equals(item.getPayorder_state())) {
					chargeBillHolder.givePriceText.setText("待确认");
				} else if (VALUE_HAVEDFIRM_PAY_ORDER.equals(item.getPayorder_state())) {
					chargeBillHolder.givePriceText.setText(context.getResources().getString(R.string.money_format_plus) + " " + item.getGiven_count() + context.getResources().getString(R.string.money));
				} 
			}
			/** 充值金额的 待确认｜已支付 */
			if (VALUE_NOFIRM_PAY_ORDER.equals(item.getPayorder_state())) {
				Log.i(TAG, "item 待确认");
				chargeBillHolder.priceText.setText("");
				chargeBillHolder.priceText.setText("待确认");
				chargeBillHolder.priceText.setTextColor(context.getResources().getColor(R.color.money_down));
			} else if (VALUE_HAVEDFIRM_PAY_ORDER.equals(item.getPayorder_state())) {
				Log.i(TAG, "item 已支付");
				chargeBillHolder.priceText.setText("");
				chargeBillHolder.priceText.setText(context.getResources().getString(R.string.money_format_plus) + " " + item.getCharge_count() + context.getResources().getString(R.string.money));
				//	设置字体颜色
				chargeBillHolder.priceText.setTextColor(context.getResources().getColor(R.color.money_up));
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder ;
		View view;
		switch ( viewType ) {
			case ITEM_TYPE_NORMAL :
				view = LayoutInflater.from(context).inflate(R.layout.chargebill_item, parent, false);
				holder = new ChargeBillHolder(view);
				break;
			case ITEM_TYPE_LOAD_MORE :
				// The load-more row's view is headerContainer itself, created here if nothing was
				// attached yet.
				if(headerContainer == null){
					headerContainer = new RelativeLayout(context);
				}
				holder = FooterHolder.create(headerContainer);
				break;
			case ITEM_TYPE_EMPTY :
				holder = FooterHolder.create(emptyView);
				break;
			case ITEM_TYPE_BLANK :
				holder = FooterHolder.create(new View(context));
				break;
			case ITEM_TYPE_ERRORVIEW :
				holder = FooterHolder.create(errorView);
				break;
			// Unknown view types give a null holder.
			default :
				holder = null ;
				break;
		}
		
		return holder;
	}

	/**
	 * Only stores the footer; showFooter puts it on screen.
	 */
	public void setFooterLayout ( int layoutId ) {
		this.setFooterView(inflateLayout(context, layoutId));
	}

	public void setHeaderView ( View view ) {
		headerView = view;
		attachHeader(headerView);
	}

	public void setFooterView ( View view ) {
		this.footerView = view;
	}
	
	/**
	 * Swaps the footer into the shared container, which also stops triggerLoadMore from asking for
	 * more.
	 */
	public void showFooter () {
		View view = footerView;
		if ( view != null ) {
			attachHeader(view);
		}
	}

	/**
	 * onFooterInflated is an empty hook that a subclass can override.
	 */
	public void inflateFooter ( int layoutId ) {
		onFooterInflated(inflateLayout(context, layoutId));
	}

	public void setHeaderLayout ( int layoutId ) {
		setHeaderView( inflateLayout ( context , layoutId ) );
	}

	public void addItems ( List<PayOrder> list ) {
		int size = list.size();
		items.addAll(list);
		notifyItemInserted(size);
	}

	public void onFooterInflated( View view ) {

	}

	/**
	 * Ids of 0 or below give null; others inflate with no parent, so the root's layout params are
	 * not applied.
	 */
	public static View inflateLayout(Context context, int layoutId ) {
		if (layoutId <= 0) {
			return null;
		}
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
	
	/**
	 * Wraps an already built view without binding any data.
	 */
	private static class FooterHolder extends RecyclerView.ViewHolder {
		
		private FooterHolder( View view ) {
			super(view);
		}
		
		public static FooterHolder create( View view ) {
			return new FooterHolder(view);
		}
	}
	
	/**
	 * Looks up the bill row's views once per inflated row, so later binds reuse them.
	 */
	public static class ChargeBillHolder extends RecyclerView.ViewHolder {

		private TextView numberText;
		
		private TextView dateText;
		
		private TextView priceText;
		
		private ImageView typeIcon;

		/** 赠送充值 */
		private RelativeLayout giveLayout;
		private ImageView giveTypeIcon;
		private TextView giveNumberText;
        private TextView giveDateText;
        private TextView givePriceText;
		
		public ChargeBillHolder(View itemView) {
			super(itemView);
			bindViews ( itemView );
		}
		
		private void bindViews(View view) {
			numberText  = (TextView)view.findViewById(R.id.record_item_number);
			dateText = (TextView)view.findViewById(R.id.record_item_data);
			priceText = (TextView)view.findViewById(R.id.tv_price);
			typeIcon = (ImageView)view.findViewById(R.id.iv_record_types);
			// 赠送充值
			giveLayout = (RelativeLayout)view.findViewById(R.id.give_rl);
			giveNumberText = (TextView)view.findViewById(R.id.record_give_item_number);
			giveDateText = (TextView)view.findViewById(R.id.record_give_item_data);
			givePriceText = (TextView)view.findViewById(R.id.tv_give_price);
			giveTypeIcon = (ImageView)view.findViewById(R.id.iv_give_types);
		}
		
	}
	
}
