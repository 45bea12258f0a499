/*
 * Shows a list of WeChat articles in a RecyclerView. setData replaces the adapter's own copy of
 * the list and rebinds every row, and onBindViewHolder fills each row's title, abstract and
 * optional cover. A tap hands the row's position to the listener, which can turn it back into an
 * article through getOrderByPos. The listener may be set before or after binding, since it is read
 * only when a row is tapped.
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
import com.evrovan.wificallingmidlibrary.bean.WxArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat broadcast articles: cover, title and abstract. A tap reports the row's position.
 */
public class thirdWxarticleRvAdapter extends RecyclerView.Adapter<thirdWxarticleRvAdapter.ArticleHolder> {

    public interface RvOnClikListener {
        void OnClikListener(int position);
    }

    private final Context context;
    /**
     * The adapter's own list: later changes to the list passed to setData do not show up here
     * until setData runs again.
     */
    private final List<WxArticle> articles = new ArrayList<>();
    private RvOnClikListener rvOnClikListener;

    public thirdWxarticleRvAdapter(Context context) {
        this.context = context;
    }

    public void setMyRvOnClikListener(RvOnClikListener listener) {
        this.rvOnClikListener = listener;
    }

    public void setData(List<WxArticle> articles) {
        this.articles.clear();
        // A null argument makes addAll throw, and by then the old rows have already been cleared.
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * null for a position with no article.
     */
    public WxArticle getOrderByPos(int position) {
        if (position < 0 || position >= articles.size()) {
            return null;
        }
        return articles.get(position);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(LayoutInflater.from(context).inflate(R.layout.third_item_wxarticle, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, final int position) {
        WxArticle article = articles.get(position);
        holder.titleText.setText(article.getTitle());
        holder.abstractText.setText(article.getWxabstract());
        // Both branches set the visibility because holders are recycled: a holder hidden for a row
        // without a cover would otherwise stay hidden for a later row that has one.
        if (TextUtils.isEmpty(article.getCover())) {
            holder.coverIv.setVisibility(View.GONE);
        } else {
            holder.coverIv.setVisibility(View.VISIBLE);
            GlideUtils.loadGifOrPic(context, article.getCover(), holder.coverIv);
        }
        // The position is fixed at bind time; setData rebinds every row, so the reported position
        // stays in step with articles.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvOnClikListener != null) {
                    rvOnClikListener.OnClikListener(position);
                }
            }
        });
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        TextView titleText, abstractText;
        ImageView coverIv;

        ArticleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.wxarticle_item_title);
            abstractText = itemView.findViewById(R.id.wxarticle_item_abstract);
            coverIv = itemView.findViewById(R.id.wxarticle_item_cover);
        }
    }
}
