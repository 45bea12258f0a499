/*
 * Feeds an AdapterView with recharge options from RechargeItem entries, each showing the recharge
 * amount and, when non-zero, a bonus amount. The checked state lives in the items themselves.
 * getView styles the checked option with the price_select background and white text, and the
 * others with black text. getCheckedOption reads the same flag to report the chosen option.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.model.RechargeItem;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private List<RechargeItem> options;

    private Context context;

    private String TAG = RechargeAdapter.class.getSimpleName();

    /**
     * Keeps the caller's list without copying, so an item's changed checked flag shows once the
     * views are refreshed.
     */
    public RechargeAdapter(Context context, List<RechargeItem> options) {
    	this.context = context;
        this.options = options;
    }
    
    /**
     * Scans every option and keeps the last checked one, so if options 1 and 3 are both checked it
     * returns option 3. It returns null when the list is null, empty or has nothing checked.
     */
    public RechargeItem getCheckedOption () {
    	int position = -1;
    	if ( options != null && !options.isEmpty() ) {
    		for ( int i = 0 ; i < options.size() ; i ++ ) {
    			if ( options.get(i).isChecked() ) {
    				position = i;
    			}
    		}
    		if ( position == -1 ) {
    			return null;
    		}
    		Log.i(TAG, options.get(position).toString());
    		return options.get(position);
    	}
    	return null;
    }

    @Override
    public int getCount() {
        return options != null && !options.isEmpty() ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	RechargeHolder holder;
        // New rows inflate without a parent and store their holder as the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recharge_item, null);
            holder = new RechargeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RechargeHolder)convertView.getTag();
        }
        
        RechargeItem item = options.get(position);
        if ( null == item ) {
        	return null;
        }

        //	是否选中
        if (item.isChecked()) {
            // Both branches set the background and both text colors, so a recycled row drops the
            // previous row's selection style.
            holder.container.setBackgroundResource(R.drawable.price_select);
	        holder.priceText.setTextColor(context.getResources().getColor(R.color.white));
	        holder.sendPriceText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
	        holder.container.setBackgroundResource(R.drawable.price);
	        holder.priceText.setTextColor(context.getResources().getColor(R.color.black));
	        holder.sendPriceText.setTextColor(context.getResources().getColor(R.color.black));
        }
        
        //	充值金额
        holder.priceText.setText(context.getResources().getString(R.string.recharge_price, String.valueOf(item.getRecharge_usercount())));

        //	赠送金额
        if ( 0.00f == item.getRecharge_givencount() ) {
        	// An exact float compare with zero hides the bonus line. Otherwise a bonus of 5.0f is
        	// shown as 5.0 inside recharge_send_money.
        	holder.sendPriceText.setVisibility(View.GONE);
        } else {
	        holder.sendPriceText.setVisibility(View.VISIBLE);
	        holder.sendPriceText.setText(context.getResources().getString(R.string.recharge_send_money, String.valueOf(item.getRecharge_givencount())));
        }
        
        return convertView;
    }
    
    public static class RechargeHolder {
    	
		LinearLayout container;
        TextView priceText;
        TextView sendPriceText;
        
		public RechargeHolder(View view) {
			this.container = (LinearLayout)view.findViewById(R.id.ll_price);
	        this.priceText = (TextView)view.findViewById(R.id.tv_price_normal);
	        this.sendPriceText = (TextView)view.findViewById(R.id.tv_send_price);
		}
    	
    }
    
}
