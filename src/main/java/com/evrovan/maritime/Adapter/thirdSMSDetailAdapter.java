/*
 * Renders one conversation. getItemViewType decides for each message whether it is the peer's or
 * the user's, and onCreateViewHolder inflates the left or right layout and attaches click and
 * long-click handlers once per holder. onBindViewHolder fills the text, a relative time and, where
 * the layout has them, the send-state views. resetRecordDatas copies the messages and redraws, and
 * getItem gives listeners the message at a position.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.process.SmsProcess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One SMS conversation as chat bubbles: the peer's messages on the left, the user's on the right with their send
 * state (sending, failed). Each bubble shows its time as today/yesterday or the full date. Taps and long presses
 * on a row go to the listener with the row's view.
 */
public class thirdSMSDetailAdapter extends RecyclerView.Adapter<thirdSMSDetailAdapter.ViewHolder> {
    /**
     * View types: TYPE_PEER selects the left layout and TYPE_ME the right one.
     */
    private static final int TYPE_ME = 0;
    private static final int TYPE_PEER = 1;
    private final Context mContext;
    private ArrayList<MessageInfo> mMessages = new ArrayList<>();
    private OnRecyclerViewItemClickListener mListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View mView);

        void onItemLongClick(View mView);
    }

    public thirdSMSDetailAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    public void resetRecordDatas(ArrayList<MessageInfo> messages) {
        mMessages = messages == null ? new ArrayList<MessageInfo>() : new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    /**
     * The message at position, or null when there is none.
     */
    public Object getItem(int position) {
        if (position < 0 || position >= mMessages.size()) {
            return null;
        }
        return mMessages.get(position);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Integer isme = mMessages.get(position).getMsg_isme();
        // Only a message whose isme equals SMS_TYPE_FRI is the peer's; null or any other value
        // goes to the right side.
        return isme != null && isme.equals(SmsProcess.SMS_TYPE_FRI) ? TYPE_PEER : TYPE_ME;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_PEER ? R.layout.third_item_sms_left : R.layout.third_item_sms_right;
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
        // Set once per holder, not per bind, so the listener receives only the clicked view and
        // must work out the row from it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageInfo message = mMessages.get(position);
        holder.contentTv.setText(message.getMsg_content());
        holder.timeTv.setText(timeText(message.getMsg_time()));
        // A layout without the progress view yields null from findViewById, and then send state is
        // not shown; a layout that has the progress view must also have the fail view.
        if (holder.progressBar != null) {
            // A null message type is treated as SEND_OK.
            int type = message.getMsg_type() == null ? SmsProcess.SEND_OK : message.getMsg_type();
            holder.progressBar.setVisibility(type == SmsProcess.SENDING ? View.VISIBLE : View.GONE);
            holder.failTv.setVisibility(type == SmsProcess.SEND_FAIL ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Compares calendar days in the default time zone as yyyyMMdd strings. A time on the same day
     * as now gives the today string with HH:mm, one on the day 24 hours before now gives the
     * yesterday string, and anything else gives the full date and time. A null time gives an empty
     * string.
     */
    private String timeText(Long time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
        String today = day.format(System.currentTimeMillis());
        String yesterday = day.format(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        String that = day.format(time);
        if (that.equals(today)) {
            return mContext.getString(R.string.third_sms_today, hm);
        } else if (that.equals(yesterday)) {
            return mContext.getString(R.string.third_sms_yesterday, hm);
        }
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(time);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        TextView timeTv;
        ProgressBar progressBar;
        TextView failTv;

        ViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.third_sms_chat_content);
            timeTv = itemView.findViewById(R.id.third_sms_chat_time);
            progressBar = itemView.findViewById(R.id.third_sms_chat_progress);
            failTv = itemView.findViewById(R.id.third_sms_chat_fail);
        }
    }
}
