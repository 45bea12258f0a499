/*
 * Supplies the news row layout to the paging base adapter. The base decides the row count, the
 * footer and when to ask for the next page, and calls onCreateItemHolder and onBindItem for
 * ordinary rows. setData replaces all rows through resetData. getData exposes the adapter's own
 * list, which is a copy of what the constructor received.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.uitl.GlideUtils;
import com.evrovan.maritime.uitl.TimeFormatUtil;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;

import java.util.List;

/**
 * News entries, page by page: picture, title and start time; a tap reports the row's position.
 */
public class thirdAdRecyclerAdapter extends thirdLoadMoreRvAdapter<AdvertismentDetailRp> {

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    private MyItemClickListener itemClickListener;

    public thirdAdRecyclerAdapter(Context context, List<AdvertismentDetailRp> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the live list held by the base adapter. Changes made through it bypass the adapter's
     * notify calls.
     */
    public List<AdvertismentDetailRp> getData() {
        return datas;
    }

    public void setData(List<AdvertismentDetailRp> news) {
        resetData(news);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new AdHolder(LayoutInflater.from(context).inflate(R.layout.third_item_ad, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, AdvertismentDetailRp ad, final int position) {
        final AdHolder adHolder = (AdHolder) holder;
        adHolder.titleView.setText(ad.getTitle());
        adHolder.timeView.setText(TimeFormatUtil.formatDateTime(ad.getBegintime()));
        // Rows without a picture url hide the image. Visibility is set explicitly in both branches
        // because a recycled holder may have been hidden for another row.
        if (TextUtils.isEmpty(ad.getPicurl())) {
            adHolder.imageView.setVisibility(View.GONE);
        } else {
            adHolder.imageView.setVisibility(View.VISIBLE);
            GlideUtils.loadGifOrPic(context, ad.getPicurl(), adHolder.imageView);
        }
        // A new listener is set on each bind. The item listener is read at click time, so one
        // registered after binding still receives taps.
        adHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position from the last bind, which indexes the adapter's own
                    // list.
                    itemClickListener.onItemClick(adHolder.itemView, position);
                }
            }
        });
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        TextView titleView, timeView;
        ImageView imageView;

        AdHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ad_title_tx);
            timeView = itemView.findViewById(R.id.ad_time_tx);
            imageView = itemView.findViewById(R.id.ad_image_iv);
        }
    }
}
