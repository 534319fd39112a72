/*
 * Maps Call beans to the SQLite table CALL through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes a bean into a prepared statement, and the
 * readEntity methods turn a cursor row back into a bean. All of them follow the Properties
 * ordinals 0 to 5: statement parameters sit at ordinal plus one because SQLite numbers them from
 * 1, and cursor columns are read at offset plus ordinal. After an insert, updateKeyAfterInsert
 * copies SQLite's row id into the bean.
 */
package com.project.vegassms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CALL.
*/
public class CallDao extends AbstractDao<Call, Long> {

    public static final String TABLENAME = "CALL";

    /**
     * Properties of entity Call.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key, and its column is _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Cellphone = new Property(2, String.class, "cellphone", false, "CELLPHONE");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        public final static Property Duration = new Property(4, Long.class, "duration", false, "DURATION");
        public final static Property Direction = new Property(5, Integer.class, "direction", false, "DIRECTION");
    }

    public CallDao(DaoConfig config) {
        super(config);
    }
    
    public CallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CALL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTACT_ID' INTEGER," + // 1: contact_id
                "'CELLPHONE' TEXT," + // 2: cellphone
                "'TIME' INTEGER," + // 3: time
                "'DURATION' INTEGER," + // 4: duration
                "'DIRECTION' INTEGER);"); // 5: direction
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CALL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Call entity) {
        // The statement can be reused for several entities, so clearing comes first; without it a
        // field that is null now would keep the previous entity's value instead of being stored as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the _id parameter unbound, so SQLite assigns the next row id to the
            // INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        String cellphone = entity.getCellphone();
        if (cellphone != null) {
            stmt.bindString(3, cellphone);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
 
        Integer direction = entity.getDirection();
        if (direction != null) {
            // The Integer widens to long, so a direction of 2 is stored as INTEGER 2 in parameter
            // 6, one above its ordinal 5.
            stmt.bindLong(6, direction);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, and it is nonzero when other
        // columns come first; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Call readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the Cursor getters do not return null
        // for an SQL NULL, so this check is what turns a NULL column into a null field.
        Call entity = new Call( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cellphone
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // direction
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Call entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCellphone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDirection(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Call entity, long rowId) {
        // rowId is SQLite's row id, which equals _id for an INTEGER PRIMARY KEY column, so the
        // bean and the stored row stay keyed alike.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Call entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for Call beans.
        return true;
    }

}
