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

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity SolveRecord, one per table column.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 fix each column's position in createTable and readEntity. On insert,
         * bind index n fills the column whose ordinal is n - 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property ItemId = new Property(2, Integer.class, "itemId", false, "ITEM_ID");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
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
        // BEST, WORST and AVERAGE are REAL; CREATED holds epoch milliseconds. Column order here
        // must follow the ordinals in Properties.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"";
        db.execSQL(sql);
    }

    /** Reads the primary key at the given cursor offset. */
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(SolveRecord entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** Stores the generated row id as the entity's key. */
    protected Long updateKeyAfterInsert(SolveRecord entity, long rowId) {
        // Copies the SQLite-assigned rowid back, since "_id" is INTEGER PRIMARY KEY and is left
        // unbound when id is null.
        entity.setId(rowId);
        return rowId;
    }



    protected void bindValues(SQLiteStatement stmt, SolveRecord entity) {
        // Null fields are skipped, not bound. Clearing keeps a reused statement from carrying the
        // prior entity's values, so those columns get NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer cubeType = entity.getCubeType();
        if (cubeType != null) {
            stmt.bindLong(2, cubeType);
        }
        Integer solveCount = entity.getSolveCount();
        if (solveCount != null) {
            stmt.bindLong(3, solveCount);
        }
        String scramble = entity.getScramble();
        if (scramble != null) {
            stmt.bindString(4, scramble);
        }
        Float averageTime = entity.getAverageTime();
        if (averageTime != null) {
            stmt.bindDouble(5, averageTime);
        }
        Float bestTime = entity.getBestTime();
        if (bestTime != null) {
            stmt.bindDouble(6, bestTime);
        }
        Float worstTime = entity.getWorstTime();
        if (worstTime != null) {
            stmt.bindDouble(7, worstTime);
        }
        Integer penalty = entity.getPenalty();
        if (penalty != null) {
            stmt.bindLong(8, penalty);
        }
        Integer moves = entity.getMoves();
        if (moves != null) {
            stmt.bindLong(9, moves);
        }
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Stored as epoch milliseconds, e.g. a Date 1500 ms after the epoch is stored as 1500.
            stmt.bindLong(10, createdAt.getTime());
        }
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(11, rank);
        }
    }


    /** Builds an entity from the cursor columns starting at the given offset. */
    public SolveRecord readEntity(Cursor cursor, int offset) {
        // REAL columns are read with getFloat. A float widened by bindDouble is exact, so 12.34f
        // reads back as 12.34f. With offset 5, id comes from column 5 and userId from column 15.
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
        SolveRecord read = readEntity(cursor, offset);
        entity.id = read.id;
        entity.cubeType = read.cubeType;
        entity.solveCount = read.solveCount;
        entity.scramble = read.scramble;
        entity.averageTime = read.averageTime;
        entity.bestTime = read.bestTime;
        entity.worstTime = read.worstTime;
        entity.penalty = read.penalty;
        entity.moves = read.moves;
        entity.createdAt = read.createdAt;
        entity.rank = read.rank;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
