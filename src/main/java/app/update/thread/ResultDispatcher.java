/*
 * Work-thread task that runs the wrapped engine's update check, passing a listener whose progress
 * is reposted to the main thread.
 */
package app.update.thread;

import app.sdk.core.update.Update.UpdateContract.ProgressListener;

class ResultDispatcher implements Runnable {
    final UpdateThreadWrapper owner;
    final ProgressListener listener;

    ResultDispatcher(UpdateThreadWrapper owner, ProgressListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.owner.updateEngine.checkUpdate(UpdateThreadWrapper.wrapProgressListener(listener));
    }
}
