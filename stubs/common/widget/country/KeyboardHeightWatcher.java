/*
 * Stand-in for the country-picker widget library's keyboard watcher (common.widget.country, not served by any
 * registry): hands on to the tree's com.bigkoo.quicksidebardemo.KeyboardChangeListener, which watches the activity's
 * layout for the soft keyboard, and reports to a KeyboardListener whether it is shown and how high it is.
 */
package common.widget.country;

import android.app.Activity;

import com.bigkoo.quicksidebardemo.KeyboardChangeListener;

public class KeyboardHeightWatcher {

    public interface KeyboardListener {
        void onKeyboardHeightChanged(boolean isShow, int keyboardHeight);
    }

    private final KeyboardChangeListener watcher;

    public KeyboardHeightWatcher(Activity activity) {
        watcher = new KeyboardChangeListener(activity);
    }

    public void setKeyboardListener(final KeyboardListener listener) {
        watcher.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                listener.onKeyboardHeightChanged(isShow, keyboardHeight);
            }
        });
    }
}
