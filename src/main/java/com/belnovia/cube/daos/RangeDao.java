/*
 * Maps RangeEntity objects to the RANGE table. createTable and dropTable manage the table,
 * bindValues writes the five fields at bind positions 1 to 5, and readEntity reads them back from
 * cursor offsets 0 to 4. RangeEntity keeps its fields private, so the in-place readEntity copies
 * values through setters.
 */
package com.belnovia.cube.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RANGE".
 */
public class RangeDao extends AbstractDao<RangeEntity, Long> {

    public static final String TABLENAME = "RANGE";

    /**
     * Properties of entity RangeEntity, one per table column.
     */
    public static class Properties {
        /**
         * Ordinals equal cursor offsets, and bind positions are the ordinal plus one. For example,
         * USER_ID is ordinal 4, read at offset 4 and bound at position 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property ItemId = new Property(2, Integer.class, "itemId", false, "ITEM_ID");
        public final static Property Range = new Property(3, String.class, "range", false, "RANGE");
        public final static Property UserId = new Property(4, Integer.class, "userId", false, "USER_ID");
    }

    ;


    public RangeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every table and column name is double-quoted, which keeps names such as RANGE usable as
        // plain identifiers.
        db.execSQL("CREATE TABLE " + constraint + "\"RANGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupId
                "\"ITEM_ID\" INTEGER," + // 2: itemId
                "\"RANGE\" TEXT," + // 3: range
                "\"USER_ID\" INTEGER);"); // 4: userId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RANGE\"";
        db.execSQL(sql);
    }

    /** Reads the primary key at the given cursor offset. */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(RangeEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Stores the generated row id as the entity's key. */
    protected Long updateKeyAfterInsert(RangeEntity entity, long rowId) {
        // _id is an alias for rowid, so the insert's row id is the new key and is stored on the
        // entity.
        entity.setId(rowId);
        return rowId;
    }



    protected void bindValues(SQLiteStatement stmt, RangeEntity entity) {
        // Clearing is what turns a skipped null field into SQL NULL. Without it, a null groupId
        // would reuse the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            // Integer values widen to long for binding and are read back with getInt.
            stmt.bindLong(2, groupId);
        }

        Integer itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }

        String range = entity.getRange();
        if (range != null) {
            stmt.bindString(4, range);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
    }


    /** Builds an entity from the cursor columns starting at the given offset. */
    public RangeEntity readEntity(Cursor cursor, int offset) {
        // A NULL column yields null rather than 0, so a missing groupId or itemId can be told
        // apart from 0.
        RangeEntity entity = new RangeEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // itemId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // range
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // userId
        );
        return entity;
    }



    @Override
    protected void readEntity(Cursor cursor, RangeEntity entity, int offset) {
        // Fills the caller's instance in place from a temporary entity, one setter per column.
        RangeEntity read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setGroupId(read.getGroupId());
        entity.setItemId(read.getItemId());
        entity.setRange(read.getRange());
        entity.setUserId(read.getUserId());
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
