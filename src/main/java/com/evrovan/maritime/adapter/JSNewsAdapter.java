/*
 * List adapter over AdvertismentRp rows with load-more support that tracks one selected row by
 * position. A long press records the pressed position in checkedPosition and refreshes the whole
 * list. A plain click runs the base click handling first, then clears the selection. isDeleteState
 * reports whether a selection is recorded. convert binds nothing, so each row shows only what its
 * layout provides.
 */
package com.evrovan.maritime.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;

import java.util.List;

public class JSNewsAdapter extends BaseQuickAdapter<AdvertismentRp, BaseViewHolder> implements LoadMoreModule {
    private Context context;
    /**
     * -1 means no row is selected; any other value is the position of the last long-pressed row.
     */
    private int checkedPosition = -1;
    /**
     * Only reset to -1 in clearCheck and logged on long press; nothing here assigns it another
     * value.
     */
    private int currentPosition = -1;// 用于记录当前位置
    private String TAG = JSNewsAdapter.class.getSimpleName();

    public JSNewsAdapter(int layoutResId, List<AdvertismentRp> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, AdvertismentRp item) {
    }

    @Override
    protected boolean setOnItemLongClick(View view, int position) {
        // The position is recorded before the whole list is refreshed, and the base class's
        // long-click result is returned unchanged.
        checkedPosition = position;
        notifyDataSetChanged();
        Log.e(TAG, "setOnItemLongClick---currentPosition" + currentPosition);
        return super.setOnItemLongClick(view, position);
    }

    @Override
    protected void setOnItemClick(View v, int position) {
        super.setOnItemClick(v, position);
        checkedPosition = -1;
        notifyDataSetChanged();
    }

    public void clearCheck(int position) {
        // -1 counts as no position, so nothing is refreshed and neither position is reset.
        if (position != -1) {
            Log.e(TAG, "clearCheck---position" + position);
            notifyItemChanged(position);
            currentPosition = -1;
            checkedPosition = -1;
        }
    }

    public void clearCheckPosition() {
        checkedPosition = -1;
    }

    public boolean isDeleteState() {
        return checkedPosition != -1;
    }

}
