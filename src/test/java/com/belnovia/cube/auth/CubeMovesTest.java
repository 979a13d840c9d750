/*
 * Checks the CubeMoves tables against a cube whose stickers all hold distinct values, so any
 * misplaced sticker makes two states unequal. cube() builds that numbered state, after applies
 * parsed or coded moves in order, and same compares states deeply. The tests check each move's
 * order and inverse, how compound moves break down into face turns, and that every built-in F2L,
 * OLL and PLL formula undoes its setup row.
 */
package com.belnovia.cube.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnovia.cube.WithServer;
import com.belnovia.cube.notation.MoveNotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CubeMovesTest extends WithServer {

    /** A cube whose every sticker value is different: corners, edges, centres. */
    static float[][][] cube() {
        // There are eight corners of nine values, twelve edges of six and six centres of three,
        // and v numbers them all from 0 upward across the three arrays.
        float[][][] cube = {new float[8][9], new float[12][6], new float[6][3]};
        float v = 0;
        for (float[][] pieces : cube) for (float[] piece : pieces) for (int i = 0; i < piece.length; i++) piece[i] = v++;
        return cube;
    }

    static float[][][] after(String formula) {
        return after(MoveNotation.parseMoves(formula));
    }

    static float[][][] after(List<Integer> moves) {
        float[][][] cube = cube();
        // applyMove changes the three arrays in place, so moves compose by being applied one after
        // another to the same state.
        for (int move : moves) CubeMoves.applyMove(move, cube[0], cube[1], cube[2]);
        return cube;
    }

    static boolean same(float[][][] a, float[][][] b) {
        return Arrays.deepEquals(a, b);
    }

    @Test
    public void everyMoveIsAQuarterTurnThatItsPrimeUndoes() {
        // Move codes come in groups of four: quarter turn, prime, half turn, and code + 3, which
        // must equal the half turn.
        for (int code = 0; code < MoveNotation.MOVE_NAMES.length; code += 4) {
            int quarter = code, prime = code + 1, half = code + 2;
            String name = MoveNotation.MOVE_NAMES[code];
            assertFalse(name, same(cube(), after(Arrays.asList(quarter))));
            assertTrue(name, same(cube(), after(Arrays.asList(quarter, quarter, quarter, quarter))));
            assertTrue(name, same(cube(), after(Arrays.asList(quarter, prime))));
            assertTrue(name, same(after(Arrays.asList(quarter, quarter)), after(Arrays.asList(half))));
            assertTrue(name, same(after(Arrays.asList(half)), after(Arrays.asList(code + 3))));
        }
    }

    @Test
    public void movesFitTogetherAsOnARealCube() {
        // wide turns, slices and rotations are made of the face turns
        assertTrue(same(after("r"), after("R M'")));
        assertTrue(same(after("l"), after("L M")));
        assertTrue(same(after("x"), after("R M' L'")));
        assertTrue(same(after("y"), after("u D'")));
        assertTrue(same(after("z"), after("f B'")));
        // the orders of well-known sequences
        assertTrue(same(cube(), after(String.join(" ", Collections.nCopies(6, "R U R' U'")))));
        assertFalse(same(cube(), after(String.join(" ", Collections.nCopies(3, "R U R' U'")))));
        assertTrue(same(cube(), after(String.join(" ", Collections.nCopies(6, "F R F' R'")))));
        assertTrue(same(cube(), after("(M2 U M2 U2 M2 U M2)2")));
        // every built-in formula undoes the setup the case images and cubes are drawn from
        int[][][] tables = {CubeUtils.F2L_SEQUENCES, CubeUtils.OLL_SEQUENCES, CubeUtils.PLL_SEQUENCES};
        String[][] formulas = {CubeUtils.F2L_ALGORITHMS, CubeUtils.OLL_ALGORITHMS, CubeUtils.PLL_ALGORITHMS};
        for (int type = 0; type < 3; type++) {
            for (int i = 0; i < formulas[type].length; i++) {
                // The setup row must scramble the cube, and appending the parsed formula must
                // restore it. The copy keeps addAll from changing the table row.
                List<Integer> moves = new ArrayList<>(MoveNotation.getTableRow(type, i));
                assertFalse(formulas[type][i], same(cube(), after(moves)));
                moves.addAll(MoveNotation.parseMoves(formulas[type][i]));
                assertTrue(formulas[type][i], same(cube(), after(moves)));
            }
        }
    }
}
