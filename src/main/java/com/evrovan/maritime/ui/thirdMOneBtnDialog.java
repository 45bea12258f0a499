/*
 * The constructors store the texts and the callback, then setMsgDialog inflates and fills the
 * layout and hands it to the static show, which the two-button dialog also uses. The Intent
 * constructor chains with a null callback and sets mJump afterwards, so onClick starts that screen
 * only when no callback exists. The cancelable constructor calls setCancelable after the view is
 * built.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.maritime.R;

/**
 * Centered dialog with a title, a message and one button. The button closes the dialog, then
 * either calls the callback or, when built with an Intent, starts that screen (a null Intent only
 * closes it). Back or a touch outside closes it without a callback unless the constructor says
 * otherwise.
 */
public class thirdMOneBtnDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView mTitle, mContent, mBtn;
    private String title, content, btnText;
    /**
     * The context given to the constructor, used to start mJump.
     */
    private Context mContext;
    private DialogCallback mDialogCallback;
    private Intent mJump;

    public interface DialogCallback {
        void onEvent();
    }

    public thirdMOneBtnDialog(Context context, String title, String content, String btnText, DialogCallback onEvent) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.title = title;
        this.content = content;
        this.btnText = btnText;
        mDialogCallback = onEvent;
        // Builds the view inside the constructor, so every field it reads must be assigned above
        // this call.
        setMsgDialog();
    }

    /**
     * cancelable: whether back or a touch outside closes the dialog without a callback.
     */
    public thirdMOneBtnDialog(Context context, String title, String content, String btnText,
                              boolean cancelable, DialogCallback onEvent) {
        this(context, title, content, btnText, onEvent);
        setCancelable(cancelable);
    }

    public thirdMOneBtnDialog(Context context, String title, String content, String btnText, Intent jump) {
        // The cast selects the callback constructor; a bare null would match both that one and
        // this Intent one.
        this(context, title, content, btnText, (DialogCallback) null);
        mJump = jump;
    }

    private void setMsgDialog() {
        // Inflated with no parent, so its size comes from the window attributes set in show.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.third_mone_btn_dialog, null);
        mTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        mContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        mBtn = (TextView) dialogView.findViewById(R.id.dialog_btn);

        mTitle.setText(title);
        mContent.setText(content);
        mBtn.setText(btnText);
        mBtn.setOnClickListener(this);
        show(this, dialogView);
    }

    /**
     * Shows the view centred at four fifths of the screen width (the height follows the message); a touch outside
     * closes it without a callback. The two-button dialog is laid out the same way.
     */
    static void show(AppCompatDialog dialog, View dialogView) {
        dialog.setCanceledOnTouchOutside(true);
        // A Dialog creates its window in its own constructor, so the window exists when show runs
        // from a subclass constructor.
        Window dialogWindow = dialog.getWindow();
        DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 0.8 of a 1080-pixel width gives 864 pixels; the cast drops any fraction.
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(dialogView);
    }

    @Override
    public void onClick(View v) {
        // Only the button uses this listener; the id check keeps any other view from triggering
        // it.
        if (v.getId() == R.id.dialog_btn) {
            // Closed first, so the callback or the next screen finds it gone.
            dismiss();
            if (mDialogCallback != null) {
                mDialogCallback.onEvent();
            } else if (mJump != null) {
                mContext.startActivity(mJump);
            }
        }
    }
}
