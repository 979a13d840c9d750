/*
 * Maps Formula objects to and from the FORMULA table for greenDAO. The static methods create and
 * drop the table, bindValues writes an entity into a prepared statement, and the two readEntity
 * methods turn a cursor row back into an entity. Property ordinals, column order in createTable,
 * cursor offsets and bind positions (ordinal plus one) all follow one index. A column added in one
 * of these places must be added in all of them.
 */
package com.belnovia.cube.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FORMULA".
 */
public class FormulaDao extends AbstractDao<Formula, Long> {

    public static final String TABLENAME = "FORMULA";

    /**
     * Properties of entity Formula, one per table column.
     */
    public static class Properties {
        /**
         * Each ordinal is also the column's cursor offset in readEntity. For example, SELECTED is
         * ordinal 4, read at offset 4 and bound at position 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property FormulaId = new Property(2, String.class, "formulaId", false, "FORMULA_ID");
        public final static Property Formula = new Property(3, String.class, "formula", false, "FORMULA");
        public final static Property Selected = new Property(4, Boolean.class, "selected", false, "SELECTED");
        public final static Property Created = new Property(5, java.util.Date.class, "created", false, "CREATED");
    }

    ;


    public FormulaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, so a row
        // inserted without an id gets the next row id as its key.
        db.execSQL("CREATE TABLE " + constraint + "\"FORMULA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"FORMULA_ID\" TEXT," + // 2: formulaId
                "\"FORMULA\" TEXT," + // 3: formula
                "\"SELECTED\" INTEGER," + // 4: selected
                "\"CREATED\" INTEGER);"); // 5: created
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORMULA\"";
        db.execSQL(sql);
    }

    /** Reads the primary key at the given cursor offset. */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(Formula entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Stores the generated row id as the entity's key. */
    protected Long updateKeyAfterInsert(Formula entity, long rowId) {
        // Because _id aliases rowid, the row id returned by the insert is the key itself. Writing
        // it back lets later updates and deletes of this object find the row.
        entity.setId(rowId);
        return rowId;
    }



    protected void bindValues(SQLiteStatement stmt, Formula entity) {
        // The statement is reused across entities, and a null field is skipped rather than bound.
        // Without this clear, a null field would keep the previous entity's value instead of
        // becoming SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String formulaId = entity.getFormulaId();
        if (formulaId != null) {
            stmt.bindString(3, formulaId);
        }

        String formula = entity.getFormula();
        if (formula != null) {
            stmt.bindString(4, formula);
        }

        Boolean selected = entity.getSelected();
        if (selected != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column.
            stmt.bindLong(5, selected ? 1l : 0l);
        }

        java.util.Date created = entity.getCreated();
        if (created != null) {
            // Dates are stored as milliseconds since the epoch; for example, new Date(1000) is
            // stored as 1000 and read back as an equal Date.
            stmt.bindLong(6, created.getTime());
        }
    }


    /** Builds an entity from the cursor columns starting at the given offset. */
    public Formula readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start after other columns in a wider cursor. Each
        // column is checked for NULL first, so SQL NULL becomes Java null rather than 0 or false.
        // selected treats any non-zero value as true.
        Formula entity = new Formula(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // formulaId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // formula
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // selected
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // created
        );
        return entity;
    }



    @Override
    protected void readEntity(Cursor cursor, Formula entity, int offset) {
        // Refreshes the caller's instance in place by building a temporary entity and copying its
        // fields. Code holding a reference to that instance then sees the reloaded values.
        Formula read = readEntity(cursor, offset);
        entity.id = read.id;
        entity.userId = read.userId;
        entity.formulaId = read.formulaId;
        entity.formula = read.formula;
        entity.selected = read.selected;
        entity.created = read.created;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
