/*
 * Shows one conversation as chat bubbles in a RecyclerView, picking a right-side or left-side
 * layout for each MessageInfo from its msg_isme value. Right-side rows also reflect send state
 * through a progress bar and fail icon keyed on msg_type. Both sides label their time as today,
 * yesterday or a full date. Only right-side rows are clickable: the adapter is their click
 * listener and passes the view on to an OnItemClickListener set from outside. The list is held by
 * reference, so the list given to the constructor or to setMessages is what gets shown.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SmsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Starts as an empty list so getItemCount works with the one-argument constructor. The other
     * constructor and setMessages replace it with the caller's list without copying.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    private Context context;
    private String tag="SMSDetailAdapter";
    private OnItemClickListener itemClickListener=null;
    private Long timestamp;
    private SimpleDateFormat dateFormat;
    private int today;

    public SmsDetailAdapter(Context context,List<MessageInfo> messages) {
        this(context);
        this.messages = messages;
        this.context = context;
        Log.d(tag, "MSG_list=="+this.messages.size());
    }
    /**
     * This constructor sets dateFormat and today, and the other one calls it. onBindViewHolder parses with both, so the
     * today and yesterday labels are measured against the day the adapter was built.
     */
    public SmsDetailAdapter(Context context) {
        this.context = context;
        timestamp = System.currentTimeMillis();
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        today = Integer.parseInt(dateFormat.format(timestamp));
    }
    /**
     * Swaps in the caller's list by reference and rebinds every row, leaving today as it was.
     */
    public void setMessages(ArrayList<MessageInfo> messages){
        Log.i(tag,"list.size();:"+messages.size());
        this.messages=messages;
        //通知数据发生了改变
        notifyDataSetChanged();
    }
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range.
        if (messages == null || messages.size() == 0){
            return null;
        }else {
            return messages.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // msg_isme 0 maps to type 0 and the right-side layout, and every other value maps to type
        // 1 and the left-side layout. These are the only two types onCreateViewHolder builds.
        return messages.get(position).getMsg_isme() == 0 ?0 : 1;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // The full string is used as the fallback label and, cut at its first space, as the time
        // after the today or yesterday prefix.
        String mdate = simpleDateFormat.format(messages.get(position).getMsg_time());
        int layoutType = getItemViewType(position);
        if(holder instanceof RightViewHolder) {
            // msg_type 1 shows the fail icon, 2 an indeterminate progress bar, and 3 neither.
            // Other values set nothing, so a recycled holder keeps the indicator of the row it
            // showed before.
            switch (messages.get(position).getMsg_type()){
                case 1:
                    RightViewHolder holder2=(RightViewHolder) holder;
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.failIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    RightViewHolder holder3=(RightViewHolder) holder;
                    holder3.progressBar.setIndeterminate(true);
                    holder3.progressBar.setVisibility(View.VISIBLE);
                    holder3.failIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    RightViewHolder holder5=(RightViewHolder) holder;
                    holder5.progressBar.setVisibility(View.GONE);
                    holder5.failIcon.setVisibility(View.GONE);
                    break;
                default:break;
            }

            RightViewHolder holder4=(RightViewHolder) holder;
            holder4.contentView.setText(messages.get(position).getMsg_content());
            //当arg1的值为"1"时，不需要在短信界面显示发送时间。
            if(messages.get(position).getMsg_arg1()!=null && messages.get(position).getMsg_arg1().equals("1")){
                // A msg_arg1 of exactly "1" hides the time; null or any other value shows it.
                holder4.timeView.setVisibility(View.GONE);
            }else {
                Log.i(tag,"ViewHolderMetime:"+mdate+messages.get(position).getMsg_content());
                holder4.timeView.setVisibility(View.VISIBLE);

                // Both sides are yyyyMMdd integers. The same day gives 0 and the today label, and
                // the previous day in the same month gives 1 and the yesterday label. Anything
                // older shows the full yyyy.MM.dd HH:mm.
                int msgDate= Integer.parseInt(dateFormat.format(messages.get(position).getMsg_time()));
                if(today-msgDate<1){
                    holder4.timeView.setText("今天 "+mdate.substring(mdate.indexOf(" ")));
                }else if(today-msgDate<2){
                    holder4.timeView.setText("昨天 "+mdate.substring(mdate.indexOf(" ")));
                }else {
                    holder4.timeView.setText(mdate);
                }
            }
        }else if(holder instanceof  LeftViewHolder){
            LeftViewHolder holderL = (LeftViewHolder) holder;
            holderL.messageView.setText(messages.get(position).getMsg_content());
            // Left-side rows use the same time rule as right-side ones but have no send-state
            // indicators.
            if(messages.get(position).getMsg_arg1()!=null && messages.get(position).getMsg_arg1().equals("1")){
                holderL.timeView.setVisibility(View.GONE);
            }else {
                Log.i(tag,"ViewHolderFritime:"+mdate+messages.get(position).getMsg_content());
                holderL.timeView.setVisibility(View.VISIBLE);

                int msgDate= Integer.parseInt(dateFormat.format(messages.get(position).getMsg_time()));
                if(today-msgDate<1){
                    holderL.timeView.setText("今天 "+mdate.substring(mdate.indexOf(" ")));
                }else if(today-msgDate<2){
                    holderL.timeView.setText("昨天 "+mdate.substring(mdate.indexOf(" ")));
                }else {
                    holderL.timeView.setText(mdate);
                }
            }
        }
    }

    class LeftViewHolder extends RecyclerView.ViewHolder {
        private TextView messageView;
        private TextView timeView;

        public LeftViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.fri_msg);
            timeView = itemView.findViewById(R.id.tv_fri_time);
        }
    }
    class RightViewHolder extends RecyclerView.ViewHolder{
        private TextView timeView;
        private ImageView failIcon;
        private TextView contentView;
        private ProgressBar progressBar;
        public RightViewHolder(View itemView) {
            super(itemView);
            timeView=itemView.findViewById(R.id.tv_my_time);
            failIcon=itemView.findViewById(R.id.chat_item_fail);
            contentView=itemView.findViewById(R.id.my_msg);
            progressBar=itemView.findViewById(R.id.chat_item_progress);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are dropped. The listener receives only the view, not a
        // position.
        if (this.itemClickListener != null)
        {
            this.itemClickListener.onItemClick(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.smsdetail_item_chat_right, parent, false);
                RightViewHolder holder=new RightViewHolder(view);
                // Only right-side rows get the adapter as click listener; left-side rows are given
                // none.
                view.setOnClickListener(this);
                return holder;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.smsdetail_item_chat_left, parent, false);
                return new LeftViewHolder(view);
            // Returns null for any other viewType, which getItemViewType never produces.
            default: return null;
        }
    }

    //定义RecyclerView选项单击事件的接口
    public static interface OnItemClickListener {
        public void onItemClick(View view);
    }
    public void setOnItemClickListener(OnItemClickListener Listener)
    {
        this.itemClickListener = Listener;
    }
}
