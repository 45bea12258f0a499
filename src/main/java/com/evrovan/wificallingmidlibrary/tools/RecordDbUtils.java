/*
 * Wraps the greenDAO session held by DaoManager to store, change, delete and look up RecordInfo
 * rows. The constructor fetches and initialises the manager, and every other method asks it for a
 * session, so the constructor must run before anything else. Single-row writes go straight to the
 * session. List writes and the delete-by-number methods loop inside runInTx, so a failure part way
 * rolls the whole batch back. Most write methods catch exceptions and report them as false, while
 * the query methods and insertPAY let them reach the caller.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.DaoManager;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfoDao;

import java.util.List;

public class RecordDbUtils {
    private DaoManager manager;


    private String TAG = RecordDbUtils.class.getSimpleName();

    public RecordDbUtils(Context context) {
        // Every instance method reads this manager. It is initialised below with the application
        // context rather than the one passed in, so it does not keep the caller's Activity or
        // Service alive.
        manager = DaoManager.getInstance();
        if (manager == null) {
            Log.i("PayDbUtils", "manager==null");
        }
        //初始化DaoManager
        manager.init(context.getApplicationContext());

    }

    //  创建数据库
    public void initDb() {
        manager.getDaoMaster();

    }




    //insert单个RecordInfo
    public boolean insertPAY(RecordInfo recordInfo) {
        // insertOrReplace overwrites a row whose key already exists. The result is false only when
        // the returned row id is -1, and any exception escapes because there is no try block here.
        return manager.getDaoSession().insertOrReplace(recordInfo) == -1 ? false : true;
    }


    //insert多个RecordInfo
    public boolean insertMultRecordInfo(final List<RecordInfo> RecordInfos) {
        boolean flag = false;
        try {

            // runInTx runs the loop as one transaction. If any insert throws, greenDAO rolls back
            // every row written in this call and rethrows, so flag stays false. An empty list
            // commits nothing and still returns true.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RecordInfo RecordInfo : RecordInfos) {
                        manager.getDaoSession().insertOrReplace(RecordInfo);
                    }
                }
            });


            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    //delete单个RecordInfo
    public boolean deleteRecordInfo(RecordInfo recordinfo) {
        boolean flag = false;
        try {

            // The row is found by the entity's key, so true means only that no exception was
            // thrown, not that a row was removed.
            manager.getDaoSession().delete(recordinfo);

            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    //delete多个RecordInfo
    public boolean deleteMultRecordInfo(final List<RecordInfo> RecordInfos) {
        boolean flag = false;
        try {

            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RecordInfo RecordInfo : RecordInfos) {
                        manager.getDaoSession().delete(RecordInfo);
                    }
                }
            });


            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }





    //update单个RecordInfo
    public boolean updateRecordInfo(RecordInfo recordinfo) {
        boolean flag = false;
        try {
            // The row matching the entity's key is overwritten with all of the entity's current
            // field values, and any exception comes back as false.
            manager.getDaoSession().update(recordinfo);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    //update多个RecordInfo
    public boolean updateRecordInfoList(final List<RecordInfo> recordInfoList) {
        boolean flag = false;
        try {

            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // 要执行的更新操作
                    for (RecordInfo recordInfo : recordInfoList) {
                        manager.getDaoSession().update(recordInfo);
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
     * 查询所有通话记录
     */
    public List<RecordInfo> queryAllRecordInfo() {
        // Rows come back in no guaranteed order, and an empty table gives an empty list.
        return manager.getDaoSession().loadAll(RecordInfo.class);
    }

    /**
     * 根据主键查询记录
     *
     * @param key
     */
    public RecordInfo queryOneRecordInfo(long key) {
        // Null when no row has this key.
        return manager.getDaoSession().load(RecordInfo.class, key);
    }




    /**
     * 执行原生查询,查询trade_status为0或1的记录,无结果时返回null
     */

    public List<RecordInfo> QueryQuestionRecordInfoBySql() {
        // queryRaw appends this text after the entity's SELECT, so it must begin with the WHERE
        // keyword. Callers have to test the result for null rather than for emptiness.
        List<RecordInfo> data = manager.getDaoSession().queryRaw(RecordInfo.class, "where trade_status = 0 or trade_status = 1 ", null);
        if (data.size()==0){
            Log.i(TAG,"QueryQuestionPayBySql data is null");
            return null;
        }
        return data;
    }


    /**
     * 执行原生查询,分组查询
     */

    public List<RecordInfo> QueryAllRecordInfo1(String myNumber) {
        // Rows are first limited to Arg2 equal to myNumber, which binds to the single ?
        // placeholder. GROUP BY then collapses them to one row per Number, and the groups come
        // back newest Date first. For example, rows with Number values A, A, B give two entries.
        List<RecordInfo> data = manager.getDaoSession().queryRaw(RecordInfo.class, "where " + RecordInfoDao.Properties.Arg2.columnName + " = ? GROUP BY " + RecordInfoDao.Properties.Number.columnName + " ORDER BY " + RecordInfoDao.Properties.Date.columnName + " DESC", myNumber);

        return data;
    }

    //查询我的所有通话记录
    public List<RecordInfo> QueryAllRecordInfo(String myNumber) {
        // Unlike QueryAllRecordInfo1, this keeps every row for myNumber, newest first, with no
        // grouping.
        return manager.getDaoSession().queryBuilder(RecordInfo.class).where(RecordInfoDao.Properties.Arg2.eq(myNumber)).orderDesc(RecordInfoDao.Properties.Date).list();
    }


    //查询本号与对端号码的通话记录
    public List<RecordInfo> QueryRecordInfoByPeerNumber(String myNumber, String peerNumber) {
        return manager.getDaoSession().queryBuilder(RecordInfo.class).where(RecordInfoDao.Properties.Arg2.eq(myNumber), RecordInfoDao.Properties.Number.eq(peerNumber)).orderDesc(RecordInfoDao.Properties.Date).list();
    }


    //delete多个RecordInfo 根据主叫
    public boolean deleteallRecordInfo(final String myNumber) {
        boolean flag = false;
        // The rows are read before the transaction and outside the try, so a query failure reaches
        // the caller instead of returning false. The loop then deletes them all in one
        // transaction.
        final List<RecordInfo> RecordInfos = manager.getDaoSession().queryBuilder(RecordInfo.class).where(RecordInfoDao.Properties.Arg2.eq(myNumber)).list();

        try {

            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RecordInfo RecordInfo : RecordInfos) {
                        manager.getDaoSession().delete(RecordInfo);
                    }
                }
            });


            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    //delete多个RecordInfo 根据主叫，被叫
    public boolean deleteMultRecordInfobyPeernumber(final String myNumber, String peerNumber) {
        boolean flag = false;


        // Same pattern as deleteallRecordInfo, with the match also narrowed to one peer Number. No
        // matches leaves the transaction empty, and the method still returns true.
        final List<RecordInfo> RecordInfos = manager.getDaoSession().queryBuilder(RecordInfo.class).where(RecordInfoDao.Properties.Arg2.eq(myNumber), RecordInfoDao.Properties.Number.eq(peerNumber)).list();

        try {

            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RecordInfo RecordInfo : RecordInfos) {
                        manager.getDaoSession().delete(RecordInfo);
                    }
                }
            });


            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }



}
