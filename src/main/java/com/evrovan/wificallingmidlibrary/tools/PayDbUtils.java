/*
 * Reads and writes payment records through the DaoManager's session. The constructor binds the
 * manager to the application context, and every method then fetches the session from it. Batch
 * inserts and deletes run inside one transaction, so a failure applies none of the batch. Most
 * write methods report failure as false rather than throwing, and lookups give null or an empty
 * list when nothing matches.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.DaoManager;
import com.evrovan.wificallingmidlibrary.dao.PayInfo;
import com.evrovan.wificallingmidlibrary.dao.PayInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付服务实体对象的数据库操作工具类
 *
 */
public class PayDbUtils {
    private String TAG = PayDbUtils.class.getSimpleName();
    /**
     * Fetched once per instance; every new PayDbUtils calls init on it again with the application
     * context.
     */
    private DaoManager manager = DaoManager.getInstance();
    public PayDbUtils(Context context) {
        if (manager == null) {
            Log.i("PayDbUtils", "manager==null");
        }
        manager.init(context.getApplicationContext());
    }

    public void initDb(){
        manager.getDaoMaster();
    }
    /**
     * 插入一条记录，表里面要是有ID相同的记录则替换该记录
     */
    public boolean insertPAY(PayInfo payInfo) {
        // Compares the row id returned by insertOrReplace against -1. A stored row with the same
        // key is overwritten, not duplicated. Exceptions are not caught here and reach the caller.
        return manager.getDaoSession().insertOrReplace(payInfo) != -1;
    }

    /**
     * 插入多条数据，在一个事务里执行
     */
    public boolean insertMultPAY(final List<PayInfo> payInfos) {
        boolean flag = false;
        try {
            // runInTx commits only if the runnable completes. An exception from any record rolls
            // back the whole batch and yields false. An empty list commits nothing and yields
            // true.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PayInfo payInfo : payInfos) {
                        manager.getDaoSession().insertOrReplace(payInfo);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除单条记录
     */
    public boolean deletePAY(PayInfo payInfo) {
        boolean flag = false;
        try {
            //按照id删除
            manager.getDaoSession().delete(payInfo);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除多条记录
     */
    public boolean deleteMultPAY(final List<PayInfo> payInfos) {
        boolean flag = false;
        try {
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PayInfo payInfo : payInfos) {
                        //按照id删除
                        manager.getDaoSession().delete(payInfo);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新单条记录
     */
    public boolean updatePAY(PayInfo payInfo) {
        boolean flag = false;
        try {
            manager.getDaoSession().update(payInfo);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询所有记录
     */
    public List<PayInfo> queryAllPAY() {
        return manager.getDaoSession().loadAll(PayInfo.class);
    }

    /**
     * 根据主键id查询记录
     */
    public PayInfo queryOnePAY(long key) {
        return manager.getDaoSession().load(PayInfo.class, key);
    }

    /**
     * 查询最后一条记录
     */
    public PayInfo queryLastonePay() {
        // Loads the whole table to pick one row, so the cost grows with the number of stored
        // payments. "Last" means the final element in the order loadAll returns.
        List<PayInfo> payInfos = manager.getDaoSession().loadAll(PayInfo.class);
        if (payInfos == null || payInfos.isEmpty()) {
            return null;
        }
        return payInfos.get(payInfos.size()-1);
    }

    public List<PayInfo> QueryQuestionPayBySql(){
        // 查询 trade_status 为 0 或 1 的订单
        List<PayInfo> payInfos = manager.getDaoSession().queryRaw(PayInfo.class, "where trade_status = 0 or trade_status = 1 ", (String[]) null);
        if (payInfos.size() == 0){
            Log.i(TAG, "QueryQuestionPayBySql data is null");
            // No match gives null rather than an empty list, so callers must check for null before
            // iterating.
            return null;
        }else {
            return payInfos;
        }
    }

    /**
     * 根据paymentid 查询支付对象数据
     */
    public List<PayInfo> QueryPayByPaymentId1(String payment_id){
        // 方式一 使用sql语句查询
        if (payment_id == null) {
            return new ArrayList<>();
        }
        // The id is bound through the ? placeholder rather than placed in the SQL text. A null id
        // has already returned an empty list before any query runs.
        List<PayInfo> payInfos = manager.getDaoSession().queryRaw(PayInfo.class, "where payment_id = ?", new String[]{payment_id});
        return payInfos;
    }

    public PayInfo QueryPayByPaymentId2(String payment_id){
        // 方法二：通过和生成表类PayInfo相对应的PayInfoDao.Properties的属性信息进行查询
        List<PayInfo> payInfos = manager.getDaoSession().queryBuilder(PayInfo.class)
                .where(PayInfoDao.Properties.Payment_id.eq(payment_id)).list();

        // Only a single match counts: zero rows, or two or more rows sharing the payment id, both
        // return null.
        if (payInfos.size() == 1){
            return payInfos.get(0);
        }
        return null;
    }
}
