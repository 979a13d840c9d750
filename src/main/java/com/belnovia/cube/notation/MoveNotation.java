/*
 * Converts cube move notation into indexes in MOVE_NAMES, where each move letter owns a block of
 * four consecutive entries. parseMoves expands doubled moves and groups into repeats, then splits
 * the string greedily into known names. getTableRow copies a stored tutorial sequence into a list.
 * The invert methods walk a sequence backwards and swap each index with its partner in its block.
 */
package com.belnovia.cube.notation;

import com.belnovia.cube.auth.CubeUtils;

import java.util.ArrayList;

public class MoveNotation {

    //全部动作序列缩写
    public static final String MOVE_NAMES[] = {
            "L", "L'", "L2", "L'2",
            "R", "R'", "R2", "R'2",
            "U", "U'", "U2", "U'2",
            "D", "D'", "D2", "D'2",
            "F", "F'", "F2", "F'2",
            "B", "B'", "B2", "B'2",
            "l", "l'", "l2", "l'2",
            "r", "r'", "r2", "r'2",
            "u", "u'", "u2", "u'2",
            "d", "d'", "d2", "d'2",
            "f", "f'", "f2", "f'2",
            "b", "b'", "b2", "b'2",
            "M'", "M", "M'2", "M2",
            "x", "x'", "x2", "x'2",
            "y", "y'", "y2", "y'2",
            "z", "z'", "z2", "z'2",
    };

    //得到教程某种步骤的转为数字的 种类:0 f2l 1 oll 2 pll
    public static ArrayList<Integer> getTableRow(int type, int index) {
        // A type outside 0 to 2 returns an empty list. index must be valid for the chosen table.
        ArrayList<Integer> sequences = new ArrayList<>();
        switch (type) {
            case 0:
                for (int i = 0; i < CubeUtils.F2L_SEQUENCES[index].length; i++) {
                    sequences.add(CubeUtils.F2L_SEQUENCES[index][i]);
                }
                break;
            case 1:
                for (int i = 0; i < CubeUtils.OLL_SEQUENCES[index].length; i++) {
                    sequences.add(CubeUtils.OLL_SEQUENCES[index][i]);
                }
                break;
            case 2:
                for (int i = 0; i < CubeUtils.PLL_SEQUENCES[index].length; i++) {
                    sequences.add(CubeUtils.PLL_SEQUENCES[index][i]);
                }
                break;
        }

        return sequences;
    }

    //解析动作序列字符串，返回每个动作的定义速记在数组中的index
    public static ArrayList<Integer> parseMoves(String moves) {
        /* strip out spaces */
        moves = moves.replace(" ", "");

        //处理2
        int index = moves.indexOf("2");
        // Each "2" is replaced by a copy of what precedes it, so "R2" becomes "RR", "R'2" becomes
        // "R'R'" and "(RU)2" becomes "(RU)(RU)". The loop stops when no "2" remains after position
        // 0.
        while (index > 0) {
            String add;
            char c = moves.charAt(index - 1);
            if (c == ')') {
                // Scanning backwards and counting parentheses finds the '(' that matches the ')'
                // just before the 2, which handles nested groups. If no match is found, pos stays
                // 0.
                int pos = 0;
                String temp = moves.substring(0, index);
                int flag = 0;
                for (int i = temp.length() - 1; i >= 0; i--) {
                    if (temp.charAt(i) == ')') flag++;
                    else if (temp.charAt(i) == '(') {
                        flag--;
                        if (flag == 0) {
                            pos = i;
                            break;
                        }
                    }
                }
                add = moves.substring(pos, index);
                moves = moves.replaceFirst("2", add);
            } else if (c == '\'') {
                add = moves.substring(index - 2, index);
                moves = moves.replaceFirst("2", add);
            } else {
                add = moves.substring(index - 1, index);
                moves = moves.replaceFirst("2", add);
            }

            index = moves.indexOf("2");
        }

        //括号未被移除，解析时作为未知符号跳过
        moves.replace("(", "");
        moves.replace(")", "");

        /* try to parse the move string */
        char move_count;
        ArrayList<Integer> sequences = new ArrayList<>();
        // Each position tries a three-character name from the fourth slot of every block, then any
        // two-character name, then any one-character name. For "R'U" this matches "R'" as 5, skips
        // ahead, then matches "U" as 8, giving [5, 8].
        for (int i = 0; i < moves.length(); i++) {
            move_count = 1;
            boolean findFlag = false;
            // These bounds keep subSequence within the string before the longer candidates are
            // tried.
            if (i < moves.length() - 2) {
                for (int j = 3; j < MOVE_NAMES.length; j += 4) {
                    if (MOVE_NAMES[j].equals(moves.subSequence(i, i + 2 + move_count))) {
                        sequences.add(j);
                        findFlag = true;
                        break;
                    }
                }
                if (findFlag) {
                    i += 1 + move_count;
                    continue;
                }
            }
            if (i < moves.length() - 1) {
                for (int j = 0; j < MOVE_NAMES.length; j++) {
                    if (MOVE_NAMES[j].equals(moves.subSequence(i, i + 1 + move_count))) {
                        sequences.add(j);
                        findFlag = true;
                        break;
                    }
                }
                if (findFlag) {
                    i += move_count;
                    continue;
                }
            }
            // A character that matches no name, such as a parenthesis, adds nothing and is
            // skipped.
            for (int j = 0; j < MOVE_NAMES.length; j++) {
                if (MOVE_NAMES[j].equals(moves.subSequence(i, i + 1))) {
                    sequences.add(j);
                    break;
                }
            }

        }
        return sequences;
    }

    //返回动作序列数字的逆
    public static ArrayList<Integer> invertMoves(ArrayList<Integer> moves) {
        ArrayList<Integer> invertList = new ArrayList<>();
        for (int i = moves.size() - 1; i >= 0; i--) {
            // Within each block of four, offsets 0 and 2 pair with 1 and 3, so even offsets add 1
            // and odd offsets subtract 1. R' (5) becomes R (4), and L2 (2) becomes L'2 (3).
            int sub = moves.get(i) % 4 == 0 || moves.get(i) % 4 == 2 ? 1 : -1;
            // For indexes 52 and up, the x, y and z entries, the original move is also inserted at
            // the front before its partner is appended at the end, so [52] yields [52, 53].
            if (moves.get(i) >= 52) {
                invertList.add(0, moves.get(i));
            }
            invertList.add(moves.get(i) + sub);
        }
        return invertList;
    }

    //返回动作序列数字的逆，仅支持基本符号
    public static ArrayList<Integer> invertMovesSimple(ArrayList<Integer> moves) {
        // Same reversal and partner swap as invertMoves, but with no extra handling for the
        // rotation entries.
        ArrayList<Integer> invertList = new ArrayList<>();
        for (int i = moves.size() - 1; i >= 0; i--) {
            int sub = moves.get(i) % 4 == 0 || moves.get(i) % 4 == 2 ? 1 : -1;
            invertList.add(moves.get(i) + sub);
        }
        return invertList;
    }
}
