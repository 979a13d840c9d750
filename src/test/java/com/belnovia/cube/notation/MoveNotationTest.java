/*
 * Tests MoveNotation, which parses notation text into a list of indices into MOVE_NAMES and
 * inverts such lists. codes builds the expected lists with indexOf, so expected and actual are
 * compared as plain index lists.
 */
package com.belnovia.cube.notation;

import static org.junit.Assert.assertEquals;

import com.belnovia.cube.WithServer;
import com.belnovia.cube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoveNotationTest extends WithServer {

    static ArrayList<Integer> codes(String... names) {
        ArrayList<Integer> codes = new ArrayList<>();
        // A name that is not in MOVE_NAMES gives -1. A mistyped expected move therefore fails the
        // comparison instead of throwing.
        for (String name : names) codes.add(Arrays.asList(MoveNotation.MOVE_NAMES).indexOf(name));
        return codes;
    }

    @Test
    public void everyButtonLabelParsesToItsMove() {
        // the move grid of AddFormulaActivity (its last four are "(", ")", ")2" and Undo) and the notation pads
        List<String> labels = new ArrayList<>(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.formulas)));
        // Drops the last four entries, which are not moves.
        labels = labels.subList(0, labels.size() - 4);
        for (String face : new String[]{"F", "B", "R", "L", "U", "D", "x", "y", "z"}) {
            labels.addAll(Arrays.asList(face, face + "'", face + "2"));
        }
        for (String label : labels) {
            // A label ending in 2 is expected to give its first character twice, so this only
            // holds for one-character bases.
            List<Integer> expected = label.endsWith("2") ? codes(label.substring(0, 1), label.substring(0, 1)) : codes(label);
            assertEquals(label, expected, MoveNotation.parseMoves(label));
        }
        // A 2 after a primed move repeats the primed move, and no spaces are needed between moves:
        // "M'2M2" gives M' M' M M.
        assertEquals(codes("M'", "M'", "M", "M"), MoveNotation.parseMoves("M'2M2"));
        assertEquals(codes("R'", "U", "F'", "U'"), MoveNotation.parseMoves("R'UF'U'"));
    }

    @Test
    public void aRepeatTakesOnlyItsOwnGroup() {
        assertEquals(codes("R", "U", "R'", "U'", "R'", "U'"), MoveNotation.parseMoves("(R U)(R' U')2"));
        // Spaces around parentheses are ignored. (U' R U R')2 doubles only that group, giving 3 +
        // 8 = 11 moves.
        assertEquals(codes("R", "U", "R'", "U'", "R", "U", "R'", "U'", "R", "U", "R'"), MoveNotation.parseMoves("( R U R' ) ( U' R U R' )2 "));
        // Repeats nest: the inner (R U)2 gives R U R U, and adding F and then doubling gives ten
        // moves.
        assertEquals(codes("R", "U", "R", "U", "F", "R", "U", "R", "U", "F"), MoveNotation.parseMoves("((R U)2 F)2"));
        assertEquals(codes("R", "U", "U", "R'", "R'"), MoveNotation.parseMoves("R U2 R'2"));
    }

    @Test
    public void inversesUndoInReverseOrder() {
        // Inverting reverses the order and flips each move: R U R' U' becomes U R U' R'.
        assertEquals(codes("U", "R", "U'", "R'"), MoveNotation.invertMovesSimple(MoveNotation.parseMoves("R U R' U'")));
        // [M, M'] reversed is [M', M], and flipping each move gives [M, M'] again.
        assertEquals(codes("M", "M'"), MoveNotation.invertMovesSimple(codes("M", "M'")));
        assertEquals(Collections.emptyList(), MoveNotation.invertMovesSimple(new ArrayList<>()));
    }
}
