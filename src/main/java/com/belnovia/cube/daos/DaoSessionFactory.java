/*
 * Declares a four-table schema at version 2 and creates or drops all tables in a fixed order. It
 * supplies open helpers that build the schema on the first open and rebuild it when the version
 * changes. The constructor registers each DAO class with the base master, which fills the config
 * map that every new session clones.
 */
package com.belnovia.cube.daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoSessionFactory extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version, so raising it makes an existing database
     * run onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FormulaDao.createTable(db, ifNotExists);
        RangeDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
        SystemMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FormulaDao.dropTable(db, ifExists);
        RangeDao.dropTable(db, ifExists);
        RecordDao.dropTable(db, ifExists);
        SystemMessageDao.dropTable(db, ifExists);
    }

    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses plain CREATE TABLE without IF NOT EXISTS, so this throws if any of the tables
            // already exists. That is why onUpgrade drops every table before calling it.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and recreates them. */
    public static class DatabaseOpenHelper extends SchemaOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all four tables is lost here. IF EXISTS keeps the rebuild going when a
            // table is absent from the old database.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoSessionFactory(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FormulaDao.class);
        registerDaoClass(RangeDao.class);
        registerDaoClass(RecordDao.class);
        registerDaoClass(SystemMessageDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope caches loaded entities by key, so loading the same row twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
