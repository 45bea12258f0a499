/*
 * Turns the user's packages into RecyclerView rows and forwards row taps. setData copies the
 * caller's list into the adapter's own list. onBindViewHolder uses each package's status to pick
 * the status text, its background and which timestamp to show. Each row's click handler passes its
 * bound position to the listener set by setMyRvOnClikListener, and that listener can use
 * getOrderByPos to map the position back to its package.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.uitl.TimeFormatUtil;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's packages: name, description, minutes and state. Status "1" (paid, not yet active)
 * offers activation, "2" is in use until its end time, "3" is over. A tap reports the row's
 * position.
 */
public class thirdMyBillPackageRvAdapter extends RecyclerView.Adapter<thirdMyBillPackageRvAdapter.BillHolder> {

    /**
     * Receives the position the row had when it was last bound.
     */
    public interface RvOnClikListener {
        void OnClikListener(int position);
    }

    private final Context context;
    /**
     * Owned by the adapter: setData empties it and refills it from the caller's list, so later
     * changes to the caller's list are not shown until setData runs again.
     */
    private final List<SubPackage_list> packages = new ArrayList<>();
    /**
     * Null until set, and taps are ignored while it is null.
     */
    private RvOnClikListener rvOnClikListener;

    public thirdMyBillPackageRvAdapter(Context context) {
        this.context = context;
    }

    public void setMyRvOnClikListener(RvOnClikListener listener) {
        this.rvOnClikListener = listener;
    }

    /**
     * The list must not be null, since addAll throws on null; an empty list clears the rows.
     */
    public void setData(List<SubPackage_list> packages) {
        this.packages.clear();
        this.packages.addAll(packages);
        notifyDataSetChanged();
    }

    /**
     * null for a position with no package.
     */
    public SubPackage_list getOrderByPos(int position) {
        // A stale or NO_POSITION value from a listener yields null instead of an exception.
        if (position < 0 || position >= packages.size()) {
            return null;
        }
        return packages.get(position);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public BillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillHolder(LayoutInflater.from(context).inflate(R.layout.third_item_mybill, parent, false));
    }

    @Override
    public void onBindViewHolder(BillHolder holder, final int position) {
        SubPackage_list item = packages.get(position);
        holder.nameText.setText(item.getPackage_name());
        holder.infoText.setText(item.getPackage_info());
        holder.callingText.setText(item.getMocallingtime() + "分钟");
        // equals is called on the literal, so a null status falls into the last branch and shows
        // as over, like "3" or any unknown value.
        if ("1".equals(item.getPackage_status())) {
            holder.statusText.setText("激活");
            holder.statusText.setBackgroundResource(R.drawable.third_orderpackage_orderbtn_selector);
            holder.timeText.setText("订购时间：" + TimeFormatUtil.formatDateTime(item.getTimestamp()));
        } else if ("2".equals(item.getPackage_status())) {
            holder.statusText.setText("使用中");
            // Clears the activation background that a recycled row may still carry from a status
            // "1" package.
            holder.statusText.setBackgroundResource(0);
            holder.timeText.setText("到期时间：" + TimeFormatUtil.formatDateTime(item.getPackage_actendtime()));
        } else {
            holder.statusText.setText("已失效");
            holder.statusText.setBackgroundResource(0);
            holder.timeText.setText("订购时间：" + TimeFormatUtil.formatDateTime(item.getTimestamp()));
        }
        // The handler captures position as it was at bind time, so a row that moves without being
        // rebound reports its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvOnClikListener != null) {
                    rvOnClikListener.OnClikListener(position);
                }
            }
        });
    }

    static class BillHolder extends RecyclerView.ViewHolder {
        TextView nameText, infoText, callingText, timeText, statusText;

        BillHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.mybill_item_name);
            infoText = itemView.findViewById(R.id.mybill_item_info);
            callingText = itemView.findViewById(R.id.mybill_item_calling);
            timeText = itemView.findViewById(R.id.mybill_item_time);
            statusText = itemView.findViewById(R.id.mybill_item_status);
        }
    }
}
