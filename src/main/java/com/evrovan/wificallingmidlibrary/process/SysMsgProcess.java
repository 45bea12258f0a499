/*
 * Fetches system notices from the server, stores them through SysMsgDbUtils and reports them to
 * one weakly held callback; the remaining static methods wrap the same database for reading,
 * deleting and updating. getSysMsgList signs the request with an MD5 authword, turns each returned
 * entry into a SysMsg in the static list, saves the batch, reports the count and clears the list.
 * The list and the callback are static, so they are shared by every caller, and each call that
 * registers a callback replaces the previous one.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.bean.SysMsgList;
import com.evrovan.wificallingmidlibrary.bean.Sysmsg_list;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.net.NetEngine;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.tools.TimeManagement;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgProcess {

    private static String TAG = SysMsgProcess.class.getName();
    /**
     * Static buffer shared across all calls; it is emptied after each successful batch.
     */
    private static ArrayList<SysMsg> list = new ArrayList<>();


    /**
     * The authword is the MD5 of netKey followed by the current time in whole seconds. For
     * example, key "k" at 1700000000123 ms hashes "k1700000000". The same millisecond time is
     * passed to the request header so the server can check the signature. Results arrive in the
     * handler below, not as a return value.
     */
    public static void getSysMsgList(final Context context, final String mynumber, String netKey, Normal normal, final SysMsgDbUtils sysMsgDbUtils, ReceiveSysMsgCallback receiveSysMsgCallback) {
        SysMsgProcess.receiveSysMsgCallback = new WeakReference<ReceiveSysMsgCallback>(receiveSysMsgCallback);
        long time = System.currentTimeMillis();
        String authword = netKey + time / 1000;
        authword = Md5Encrypt.getMD5(authword);
        normal.setAuthword(authword);
        NetEngine.submitPostTaskHeader(context, Api.SYSMSG_LIST, time, normal, new MyJsonHttpResponseHandler(Api.SYSMSG_LIST) {
            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                JLog.i(TAG, "Api.SYSMSG_LIST-resultFailure");
            }

            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                Gson gson = new Gson();
                try {
                    // A JSON syntax error is caught below and only logged, so nothing is stored or
                    // counted for that response.
                    SysMsgList sysmsg = gson.fromJson(response.toString(), SysMsgList.class);
                    List<Sysmsg_list> sysmsgList = sysmsg.getSysmsg_list();
                    if (sysmsgList == null) {
                        JLog.i(TAG, "用户无未送达短信");
                    } else {
                        JLog.i(TAG, "用户未送达短信:" + sysmsgList.size());
                        for (int i = 0; i < sysmsgList.size(); i++) {
                            SysMsg sysMsg = new SysMsg();
                            sysMsg.setContent(sysmsgList.get(i).getSysmsg_content());
                            long dateTime = TimeManagement.stringToLongDateForBJ(sysmsgList.get(i).getSysmsg_date(), "yyyyMMddHHmmss");
                            // The yyyyMMddHHmmss server date is parsed to epoch millis and wrapped
                            // in a java.sql.Date for the row.
                            Date date = new Date(dateTime);
                            sysMsg.setDate(date);
                            sysMsg.setMynumber(mynumber);
                            sysMsg.setIsread("1");
                            sysMsg.setTitle(sysmsgList.get(i).getSysmsg_title());
                            sysMsg.setArg1(sysmsgList.get(i).getSysmsg_flagsysmsg());
                            sysMsg.setArg2(sysmsgList.get(i).getSysmsg_logotype());
                            list.add(sysMsg);
                        }
                    }
                    saveAndReadByResult(list, sysMsgDbUtils);
                    if (SysMsgProcess.receiveSysMsgCallback != null && SysMsgProcess.receiveSysMsgCallback.get() != null) {
                        // Reports the number fetched in this batch, including 0 when the list was
                        // null.
                        SysMsgProcess.receiveSysMsgCallback.get().receiveSysMsgResultWithoutReadNumber(list.size());
                    }
                    list.clear();

                } catch (JsonSyntaxException ex) {
                    JLog.i(TAG, "Api.SYSMSG_LIST-resultSuccess-JsonSyntaxException--->" + ex.getMessage());
                }
            }

            @Override
            public void timeOut() {
                super.timeOut();
                JLog.i(TAG, "Api.SYSMSG_LIST-timeOut");
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                JLog.i(TAG, "Api.SYSMSG_LIST-finallyDo");
                // Notifies the caller whenever the handler reaches finallyDo, separately from the
                // result and count callbacks.
                if (SysMsgProcess.receiveSysMsgCallback != null && SysMsgProcess.receiveSysMsgCallback.get() != null) {
                    SysMsgProcess.receiveSysMsgCallback.get().receiveSysMsgResultWithoutRead();
                }
            }
        });
    }


    public interface ReceiveSysMsgCallback {
        void receiveSysMsgResult(List<SysMsg> sysMessage);

        void receiveSysMsgResultWithoutRead();

        void receiveSysMsgResultWithoutReadNumber(int num);
    }

    /**
     * Weakly held so a registered screen can be collected; results are then dropped without
     * notice.
     */
    private static WeakReference<ReceiveSysMsgCallback> receiveSysMsgCallback;


    /**
     * An empty list is skipped. Otherwise the batch is inserted and every stored notice for the
     * first entry's own number is reported, not just the new ones.
     */
    public static void saveAndReadByResult(List<SysMsg> sysMsgs, SysMsgDbUtils sysMsgDbUtils) {
        if (sysMsgs.size() > 0) {
            sysMsgDbUtils.insertMultSysMSG(sysMsgs);
            List<SysMsg> sysMsgs1 = sysMsgDbUtils.querySMSByMyNum(sysMsgs.get(0).getMynumber());
            JLog.i(TAG, "saveAndReadByResult：" + sysMsgs.get(0).getMynumber() + " sysMsgs" + sysMsgs1.size());
            if (receiveSysMsgCallback != null && receiveSysMsgCallback.get() != null) {
                receiveSysMsgCallback.get().receiveSysMsgResult(sysMsgs1);
            }
        }
    }

    /**
     * Replaces the registered callback and reports the stored notices for the number without any
     * network call.
     */
    public static void saveReadedAndByResult(String mynumber, SysMsgDbUtils sysMsgDbUtils, ReceiveSysMsgCallback receiveSysMsgCallback) {
        SysMsgProcess.receiveSysMsgCallback = new WeakReference<ReceiveSysMsgCallback>(receiveSysMsgCallback);
        List<SysMsg> sysMsgs = sysMsgDbUtils.querySMSByMyNum(mynumber);
        JLog.i(TAG, "saveReadedAndByResult：" + mynumber + " sysMsgs" + sysMsgs.size());
        if (SysMsgProcess.receiveSysMsgCallback != null && SysMsgProcess.receiveSysMsgCallback.get() != null) {
            SysMsgProcess.receiveSysMsgCallback.get().receiveSysMsgResult(sysMsgs);
        }
    }


    /**
     * Reads notices for the number filtered by the key and returns them directly, without using
     * the callback.
     */
    public static List<SysMsg> getSysMsgListForKey(SysMsgDbUtils sysMsgDbUtils, String mynumber, String netKey) {
        List<SysMsg> sysMsgs = sysMsgDbUtils.querySMSByMyNumAndKey(mynumber, netKey);
        JLog.i(TAG, "saveAndReadByResult：  sysMsgs" + sysMsgs.size());
        return sysMsgs;
    }

    /**
     * Each of these wrappers only logs the boolean result from the database call; callers get no
     * success value back.
     */
    public static void DelsysMsg(SysMsg sysMsg, SysMsgDbUtils sysMsgDbUtils) {
        boolean isSucc = sysMsgDbUtils.deleteSysMSG(sysMsg);
        JLog.i(TAG, "删除结果：" + isSucc);

    }

    public static void updateSyssMsg(SysMsg sysMsg, SysMsgDbUtils sysMsgDbUtils) {
        boolean isSucc = sysMsgDbUtils.updateSMS(sysMsg);
        JLog.i(TAG, "更新结果：" + isSucc);

    }


    public static void updateAllSyssMsg(List<SysMsg> sysMsgs, SysMsgDbUtils sysMsgDbUtils) {
        boolean isSucc = sysMsgDbUtils.updateMultSysMSG(sysMsgs);
        JLog.i(TAG, "更新结果：" + isSucc);

    }


}
