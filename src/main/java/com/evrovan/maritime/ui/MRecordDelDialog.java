/*
 * Builds its rows in code rather than from a layout: a grey title that takes no clicks, then the
 * red clear row and the cancel row, each full width and 52 dp tall. The window is pinned to the
 * bottom of the screen with a transparent background. Clear dismisses the dialog before calling
 * onEvent, so it never reaches the cancel listener. Every other way out goes through cancel() and
 * so reports onDissEvent.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.maritime.R;

/**
 * Bottom sheet of the records page's delete key: a button that clears the call records (onEvent) and a cancel
 * button. Cancelling, the back key or a tap outside report onDissEvent.
 */
public class MRecordDelDialog extends AppCompatDialog implements View.OnClickListener {

    public interface DialogCallback {
        void onEvent();

        void onDissEvent();
    }

    private final DialogCallback mDialogCallback;
    private final TextView mClearBtn;
    private final TextView mCancelBtn;

    public MRecordDelDialog(Context context, DialogCallback callback) {
        super(context);
        mDialogCallback = callback;
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = addItem(content, context.getString(R.string.recorddel_dialog_title), Color.GRAY, 14);
        title.setClickable(false);
        mClearBtn = addItem(content, context.getString(R.string.recorddel_dialog_clear), Color.rgb(0xE5, 0x39, 0x35), 17);
        mCancelBtn = addItem(content, context.getString(R.string.recorddel_dialog_cancel), Color.DKGRAY, 17);
        mClearBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        // cancel() from the cancel button, the back key and a tap outside all end here; dismiss()
        // from the clear button does not.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mDialogCallback != null) {
                    mDialogCallback.onDissEvent();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Replaces the theme's window background, so only the white rows are seen and they
            // reach the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Adds one centred row to content and returns it so the caller can wire or restyle it; 52 dp
     * is converted to pixels, e.g. 104 px at density 2.0.
     */
    private TextView addItem(LinearLayout content, String text, int color, int sp) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        item.setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getContext().getResources().getDisplayMetrics());
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v == mClearBtn) {
            // Dismissing before onEvent means the callback runs while the sheet is already
            // closing, and no onDissEvent follows.
            dismiss();
            if (mDialogCallback != null) {
                mDialogCallback.onEvent();
            }
        } else if (v == mCancelBtn) {
            cancel();
        }
    }
}
