/*
 * Maps Email objects to rows of the EMAIL table through greenDAO's AbstractDao. createTable and
 * dropTable issue the DDL. bindValues writes an entity into an insert or update statement,
 * readEntity and readKey rebuild it from a cursor, and updateKeyAfterInsert copies the new row id
 * back into the entity. The Properties indexes 0 to 3 fix the column order, and binding uses each
 * index plus one because SQLite parameters start at 1.
 */
package com.project.vegassms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EMAIL.
*/
public class EmailDao extends AbstractDao<Email, Long> {

    public static final String TABLENAME = "EMAIL";

/**
 * Properties of entity Email.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public static class Properties {

/**
 * Maps to _id, the primary key column; the true flag marks this as the key property.
 */
public final static Property Id = new Property(0, Long.class, "id", true,
    "_id");
public final static Property Contact_id = new Property(1, Long.class,
    "contact_id", false, "CONTACT_ID");
public final static Property Email = new Property(2, String.class,
    "email", false, "EMAIL");
public final static Property New_messages = new Property(3, Integer.class,
    "new_messages", false, "NEW_MESSAGES");

}

    public EmailDao(DaoConfig config) {
        super(config);
    }
    
    public EmailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'EMAIL' (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when the
        // bound id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'EMAIL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTACT_ID' INTEGER," + // 1: contact_id
                "'EMAIL' TEXT," + // 2: email
                "'NEW_MESSAGES' INTEGER);"); // 3: new_messages
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMAIL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Email entity) {
        // The statement is reused, and null fields are skipped below. Without this clear, a
        // skipped parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL, which lets SQLite choose the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        Integer new_messages = entity.getNew_messages();
        if (new_messages != null) {
            // The Integer is widened to long for binding and stored as INTEGER.
            stmt.bindLong(4, new_messages);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's fields begin, so a row from a joined
        // query can be read starting partway along.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Email readEntity(Cursor cursor, int offset) {
        // Reads columns in Properties order. Each isNull check turns SQL NULL into Java null
        // rather than 0 or an empty string.
        Email entity = new Email( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // new_messages
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Email entity, int offset) {
        // Uses the same column mapping but fills an existing instance, so an object already held
        // can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNew_messages(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Email entity, long rowId) {
        // Writes the SQLite row id into the entity; for example, an insert returning 17 leaves
        // getId() equal to 17.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Email entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls to write changes back to existing rows.
        return true;
    }

}
