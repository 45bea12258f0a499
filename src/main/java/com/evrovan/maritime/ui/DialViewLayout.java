/*
 * Builds the whole pad in code: a number row, four rows of keys and a row of actions. Each digit
 * key's tag is the character it types; onClick and onLongClick edit the number shown in mNumberTv,
 * which getNumber reads back. Typing and deleting work without a callback. The call, save,
 * emergency and hide keys act only after setOnItemClick has set one, and call and save receive the
 * trimmed number.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;

/**
 * The dial pad of the records page: the number typed so far with a delete key (a long press clears it), keys 1-9,
 * *, 0 and # (a long press on 0 types +), and a row to save the number as a contact, call it, call the emergency
 * numbers, and hide the pad.
 */
public class DialViewLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private static final String KEYS = "123456789*0#";
    /**
     * Once the number holds 28 characters, further keys and the long-press + add nothing.
     */
    private static final int MAX_LENGTH = 28;

    public interface DialViewCallback {
        void Call(String number);

        void onDismissEvent(View view);

        void onEmergencyEvent();

        void onSaveEvent(String number);
    }

    private DialViewCallback mCallback;
    private final TextView mNumberTv;
    private final TextView mDeleteKey;
    private final TextView mSaveKey;
    private final TextView mCallKey;
    private final TextView mEmergencyKey;
    private final TextView mHideKey;

    public DialViewLayout(Context context) {
        this(context, null);
    }

    public DialViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        LinearLayout row = addRow();
        mNumberTv = new TextView(context);
        mNumberTv.setGravity(Gravity.CENTER);
        mNumberTv.setTextColor(Color.BLACK);
        mNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mNumberTv.setSingleLine(true);
        // Ellipsized at the start, so the most recently typed digits stay visible.
        mNumberTv.setEllipsize(TextUtils.TruncateAt.START);
        // Weight 4 against the delete key's weight 1 gives the number four fifths of the row.
        row.addView(mNumberTv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 4));
        mDeleteKey = addKey(row, "\u232B", 22);
        mDeleteKey.setOnLongClickListener(this);
        for (int i = 0; i < KEYS.length(); i++) {
            if (i % 3 == 0) {
                row = addRow();
            }
            TextView key = addKey(row, String.valueOf(KEYS.charAt(i)), 26);
            // The tag is what onClick types; the delete and action keys have no tag, which is how
            // onClick tells them apart.
            key.setTag(String.valueOf(KEYS.charAt(i)));
            if (KEYS.charAt(i) == '0') {
                // Only '0' and the delete key take long presses, so onLongClick's else branch
                // always belongs to '0'.
                key.setOnLongClickListener(this);
            }
        }
        row = addRow();
        mSaveKey = addKey(row, getResources().getString(R.string.dialview_save), 15);
        mEmergencyKey = addKey(row, getResources().getString(R.string.emergency_call), 15);
        mEmergencyKey.setTextColor(Color.rgb(0xE5, 0x39, 0x35));
        mCallKey = addKey(row, getResources().getString(R.string.dialview_call), 17);
        mCallKey.setTextColor(Color.WHITE);
        mCallKey.setBackgroundColor(Color.rgb(0x2E, 0x9E, 0x4F));
        mHideKey = addKey(row, getResources().getString(R.string.dialview_hide), 15);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return row;
    }

    private TextView addKey(LinearLayout row, String text, int sp) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.DKGRAY);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        TypedValue pressed = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, pressed, true);
        key.setBackgroundResource(pressed.resourceId);
        key.setOnClickListener(this);
        row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return key;
    }

    public void setOnItemClick(Context context, DialViewCallback callback) {
        mCallback = callback;
    }

    public String getNumber() {
        return mNumberTv.getText().toString();
    }

    private void type(String key) {
        if (mNumberTv.length() < MAX_LENGTH) {
            mNumberTv.append(key);
        }
    }

    @Override
    public void onClick(View v) {
        String number = getNumber().trim();
        if (v == mDeleteKey) {
            // Deleting on an empty number does nothing; otherwise the last character goes.
            if (number.length() > 0) {
                mNumberTv.setText(number.substring(0, number.length() - 1));
            }
        } else if (v.getTag() != null) {
            type((String) v.getTag());
        } else if (mCallback == null) {
            return;
        } else if (v == mCallKey) {
            // An empty number never reaches Call or onSaveEvent.
            if (!TextUtils.isEmpty(number)) {
                mCallback.Call(number);
            }
        } else if (v == mSaveKey) {
            if (!TextUtils.isEmpty(number)) {
                mCallback.onSaveEvent(number);
            }
        } else if (v == mEmergencyKey) {
            mCallback.onEmergencyEvent();
        } else if (v == mHideKey) {
            mCallback.onDismissEvent(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == mDeleteKey) {
            mNumberTv.setText("");
        } else {
            // A long press on '0' types + instead of 0: "44" becomes "44+".
            type("+");
        }
        // Returning true consumes the press, so no click follows and no 0 is typed as well.
        return true;
    }
}
