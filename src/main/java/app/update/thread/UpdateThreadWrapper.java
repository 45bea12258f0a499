/*
 * Adapts an UpdateEngine so its check and download calls run on a dedicated background looper.
 * checkUpdate and downloadUpdate only post a task and return at once. ResultDispatcher reaches the
 * engine through this wrapper's updateEngine field, and check progress is delivered on the main
 * thread. startUpdate is not posted.
 */
package app.update.thread;

import app.sdk.core.util.Preconditions;
import app.sdk.core.util.log.Logger;
import app.sdk.core.update.Update.UpdateContract.UpdateCallback;
import app.sdk.core.update.Update.UpdateContract.UpdateEngine;
import app.sdk.core.update.Update.UpdateContract.ProgressListener;
import app.sdk.core.update.Update.UpdateContract.UpdateInfo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;

/**
 * Wrapper class. Runs the calls of an existing UpdateEngine implementation on a work thread.
 */
public class UpdateThreadWrapper implements UpdateEngine {
    
    final UpdateEngine updateEngine;
    final Context context;
    
    // File save
    File file;

    /**
     * Bound to the looper chosen in createWorkHandler, where posted tasks run one at a time in
     * post order.
     */
    private final Handler workHandler;

    public UpdateThreadWrapper(Context context, UpdateEngine updateEngine) {
        Preconditions.checkNotNull(context, "context must not be null.");
        Preconditions.checkNotNull(updateEngine, "update must not be null.");
        this.context = context;
        this.updateEngine = updateEngine;
        this.workHandler = createWorkHandler("Update-Thread");
    }

    /**
     * getLooper waits until the started thread has prepared its looper and returns null only if
     * that thread is not alive; posted work then falls back to the main thread.
     */
    private static Handler createWorkHandler(String str) {
        HandlerThread handlerThread = new HandlerThread(str);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            Logger.warn("UpdateThreadWrapper", "For some reason, the work thread (" + str + ") is the main thread.");
            looper = Looper.getMainLooper();
        }
        return new Handler(looper);
    }
    
    static UpdateCallback wrapCallback(UpdateCallback updateCallback) {
        return new CallbackWrapper(updateCallback);
    }

    static ProgressListener wrapProgressListener(ProgressListener progressListener) {
        return new MainThreadListener(progressListener);
    }
    
    /**
     * Runs synchronously on whichever thread calls it.
     */
    @Override
    public void startUpdate() {
        this.updateEngine.startUpdate();
    }

    @Override
    public void checkUpdate(ProgressListener progressListener) {
        this.workHandler.post(new ResultDispatcher(this, progressListener));
    }

    @Override
    public void downloadUpdate(UpdateInfo updateInfo, File updateFile, UpdateCallback updateCallback) {
        // Stored before posting, so a later call overwrites it even if an earlier download task
        // has not run yet.
        this.file = updateFile;
        this.workHandler.post(new CheckRunnable(this, updateCallback, updateInfo));
    }

    /**
     * Null until downloadUpdate has been called.
     */
    public File getFile() {
        return this.file;
    }
    
}
