/*
 * Implemented by ProgressObserver, which disposes its subscription when ProgressDialogHandler
 * reports a cancel.
 */
package com.evrovan.wificallingmidlibrary.subscribers;

/**
 * <p>
 * 监听对话框消失的接口
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
