/*
 * Builds the pad in code: four rows of three keys, then a row with the hide key, the hang-up key
 * and a disabled blank cell. Each digit key's tag holds its DTMF code, which picks the tone from
 * mToneIds and is passed to the callback. setOnItemClick must be called before any key does
 * anything, because it sets the callback and creates the SoundPool. onDetachedFromWindow releases
 * the pool, after which keys call back silently until setOnItemClick runs again.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.maritime.R;

/**
 * The in-call DTMF pad of the call screen: keys 1-9, *, 0 and #, a key that hides the pad and a hang-up key. A key
 * press plays the key's tone (res/raw dtmf*) and hands the callback the key's DTMF code (0-9, 10 for *, 11 for #)
 * and its text.
 */
public class CallingDialViewLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Keys in grid order, three to a row, read left to right.
     */
    private static final String KEYS = "123456789*0#";
    /** The tone of each DTMF code: 0-9, then * (10) and # (11). */
    private static final int[] TONES = {R.raw.dtmf0, R.raw.dtmf1, R.raw.dtmf2, R.raw.dtmf3, R.raw.dtmf4, R.raw.dtmf5,
            R.raw.dtmf6, R.raw.dtmf7, R.raw.dtmf8, R.raw.dtmf9, R.raw.dtmf11, R.raw.dtmf12};

    public interface CallingDialViewCallback {
        void inputEvent(int playId, String num);

        void onDismissEvent(View view);

        void Droped();
    }

    private CallingDialViewCallback mCallback;
    private TextView mHideKey;
    private TextView mDropKey;
    private SoundPool mSoundPool;
    /**
     * SoundPool sample ids, indexed by DTMF code in the same order as TONES.
     */
    private final int[] mToneIds = new int[TONES.length];

    public CallingDialViewLayout(Context context) {
        this(context, null);
    }

    public CallingDialViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.calling_dial_bg));
        setClickable(true);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            // A new row every three keys: the 12 keys fill 4 rows.
            if (i % 3 == 0) {
                row = addRow();
            }
            TextView key = addKey(row, String.valueOf(KEYS.charAt(i)), 26);
            // Turns a grid index into a DTMF code: indices 0-8 give 1-9, index 9 (*) gives 10,
            // index 10 ('0') gives 0, index 11 (#) gives 11; '5' at index 4 gets 5.
            key.setTag(i < 9 ? i + 1 : (i == 9 ? 10 : (i == 10 ? 0 : 11)));
        }
        row = addRow();
        mHideKey = addKey(row, getResources().getString(R.string.calling_dial_hide), 16);
        mDropKey = addKey(row, getResources().getString(R.string.calling_dial_drop), 16);
        mDropKey.setTextColor(getResources().getColor(R.color.called_drop_tv_press));
        // The blank, disabled cell makes the bottom row three columns wide, like the grid above
        // it.
        addKey(row, "", 16).setEnabled(false);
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
        key.setTextColor(Color.WHITE);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        TypedValue pressed = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, pressed, true);
        key.setBackgroundResource(pressed.resourceId);
        key.setOnClickListener(this);
        row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return key;
    }

    /** Sets the callback and loads the key tones with the context. */
    public void setOnItemClick(Context context, CallingDialViewCallback callback) {
        mCallback = callback;
        // The pool is built once, so a later call only swaps the callback.
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(TONES.length, AudioManager.STREAM_MUSIC, 5);
            for (int i = 0; i < TONES.length; i++) {
                mToneIds[i] = mSoundPool.load(context, TONES[i], 0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set to null so onClick skips the tone instead of using a released pool.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback a press does nothing, not even the tone.
        if (mCallback == null) {
            return;
        }
        if (v == mHideKey) {
            mCallback.onDismissEvent(this);
        } else if (v == mDropKey) {
            mCallback.Droped();
        } else if (v.getTag() != null) {
            int code = (Integer) v.getTag();
            if (mSoundPool != null) {
                // The tone plays before the callback hears of the key.
                mSoundPool.play(mToneIds[code], 1f, 1f, 0, 0, 1f);
            }
            mCallback.inputEvent(code, ((TextView) v).getText().toString());
        }
    }
}
