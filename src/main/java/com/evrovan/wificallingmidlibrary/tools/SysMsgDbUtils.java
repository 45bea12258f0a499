/*
 * Runs SysMsg table operations through the shared greenDAO session held by DaoManager: single and
 * batch insert, delete and update, and queries by id, by owner number and by keyword. The
 * constructor initialises the manager that every instance method relies on. The delete, update and
 * batch methods catch exceptions and return false. insertSysMSG catches nothing and reports false
 * only for a -1 row id. Separate static helpers keep an unread counter in SharedPrefUtil.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.dao.DaoManager;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.dao.SysMsgDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 系统消息
 */
public class SysMsgDbUtils {
    public static String TAG ="SysMsgDbUtils";
    private com.evrovan.wificallingmidlibrary.dao.DaoManager manager;

    public SysMsgDbUtils(Context context){
        manager = DaoManager.getInstance();
        if (manager==null){
            Log.i("SmsDbUtils", "manager==null");
        }
        // Passes the application context rather than the caller's context, before any DAO call on
        // this instance.
        manager.init(context.getApplicationContext());
    }

    /**
     * 数据库初始化方法
     */
    public void initDb(){
        // getDaoMaster is called only for its effect; the returned master is discarded.
        manager.getDaoMaster();

    }

    /**
     * 插入系统消息 插入单条数据,若存在相同数据则替换,传入的对象需含有ID
     */
    public boolean insertSysMSG(SysMsg sysMsg){
        // insertOrReplace gives the row id, and -1 maps to false; exceptions are not caught here
        // and reach the caller.
        long insert = manager.getDaoSession().insertOrReplace(sysMsg);
        return insert== -1 ? false : true;
    }

    /**
     * 插入或更新系统消息(指定Id)  插入单条数据,若存在相同数据则替换,传入的对象需含有ID
     */
    public boolean insertorUpSMSByDraft(SysMsg sysMSG){
        // Deletes first, then inserts. The delete result is ignored, so a row that did not exist
        // is still inserted, and an exception from the insert reaches the caller.
        deleteSysMSG(sysMSG);
        return insertSysMSG(sysMSG);
    }

    /**
     * 在一个事务中插入多条数据
     */
    public boolean insertMultSysMSG(final List<SysMsg> sysMsgs){
        boolean flag = false;
        try {
            // All rows are written in one transaction, and any exception from a row is caught
            // below and turned into false. An empty list writes nothing and returns true.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SysMsg sysMsg : sysMsgs) {
                        manager.getDaoSession().insertOrReplace(sysMsg);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除系统消息 删除单条记录
     */
    public boolean deleteSysMSG(SysMsg sysMsg){
        boolean flag = false;
        try {
            //按照id删除
            manager.getDaoSession().delete(sysMsg);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
    /**
     * 删除系统消息 在一个事务中删除多条记录
     */
    public boolean deleteMultSysMSG(final List<SysMsg> sysMsgs){
        boolean flag = false;
        try {
            // Uses the same single-transaction pattern as the batch insert, deleting each entity
            // by its key.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SysMsg sysMsg : sysMsgs) {
                        manager.getDaoSession().delete(sysMsg);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 更新系统消息
     */
    public boolean updateSMS(SysMsg sysMsg){
        boolean flag = false;
        try {
            //按照id更新
            manager.getDaoSession().update(sysMsg);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 更新多个系统消息
     */
    public boolean updateMultSysMSG(final List<SysMsg> sysMsgs){
        boolean flag = false;
        try {
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (SysMsg sysMsg : sysMsgs) {
                        manager.getDaoSession().update(sysMsg);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 从系统消息中查询所有数据
     */
    public List<SysMsg> queryAllSMS(){
        return manager.getDaoSession().loadAll(SysMsg.class);
    }

    /**
     * 查询单条数据
     */
    public SysMsg queryOneSMS(long id){
        // load looks up the primary key and returns null when no row has that id.
        return manager.getDaoSession().load(SysMsg.class, id);
    }

    /**
     * 根据手机号查询符合手机号的系统消息
     */
    public List<SysMsg> querySMSByMyNum(String mynumber){
        // Exact match on the owner number, with the oldest date first.
        return manager.getDaoSession().queryBuilder(SysMsg.class)
                .where(SysMsgDao.Properties.Mynumber.eq(mynumber))
                .orderAsc(SysMsgDao.Properties.Date)
                .list();
    }
    /**
     * 按关键字在系统消息的内容和标题中搜索
     */
    public List<SysMsg> querySMSByMyNumAndKey(String mynumber,String key){
        QueryBuilder queryBuilder = manager.getDaoSession().queryBuilder(SysMsg.class);
        // The owner number must match, and the key may appear in either content or title. The key
        // is wrapped as "%key%", so "abc" matches any text that contains abc.
        return  queryBuilder.where(SysMsgDao.Properties.Mynumber.eq(mynumber),
                queryBuilder.or(SysMsgDao.Properties.Content.like("%"+key+"%"),
                        SysMsgDao.Properties.Title.like("%"+key+"%")))
                .orderAsc(SysMsgDao.Properties.Date)
                .list();
    }

    /**
     * 查询该号码的所有系统消息，同时将未读消息标记为已读
     */
    public List<SysMsg> querySMSByMyNumUpreaded(String mynumber){
        QueryBuilder queryBuilder = manager.getDaoSession().queryBuilder(SysMsg.class);
        // An Isread value of "1" marks a row as unread here; only those rows are loaded, and each
        // is then set to "0".
        final List<SysMsg> list = queryBuilder.where(SysMsgDao.Properties.Mynumber.eq(mynumber), SysMsgDao.Properties.Isread.eq("1"))
                .orderAsc(SysMsgDao.Properties.Date).list();
        //更新已读
        manager.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Every unread row is rewritten inside one transaction, before the reload below.
                for (SysMsg Title : list) {
                    Title.setIsread("0");
                    manager.getDaoSession().update(Title);
                }
            }
        });
        // Reloads every row for the number after the update, so the returned list already shows
        // all of them as read; nothing in this method catches exceptions.
        List<SysMsg> list2 = manager.getDaoSession().queryBuilder(SysMsg.class).where(SysMsgDao.Properties.Mynumber.eq(mynumber))
                .orderAsc(SysMsgDao.Properties.Date).list();
        JLog.i("querySMSByMyNumUpreaded","list.size"+list2.size());
        return list2;
    }

    public static void clearSysMsgCounts(Context context){
        JLog.i(TAG,"clearSysMsgCounts");
        SharedPrefUtil.setSysMsgCount(0,context);
    }
    public static void AddSysMsgCounts(Context context){
        // Reads the count, adds one and writes it back, so a stored 2 becomes 3; the SysMsg table
        // is not touched.
        int counts=SharedPrefUtil.getSysMsgCount(context)+1;
        JLog.i(TAG,"AddSysMsgCounts"+counts);
        SharedPrefUtil.setSysMsgCount(counts,context);
    }
    public static int getSysMsgCounts(Context context){
        return SharedPrefUtil.getSysMsgCount(context);
    }
}
