/*
 * Zips the local logs for a phone number, uploads the archive through ApiClient, and reports the
 * outcome to an UploadCallback. upload builds the archive name from the same millisecond value it
 * passes to zipLogs. It then hands ApiClient an anonymous ApiCallback whose handlers remove files
 * and forward either success or a failure text.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.util.StoragePaths;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
    /**
     * Replaced on each upload() call. The response handlers dereference the callback passed in
     * without a null check, so it must be non-null.
     */
    private static UploadCallback callback;

    public LogUploader(){

    }

    public void upload(final Context context, String number, final UploadCallback callback) {
        long time = System.currentTimeMillis();
        StoragePaths.zipLogs(number, context, time);
        // The name is the time in yyyy-MM-dd_HH:mm:ss form, then _android_, the number and .zip;
        // with number 123 it ends in _android_123.zip.
        final String zipName = TimeUtils.millis2String(time, "yyyy-MM-dd_HH:mm:ss") + "_android_" + number + ".zip";
        LogUploader.callback = callback;
        // The handlers capture this local copy rather than the static field, so a later upload()
        // call that replaces the static field does not redirect this request's result.
        final UploadCallback uploadCallback = callback;
        ApiClient.uploadFile(context, zipName, number, "http://203.0.113.10:8081//android/upload",
                new ApiCallback("http://203.0.113.10:8081//android/upload"){
            @Override
            public void onResultSuccess(JSONObject response) throws JSONException {
                super.onResultSuccess(response);
                StoragePaths.deleteFile(StoragePaths.getProfilesPath(context));
                StoragePaths.deleteFile(StoragePaths.getBootPath(context));
                uploadCallback.onSuccess();
            }

            @Override
            public void onResultFailure(JSONObject data) throws JSONException {
                super.onResultFailure(data);
                // Failure and error delete the archive named zipName, whereas success deletes the
                // profiles and boot paths instead.
                StoragePaths.deleteFile(zipName);
                uploadCallback.onFailure("上传失败，服务器异常");
            }

            @Override
            public void onError() {
                super.onError();
                StoragePaths.deleteFile(zipName);
                uploadCallback.onFailure("上传失败，连接异常");
            }
        });
    }

    public interface UploadCallback {
        void onSuccess();
        void onFailure(String reason);
    }
}
