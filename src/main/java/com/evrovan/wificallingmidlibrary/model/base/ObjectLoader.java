/*
 * Gives loaders one way to run an Observable: observe subscribes on the RxJava IO pool and
 * delivers every emission on the Android main thread. The main-thread Scheduler posts each task to
 * the main Looper.
 */
package com.evrovan.wificallingmidlibrary.model.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the loaders: a request runs on the IO threads and its result is delivered on the Android main thread.
 */
public class ObjectLoader {

    /**
     * The main thread as a scheduler: each task is posted to the main Looper.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    protected <T> Observable<T> observe(Observable<T> observable) {
        // unsubscribeOn sends the upstream teardown to an IO thread, even when dispose is called
        // from the main thread.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD);
    }
}
