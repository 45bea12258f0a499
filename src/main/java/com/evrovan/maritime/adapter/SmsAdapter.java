/*
 * Feeds a ListView with message items of two kinds: date headers, which are bound and then hidden,
 * and message rows. A message row shows the content (with a draft prefix), a name resolved by
 * fallback, a read marker and a short time. In selection mode each row shows a check box backed by
 * a position-keyed map that setSelectionMode creates. Toggling a box updates the map and redraws
 * the list.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.model.MessageItem;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsAdapter extends BaseAdapter {
    private boolean selectionMode;
    private ArrayList<MessageItem> items;
    private List<MessageInfo> messages = new ArrayList<>();
    private Context context;
    /**
     * Overwritten on each message-row bind, so these hold the values of the row bound most
     * recently, not of any particular row.
     */
    private String peerNumber;
    private String peerName;
    /**
     * Position to checked state. isItemSelected and setItemSelected use it without a null check,
     * so setSelectionMode must run before either.
     */
    private HashMap<Integer, Boolean> selectedMap;

    /**
     * Keeps the caller's list itself, so later changes to it appear after notifyDataSetChanged.
     */
    public SmsAdapter(Context context, ArrayList<MessageItem> items, ListView listView) {
        this.items = items;
        this.context = context;
    }

    /**
     * Builds a fresh map with false for each current item, so any earlier selection is dropped. It
     * does not notify the list.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        selectedMap = new HashMap<Integer, Boolean>();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    @Override
    public int getCount() {

        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView requires each value from getItemViewType to lie from 0 to this count minus 1, so
     * each item's type must be 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getView treats type 1 as a date header and any other value as a message row.
        final MessageItem mitem = (MessageItem) getItem(position);
        return mitem.type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MessageItem mitem = (MessageItem) getItem(position);
        if ((mitem.type == 1)) {
            messages.add(mitem.getMessage());
            SmsDateHeaderViewHolder dateHeaderViewHolder = null;
            // ListView passes back only views of the same view type, so the tag here is always a
            // header holder. The header is disabled so it does not act as a clickable item.
            if (convertView == null) {

                dateHeaderViewHolder = new SmsDateHeaderViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.sms_item_dateheader, null);
                dateHeaderViewHolder.dateText = (TextView) convertView.findViewById(R.id.sms_date_header);
                convertView.setTag(dateHeaderViewHolder);
                convertView.setEnabled(false);
            } else {
                dateHeaderViewHolder = (SmsDateHeaderViewHolder) convertView.getTag();
            }
            dateHeaderViewHolder.dateText.setText(DateUtils.formatTime(mitem.getMessage().getMsg_time(), "yyyy-MM-dd"));
            // The date text is still set, but the header is hidden, so headers take no visible
            // space in the text.
            dateHeaderViewHolder.dateText.setVisibility(View.GONE);
        } else {
            SmsViewHolder smsViewHolder = null;
            if (convertView == null) {
                smsViewHolder = new SmsViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.sms_item, null);
                smsViewHolder.contentText = (TextView) convertView.findViewById(R.id.sms_item_content);
                smsViewHolder.numberText = (TextView) convertView.findViewById(R.id.sms_item_num);
                smsViewHolder.timeText = (TextView) convertView.findViewById(R.id.sms_list_time);
                smsViewHolder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_ll);
                smsViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.sms_checkbox);
                smsViewHolder.detailIcon = (ImageView) convertView.findViewById(R.id.sms_detail);
                smsViewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.sms_right);
                convertView.setTag(smsViewHolder);
            } else {
                smsViewHolder = (SmsViewHolder) convertView.getTag();
            }


            // The null check comes first because msg_type is boxed and comparing null with 4 would
            // throw. Type 4 gets the "[草稿]" prefix.
            if (mitem.getMessage().getMsg_type() != null && mitem.getMessage().getMsg_type() == 4) {

                smsViewHolder.contentText.setText("[草稿]" + mitem.getMessage().getMsg_content());

            } else {
                smsViewHolder.contentText.setText(mitem.getMessage().getMsg_content());
            }

            peerNumber = mitem.getMessage().getMsg_peernumber();
            //名字
            peerName = mitem.getMessage().getMsg_peername();
            // The name comes from the message's peer name if set, then from a contact lookup by
            // number, then from the raw number.
            if (peerName == null || peerName.equals("")) {


                peerName = ContactUtils.getContactNameByPhone(this.context, peerNumber);
                if (peerName == null || peerName.equals(""))
                    smsViewHolder.numberText.setText(peerNumber);
                else smsViewHolder.numberText.setText(peerName);
            } else
                smsViewHolder.numberText.setText(peerName);

            // A read flag of exactly 1 shows the right icon. INVISIBLE keeps its space, so row
            // widths stay aligned.
            if (1 == mitem.getMessage().getMsg_isread()) {
                smsViewHolder.rightIcon.setVisibility(View.VISIBLE);
            } else smsViewHolder.rightIcon.setVisibility(View.INVISIBLE);

            smsViewHolder.timeText.setText(DateUtils.formatTime(mitem.getMessage().getMsg_time(), "MM-dd HH:mm"));
            if (selectionMode) {
                smsViewHolder.checkLayout.setVisibility(View.VISIBLE);
                smsViewHolder.detailIcon.setVisibility(View.GONE);

                // The listener is replaced on each bind so that it toggles the position this
                // recycled row now shows.
                smsViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean selected = isItemSelected(position);
                        setItemSelected(position, !selected);
                    }
                });
                smsViewHolder.checkBox.setChecked(isItemSelected(position));
            } else {
                smsViewHolder.checkLayout.setVisibility(View.GONE);
                smsViewHolder.detailIcon.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * A position with no map entry counts as unselected.
     */
    public boolean isItemSelected(int position) {
        if (selectedMap.get(position) != null) {
            return selectedMap.get(position).booleanValue();
        } else
            return false;

    }

    /**
     * Redraws the whole list so every check box reflects the map.
     */
    public void setItemSelected(int position, boolean selected) {
        selectedMap.put(position, selected);
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so changes the caller makes act on this adapter's selection.
     */
    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    //布局容器
    public static class SmsViewHolder {

        TextView contentText;
        TextView numberText;
        TextView timeText;
        ImageView detailIcon;
        ImageView rightIcon;
        CheckBox checkBox;
        LinearLayout checkLayout;
    }

    /**
     * Header rows hold only the date text.
     */
    public static class SmsDateHeaderViewHolder {
        TextView dateText;
    }

}
