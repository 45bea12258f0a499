/*
 * Lists single call records in a ListView, each with a type icon, a coloured type label, a
 * duration and an absolute date and time. getView reuses a row only when convertView carries a
 * RecordDetailViewHolder tag, and otherwise inflates and tags a new one. Records arrive through
 * setRecords, which triggers a redraw.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordDetailAdapter extends BaseAdapter {
    private Context context;
    private String logTag = "RecordDetailAdapter";

    /**
     * Holds the list passed to setRecords itself, not a copy.
     */
    private List<CallRecord> records;

    @Override
    public int getCount() {
        if (records != null && !records.isEmpty()) {
            return records.size();
        }
        return 0;
    }

    public RecordDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * The cast requires the caller's list to be an ArrayList or null. Any other List type throws
     * ClassCastException here.
     */
    public void setRecords(List<CallRecord> records) {
        Log.d(logTag, "thread=" + Thread.currentThread());

        this.records = (ArrayList<CallRecord>) records;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordDetailViewHolder viewHolder;
        // A recycled view is used only when it carries a tag, and otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (RecordDetailViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_recorddetail_item, null);
            viewHolder = new RecordDetailViewHolder();
            viewHolder.callTypeIcon = (ImageView) convertView.findViewById(R.id.recorddetail_calltype_iv);
            viewHolder.callTypeText = (TextView) convertView.findViewById(R.id.recorddetail_item_calltype_tv);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.recorddetail_item_data);
            viewHolder.durationText = (TextView) convertView.findViewById(R.id.recorddetail_item_druation);

            convertView.setTag(viewHolder);
        }

        // A duration of "0" shows empty text. Otherwise the formatted string loses one leading
        // "0", so a formatted "03:20" would show as "3:20".
        if(!"0".equals(records.get(position).getDuration())){
        String st = CallRecordManager.formatDurationString(records.get(position).getDuration());
        if(st.substring(0,1).equals("0")){
            st = st.substring(1,st.length());
        }
        viewHolder.durationText.setText(st);
        }
        else{
            viewHolder.durationText.setText("");
        }


        // Sets icon, label and colour by type. Type 1 with a non-zero duration also replaces the
        // duration text with the raw seconds between "响铃" and "秒".
        switch (records.get(position).getType()) {
            case 1:

                viewHolder.callTypeIcon.setImageResource(R.drawable.rd_call_in);
                viewHolder.callTypeText.setText(R.string.call_miss);
                viewHolder.callTypeText.setTextColor(this.context.getResources().getColor(R.color.recorddetail_textcolor_item_calltype_in));
                // A missed call with a zero duration keeps the empty text from above and only gets
                // the colour.
                if("0".equals(records.get(position).getDuration()))
                viewHolder.durationText.setTextColor(this.context.getResources().getColor(R.color.recorddetail_textcolor_item_calltype_in));
                else{
                    viewHolder.durationText.setText("响铃"+records.get(position).getDuration()+"秒");
                    viewHolder.durationText.setTextColor(this.context.getResources().getColor(R.color.recorddetail_textcolor_item_calltype_in));
                }
                break;
            case 2:
                viewHolder.callTypeIcon.setImageResource(R.drawable.rd_calling_in);
                viewHolder.callTypeText.setText(R.string.callin);
                viewHolder.callTypeText.setTextColor(this.context.getResources().getColor(R.color.recorddetail_textcolor_item_calltype_out));
                viewHolder.durationText.setTextColor(Color.GRAY);
                break;
            case 3:
                viewHolder.callTypeIcon.setImageResource(R.drawable.rd_call_out);
                viewHolder.callTypeText.setText(R.string.callout);
                viewHolder.callTypeText.setTextColor(this.context.getResources().getColor(R.color.recorddetail_textcolor_item_calltype_out));
                viewHolder.durationText.setTextColor(Color.GRAY);
                break;
            case 4:
                viewHolder.callTypeIcon.setImageResource(R.drawable.rd_calling_jujie);
                viewHolder.callTypeText.setText(R.string.call_drop);
                viewHolder.callTypeText.setTextColor(this.context.getResources().getColor(R.color.recorddetail_textcolor_item_calltype_in));

                break;
            case 5:
                viewHolder.callTypeIcon.setImageResource(R.drawable.rd_calling_not_connection);
                viewHolder.callTypeText.setText(R.string.call_out_miss);
                viewHolder.callTypeText.setTextColor(this.context.getResources().getColor(R.color.recorddetail_textcolor_item_calltype_in));

                break;
        }
        // Creates the formatter on each call, and the output has four spaces between date and
        // time, as in "2020.01.02    13:45".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd    HH:mm");
        String time = sdf.format(records.get(position).getDate());

        viewHolder.dateText.setText(time);
        return convertView;

    }

    /**
     * Caches the four child views of a row so later getView calls skip findViewById.
     */
    private class RecordDetailViewHolder {
        private ImageView callTypeIcon;
        private TextView callTypeText;
        private TextView durationText;
        private TextView dateText;
    }

}
