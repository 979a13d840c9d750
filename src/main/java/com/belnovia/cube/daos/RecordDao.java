/*
 * Maps SolveRecord objects to the RECORD table. createTable and dropTable manage its eleven
 * columns, bindValues writes an entity into a prepared statement, and the two readEntity methods
 * rebuild an entity from a cursor row. Properties ordinals, cursor offsets and bind positions
 * (ordinal plus one) share one column order. For example, USER_ID is ordinal 10, read at offset 10
 * and bound at position 11. Each field may be null; a null field is left unbound and stored as SQL
 * NULL.
 */
package com.belnovia.cube.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECORD".
 */
public class RecordDao extends AbstractDao<SolveRecord, Long> {

    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity SolveRecord, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property ItemId = new Property(2, Integer.class, "itemId", false, "ITEM_ID");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        /**
         * The three Float properties map to REAL columns, which SQLite stores as 8-byte doubles.
         */
        public final static Property Best = new Property(4, Float.class, "best", false, "BEST");
        public final static Property Worst = new Property(5, Float.class, "worst", false, "WORST");
        public final static Property Average = new Property(6, Float.class, "average", false, "AVERAGE");
        public final static Property EnableCount = new Property(7, Integer.class, "enableCount", false, "ENABLE_COUNT");
        public final static Property Count = new Property(8, Integer.class, "count", false, "COUNT");
        public final static Property Created = new Property(9, java.util.Date.class, "created", false, "CREATED");
        public final static Property UserId = new Property(10, Integer.class, "userId", false, "USER_ID");
    }

    ;


    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a record inserted without an id
        // receives the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupId
                "\"ITEM_ID\" INTEGER," + // 2: itemId
                "\"DATA\" TEXT," + // 3: data
                "\"BEST\" REAL," + // 4: best
                "\"WORST\" REAL," + // 5: worst
                "\"AVERAGE\" REAL," + // 6: average
                "\"ENABLE_COUNT\" INTEGER," + // 7: enableCount
                "\"COUNT\" INTEGER," + // 8: count
                "\"CREATED\" INTEGER," + // 9: created
                "\"USER_ID\" INTEGER);"); // 10: userId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"";
        db.execSQL(sql);
    }

    /** Reads the primary key at the given cursor offset. */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(SolveRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Stores the generated row id as the entity's key. */
    protected Long updateKeyAfterInsert(SolveRecord entity, long rowId) {
        // The row id is the _id value, so it is written back as the entity's key for later updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }



    protected void bindValues(SQLiteStatement stmt, SolveRecord entity) {
        // Skipped nulls end up as SQL NULL only because every binding is cleared first. Without
        // the clear, a reused statement would carry over the previous record's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
        Integer itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        Float best = entity.getBest();
        if (best != null) {
            // A float widens exactly to a double for binding, and getFloat narrows it back to the
            // same float. For example, 12.34f is stored as 12.340000152587890625 and read back as
            // 12.34f.
            stmt.bindDouble(5, best);
        }
        Float worst = entity.getWorst();
        if (worst != null) {
            stmt.bindDouble(6, worst);
        }
        Float average = entity.getAverage();
        if (average != null) {
            stmt.bindDouble(7, average);
        }
        Integer enableCount = entity.getEnableCount();
        if (enableCount != null) {
            // enableCount and count are separate columns and are bound independently; no relation
            // between them is enforced here.
            stmt.bindLong(8, enableCount);
        }
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(9, count);
        }
        java.util.Date created = entity.getCreated();
        if (created != null) {
            // created is stored as epoch milliseconds and rebuilt with new Date on read.
            stmt.bindLong(10, created.getTime());
        }
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(11, userId);
        }
    }


    /** Builds an entity from the cursor columns starting at the given offset. */
    public SolveRecord readEntity(Cursor cursor, int offset) {
        // Reads REAL columns with getFloat and INTEGER columns with getInt. A NULL column yields
        // null rather than 0, so an unset best, worst or average stays distinct from 0.
        SolveRecord entity = new SolveRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // itemId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // best
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // worst
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // average
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // enableCount
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // count
                cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // created
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // userId
        );
        return entity;
    }



    @Override
    protected void readEntity(Cursor cursor, SolveRecord entity, int offset) {
        // Copies directly into the fields of the caller's instance, which requires those fields to
        // be visible within this package.
        SolveRecord read = readEntity(cursor, offset);
        entity.id = read.id;
        entity.groupId = read.groupId;
        entity.itemId = read.itemId;
        entity.data = read.data;
        entity.best = read.best;
        entity.worst = read.worst;
        entity.average = read.average;
        entity.enableCount = read.enableCount;
        entity.count = read.count;
        entity.created = read.created;
        entity.userId = read.userId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
