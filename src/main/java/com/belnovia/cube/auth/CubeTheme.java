package com.belnovia.cube.auth;

import android.content.Context;

/**
 * Sticker colour tables for the cube views, as RGB floats 0..1. Rows follow CubeRenderer: centres
 * +Z, -X, +Y, +X, -Y, -Z; corners and edges in its piece order, one RGB triple per face of the
 * piece (X before Y before Z). GREY marks a sticker that is not shown.
 */
public class CubeTheme {
    static final float GREY = 0.62f;
    // default colour of each centre row (U yellow, L orange, B blue, R red, F green, D white)
    private static final int[] FACE_RGB = {0xffeb3b, 0xff9800, 0x2196f3, 0xf44336, 0x4caf50, 0xeeeeee};
    private static final int[][] FACE_DIRS = {{0, 0, 1}, {-1, 0, 0}, {0, 1, 0}, {1, 0, 0}, {0, -1, 0}, {0, 0, -1}};
    private static final int[][] CORNERS = {{-1, -1, 1}, {-1, 1, 1}, {1, 1, 1}, {1, -1, 1},
            {-1, -1, -1}, {-1, 1, -1}, {1, 1, -1}, {1, -1, -1}};
    private static final int[][] EDGES = {{-1, 0, 1}, {0, 1, 1}, {1, 0, 1}, {0, -1, 1}, {-1, -1, 0}, {-1, 1, 0},
            {1, 1, 0}, {1, -1, 0}, {-1, 0, -1}, {0, 1, -1}, {1, 0, -1}, {0, -1, -1}};
    // which stickers a table shows
    private static final int NONE = 0, ALL = 1, BOTTOM = 2, LOWER = 3, LOWER_AND_TOP = 4;

    public static float[][] swatchColors3 = centers();
    public static float[][] swatchRgb3 = centers();
    public static float[][] faceColorsFull9 = pieces(CORNERS, ALL);
    public static float[][] pairColors6 = pieces(EDGES, ALL);
    public static float[][] blankFaces9 = pieces(CORNERS, NONE);
    public static float[][] dimmedTop6 = pieces(EDGES, BOTTOM);
    public static float[][] dimmedMiddle9 = pieces(CORNERS, BOTTOM);
    public static float[][] blankPairs6 = pieces(EDGES, NONE);
    public static float[][] dimmedFull9 = pieces(CORNERS, BOTTOM);
    public static float[][] dimmedLower6 = pieces(EDGES, LOWER);
    public static float[][] dimmedSide6Alt = pieces(EDGES, LOWER_AND_TOP);
    public static float[][] dimmedArrows9Alt = pieces(CORNERS, LOWER_AND_TOP);
    public static float[][] sideAccents6 = pieces(EDGES, ALL);

    // the user's under (D) and front (F) colours, ARGB
    static int underColor = 0xffeeeeee;
    static int frontColor = 0xff4caf50;

    public static class FaceSet {
        public float[][] centerColors, cornerColors, edgeColors;

        public FaceSet(float[][] centerColors, float[][] cornerColors, float[][] edgeColors) {
            this.centerColors = centerColors;
            this.cornerColors = cornerColors;
            this.edgeColors = edgeColors;
        }
    }

    private static float[][] centers() {
        float[][] rows = new float[6][3];
        for (int i = 0; i < 6; i++) {
            setRgb(rows[i], 0, FACE_RGB[i]);
        }
        return rows;
    }

    private static float[][] pieces(int[][] positions, int shown) {
        float[][] rows = new float[positions.length][];
        for (int i = 0; i < positions.length; i++) {
            int[] p = positions[i];
            rows[i] = new float[p[0] != 0 && p[1] != 0 && p[2] != 0 ? 9 : 6];
            int k = 0;
            for (int axis = 0; axis < 3; axis++) {
                if (p[axis] == 0) {
                    continue;
                }
                boolean show = shown == ALL || shown == BOTTOM && p[2] == -1 || shown == LOWER && p[2] < 1
                        || shown == LOWER_AND_TOP && (p[2] < 1 || axis == 2);
                int[] dir = new int[3];
                dir[axis] = p[axis];
                if (show) {
                    setRgb(rows[i], k, FACE_RGB[faceOf(dir)]);
                } else {
                    rows[i][k] = rows[i][k + 1] = rows[i][k + 2] = GREY;
                }
                k += 3;
            }
        }
        return rows;
    }

    private static void setRgb(float[] row, int at, int rgb) {
        row[at] = (rgb >> 16 & 0xff) / 255f;
        row[at + 1] = (rgb >> 8 & 0xff) / 255f;
        row[at + 2] = (rgb & 0xff) / 255f;
    }

    private static int faceOf(int[] dir) {
        for (int i = 0; i < 6; i++) {
            if (FACE_DIRS[i][0] == dir[0] && FACE_DIRS[i][1] == dir[1] && FACE_DIRS[i][2] == dir[2]) {
                return i;
            }
        }
        return -1;
    }

    private static int faceOfColor(int argb, int def) {
        for (int i = 0; i < 6; i++) {
            if (FACE_RGB[i] == (argb & 0xffffff)) {
                return i;
            }
        }
        return def;
    }

    public static float[][] copy(float[][] table) {
        if (table == null) {
            return null;
        }
        float[][] rows = new float[table.length][];
        for (int i = 0; i < table.length; i++) {
            rows[i] = table[i].clone();
        }
        return rows;
    }

    /**
     * Recolours every shown sticker from the default scheme to the user's: D is the under colour,
     * F the front colour, U, B opposite them and R the colour lying along F x D. Grey stays grey.
     */
    public static void applyFaceColors(Context context, float[][] centers, float[][] edges, float[][] corners, int mode) {
        int d = faceOfColor(underColor, 5);
        int f = faceOfColor(frontColor, 4);
        int[] a = FACE_DIRS[f], b = FACE_DIRS[d];
        int r = faceOf(new int[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]});
        if (r < 0) {
            d = 5;
            f = 4;
            r = 3;
        }
        int[] scheme = {opposite(d), opposite(r), opposite(f), r, f, d};
        recolor(centers, scheme);
        recolor(edges, scheme);
        recolor(corners, scheme);
    }

    private static int opposite(int face) {
        int[] dir = FACE_DIRS[face];
        return faceOf(new int[]{-dir[0], -dir[1], -dir[2]});
    }

    private static void recolor(float[][] rows, int[] scheme) {
        float[] old = new float[3];
        for (float[] row : rows) {
            for (int k = 0; k + 2 < row.length; k += 3) {
                for (int face = 0; face < 6; face++) {
                    setRgb(old, 0, FACE_RGB[face]);
                    if (Math.abs(row[k] - old[0]) < 0.01f && Math.abs(row[k + 1] - old[1]) < 0.01f
                            && Math.abs(row[k + 2] - old[2]) < 0.01f) {
                        setRgb(row, k, FACE_RGB[scheme[face]]);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads the formula colour preferences, saving a default for any not set yet.
     */
    public static void init(Context context) {
        underColor = preference(context, "formula_cube_under_color", 0xffeeeeee);
        frontColor = preference(context, "formula_cube_front_color", 0xff4caf50);
        preference(context, "formula_cube_arrow_color", 0xfff44336);
    }

    private static int preference(Context context, String key, int def) {
        int value = CubeUtils.getIntPreferenceOrZero(context, key);
        if (value == 0) {
            CubeUtils.saveIntPreference(context, key, def);
            return def;
        }
        return value;
    }
}
