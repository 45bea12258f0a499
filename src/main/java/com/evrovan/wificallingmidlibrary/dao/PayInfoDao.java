/*
 * Maps PayInfo objects to the PAY_INFO SQLite table through the AbstractDao callbacks. bindValues
 * writes entity fields into statement parameters, and the readEntity forms rebuild entities from
 * cursor columns. The Properties ordinals, CREATE TABLE column order, bind indexes and cursor
 * offsets all follow the same seven-column sequence, so they must change together. After an
 * insert, updateKeyAfterInsert stores the generated key in the entity.
 */
package com.evrovan.wificallingmidlibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PAY_INFO".
*/
public class PayInfoDao extends AbstractDao<PayInfo, Long> {

    public static final String TABLENAME = "PAY_INFO";

    /**
     * Properties of entity PayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable and its offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Payment_id = new Property(1, String.class, "payment_id", false, "PAYMENT_ID");
        public final static Property Out_trade_no = new Property(2, String.class, "out_trade_no", false, "OUT_TRADE_NO");
        public final static Property Total_amount = new Property(3, String.class, "total_amount", false, "TOTAL_AMOUNT");
        public final static Property Trade_status = new Property(4, Integer.class, "trade_status", false, "TRADE_STATUS");
        public final static Property Trade_first_time = new Property(5, Long.class, "trade_first_time", false, "TRADE_FIRST_TIME");
        public final static Property User_account = new Property(6, String.class, "user_account", false, "USER_ACCOUNT");
    };


    public PayInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets this run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps _id values increasing and unused ids of deleted rows are not handed
        // out again.
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAYMENT_ID\" TEXT," + // 1: payment_id
                "\"OUT_TRADE_NO\" TEXT," + // 2: out_trade_no
                "\"TOTAL_AMOUNT\" TEXT," + // 3: total_amount
                "\"TRADE_STATUS\" INTEGER," + // 4: trade_status
                "\"TRADE_FIRST_TIME\" INTEGER," + // 5: trade_first_time
                "\"USER_ACCOUNT\" TEXT);"); // 6: user_account
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table causes an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PayInfo entity) {
        // Statements are reused, so stale bindings must go; otherwise a null field would inherit
        // the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Unbound parameters are NULL, so a null id lets SQLite assign one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String payment_id = entity.getPayment_id();
        if (payment_id != null) {
            // Each index is ordinal plus one: payment_id at ordinal 1 binds to 2, and user_account
            // at ordinal 6 binds to 7.
            stmt.bindString(2, payment_id);
        }
 
        String out_trade_no = entity.getOut_trade_no();
        if (out_trade_no != null) {
            stmt.bindString(3, out_trade_no);
        }
 
        String total_amount = entity.getTotal_amount();
        if (total_amount != null) {
            stmt.bindString(4, total_amount);
        }
 
        Integer trade_status = entity.getTrade_status();
        if (trade_status != null) {
            // trade_status is widened to long here and read back with getInt.
            stmt.bindLong(5, trade_status);
        }
 
        Long trade_first_time = entity.getTrade_first_time();
        if (trade_first_time != null) {
            stmt.bindLong(6, trade_first_time);
        }
 
        String user_account = entity.getUser_account();
        if (user_account != null) {
            stmt.bindString(7, user_account);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PayInfo readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null instead of getInt or getLong giving 0. With
        // offset 0, total_amount comes from column 3 and user_account from column 6.
        PayInfo entity = new PayInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // payment_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // out_trade_no
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // total_amount
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // trade_status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // trade_first_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // user_account
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayInfo entity, int offset) {
        // Overwrites every field of the given instance from the cursor, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPayment_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOut_trade_no(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotal_amount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrade_status(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTrade_first_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUser_account(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PayInfo entity, long rowId) {
        // rowId is the _id SQLite assigned, so the object now matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PayInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to set keys on, and reload, existing PayInfo instances.
        return true;
    }
    
}
