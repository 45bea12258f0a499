/*
 * Feeds the SMS list: each row binds the latest message held by its PinnedSectionBean and wires a
 * row tap and a swipe-out delete key. Check state is stored on the beans, so the checked count
 * comes from scanning them in getSelectedDeleteSms and is reported after each change.
 * resetRecordDatas copies the list but not the beans. Whether a row swipes depends on both
 * setSwipeEnable and the mode, and neither setter redraws, so the caller notifies the adapter
 * afterwards.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PinnedSectionBean;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * SMS list page: one row per conversation (its latest message), showing the name or number, the message, its
 * time and the number of unread messages. A row slides left to a delete key while swiping is enabled. In check
 * mode (ischeckshow 1) a tap toggles the row's check, which the row's bean keeps across reloads; 0 and 2 are the
 * normal mode.
 */
public class thirdSMSRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<PinnedSectionBean> mDatas = new ArrayList<>();
    private int ischeckshow = 0;
    /**
     * Combined with the mode at bind time: a row swipes only when this is true and check mode is
     * off.
     */
    private boolean swipeEnable = true;
    private MyItemClickListener mItemClickListener;
    private MyItemDeleteClickListener mItemDeleteClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemSelectedCount(int selectednum);
    }

    public interface MyItemDeleteClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int postion);
    }

    public thirdSMSRvAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(MyItemDeleteClickListener listener) {
        mItemDeleteClickListener = listener;
    }

    public void resetRecordDatas(ArrayList<PinnedSectionBean> datas) {
        // null gives an empty list and no rows.
        mDatas = datas == null ? new ArrayList<PinnedSectionBean>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public int getischeckshow() {
        return ischeckshow;
    }

    public void setischeckshow(int ischeckshow) {
        this.ischeckshow = ischeckshow;
    }

    /**
     * The row's bean for a conversation row, null for any other row.
     */
    public PinnedSectionBean getJumpData(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        PinnedSectionBean bean = mDatas.get(position);
        // A bean of any other type, or one without a message, gives null, as does an out-of-range
        // position.
        return bean.type == PinnedSectionBean.ITEM && bean.getMsgInfo() != null ? bean : null;
    }

    /**
     * Marks every bean, including any that isn't a conversation row, but the reported count only
     * includes beans with a message.
     */
    public void setItemAllisSelected(boolean isSelected) {
        for (PinnedSectionBean bean : mDatas) {
            bean.setCheck(isSelected);
        }
        notifyDataSetChanged();
        reportSelectedCount();
    }

    /**
     * Unchecks every row.
     */
    public void cancleDeleteData() {
        // Unlike setItemAllisSelected, this does not redraw, so visible check boxes keep their old
        // state until the rows are rebound; it does report the new count, 0.
        for (PinnedSectionBean bean : mDatas) {
            bean.setCheck(false);
        }
        reportSelectedCount();
    }

    /**
     * Builds a new snapshot from the beans on each call; editing it changes nothing in the
     * adapter.
     */
    public HashMap<Integer, Boolean> getAllSelected() {
        HashMap<Integer, Boolean> selected = new HashMap<>();
        for (int i = 0; i < mDatas.size(); i++) {
            selected.put(i, mDatas.get(i).isCheck());
        }
        return selected;
    }

    public boolean getisSelectedAt(int position) {
        return position >= 0 && position < mDatas.size() && mDatas.get(position).isCheck();
    }

    /**
     * The messages of the checked conversation rows.
     */
    public List<MessageInfo> getSelectedDeleteSms() {
        List<MessageInfo> selected = new ArrayList<>();
        // Checked beans without a message are skipped, so the result can be shorter than the
        // number of checked beans.
        for (PinnedSectionBean bean : mDatas) {
            if (bean.isCheck() && bean.getMsgInfo() != null) {
                selected.add(bean.getMsgInfo());
            }
        }
        return selected;
    }

    private void reportSelectedCount() {
        // The count is the size of getSelectedDeleteSms, that is, the checked beans that have a
        // message.
        if (mItemClickListener != null) {
            mItemClickListener.onItemSelectedCount(getSelectedDeleteSms().size());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.third_item_sms, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        PinnedSectionBean bean = mDatas.get(position);
        MessageInfo info = bean.getMsgInfo();
        // A bean without a message leaves the row unbound and without listeners.
        if (info == null) {
            return;
        }
        // The peer name is preferred, then the number, then an empty string, so the head text
        // below never reads a null.
        String name = TextUtils.isEmpty(info.getMsg_peername()) ? info.getMsg_peernumber() : info.getMsg_peername();
        name = name == null ? "" : name;
        holder.nameTv.setText(name);
        // The head shows the last character of the name; an empty name shows nothing.
        holder.headTv.setText(name.length() > 0 ? name.substring(name.length() - 1) : "");
        holder.contentTv.setText(info.getMsg_content());
        holder.timeTv.setText(info.getMsg_time() == null ? "" : CallRecordsProcess.twoDateDistanceforDay(new Date(info.getMsg_time())));
        // The unread value is shown as a count: 0 or null hides the badge, and values above 99 are
        // capped, so 150 shows "99+".
        int unread = info.getMsg_isread() == null ? 0 : info.getMsg_isread();
        holder.unreadTv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));

        // Check mode shows the check box and turns swiping off. The row's root view must be a
        // SwipeMenuLayout, or the cast below throws.
        boolean checkMode = ischeckshow == 1;
        holder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isCheck());
        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnable && !checkMode);

        holder.itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the position follows moved rows; NO_POSITION drops the tap.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // In check mode the tap flips the bean's check, rebinds only this row and reports
                // the count; onItemClick follows in every mode.
                if (ischeckshow == 1) {
                    PinnedSectionBean clicked = mDatas.get(pos);
                    clicked.setCheck(!clicked.isCheck());
                    notifyItemChanged(pos);
                    reportSelectedCount();
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the row; removing the conversation and its row is left to the
                // listener.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mItemDeleteClickListener != null) {
                    mItemDeleteClickListener.onItemClick(v, holder, pos);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        CheckBox checkBox;
        TextView headTv;
        TextView nameTv;
        TextView contentTv;
        TextView timeTv;
        TextView unreadTv;
        TextView deleteTv;

        ViewHolder(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.third_sms_item_ll);
            checkBox = itemView.findViewById(R.id.third_sms_item_check);
            headTv = itemView.findViewById(R.id.third_sms_item_head);
            nameTv = itemView.findViewById(R.id.third_sms_item_name);
            contentTv = itemView.findViewById(R.id.third_sms_item_content);
            timeTv = itemView.findViewById(R.id.third_sms_item_time);
            unreadTv = itemView.findViewById(R.id.third_sms_item_unread);
            deleteTv = itemView.findViewById(R.id.third_sms_item_delete);
        }
    }
}
