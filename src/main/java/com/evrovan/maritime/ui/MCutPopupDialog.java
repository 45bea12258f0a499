/*
 * Shows a popup anchored to the bottom of the screen with a cut button and a cancel button, and
 * runs an optional callback when cut is chosen. Both constructors go through setMsgDialog. It
 * inflates the layout, positions and animates the window, wires the two buttons to onClick and
 * sets the content view. Only the cut path notifies anyone; cancel or an outside tap just close
 * the popup.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovan.maritime.R;

public class MCutPopupDialog extends AppCompatDialog implements View.OnClickListener {
    private String TAG = MCutPopupDialog.class.getName();
    private TextView mcut_btn_cut,mcut_btn_cancle;
    private TextView title;
    private Context mContext;

    /**
     * Each instance holds its own callback. The one-argument constructor leaves it null, so cut
     * only dismisses.
     */
    private DialogCallback mDialogCallback;

    public MCutPopupDialog(Context context) {
        super(context,R.style.CustomDialog);
        mContext = context;
        setMsgDialog();
        Log.i(TAG,"setMsgDialog");
    }

    public MCutPopupDialog(Context context, DialogCallback onEvent) {
        super(context,R.style.CustomDialog);
        mContext = context;
        mDialogCallback = onEvent;
        setMsgDialog();
        Log.i(TAG,"setMsgDialog");
    }

    private void setMsgDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.mcut_popup_dialog, null);
        mcut_btn_cut = (TextView) dialogView.findViewById(R.id.mcut_btn_cut);
        mcut_btn_cancle = (TextView) dialogView.findViewById(R.id.mcut_btn_cancle);
        // An outside tap closes the popup without calling the callback.
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.custom_dialog_number_style);
        // This padding is in raw pixels, not converted from dp, so the visible gaps, notably the
        // 400px above the content, vary with screen density.
        dialogWindow.getDecorView().setPadding(70, 400, 70, 20);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width together with the side padding above leaves 70px on each side of the content.
        lp.width=LayoutParams.MATCH_PARENT;
        lp.height=LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mcut_btn_cut.setOnClickListener(this);
        mcut_btn_cancle.setOnClickListener(this);
        super.setContentView(dialogView);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

    }
    public interface DialogCallback {
        void onEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Cancel only dismisses; cut dismisses first and then calls the callback if one was
            // given.
            case R.id.mcut_btn_cancle:
                dismiss();
                break;
            case R.id.mcut_btn_cut:
                dismiss();
                if (mDialogCallback != null) {
                    mDialogCallback.onEvent();
                }
                break;
            default:
                break;
        }
    }
}
