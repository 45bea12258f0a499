/*
 * Inflates third_calldrop_popup_dialog, keeps the three figure text views and wires both buttons
 * to onClick. The dialog is not cancelable, so the back key and outside taps do nothing and only a
 * button closes it. RefreshDate can be called again while the dialog is showing to replace the
 * figures.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.maritime.R;

/**
 * Shown when a call has ended: the talk time, the minutes this call used and the minutes left, with a close button
 * and a button that orders a package. RefreshDate puts in the figures once they are known.
 */
public class thirdCallDropPopupDialog extends AppCompatDialog implements View.OnClickListener {

    public interface DialogCallback {
        void onColseEvent();

        void onOrderPackageEvent();
    }

    private final DialogCallback mCallback;
    private final TextView mDurationTv;
    private final TextView mUsedTv;
    private final TextView mRemainTv;

    public thirdCallDropPopupDialog(Context context, String duration, String usedMinutes, String remainMinutes,
                                    DialogCallback callback) {
        super(context);
        mCallback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.third_calldrop_popup_dialog, null);
        mDurationTv = (TextView) view.findViewById(R.id.calldrop_duration_tv);
        mUsedTv = (TextView) view.findViewById(R.id.calldrop_used_tv);
        mRemainTv = (TextView) view.findViewById(R.id.calldrop_remain_tv);
        view.findViewById(R.id.calldrop_close_btn).setOnClickListener(this);
        view.findViewById(R.id.calldrop_order_btn).setOnClickListener(this);
        setContentView(view);
        setCancelable(false);
        // The constructor fills in the figures through the same method callers use later.
        RefreshDate(duration, usedMinutes, remainMinutes);
    }

    public void RefreshDate(String duration, String usedMinutes, String remainMinutes) {
        // Each figure is passed, as given and without conversion, as the format argument of its
        // string resource.
        mDurationTv.setText(getContext().getString(R.string.calldrop_duration, duration));
        mUsedTv.setText(getContext().getString(R.string.calldrop_used, usedMinutes));
        mRemainTv.setText(getContext().getString(R.string.calldrop_remain, remainMinutes));
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog before calling back. mCallback is used without a null
        // check, so the constructor needs a non-null callback.
        dismiss();
        if (v.getId() == R.id.calldrop_close_btn) {
            mCallback.onColseEvent();
        } else if (v.getId() == R.id.calldrop_order_btn) {
            mCallback.onOrderPackageEvent();
        }
    }
}
