/*
 * Fetches pending system messages for a number from the app server, stores them through
 * SysMsgDbUtils, and reports the stored list to a SysmsgCallback. fetchSysmsg and
 * markReadAndNotify both overwrite one static callback that the response handlers and
 * saveAndNotify read, so the listener notified is whichever was set last. A successful response is
 * turned into SysMsg rows in the shared pendingMsgs list. saveAndNotify saves and re-queries them,
 * then the list is cleared. In this class onFinished is raised only from the error handler;
 * result-failure and timeout only log.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.bean.SysMsgList;
import com.evrovan.wificallingmidlibrary.bean.Sysmsg_list;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.util.DateUtils;
import com.evrovan.wificallingmidlibrary.util.Md5Util;
import com.evrovan.wificallingmidlibrary.util.SysMsgDbUtils;
import com.google.gson.Gson;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SysmsgManager {
    private static final String TAG = "com.evrovan.wificallingmidlibrary.b.h";
    private static SysmsgCallback callback;
    /**
     * Staging list shared by all requests; onResultSuccess fills it and clears it right after
     * saveAndNotify, so it is empty between successful responses.
     */
    private static ArrayList<SysMsg> pendingMsgs = new ArrayList<>();

    public interface SysmsgCallback {
        void onMsgsLoaded(List<SysMsg> msgs);//数据库中的信息列表
        void onFinished();//服务器获取结束回调
    }

    /**
     * @param mynumber   自己的号码
     * @param authword   AUTH_WORD授权码
     * @param params     请求参数
     * @param callback   获取信息结果的回调接口
     */
    public static void fetchSysmsg(final Context context, final String mynumber, final String authword,
                                   Normal params, final SysMsgDbUtils dbUtils, final SysmsgCallback callback){
        SysmsgManager.callback = callback;
        SysMsgDbUtils.resetSysMsgCount(context);
        long currentTimeMillis = System.currentTimeMillis();
        // The authword sent is the MD5 of the given authword followed by the time in whole
        // seconds; at 12345678 ms the suffix is 12345. The same millis are passed to post, so both
        // come from one clock read.
        params.setAuthword(Md5Util.md5(authword + currentTimeMillis / 1000L));
        ApiClient.post(context, "https://appserver.example:27443/wificalling_appserver/v1_0_2/sysmsg_list",
                Long.valueOf(currentTimeMillis), params, new ApiCallback() {

            @Override
            public void onResultFailure(JSONObject data) throws JSONException {
                super.onResultFailure(data);
                JLog.i(TAG, "Api.SYSMSG_LIST-resultFailure");
            }

            @Override
            public void onResultSuccess(JSONObject response) throws JSONException {
                super.onResultSuccess(response);
                String jsonStr = response.toString();
                Gson gson = new Gson();
                SysMsgList sysmsg = gson.fromJson(jsonStr, SysMsgList.class);
                List<Sysmsg_list> sysmsg_lists = sysmsg.getSysmsg_list();
                // A response without sysmsg_list only logs here and still reaches saveAndNotify,
                // which does nothing for an empty list.
                if (sysmsg_lists == null) {
                    JLog.i(TAG, "用户无未送达短信");
                } else {
                    JLog.i(TAG, "用户未送达短信:" + sysmsg_lists.size());
                    for(int j = 0; j < sysmsg_lists.size(); j++) {
                        SysMsg msg = new SysMsg();
                        msg.setContent(sysmsg_lists.get(j).getSysmsg_content());
                        // Dates arrive as yyyyMMddHHmmss strings and are parsed into a long that
                        // becomes a java.sql.Date.
                        msg.setDate(new Date(DateUtils.parseTime(sysmsg_lists.get(j).getSysmsg_date(), "yyyyMMddHHmmss")));
                        msg.setMynumber(mynumber);
                        msg.setIsread("1");
                        msg.setTitle(sysmsg_lists.get(j).getSysmsg_title());
                        pendingMsgs.add(msg);
                    }
                }
                saveAndNotify(pendingMsgs, dbUtils);
                pendingMsgs.clear();
            }

            @Override
            public void onError() {
                super.onError();
                JLog.i(TAG, "Api.SYSMSG_LIST-finallyDo");
                if(SysmsgManager.callback != null)
                    SysmsgManager.callback.onFinished();
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                JLog.i(TAG, "Api.SYSMSG_LIST-timeOut");
            }
        });
    }

    public static void markReadAndNotify(String mynumber, SysMsgDbUtils dbUtils, final SysmsgCallback callback) {
        SysmsgCallback cb = SysmsgManager.callback = callback;
        List<SysMsg> sysMsgs = dbUtils.querySysMsgs(mynumber);
        // querySysMsgs must return non-null here, since its size is read before any check.
        JLog.i(TAG, "saveReadedAndByResult：" + mynumber + " sysMsgs" + sysMsgs.size());
        if (cb != null) {
            cb.onMsgsLoaded(sysMsgs);
        }
    }

    public static void deleteSysmsg(SysMsg msg, SysMsgDbUtils dbUtils) {
        boolean deleted = dbUtils.deleteSysMsg(msg);
        JLog.i(TAG, "删除结果：" + deleted);
    }

    private static void saveAndNotify(List<SysMsg> sysmsgs, SysMsgDbUtils dbUtils) {
        // An empty list skips both the insert and the callback. The query uses the first message's
        // number, and every message built from one response carries the same mynumber.
        if(sysmsgs.size() > 0) {
            dbUtils.insertSysMsgs(sysmsgs);
            List<SysMsg> sysMsgs = dbUtils.querySysMsgs(sysmsgs.get(0).getMynumber());
            JLog.i(TAG, "saveAndReadByResult：" + sysmsgs.get(0).getMynumber() + " sysMsgs" + sysMsgs.size());
            if (callback != null) {
                callback.onMsgsLoaded(sysMsgs);
            }
        }
    }
}
