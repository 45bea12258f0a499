/*
 * Builds the dialog in code, without a layout file: a grey title row above a scrolling column of
 * number rows, shown as a centred window four fifths of the screen wide. Each row's listener
 * captures its own number, dismisses the dialog and passes that number to the callback. addRow
 * gives the title and the rows the same height, centring and press feedback.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.maritime.R;

import java.util.List;

/**
 * Lets the user pick one of a contact's numbers: one row per number; a tap closes the dialog and hands that number
 * to the callback. A tap outside closes it without a choice.
 */
public class thirdContactsDialog extends AppCompatDialog {

    /**
     * Receives the chosen number exactly as it stood in the list.
     */
    public interface DialogCallback {
        void onEvent(String number);
    }

    public thirdContactsDialog(Context context, List<String> numbers, final DialogCallback callback) {
        super(context);
        // The title bar must be turned off before setContentView below; the dialog draws its own
        // title row instead.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = addRow(content, context.getString(R.string.contactsdialog_title));
        title.setTextColor(Color.GRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // A null list gives a dialog with only the title and nothing to choose.
        if (numbers != null) {
            // number is final, so each anonymous listener keeps the value of its own row; three
            // numbers give three listeners, one per number.
            for (final String number : numbers) {
                TextView row = addRow(list, number);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (callback != null) {
                            callback.onEvent(number);
                        }
                    }
                });
            }
        }
        // Only the rows scroll, so the title stays in place when the numbers are taller than the
        // screen.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A 1080-pixel-wide display gives 864 pixels; the height follows the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addRow(LinearLayout parent, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(Color.DKGRAY);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setGravity(Gravity.CENTER);
        TypedValue pressed = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, pressed, true);
        row.setBackgroundResource(pressed.resourceId);
        // 50 dp for this display: 150 pixels at a density of 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
