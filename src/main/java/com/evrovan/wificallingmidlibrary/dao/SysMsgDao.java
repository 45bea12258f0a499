/*
 * Maps SysMsg objects to the SYS_MSG SQLite table through the AbstractDao callbacks. bindValues
 * turns fields into statement parameters, and the readEntity forms rebuild entities from cursor
 * columns. date is stored as Date.getTime milliseconds and restored with new Date. The Properties
 * ordinals, CREATE TABLE order, bind indexes and cursor offsets share one eight-column sequence,
 * so they must change together.
 */
package com.evrovan.wificallingmidlibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SYS_MSG".
*/
public class SysMsgDao extends AbstractDao<SysMsg, Long> {

    public static final String TABLENAME = "SYS_MSG";

    /**
     * Properties of entity SysMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable and its offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Isread = new Property(4, String.class, "isread", false, "ISREAD");
        public final static Property Mynumber = new Property(5, String.class, "mynumber", false, "MYNUMBER");
        public final static Property Arg1 = new Property(6, String.class, "arg1", false, "ARG1");
        public final static Property Arg2 = new Property(7, String.class, "arg2", false, "ARG2");
    };


    public SysMsgDao(DaoConfig config) {
        super(config);
    }
    
    public SysMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets this run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is declared INTEGER here because the DAO stores Date.getTime milliseconds in it.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"DATE\" INTEGER," + // 3: date
                "\"ISREAD\" TEXT," + // 4: isread
                "\"MYNUMBER\" TEXT," + // 5: mynumber
                "\"ARG1\" TEXT," + // 6: arg1
                "\"ARG2\" TEXT);"); // 7: arg2
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table causes an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_MSG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SysMsg entity) {
        // Clears bindings left from the last entity on this reused statement, so null fields bind
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns one through AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A Date 5000 ms after the epoch binds as 5000 at index 4 (ordinal 3 plus one).
            stmt.bindLong(4, date.getTime());
        }
 
        String isread = entity.getIsread();
        if (isread != null) {
            // isread is bound as a string, matching its TEXT column.
            stmt.bindString(5, isread);
        }
 
        String mynumber = entity.getMynumber();
        if (mynumber != null) {
            stmt.bindString(6, mynumber);
        }
 
        String arg1 = entity.getArg1();
        if (arg1 != null) {
            stmt.bindString(7, arg1);
        }
 
        String arg2 = entity.getArg2();
        if (arg2 != null) {
            stmt.bindString(8, arg2);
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
    public SysMsg readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL as null instead of 0 or new Date(0). With offset 0, date
        // comes from column 3 and arg2 from column 7.
        SysMsg entity = new SysMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isread
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mynumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // arg1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // arg2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SysMsg entity, int offset) {
        // Overwrites every field of the given instance in place, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setIsread(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMynumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArg1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArg2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SysMsg entity, long rowId) {
        // rowId is the _id SQLite assigned, so the object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SysMsg entity) {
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
        // Allows the base class to set keys on, and reload, existing SysMsg instances.
        return true;
    }
    
}
