/*
 * Shows each call with one number as a row. onBindViewHolder turns the call's type into a label
 * and colour, its date into a fixed pattern and its duration into text, reusing
 * thirdRecordAdapter's kind labels. resetRecordDatas copies the list, so the rows change only when
 * it is called again.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Call detail page: one row per call with one number, showing its kind, its time and how long it lasted (for a
 * missed call, nothing, or how long it rang).
 */
public class thirdRecordDetailAdapter extends RecyclerView.Adapter<thirdRecordDetailAdapter.ViewHolder> {
    private final Context mContext;
    private List<RecordInfo> mRecords = new ArrayList<>();

    public thirdRecordDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * null becomes an empty list, so the page shows no rows.
     */
    public void resetRecordDatas(List<RecordInfo> records) {
        mRecords = records == null ? new ArrayList<RecordInfo>() : new ArrayList<>(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.third_item_recorddetail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecordInfo record = mRecords.get(position);
        // A null type becomes 0, giving an empty label and the normal colour.
        int type = record.getType() == null ? 0 : record.getType();
        holder.typeTv.setText(thirdRecordAdapter.callTypeText(mContext, type));
        boolean missed = type == CallRecordsProcess.MISSED_TYPE || type == CallRecordsProcess.DECLINE_TYPE
                || type == CallRecordsProcess.PEERMISSED_TYPE;
        holder.typeTv.setTextColor(mContext.getResources().getColor(missed
                ? R.color.third_record_missed : R.color.third_record_type));
        // The date is formatted in the default locale and time zone; a null date leaves the field
        // empty.
        holder.dateTv.setText(record.getDate() == null ? ""
                : new SimpleDateFormat("yyyy.MM.dd    HH:mm", Locale.getDefault()).format(record.getDate()));
        String duration = record.getDuration();
        // Null, empty or "0" durations show nothing, whatever the call type.
        if (duration == null || duration.isEmpty() || "0".equals(duration)) {
            holder.durationTv.setText("");
        } else if (type == CallRecordsProcess.MISSED_TYPE) {
            holder.durationTv.setText(mContext.getString(R.string.third_record_rang, duration));
        } else {
            holder.durationTv.setText(CallRecordsProcess.ChangeDuration(duration));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        TextView durationTv;
        TextView dateTv;

        ViewHolder(View itemView) {
            super(itemView);
            typeTv = itemView.findViewById(R.id.third_recorddetail_item_type);
            durationTv = itemView.findViewById(R.id.third_recorddetail_item_duration);
            dateTv = itemView.findViewById(R.id.third_recorddetail_item_date);
        }
    }
}
