/*
 * Relays progress notifications from the work thread onto the main thread's looper.
 */
package app.update.thread;

import app.sdk.core.update.Update.UpdateContract.ProgressListener;
import app.sdk.core.update.Update.UpdateContract.UpdateInfo;

import android.os.Handler;
import android.os.Looper;

final class MainThreadListener implements ProgressListener {
    final ProgressListener listener;

    MainThreadListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyProgress(int progress, UpdateInfo updateInfo) {
        // A new main-looper Handler is built per call, so each progress value is queued as its own
        // message.
        new Handler(Looper.getMainLooper()).post(new ProgressRunnable(this, progress, updateInfo));
    }
}
