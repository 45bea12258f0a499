/*
 * Saves, deletes and queries call records through the greenDAO RecordInfoDao reached via the
 * DaoManager singleton. The constructor initialises that singleton with the application context,
 * so every instance works on the same session. Records go in as CallRecord and come back by
 * wrapping each RecordInfo row, newest date first.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.evrovan.wificallingmidlibrary.dao.DaoManager;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfoDao;

import java.util.ArrayList;
import java.util.List;

public class RecordDbUtils {
    private DaoManager manager;
    public RecordDbUtils(Context context){
        manager=DaoManager.getInstance();
        if(manager==null){
            Log.i("PayDbUtils", "manager==null");
        }
        // Uses the application context so the manager does not keep the caller's context.
        manager.init(context.getApplicationContext());
    }

    public boolean saveRecord(CallRecord record){
        // insertOrReplace returns the row id, and -1 counts as failure. A record whose key already
        // exists replaces that row instead of adding one.
        return manager.getDaoSession().getRecordInfoDao().insertOrReplace(record)!=-1;
    }

    public boolean deleteRecords(final List<CallRecord> records){
        try {
            // All deletes run in one transaction. An exception aborts it and the method returns
            // false, so a batch is removed entirely or not at all.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (CallRecord callRecord : records) {
                        manager.getDaoSession().getRecordInfoDao().delete(callRecord);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    // 通过arg2查询记录
    public List<CallRecord> getRecordsByArg2(String arg2) {
        return toCallRecords(manager.getDaoSession().getRecordInfoDao().queryBuilder()
                .where(RecordInfoDao.Properties.Arg2.eq(arg2))
                .orderDesc(RecordInfoDao.Properties.Date)
                .list());
    }

    public List<CallRecord> getRecordsByArg2AndNumber(String arg2, String toNumber) {
        // Both conditions must hold, each by exact string equality, and results are ordered newest
        // date first.
        return toCallRecords(manager.getDaoSession().getRecordInfoDao().queryBuilder()
                .where(RecordInfoDao.Properties.Arg2.eq(arg2), RecordInfoDao.Properties.Number.eq(toNumber))
                .orderDesc(RecordInfoDao.Properties.Date)
                .list());

    }

    // CallRecord is stored as a RecordInfo row; rows read back are handed on as CallRecord.
    private static List<CallRecord> toCallRecords(List<RecordInfo> rows) {
        List<CallRecord> records = new ArrayList<>();
        for (RecordInfo row : rows) {
            records.add(new CallRecord(row));
        }
        return records;
    }
}
