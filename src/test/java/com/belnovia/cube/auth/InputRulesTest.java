/*
 * Checks the CubeUtils input helpers: display length with wide characters counted twice, email
 * validation, and the printable-ASCII check.
 */
package com.belnovia.cube.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnovia.cube.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest extends WithServer {

    @Test
    public void displayLengthCountsWideCharactersTwice() {
        assertEquals(0, CubeUtils.getDisplayLength(null));
        assertEquals(3, CubeUtils.getDisplayLength("abc"));
        assertEquals(4, CubeUtils.getDisplayLength("魔方"));
        // The two Chinese characters count 4, and the space, R, apostrophe and U count 1 each,
        // giving 8.
        assertEquals(8, CubeUtils.getDisplayLength("魔方 R'U"));
        // The non-ASCII é also counts 2, so double width is not limited to CJK characters.
        assertEquals(2, CubeUtils.getDisplayLength("é"));
    }

    @Test
    public void emailAndPasswordCharactersAreChecked() {
        assertTrue(CubeUtils.isValidEmail("ann.lee@cube.example.com"));
        for (String bad : new String[]{null, "", "ann", "ann@", "@cube.cn", "ann lee@cube.cn"}) {
            assertFalse(bad, CubeUtils.isValidEmail(bad));
        }
        assertTrue(CubeUtils.isAsciiPrintable(" Ab1~!@#$%^&*()_+"));
        // Space through tilde pass, while tab, newline, DEL and non-ASCII characters fail.
        for (String bad : new String[]{"tab\t1", "new\n1", "é1", "魔方", "\u007f"}) {
            assertFalse(bad, CubeUtils.isAsciiPrintable(bad));
        }
    }
}
