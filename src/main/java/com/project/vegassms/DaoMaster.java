package com.project.vegassms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app's private store: knows the six DAO classes of schema version 1 and hands out
 * sessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all six DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ContactDao.createTable(db, ifNotExists);
        PhoneDao.createTable(db, ifNotExists);
        EmailDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        CallDao.createTable(db, ifNotExists);
        PushDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all six DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ContactDao.dropTable(db, ifExists);
        PhoneDao.dropTable(db, ifExists);
        EmailDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        CallDao.dropTable(db, ifExists);
        PushDao.dropTable(db, ifExists);
    }

    /** Creates the tables on first open; a schema change drops and recreates them. */
    public static class DevOpenHelper extends SQLiteOpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContactDao.class);
        registerDaoClass(PhoneDao.class);
        registerDaoClass(EmailDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(CallDao.class);
        registerDaoClass(PushDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
