package com.belnovia.cube.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.a_2;

/**
 * DAO for table "RANGE".
 */
public class RangeDao extends a_2 {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "RANGE";

    /**
     * Properties of entity RangeEntity, one per table column.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 fix each column's position in createTable and readEntity. Plus one, they
         * give its bind index in bindValues.
         */
        public final static de.greenrobot.dao.f Id = new de.greenrobot.dao.f(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.f GroupId = new de.greenrobot.dao.f(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static de.greenrobot.dao.f ItemId = new de.greenrobot.dao.f(2, Integer.class, "itemId", false, "ITEM_ID");
        public final static de.greenrobot.dao.f Range = new de.greenrobot.dao.f(3, String.class, "range", false, "RANGE");
        public final static de.greenrobot.dao.f UserId = new de.greenrobot.dao.f(4, Integer.class, "userId", false, "USER_ID");
    }

    ;


    public RangeDao(de.greenrobot.dao.a.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite assigns a rowid when id is left unbound.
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
        // A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(RangeEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** Stores the generated row id as the entity's key. */
    protected Long updateKeyAfterInsert(RangeEntity entity, long rowId) {
        // Copies the assigned rowid back so the entity holds its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Object a(Object entity) {
        return getKey((RangeEntity) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((RangeEntity) entity, rowId);
    }

    protected void bindValues(SQLiteStatement stmt, RangeEntity entity) {
        // Null fields are skipped, not bound. Clearing keeps a reused statement from carrying the
        // prior entity's values, so those columns get NULL.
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

        String range = entity.getRange();
        if (range != null) {
            stmt.bindString(4, range);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (RangeEntity) entity);
    }

    /** Builds an entity from the cursor columns starting at the given offset. */
    public RangeEntity readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2 and userId from column 6.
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
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    protected boolean a() {
        return true;
    }

}
