/*
 * Runs the library's setup from one entry point, in this fixed order: the utility library,
 * logging, image loading, push, the local database and the device id. initDb binds the DaoManager
 * from getInstance to the application context and then asks it for the database master.
 * testPaytables is a debug routine that writes sample payment rows through PayDbUtils and reads
 * them back.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evrovan.wificallingmidlibrary.dao.DaoManager;
import com.evrovan.wificallingmidlibrary.dao.PayInfo;

import java.util.ArrayList;
import java.util.List;

public class MiddleTools {

    /*
    统一初始化方法
     */
    public static void init(Context context){
        // The cast relies on getApplicationContext returning the process's Application object, as
        // it does in an ordinary app.
        Utils.init((Application) context.getApplicationContext());
        JlogUtils.initJlog();
        ImageLoaderUtils.initImageLoader();
        Jpush.initJpush();
        initDb(context);
        DeviceInfo.initMdid(context);
    }

    private static void initDb(Context context) {
        DaoManager manager = DaoManager.getInstance();
        if (manager == null) {
            Log.i("MiddleTools", "manager==null");
        }
        // base on application context
        manager.init(context.getApplicationContext());
        // Called only for its effect on the manager; the returned master is discarded.
        manager.getDaoMaster();
    }


    /**
     * debug use
     */
    private static void testPaytables(Context context) {
        // Inserts three rows in one transaction, with ids 2, 3 and 4 and trade statuses 1, 2 and
        // 3. Because insertOrReplace is used, a rerun overwrites these rows rather than adding
        // copies. Of the three, only out_trade_no 10001 (status 1) matches the status 0-or-1
        // query, along with any matching rows already stored.
        PayDbUtils payDbUtils = new PayDbUtils(context);
        List<PayInfo> data = new ArrayList<>();
        for (int i = 0; i < 3; i ++){
            PayInfo payInfo = new PayInfo();
            if (i == 0){
                payInfo.setOut_trade_no("10001");
                payInfo.setTotal_amount("5.99");
                payInfo.setPayment_id("20001");
                payInfo.setId((long) 2);
                payInfo.setTrade_first_time((long) 123456789);
                payInfo.setTrade_status(1);
                payInfo.setUser_account("13800000000");
                data.add(payInfo);
            }else if(i == 1){
                payInfo.setOut_trade_no("10002");
                payInfo.setTotal_amount("5.99");
                payInfo.setPayment_id("20002");
                payInfo.setId((long) 3);
                payInfo.setTrade_first_time((long) 123456789);
                payInfo.setTrade_status(2);
                payInfo.setUser_account("13800000000");
                data.add(payInfo);
            } else if (i == 2) {
                payInfo.setOut_trade_no("10003");
                payInfo.setTotal_amount("5.99");
                payInfo.setPayment_id("20003");
                payInfo.setId((long) 4);
                payInfo.setTrade_first_time((long) 123456789);
                payInfo.setTrade_status(3);
                payInfo.setUser_account("13800000000");
                data.add(payInfo);
            }
        }
        payDbUtils.insertMultPAY(data);
        List<PayInfo> payInfos = payDbUtils.queryAllPAY();
        for (int i = 0; i < payInfos.size(); i ++){
            Log.i("query all item :" ,payInfos.get(i).getOut_trade_no());
        }
        List<PayInfo> questionPayInfos = payDbUtils.QueryQuestionPayBySql();
        for (int i = 0; i < questionPayInfos.size(); i ++){
            Log.i("query Question item :" ,questionPayInfos.get(i).getOut_trade_no());
        }
    }
}
