/*
 * Keeps its own copy of the rate list and one ticked index, clickTemp, where -1 means none.
 * setData recomputes the tick from the saved currency code. A tap only reports the position, and
 * the screen decides whether to call setClickTemp, which redraws every row so the old tick clears.
 * getOrderByPos gives the rate for a tapped position.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.bean.ExchangeRate;

import java.util.ArrayList;
import java.util.List;

/**
 * Currencies with their exchange rate; the chosen row is ticked. A tap reports the row's position,
 * and setClickTemp moves the tick there.
 */
public class thirdMoneySettingRvAdapter extends RecyclerView.Adapter<thirdMoneySettingRvAdapter.RateHolder> {

    public interface RvOnClikListener {
        void OnClikListener(int position);
    }

    private final Context context;
    private final List<ExchangeRate> rates = new ArrayList<>();
    /**
     * -1 matches no row, so no tick shows.
     */
    private int clickTemp = -1;
    private RvOnClikListener rvOnClikListener;

    public thirdMoneySettingRvAdapter(Context context) {
        this.context = context;
    }

    public void setMyRvOnClikListener(RvOnClikListener listener) {
        this.rvOnClikListener = listener;
    }

    /**
     * The row whose code equals currentCode (the saved currency) starts ticked; none if no row
     * matches.
     */
    public void setData(List<ExchangeRate> rates, String currentCode) {
        this.rates.clear();
        if (rates != null) {
            this.rates.addAll(rates);
        }
        clickTemp = -1;
        for (int i = 0; i < this.rates.size(); i++) {
            // Null rows and null codes are skipped. If several rows share the code the last one is
            // ticked, since the loop does not stop at the first match.
            if (this.rates.get(i) != null && this.rates.get(i).getCode() != null && this.rates.get(i).getCode().equals(currentCode)) {
                clickTemp = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * null for a position with no rate.
     */
    public ExchangeRate getOrderByPos(int position) {
        if (position < 0 || position >= rates.size()) {
            return null;
        }
        return rates.get(position);
    }

    /**
     * Any int is accepted, and a value outside the rows ticks nothing.
     */
    public void setClickTemp(int position) {
        clickTemp = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    @Override
    public RateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RateHolder(LayoutInflater.from(context).inflate(R.layout.third_item_moneysetting, parent, false));
    }

    @Override
    public void onBindViewHolder(RateHolder holder, final int position) {
        ExchangeRate rate = rates.get(position);
        // A null rate shows blank texts instead of failing.
        holder.codeText.setText(rate == null ? "" : rate.getCode());
        holder.rateText.setText(rate == null ? "" : "汇率 " + rate.getRate());
        // Set both ways on every bind, so a recycled holder never keeps an old tick.
        holder.checkIv.setVisibility(position == clickTemp ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvOnClikListener != null) {
                    // Reports the bound position. setClickTemp's notifyDataSetChanged rebinds
                    // every row, which also refreshes these listeners.
                    rvOnClikListener.OnClikListener(position);
                }
            }
        });
    }

    static class RateHolder extends RecyclerView.ViewHolder {
        TextView codeText, rateText;
        ImageView checkIv;

        RateHolder(View itemView) {
            super(itemView);
            codeText = itemView.findViewById(R.id.moneysetting_item_code);
            rateText = itemView.findViewById(R.id.moneysetting_item_rate);
            checkIv = itemView.findViewById(R.id.moneysetting_item_check);
        }
    }
}
