/*
 * Lists a contact's phone numbers. resetRecordPhoneDatas copies the given list and redraws, and
 * onBindViewHolder shows each number with a label picked from its Android contacts type.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Call detail page: the contact's numbers, each with its kind as the contacts app stores it (mobile, home,
 * work, other).
 */
public class thirdRecordPhoneAdapter extends RecyclerView.Adapter<thirdRecordPhoneAdapter.ViewHolder> {
    private final Context mContext;
    private List<PhoneInfo> mPhones = new ArrayList<>();

    public thirdRecordPhoneAdapter(Context context) {
        mContext = context;
    }

    public void resetRecordPhoneDatas(List<PhoneInfo> phones) {
        // Because the list is copied, later changes to the caller's list don't reach the rows
        // until this runs again; null gives an empty list.
        mPhones = phones == null ? new ArrayList<PhoneInfo>() : new ArrayList<>(phones);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPhones.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.third_item_recordphone, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhoneInfo phone = mPhones.get(position);
        holder.phoneTv.setText(phone.getPhone());
        int label;
        // Only mobile, home and work get their own label; every other contacts type, including a
        // custom one, shows as other.
        switch (phone.getType()) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                label = R.string.third_phone_type_mobile;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                label = R.string.third_phone_type_home;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                label = R.string.third_phone_type_work;
                break;
            default:
                label = R.string.third_phone_type_other;
                break;
        }
        // label holds a string resource id, so this overload looks the text up in resources.
        holder.typeTv.setText(label);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView phoneTv;
        TextView typeTv;

        ViewHolder(View itemView) {
            super(itemView);
            phoneTv = itemView.findViewById(R.id.third_recordphone_item_phone);
            typeTv = itemView.findViewById(R.id.third_recordphone_item_type);
        }
    }
}
