/*
 * Maps Push to the PUSH table with greenDAO. The four byte-array fields go to BLOB columns
 * unchanged. filter_message, a Boolean, goes to an INTEGER column as 1 or 0 and comes back as true
 * for any non-zero value. Property ordinals, the CREATE TABLE column order, bind indices (ordinal
 * + 1) and cursor offsets (offset + ordinal) must all agree for a row to round-trip.
 */
package com.project.vegassms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PUSH.
*/
public class PushDao extends AbstractDao<Push, Long> {

    public static final String TABLENAME = "PUSH";

    /**
     * Properties of entity Push.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property, mapped to '_id'.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact = new Property(1, byte[].class, "contact", false, "CONTACT");
        public final static Property Phone = new Property(2, byte[].class, "phone", false, "PHONE");
        public final static Property Email = new Property(3, byte[].class, "email", false, "EMAIL");
        public final static Property Pdu = new Property(4, byte[].class, "pdu", false, "PDU");
        public final static Property Filter_message = new Property(5, Boolean.class, "filter_message", false, "FILTER_MESSAGE");
    }

    public PushDao(DaoConfig config) {
        super(config);
    }
    
    public PushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes this column SQLite's row id, which is assigned when an
        // insert leaves it NULL. Each BLOB column holds whatever bytes the entity carried.
        db.execSQL("CREATE TABLE " + constraint + "'PUSH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTACT' BLOB," + // 1: contact
                "'PHONE' BLOB," + // 2: phone
                "'EMAIL' BLOB," + // 3: email
                "'PDU' BLOB," + // 4: pdu
                "'FILTER_MESSAGE' INTEGER);"); // 5: filter_message
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Push entity) {
        // Null fields are not bound below. Clearing first makes those indices NULL instead of
        // leaving an earlier value in place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        byte[] contact = entity.getContact();
        if (contact != null) {
            // Blobs are bound directly with bindBlob; this class does no encoding of its own.
            stmt.bindBlob(2, contact);
        }
 
        byte[] phone = entity.getPhone();
        if (phone != null) {
            stmt.bindBlob(3, phone);
        }
 
        byte[] email = entity.getEmail();
        if (email != null) {
            stmt.bindBlob(4, email);
        }
 
        byte[] pdu = entity.getPdu();
        if (pdu != null) {
            stmt.bindBlob(5, pdu);
        }
 
        Boolean filter_message = entity.getFilter_message();
        if (filter_message != null) {
            // Example: true binds 1 at index 6 and false binds 0. null binds nothing, so the
            // column stays NULL.
            stmt.bindLong(6, filter_message ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's columns; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Push readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL first, so a NULL cell becomes a null field rather than
        // a default value.
        Push entity = new Push( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // contact
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // pdu
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // filter_message
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Push entity, int offset) {
        // In-place form of readEntity; it fills an existing Push with the same column reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setPdu(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        // A stored 1 reads back as true and 0 as false. The getShort != 0 test also turns any
        // other non-zero integer into true.
        entity.setFilter_message(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(Push entity, long rowId) {
        // Writes the SQLite row id into the entity, so a Push inserted without an id now has one.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Push entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Rows of this entity may be updated after insert.
        return true;
    }

}
