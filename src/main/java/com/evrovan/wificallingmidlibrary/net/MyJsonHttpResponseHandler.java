/*
 * Carries the callbacks that one NetEngine request reports to. Every default hook only writes a
 * log line tagged with headApi, so a subclass overrides just the outcomes it needs.
 */
package com.evrovan.wificallingmidlibrary.net;

import com.evrovan.jlog.JLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result hooks of one NetEngine request, called on the main thread: resultSuccess (reply code "00000000") or
 * resultFailure (any other reply code) when the server answers; NotNet when the device has no network (nothing is
 * sent); otherwise the request failed and finallyDo comes last, after timeOut when the server gave no answer
 * (timeout or unreachable), or alone for an HTTP error status or a reply that is no JSON object. Subclasses override
 * the hooks they need and call super.
 */
public class MyJsonHttpResponseHandler {
    private static final String TAG = "MyJsonHttpResponseHandler";
    /**
     * Used only in log lines. It stays null when the no-argument constructor is used and
     * setHeadApi is never called, and the logs then show "null".
     */
    private String headApi;

    public MyJsonHttpResponseHandler() {
    }

    public MyJsonHttpResponseHandler(String headApi) {
        this.headApi = headApi;
    }

    /**
     * The operation name, for the log.
     */
    public void setHeadApi(String headApi) {
        this.headApi = headApi;
    }

    /**
     * Declared to throw JSONException so that overrides can read fields with getString.
     * NetEngine.deliver catches and logs such an exception. NetEngine never calls finallyDo after
     * resultSuccess or resultFailure.
     */
    public void resultSuccess(JSONObject response) throws JSONException {
        JLog.i(TAG, "* rqandrp *" + headApi + " resultSuccess: " + response);
    }

    public void resultFailure(JSONObject response) throws JSONException {
        JLog.i(TAG, "* rqandrp *" + headApi + " resultFailure: " + response);
    }

    public void timeOut() {
        JLog.i(TAG, "* rqandrp *" + headApi + " timeOut");
    }

    public void NotNet() {
        JLog.i(TAG, "* rqandrp *" + headApi + " NotNet");
    }

    public void finallyDo() {
        JLog.i(TAG, "* rqandrp *" + headApi + " finallyDo");
    }
}
