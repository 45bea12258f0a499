/*
 * Declares what the sticky-header decoration asks of an adapter: a header id per row, creation and
 * binding of a header holder, and the row count that positions are checked against.
 */
package com.bigkoo.quicksidebardemo;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The sticky-header calls of CityListAdapter's lists, on androidx's RecyclerView (the served sticky-headers
 * library is built on the support one). Rows with equal header ids share one header; a negative id has none.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
