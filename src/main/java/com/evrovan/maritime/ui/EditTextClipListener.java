package com.evrovan.maritime.ui;

/**
 * 编辑框复制, 剪切, 粘贴监听器
 */
public interface EditTextClipListener {
    /**
     * Called by ClipControlEditText before the cut, copy or paste is carried out.
     */
    void onCopy();

    void onCut();

    void onPaste();
}
