/*
 * Feeds a RecyclerView with package cards from SubPackage_list entries, which setPackages copies
 * into the adapter's own list. onBindViewHolder styles each card by package status, type and
 * channel. Status picks between an activate button and a corner icon and chooses which date line
 * to show, while type and channel pick the card and button colors. A discount that differs from
 * the list price is shown with the list price struck out. A click on a card reports its position
 * to the listener set through setMyRvOnClikListener.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.TimeFormatUtil;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageHolder> {
	
	private Context context;
	
	/**
	 * Never null: the constructor creates it empty and setPackages only refills it.
	 */
	private List<SubPackage_list> packages;

	private LayoutInflater inflater;
	
	private OnItemClickListener itemClickListener;
	
	public PackageAdapter( Context context ) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.packages = new ArrayList<SubPackage_list>();
	}
	
	/**
	 * Returns null for positions at or past the end instead of throwing.
	 */
	public SubPackage_list getItem (int position) {
		if ( packages == null || packages.size() <= position ) {
			return null;
		}
		return packages.get(position);
		
	}
	
	@Override
	public int getItemCount() {
		return packages == null ? 0 : packages.size();
	}

	@Override
	public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PackageHolder(inflater.inflate(R.layout.mvp_rv_package_item, parent, false));
	}

	@Override
	public void onBindViewHolder(PackageHolder holder, final int position) {
		final SubPackage_list item = packages.get(position);
		if ( item == null ) {
			return;
		}
		
		//	套餐状态
		if ( "1".equals(item.getPackage_status()) ) {
			//	显示 激活按钮
			holder.angleIcon.setVisibility(View.GONE);
			// Status 1 shows the activate button, and statuses 2 and 3 show the corner icon
			// instead. Any other status leaves both views as the recycled holder had them.
			holder.actButton.setVisibility(View.VISIBLE);
		} else if ( "2".equals(item.getPackage_status()) ) {
			//	显示 角标
			holder.angleIcon.setVisibility(View.VISIBLE);
			holder.actButton.setVisibility(View.GONE);
		} else if ( "3".equals(item.getPackage_status()) ) {
			//	显示 角标
			holder.angleIcon.setVisibility(View.VISIBLE);
			holder.actButton.setVisibility(View.GONE);
		}
		
		//	按套餐类型和渠道选择卡片颜色
		if ( "2".equals(item.getPackage_type()) ) {
			//	粉色卡片
			holder.container.setBackground(context.getResources().getDrawable(R.drawable.card_pink));
			// Type 2 wins over channel, so a type 2 package on channel 1 is still pink. Channels 1
			// and 2 are blue, and all others are green.
			holder.actButton.setBackground(context.getResources().getDrawable(R.drawable.act_btn_red));
		} else if ( "1".equals(item.getChannel( ) ) || "2".equals(item.getChannel()) ) {
			//	蓝色卡片
			holder.container.setBackground(context.getResources().getDrawable(R.drawable.card_blue));
			holder.actButton.setBackground(context.getResources().getDrawable(R.drawable.act_btn_blue));
		} else {
			//	绿色卡片
			holder.container.setBackground(context.getResources().getDrawable(R.drawable.card_green));
			holder.actButton.setBackground(context.getResources().getDrawable(R.drawable.act_btn_green));
		}

//		套餐有效期
		if ("1".equals(item.getPackage_status())) {
			// Status 1 shows the period end time with its zone. Status 2 shows the activation
			// time, and status 3 or any other status shows the order time; both come from the same
			// timestamp.
			holder.validityText.setText(context.getString(R.string.cp_period_time, TimeFormatUtil.formatDateWithZone(item.getPackage_actendtime())));
		} else if ("2".equals(item.getPackage_status())) {
			holder.validityText.setText(context.getString(R.string.cp_active_time, TimeFormatUtil.formatCompactDateTime(item.getTimestamp())));
		} else if ("3".equals(item.getPackage_status())) {
			holder.validityText.setText(context.getString(R.string.cp_order_time,TimeFormatUtil.formatCompactDateTime(item.getTimestamp())));
		} else {
			holder.validityText.setText(context.getString(R.string.cp_order_time,TimeFormatUtil.formatCompactDateTime(item.getTimestamp())));
		}
		
		// The calling time is shown as its raw value inside the cp_calling_time format.
		holder.callingText.setText(context.getString(R.string.cp_calling_time, String.valueOf(item.getMocallingtime())));
		
		holder.originalPriceText.setText( ContactUtils.formatDecimal(item.getPackage_price()) + "元" );
		
		// Both branches reset the discount text and the strike flag, so recycled cards don't keep
		// another card's price style.
		if ( item != null && item.getPackage_discountprice() != item.getPackage_price() ) {
			holder.payPriceText.setText(ContactUtils.formatDecimal(item.getPackage_discountprice()) + "元/");
			holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.payPriceText.setText("");
			holder.originalPriceText.getPaint().setFlags(holder.originalPriceText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		holder.nameText.setText(String.valueOf(item.getPackage_name()));
		holder.describeText.setText(String.valueOf(item.getPackage_info()));
		holder.codeText.setText(String.valueOf(item.getDls_promocode()));
		
		// Each bind creates a fresh listener that captures this bind's position. It reads
		// itemClickListener at click time, so a listener set later still applies.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( itemClickListener != null ) {
					itemClickListener.onItemClick(position);
				}
			}
		});
	}
	
	public void setMyRvOnClikListener(OnItemClickListener itemClickListener ) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Copies the given entries into the adapter's list, so later changes to the caller's list are
	 * not seen. The argument must not be null.
	 */
	public void setPackages( List<SubPackage_list> packages ){
		this.packages.clear();
		this.packages.addAll(packages);
		notifyDataSetChanged();
	}
	
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
	
	static class PackageHolder extends RecyclerView.ViewHolder {
		
		/**
		 * 	0	背景主标签
		 * 	1	角标
		 * 	2 	激活按钮
		 * 	3	产品包名称
		 * 	4	产品包描述
		 * 	5	产品包激活码
		 *  6	支付金额
		 *  7	产品包原价
		 *  8	产品包周期字段
		 *  9	通话时长
		 */
		RelativeLayout container;
		
		ImageView angleIcon , actButton ;
		
		TextView nameText , describeText , codeText , payPriceText , originalPriceText , validityText , callingText;
		
		public PackageHolder(View itemView) {
			super(itemView);
			container = (RelativeLayout)itemView.findViewById(R.id.rl_cp_main);
			angleIcon = (ImageView)itemView.findViewById(R.id.iv_angle);
			actButton = (ImageView)itemView.findViewById(R.id.iv_act_btn);
			nameText = (TextView)itemView.findViewById(R.id.tv_cp_name);
			describeText = (TextView)itemView.findViewById(R.id.tv_cp_describe);
			codeText = (TextView)itemView.findViewById(R.id.tv_cp_code);
			payPriceText = (TextView)itemView.findViewById(R.id.tv_pay_price1);
			originalPriceText = (TextView)itemView.findViewById(R.id.tv_pay_price2);
			TextView valuePriceText = (TextView)itemView.findViewById(R.id.tv_value_price);
			validityText = (TextView)itemView.findViewById(R.id.tv_period_validity);
			callingText = (TextView)itemView.findViewById(R.id.tv_calling_time);
		}
		
	}
	
}
