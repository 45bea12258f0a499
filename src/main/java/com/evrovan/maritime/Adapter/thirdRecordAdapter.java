/*
 * Feeds the call records list: each row binds the last record of one group and wires a row tap, a
 * detail key and a swipe-out delete key. Selection lives in mSelected, keyed by row position
 * rather than by group. resetRecordDatas prunes keys beyond the new size, and every change to the
 * selection reports the checked count through onItemSelectedCount. The caller picks the mode with
 * setischeckshow and then redraws; clearSelectDeleteRecord and setItemAllisSelected redraw by
 * themselves. Delete taps only report the row, and removing it is up to the listener.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail.RecordsDetailActivity;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Call records page: one row per group of consecutive calls with one number (the group's last record is the
 * latest), showing the name or number with the group size, the latest call's kind and time, and a detail key.
 * A row slides left to a delete key. In check mode (ischeckshow 1) a tap toggles the row's selection, kept by row
 * position, and swiping is off; 0 and 2 are the normal mode.
 */
public class thirdRecordAdapter extends RecyclerView.Adapter<thirdRecordAdapter.ViewHolder> {
    private final Context mContext;
    private List<List<RecordInfo>> mRecords = new ArrayList<>();
    /**
     * Only true entries count as selected; a row toggled off stays in the map as false.
     */
    private final HashMap<Integer, Boolean> mSelected = new HashMap<>();
    /**
     * Read at bind time for the check box, detail key and swipe, and at tap time for toggling.
     */
    private int ischeckshow = 0;
    private MyItemClickListener mItemClickListener;
    private MyItemDeleteClickListener mItemDeleteClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemSelectedCount(int totalcount);
    }

    public interface MyItemDeleteClickListener {
        void onItemClick(View view, ViewHolder viewHolder, int postion);
    }

    public thirdRecordAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(MyItemDeleteClickListener listener) {
        mItemDeleteClickListener = listener;
    }

    public void resetRecordDatas(List<List<RecordInfo>> records) {
        // The outer list is copied, so later adds or removes by the caller don't change the rows;
        // the inner group lists are still shared with the caller.
        mRecords = records == null ? new ArrayList<List<RecordInfo>>() : new ArrayList<>(records);
        // Keeps the selections whose position still exists. Example: with rows 3 and 4 selected
        // and a reload down to 4 rows, key 4 is dropped and row 3 stays selected even if it now
        // holds a different group.
        mSelected.keySet().retainAll(positions());
        notifyDataSetChanged();
    }

    private List<Integer> positions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mRecords.size(); i++) {
            positions.add(i);
        }
        return positions;
    }

    public int getischeckshow() {
        return ischeckshow;
    }

    /**
     * Stores the mode only; rows change on the next bind, so the caller must notify the adapter
     * after switching.
     */
    public void setischeckshow(int ischeckshow) {
        this.ischeckshow = ischeckshow;
    }

    /**
     * Writes one entry per current row, then redraws and reports either the row count or 0.
     */
    public void setItemAllisSelected(boolean isSelected) {
        for (int i = 0; i < mRecords.size(); i++) {
            mSelected.put(i, isSelected);
        }
        notifyDataSetChanged();
        reportSelectedCount();
    }

    /**
     * Returns the live map, not a copy: changes made by the caller alter the selection without a
     * redraw or a count report.
     */
    public HashMap<Integer, Boolean> getAllSelected() {
        return mSelected;
    }

    public boolean getisSelectedAt(int position) {
        // A position with no entry counts as not selected.
        Boolean selected = mSelected.get(position);
        return selected != null && selected;
    }

    /**
     * Drops all entries, so the count reported afterwards is 0.
     */
    public void clearSelectDeleteRecord() {
        mSelected.clear();
        notifyDataSetChanged();
        reportSelectedCount();
    }

    /**
     * Counts true values only; without a click listener nothing is counted.
     */
    private void reportSelectedCount() {
        if (mItemClickListener == null) {
            return;
        }
        int count = 0;
        for (Boolean selected : mSelected.values()) {
            if (selected) {
                count++;
            }
        }
        mItemClickListener.onItemSelectedCount(count);
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.third_item_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        List<RecordInfo> group = mRecords.get(position);
        // A null or empty group binds nothing and sets no listeners for the row.
        if (group == null || group.isEmpty()) {
            return;
        }
        // The last record stands for the group. Example: a group of three calls with an empty name
        // shows the number followed by " (3)".
        final RecordInfo latest = group.get(group.size() - 1);
        String label = TextUtils.isEmpty(latest.getName()) ? latest.getNumber() : latest.getName();
        if (group.size() > 1) {
            label = label + " (" + group.size() + ")";
        }
        holder.nameTv.setText(label);
        // A null type becomes 0, which gets an empty kind label from callTypeText and the normal
        // name colour.
        int type = latest.getType() == null ? 0 : latest.getType();
        // Missed, declined and peer-missed calls colour the name; incoming and outgoing calls
        // don't.
        boolean missed = type == CallRecordsProcess.MISSED_TYPE || type == CallRecordsProcess.DECLINE_TYPE
                || type == CallRecordsProcess.PEERMISSED_TYPE;
        holder.nameTv.setTextColor(mContext.getResources().getColor(missed
                ? R.color.third_record_missed : R.color.third_record_name));
        holder.typeTv.setText(callTypeText(mContext, type));
        holder.dateTv.setText(latest.getDate() == null ? "" : CallRecordsProcess.twoDateDistanceforDay(latest.getDate()));

        // Check mode shows the check box, hides the detail key and turns swiping off. The row's
        // root view must be a SwipeMenuLayout, or the cast below throws.
        boolean checkMode = ischeckshow == 1;
        holder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(getisSelectedAt(position));
        holder.detailIv.setVisibility(checkMode ? View.GONE : View.VISIBLE);
        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(!checkMode);

        holder.itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows rows that moved since binding;
                // NO_POSITION means the row is being removed, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // In check mode the tap toggles the row, rebinds only this row and reports the
                // count before onItemClick, which is called in every mode.
                if (ischeckshow == 1) {
                    mSelected.put(pos, !getisSelectedAt(pos));
                    notifyItemChanged(pos);
                    reportSelectedCount();
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.detailIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page gets the number and name of the record captured at bind time,
                // plus a title from resources.
                Bundle bundle = new Bundle();
                bundle.putString("number", latest.getNumber());
                bundle.putString("name", latest.getName());
                bundle.putString("titlename", mContext.getString(R.string.third_record_detail_title));
                RecordsDetailActivity.toThisActivity(mContext, bundle);
            }
        });
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mItemDeleteClickListener != null) {
                    mItemDeleteClickListener.onItemClick(v, holder, pos);
                }
            }
        });
    }

    /**
     * The label of a record kind (CallRecordsProcess's types 1 to 5).
     */
    static String callTypeText(Context context, int type) {
        // Any other type, including 0, gives an empty string; thirdRecordDetailAdapter calls this
        // method as well.
        switch (type) {
            case CallRecordsProcess.MISSED_TYPE:
                return context.getString(R.string.call_miss);
            case CallRecordsProcess.INCOMING_TYPE:
                return context.getString(R.string.callin);
            case CallRecordsProcess.OUTING_TYPE:
                return context.getString(R.string.callout);
            case CallRecordsProcess.DECLINE_TYPE:
                return context.getString(R.string.call_drop);
            case CallRecordsProcess.PEERMISSED_TYPE:
                return context.getString(R.string.call_out_miss);
            default:
                return "";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        CheckBox checkBox;
        TextView nameTv;
        TextView typeTv;
        TextView dateTv;
        ImageView detailIv;
        TextView deleteTv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.third_record_item_ll);
            checkBox = itemView.findViewById(R.id.third_record_item_check);
            nameTv = itemView.findViewById(R.id.third_record_item_name);
            typeTv = itemView.findViewById(R.id.third_record_item_type);
            dateTv = itemView.findViewById(R.id.third_record_item_date);
            detailIv = itemView.findViewById(R.id.third_record_item_detail);
            deleteTv = itemView.findViewById(R.id.third_record_item_delete);
        }
    }
}
