/*
 * Maps MessageInfo objects to the MESSAGE_INFO SQLite table for greenDAO's AbstractDao. The base
 * class runs the actual inserts, queries and updates and calls back into the hooks here.
 * createTable and dropTable manage the schema, bindValues turns an entity into statement
 * parameters, and readKey and both readEntity forms turn cursor rows back into entities. One
 * column order is shared by the Properties ordinals, the CREATE TABLE statement, the bind indexes
 * and the cursor offsets, so adding or moving a column means changing all four together.
 */
package com.evrovan.wificallingmidlibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE_INFO".
*/
public class MessageInfoDao extends AbstractDao<MessageInfo, Long> {

    /**
     * Each SQL statement below spells this name out literally, so a rename has to touch them as
     * well.
     */
    public static final String TABLENAME = "MESSAGE_INFO";

    /**
     * Properties of entity MessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must equal the column's position in
         * createTable and its offset in readEntity. Only Id is flagged as the primary key, and it
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_peernumber = new Property(1, String.class, "msg_peernumber", false, "MSG_PEERNUMBER");
        public final static Property Msg_peername = new Property(2, String.class, "msg_peername", false, "MSG_PEERNAME");
        public final static Property Msg_mynumber = new Property(3, String.class, "msg_mynumber", false, "MSG_MYNUMBER");
        public final static Property Msg_content = new Property(4, String.class, "msg_content", false, "MSG_CONTENT");
        public final static Property Msg_time = new Property(5, Long.class, "msg_time", false, "MSG_TIME");
        public final static Property Msg_type = new Property(6, Integer.class, "msg_type", false, "MSG_TYPE");
        public final static Property Msg_isme = new Property(7, Integer.class, "msg_isme", false, "MSG_ISME");
        public final static Property Msg_isread = new Property(8, Integer.class, "msg_isread", false, "MSG_ISREAD");
        public final static Property Msg_pic = new Property(9, String.class, "msg_pic", false, "MSG_PIC");
        public final static Property Msg_arg1 = new Property(10, String.class, "msg_arg1", false, "MSG_ARG1");
        public final static Property Msg_arg2 = new Property(11, String.class, "msg_arg2", false, "MSG_ARG2");
    };


    public MessageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix, CREATE TABLE fails when the table already exists; passing true
        // makes the call harmless on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out ever-increasing keys and never reuse the id
        // of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_PEERNUMBER\" TEXT," + // 1: msg_peernumber
                "\"MSG_PEERNAME\" TEXT," + // 2: msg_peername
                "\"MSG_MYNUMBER\" TEXT," + // 3: msg_mynumber
                "\"MSG_CONTENT\" TEXT," + // 4: msg_content
                "\"MSG_TIME\" INTEGER," + // 5: msg_time
                "\"MSG_TYPE\" INTEGER," + // 6: msg_type
                "\"MSG_ISME\" INTEGER," + // 7: msg_isme
                "\"MSG_ISREAD\" INTEGER," + // 8: msg_isread
                "\"MSG_PIC\" TEXT," + // 9: msg_pic
                "\"MSG_ARG1\" TEXT," + // 10: msg_arg1
                "\"MSG_ARG2\" TEXT);"); // 11: msg_arg2
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageInfo entity) {
        // Compiled statements are reused across entities. Without clearing, a null field here
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null field is left unbound, which SQLite treats as NULL; for id this lets
        // AUTOINCREMENT choose the key on insert.
        if (id != null) {
            // SQLite parameter indexes start at 1, so each index is the property ordinal plus one:
            // id at ordinal 0 binds to 1, and msg_arg2 at ordinal 11 binds to 12.
            stmt.bindLong(1, id);
        }
 
        String msg_peernumber = entity.getMsg_peernumber();
        if (msg_peernumber != null) {
            stmt.bindString(2, msg_peernumber);
        }
 
        String msg_peername = entity.getMsg_peername();
        if (msg_peername != null) {
            stmt.bindString(3, msg_peername);
        }
 
        String msg_mynumber = entity.getMsg_mynumber();
        if (msg_mynumber != null) {
            stmt.bindString(4, msg_mynumber);
        }
 
        String msg_content = entity.getMsg_content();
        if (msg_content != null) {
            stmt.bindString(5, msg_content);
        }
 
        Long msg_time = entity.getMsg_time();
        if (msg_time != null) {
            stmt.bindLong(6, msg_time);
        }
 
        Integer msg_type = entity.getMsg_type();
        if (msg_type != null) {
            // Integer values widen to long for binding and are read back with getInt.
            stmt.bindLong(7, msg_type);
        }
 
        Integer msg_isme = entity.getMsg_isme();
        if (msg_isme != null) {
            stmt.bindLong(8, msg_isme);
        }
 
        Integer msg_isread = entity.getMsg_isread();
        if (msg_isread != null) {
            stmt.bindLong(9, msg_isread);
        }
 
        String msg_pic = entity.getMsg_pic();
        if (msg_pic != null) {
            stmt.bindString(10, msg_pic);
        }
 
        String msg_arg1 = entity.getMsg_arg1();
        if (msg_arg1 != null) {
            stmt.bindString(11, msg_arg1);
        }
 
        String msg_arg2 = entity.getMsg_arg2();
        if (msg_arg2 != null) {
            stmt.bindString(12, msg_arg2);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so rows that carry other
        // columns first can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageInfo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong or getInt on NULL gives 0 and
        // would lose the difference between null and zero. With offset 2, for example, id comes
        // from column 2 and msg_arg2 from column 13.
        MessageInfo entity = new MessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_peernumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg_peername
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg_mynumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msg_content
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // msg_time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // msg_type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // msg_isme
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // msg_isread
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msg_pic
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msg_arg1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // msg_arg2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageInfo entity, int offset) {
        // Fills an existing instance in place, using the same column mapping and null handling as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_peernumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg_peername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg_mynumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg_content(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMsg_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMsg_isme(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMsg_isread(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMsg_pic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsg_arg1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsg_arg2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageInfo entity, long rowId) {
        // rowId is the value SQLite assigned, which for an INTEGER PRIMARY KEY column is the _id
        // itself, so the object now carries its row's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class it may set the key on, and reload fields into, an
        // existing instance.
        return true;
    }
    
}
