/*
 * Robolectric tests of CubeApplication.onCreate, each run logged out on both sides. The first test
 * plants leftovers in preferences and the temp folder, starts again, and checks which settings
 * survive and that the folders exist with the temp folder empty. The second builds a version-1
 * database and an old session preference, then checks how onCreate turns them into the current
 * user, sessions and range backups.
 */
package com.belnovia.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.content.BackUp;
import com.belnovia.cube.solve.SolveSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CubeApplicationTest extends WithServer {

    // logged out before and after: the session lives in statics that outlast a test
    @Before
    @After
    public void guest() {
        CubeApplication.logout();
    }

    @Test
    public void startRestoresTheSettingsAndPreparesTheFolders() throws IOException {
        CubeApplication app = (CubeApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already started the application once, so these values are the defaults
        // of a first start.
        assertEquals(0, CubeUtils.getIntPreference(app, "choose_cube_group", -1));
        assertEquals(1, CubeUtils.getIntPreference(app, "choose_cube_item", -1));
        // what an earlier run left behind
        CubeUtils.saveIntPreference(app, "cube_speed", 12);
        CubeUtils.saveIntPreference(app, "choose_cube_group", 8);
        CubeUtils.saveIntPreference(app, "choose_cube_item", 0);
        // A leftover file in the temp folder; the last assertion shows that onCreate empties that
        // folder.
        assertTrue(new File(CubeApplication.getTempPath(), "crop.png").createNewFile());

        app.onCreate();
        // The saved 12 is not kept: after start the speed preference reads 2.
        assertEquals(2, CubeUtils.getIntPreferenceOrZero(app, "cube_speed"));
        // The saved group 8 and item 0 survive the restart and are loaded into RecordManager.
        assertEquals(8, RecordManager.getInstance().getGroupIndex());
        assertEquals(0, RecordManager.getInstance().getItemIndex());
        for (String dir : new String[]{CubeApplication.getPicPath(), CubeApplication.getRecordPath(), CubeApplication.getTempPath()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertEquals(0, new File(CubeApplication.getTempPath()).list().length);
    }

    @Test
    public void startCarriesVersionOneRecordsOver() {
        CubeApplication app = (CubeApplication) RuntimeEnvironment.getApplication();
        // Drops the database made by the earlier start, so onCreate opens only the old-schema file
        // built below.
        app.deleteDatabase("cube.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("cube.db"), null);
        db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY, SPECIES_ID INTEGER, hands INTEGER, eyes INTEGER, title TEXT, time INTEGER, penalty INTEGER)");
        db.execSQL("CREATE TABLE range (_id INTEGER PRIMARY KEY, SPECIES_ID INTEGER, hands INTEGER, eyes INTEGER, range TEXT, user_id INTEGER)");
        db.execSQL("CREATE TABLE SYSTEM_MESSAGES (_id INTEGER PRIMARY KEY, type INTEGER, title TEXT, subtitle TEXT, content TEXT, created INTEGER, enabled INTEGER, sort INTEGER)");
        // 3x3x3 two-handed sighted, 4x4x4 blindfolded, and a kind the new version has no event for
        db.execSQL("INSERT INTO record VALUES (1, 2, 2, 2, '10.50`0`12.50', 1500000000000, 0)");
        db.execSQL("INSERT INTO record VALUES (2, 3, 2, 1, '95.25', 1500000001000, 0)");
        db.execSQL("INSERT INTO record VALUES (3, 9, 2, 2, '5', 1500000002000, 0)");
        db.execSQL("INSERT INTO range VALUES (1, 2, 1, 2, '3.5`9', 77)");
        // Marks the file as version 1, the schema that start must carry over.
        db.setVersion(1);
        db.close();
        // the first version kept the session as a token JSON
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("access_token", "{\"access_token\":\"old\",\"user\":{\"user_id\":77,\"username\":\"old hand\"}}").commit();

        app.onCreate();
        // The token JSON becomes the current user, with id and access token taken from it.
        assertEquals(77, CubeApplication.getCurrentUser().user_id);
        assertEquals("old", CubeApplication.getCurrentUser().access_token);
        List<SolveSession> sessions = DataManager.getInstance().getRecords();
        // Only two of the three records arrive: the row with SPECIES_ID 9 is dropped.
        assertEquals(2, sessions.size());
        // Sessions come back in no fixed order, so they are told apart by item index.
        SolveSession three = sessions.get(0).getItemIndex() == 1 ? sessions.get(0) : sessions.get(1);
        SolveSession fourBlind = sessions.get(0) == three ? sessions.get(1) : sessions.get(0);
        assertEquals(0, three.getGroupIndex());
        // The backquote-separated text '10.50`0`12.50' becomes three times. The average 11.5 =
        // (10.5 + 12.5) / 2 shows the 0 entry is left out of it.
        assertEquals(Arrays.asList(10.5f, 0f, 12.5f), three.getTimes());
        assertEquals(11.5f, three.getStats().average, 0.001f);
        assertEquals(1500000000000L, three.getTime());
        // SPECIES_ID 3 with eyes 1 maps to item 10; its group is not checked.
        assertEquals(10, fourBlind.getItemIndex());
        ArrayList<BackUp.CubeRange> ranges = DataManager.getInstance().getRangeBackups();
        assertEquals(1, ranges.size());
        // The range row with SPECIES_ID 2, hands 1 and eyes 2 maps to item 7, while the record
        // with the same species and hands 2 maps to item 1.
        assertEquals(7, ranges.get(0).item);
        assertArrayEquals(new float[]{3.5f, 9f}, CubeUtils.parseFloatArray(ranges.get(0).range), 0f);
    }
}
