/*
 * Feeds a ListView with package rows from a list of PackageItem given through setPackages. Each
 * row shows the name, the list price and, when it differs, a discount price. getView reuses
 * recycled rows through a holder stored as the view tag and rewrites the price fields on each
 * call.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.PackageItem;
import com.evrovan.maritime.uitl.ContactUtils;

import java.util.List;

public class OrderPackageAdapter extends BaseAdapter {

	private static final String TAG = OrderPackageAdapter.class.getName();
	private Context context;
	private List<PackageItem> packages;

	public OrderPackageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list as is, without copying, and redraws. A null list is allowed and gives
	 * zero rows.
	 */
	public void setPackages(List<PackageItem> packages) {
		this.packages = packages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return packages == null || packages.isEmpty() ? 0 : packages.size();
	}

	@Override
	public Object getItem(int position){
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String packageName;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderPackageHolder holder;
		// A new row is inflated without a parent and its views are looked up once; recycled rows
		// take their holder from the tag.
		if (convertView == null) {
			holder = new OrderPackageHolder();
			convertView = LayoutInflater.from(context).inflate( R.layout.mvp_item_orderpackage, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.package_name);
			holder.discountPriceText = (TextView) convertView.findViewById(R.id.package_price_tv1);
			holder.priceText = (TextView) convertView.findViewById(R.id.package_price_tv2);
			LinearLayout packageLl=(LinearLayout) convertView.findViewById(R.id.package_ll);
			convertView.setTag(holder);
		} else {
			holder = (OrderPackageHolder) convertView.getTag();
		}

		packageName = packages.get(position).getPackage_name();
		// Rows whose package name is null get no text set.
		if (packageName != null) {
			Log.i(TAG, packageName);
			holder.priceText.setText( ContactUtils.formatDecimal(packages.get(position).getPackage_price()) + "元" );
			JLog.d( TAG , "* * getDls_promocode:" + packages.get(position).getPackage_discountprice() );
			// Both branches set the discount text and the strike-through flag, so a recycled row
			// drops the previous row's state. For example, price 30 with discount 20 shows the
			// discount followed by 元/ and then a struck-out 30.
			if ( packages.get(position) != null && packages.get(position).getPackage_discountprice() != packages.get(position).getPackage_price() ) {
				JLog.d( TAG , "* * getDls_promocode:" + packages.get(position).getPackage_discountprice() );
				holder.discountPriceText.setText(ContactUtils.formatDecimal(packages.get(position).getPackage_discountprice()) + "元/");
				holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.discountPriceText.setText("");
				holder.priceText.getPaint().setFlags(holder.priceText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			holder.nameText.setText(packageName);
		}
		return convertView;
	}

	class OrderPackageHolder {

		TextView nameText;

		TextView discountPriceText;

		TextView priceText;

	}

}
