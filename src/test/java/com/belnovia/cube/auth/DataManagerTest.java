/*
 * Tests DataManager and RecordManager against the app's SQLite database. Solve sessions are saved
 * per user and read back, sessions are stored when the event changes and on logout, and formulas
 * are looked up by case key with per-user overrides. loginAs sets the current user through
 * CubeApplication, and every test ends logged out so the next one starts as a guest.
 */
package com.belnovia.cube.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnovia.cube.WithServer;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.content.User;
import com.belnovia.cube.daos.Formula;
import com.belnovia.cube.solve.SolveSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest extends WithServer {

    /**
     * Only user_id is filled, and the tests rely on it alone to separate records and formulas by
     * user.
     */
    static void loginAs(int id) {
        User user = new User();
        user.user_id = id;
        CubeApplication.login(user);
    }

    @After
    public void noUserLeft() {
        CubeApplication.logout();
    }

    @Test
    public void sessionIsStoredColumnByColumnAndReadBackForItsUserOnly() {
        loginAs(41);
        // Times are stored as one backtick-separated string. The 0.00 entry counts toward COUNT
        // but not ENABLE_COUNT, which gives the 3 and 2 checked below.
        SolveSession session = new SolveSession(3, 2, "9.50`0.00`11.25", false);
        SolveSession.Stats stats = new SolveSession.Stats();
        stats.min = 9.5f;
        stats.max = 11.25f;
        stats.average = 10.375f;
        session.setStats(stats);
        session.setTime(1500000000123L);
        DataManager.getInstance().saveRecord(session);

        // The table is opened read-only to check each column directly, apart from DataManager's
        // own read path.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("cube.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT GROUP_ID, ITEM_ID, DATA, BEST, WORST, AVERAGE, ENABLE_COUNT, COUNT, CREATED, USER_ID FROM RECORD", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(3, c.getInt(0));
            assertEquals(2, c.getInt(1));
            assertEquals("9.50`0.00`11.25", c.getString(2));
            assertEquals(9.5f, c.getFloat(3), 0);
            assertEquals(11.25f, c.getFloat(4), 0);
            assertEquals(10.375f, c.getFloat(5), 0);
            assertEquals(2, c.getInt(6));
            assertEquals(3, c.getInt(7));
            assertEquals(1500000000123L, c.getLong(8));
            assertEquals(41, c.getInt(9));
        }
        db.close();

        List<SolveSession> back = DataManager.getInstance().getRecords();
        assertEquals(1, back.size());
        SolveSession read = back.get(0);
        assertEquals(3, read.getGroupIndex());
        assertEquals(2, read.getItemIndex());
        assertEquals("9.50`0.00`11.25", read.serializeTimes());
        assertEquals(9.5f, read.getStats().min, 0);
        assertEquals(11.25f, read.getStats().max, 0);
        assertEquals(10.375f, read.getStats().average, 0);
        assertEquals(1500000000123L, read.getTime());

        // Records are filtered by USER_ID, so user 42 sees none of user 41's session.
        loginAs(42);
        assertTrue(DataManager.getInstance().getRecords().isEmpty());
    }

    @Test
    public void sessionsAreKeptWhenTheEventChangesAndOnLogout() {
        RecordManager records = RecordManager.getInstance();
        // logging in starts a session of the saved event (group 0, item 1)
        loginAs(43);
        // The 0 time stays in the data but is left out of the stats: 12 and 16 give min 12, max 16
        // and average 14.
        records.addTime(12f);
        records.addTime(0f);
        records.addTime(16f);
        // Starting event 0, 2 stores the open item 1 session before a new one begins.
        records.startRecord(0, 2);
        records.addTime(9f);
        // Logout stores the open item 2 session, which holds 9.00.
        CubeApplication.logout();
        loginAs(43);
        List<SolveSession> kept = DataManager.getInstance().getRecords();
        assertEquals(2, kept.size());
        assertEquals(1, kept.get(0).getItemIndex());
        assertEquals("12.00`0.00`16.00", kept.get(0).serializeTimes());
        assertEquals(12f, kept.get(0).getStats().min, 0);
        assertEquals(16f, kept.get(0).getStats().max, 0);
        assertEquals(14f, kept.get(0).getStats().average, 0);
        // The stored time is taken at save, so it lies within a minute of now.
        assertTrue(System.currentTimeMillis() - kept.get(0).getTime() < 60000);
        assertEquals(2, kept.get(1).getItemIndex());
        assertEquals("9.00", kept.get(1).serializeTimes());
    }

    @Test
    public void everyCaseHasItsKeyAndBuiltInFormula() {
        CubeApplication.logout();
        HashMap<String, String> map = DataManager.getInstance().getFormulaMap();
        // 41 F2L, 57 OLL and 21 PLL cases give 119 keys. With no user logged in, each key maps to
        // its built-in formula.
        assertEquals(41 + 57 + 21, map.size());
        String[][] builtIn = {CubeUtils.F2L_ALGORITHMS, CubeUtils.OLL_ALGORITHMS, CubeUtils.PLL_ALGORITHMS};
        int[] counts = {41, 57, 21};
        for (int type = 0; type < 3; type++) {
            assertEquals(counts[type], builtIn[type].length);
            for (int i = 0; i < counts[type]; i++) {
                assertEquals(builtIn[type][i], map.get(CubeUtils.getAlgorithmName(type, i)));
            }
        }
        // Case indices are zero-based, so OLL index 56 is oll_56, the last of 57.
        assertEquals("oll_56", CubeUtils.getAlgorithmName(1, 56));
        assertTrue(CubeUtils.getCubeFilePath("pll_20").endsWith("/pll_20.png"));
        // a guest sees the built-in formula only, and a guest's choice is not stored
        List<Formula> rows = DataManager.getInstance().getFormulas(2, 20);
        assertEquals(1, rows.size());
        assertEquals(CubeUtils.PLL_ALGORITHMS[20], rows.get(0).getFormula());
        // With no user logged in, the selection update leaves the built-in row unselected.
        DataManager.getInstance().updateSelectedFormula(rows.get(0), null);
        assertFalse(rows.get(0).getSelected());
    }

    @Test
    public void ownFormulasAreListedAfterTheBuiltInOneAndTheSelectedOneIsShown() {
        DataManager data = DataManager.getInstance();
        loginAs(71);
        // User 71 adds two oll_4 formulas, the second as default, and one oll_5 formula that is
        // not a default. User 72's oll_4 default must not reach 71's view.
        data.addFormula("oll_4", "r' U2 R U R' U r U4", false);
        data.addFormula("oll_4", "y2 r' U2 R U R' U r", true);
        data.addFormula("oll_5", "r U2 R' U' R U' r' U4", false);
        loginAs(72);
        data.addFormula("oll_4", "other user's", true);

        loginAs(71);
        List<Formula> rows = data.getFormulas(1, 4);
        // The built-in row comes first with user id 0, then user 71's rows in insertion order, and
        // user 72's row is excluded.
        assertEquals(3, rows.size());
        assertEquals(CubeUtils.OLL_ALGORITHMS[4], rows.get(0).getFormula());
        assertEquals(0, (int) rows.get(0).getUserId());
        assertEquals("r' U2 R U R' U r U4", rows.get(1).getFormula());
        assertEquals("y2 r' U2 R U R' U r", data.getFormulaMap().get("oll_4"));
        // An own formula that is not a default leaves the built-in one in the map.
        assertEquals(CubeUtils.OLL_ALGORITHMS[5], data.getFormulaMap().get("oll_5"));

        // the choice moves to the first own formula, then back to the built-in one
        data.updateSelectedFormula(rows.get(1), rows.get(2));
        assertEquals("r' U2 R U R' U r U4", data.getFormulaMap().get("oll_4"));
        data.updateSelectedFormula(rows.get(0), rows.get(1));
        assertEquals(CubeUtils.OLL_ALGORITHMS[4], data.getFormulaMap().get("oll_4"));

        // findFormula matches user, key and text, so the same text under user 72 gives null.
        Formula own = data.findFormula(71, "oll_4", "y2 r' U2 R U R' U r");
        assertEquals(rows.get(2).getId(), own.getId());
        assertNull(data.findFormula(72, "oll_4", "y2 r' U2 R U R' U r"));
        // Deleting by id removes the row from both the list and the lookup.
        data.deleteFormula(own.getId());
        assertEquals(2, data.getFormulas(1, 4).size());
        assertNull(data.findFormula(71, "oll_4", "y2 r' U2 R U R' U r"));
    }

    @Test
    public void aNewDefaultFormulaReplacesTheOldOne() {
        DataManager data = DataManager.getInstance();
        loginAs(73);
        data.addFormula("pll_7", "R U R' U' R' F R2 U' R' U' R U R' F' U4", true);
        // A second default for pll_7 becomes the map's value in place of the first.
        data.addFormula("pll_7", "y2 R U R' U' R' F R2 U' R' U' R U R' F' y2", true);
        assertEquals("y2 R U R' U' R' F R2 U' R' U' R U R' F' y2", data.getFormulaMap().get("pll_7"));
        // back to the built-in one; the chooser passes the selected row as the old default
        List<Formula> rows = data.getFormulas(2, 7);
        data.updateSelectedFormula(rows.get(0), rows.get(2));
        assertEquals(CubeUtils.PLL_ALGORITHMS[7], data.getFormulaMap().get("pll_7"));
    }
}
