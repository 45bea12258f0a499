/*
 * The main constructor stores the texts and the callback and builds the view at once. The other
 * two constructors chain to it and then adjust what it built, either colouring the buttons or
 * calling setCancelable. The inflated view is laid out by thirdMOneBtnDialog.show, so both dialogs
 * share their size, centring and outside-touch behaviour. onClick routes by view id to onleftEvent
 * or onrightEvent.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.maritime.R;

/**
 * Centered dialog with a title, a message and a left and a right button. Each button closes the
 * dialog, then calls its own callback method; the button colours may be given. Back or a touch
 * outside closes it without a callback unless the constructor says otherwise.
 */
public class thirdMTwoBtnDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView mTitle, mContent, mLeftBtn, mRightBtn;
    private String title, content, leftbtn, rightbtn;
    /**
     * May be null; then both buttons only close the dialog.
     */
    private DialogCallback mDialogCallback;

    public interface DialogCallback {
        void onleftEvent();

        void onrightEvent();
    }

    public thirdMTwoBtnDialog(Context context, String title, String content, String leftbutton, String rightbutton, DialogCallback onEvent) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        leftbtn = leftbutton;
        rightbtn = rightbutton;
        mDialogCallback = onEvent;
        // Builds the view now, so the title, content and button texts must already be assigned.
        setMsgDialog();
    }

    public thirdMTwoBtnDialog(Context context, String title, String content, String leftbutton, int leftColor,
                              String rightbutton, int rightColor, DialogCallback onEvent) {
        this(context, title, content, leftbutton, rightbutton, onEvent);
        // The buttons exist here only because the chained constructor has already run
        // setMsgDialog; these colours replace the ones from the layout.
        mLeftBtn.setTextColor(leftColor);
        mRightBtn.setTextColor(rightColor);
    }

    /**
     * cancelable: whether back or a touch outside closes the dialog without a callback.
     */
    public thirdMTwoBtnDialog(Context context, String title, String content, String leftbutton, String rightbutton,
                              boolean cancelable, DialogCallback onEvent) {
        this(context, title, content, leftbutton, rightbutton, onEvent);
        setCancelable(cancelable);
    }

    private void setMsgDialog() {
        // Inflated with no parent; its width and height come from the window attributes that show
        // sets.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.third_mtwo_btn_dialog, null);
        mTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        mContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        mLeftBtn = (TextView) dialogView.findViewById(R.id.dialog_left_btn);
        mRightBtn = (TextView) dialogView.findViewById(R.id.dialog_right_btn);

        mTitle.setText(title);
        mContent.setText(content);
        mLeftBtn.setText(leftbtn);
        mRightBtn.setText(rightbtn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // Shared with the one-button dialog, so a change there changes this dialog's size too.
        thirdMOneBtnDialog.show(this, dialogView);
    }

    @Override
    public void onClick(View v) {
        // Closed first, so a callback that opens another dialog or screen finds this one gone.
        if (v.getId() == R.id.dialog_left_btn) {
            dismiss();
            if (mDialogCallback != null) {
                mDialogCallback.onleftEvent();
            }
        } else if (v.getId() == R.id.dialog_right_btn) {
            dismiss();
            if (mDialogCallback != null) {
                mDialogCallback.onrightEvent();
            }
        }
    }
}
