/*
 * Shows a centered dialog with a title and two labelled buttons, and forwards a tap to the left or
 * right method of its callback. The constructor saves the title, labels and callback before
 * setMsgDialog reads them to fill the inflated views. setMsgDialog also wires both buttons to
 * onClick, sets the window height and installs the content.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovan.maritime.R;

public class MTwoBtnDialog extends AppCompatDialog implements View.OnClickListener {
    private String TAG = MTwoBtnDialog.class.getName();
    private TextView Title,LeftBtn,RightBtn;
    private String title,leftbtn,rightbtn;
    private Context mContext;

    /**
     * Receives onleftEvent or onrightEvent after the dialog is dismissed; an outside tap calls
     * neither.
     */
    private DialogCallback mDialogCallback;

    public MTwoBtnDialog(Context context, String title, String leftbutton, String rightbutton, DialogCallback onEvent) {
        super(context,R.style.CustomDialog);

        mContext = context;
        this.title=title;
        leftbtn=leftbutton;
        rightbtn=rightbutton;
        mDialogCallback = onEvent;
        setMsgDialog();
        Log.i(TAG,"setMsgDialog");
    }

    private void setMsgDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.mtwo_btn_dialog, null);
        Title = (TextView) dialogView.findViewById(R.id.dialog_title);
        LeftBtn = (TextView) dialogView.findViewById(R.id.dialog_left_btn);
        RightBtn = (TextView) dialogView.findViewById(R.id.dialog_right_btn);

        Title.setText(title);
        LeftBtn.setText(leftbtn);
        RightBtn.setText(rightbtn);
        LeftBtn.setOnClickListener(this);
        RightBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int witdh = dm.widthPixels;
        dialogWindow.setGravity(Gravity.CENTER);
        // The 70-pixel side padding is raw pixels, not scaled by density.
        dialogWindow.getDecorView().setPadding(70, 0, 70, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the height is set, to 34% of the display height truncated to int: a 2340px display
        // gives 795.6, so 795px. Width keeps the value from the window's current attributes.
        lp.height=(int)(height*0.34);

        dialogWindow.setAttributes(lp);
        super.setContentView(dialogView);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

    }
    public interface DialogCallback {
        void onleftEvent();
        void onrightEvent();
    }

    @Override
    public void onClick(View v) {

        // Each branch dismisses first and then notifies; ids other than the two buttons are
        // ignored.
        switch (v.getId())
        {
            case R.id.dialog_left_btn:
                dismiss();
                mDialogCallback.onleftEvent();
                break;
            case R.id.dialog_right_btn:
                dismiss();
                mDialogCallback.onrightEvent();
                break;
            default:
                break;
        }
    }
}
