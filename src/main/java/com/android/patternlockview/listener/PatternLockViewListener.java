package com.android.patternlockview.listener;

import com.android.patternlockview.PatternLockView;

import java.util.List;

/**
 * Listener for pattern lock events
 */
public interface PatternLockViewListener {

    /**
     * 认证开始
     */
    void onStarted();

    /**
     * 手势过程中
     *
     * @param progressPattern 当前已经绘制的手势
     */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /**
     * 手势绘制完成
     *
     * @param pattern 绘制生成的手势
     */
    void onComplete(List<PatternLockView.Dot> pattern);

    /**
     * 重置回调
     */
    void onCleared();
}
