/*
 * Checks the DAO layer on a separate test.db. DaoSessionFactory wraps an open database and hands
 * out sessions, each exposing one DAO per entity. One test writes every entity, takes a new
 * session and reads the entities back. The other lowers the stored version and reopens the
 * database to see the upgrade drop old rows and recreate the tables.
 */
package com.belnovia.cube.daos;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.belnovia.cube.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest extends WithServer {

    /**
     * Each call opens test.db anew through the factory's DatabaseOpenHelper, which lets the
     * upgrade test close the database and reopen it.
     */
    private SQLiteDatabase open() {
        return new DaoSessionFactory.DatabaseOpenHelper(RuntimeEnvironment.getApplication(), "test.db", null)
                .getWritableDatabase();
    }

    @Test
    public void storesAndReadsBackEachEntity() {
        DaoSessionFactory factory = new DaoSessionFactory(open());
        DaoSession session = factory.newSession();
        Date created = new Date(1500);

        session.getFormulaDao().insert(new Formula(null, 7, "oll_21", "R U R' U'", true, created));
        session.getRecordDao().insert(new SolveRecord(null, 0, 1, "12.5,0,13.25", 12.5f, 13.25f, 12.87f, 2, 3, created, 7));
        session.getRangeDao().insert(new RangeEntity(null, 0, 1, "R U", 7));
        session.getSystemMessageDao().insert(new CubeGroup(null, 3, "title", "content", "a.png", created, false, 7));
        // A fresh session is taken before reading, so the reads do not come from the session that
        // did the inserts.
        session = factory.newSession();

        Formula formula = session.getFormulaDao().loadAll().get(0);
        assertEquals("oll_21", formula.getFormulaId());
        assertEquals("R U R' U'", formula.getFormula());
        assertEquals(true, formula.getSelected());
        assertEquals(created, formula.getCreated());

        SolveRecord record = session.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.UserId.eq(7)).unique();
        assertEquals("12.5,0,13.25", record.getData());
        assertEquals(12.5f, record.getBest(), 0f);
        assertEquals(13.25f, record.getWorst(), 0f);
        assertEquals(12.87f, record.getAverage(), 0f);
        assertEquals(Integer.valueOf(3), record.getCount());

        RangeEntity range = session.getRangeDao().loadAll().get(0);
        assertEquals("R U", range.getRange());
        range.setRange("U R");
        session.getRangeDao().update(range);
        // refresh reloads the entity from its row, so the assertion checks the stored column and
        // not just the setter's value.
        session.getRangeDao().refresh(range);
        assertEquals("U R", range.getRange());

        CubeGroup message = session.getSystemMessageDao().queryBuilder()
                .where(SystemMessageDao.Properties.IsRead.eq(false)).unique();
        assertEquals("title", message.getTitle());
        assertEquals(Integer.valueOf(3), message.getSystemMessageId());
    }

    @Test
    public void upgradeDropsAndRecreatesTables() {
        SQLiteDatabase old = open();
        new DaoSessionFactory(old).newSession().getRangeDao().insert(new RangeEntity(null, 0, 1, "R U", 7));
        // Setting version 1 and closing makes the next open find an older schema version than
        // SCHEMA_VERSION.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = open();
        DaoSession upgraded = new DaoSessionFactory(db).newSession();
        // The range inserted before the upgrade is gone, and the recreated formula table accepts
        // new rows.
        assertEquals(0, upgraded.getRangeDao().count());
        upgraded.getFormulaDao().insert(new Formula(null, 7, "pll_1", "R2 U", false, new Date()));
        assertEquals(1, upgraded.getFormulaDao().count());
        assertEquals(DaoSessionFactory.SCHEMA_VERSION, db.getVersion());
    }
}
