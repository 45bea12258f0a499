/*
 * Shows call-record groups in a RecyclerView, one row per group, built from the group's last
 * record: its name or number, a count suffix, its relative time and a type icon. Edit mode shows
 * check boxes and keeps a position-keyed selection map; toggling a row reports the new selected
 * count to SelectionListener and rebinds every row. The delete button hands the row to
 * ItemDeleteListener, and the detail icon opens RecordsDetailActivity with the number of the
 * group's first record. selectedMap is created only by setEditMode, so setItemSelected, selectAll
 * and clearSelection rely on it having been called first.
 */
package com.evrovan.maritime.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail.RecordsDetailActivity;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;

import java.util.HashMap;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    /**
     * Each inner list is one row. The last record supplies the label, date and icon, and the first
     * supplies the number passed to the detail screen.
     */
    private List<List<CallRecord>> records;
    private Context context;
    /**
     * Read only when a row is bound, and setSwipeEnabled does not notify, so a change reaches rows
     * only as they are rebound.
     */
    private boolean swipeEnabled = true;
    private String logTag = "RecordAdapter";
    /**
     * Maps row position to its checked state. It is null until setEditMode runs, and its keys are
     * positions in the current records list, not record identities.
     */
    private HashMap<Integer,Boolean> selectedMap;
    private boolean editMode;
    private ItemDeleteListener deleteListener;

    private SelectionListener selectionListener;

    @Override
    public int getItemCount() {
        if (records != null && !records.isEmpty()) {
            return records.size();
        }
        return 0;
    }

    public RecordAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<List<CallRecord>> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Replaces the map with a fresh one holding false for each current row, so switching mode in
     * either direction drops earlier selections. It does not notify, so rows show the new mode
     * only once they are rebound.
     */
    public void setEditMode(boolean mode){
        this.editMode = mode;
        selectedMap = new HashMap<>();
        // With no records the map stays empty, and isItemSelected reads a missing key as false.
        if(records == null){
            return;
        }
        for (int i=0;i<records.size();i++){
            selectedMap.put(i,false);
        }

    }



    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_record_item, parent, false);
        return new RecordViewHolder(itemView);
    }

    /**
     * Returns false both before setEditMode has created the map and for a position that has no
     * entry.
     */
    public boolean isItemSelected(int position){
        if (selectedMap == null){
            Log.i(logTag,"isselectmap==null");
            return false;
        }
        if (selectedMap.get(position) != null){

            return selectedMap.get(position).booleanValue();
        } else return false;

    }

    /**
     * The count is reported before the rebind, so the listener sees the new total before the check
     * boxes refresh.
     */
    public void setItemSelected(int position,boolean selected){
        selectedMap.put(position, selected);
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    /**
     * Counts true entries for positions 0 to records.size()-1 and ignores keys beyond the current
     * size. For example, {0:true, 1:false, 2:true} with three records gives 2, and a null map
     * gives 0.
     */
    private void notifySelectionChanged(){

        int selectedNum = 0;
        if (selectedMap == null){
            Log.e(logTag,"isselectmap==null");

        }else {
            for (int i=0;i<records.size();i++){
                if (selectedMap.get(i) == null){

                }else
                if (selectedMap.get(i) ){
                    selectedNum++;
                }

            }

        }
        // The listener is called directly here, so setSelectionListener must have run before any
        // selection toggle.
        selectionListener.onSelectedCountChanged(selectedNum);
    }

    /**
     * Sets every current position to the same value and rebinds. It does not call
     * notifySelectionChanged, so the listener's count is not updated here.
     */
    public void selectAll(boolean selected){
        for (int i =0;i<records.size();i++){
            selectedMap.put(i,selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so changes the caller makes act on the adapter's selection state.
     */
    public HashMap<Integer,Boolean> getSelectedMap(){
        return selectedMap;
    }

    /**
     * Uses the same counting as notifySelectionChanged but returns the total instead of reporting
     * it.
     */
    public int getSelectedCount(){
        int selectedNum = 0;

        if (selectedMap == null){
            Log.e(logTag,"isselectmap==null");

        }else {
            for (int i=0;i<records.size();i++){
                if (selectedMap.get(i) == null){


                }else
                if (selectedMap.get(i) ){
                    selectedNum++;
                }

            }
        }
        return selectedNum;
    }
    /**
     * Removes every entry, so each position then reads as unselected. The listener is not told the
     * count changed.
     */
    public void clearSelection(){
        selectedMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder, final int position) {//position是int类型的数据

        Log.i(logTag, "position :" + position);

        // Covers a bind for a position past the end of the list. The holder keeps whatever it
        // showed before.
        if (this.records.size() <= position) {
            Log.w(logTag, "java.lang.IndexOutOfBoundsException: Invalid index " + position + ", size is " + this.records.size());
            return;
        }
        // An empty or null group leaves the holder as it was.
        if (this.records.get(position) == null || this.records.get(position).size() == 0) {
            return;
        }
        // The last record drives the whole row, so a null last record skips the row too.
        if (this.records.get(position).get(this.records.get(position).size() - 1) == null)
            return;
        Log.i(logTag, "latestRecord number" + this.records.get(position).get(this.records.get(position).size() - 1).getNumber());
        // A non-empty name wins over the number, and groups with more than one record get a count.
        // For example, three records whose last one has no name and number 12345 show "12345 (3)".
        if (this.records.get(position).get(this.records.get(position).size() - 1).getName() != null && !this.records.get(position).get(this.records.get(position).size() - 1).getName().equals("")) {
            if (this.records.get(position).size() > 1)
                holder.numberText.setText(this.records.get(position).get(this.records.get(position).size() - 1).getName() + " (" + this.records.get(position).size() + ")");
            else
                holder.numberText.setText(this.records.get(position).get(this.records.get(position).size() - 1).getName());

        } else {
            if (this.records.get(position).size() > 1)
                holder.numberText.setText(this.records.get(position).get(this.records.get(position).size() - 1).getNumber() + " (" + this.records.get(position).size() + ")");
            else

                holder.numberText.setText(this.records.get(position).get(this.records.get(position).size() - 1).getNumber());

        }

        // The date is the latest record's, formatted relative to now by CallRecordManager.
        holder.dateText.setText(CallRecordManager.formatRelativeTime(this.records.get(position).get(this.records.get(position).size() - 1).getDate()));

        // icon by the call type of the latest record
        switch (this.records.get(position).get(this.records.get(position).size() - 1).getType()) {
            // Types 1 to 5 each pick an icon. Any other value leaves the recycled holder's
            // previous icon in place.
            case 1:

                holder.callTypeIcon.setImageResource(R.drawable.rd_call_in);
                break;
            case 2:
                holder.callTypeIcon.setImageResource(R.drawable.rd_calling_in);
                break;
            case 3:
                holder.callTypeIcon.setImageResource(R.drawable.rd_call_out);
                break;
            case 4:
                holder.callTypeIcon.setImageResource(R.drawable.rd_calling_jujie);

                break;
            case 5:
                holder.callTypeIcon.setImageResource(R.drawable.rd_calling_not_connection);

                break;
        }


        // The listener captures the bound position. A click does nothing unless a
        // SelectionListener is set, and the listener hears of the click before edit mode toggles
        // the row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionListener != null) {
                    selectionListener.onItemClick(view, position);

                    if (editMode){
                        holder.checkLayout.setVisibility(View.VISIBLE);
                        holder.detailIcon.setVisibility(View.GONE);
                        boolean selected = isItemSelected(position);
                        // setItemSelected already rebinds all rows. The next line also sets the
                        // check box at once on this holder.
                        setItemSelected(position,!selected);
                        holder.checkBox.setChecked(isItemSelected(position));
                    }else {
                        holder.checkLayout.setVisibility(View.GONE);
                        holder.detailIcon.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Passes the holder and its bound position, so the listener decides what removal means for
        // records.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener!=null){
                    deleteListener.onDelete(view,holder,position);
                }
            }
        });

        // Opens the detail screen with the first record's number, while the row text shows the
        // last record.
        holder.detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("number",records.get(position).get(0).getNumber());
                Log.i(logTag,"record_item_detail number:"+records.get(position).get(records.get(position).size()-1).getNumber());
                Log.i(logTag,"record_item_detail number2:"+records.get(position).get(0).getNumber());
                RecordsDetailActivity.toThisActivity(context,bundle);

            }
        });


        // Both branches set visibility because holders are recycled. Otherwise a holder last bound
        // in edit mode would keep its check box after edit mode ends.
        if (editMode){
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.detailIcon.setVisibility(View.GONE);
            // The listener is set again on each bind so that it toggles the position this holder
            // now shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean selected = isItemSelected(position);
                    setItemSelected(position,!selected);
                }
            });
            holder.checkBox.setChecked(isItemSelected(position));
        }else {
            holder.checkLayout.setVisibility(View.GONE);
            holder.detailIcon.setVisibility(View.VISIBLE);
        }


        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);
    }


    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setDeleteListener(ItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Implemented by the screen hosting the list to receive row clicks and the running count of
     * selected rows.
     */
    public interface SelectionListener {
        void onItemClick(View view, int position);

        void onSelectedCountChanged(int count);

    }

    /**
     * Receives delete-button presses together with the holder and the position bound when the
     * press happened.
     */
    public interface ItemDeleteListener{
        void onDelete(View view,RecordViewHolder holder,int position);
    }


    /**
     * 通话记录项View
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView callTypeIcon;
        private ImageView detailIcon;
        private TextView numberText;
        private TextView dateText;
        private Button deleteButton;
        private LinearLayout itemLayout;
        private LinearLayout checkLayout;
        private CheckBox checkBox;

        /**
         * Looks up each child view once, when the holder is created, so binds do not search the
         * view tree.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * The ids come from listitem_record_item, which onCreateViewHolder inflates, and the root
         * is cast to SwipeMenuLayout when bound.
         */
        private void bindViews(final View view) {
            callTypeIcon = (ImageView) view.findViewById(R.id.record_calltype);
            detailIcon=(ImageView)view.findViewById(R.id.record_item_detail);
            numberText = (TextView) view.findViewById(R.id.record_item_number);
            dateText = (TextView) view.findViewById(R.id.record_item_data);
            deleteButton= (Button) view.findViewById(R.id.btnDelete);
            itemLayout= (LinearLayout) view.findViewById(R.id.item_lv_ll);
            checkLayout = (LinearLayout) view.findViewById(R.id.check_ll);
            checkBox= (CheckBox) view.findViewById(R.id.sms_checkbox);



        }

    }
}
