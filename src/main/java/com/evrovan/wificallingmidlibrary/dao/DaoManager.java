/*
 * Lazily builds one process-wide DaoMaster over the "maritime" database and hands out a shared
 * DaoSession from it. Callers get the singleton through getInstance and must call init with a
 * Context before the first getDaoMaster or getDaoSession. ColseDaoSession drops the session, and
 * the next getDaoSession then builds a new one from the same master.
 */
package com.evrovan.wificallingmidlibrary.dao;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 数据库操作类
 */
public class DaoManager {
    private Context context;
    private static final String TAG = DaoManager.class.getSimpleName();

    private static final String DBNAME = "maritime";

    private static  DaoMaster daomaster;

    private static  DaoSession daoSession;

    private volatile static DaoManager instance;

    // 帮助类 针对数据库的更新
    private static DaoMaster.DevOpenHelper helper;


    public void init(Context context){
        this.context = context;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the manager exists, and the inner
     * test stops two racing threads from creating two managers.
     */
    public static DaoManager getInstance(){
        if(instance == null)
            synchronized (DaoManager.class) {
                if( instance== null)
                {
                    instance = new DaoManager();
                }
            }

        return instance;


    }

    public DaoMaster getDaoMaster(){
        if(daomaster == null){

            // getWritableDatabase creates or upgrades the file here, which runs
            // DevOpenHelper.onCreate or onUpgrade. After this first call, the Context passed to
            // init no longer matters.
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context,DBNAME,null);

            daomaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        }

        return daomaster;
    }

    public DaoSession getDaoSession(){
        if(daoSession == null){

            if(daomaster == null){
                daomaster = getDaoMaster();
            }

            daoSession = daomaster.newSession();
        }


        return daoSession;
    }


    /**
     * 释放资源
     */
    public void CloseConnection(){
        CloseHelper();
        ColseDaoSession();
    }

    public void CloseHelper(){
        if(helper!=null)
        {
            helper.close();
            helper = null;
        }
    }

    public void ColseDaoSession(){
        if(daoSession!=null){
            daoSession.clear();
            daoSession = null;
        }
    }


    public void SetDebug(){
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

}
