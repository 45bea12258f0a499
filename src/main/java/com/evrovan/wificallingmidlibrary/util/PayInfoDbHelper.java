/*
 * Uses the shared DaoManager session to manage PayInfo records. Saving inserts or replaces a
 * record, deleting removes one, and two queries return records with trade_status 0 or 1, or the
 * single record for a payment id. The constructor initializes the manager with the application
 * context before any of these calls.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.DaoManager;
import com.evrovan.wificallingmidlibrary.dao.PayInfo;
import com.evrovan.wificallingmidlibrary.dao.PayInfoDao;

import java.util.List;

public class PayInfoDbHelper {
    private String TAG = PayInfoDbHelper.class.getSimpleName();
    private DaoManager daoManager;

    public PayInfoDbHelper(Context context){
        this.daoManager = DaoManager.getInstance();
        if(daoManager==null){
            Log.i("PayDbUtils","manager==null");
        }
        daoManager.init(context.getApplicationContext());
    }

    public boolean deletePayInfo(PayInfo info) {
        try {
            daoManager.getDaoSession().delete(info);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean savePayInfo(final PayInfo payInfo) {
        // Returns false only when insertOrReplace gives -1; exceptions from the session are not
        // caught here, unlike in deletePayInfo.
        long state = daoManager.getDaoSession().insertOrReplace(payInfo);
        return state==-1? false:true;
    }

    public List<PayInfo> queryPendingPayInfos() {
        // Raw SQL condition selecting rows whose trade_status is 0 or 1; an empty result is
        // returned as null, not as an empty list.
        List queryrest= daoManager.getDaoSession().queryRaw(PayInfo.class,"where trade_status = 0 or trade_status = 1 ",null);
        if(queryrest.size()==0){
            Log.i(TAG,"QueryQuestionPayBySql data is null");
            return null;
        }else {
            return queryrest;
        }
    }

    public PayInfo queryPayInfoById (String paymentId){
        List<PayInfo> payInfos= daoManager.getDaoSession().queryBuilder(PayInfo.class)
                .where(PayInfoDao.Properties.Payment_id.eq(paymentId)).list();
        // Zero matches, or more than one record with the same payment id, both return null.
        return payInfos.size()==1? payInfos.get(0):null;
    }
}
