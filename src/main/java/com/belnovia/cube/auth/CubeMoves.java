/*
 * Applies numbered moves to a cube state held as three caller-owned arrays of float rows (corners,
 * edges and centers), changing the arrays in place. applyMove turns a move number from 0 to 63
 * into a fixed list of applyCycle calls. Each call either rotates four row positions or exchanges
 * two pairs of positions in one array, and for some calls it also swaps three-float groups inside
 * the rows it moved. The class keeps no state of its own, so the result depends only on the arrays
 * passed in and the order of moves. Callers that need the earlier state must copy the arrays
 * themselves.
 */
package com.belnovia.cube.auth;

/**
 * The indices used below set the minimum sizes: corners needs at least 8 rows of 9 floats, edges
 * needs at least 12 rows of 6 floats, and centers needs at least 6 rows.
 */
public class CubeMoves {

    // axis 0..2 cycles four pieces a -> b -> c -> d, axis 3 swaps a/b and c/d;
    // pieceType picks the array: 0 corners, 1 edges, 2 centers
    private static void applyCycle(int a, int b, int c, int d, int axis, int pieceType, boolean inv,
                                   float[][] corners, float[][] edges, float[][] centers) {
        // Any axis above 2, not just 3, falls to the pair-swap branch further down.
        if (axis <= 2) {
            int[] pieces = {a, b, c, d};
            int x, y;
            // x and y pick which two three-float groups swap inside each corner row. Axis 0 swaps
            // floats 3–5 with 6–8, axis 1 swaps 0–2 with 6–8, and axis 2 swaps 0–2 with 3–5.
            if (axis == 0) { x = 1; y = 2; }
            else if (axis == 1) { x = 0; y = 2; }
            else { x = 0; y = 1; }

            if (pieceType == 0) {
                // Whole rows move by reference, so the content at a goes to b, b to c, c to d and
                // d to a. For example, case 0 passes (0,4,5,1): old row 0 lands at 4, old 4 at 5,
                // old 5 at 1, and old 1 at 0.
                float[] tmp = corners[d]; corners[d] = corners[c]; corners[c] = corners[b]; corners[b] = corners[a]; corners[a] = tmp;
                // The group swap runs after the rotation but touches the same four rows, so the
                // order does not change which rows are affected. If an index repeated among a..d,
                // that row would be swapped twice and so left unchanged.
                for (int i = 0; i < pieces.length; i++) {
                    float t;
                    t = corners[pieces[i]][x * 3]; corners[pieces[i]][x * 3] = corners[pieces[i]][y * 3]; corners[pieces[i]][y * 3] = t;
                    t = corners[pieces[i]][x * 3 + 1]; corners[pieces[i]][x * 3 + 1] = corners[pieces[i]][y * 3 + 1]; corners[pieces[i]][y * 3 + 1] = t;
                    t = corners[pieces[i]][x * 3 + 2]; corners[pieces[i]][x * 3 + 2] = corners[pieces[i]][y * 3 + 2]; corners[pieces[i]][y * 3 + 2] = t;
                }
            } else if (pieceType == 1) {
                // Edge rows rotate like corners, but any group swap always exchanges floats 0–2
                // with 3–5, whatever the axis.
                float[] tmp = edges[d]; edges[d] = edges[c]; edges[c] = edges[b]; edges[b] = edges[a]; edges[a] = tmp;
                // Both branches have the same body, so edge groups swap whenever axis is 1 or inv
                // is true. Only axis 0 or 2 with inv false leaves the edge rows' contents as they
                // were.
                if (axis == 1 && !inv) {
                    for (int i = 0; i < pieces.length; i++) {
                        float t;
                        t = edges[pieces[i]][0]; edges[pieces[i]][0] = edges[pieces[i]][3]; edges[pieces[i]][3] = t;
                        t = edges[pieces[i]][1]; edges[pieces[i]][1] = edges[pieces[i]][4]; edges[pieces[i]][4] = t;
                        t = edges[pieces[i]][2]; edges[pieces[i]][2] = edges[pieces[i]][5]; edges[pieces[i]][5] = t;
                    }
                } else if (inv) {
                    for (int i = 0; i < pieces.length; i++) {
                        float t;
                        t = edges[pieces[i]][0]; edges[pieces[i]][0] = edges[pieces[i]][3]; edges[pieces[i]][3] = t;
                        t = edges[pieces[i]][1]; edges[pieces[i]][1] = edges[pieces[i]][4]; edges[pieces[i]][4] = t;
                        t = edges[pieces[i]][2]; edges[pieces[i]][2] = edges[pieces[i]][5]; edges[pieces[i]][5] = t;
                    }
                }
            } else {
                // Center rows only change position; their contents are never rearranged.
                float[] tmp = centers[d]; centers[d] = centers[c]; centers[c] = centers[b]; centers[b] = centers[a]; centers[a] = tmp;
            }
        } else {
            // Swaps a with b and c with d, with no group swaps, and ignores inv. This gives the
            // same result as running the four-cycle (a,c,b,d) twice, because doing a four-cycle
            // twice exchanges opposite positions and applies each group swap twice, which cancels
            // it. Case 2's (1,4,0,5) therefore matches case 0's cycle (0,4,5,1) applied twice: 0
            // and 5 trade places, and so do 4 and 1.
            if (pieceType == 0) {
                float[] tmp; float[] tmp2;
                tmp = corners[d]; corners[d] = corners[c]; corners[c] = tmp;
                tmp2 = corners[b]; corners[b] = corners[a]; corners[a] = tmp2;
            } else if (pieceType == 1) {
                float[] tmp; float[] tmp2;
                tmp = edges[d]; edges[d] = edges[c]; edges[c] = tmp;
                tmp2 = edges[b]; edges[b] = edges[a]; edges[a] = tmp2;
            } else {
                float[] tmp; float[] tmp2;
                tmp = centers[d]; centers[d] = centers[c]; centers[c] = tmp;
                tmp2 = centers[b]; centers[b] = centers[a]; centers[a] = tmp2;
            }
        }
    }

    /**
     * Takes no copy, so the caller sees every change at once, and a move applied to a partly
     * changed array builds on that change.
     */
    public static void applyMove(int move, float[][] corners, float[][] edges, float[][] centers) {
        // Values outside 0–63 match no case and leave all three arrays untouched. In each block of
        // four starting at a multiple of 4, the first two moves cycle the same indices in opposite
        // order, and the last two share one branch that exchanges pairs.
        switch (move) {
            case 0:
                // Each case handles corners before edges, but the two calls touch different
                // arrays, so swapping their order would give the same result.
                applyCycle(0, 4, 5, 1, 0, 0, false, corners, edges, centers);
                applyCycle(0, 4, 8, 5, 0, 1, false, corners, edges, centers);
                break;
            case 1:
                applyCycle(0, 1, 5, 4, 0, 0, false, corners, edges, centers);
                applyCycle(0, 5, 8, 4, 0, 1, false, corners, edges, centers);
                break;
            // The pairs passed here are chosen so that the result equals case 0 or case 1 applied
            // twice.
            case 2: case 3:
                applyCycle(1, 4, 0, 5, 3, 0, false, corners, edges, centers);
                applyCycle(5, 4, 0, 8, 3, 1, false, corners, edges, centers);
                break;
            case 4:
                applyCycle(3, 2, 6, 7, 0, 0, false, corners, edges, centers);
                applyCycle(2, 6, 10, 7, 0, 1, false, corners, edges, centers);
                break;
            case 5:
                applyCycle(3, 7, 6, 2, 0, 0, false, corners, edges, centers);
                applyCycle(2, 7, 10, 6, 0, 1, false, corners, edges, centers);
                break;
            // Here the double turn is written as case 5's two calls repeated, not as an axis-3
            // call. The outcome is the same as the first two calls of case 30: corners 3↔6 and
            // 2↔7, edges 2↔10 and 6↔7. The axis-0 corner group swap runs twice and cancels.
            case 6: case 7:
                applyCycle(3, 7, 6, 2, 0, 0, false, corners, edges, centers);
                applyCycle(2, 7, 10, 6, 0, 1, false, corners, edges, centers);
                applyCycle(3, 7, 6, 2, 0, 0, false, corners, edges, centers);
                applyCycle(2, 7, 10, 6, 0, 1, false, corners, edges, centers);
                break;
            case 8:
                applyCycle(0, 1, 2, 3, 2, 0, false, corners, edges, centers);
                applyCycle(0, 1, 2, 3, 2, 1, false, corners, edges, centers);
                break;
            case 9:
                applyCycle(0, 3, 2, 1, 2, 0, false, corners, edges, centers);
                applyCycle(0, 3, 2, 1, 2, 1, false, corners, edges, centers);
                break;
            case 10: case 11:
                // Passes the same four indices for corners and edges; with axis 3 that means
                // swapping 3 with 1 and 0 with 2 in both arrays.
                applyCycle(3, 1, 0, 2, 3, 0, false, corners, edges, centers);
                applyCycle(3, 1, 0, 2, 3, 1, false, corners, edges, centers);
                break;
            case 12:
                applyCycle(4, 7, 6, 5, 2, 0, false, corners, edges, centers);
                applyCycle(8, 11, 10, 9, 2, 1, false, corners, edges, centers);
                break;
            case 13:
                applyCycle(4, 5, 6, 7, 2, 0, false, corners, edges, centers);
                applyCycle(8, 9, 10, 11, 2, 1, false, corners, edges, centers);
                break;
            case 14: case 15:
                applyCycle(5, 7, 4, 6, 3, 0, false, corners, edges, centers);
                applyCycle(9, 11, 8, 10, 3, 1, false, corners, edges, centers);
                break;
            case 16:
                applyCycle(0, 3, 7, 4, 1, 0, false, corners, edges, centers);
                applyCycle(3, 7, 11, 4, 1, 1, false, corners, edges, centers);
                break;
            case 17:
                applyCycle(0, 4, 7, 3, 1, 0, false, corners, edges, centers);
                applyCycle(3, 4, 11, 7, 1, 1, false, corners, edges, centers);
                break;
            case 18: case 19:
                applyCycle(4, 3, 0, 7, 3, 0, false, corners, edges, centers);
                applyCycle(11, 3, 4, 7, 3, 1, false, corners, edges, centers);
                break;
            case 20:
                applyCycle(5, 6, 2, 1, 1, 0, false, corners, edges, centers);
                applyCycle(9, 6, 1, 5, 1, 1, false, corners, edges, centers);
                break;
            case 21:
                applyCycle(5, 1, 2, 6, 1, 0, false, corners, edges, centers);
                applyCycle(9, 5, 1, 6, 1, 1, false, corners, edges, centers);
                break;
            case 22: case 23:
                applyCycle(1, 6, 5, 2, 3, 0, false, corners, edges, centers);
                applyCycle(5, 6, 9, 1, 3, 1, false, corners, edges, centers);
                break;
            // Case 24 moves disjoint sets of indices in every array. Its last two calls form the
            // same edge cycle 1→3→11→9 and the same center cycle as case 49, so case 24 equals
            // move 0 followed by move 49, in either order.
            case 24:
                applyCycle(0, 4, 5, 1, 0, 0, false, corners, edges, centers);
                applyCycle(0, 4, 8, 5, 0, 1, false, corners, edges, centers);
                // inv is set only on these extra edge cycles. For axis 0 and 2 it is what turns on
                // the edge group swap, while the matching corner and edge calls with inv false
                // leave edge groups alone.
                applyCycle(1, 3, 11, 9, 0, 1, true, corners, edges, centers);
                // The fourth call cycles center rows. Center index 3 never appears in any axis-0
                // call, and 1 never appears in any axis-2 call, so each of these center cycles
                // leaves two of the six rows in place.
                applyCycle(0, 4, 5, 2, 0, 2, false, corners, edges, centers);
                break;
            case 25:
                applyCycle(0, 1, 5, 4, 0, 0, false, corners, edges, centers);
                applyCycle(0, 5, 8, 4, 0, 1, false, corners, edges, centers);
                applyCycle(1, 9, 11, 3, 0, 1, true, corners, edges, centers);
                applyCycle(0, 2, 5, 4, 0, 2, false, corners, edges, centers);
                break;
            case 26: case 27:
                applyCycle(1, 4, 0, 5, 3, 0, false, corners, edges, centers);
                applyCycle(5, 4, 0, 8, 3, 1, false, corners, edges, centers);
                // For the double-turn cases, the extra edge call still passes inv=true, but the
                // axis-3 branch ignores it, so no edge groups swap here.
                applyCycle(9, 3, 1, 11, 3, 1, true, corners, edges, centers);
                applyCycle(4, 2, 0, 5, 3, 2, false, corners, edges, centers);
                break;
            case 28:
                applyCycle(3, 2, 6, 7, 0, 0, false, corners, edges, centers);
                applyCycle(2, 6, 10, 7, 0, 1, false, corners, edges, centers);
                applyCycle(1, 9, 11, 3, 0, 1, true, corners, edges, centers);
                applyCycle(0, 2, 5, 4, 0, 2, false, corners, edges, centers);
                break;
            case 29:
                applyCycle(3, 7, 6, 2, 0, 0, false, corners, edges, centers);
                applyCycle(2, 7, 10, 6, 0, 1, false, corners, edges, centers);
                applyCycle(1, 3, 11, 9, 0, 1, true, corners, edges, centers);
                applyCycle(0, 4, 5, 2, 0, 2, false, corners, edges, centers);
                break;
            case 30: case 31:
                applyCycle(2, 7, 3, 6, 3, 0, false, corners, edges, centers);
                applyCycle(6, 7, 2, 10, 3, 1, false, corners, edges, centers);
                applyCycle(9, 3, 1, 11, 3, 1, true, corners, edges, centers);
                applyCycle(4, 2, 0, 5, 3, 2, false, corners, edges, centers);
                break;
            case 32:
                applyCycle(0, 1, 2, 3, 2, 0, false, corners, edges, centers);
                applyCycle(0, 1, 2, 3, 2, 1, false, corners, edges, centers);
                applyCycle(4, 5, 6, 7, 2, 1, true, corners, edges, centers);
                applyCycle(1, 2, 3, 4, 2, 2, false, corners, edges, centers);
                break;
            case 33:
                applyCycle(0, 3, 2, 1, 2, 0, false, corners, edges, centers);
                applyCycle(0, 3, 2, 1, 2, 1, false, corners, edges, centers);
                applyCycle(4, 7, 6, 5, 2, 1, true, corners, edges, centers);
                applyCycle(1, 4, 3, 2, 2, 2, false, corners, edges, centers);
                break;
            case 34: case 35:
                applyCycle(3, 1, 0, 2, 3, 0, false, corners, edges, centers);
                applyCycle(3, 1, 0, 2, 3, 1, false, corners, edges, centers);
                applyCycle(7, 5, 4, 6, 3, 1, true, corners, edges, centers);
                applyCycle(4, 2, 1, 3, 3, 2, false, corners, edges, centers);
                break;
            case 36:
                applyCycle(4, 7, 6, 5, 2, 0, false, corners, edges, centers);
                applyCycle(8, 11, 10, 9, 2, 1, false, corners, edges, centers);
                applyCycle(4, 7, 6, 5, 2, 1, true, corners, edges, centers);
                applyCycle(1, 4, 3, 2, 2, 2, false, corners, edges, centers);
                break;
            case 37:
                applyCycle(4, 5, 6, 7, 2, 0, false, corners, edges, centers);
                applyCycle(8, 9, 10, 11, 2, 1, false, corners, edges, centers);
                applyCycle(4, 5, 6, 7, 2, 1, true, corners, edges, centers);
                applyCycle(1, 2, 3, 4, 2, 2, false, corners, edges, centers);
                break;
            case 38: case 39:
                applyCycle(5, 7, 4, 6, 3, 0, false, corners, edges, centers);
                applyCycle(9, 11, 8, 10, 3, 1, false, corners, edges, centers);
                applyCycle(7, 5, 4, 6, 3, 1, true, corners, edges, centers);
                applyCycle(4, 2, 1, 3, 3, 2, false, corners, edges, centers);
                break;
            // Cases 40–47 pair the axis-1 moves from 16–23 with a middle edge cycle over 0, 2, 10,
            // 8 and a center cycle over 0, 3, 5, 1. Case 40 passes (0,2,10,8): old edge 0 goes to
            // 2, 2 to 10, 10 to 8 and 8 to 0.
            case 40:
                applyCycle(0, 3, 7, 4, 1, 0, false, corners, edges, centers);
                applyCycle(3, 7, 11, 4, 1, 1, false, corners, edges, centers);
                // With axis 1 the edge group swap runs whether inv is true or false, so here inv
                // changes nothing.
                applyCycle(0, 2, 10, 8, 1, 1, true, corners, edges, centers);
                applyCycle(0, 3, 5, 1, 1, 2, false, corners, edges, centers);
                break;
            case 41:
                applyCycle(0, 4, 7, 3, 1, 0, false, corners, edges, centers);
                applyCycle(3, 4, 11, 7, 1, 1, false, corners, edges, centers);
                applyCycle(0, 8, 10, 2, 1, 1, true, corners, edges, centers);
                applyCycle(0, 1, 5, 3, 1, 2, false, corners, edges, centers);
                break;
            case 42: case 43:
                applyCycle(4, 3, 0, 7, 3, 0, false, corners, edges, centers);
                applyCycle(11, 3, 4, 7, 3, 1, false, corners, edges, centers);
                applyCycle(8, 2, 0, 10, 3, 1, true, corners, edges, centers);
                applyCycle(1, 3, 0, 5, 3, 2, false, corners, edges, centers);
                break;
            case 44:
                applyCycle(5, 6, 2, 1, 1, 0, false, corners, edges, centers);
                applyCycle(9, 6, 1, 5, 1, 1, false, corners, edges, centers);
                applyCycle(0, 8, 10, 2, 1, 1, true, corners, edges, centers);
                applyCycle(0, 1, 5, 3, 1, 2, false, corners, edges, centers);
                break;
            case 45:
                applyCycle(5, 1, 2, 6, 1, 0, false, corners, edges, centers);
                applyCycle(9, 5, 1, 6, 1, 1, false, corners, edges, centers);
                applyCycle(0, 2, 10, 8, 1, 1, true, corners, edges, centers);
                applyCycle(0, 3, 5, 1, 1, 2, false, corners, edges, centers);
                break;
            case 46: case 47:
                applyCycle(1, 6, 5, 2, 3, 0, false, corners, edges, centers);
                applyCycle(5, 6, 9, 1, 3, 1, false, corners, edges, centers);
                applyCycle(8, 2, 0, 10, 3, 1, true, corners, edges, centers);
                applyCycle(1, 3, 0, 5, 3, 2, false, corners, edges, centers);
                break;
            // Cases 48–51 move no corners. They change only the edge cycle over 1, 3, 9, 11 and
            // the center cycle over 0, 2, 4, 5 that cases 24–31 add to their face moves.
            // (3,1,9,11) is the same cycle as case 25's (1,9,11,3), just started at a different
            // element.
            case 48:
                applyCycle(3, 1, 9, 11, 0, 1, true, corners, edges, centers);
                applyCycle(0, 2, 5, 4, 0, 2, false, corners, edges, centers);
                break;
            case 49:
                applyCycle(3, 11, 9, 1, 0, 1, true, corners, edges, centers);
                applyCycle(0, 4, 5, 2, 0, 2, false, corners, edges, centers);
                break;
            case 50: case 51:
                // (11,1,3,9) swaps 11 with 1 and 3 with 9, the same result as applying case 48
                // twice.
                applyCycle(11, 1, 3, 9, 3, 1, true, corners, edges, centers);
                applyCycle(4, 2, 0, 5, 3, 2, false, corners, edges, centers);
                break;
            // Cases 52–63 add a second face's corner and edge calls to a case from 24–47. All
            // index sets are disjoint, so case 52 equals moves 1, 4 and 48 applied in any order.
            case 52:
                applyCycle(0, 1, 5, 4, 0, 0, false, corners, edges, centers);
                applyCycle(0, 5, 8, 4, 0, 1, false, corners, edges, centers);
                applyCycle(3, 2, 6, 7, 0, 0, false, corners, edges, centers);
                applyCycle(2, 6, 10, 7, 0, 1, false, corners, edges, centers);
                applyCycle(1, 9, 11, 3, 0, 1, true, corners, edges, centers);
                applyCycle(0, 2, 5, 4, 0, 2, false, corners, edges, centers);
                break;
            case 53:
                applyCycle(0, 4, 5, 1, 0, 0, false, corners, edges, centers);
                applyCycle(0, 4, 8, 5, 0, 1, false, corners, edges, centers);
                applyCycle(3, 7, 6, 2, 0, 0, false, corners, edges, centers);
                applyCycle(2, 7, 10, 6, 0, 1, false, corners, edges, centers);
                applyCycle(1, 3, 11, 9, 0, 1, true, corners, edges, centers);
                applyCycle(0, 4, 5, 2, 0, 2, false, corners, edges, centers);
                break;
            case 54: case 55:
                applyCycle(1, 4, 0, 5, 3, 0, false, corners, edges, centers);
                applyCycle(5, 4, 0, 8, 3, 1, false, corners, edges, centers);
                applyCycle(2, 7, 3, 6, 3, 0, false, corners, edges, centers);
                applyCycle(6, 7, 2, 10, 3, 1, false, corners, edges, centers);
                applyCycle(9, 3, 1, 11, 3, 1, true, corners, edges, centers);
                applyCycle(4, 2, 0, 5, 3, 2, false, corners, edges, centers);
                break;
            // Case 56 is case 32 plus the two calls of case 13; the axis-2 edges 4–7 and 8–11 do
            // not overlap, so the two edge cycles stay independent.
            case 56:
                applyCycle(0, 1, 2, 3, 2, 0, false, corners, edges, centers);
                applyCycle(0, 1, 2, 3, 2, 1, false, corners, edges, centers);
                applyCycle(4, 5, 6, 7, 2, 1, true, corners, edges, centers);
                applyCycle(1, 2, 3, 4, 2, 2, false, corners, edges, centers);
                applyCycle(4, 5, 6, 7, 2, 0, false, corners, edges, centers);
                applyCycle(8, 9, 10, 11, 2, 1, false, corners, edges, centers);
                break;
            case 57:
                applyCycle(0, 3, 2, 1, 2, 0, false, corners, edges, centers);
                applyCycle(0, 3, 2, 1, 2, 1, false, corners, edges, centers);
                applyCycle(4, 7, 6, 5, 2, 1, true, corners, edges, centers);
                applyCycle(1, 4, 3, 2, 2, 2, false, corners, edges, centers);
                applyCycle(4, 7, 6, 5, 2, 0, false, corners, edges, centers);
                applyCycle(8, 11, 10, 9, 2, 1, false, corners, edges, centers);
                break;
            case 58: case 59:
                applyCycle(3, 1, 0, 2, 3, 0, false, corners, edges, centers);
                applyCycle(3, 1, 0, 2, 3, 1, false, corners, edges, centers);
                applyCycle(7, 5, 4, 6, 3, 1, true, corners, edges, centers);
                applyCycle(4, 2, 1, 3, 3, 2, false, corners, edges, centers);
                applyCycle(5, 7, 4, 6, 3, 0, false, corners, edges, centers);
                applyCycle(9, 11, 8, 10, 3, 1, false, corners, edges, centers);
                break;
            // Case 60 is case 45 with case 16's corner and edge calls added. Corners 1, 2, 5, 6
            // and 0, 3, 4, 7 are disjoint, so the order of the calls does not matter.
            case 60:
                applyCycle(5, 1, 2, 6, 1, 0, false, corners, edges, centers);
                applyCycle(9, 5, 1, 6, 1, 1, false, corners, edges, centers);
                applyCycle(0, 2, 10, 8, 1, 1, true, corners, edges, centers);
                applyCycle(0, 3, 5, 1, 1, 2, false, corners, edges, centers);
                applyCycle(0, 3, 7, 4, 1, 0, false, corners, edges, centers);
                applyCycle(3, 7, 11, 4, 1, 1, false, corners, edges, centers);
                break;
            case 61:
                applyCycle(5, 6, 2, 1, 1, 0, false, corners, edges, centers);
                applyCycle(9, 6, 1, 5, 1, 1, false, corners, edges, centers);
                applyCycle(0, 8, 10, 2, 1, 1, true, corners, edges, centers);
                applyCycle(0, 1, 5, 3, 1, 2, false, corners, edges, centers);
                applyCycle(0, 4, 7, 3, 1, 0, false, corners, edges, centers);
                applyCycle(3, 4, 11, 7, 1, 1, false, corners, edges, centers);
                break;
            // Both corner pair swaps come first. Since axis 3 applies no group swaps, these six
            // calls only move rows, and they could run in any order.
            case 62: case 63:
                applyCycle(4, 3, 0, 7, 3, 0, false, corners, edges, centers);
                applyCycle(11, 3, 4, 7, 3, 1, false, corners, edges, centers);
                applyCycle(1, 6, 5, 2, 3, 0, false, corners, edges, centers);
                applyCycle(5, 6, 9, 1, 3, 1, false, corners, edges, centers);
                applyCycle(8, 2, 0, 10, 3, 1, true, corners, edges, centers);
                applyCycle(1, 3, 0, 5, 3, 2, false, corners, edges, centers);
                break;
        }
    }
}
