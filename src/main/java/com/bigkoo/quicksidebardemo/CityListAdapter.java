/*
 * An abstract RecyclerView adapter that keeps an in-memory list of Country items. Each mutator
 * changes the list and then calls notifyDataSetChanged, so the whole list is redrawn. Subclasses
 * supply the view holder creation and binding.
 */
package com.bigkoo.quicksidebardemo;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebardemo.model.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class CityListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final String TAG = "CityListAdapter";
    private ArrayList<Country> items = new ArrayList<Country>();

    public CityListAdapter() {
        // Stable ids tell RecyclerView to use getItemId, which derives each id from the item's
        // hashCode.
        setHasStableIds(true);
    }

    public void add(Country object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, Country object) {
        items.add(index, object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Country> collection) {
        Log.i(TAG, "addAll: " + collection);
        // A null collection is ignored, and no change notification is sent.
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(Country... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(Country object) {
        // Only the first equal element is removed, and the notification is sent even if nothing
        // matched.
        items.remove(object);
        notifyDataSetChanged();
    }

    public Country getItem(int position) {
        Log.i(TAG, "getItem position: "+position);
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
