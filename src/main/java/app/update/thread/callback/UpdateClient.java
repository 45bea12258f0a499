package app.update.thread.callback;

/**
 * Setters return an UpdateClient, so calls can be chained before start().
 */
public interface UpdateClient {
    
    /**
     * Set result callback.
     */
    UpdateClient setResultCallback(ResultCallback resultCallback);
    
    /**
     * Set finish callback.
     */
    UpdateClient setFinishCallback(FinishCallback finishCallback);
    
    /**
     * Start the client.
     */
    void start();
    
    /**
     * Cancel the client.
     */
    void cancel();
    
    /**
     * Show a message.
     */
    void showMessage(CharSequence message);
    
    interface ResultCallback {
        void onResult(UpdateClient updateClient);
    }
    
    interface FinishCallback {
        void onFinished(UpdateClient updateClient);
    }
    
}
