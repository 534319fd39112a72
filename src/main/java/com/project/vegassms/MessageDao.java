/*
 * Maps Message entities to the fifteen-column MESSAGE table for greenDAO. Properties lists each
 * column with its index, createTable and dropTable build the schema, bindValues writes an entity
 * into a statement, and the readEntity methods rebuild one from a cursor row. All four use the
 * same column order, id first and locked last, so any column added or moved must change in each.
 * Every column is nullable: a null field is left unbound, and a null cell reads back as null.
 */
package com.project.vegassms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MESSAGE.
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * greenDAO uses this name in the SQL it builds; createTable and dropTable spell the name out
     * themselves.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, stored in _id, the column name Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument must match the column's place in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Cellphone = new Property(2, String.class, "cellphone", false, "CELLPHONE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Direction = new Property(5, Integer.class, "direction", false, "DIRECTION");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Received = new Property(7, Integer.class, "received", false, "RECEIVED");
        public final static Property Sent = new Property(8, Integer.class, "sent", false, "SENT");
        public final static Property Path_to_attachment = new Property(9, String.class, "path_to_attachment", false, "PATH_TO_ATTACHMENT");
        public final static Property Regular_sms_uri = new Property(10, String.class, "regular_sms_uri", false, "REGULAR_SMS_URI");
        public final static Property Failure_count = new Property(11, Integer.class, "failure_count", false, "FAILURE_COUNT");
        public final static Property Sent_report_enabled = new Property(12, Integer.class, "sent_report_enabled", false, "SENT_REPORT_ENABLED");
        public final static Property Delivery_report_enabled = new Property(13, Integer.class, "delivery_report_enabled", false, "DELIVERY_REPORT_ENABLED");
        public final static Property Locked = new Property(14, Integer.class, "locked", false, "LOCKED");
    }

    /**
     * The greenDAO session creates this DAO; the second constructor also passes in the session.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so an insert without an id gets a
        // new row id.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTACT_ID' INTEGER," + // 1: contact_id
                "'CELLPHONE' TEXT," + // 2: cellphone
                "'MESSAGE' TEXT," + // 3: message
                "'TIME' INTEGER," + // 4: time
                "'DIRECTION' INTEGER," + // 5: direction
                "'TYPE' INTEGER," + // 6: type
                "'RECEIVED' INTEGER," + // 7: received
                "'SENT' INTEGER," + // 8: sent
                "'PATH_TO_ATTACHMENT' TEXT," + // 9: path_to_attachment
                "'REGULAR_SMS_URI' TEXT," + // 10: regular_sms_uri
                "'FAILURE_COUNT' INTEGER," + // 11: failure_count
                "'SENT_REPORT_ENABLED' INTEGER," + // 12: sent_report_enabled
                "'DELIVERY_REPORT_ENABLED' INTEGER," + // 13: delivery_report_enabled
                "'LOCKED' INTEGER);"); // 14: locked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, a missing table causes no error; DevOpenHelper drops this way before
        // it recreates the tables.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused, so it is cleared first; a field skipped below then binds as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so SQLite picks the row id on insert, and updateKeyAfterInsert
        // then stores it.
        if (id != null) {
            // Parameters are 1-based, so each index is the Properties index plus one; locked, for
            // example, has index 14 and binds at 15.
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
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        Integer direction = entity.getDirection();
        if (direction != null) {
            // Integer fields go through bindLong; SQLite stores them as INTEGER either way.
            stmt.bindLong(6, direction);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Integer received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(8, received);
        }
 
        Integer sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(9, sent);
        }
 
        String path_to_attachment = entity.getPath_to_attachment();
        if (path_to_attachment != null) {
            stmt.bindString(10, path_to_attachment);
        }
 
        String regular_sms_uri = entity.getRegular_sms_uri();
        if (regular_sms_uri != null) {
            stmt.bindString(11, regular_sms_uri);
        }
 
        Integer failure_count = entity.getFailure_count();
        if (failure_count != null) {
            stmt.bindLong(12, failure_count);
        }
 
        Integer sent_report_enabled = entity.getSent_report_enabled();
        if (sent_report_enabled != null) {
            stmt.bindLong(13, sent_report_enabled);
        }
 
        Integer delivery_report_enabled = entity.getDelivery_report_enabled();
        if (delivery_report_enabled != null) {
            stmt.bindLong(14, delivery_report_enabled);
        }
 
        Integer locked = entity.getLocked();
        if (locked != null) {
            stmt.bindLong(15, locked);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column; it is above zero when these
        // columns follow others in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order, and a null cell becomes a null field rather than
        // 0.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cellphone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // direction
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // received
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // path_to_attachment
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // regular_sms_uri
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // failure_count
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sent_report_enabled
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // delivery_report_enabled
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // locked
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCellphone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDirection(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setReceived(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSent(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPath_to_attachment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegular_sms_uri(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFailure_count(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSent_report_enabled(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDelivery_report_enabled(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLocked(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Stores the row id SQLite assigned in the entity, so a later update or delete targets the
        // same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows of this table, not only insert and
        // delete them.
        return true;
    }

}
