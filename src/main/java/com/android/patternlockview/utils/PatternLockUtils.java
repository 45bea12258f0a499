/*
 * Turns a drawn pattern into a string and plays an error shake on a view. patternToString maps
 * each dot to the index row * dotCount + column and joins the indices in drawing order; shock runs
 * a horizontal keyframe animation and fires haptic feedback at once.
 */
package com.android.patternlockview.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import com.android.patternlockview.PatternLockView;
import com.android.patternlockview.PatternLockView.Dot;

import java.util.List;

public class PatternLockUtils {


    /**
     * 手势密码转字符
     *
     * @param patternLockView {@link PatternLockView}
     * @param pattern         手势密码原表示形式 {@link Dot}
     * @return 手势密码的字符串表示形式
     */
    public static String patternToString(PatternLockView patternLockView, List<Dot> pattern) {

        // A null pattern gives an empty string, the same result as an empty list.
        if (pattern == null) {
            return "";
        }

        int patternSize = pattern.size();

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < patternSize; i++) {
            Dot dot = pattern.get(i);
            // Example with dotCount 3: the dot at row 1, column 2 appends 5. Indices are appended
            // without a separator, so on a 3-wide grid each dot is one digit from 0 to 8.
            result.append(dot.getRow() * patternLockView.getDotCount() + dot.getColumn());
        }

        return result.toString();
    }

    /**
     * 错误状态抖动效果
     *
     * @param view requires View or TextView
     */
    public static void shock(TextView view) {
        // The offset alternates -20, 0, +20 every tenth of the run and ends at 0, so the view
        // settles back where it started.
        Keyframe start = Keyframe.ofFloat(0f, 0f);
        Keyframe before = Keyframe.ofFloat(0.1f, -20f);
        Keyframe after = Keyframe.ofFloat(0.2f, 0f);
        Keyframe before_long = Keyframe.ofFloat(0.3f, 20f);
        Keyframe after_long = Keyframe.ofFloat(0.4f, 0f);
        Keyframe before_long2 = Keyframe.ofFloat(0.5f, -20f);
        Keyframe after_long2 = Keyframe.ofFloat(0.6f, 0f);
        Keyframe before_long3 = Keyframe.ofFloat(0.7f, 20f);
        Keyframe after_long3 = Keyframe.ofFloat(0.8f, 0f);
        Keyframe before_long4 = Keyframe.ofFloat(0.9f, -20f);
        Keyframe end = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvShockX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, start,
                before, after, before_long, after_long, before_long2, after_long2, before_long3, after_long3,
                before_long4, end);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvShockX);
        // 500 ms in total, so each keyframe step lasts 50 ms.
        animator.setDuration(500L);
        animator.start();
        // These flags make the feedback fire even when haptics are turned off for the view or for
        // the system.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

    }
}
