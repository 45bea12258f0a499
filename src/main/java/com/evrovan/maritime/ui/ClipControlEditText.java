/*
 * Extends the AppCompat edit text so that registered EditTextClipListener objects hear about cut,
 * copy and paste chosen from the text context menu. onTextContextMenuItem maps the menu id to one
 * of three notify methods, each of which loops over the listener list. The id is then handed to
 * the parent class, which performs the action itself.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import java.util.ArrayList;

// 自定义EditText类, 用于监听复制粘贴事件
public class ClipControlEditText extends AppCompatEditText {
    /**
     * Listeners are called in the order they were added, and adding one twice makes it called
     * twice.
     */
    private ArrayList<EditTextClipListener> listeners = new ArrayList<>();

    public ClipControlEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public ClipControlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipControlEditText(Context context) {
        super(context);
    }

    public void addListener(EditTextClipListener listener) {
        try{
            listeners.add(listener);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Listeners are notified before super runs, so during the callback the text and clipboard
     * still hold their state from before the action. Other ids pass straight through, and the
     * parent's return value is returned unchanged.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut:
                onTextCut();
                break;
            case android.R.id.copy:
                onTextCopy();
                break;
            case android.R.id.paste:
                onTextPaste();
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    public void onTextCopy() {
        if (null != listeners) {
            for (EditTextClipListener listener : listeners) {
                listener.onCopy();
            }
        }
    }

    public void onTextCut() {
        if (null != listeners) {
            for (EditTextClipListener listener : listeners) {
                listener.onCut();
            }
        }
    }

    public void onTextPaste() {
        if (null != listeners) {
            for (EditTextClipListener listener : listeners) {
                listener.onPaste();
            }
        }
    }


}
