/*
 * Draws one step of a cube formula in a square view, in one of three modes. Mode 0 paints an
 * isometric cube with three visible faces. Mode 1 paints a 3x3 sticker grid with grey and
 * highlighted cells and coloured bars beside it. Mode 2 paints the same grid with arrowed lines
 * between sticker centres. setState loads face colours for the mode, replays the formula's moves
 * on them, fills stickerColors and highlighted from tables picked by formulaIndex, and requests a
 * redraw; onDraw then branches on the mode. The mode 0 outline comes from the static anchorPoints
 * and edgePoints, which initPoints must fill for the view's width before a mode 0 draw, and which
 * every instance shares.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeMoves;
import com.belnovia.cube.auth.CubeTheme;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.StepHelper;

import java.util.ArrayList;

/**
 * Every size is taken from getWidth() on both axes, so the drawings reach about 0.96 of the width
 * downwards and need a view at least that tall.
 */
public class FormulaCubeView extends View {

    /**
     * Outline corners of the isometric cube, set by initPoints: 0 top, 1 and 3 upper left and
     * right, 2 the front corner where the three faces meet, 4 and 6 lower left and right, 5
     * bottom.
     */
    public static Point anchorPoints[] = new Point[7];

    /**
     * Points 0-17 sit at the thirds of the outline edges, and 18-29 at the thirds of lines between
     * them, so each visible face's centre sticker can be outlined; sized by the width of the last
     * initPoints call.
     */
    public static Point edgePoints[] = new Point[30];

    /**
     * One flag per bar of drawStickerGrid: 0-2 top and 3-5 bottom, left to right; 6-8 left and
     * 9-11 right, top to bottom.
     */
    protected boolean highlighted[] = new boolean[12];

    /**
     * Per face, RGB components stored as consecutive triples and scaled by 255 in colorOf, so 1.0
     * is full intensity; centres use only the triple at index 0.
     */
    protected float centerColors[][];

    /**
     * Edge pieces, read in drawCubeFaces at triple offsets 0 and 3.
     */
    protected float edgeColors[][];

    /**
     * Corner pieces, read in drawCubeFaces at triple offsets 0, 3 and 6.
     */
    protected float cornerColors[][];

    /**
     * Grey outline and grid line paint; drawStickerGrid sets its width again on each grid draw.
     */
    protected Paint strokePaint;

    /**
     * Shared fill whose colour is reassigned before every polygon or cell, so no draw can rely on
     * the colour left by the previous one.
     */
    protected Paint fillPaint;

    /**
     * Takes face 0's centre colour in setState; draws the bars and colours the lit cells in mode
     * 1. Its style stays the default fill, which drawLine ignores.
     */
    protected Paint highlightPaint;

    /**
     * Draws connector lines at 1.5 times the stroke width and fills the arrowhead triangles, since
     * its style is left at the default fill.
     */
    protected Paint arrowPaint;

    /**
     * 0 cube faces, 1 highlighted grid, 2 grid with arrows; any other value draws nothing and
     * leaves stickerColors and highlighted as they were.
     */
    private int mode;

    /**
     * Row used in the per-mode tables: mode 1 reads the 57-row tables, so 0-56, and mode 2 the
     * 21-row tables, so 0-20; a larger value throws in setState.
     */
    private int formulaIndex;

    private static Marker markers[][];

    /**
     * Mode 2 lines for each formula index; each Connector joins two cells of the row-major 3x3
     * grid. Every pair shares a row or a column or lies on a 45-degree diagonal, the only slants
     * drawArrow handles. Six-entry rows hold two three-line cycles, and onDraw pulls back the end
     * of each line from the fourth on.
     */
    private static final Connector[][] connectors = {
            {new Connector(3, 7), new Connector(7, 5), new Connector(5, 3)},
            {new Connector(3, 5), new Connector(5, 7), new Connector(7, 3)},
            {new Connector(1, 7, true), new Connector(3, 5, true)},
            {new Connector(1, 5, true), new Connector(3, 7, true)},
            {new Connector(2, 8), new Connector(8, 6), new Connector(6, 2)},
            {new Connector(2, 6), new Connector(6, 8), new Connector(8, 2)},
            {new Connector(0, 6, true), new Connector(2, 8, true)},
            {new Connector(2, 8, true), new Connector(3, 5, true)},
            {new Connector(1, 7, true), new Connector(2, 8, true)},
            {new Connector(0, 8, true), new Connector(1, 5, true)},
            {new Connector(0, 8, true), new Connector(1, 3, true)},
            {new Connector(5, 7, true), new Connector(6, 8, true)},
            {new Connector(2, 8, true), new Connector(5, 7, true)},
            {new Connector(0, 2, true), new Connector(5, 7, true)},
            {new Connector(1, 3, true), new Connector(2, 8, true)},
            {new Connector(0, 6), new Connector(6, 8), new Connector(8, 0),
                    new Connector(3, 5), new Connector(5, 7), new Connector(7, 3)},
            {new Connector(0, 2), new Connector(2, 6), new Connector(6, 0),
                    new Connector(1, 3), new Connector(3, 7), new Connector(7, 1)},
            {new Connector(0, 2), new Connector(2, 6), new Connector(6, 0),
                    new Connector(1, 3), new Connector(3, 5), new Connector(5, 1)},
            {new Connector(0, 6), new Connector(6, 8), new Connector(8, 0),
                    new Connector(1, 7), new Connector(7, 3), new Connector(3, 1)},
            {new Connector(0, 8, true), new Connector(3, 5, true)},
            {new Connector(2, 6, true), new Connector(3, 5, true)}};
    // highlighted border segments of the grid for each formula when mode is 2
    private static final int[][] layerHighlights = {
            {0, 1, 2, 3, 5, 6, 8, 9, 11},
            {0, 1, 2, 3, 5, 6, 8, 9, 11},
            {0, 2, 3, 5, 6, 8, 9, 11},
            {0, 2, 3, 5, 6, 8, 9, 11},
            {0, 1, 4, 6, 7, 10},
            {0, 1, 4, 6, 7, 10},
            {1, 4, 7, 10},
            {0, 1, 3, 4, 6, 8},
            {0, 3, 6, 7, 8, 10},
            {2, 3, 4, 7, 8, 9},
            {3, 4, 9, 10},
            {0, 1, 2, 6, 7, 9},
            {0, 1, 3, 6, 7, 8},
            {1, 3, 5, 7, 8, 11},
            {0, 3, 4, 6, 8, 10},
            {1, 2, 6, 8},
            {6, 8, 10, 11},
            {4, 5, 6, 8},
            {6, 8, 9, 10},
            {1, 2, 3, 4, 8, 9},
            {0, 1, 4, 5, 6, 11}};
    /**
     * Bars lit in mode 1, one row per formula index (57 rows); each value is an index into
     * highlighted.
     */
    private static final int[][] moveHighlights = {
            {1, 4, 6, 7, 8, 9, 10, 11},
            {1, 2, 4, 5, 6, 7, 8, 10},
            {0, 1, 4, 7, 8, 9, 10},
            {1, 3, 4, 6, 7, 10, 11},
            {0, 1, 7, 8, 9},
            {3, 4, 6, 7, 11},
            {0, 4, 5, 9, 10},
            {1, 2, 3, 10, 11},
            {2, 3, 4, 6, 10},
            {0, 1, 5, 8, 10},
            {0, 1, 5, 7, 9},
            {2, 3, 4, 7, 11},
            {0, 1, 4, 5, 8},
            {1, 2, 3, 4, 6},
            {0, 1, 4, 8, 9},
            {1, 3, 4, 6, 11},
            {1, 2, 4, 7, 8, 10},
            {1, 3, 4, 5, 7, 10},
            {1, 4, 7, 8, 10, 11},
            {1, 4, 7, 10},
            {0, 2, 3, 5},
            {2, 5, 6, 8},
            {0, 2},
            {0, 3},
            {5, 6},
            {3, 6, 11},
            {0, 5, 9},
            {4, 10},
            {0, 3, 4, 10},
            {1, 7, 8, 11},
            {1, 2, 5, 10},
            {0, 1, 3, 7},
            {0, 1, 3, 4},
            {1, 4, 6, 9},
            {1, 3, 7, 9},
            {1, 3, 9, 10},
            {3, 4, 9, 10},
            {0, 4, 10, 11},
            {1, 4, 5, 6},
            {1, 2, 4, 8},
            {0, 2, 4, 10},
            {1, 3, 5, 10},
            {1, 9, 10, 11},
            {1, 6, 7, 8},
            {1, 4, 6, 8},
            {7, 9, 10, 11},
            {0, 3, 4, 7, 9, 11},
            {2, 4, 5, 6, 8, 10},
            {0, 1, 3, 9, 10, 11},
            {1, 2, 5, 6, 7, 8},
            {1, 2, 4, 5, 6, 8},
            {2, 5, 6, 7, 8, 10},
            {0, 1, 2, 3, 5, 10},
            {0, 2, 3, 4, 5, 10},
            {0, 1, 2, 3, 4, 5},
            {1, 4, 6, 8, 9, 11},
            {1, 4},
    };

    /**
     * Cells painted in the highlight colour in mode 1, row-major 0-8, one row per formula index to
     * match moveHighlights; every row includes 4, the centre cell.
     */
    private static final int[][] moveColorSlots = {
            {4},
            {4},
            {4, 8},
            {2, 4},
            {4, 5, 7, 8},
            {1, 2, 4, 5},
            {1, 3, 4, 6},
            {0, 3, 4, 7},
            {1, 3, 4, 8},
            {2, 3, 4, 7},
            {4, 5, 6, 7},
            {0, 1, 4, 5},
            {2, 3, 4, 5},
            {3, 4, 5, 8},
            {3, 4, 5, 8},
            {2, 3, 4, 5},
            {0, 4, 8},
            {0, 2, 4},
            {0, 2, 4},
            {0, 2, 4, 6, 8},
            {1, 3, 4, 5, 7},
            {1, 3, 4, 5, 7},
            {1, 3, 4, 5, 6, 7, 8},
            {1, 2, 3, 4, 5, 7, 8},
            {1, 2, 3, 4, 5, 6, 7},
            {1, 2, 3, 4, 5, 7},
            {1, 3, 4, 5, 6, 7},
            {0, 1, 2, 3, 4, 6, 8},
            {1, 2, 3, 4, 8},
            {0, 2, 4, 5, 7},
            {0, 3, 4, 6, 7},
            {2, 4, 5, 7, 8},
            {2, 3, 4, 5, 8},
            {3, 4, 5, 6, 8},
            {0, 4, 5, 7, 8},
            {0, 3, 4, 7, 8},
            {0, 1, 3, 4, 8},
            {1, 2, 3, 4, 6},
            {2, 3, 4, 5, 6},
            {0, 3, 4, 5, 8},
            {1, 3, 4, 6, 8},
            {0, 2, 3, 4, 7},
            {0, 3, 4, 6, 7},
            {2, 4, 5, 7, 8},
            {2, 3, 4, 5, 8},
            {0, 1, 4, 6, 7},
            {1, 4, 5},
            {1, 3, 4},
            {3, 4, 7},
            {4, 5, 7},
            {3, 4, 5},
            {1, 4, 7},
            {3, 4, 7},
            {1, 3, 4},
            {3, 4, 5},
            {3, 4, 5},
            {0, 2, 3, 4, 5, 6, 8}};
    /**
     * Two pixels per density unit; arrowPaint's width and every arrowhead size scale from it.
     */
    private float strokeWidth;

    /**
     * ARGB colour of each grid cell in row-major order, refilled by updateStickerColors.
     */
    protected int[] stickerColors;

    /**
     * sticker is the index of the red component, so 3 selects the second triple. Each component is
     * scaled by 255 and truncated, e.g. 0.62 gives 158.
     */
    private int colorOf(float colorSet[][], int face, int sticker) {
        return Color.argb(255, (int) (colorSet[face][sticker] * 255),
                (int) (colorSet[face][sticker + 1] * 255), (int) (colorSet[face][sticker + 2] * 255));
    }

    /**
     * Arguments are both x values, then both y values. The result lies r of the way from the
     * second point towards the first, so r = 0.67 lands one third of the way from the first point.
     */
    private Point interpolate(float x1, float x2, float y1, float y2, float r) {
        return new Point(x1 * r + x2 * (1 - r), y1 * r + y2 * (1 - r));
    }

    /**
     * setState must run before the view is first drawn with a width, because the default mode 0
     * reads colour arrays that only setState fills.
     */
    public FormulaCubeView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Same weighting as interpolate: with p1 (0, 0), p2 (30, 0) and r1 0.67 the result is (9.9,
     * 0), a third of the way from p1.
     */
    private static Point blendPoints(Point p1, Point p2, float r1) {
        float x = p1.x * r1 + p2.x * (1 - r1);
        float y = p1.y * r1 + p2.y * (1 - r1);
        return new Point(x, y);
    }

    private void initPaints() {
        stickerColors = new int[9];
        // The app's screen density sets all line widths; density 3 gives 6 px lines.
        strokeWidth = CubeApplication.getScreenInfo(getContext()).getDensity() * 2;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(getResources().getColor(R.color.grey_800));

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        // The arrow colour is read only here, once per view.
        arrowPaint.setColor(CubeUtils.getIntPreferenceOrZero(getContext(), "formula_cube_arrow_color"));
        arrowPaint.setStrokeWidth(strokeWidth * 1.5f);
    }

    /**
     * Clears all twelve flags and sets the ones listed for the step. Mode 1 reads moveHighlights
     * at moveIndex while mode 2 reads layerHighlights at the formulaIndex field; setState passes
     * formulaIndex as moveIndex, so both use the same row number. Mode 0 leaves the flags alone,
     * since only the grid modes draw bars.
     */
    private void updateHighlights(int moveIndex) {
        int[] moveHighlightsForIndex;
        switch (mode) {
            case 1:
                for (int i = 0; i < highlighted.length; i++) {
                    highlighted[i] = false;
                }
                moveHighlightsForIndex = moveHighlights[moveIndex];
                for (int i = 0; i < moveHighlightsForIndex.length; i++) {
                    highlighted[moveHighlightsForIndex[i]] = true;
                }
                break;
            case 2:
                for (int i = 0; i < highlighted.length; i++) {
                    highlighted[i] = false;
                }
                moveHighlightsForIndex = layerHighlights[formulaIndex];
                for (int i = 0; i < moveHighlightsForIndex.length; i++) {
                    highlighted[moveHighlightsForIndex[i]] = true;
                }
                break;
        }

    }

    /**
     * Lays the cube out in a width-by-width square. unit is a vertical face edge, chosen so half
     * the hexagon's width, sqrt(3)/2 x unit, is 0.4 x width and the side corners sit at 10% and
     * 90%; startY centres the 2 x unit height. For width 1000, unit is about 461.9, anchor 0 about
     * (500, 95.9), anchor 2 about (500, 442.3) and anchor 5 about (500, 961.9).
     */
    public static void initPoints(Context context, int width) {
        float r = (float) Math.sqrt(3);
        float unit = width * 0.4f * 2 / r;
        float startX = width / 2;
        float startY = (width - 2 * unit) / 2;
        // Anchors 0 and 2 move unit/8 towards each other, flattening the top rhombus, and 4 and 6
        // move unit/12 inwards, so the bottom is narrower than the top.
        anchorPoints[0] = new Point(startX, startY + unit / 8);
        anchorPoints[1] = new Point((width - r * unit) / 2, startY + unit / 2);
        anchorPoints[2] = new Point(startX, startY + unit - unit / 8);
        anchorPoints[3] = new Point(width - anchorPoints[1].x, anchorPoints[1].y);
        anchorPoints[4] = new Point(anchorPoints[1].x + unit / 12, anchorPoints[1].y + unit);
        anchorPoints[5] = new Point(startX, startY + unit + unit);
        anchorPoints[6] = new Point(anchorPoints[3].x - unit / 12, anchorPoints[4].y);
        // 0 - 17 divide the cube's edges into thirds
        edgePoints[0] = blendPoints(anchorPoints[0], anchorPoints[1], 0.67f);
        edgePoints[1] = blendPoints(anchorPoints[0], anchorPoints[1], 0.33f);
        edgePoints[2] = blendPoints(anchorPoints[0], anchorPoints[3], 0.67f);
        edgePoints[3] = blendPoints(anchorPoints[0], anchorPoints[3], 0.33f);
        edgePoints[4] = blendPoints(anchorPoints[1], anchorPoints[2], 0.67f);
        edgePoints[5] = blendPoints(anchorPoints[1], anchorPoints[2], 0.33f);
        edgePoints[6] = blendPoints(anchorPoints[2], anchorPoints[3], 0.67f);
        edgePoints[7] = blendPoints(anchorPoints[2], anchorPoints[3], 0.33f);
        edgePoints[8] = blendPoints(anchorPoints[1], anchorPoints[4], 0.67f);
        edgePoints[9] = blendPoints(anchorPoints[1], anchorPoints[4], 0.33f);
        edgePoints[10] = blendPoints(anchorPoints[4], anchorPoints[5], 0.67f);
        edgePoints[11] = blendPoints(anchorPoints[4], anchorPoints[5], 0.33f);
        edgePoints[12] = blendPoints(anchorPoints[5], anchorPoints[2], 0.67f);
        edgePoints[13] = blendPoints(anchorPoints[5], anchorPoints[2], 0.33f);
        edgePoints[14] = blendPoints(anchorPoints[5], anchorPoints[6], 0.67f);
        edgePoints[15] = blendPoints(anchorPoints[5], anchorPoints[6], 0.33f);
        edgePoints[16] = blendPoints(anchorPoints[6], anchorPoints[3], 0.67f);
        edgePoints[17] = blendPoints(anchorPoints[6], anchorPoints[3], 0.33f);
        //18, 19
        edgePoints[18] = blendPoints(edgePoints[0], edgePoints[7], 0.67f);
        // The line from point 0 on edge 0-1 to point 7 on edge 2-3 runs parallel to edge 0-3
        // across the top face. Its thirds 18 and 19, with 20 and 21 from the parallel line below,
        // bound the top face's centre sticker.
        edgePoints[19] = blendPoints(edgePoints[0], edgePoints[7], 0.33f);
        //20, 21
        edgePoints[20] = blendPoints(edgePoints[1], edgePoints[6], 0.67f);
        edgePoints[21] = blendPoints(edgePoints[1], edgePoints[6], 0.33f);
        //22, 23
        edgePoints[22] = blendPoints(edgePoints[8], edgePoints[13], 0.67f);
        // The same split on the left face, between its 1-4 and 5-2 edges.
        edgePoints[23] = blendPoints(edgePoints[8], edgePoints[13], 0.33f);
        //24, 25
        edgePoints[24] = blendPoints(edgePoints[9], edgePoints[12], 0.67f);
        edgePoints[25] = blendPoints(edgePoints[9], edgePoints[12], 0.33f);
        //26, 27
        edgePoints[26] = blendPoints(edgePoints[13], edgePoints[17], 0.67f);
        // The same split on the right face, between its 5-2 and 6-3 edges.
        edgePoints[27] = blendPoints(edgePoints[13], edgePoints[17], 0.33f);
        //28, 29
        edgePoints[28] = blendPoints(edgePoints[12], edgePoints[16], 0.67f);
        edgePoints[29] = blendPoints(edgePoints[12], edgePoints[16], 0.33f);

        markers = new Marker[41][];
    }

    /**
     * Paints back to front: a grey hexagon for the whole silhouette, then the stickers read here,
     * then every stroke, so no fill covers a line. Stickers not painted here keep the hexagon's
     * grey. The visible faces show face 0's centre on top, face 4's on the left and face 3's on
     * the right.
     */
    private void drawCubeFaces(Canvas canvas) {
        float r = (float) Math.sqrt(3);
        float unit = getWidth() * 0.4f * 2 / r;
        // 0x9e is 158, which is 0.62 x 255, the same grey the stickers below are tested against.
        fillPointPolygon(canvas, Color.argb(255, 0x9e, 0x9e, 0x9e), new Point[]{
                anchorPoints[0],
                anchorPoints[1],
                anchorPoints[4],
                anchorPoints[5],
                anchorPoints[6],
                anchorPoints[3],});
        // stickers that are still grey (0.62) are not painted over the grey background
        if (Math.abs(cornerColors[3][0] - 0.62f) >= 0.1f) {
            // Corner 3's triples fill the three stickers touching anchor 2: triple 0 on the right
            // face, 3 on the left, 6 on the top. Only red is compared, so any red from 0.52 to
            // 0.72 also stays grey.
            fillPointPolygon(canvas, colorOf(cornerColors, 3, 0), new Point[]{
                    edgePoints[6],
                    anchorPoints[2],
                    edgePoints[13],
                    edgePoints[26]});
        }

        if (Math.abs(cornerColors[3][3] - 0.62f) >= 0.1f) {
            fillPointPolygon(canvas, colorOf(cornerColors, 3, 3), new Point[]{
                    edgePoints[5],
                    anchorPoints[2],
                    edgePoints[13],
                    edgePoints[23]});
        }

        if (Math.abs(cornerColors[3][6] - 0.62f) >= 0.1f) {
            fillPointPolygon(canvas, colorOf(cornerColors, 3, 6), new Point[]{
                    edgePoints[5],
                    anchorPoints[2],
                    edgePoints[6],
                    edgePoints[21]});
        }

        // Corner 7 fills the two stickers at anchor 5, the bottom corner: triple 3 on the left
        // face and triple 0 on the right; its third triple is not drawn.
        if (Math.abs(cornerColors[7][3] - 0.62f) >= 0.1f) {
            fillPointPolygon(canvas, colorOf(cornerColors, 7, 3), new Point[]{
                    edgePoints[25],
                    edgePoints[12],
                    anchorPoints[5],
                    edgePoints[11]});
        }

        if (Math.abs(cornerColors[7][0] - 0.62f) >= 0.1f) {
            fillPointPolygon(canvas, colorOf(cornerColors, 7, 0), new Point[]{
                    edgePoints[28],
                    edgePoints[12],
                    anchorPoints[5],
                    edgePoints[14]});
        }

        // These two patches at anchors 4 and 6 take the side faces' centre colours with no grey
        // test; later fills draw over any part they share.
        fillPointPolygon(canvas, colorOf(centerColors, 4, 0), new Point[]{
                edgePoints[9],
                edgePoints[25],
                edgePoints[11],
                anchorPoints[4]});
        fillPointPolygon(canvas, colorOf(centerColors, 3, 0), new Point[]{
                edgePoints[28],
                edgePoints[16],
                anchorPoints[6],
                edgePoints[14]});
        // x1,y1 and x2,y2 equal points 18 and 20, so edge 0's triple 3 fills the top face's middle
        // sticker along its upper-left edge.
        if (Math.abs(edgeColors[0][3] - 0.62f) >= 0.1f) {
            float x1 = interpolate(edgePoints[0].x, edgePoints[7].x,
                    edgePoints[0].y, edgePoints[7].y, 0.67f).x;
            float y1 = interpolate(edgePoints[0].x, edgePoints[7].x,
                    edgePoints[0].y, edgePoints[7].y, 0.67f).y;
            float x2 = interpolate(edgePoints[1].x, edgePoints[6].x,
                    edgePoints[1].y, edgePoints[6].y, 0.67f).x;
            float y2 = interpolate(edgePoints[1].x, edgePoints[6].x,
                    edgePoints[1].y, edgePoints[6].y, 0.67f).y;
            fillFloatPolygon(canvas, colorOf(edgeColors, 0, 3),
                    edgePoints[1].x, edgePoints[1].y,
                    edgePoints[0].x, edgePoints[0].y,
                    x1, y1,
                    x2, y2);
        }

        // Edge 1's triple 3 fills the top face's middle sticker along its upper-right edge,
        // between points 18, 2, 3 and 19.
        if (Math.abs(edgeColors[1][3] - 0.62f) >= 0.1f) {
            float x1 = interpolate(edgePoints[0].x, edgePoints[7].x,
                    edgePoints[0].y, edgePoints[7].y, 0.67f).x;
            float y1 = interpolate(edgePoints[0].x, edgePoints[7].x,
                    edgePoints[0].y, edgePoints[7].y, 0.67f).y;
            float x2 = interpolate(edgePoints[0].x, edgePoints[7].x,
                    edgePoints[0].y, edgePoints[7].y, 0.33f).x;
            float y2 = interpolate(edgePoints[0].x, edgePoints[7].x,
                    edgePoints[0].y, edgePoints[7].y, 0.33f).y;
            fillFloatPolygon(canvas, colorOf(edgeColors, 1, 3),
                    x1, y1,
                    edgePoints[2].x, edgePoints[2].y,
                    edgePoints[3].x, edgePoints[3].y,
                    x2, y2);
        }
        // Edge 2 lies on the boundary from anchor 2 to 3: triple 0 fills the right face sticker
        // whose inner corners lie a third of the way towards points 15 and 14.
        if (Math.abs(edgeColors[2][0] - 0.62f) >= 0.1f) {
            Point point0 = blendPoints(edgePoints[7], edgePoints[15], 0.67f);
            Point point1 = blendPoints(edgePoints[6], edgePoints[14], 0.67f);
            fillFloatPolygon(canvas, colorOf(edgeColors, 2, 0),
                    edgePoints[6].x, edgePoints[6].y,
                    edgePoints[7].x, edgePoints[7].y,
                    point0.x, point0.y,
                    point1.x, point1.y);
        }

        if (Math.abs(edgeColors[2][3] - 0.62f) >= 0.1f) {
            // Here point0 and point1 equal points 21 and 19, putting triple 3 on the top face side
            // of the same boundary.
            Point point0 = blendPoints(edgePoints[1], edgePoints[6], 0.33f);
            Point point1 = blendPoints(edgePoints[7], edgePoints[0], 0.67f);
            fillFloatPolygon(canvas, colorOf(edgeColors, 2, 3),
                    point0.x, point0.y,
                    point1.x, point1.y,
                    edgePoints[7].x, edgePoints[7].y,
                    edgePoints[6].x, edgePoints[6].y);
        }
        // Edge 3 lies on the boundary from anchor 1 to 2: triple 3 on the top face, triple 0 on
        // the left face below.
        if (Math.abs(edgeColors[3][3] - 0.62f) >= 0.1f) {
            Point point0 = blendPoints(edgePoints[4], edgePoints[2], 0.67f);
            Point point1 = blendPoints(edgePoints[5], edgePoints[3], 0.67f);
            fillFloatPolygon(canvas, colorOf(edgeColors, 3, 3),
                    point0.x, point0.y,
                    point1.x, point1.y,
                    edgePoints[5].x, edgePoints[5].y,
                    edgePoints[4].x, edgePoints[4].y);
        }

        if (Math.abs(edgeColors[3][0] - 0.62f) >= 0.1f) {
            Point point0 = blendPoints(edgePoints[5], edgePoints[11], 0.67f);
            Point point1 = blendPoints(edgePoints[4], edgePoints[10], 0.67f);
            fillFloatPolygon(canvas, colorOf(edgeColors, 3, 0),
                    edgePoints[4].x, edgePoints[4].y,
                    edgePoints[5].x, edgePoints[5].y,
                    point0.x, point0.y,
                    point1.x, point1.y);
        }
        // Edge 7 lies on the boundary from anchor 2 down to 5: triple 3 on the left face, triple 0
        // on the right.
        if (Math.abs(edgeColors[7][3] - 0.62f) >= 0.1f) {
            Point point0 = blendPoints(edgePoints[5], edgePoints[11], 0.67f);
            Point point1 = blendPoints(edgePoints[11], edgePoints[5], 0.67f);
            fillFloatPolygon(canvas, colorOf(edgeColors, 7, 3),
                    point0.x, point0.y,
                    edgePoints[13].x, edgePoints[13].y,
                    edgePoints[12].x, edgePoints[12].y,
                    point1.x, point1.y);
        }

        if (Math.abs(edgeColors[7][0] - 0.62f) >= 0.1f) {
            Point point0 = blendPoints(edgePoints[13], edgePoints[17], 0.67f);
            Point point1 = blendPoints(edgePoints[12], edgePoints[16], 0.67f);
            fillFloatPolygon(canvas, colorOf(edgeColors, 7, 0),
                    edgePoints[13].x, edgePoints[13].y,
                    point0.x, point0.y,
                    point1.x, point1.y,
                    edgePoints[12].x, edgePoints[12].y);
        }

        // Each visible face's centre sticker is painted with no grey test.
        fillPointPolygon(canvas, colorOf(centerColors, 0, 0), new Point[]{
                edgePoints[18],
                edgePoints[19],
                edgePoints[21],
                edgePoints[20]
        });

        fillPointPolygon(canvas, colorOf(centerColors, 3, 0), new Point[]{
                edgePoints[26],
                edgePoints[27],
                edgePoints[29],
                edgePoints[28]
        });

        fillPointPolygon(canvas, colorOf(centerColors, 4, 0), new Point[]{
                edgePoints[22],
                edgePoints[23],
                edgePoints[25],
                edgePoints[24]
        });

        // The top/right boundary is a single line; the other inner boundaries come from the last
        // path.
        canvas.drawLine(anchorPoints[2].x, anchorPoints[2].y, anchorPoints[3].x, anchorPoints[3].y, strokePaint);
        //压边处理
        Path path = new Path();
        // The path is left open, and its two ends sit one pixel above anchor 0, one pixel to
        // either side, so the strokes overlap at the top corner instead of meeting at a single
        // point.
        path.moveTo(anchorPoints[0].x + 1, anchorPoints[0].y - 1);
        path.lineTo(anchorPoints[1].x, anchorPoints[1].y);
        path.lineTo(anchorPoints[4].x, anchorPoints[4].y);
        path.lineTo(anchorPoints[5].x, anchorPoints[5].y);
        path.lineTo(anchorPoints[6].x, anchorPoints[6].y);
        path.lineTo(anchorPoints[3].x, anchorPoints[3].y);
        path.lineTo(anchorPoints[0].x - 1, anchorPoints[0].y - 1);
        canvas.drawPath(path, strokePaint);
        // reset lets one Path object carry each separate stroke in turn.
        path.reset();


        // The first four paths run a grid line across the top face and then down a side face, e.g.
        // 2 to 4 crosses the top and 4 to 10 runs down the left face. The last two cross the left
        // face and then the right one.
        path.moveTo(edgePoints[2].x, edgePoints[2].y);
        path.lineTo(edgePoints[4].x, edgePoints[4].y);
        path.lineTo(edgePoints[10].x, edgePoints[10].y);
        canvas.drawPath(path, strokePaint);
        path.reset();

        path.moveTo(edgePoints[3].x, edgePoints[3].y);
        path.lineTo(edgePoints[5].x, edgePoints[5].y);
        path.lineTo(edgePoints[11].x, edgePoints[11].y);
        canvas.drawPath(path, strokePaint);
        path.reset();

        path.moveTo(edgePoints[0].x, edgePoints[0].y);
        path.lineTo(edgePoints[7].x, edgePoints[7].y);
        path.lineTo(edgePoints[15].x, edgePoints[15].y);
        canvas.drawPath(path, strokePaint);
        path.reset();

        path.moveTo(edgePoints[1].x, edgePoints[1].y);
        path.lineTo(edgePoints[6].x, edgePoints[6].y);
        path.lineTo(edgePoints[14].x, edgePoints[14].y);
        canvas.drawPath(path, strokePaint);
        path.reset();

        path.moveTo(edgePoints[8].x, edgePoints[8].y);
        path.lineTo(edgePoints[13].x, edgePoints[13].y);
        path.lineTo(edgePoints[17].x, edgePoints[17].y);
        canvas.drawPath(path, strokePaint);
        path.reset();

        path.moveTo(edgePoints[9].x, edgePoints[9].y);
        path.lineTo(edgePoints[12].x, edgePoints[12].y);
        path.lineTo(edgePoints[16].x, edgePoints[16].y);
        canvas.drawPath(path, strokePaint);
        path.reset();

        // The inner edges from anchor 1 to the front corner 2 and down to 5 are drawn last, over
        // the grid lines.
        path.moveTo(anchorPoints[1].x, anchorPoints[1].y);
        path.lineTo(anchorPoints[2].x, anchorPoints[2].y);
        path.lineTo(anchorPoints[5].x, anchorPoints[5].y);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * points holds x,y pairs and needs an even count of at least two. The path is not closed, but
     * Paint.Style.FILL fills it as if it were.
     */
    private void fillFloatPolygon(Canvas canvas, int color, float... points) {
        Path p = new Path();
        fillPaint.setColor(color);
        p.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            p.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(p, fillPaint);
    }

    /**
     * Point form of fillFloatPolygon; needs at least one point.
     */
    private void fillPointPolygon(Canvas canvas, int color, Point... points) {
        Path p = new Path();
        fillPaint.setColor(color);
        p.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            p.lineTo(points[i].x, points[i].y);
        }
        canvas.drawPath(p, fillPaint);
    }

    /**
     * Fills an equilateral triangle of side 3 x arrowWidth, its base centred on end across the
     * line and its tip beyond end, away from start. Lines within 0.1 px of vertical or horizontal
     * use the first two branches; any other line is treated as a 45-degree diagonal. With density
     * 2, strokeWidth is 4 and arrowWidth 4.8, giving a 14.4 px base and a height of about 12.5 px.
     */
    private void drawArrow(Canvas canvas, Point start, Point end) {
        float arrowWidth = 1.2f * strokeWidth;
        Path path = new Path();
        float r3 = (float) Math.sqrt(3);
        float r2 = (float) Math.sqrt(2);
        float x1, y1, x2, y2, x3, y3;
        if (Math.abs(start.x - end.x) < 0.1f) {
            // y0 is the tip, placed past end in the direction of travel, e.g. above end when start
            // is below it.
            float y0 = start.y > end.y ? end.y - 1.5f * r3 * arrowWidth : end.y + 1.5f * r3 * arrowWidth;
            x1 = start.x;
            y1 = y0;

            x2 = end.x - 1.5f * arrowWidth;
            y2 = end.y;

            x3 = end.x + 1.5f * arrowWidth;
            y3 = end.y;
        } else if (Math.abs(start.y - end.y) < 0.1f) {
            float x0 = start.x > end.x ? end.x - 1.5f * r3 * arrowWidth : end.x + 1.5f * r3 * arrowWidth;
            x1 = x0;
            y1 = start.y;

            x2 = end.x;
            y2 = end.y - 1.5f * arrowWidth;

            x3 = end.x;
            y3 = end.y + 1.5f * arrowWidth;
        } else {
            // On the diagonal the tip offset 1.5 x sqrt(3) x arrowWidth is split over both axes by
            // sqrt(2). The base corners step 0.75 x sqrt(2) x arrowWidth on each axis, which is
            // 1.5 x arrowWidth along the other diagonal.
            if (start.y > end.y) {
                y1 = end.y - 1.5f * r3 * arrowWidth / r2;
                y2 = end.y + 0.75f * r2 * arrowWidth;
                y3 = end.y - 0.75f * r2 * arrowWidth;
            } else {
                y1 = end.y + 1.5f * r3 * arrowWidth / r2;
                y2 = end.y - 0.75f * r2 * arrowWidth;
                y3 = end.y + 0.75f * r2 * arrowWidth;
            }
            if (start.x > end.x) {
                x1 = end.x - 1.5f * r3 * arrowWidth / r2;
                x2 = end.x - 0.75f * r2 * arrowWidth;
                x3 = end.x + 0.75f * r2 * arrowWidth;
            } else {
                x1 = end.x + 1.5f * r3 * arrowWidth / r2;
                x2 = end.x + 0.75f * r2 * arrowWidth;
                x3 = end.x - 0.75f * r2 * arrowWidth;
            }
        }
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        canvas.drawPath(path, arrowPaint);
    }

    /**
     * Returns new Points, so the centres in stickerPoints stay unchanged. Unless bothEnds is set,
     * the start moves offset towards the end on each axis where they differ, so a diagonal moves
     * on both axes. If lenOffset2 > 0 the end moves back towards the start by that much. With
     * width 1000, cells are 240 and offset is 60, so Connector(3, 5) from (260, 500) to (740, 500)
     * becomes (320, 500) to (740, 500).
     */
    private Point[] computeConnector(Connector connector, Point[] stickerPoints, float offset, float lenOffset2) {
        Point p1 = stickerPoints[connector.start];
        Point p2 = stickerPoints[connector.end];
        Point[] tmp = new Point[2];
        tmp[0] = new Point(p1.x, p1.y);
        tmp[1] = new Point(p2.x, p2.y);
        if (p1.x > p2.x) {
            if (!connector.bothEnds) {
                tmp[0].x = p1.x - offset;
            }
            if (lenOffset2 > 0) {
                tmp[1].x = p2.x + lenOffset2;
            }
        } else if (p1.x < p2.x) {
            if (!connector.bothEnds) {
                tmp[0].x = p1.x + offset;
            }
            if (lenOffset2 > 0) {
                tmp[1].x = p2.x - lenOffset2;
            }
        }
        if (p1.y > p2.y) {
            if (!connector.bothEnds) {
                tmp[0].y = p1.y - offset;
            }
            if (lenOffset2 > 0) {
                tmp[1].y = p2.y + lenOffset2;
            }
        } else if (p1.y < p2.y) {
            if (!connector.bothEnds) {
                tmp[0].y = p1.y + offset;
            }
            if (lenOffset2 > 0) {
                tmp[1].y = p2.y - lenOffset2;
            }
        }
        return tmp;
    }

    /**
     * Mode 1 greys all nine cells, then paints the cells listed for moveIndex in highlightPaint's
     * colour, so setState must set that colour first. Mode 2 greys every cell. The grid takes no
     * colour from the replayed cube arrays.
     */
    private void updateStickerColors(int moveIndex) {
        switch (mode) {
            case 1:

                for (int i = 0; i < 9; i++) {
                    stickerColors[i] = Color.argb(255, 0x9e, 0x9e, 0x9e);
                }
                for (int i = 0; i < moveColorSlots[moveIndex].length; i++) {
                    stickerColors[moveColorSlots[moveIndex][i]] = highlightPaint.getColor();
                }
                break;
            case 2:
                for (int i = 0; i < 9; i++) {
                    stickerColors[i] = Color.argb(255, 0x9e, 0x9e, 0x9e);
                }
                break;
        }
    }

    /**
     * Lays out a 3x3 grid 72% of the width wide, centred in a width-by-width square. It fills each
     * cell from stickerColors, strokes the lines, draws the lit bars, and returns the cell centres
     * row-major for mode 2. With width 1000, cells are 240, the grid spans 140 to 860, and cell
     * 0's centre is (260, 260).
     */
    private Point[] drawStickerGrid(Canvas canvas) {
        Point[] stickerPoints = new Point[9];
        int width = getWidth();
        float pan = 0.72f;
        float wid = width * pan;
        float unit = wid / 3;
        float x = (width - wid) / 2;
        float y = (width - wid) / 2;
        float sw = 2 * CubeApplication.getScreenInfo(getContext()).getDensity();
        strokePaint.setStrokeWidth(sw);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                fillPaint.setColor(stickerColors[row * 3 + column]);
                canvas.drawRect(x, y, x + unit, y + unit, fillPaint);
                stickerPoints[row * 3 + column] = new Point(x + unit / 2, y + unit / 2);
                x += unit;
            }
            x = (width - wid) / 2;
            y += unit;
        }
        x = (width - wid) / 2;
        y = (width - wid) / 2;
        for (int line = 0; line < 4; line++) {
            // Horizontal lines run sw/2 past each side, so they cover the corners where the
            // vertical strokes end.
            canvas.drawLine(x - sw / 2, y, (width + wid) / 2 + sw / 2, y, strokePaint);
            y += unit;
        }
        x = (width - wid) / 2;
        y = (width - wid) / 2;
        for (int line = 0; line < 4; line++) {
            canvas.drawLine(x, y, x, (width + wid) / 2, strokePaint);
            x += unit;
        }
        // Bars start sw inside each cell edge, are unit - 2 x sw long and sit 2 x sw outside the
        // grid; with width 1000 and sw 4, bar 0 runs from x 144 to 376 at y 132.
        x = (width - wid) / 2 + sw;
        y = (width - wid) / 2 - 2 * sw;

        // highlight bars 0-5 sit above and below the grid, 6-11 left and right of it
        for (int side = 0; side < 2; side++) {
            for (int cell = 0; cell < 3; cell++) {
                if (highlighted[side * 3 + cell]) {
                    canvas.drawLine(x, y, x + unit - 2 * sw, y, highlightPaint);
                }
                x += unit;
            }
            x = (width - wid) / 2 + sw;
            y = (width + wid) / 2 + 2 * sw;
        }

        // Left bars 6-8 sit 2 x sw left of the grid and right bars 9-11 2 x sw right of it, each
        // one cell lower than the last.
        x = (width - wid) / 2 - 2 * sw;
        y = (width - wid) / 2 + sw;
        for (int side = 2; side < 4; side++) {
            for (int cell = 0; cell < 3; cell++) {
                if (highlighted[side * 3 + cell]) {

                    canvas.drawLine(x, y, x, y + unit - 2 * sw, highlightPaint);
                }
                y += unit;
            }
            y = (width - wid) / 2 + sw;
            x = (width + wid) / 2 + 2 * sw;
        }
        return stickerPoints;
    }

    /**
     * Order matters. The mode's colours are loaded first, and the highlight colour is taken from
     * face 0's centre before any move runs. Each move in formula then goes to CubeMoves.applyMove
     * in list order with the three arrays, and only after that are the grid tables read. An empty
     * formula leaves the loaded colours as they are.
     */
    public void setState(ArrayList<Integer> formula, int formulaIndex, int mode) {
        this.formulaIndex = formulaIndex;
        this.mode = mode;
        CubeTheme.FaceSet faces = StepHelper.getStepConfig(this.mode);
        cornerColors = CubeTheme.copy(faces.cornerColors);
        edgeColors = CubeTheme.copy(faces.edgeColors);
        centerColors = CubeTheme.copy(faces.centerColors);
        if (this.mode == 0 || this.mode == 1 || this.mode == 2) {
            CubeTheme.applyFaceColors(getContext(), centerColors, edgeColors, cornerColors, this.mode);
        }

        // Components are scaled by 255 and truncated, as in colorOf.
        int color1 = (int) (centerColors[0][0] * 255);
        int color2 = (int) (centerColors[0][1] * 255);
        int color3 = (int) (centerColors[0][2] * 255);
        highlightPaint.setColor(Color.argb(255, color1, color2, color3));
        for (Integer moveType : formula) {
            CubeMoves.applyMove(moveType, cornerColors, edgeColors, centerColors);
        }
        updateStickerColors(formulaIndex);
        updateHighlights(formulaIndex);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0) {
            switch (mode) {
                case 0:
                    drawCubeFaces(canvas);
                    break;
                case 1:
                    drawStickerGrid(canvas);
                    break;
                case 2:
                    // The grid is drawn first so the connector lines and heads sit on top. Each
                    // line gets a head at its end and, for bothEnds, one at its start as well.
                    Point[] stickerPoints = drawStickerGrid(canvas);
                    Connector[] stepConnectors = connectors[formulaIndex];
                    // A quarter of the spacing between cell centres, e.g. 60 px at width 1000.
                    // Starts are pulled in by it, and from the fourth connector on the ends are
                    // too.
                    float offset = (stickerPoints[1].x - stickerPoints[0].x) / 4;
                    for (int i = 0; i < stepConnectors.length; i++) {
                        Connector connector = stepConnectors[i];
                        float lengthOffset = 0;
                        if (i >= 3) {
                            lengthOffset = offset;
                        }
                        Point[] startEnd = computeConnector(connector, stickerPoints, offset, lengthOffset);
                        canvas.drawLine(startEnd[0].x, startEnd[0].y, startEnd[1].x, startEnd[1].y, arrowPaint);
                        drawArrow(canvas, startEnd[0], startEnd[1]);
                        if (connector.bothEnds) {
                            drawArrow(canvas, startEnd[1], startEnd[0]);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Mutable coordinate pair; computeConnector changes only the copies it makes.
     */
    static class Point {

        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    static class Marker {
    }

    /**
     * start and end are cell indices 0-8 in row-major order. bothEnds puts a head at each end and
     * keeps the start on the cell centre.
     */
    static class Connector {

        int start;
        int end;
        boolean bothEnds;

        public Connector(int start, int end) {
            this(start, end, false);
        }

        public Connector(int start, int end, boolean bothEnds) {
            this.start = start;
            this.end = end;
            this.bothEnds = bothEnds;
        }
    }
}
