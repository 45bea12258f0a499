/*
 * Feeds a RecyclerView with a conversation list where each MessageItem is either a date header
 * (type 1, bound with its date hidden) or a message row showing name or number, content, send-fail
 * and unread markers and a relative time. setMessages copies the given items into the adapter's
 * own list and recomputes the reference day, and every bind compares message days against it.
 * Multi-select state lives in selectedMap, keyed by adapter position. setSelectionMode rebuilds
 * it, and checkbox and row clicks toggle entries through setItemSelected, which reports the new
 * count to the OnSelectionChangeListener and rebinds every row. Row deletion and item clicks are
 * handed to listeners set from outside.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.model.MessageItem;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageInfo> messages = new ArrayList<>();
    private Context context;
    private String tag="SMSAdapter";
    /**
     * Backing list for every position. It is created empty in the constructor so setMessages can
     * clear it, and its positions are the keys used in selectedMap.
     */
    private ArrayList<MessageItem> items;

    /**
     * Scratch values overwritten on every message bind, so they only hold whatever the last bound
     * row had.
     */
    private String peerNumber,peerName;
    private Long timestamp;
    private SimpleDateFormat dateFormat;
    /**
     * Current day as a yyyyMMdd integer, computed in the constructor and again in setMessages;
     * message days are subtracted from it to choose the today or yesterday label.
     */
    private int today;

    private boolean selectionMode;               // 是否处于多选模式
    private HashMap<Integer, Boolean> selectedMap; // 记录每个item是否被勾选
    private boolean swipeEnabled = true;        //是否可以侧滑
    public interface OnSelectionChangeListener  {
        void onSelectedCountChanged(int count);
        void onItemClick(View v, int position);
    }
    public interface OnDeleteListener {
        void onDelete(View v, RecyclerView.ViewHolder holder, int position);
    }
    private OnSelectionChangeListener selectionListener;
    private OnDeleteListener deleteListener;

    // 统计被勾选的条目数并通知监听器
    private void updateSelectedCount() {
        // Only positions below items.size() are counted, so map entries for positions past the end
        // of a shorter list are ignored.
        int selectedCount = 0;
        for (int i=0;i<items.size();i++) {
            if (selectedMap != null && selectedMap.get(i) != null && selectedMap.get(i)) {
                selectedCount++;
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selectedCount);
        }
    }

    @Override
    public int getItemCount() {
        return  items == null || items.isEmpty() ? 0 : items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The item's type field chooses both the layout in onCreateViewHolder and the branch in
        // onBindViewHolder: 1 means date header, any other value a message row.
        return(items.get(position).type);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MessageItem message = items.get(position);
        int type = getItemViewType(position);
        // 类型1为日期头
        if(type!=1){
            // msg_type 1 shows the send-fail icon and msg_type 4 gets a red draft prefix rendered
            // through Html.fromHtml. Each view is set both ways because recycled holders keep the
            // previous row's state.
            if(message.getMessage().getMsg_type()!=null && message.getMessage().getMsg_type()==1){
                ((SmsViewHolder) holder).sendFailIcon.setVisibility(View.VISIBLE);
            }else {
                ((SmsViewHolder) holder).sendFailIcon.setVisibility(View.GONE);
            }

            //草稿箱前加“草稿”
            if(message.getMessage().getMsg_type()!=null && message.getMessage().getMsg_type()==4){
                ((SmsViewHolder) holder).contentView.setText(Html.fromHtml("<font color=\"#ff0000\">[草稿] </font>"+message.getMessage().getMsg_content()));
            }else {
                ((SmsViewHolder) holder).contentView.setText(message.getMessage().getMsg_content());
            }
            peerNumber = message.getMessage().getMsg_peernumber();
            peerName=message.getMessage().getMsg_peername();
            // Falls back to the number when the name is null or empty.
            if(peerName!=null&&!peerName.equals("")){
                ((SmsViewHolder) holder).numberView.setText(peerName);
            }else {
                ((SmsViewHolder) holder).numberView.setText(peerNumber);
            }
            // The unread icon is shown when msg_isread equals 1. Otherwise it is hidden with
            // INVISIBLE, which keeps its space in the row.
            if (1 ==message.getMessage().getMsg_isread()) {
                ((SmsViewHolder) holder).unreadIcon.setVisibility(View.VISIBLE);
            } else {
                ((SmsViewHolder) holder).unreadIcon.setVisibility(View.INVISIBLE);
            }
            // Both days are yyyyMMdd integers. For two days in the same month the difference is
            // the day count: the day before gives 1 and takes the yesterday branch, two days
            // earlier gives 2 and uses the MM-dd HH:mm format.
            int msgDate= Integer.parseInt(dateFormat.format(message.getMessage().getMsg_time()));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The substring from the first space keeps that space and the HH:mm part, which is
            // appended after the today or yesterday prefix.
            String mdate = simpleDateFormat.format(message.getMessage().getMsg_time());
            if(today-msgDate<1){
                ((SmsViewHolder) holder).timeView.setText("今天 "+mdate.substring(mdate.indexOf(" ")));
            }else if(today-msgDate<2){
                ((SmsViewHolder) holder).timeView.setText("昨天 "+mdate.substring(mdate.indexOf(" ")));
            }else {
                ((SmsViewHolder) holder).timeView.setText(DateUtils.formatTime(message.getMessage().getMsg_time(), "MM-dd HH:mm"));
            }

            // 控制勾选框显示
            if (selectionMode) {
                // 多选模式下显示勾选框
                ((SmsViewHolder) holder).checkLayout.setVisibility(View.VISIBLE);
                ((SmsViewHolder) holder).detailIcon.setVisibility(View.GONE);
                ((SmsViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The closure uses the position captured at bind time. setItemSelected
                        // calls notifyDataSetChanged, so every row is rebound and gets fresh
                        // listeners with current positions.
                        boolean oldState = isItemSelected(position);
                        setItemSelected(position, !oldState);
                    }
                });
                ((SmsViewHolder) holder).checkBox.setChecked(isItemSelected(position));
            } else {
                // 非多选模式下，隐藏勾选框，显示详情图标
                ((SmsViewHolder) holder).checkLayout.setVisibility(View.GONE);
                ((SmsViewHolder) holder).detailIcon.setVisibility(View.VISIBLE);
            }

            //删除功能
            ((SmsViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder and bound position on; the adapter itself changes neither
                    // items nor selectedMap here.
                    if (deleteListener != null) {
                        deleteListener.onDelete(v, holder, position);
                    }
                }
            });

            //点击消息项
            ((SmsViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no selection listener set, nothing happens, not even the toggle.
                    // onItemClick runs before the toggle, so it sees the old selection state.
                    if (selectionListener != null) {
                        selectionListener.onItemClick(v,position);
                        if(selectionMode){
                            ((SmsViewHolder) holder).checkLayout.setVisibility(View.VISIBLE);
                            ((SmsViewHolder) holder).detailIcon.setVisibility(View.GONE);
                            // setItemSelected already rebinds all rows; setting the checkbox here
                            // just updates this holder at once.
                            boolean oldState = isItemSelected(position);
                            setItemSelected(position, !oldState);
                            ((SmsViewHolder) holder).checkBox.setChecked(isItemSelected(position));

                        }else {
                            ((SmsViewHolder) holder).checkLayout.setVisibility(View.GONE);
                            ((SmsViewHolder) holder).detailIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });


            //判别是否需要侧滑
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);

        }else{
            messages.add(message.getMessage());
            DateHeaderViewHolder tmp = (DateHeaderViewHolder) holder;
            tmp.dateView.setText(DateUtils.formatTime(message.getMessage().getMsg_time(), "yyyy-MM-dd"));
            // The header's date text is filled in, but the view is then hidden with GONE, so no
            // date shows.
            tmp.dateView.setVisibility(View.GONE);
        }

    }
    /**
     * Caches the views of one inflated sms_item layout so binding does not repeat findViewById.
     */
    public static class SmsViewHolder extends RecyclerView.ViewHolder{

        TextView numberView;
        TextView contentView;
        TextView timeView;
        LinearLayout checkLayout;               //用于控制多选时的checkbox显示
        CheckBox checkBox;
        ImageView detailIcon;
        ImageView unreadIcon;
        ImageView sendFailIcon;                 //用于提示短信发送失败
        Button deleteButton;                //侧滑删除按钮
        LinearLayout itemLayout;            //消息项的点击区域

        public SmsViewHolder(View itemView) {
            super(itemView);

            numberView = itemView.findViewById(R.id.sms_item_num);
            contentView = itemView.findViewById(R.id.sms_item_content);
            timeView = itemView.findViewById(R.id.sms_list_time);
            checkLayout=itemView.findViewById(R.id.check_ll);
            checkBox=itemView.findViewById(R.id.sms_checkbox);
            detailIcon=itemView.findViewById(R.id.sms_detail);
            unreadIcon=itemView.findViewById(R.id.sms_unread_iv);
            deleteButton=itemView.findViewById(R.id.btnDelete);
            itemLayout=itemView.findViewById(R.id.sms_item_ll);
            sendFailIcon=itemView.findViewById(R.id.iv_send_fail);
        }
    }


    /**
     * Replaces the contents of items rather than the reference, so later changes to the caller's
     * list do not reach the adapter. It also resets today, so day labels follow the date of the
     * last call. Selection state is not rebuilt here.
     */
    public void setMessages(ArrayList<MessageItem> list){
        Log.i(tag,"list.size();:"+list.size());
        timestamp = System.currentTimeMillis();
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        today = Integer.parseInt(dateFormat.format(timestamp));

        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
    public MessageItem getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        if (items == null || items.size()<=position){
            return null;
        }else {
            return items.get(position);
        }
    }
    /**
     * Each call discards earlier choices and starts every current position unselected, whether
     * enabling or disabling. If items is null, the map stays empty.
     */
    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        selectedMap = new HashMap<>();
        if (items == null) {
            return;
        }
        for (int i=0;i<items.size();i++) {
            selectedMap.put(i, false);
        }
    }
    /**
     * The value is only stored; rows pick it up on their next bind, where holder.itemView is cast
     * to SwipeMenuLayout.
     */
    public void setSwipeEnable2(boolean enabled) {
        swipeEnabled=enabled;
    }

    /**
     * Returns the live map, so changes made through it affect the adapter directly.
     */
    public HashMap<Integer, Boolean> getSelectedMap(){
        return selectedMap;
    }
    // 获取被勾选的消息数
    public int getSelectedCount() {
        int selectedCount = 0;
        // Before setSelectionMode has created the map, this logs an error and returns 0.
        if (selectedMap == null || items == null) {
            Log.e(tag,"isselectmap==null");
        }else {
            for (int i=0; i<items.size(); i++) {
                if (selectedMap.get(i) != null && selectedMap.get(i)) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    // 设置单个条目选中状态并实时更新选中数
    public void setItemSelected(int position, boolean selected) {
        // selectedMap must already exist, which setSelectionMode ensures. The following
        // notifyDataSetChanged rebinds every row, not just this one.
        selectedMap.put(position, selected);
        updateSelectedCount();
        notifyDataSetChanged();
    }
    // 获取单个条目选中状态
    public boolean isItemSelected(int position) {
        // A missing entry, as after clearSelection, counts as unselected.
        if(selectedMap.get(position)!=null){
            return selectedMap.get(position);
        }
        return false;
    }
    // 批量设置选中状态
    public void setAllSelected(boolean selected) {
        // Unlike setItemSelected, this does not call updateSelectedCount, so the listener is not
        // told the new count.
        for (int i=0; i<items.size(); i++) {
            selectedMap.put(i, selected);
        }
        notifyDataSetChanged();
    }
    // 清除所有选择
    public void clearSelection() {
        // Empties the map without nulling it, so isItemSelected returns false everywhere.
        // selectionMode is unchanged and the listener is not notified.
        selectedMap.clear();
        notifyDataSetChanged();
    }

    public static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.sms_date_header);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType 1 gets the header layout and any other value the message layout. Inflating with
        // a null root drops the layout_* attributes of the layout's root, and the message layout's
        // root must be a SwipeMenuLayout for the cast made while binding.
        if(viewType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.sms_item_dateheader, null, false);
            return new DateHeaderViewHolder(view);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.sms_item, null, false);
            return new SmsViewHolder(view);
        }
    }
    public SmsAdapter2(Context context) {
        items = new ArrayList<>();
        this.context = context;
        timestamp = System.currentTimeMillis();
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        today = Integer.parseInt(dateFormat.format(timestamp));
    }


}
