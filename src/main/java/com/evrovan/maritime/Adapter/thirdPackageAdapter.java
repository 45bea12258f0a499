/*
 * Backs a grid of the packages on sale, reusing inflated cells through the PackageHolder kept in
 * each view's tag. getView fills a cell from the list entry at its position. It then compares that
 * position with clickTemp to choose the selected or normal background and text colours.
 * resetPackageDatas swaps in the list and redraws, while setClickTemp only records the selection.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.uitl.ShortCut;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the packages on sale: name, price paid and, when discounted, the struck-through list
 * price. The cell set by setClickTemp is drawn selected; -1 selects none.
 */
public class thirdPackageAdapter extends BaseAdapter {

    private final Context context;
    private List<PackageMessage_list> packages = new ArrayList<>();
    /**
     * Grid position of the selected cell; -1, or any value outside the list, draws every cell
     * unselected.
     */
    private int clickTemp = -1;

    public thirdPackageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so the grid shows that list as it changes and a grid
     * position indexes it directly.
     */
    public void resetPackageDatas(List<PackageMessage_list> packages) {
        // null becomes an empty list, so getCount returns 0 rather than throwing.
        this.packages = packages == null ? new ArrayList<PackageMessage_list>() : packages;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw: the new selection shows only when the grid next calls getView, for example
     * after notifyDataSetChanged.
     */
    public void setClickTemp(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageHolder holder;
        // First use inflates the cell and stores its views in the tag; a recycled cell reuses
        // them, so every field below must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.third_item_orderpackage, parent, false);
            holder = new PackageHolder();
            holder.itemLl = convertView.findViewById(R.id.package_item_ll);
            holder.nameText = convertView.findViewById(R.id.package_item_name);
            holder.priceText = convertView.findViewById(R.id.package_item_price);
            holder.originalPriceText = convertView.findViewById(R.id.package_item_originalprice);
            convertView.setTag(holder);
        } else {
            holder = (PackageHolder) convertView.getTag();
        }
        PackageMessage_list item = packages.get(position);
        holder.nameText.setText(item.getPackage_name());
        holder.priceText.setText(ShortCut.SetDecimalFormat(item.getPackage_discountprice()) + "元");
        // When the discount price differs from the list price, the list price is shown as well;
        // otherwise that view is hidden.
        if (item.getPackage_discountprice() != item.getPackage_price()) {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText(ShortCut.SetDecimalFormat(item.getPackage_price()) + "元");
            // setFlags replaces the paint's flags with the strike-through flag alone.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.originalPriceText.setVisibility(View.GONE);
        }
        boolean selected = position == clickTemp;
        // Both branches set the background and the colours, so a recycled cell does not keep the
        // selected look.
        holder.itemLl.setBackgroundResource(selected ? R.drawable.third_orderpackage_hot_bg_press : R.drawable.third_orderpackage_hot_bg);
        holder.nameText.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.contact_item_header_text));
        holder.priceText.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.contact_item_header_text));
        return convertView;
    }

    static class PackageHolder {
        LinearLayout itemLl;
        TextView nameText, priceText, originalPriceText;
    }
}
