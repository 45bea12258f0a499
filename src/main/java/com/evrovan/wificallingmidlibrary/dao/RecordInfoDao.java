/*
 * Maps RecordInfo objects to the RECORD_INFO SQLite table through the AbstractDao callbacks.
 * bindValues writes fields into statement parameters, and the readEntity forms rebuild entities
 * from cursor columns. The date field is stored as the millisecond count from Date.getTime and
 * rebuilt with new Date on read. The Properties ordinals, CREATE TABLE column order, bind indexes
 * and cursor offsets all follow one ten-column sequence and must change together.
 */
package com.evrovan.wificallingmidlibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RECORD_INFO".
*/
public class RecordInfoDao extends AbstractDao<RecordInfo, Long> {

    public static final String TABLENAME = "RECORD_INFO";

    /**
     * Properties of entity RecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable and its offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public final static Property Photourl = new Property(3, String.class, "photourl", false, "PHOTOURL");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        /**
         * In the table this column holds the millisecond value from Date.getTime, not a formatted
         * date.
         */
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        public final static Property Duration = new Property(6, String.class, "duration", false, "DURATION");
        public final static Property Msg = new Property(7, String.class, "msg", false, "MSG");
        public final static Property Arg1 = new Property(8, String.class, "arg1", false, "ARG1");
        public final static Property Arg2 = new Property(9, String.class, "arg2", false, "ARG2");
    };


    public RecordInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes the call harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is only the declared column type. The DAO always writes an integer millisecond
        // count there, and SQLite keeps such integers as numbers.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NUMBER\" TEXT," + // 2: number
                "\"PHOTOURL\" TEXT," + // 3: photourl
                "\"TYPE\" INTEGER," + // 4: type
                "\"DATE\" DATE," + // 5: date
                "\"DURATION\" TEXT," + // 6: duration
                "\"MSG\" TEXT," + // 7: msg
                "\"ARG1\" TEXT," + // 8: arg1
                "\"ARG2\" TEXT);"); // 9: arg2
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table causes an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecordInfo entity) {
        // Clears values left from the previous entity bound to this reused statement, so null
        // fields really end up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound makes it NULL, so AUTOINCREMENT assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
 
        String photourl = entity.getPhotourl();
        if (photourl != null) {
            stmt.bindString(4, photourl);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Index is ordinal plus one, so type at ordinal 4 binds to 5.
            stmt.bindLong(5, type);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A Date 90000 ms after the epoch binds as 90000, and readEntity rebuilds it as new
            // Date(90000); getTime counts from the UTC epoch, so no time zone is involved.
            stmt.bindLong(6, date.getTime());
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }
 
        String arg1 = entity.getArg1();
        if (arg1 != null) {
            stmt.bindString(9, arg1);
        }
 
        String arg2 = entity.getArg2();
        if (arg2 != null) {
            stmt.bindString(10, arg2);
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
    public RecordInfo readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL as null; without them date would come back as new Date(0).
        // With offset 0, date is read from column 5 and arg2 from column 9.
        RecordInfo entity = new RecordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photourl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msg
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // arg1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // arg2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordInfo entity, int offset) {
        // Overwrites every field of the given instance in place, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotourl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // A fresh Date is built on each read, so no two entities share one Date.
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setArg1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setArg2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecordInfo entity, long rowId) {
        // rowId is the _id SQLite assigned, so the object now carries its row's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecordInfo entity) {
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
        // Allows the base class to set keys on, and reload, existing RecordInfo instances.
        return true;
    }
    
}
