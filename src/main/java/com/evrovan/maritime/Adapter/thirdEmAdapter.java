/*
 * Shows the white list as rows of description and number. The list passed in is used as given,
 * with null becoming an empty list, so the caller's later edits appear after a notify call. Taps
 * are reported by the holder's current adapter position.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.bean.White_list;

import java.util.ArrayList;
import java.util.List;

/**
 * Emergency call page: one row per number of the white list, with what it is and the number; a tap reports the
 * row's position.
 */
public class thirdEmAdapter extends RecyclerView.Adapter<thirdEmAdapter.ViewHolder> {
    private final Context mContext;
    private final List<White_list> mDatas;
    private MyItemClickListener mListener;

    public interface MyItemClickListener {
        void onItemClick(int position);
    }

    public thirdEmAdapter(List<White_list> datas, Context context) {
        // Not copied: the adapter and the caller share this list.
        mDatas = datas == null ? new ArrayList<White_list>() : datas;
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.third_item_emergency, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        White_list item = mDatas.get(position);
        holder.infoTv.setText(item.getNumberinfo());
        holder.numberTv.setText(item.getPhonenumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time, not bind time, so a row reports its current
                // index after inserts or removals above it. NO_POSITION, seen while a removal is
                // pending, is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemClick(pos);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView infoTv;
        TextView numberTv;

        ViewHolder(View itemView) {
            super(itemView);
            infoTv = itemView.findViewById(R.id.third_em_item_info);
            numberTv = itemView.findViewById(R.id.third_em_item_number);
        }
    }
}
