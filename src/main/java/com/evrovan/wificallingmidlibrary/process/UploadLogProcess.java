/*
 * Packs local log files into a zip named after the current time and account, uploads it with
 * metadata through the app-server loader, and cleans up afterwards. On success the whole self and
 * boot log directories are emptied, while on failure only the zip is deleted, and either outcome
 * is forwarded to an optional callback.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.evrovan.wificallingmidlibrary.bean2.request.UploadRq;
import com.evrovan.wificallingmidlibrary.model.AppserverLoader;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.FileService;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.io.File;

public class UploadLogProcess {
    Context context;
    private String TAG = UploadLogProcess.class.getSimpleName();
    AppserverLoader appserverLoader;


    public UploadLogProcess(Context context) {
        this.context = context;
        appserverLoader = new AppserverLoader();
    }

    public void UploadLog(String filetype, String title, String content, final SubscriberOnNextListener<String> callBack) {
        String account = UserInfoManager.readAccount(context);
        long time = System.currentTimeMillis();
        // The name follows yyyy-MM-dd_HH:mm:ss_android_<account>.zip, and the same time is passed
        // to zipFile.
        final String fileName = TimeUtils.millis2String(time, "yyyy-MM-dd_HH:mm:ss") + "_android_" + account + ".zip";
        FileService.zipFile(fileName, context, time);
        UploadRq uploadRq = new UploadRq();
        uploadRq.setPath("/datavoice/android/");
        uploadRq.setFilename(fileName);
        uploadRq.setLogtype(filetype);
        uploadRq.setTitle(title);
        uploadRq.setContent(content);
        uploadRq.setUsernumber(account);
        // The upload reads the archive from the boot path plus the same name given to zipFile, so
        // both must point at one location.
        final String path = FileService.getBootPathPath(context)+ fileName;
        File file = new File(path);
        appserverLoader.upLoadLog(uploadRq, file).subscribe(new BaseObserverCallBack<String>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String o) {
                FileService.deleteFilesInDir(FileService.getSelfFilePath(context));
                FileService.deleteFilesInDir(FileService.getBootPathPath(context));
                if(callBack!=null){
                    callBack.onNext(o);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Only the archive is removed on failure, so the source logs remain for a later
                // retry.
                FileService.deleteFile(path,context);
                if(callBack!=null){
                    callBack.onError(e);
                }
            }
        }, context));


    }
}
