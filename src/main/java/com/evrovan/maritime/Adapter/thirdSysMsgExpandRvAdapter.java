package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * System messages as rows that open on a tap: a closed row shows the title, time and the first line of the
 * message, an open one the whole message. An unread message (isread "1") has a dot; opening it reports the row to
 * onClickListenerUpadte, which marks it read. A row slides left to a delete key. With load-more on, a last row
 * below the messages shows the loading, failed or end view and asks the OnLoadMoreListener for more when it
 * comes into view.
 */
public class thirdSysMsgExpandRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MSG = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_FAILED = 1;
    private static final int STATE_END = 2;

    private final Context mContext;
    private final List<SysMsg> mDatas = new ArrayList<>();
    private final boolean mLoadMoreEnable;
    private int mOpenPosition = -1;
    private boolean swipeEnable = true;
    private int mLoadingView, mLoadFailedView, mLoadEndView;
    private int mFooterState = STATE_LOADING;
    private OnLoadMoreListener mLoadMoreListener;
    private onClickListenerRemove mRemoveListener;
    private onClickListenerUpadte mUpdateListener;

    public interface OnLoadMoreListener {
        void onLoadMore(boolean has);
    }

    public interface onClickListenerRemove {
        void onClickRemove(RecyclerView.ViewHolder holder, int position);
    }

    public interface onClickListenerUpadte {
        void onClickUpadte(int position);
    }

    public thirdSysMsgExpandRvAdapter(Context context, List<SysMsg> datas, boolean loadMoreEnable) {
        mContext = context;
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mLoadMoreEnable = loadMoreEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setLoadingView(int layoutId) {
        mLoadingView = layoutId;
    }

    public void setLoadFailedView(int layoutId) {
        mLoadFailedView = layoutId;
    }

    public void setLoadEndView(int layoutId) {
        mLoadEndView = layoutId;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnClickListenerRemove(onClickListenerRemove listener) {
        mRemoveListener = listener;
    }

    public void setOnClickListenerUpadte(onClickListenerUpadte listener) {
        mUpdateListener = listener;
    }

    /**
     * There is nothing more to load: the last row shows the end view.
     */
    public void loadEnd() {
        setFooterState(STATE_END);
    }

    public void loadFailed() {
        setFooterState(STATE_FAILED);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        if (hasFooter()) {
            notifyItemChanged(mDatas.size());
        }
    }

    private void replace(List<SysMsg> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mOpenPosition = -1;
        notifyDataSetChanged();
    }

    public void setRefreshData(List<SysMsg> datas) {
        replace(datas);
    }

    public void updateData(List<SysMsg> datas) {
        replace(datas);
    }

    public void setRemoveData(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.remove(position);
        if (mOpenPosition == position) {
            mOpenPosition = -1;
        } else if (mOpenPosition > position) {
            mOpenPosition--;
        }
        notifyDataSetChanged();
    }

    /**
     * Opens the row at position (closing any other) and shows its whole message.
     */
    public void openCurrentItem(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        int old = mOpenPosition;
        mOpenPosition = position;
        if (old >= 0 && old < mDatas.size()) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    private boolean hasFooter() {
        return mLoadMoreEnable && !mDatas.isEmpty();
    }

    /**
     * The messages and the last row; with no messages there is no last row either, so an empty list counts 0.
     */
    @Override
    public int getItemCount() {
        return mDatas.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDatas.size() ? TYPE_MSG : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(footer);
        }
        return new MsgHolder(LayoutInflater.from(mContext).inflate(R.layout.third_item_sysmsg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FooterHolder) {
            FrameLayout footer = (FrameLayout) viewHolder.itemView;
            footer.removeAllViews();
            int layout = mFooterState == STATE_END ? mLoadEndView : (mFooterState == STATE_FAILED ? mLoadFailedView : mLoadingView);
            if (layout != 0) {
                LayoutInflater.from(mContext).inflate(layout, footer, true);
            }
            if (mFooterState == STATE_LOADING && mLoadMoreListener != null) {
                footer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadMoreListener != null && mFooterState == STATE_LOADING) {
                            mLoadMoreListener.onLoadMore(true);
                        }
                    }
                });
            }
            return;
        }
        final MsgHolder holder = (MsgHolder) viewHolder;
        SysMsg msg = mDatas.get(position);
        holder.titleTv.setText(msg.getTitle());
        holder.dateTv.setText(msg.getDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(msg.getDate()));
        holder.contentTv.setText(msg.getContent());
        boolean open = position == mOpenPosition;
        holder.contentTv.setMaxLines(open ? Integer.MAX_VALUE : 1);
        holder.unreadView.setVisibility("1".equals(msg.getIsread()) ? View.VISIBLE : View.INVISIBLE);
        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnable);
        holder.itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= mDatas.size()) {
                    return;
                }
                if (pos == mOpenPosition) {
                    mOpenPosition = -1;
                    notifyItemChanged(pos);
                    return;
                }
                if ("1".equals(mDatas.get(pos).getIsread()) && mUpdateListener != null) {
                    mUpdateListener.onClickUpadte(pos);
                }
                openCurrentItem(pos);
            }
        });
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < mDatas.size() && mRemoveListener != null) {
                    mRemoveListener.onClickRemove(holder, pos);
                }
            }
        });
    }

    static class MsgHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        View unreadView;
        TextView titleTv;
        TextView dateTv;
        TextView contentTv;
        TextView deleteTv;

        MsgHolder(View itemView) {
            super(itemView);
            itemLl = itemView.findViewById(R.id.third_sysmsg_item_ll);
            unreadView = itemView.findViewById(R.id.third_sysmsg_item_unread);
            titleTv = itemView.findViewById(R.id.third_sysmsg_item_title);
            dateTv = itemView.findViewById(R.id.third_sysmsg_item_date);
            contentTv = itemView.findViewById(R.id.third_sysmsg_item_content);
            deleteTv = itemView.findViewById(R.id.third_sysmsg_item_delete);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
