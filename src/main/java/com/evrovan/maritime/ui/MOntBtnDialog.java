/*
 * Shows a centered dialog with a title and a single button, and calls the supplied callback after
 * the button closes it. The constructor stores the strings and callback, then setMsgDialog
 * inflates the layout and fills the title and button. It also sizes the window to a fixed share of
 * the screen height and sets the content view.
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

/*
对话框
 */
public class MOntBtnDialog extends AppCompatDialog implements View.OnClickListener {
    private String TAG = MOntBtnDialog.class.getName();
    private TextView Title,tvBtn;
    private String title,message;
    private Context mContext;

    /**
     * The callback this instance calls when its button is tapped.
     */
    private DialogCallback mDialogCallback;

    public MOntBtnDialog(Context context, String title, String message, DialogCallback onEvent) {
        super(context,R.style.CustomDialog);

        mContext = context;
        this.title=title;
        this.message=message;
        mDialogCallback = onEvent;
        setMsgDialog();
        Log.i(TAG,"setMsgDialog");
    }

    private void setMsgDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.mone_btn_dialog, null);
        Title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tvBtn = (TextView) dialogView.findViewById(R.id.dialog_btn);

        Title.setText(title);
        // The message argument is shown as the button's label, not as body text.
        tvBtn.setText(message);
        tvBtn.setOnClickListener(this);
        // An outside tap closes the dialog without calling the callback.
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int witdh = dm.widthPixels;
        dialogWindow.setGravity(Gravity.CENTER);
        // The side padding is 70 raw pixels, not scaled by density.
        dialogWindow.getDecorView().setPadding(70, 0, 70, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is 34% of the display height, truncated: a 1920px tall display gives 652.8, so
        // 652px.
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
        void onEvent();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            // The dialog is dismissed before the callback runs.
            case R.id.dialog_btn:
                dismiss();
                mDialogCallback.onEvent();
                break;
            default:
                break;
        }
    }
}
