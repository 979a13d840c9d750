/*
 * Tests SolveSession, in which a time of 0f stands for a DNF. The counts and the statistics from
 * computeStats leave DNFs out, and serializeTimes produces text that the four-argument constructor
 * reads back.
 */
package com.belnovia.cube.solve;

import static org.junit.Assert.assertEquals;

import com.belnovia.cube.WithServer;
import com.belnovia.cube.auth.CubeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SolveSessionTest extends WithServer {

    @Test
    public void statisticsLeaveDnfOut() {
        SolveSession session = new SolveSession(0, 1);
        for (float t : new float[]{10f, 0f, 12f}) session.addTime(t);
        assertEquals(3, session.getCount());
        assertEquals(2, session.getValidCount());
        SolveSession.Stats stats = SolveSession.computeStats(session.getTimes());
        // Only 10 and 12 are valid, so their average is 11 and the DNF does not pull the minimum
        // down to 0.
        assertEquals(11f, stats.average, 0f);
        assertEquals(10f, stats.min, 0f);
        assertEquals(12f, stats.max, 0f);

        SolveSession.Stats allDnf = SolveSession.computeStats(new ArrayList<>(Arrays.asList(0f, 0f)));
        // With no valid time, average, min and max are all 0, and formatTimeOrDnf shows 0 as
        // "DNF".
        assertEquals(0f, allDnf.average + allDnf.min + allDnf.max, 0f);
        assertEquals("DNF", CubeUtils.formatTimeOrDnf(RuntimeEnvironment.getApplication(), allDnf.average));
    }

    @Test
    public void storedTimesParseBackInAnyLocale() {
        Locale locale = Locale.getDefault();
        // a decimal comma would not parse back
        Locale.setDefault(Locale.GERMANY);
        try {
            SolveSession session = new SolveSession(0, 1);
            for (float t : new float[]{12.345f, 0f, 59.999f}) session.addTime(t);
            String stored = session.serializeTimes();
            // Times are rounded to two decimals and joined with backticks; 12.345 becomes 12.35
            // and 59.999 becomes 60.00.
            assertEquals("12.35`0.00`60.00", stored);
            SolveSession restored = new SolveSession(0, 1, stored, true);
            assertEquals(Arrays.asList(12.35f, 0f, 60f), restored.getTimes());
            assertEquals(2, restored.getValidCount());
            // The restored valid times are 12.35 and 60, and (12.35 + 60) / 2 = 36.175.
            assertEquals(36.175f, restored.getStats().average, 0.0001f);
            assertEquals(stored, restored.serializeTimes());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
