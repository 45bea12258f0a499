/*
 * Callback invoked when the user cancels a progress dialog.
 */
package com.evrovan.maritime.subscribers.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
