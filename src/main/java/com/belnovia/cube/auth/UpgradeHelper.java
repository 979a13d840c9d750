/*
 * Opens the app database. On an upgrade from schema version 1, it restores the logged-in user from
 * the stored access token and then rebuilds the record, range and system-message tables. Old rows
 * are read by column position, and records and ranges get new group and item indices chosen by
 * their `SPECIES_ID`, hands and eyes values. The old tables are then dropped, the new schema is
 * created, and the rows are re-inserted. Records are converted with `CubeUtils.toDbRecord`, which
 * takes the user id from the current user, so the login step must come before the migration.
 */
package com.belnovia.cube.auth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.content.AccessToken;
import com.belnovia.cube.content.User;
import com.belnovia.cube.daos.CubeGroup;
import com.belnovia.cube.daos.DaoSession;
import com.belnovia.cube.daos.DaoSessionFactory;
import com.belnovia.cube.daos.RangeEntity;
import com.belnovia.cube.daos.SolveRecord;
import com.belnovia.cube.solve.SolveSession;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;

public class UpgradeHelper extends DaoSessionFactory.DatabaseOpenHelper {

    /**
     * Kept for the token lookup and user save in `onUpgrade`.
     */
    private Context context;

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    private SolveRecord readRecord(Cursor cursor, int groupIndex, int itemIndex) {
        // Old record columns: 4 is the title, 5 the time, 6 the penalty.
        String title = cursor.getString(4);
        SolveSession record = new SolveSession(groupIndex, itemIndex, title, true);
        record.setTime(cursor.getLong(5));
        record.setPenalty(cursor.getInt(6));
        return CubeUtils.toDbRecord(record);
    }

    private RangeEntity readRange(Cursor cursor, int groupIndex, int itemIndex) {
        // Ranges keep their old text and user id (columns 4 and 5). The null id lets the insert
        // assign a new key.
        RangeEntity range = new RangeEntity(null);
        range.setRange(cursor.getString(4));
        range.setGroupId(groupIndex);
        range.setItemId(itemIndex);
        range.setUserId(cursor.getInt(5));
        return range;
    }

    /**
     * Maps one old SYSTEM_MESSAGES row by position. Column 1 is the message id, 2 to 4 are the
     * texts, and 7 is the user id.
     */
    private CubeGroup readSystemMessage(Cursor cursor) {
        CubeGroup cubeGroup = new CubeGroup(null);
        cubeGroup.setTitle(cursor.getString(2));
        cubeGroup.setContent(cursor.getString(3));
        cubeGroup.setImages(cursor.getString(4));
        cubeGroup.setSystemMessageId(cursor.getInt(1));
        // Old timestamps are in seconds and are scaled to milliseconds, so 60 becomes 60000.
        cubeGroup.setCreated(new Date(cursor.getLong(5) * 1000));
        // Only the value 1 counts as read. Any other value, including 0 or 2, becomes false.
        cubeGroup.setIsRead(cursor.getInt(6) == 1);
        cubeGroup.setUserId(cursor.getInt(7));
        return cubeGroup;
    }

    private void migrateTables(SQLiteDatabase db) {
        DaoSession session = new DaoSessionFactory(db).newSession();
        ArrayList<SolveRecord> records = new ArrayList<>();
        // Each old combination maps to an item in group 0. Species 1 with hands 2 and eyes 2 goes
        // to item 0. Species 2 goes to item 1 (hands 2, eyes 2), 6 (hands 2, eyes 1) or 7 (hands
        // 1, eyes 2). Species 3 goes to item 2 (hands 2, eyes 2) or 10 (hands 2, eyes 1). Rows
        // with any other combination are not carried over.
        Cursor cursor = db.rawQuery("select * from record where SPECIES_ID = 1 and hands = 2 and eyes = 2", null);
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor, 0, 0));
        }
        cursor = db.rawQuery("select * from record where SPECIES_ID = 2 and hands = 2 and eyes = 2", null);
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor, 0, 1));
        }
        cursor = db.rawQuery("select * from record where SPECIES_ID = 2 and hands = 2 and eyes = 1", null);
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor, 0, 6));
        }
        cursor = db.rawQuery("select * from record where SPECIES_ID = 2 and hands = 1 and eyes = 2", null);
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor, 0, 7));
        }
        cursor = db.rawQuery("select * from record where SPECIES_ID = 3 and hands = 2 and eyes = 2", null);
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor, 0, 2));
        }
        cursor = db.rawQuery("select * from record where SPECIES_ID = 3 and hands = 2 and eyes = 1", null);
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor, 0, 10));
        }
        // All old rows are held in memory before the table is dropped, so the data survives until
        // the re-insert below.
        db.execSQL("DROP TABLE IF EXISTS \"RECORD\"");
        ArrayList<RangeEntity> ranges = new ArrayList<>();
        cursor = db.rawQuery("select * from range where SPECIES_ID = 1 and hands = 2 and eyes = 2", null);
        while (cursor.moveToNext()) {
            ranges.add(readRange(cursor, 0, 0));
        }
        cursor = db.rawQuery("select * from range where SPECIES_ID = 2 and hands = 2 and eyes = 2", null);
        while (cursor.moveToNext()) {
            ranges.add(readRange(cursor, 0, 1));
        }
        cursor = db.rawQuery("select * from range where SPECIES_ID = 2 and hands = 2 and eyes = 1", null);
        while (cursor.moveToNext()) {
            ranges.add(readRange(cursor, 0, 6));
        }
        cursor = db.rawQuery("select * from range where SPECIES_ID = 2 and hands = 1 and eyes = 2", null);
        while (cursor.moveToNext()) {
            ranges.add(readRange(cursor, 0, 7));
        }
        cursor = db.rawQuery("select * from range where SPECIES_ID = 3 and hands = 2 and eyes = 2", null);
        while (cursor.moveToNext()) {
            ranges.add(readRange(cursor, 0, 2));
        }
        cursor = db.rawQuery("select * from range where SPECIES_ID = 3 and hands = 2 and eyes = 1", null);
        while (cursor.moveToNext()) {
            ranges.add(readRange(cursor, 0, 10));
        }
        db.execSQL("DROP TABLE IF EXISTS \"RANGE\"");
        ArrayList<CubeGroup> systemMessages = new ArrayList<>();
        cursor = db.rawQuery("select * from SYSTEM_MESSAGES", null);
        while (cursor.moveToNext()) {
            systemMessages.add(readSystemMessage(cursor));
        }
        db.execSQL("DROP TABLE IF EXISTS \"SYSTEM_MESSAGES\"");

        // The new schema has to exist before the three batch inserts that follow.
        DaoSessionFactory.createAllTables(db, false);

        // Each batch goes in as one transaction per table.
        session.getRecordDao().insertInTx(records);
        session.getRangeDao().insertInTx(ranges);
        session.getSystemMessageDao().insertInTx(systemMessages);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 migrates. Any other old version leaves the database
        // unchanged.
        if (oldVersion != newVersion && db != null) {
            switch (oldVersion) {
                case 1:
                    try {
                        // Logging in first lets `readRecord` stamp the right user id. A failure
                        // here is ignored, and the migration still runs.
                        AccessToken token = JSON.parseObject(CubeUtils.getAccessToken(context), AccessToken.class);
                        User user = CubeUtils.getUserFromToken(token);
                        CubeApplication.login(user);
                        CubeUtils.saveCurrentUser(context, user, true);
                    } catch (Exception e) {

                    }
                    migrateTables(db);
                    break;

            }
        }
    }
}
