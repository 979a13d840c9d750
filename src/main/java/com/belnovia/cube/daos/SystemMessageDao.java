/*
 * Maps CubeGroup objects to the SYSTEM_MESSAGE table. The static methods create and drop the
 * table, bindValues writes the eight fields into a prepared statement, and the two readEntity
 * methods rebuild an entity from a cursor row; the in-place variant copies through setters.
 * DaoSession registers this DAO under CubeGroup, so session-level operations on CubeGroup objects
 * go to this table. Ordinals, cursor offsets and bind positions (ordinal plus one) follow the
 * column order of createTable.
 */
package com.belnovia.cube.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_MESSAGE".
 */
public class SystemMessageDao extends AbstractDao<CubeGroup, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity CubeGroup, one per table column.
     */
    public static class Properties {
        /**
         * Query builders refer to columns through these Property objects. For example, IS_READ is
         * ordinal 6, read at offset 6 and bound at position 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SystemMessageId = new Property(1, Integer.class, "systemMessageId", false, "SYSTEM_MESSAGE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Images = new Property(4, String.class, "images", false, "IMAGES");
        public final static Property Created = new Property(5, java.util.Date.class, "created", false, "CREATED");
        public final static Property IsRead = new Property(6, Boolean.class, "isRead", false, "IS_READ");
        public final static Property UserId = new Property(7, Integer.class, "userId", false, "USER_ID");
    }

    ;


    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id aliases SQLite's rowid, so a message inserted without an id gets the next row id as
        // its key.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SYSTEM_MESSAGE_ID\" INTEGER," + // 1: systemMessageId
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"IMAGES\" TEXT," + // 4: images
                "\"CREATED\" INTEGER," + // 5: created
                "\"IS_READ\" INTEGER," + // 6: isRead
                "\"USER_ID\" INTEGER);"); // 7: userId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE\"";
        // With ifExists false, execSQL throws if the table is absent.
        db.execSQL(sql);
    }

    /** Reads the primary key at the given cursor offset. */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(CubeGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    /** Stores the generated row id as the entity's key. */
    protected Long updateKeyAfterInsert(CubeGroup entity, long rowId) {
        // The insert's row id is the _id value, so storing it on the entity lets later updates and
        // deletes address the row.
        entity.setId(rowId);
        return rowId;
    }



    protected void bindValues(SQLiteStatement stmt, CubeGroup entity) {
        // Clearing first makes every field skipped as null bind as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer systemMessageId = entity.getSystemMessageId();
        if (systemMessageId != null) {
            stmt.bindLong(2, systemMessageId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String images = entity.getImages();
        if (images != null) {
            // images is bound as one TEXT value, exactly as the getter returns it.
            stmt.bindString(5, images);
        }

        java.util.Date created = entity.getCreated();
        if (created != null) {
            // created is stored as epoch milliseconds; for example, new Date(1000) becomes 1000.
            stmt.bindLong(6, created.getTime());
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // isRead is stored as 1 or 0. It is read back with getShort != 0, so any non-zero
            // value, such as 2, reads as true.
            stmt.bindLong(7, isRead ? 1l : 0l);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
    }


    /** Builds an entity from the cursor columns starting at the given offset. */
    public CubeGroup readEntity(Cursor cursor, int offset) {
        // The offset places this entity's eight columns anywhere in a wider cursor. Each column is
        // checked for NULL first, so SQL NULL becomes Java null rather than 0, false or epoch
        // zero.
        CubeGroup entity = new CubeGroup(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // systemMessageId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // images
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // created
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRead
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // userId
        );
        return entity;
    }



    @Override
    protected void readEntity(Cursor cursor, CubeGroup entity, int offset) {
        // Refreshes the caller's instance in place, copying each value from a temporary entity
        // through the setters, so references held elsewhere see the reloaded row.
        CubeGroup read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setSystemMessageId(read.getSystemMessageId());
        entity.setTitle(read.getTitle());
        entity.setContent(read.getContent());
        entity.setImages(read.getImages());
        entity.setCreated(read.getCreated());
        entity.setIsRead(read.getIsRead());
        entity.setUserId(read.getUserId());
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
