/*
 * Defines the version 4 schema of four entity tables and builds sessions over an open
 * SQLiteDatabase. The open helpers create every table for a new file, and on upgrade they add only
 * the tables that older versions lack. The constructor registers each DAO class so that newSession
 * can hand their configs to a DaoSession.
 */
package com.evrovan.wificallingmidlibrary.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrovan.jlog.JLog;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it makes existing installs run onUpgrade with their
     * stored version as oldVersion.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false these creates are unguarded, so onCreate relies on a fresh
        // database.
        MessageInfoDao.createTable(db, ifNotExists);
        PayInfoDao.createTable(db, ifNotExists);
        RecordInfoDao.createTable(db, ifNotExists);
        SysMsgDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageInfoDao.dropTable(db, ifExists);
        PayInfoDao.dropTable(db, ifExists);
        RecordInfoDao.dropTable(db, ifExists);
        SysMsgDao.dropTable(db, ifExists);
    }
    

    /**
     * Creates the RECORD_INFO table from its own literal SQL. IF NOT EXISTS makes a repeated run
     * harmless.
     */
    private static void updateVersion3from2(SQLiteDatabase db){
        String sql = "create table if not exists \"RECORD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"NAME\" TEXT," +
                "\"NUMBER\" TEXT," +
                "\"PHOTOURL\" TEXT," +
                "\"TYPE\" INTEGER," +
                "\"DATE\" DATE," +
                "\"DURATION\" TEXT," +
                "\"MSG\" TEXT," +
                "\"ARG1\" TEXT," +
                "\"ARG2\" TEXT);";
        db.execSQL(sql);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * The stored version alone picks the steps. From 2, RECORD_INFO is created and then the
         * SysMsg table; from 3, only the SysMsg table; any other oldVersion runs nothing. For
         * example, 2 to 4 runs updateVersion3from2 and then SysMsgDao.createTable(db, true).
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            JLog.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");



            // 针对数据库的升级

            if(oldVersion == 2){
                updateVersion3from2(db);
                SysMsgDao.createTable(db,true);
            }else if(oldVersion == 3 )
                SysMsgDao.createTable(db, true);
        }
    }

    /**
     * Each registration fills daoConfigMap, which DaoSession reads by DAO class, so a DAO not
     * registered here is missing from every session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageInfoDao.class);
        registerDaoClass(PayInfoDao.class);
        registerDaoClass(RecordInfoDao.class);
        registerDaoClass(SysMsgDao.class);
    }
    
    /**
     * The default session uses the Session identity scope, so loaded entities are cached per
     * session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
