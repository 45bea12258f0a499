/*
 * Fills the paging base adapter's ordinary rows from call record beans, while the base supplies
 * the footer and page loading. Each bind sets every view, including clearing the direction and
 * hiding the cost, because holders are recycled between rows.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.CallRecords_list;
import com.evrovan.maritime.uitl.DataUtils;
import com.evrovan.maritime.uitl.TimeFormatUtil;

import java.util.List;

/**
 * Consumption records, page by page: number, call direction, time, duration and, for billed
 * calls (cost type "1"), the minutes deducted.
 */
public class thirdCallRecordsDetailAdapter extends thirdLoadMoreRvAdapter<CallRecords_list> {

    public thirdCallRecordsDetailAdapter(Context context, List<CallRecords_list> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.third_item_callrecord, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, CallRecords_list record, int position) {
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.numberView.setText(record.getCalllog_number());
        // "1" is an outgoing call and "2" an incoming one; other values show no direction.
        if ("1".equals(record.getCalllog_callingtype())) {
            recordHolder.typeView.setText("呼出");
        } else if ("2".equals(record.getCalllog_callingtype())) {
            recordHolder.typeView.setText("呼入");
        } else {
            // Cleared so that a recycled holder does not keep the previous row's direction.
            recordHolder.typeView.setText("");
        }
        // Time and duration are formatted by the app's utility classes. The same duration value
        // feeds both the duration text and the billed minutes text.
        recordHolder.timeView.setText(TimeFormatUtil.formatDateTime(record.getCalllog_time()));
        recordHolder.durationView.setText(DataUtils.secondToTime(record.getCalllog_callingduration()));
        if ("1".equals(record.getCalllog_costtype())) {
            recordHolder.costView.setVisibility(View.VISIBLE);
            recordHolder.costView.setText(DataUtils.secondToPriceTime2(record.getCalllog_callingduration()));
        } else {
            // INVISIBLE rather than GONE keeps the cost view's space, so the layout is the same
            // whether a call was billed or not.
            recordHolder.costView.setVisibility(View.INVISIBLE);
        }
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView numberView, typeView, timeView, durationView, costView;

        RecordHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.record_item_number);
            typeView = itemView.findViewById(R.id.record_item_type);
            timeView = itemView.findViewById(R.id.record_item_data);
            durationView = itemView.findViewById(R.id.record_item_time);
            costView = itemView.findViewById(R.id.tv_time_price);
        }
    }
}
