/*
 * Maps Phone to the PHONE table with greenDAO. Properties gives each field an ordinal and a column
 * name, and createTable lays the columns out in that same order. bindValues writes a Phone into a
 * statement at index ordinal + 1, and both readEntity forms read a cursor row at offset + ordinal.
 * A row round-trips only while these four agree, so a new column must be added to all of them in
 * the same position.
 */
package com.project.vegassms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PHONE.
*/
public class PhoneDao extends AbstractDao<Phone, Long> {

    public static final String TABLENAME = "PHONE";

    /**
     * Properties of entity Phone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to '_id'.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property New_messages = new Property(4, Integer.class, "new_messages", false, "NEW_MESSAGES");
        public final static Property New_calls = new Property(5, Integer.class, "new_calls", false, "NEW_CALLS");
    }

    public PhoneDao(DaoConfig config) {
        super(config);
    }
    
    public PhoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because '_id' is INTEGER PRIMARY KEY, SQLite uses it as the row id and assigns one when
        // an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PHONE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTACT_ID' INTEGER," + // 1: contact_id
                "'NUMBER' TEXT," + // 2: number
                "'TYPE' INTEGER," + // 3: type
                "'NEW_MESSAGES' INTEGER," + // 4: new_messages
                "'NEW_CALLS' INTEGER);"); // 5: new_calls
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHONE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Phone entity) {
        // Clearing first matters because null fields are skipped below. A skipped index must bind
        // as NULL rather than keep a value bound earlier to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index example: id has ordinal 0 and binds at 1, and number, with ordinal 2, binds at
            // 3.
            stmt.bindLong(1, id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long; an SQLite INTEGER column holds either.
            stmt.bindLong(4, type);
        }
 
        Integer new_messages = entity.getNew_messages();
        if (new_messages != null) {
            stmt.bindLong(5, new_messages);
        }
 
        Integer new_calls = entity.getNew_calls();
        if (new_calls != null) {
            stmt.bindLong(6, new_calls);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Phone readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a NULL cell becomes a null field rather than
        // whatever getLong or getInt would return for it.
        Phone entity = new Phone( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // new_messages
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // new_calls
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Phone entity, int offset) {
        // Uses the same column reads as the constructor form above, but fills an existing Phone in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNew_messages(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNew_calls(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Phone entity, long rowId) {
        // After an insert, the SQLite row id is written back, so an entity inserted with a null id
        // now carries its assigned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Phone entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity after insert.
        return true;
    }

}
