/*
 * Stand-in for the country-picker widget library's list adapter base (common.widget.country, not served by any
 * registry): keeps the countries shown, in order, on the support RecyclerView; the same as the tree's
 * com.bigkoo.quicksidebardemo.CityListAdapter, which is built on androidx's.
 */
package common.widget.country;

import android.support.v7.widget.RecyclerView;

import common.widget.country.model.Country;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CountryListAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<Country> items = new ArrayList<Country>();

    public void add(Country country) {
        items.add(country);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Country> countries) {
        if (countries != null) {
            items.addAll(countries);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public Country getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
