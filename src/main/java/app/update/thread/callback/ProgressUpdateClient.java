/*
 * Adds progress reporting, as a value out of a maximum, to UpdateClient.
 */
package app.update.thread.callback;

/**
 * 进度回调接口
 */
public interface ProgressUpdateClient extends UpdateClient {
    
    void reportProgress(int progress, int max);
    
}
