/*
 * Renders a 3x3x3 puzzle cube with OpenGL ES 1.0 (GL10) inside a GLSurfaceView and animates turns
 * of its layers. Each of the 26 pieces has its own draw method, which moves to the piece's grid
 * position and draws one colored square per outer face plus a line outline. onDrawFrame uses mode
 * to choose which pieces rotate together by the shared angle and which stay still. Callers fill
 * the public color arrays, start a turn with startTurn, and may supply parallel step and face
 * lists. When a turn reaches its target, the angle state is reset and the listener gets either the
 * next list entry or, after the last, a selection callback.
 */
package com.belnovia.cube.view;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.belnovia.cube.auth.CubeTheme;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The turn animation is driven entirely by onDrawFrame: the public methods only set fields, and
 * their effect shows on the next frame drawn.
 */
public class CubeRenderer implements GLSurfaceView.Renderer {


    /**
     * Whole-cube view rotation in degrees, applied on every frame before any turn rotation. angleX
     * turns the model about X first, then angleZ turns it about Z. reset sets both back to 0.
     */
    public int angleZ = 0;
    public int angleX = 0;

    /**
     * Per-corner sticker colors as RGB triples: columns 0–2 color the corner's X-facing square,
     * 3–5 its Y-facing square and 6–8 its Z-facing square. Rows map to positions 0 (-1,-1,1), 1
     * (-1,1,1), 2 (1,1,1), 3 (1,-1,1), 4 (-1,-1,-1), 5 (-1,1,-1), 6 (1,1,-1), 7 (1,-1,-1). The
     * size is taken from CubeTheme's array, which must give at least 8 rows of 9 values. Elements
     * start at 0, so corners draw black until a caller fills them.
     */
    public float[][] cornerColors = new float[CubeTheme.faceColorsFull9.length][CubeTheme.faceColorsFull9[0].length];
    /**
     * Per-edge sticker colors as two RGB triples. An edge on the z=1 or z=-1 layer uses columns
     * 3–5 for its Z-facing square and 0–2 for its other square. An edge on the z=0 layer uses 0–2
     * for its X-facing square and 3–5 for its Y-facing square. Rows 0–3 are (-1,0,1), (0,1,1),
     * (1,0,1), (0,-1,1); rows 4–7 are (-1,-1,0), (-1,1,0), (1,1,0), (1,-1,0); rows 8–11 are
     * (-1,0,-1), (0,1,-1), (1,0,-1), (0,-1,-1). At least 12 rows of 6 values are read.
     */
    public float[][] edgeColors = new float[CubeTheme.pairColors6.length][CubeTheme.pairColors6[0].length];
    /**
     * One RGB triple per center piece: row 0 colors +Z, 1 -X, 2 +Y, 3 +X, 4 -Y and 5 -Z. Only
     * columns 0–2 of rows 0–5 are read.
     */
    public float[][] centerColors = new float[CubeTheme.swatchColors3.length][CubeTheme.swatchColors3[0].length];

    /**
     * Template sticker: the four corners of a square in the plane z = 0.49, ordered (-,-), (-,+),
     * (+,-), (+,+) so that a triangle strip covers it. It sits 0.01 inside the 0.5 outline box, so
     * sticker and outline never share a plane. Every other face is made from rotated copies; this
     * array itself is only read.
     */
    private float[] verticeArr = new float[]{-0.49f, -0.49f, 0.49f, -0.49f, 0.49f, 0.49f, 0.49f, -0.49f, 0.49f,

            0.49f, 0.49f, 0.49f
    };

    /**
     * A quarter turn in radians for rotateAboutX and rotateAboutY, which feed it to Math.sin and
     * Math.cos. The turn code passes degrees to glRotatef instead.
     */
    private final double rightAngle = Math.PI / 2.0f;

    /**
     * Progress of the current turn in degrees, shared by all sixteen turn methods. It moves by
     * angleSpeed each frame and goes back to 0 when it reaches plus or minus targetAngle.
     */
    public float angle = 0;

    /**
     * Selects what onDrawFrame draws: 0–15 pick a turning layer or group, and any other value (100
     * here and after reset) draws the still cube. It is not changed when a turn finishes.
     */
    private int mode = 100;

    /**
     * Degrees added to angle per frame while a turn runs. Its sign sets the direction, and 0 holds
     * the turn where it is. The clamp in each turn method may shrink it on the last frame.
     */
    private float angleSpeed = 0;

    /**
     * Size in degrees at which the current turn stops, expected to be positive; reaching either
     * +targetAngle or -targetAngle ends a turn. It is 0 when no turn is running.
     */
    private float targetAngle = 0;

    /**
     * Value from startTurn, passed back unchanged as the first argument of both listener
     * callbacks.
     */
    private int turnStep = 0;

    /**
     * Position in steps last reported through onCellMoved. It is pre-incremented before each
     * report and set back to 0 after onCellSelected or reset.
     */
    private int index = 0;

    /**
     * Distance along Z the whole cube is moved each frame. The default -6 puts the cube center on
     * the point the camera looks at in onSurfaceChanged.
     */
    private int z = -6;

    /**
     * Angle step saved by pause and restored by resume. It is -3 until the first pause, and again
     * after reset.
     */
    private float speed = -3f;

    /**
     * Parallel lists supplied by setSequences. After each finished turn, the next element of steps
     * and the element of faces at the same index go to onCellMoved. The renderer holds the
     * caller's list objects, not copies.
     */
    private ArrayList<Integer> faces;
    private ArrayList<Integer> steps;
    /**
     * Receives the completion callbacks from the turn methods. It is dereferenced whenever steps
     * is non-null, so it must be set before sequences are used.
     */
    private CubeMoveListener listener;

    /**
     * Draws the edge at (0,1,1). Every piece method follows the same pattern: push the matrix,
     * translate to the piece's grid position, draw one colored square per outer face, draw the
     * outline box, then pop. The push and pop keep the translation from leaking into the next
     * piece, and they leave intact any turn rotation the caller set for the pieces that follow.
     */
    private void drawCubeFlat0_1_1(GL10 gl) {

        gl.glPushMatrix();

        // Pieces sit one unit apart and their outline boxes have half-size 0.5, so neighbouring
        // pieces meet exactly and the whole cube spans -1.5 to 1.5 on each axis.
        gl.glTranslatef(0.0f, 1.0f, 1.0f);

        // Columns 3–5 of edge row 1 color the unrotated template, which faces +Z.
        gl.glColor4f(edgeColors[1][3], edgeColors[1][4], edgeColors[1][5], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(edgeColors[1][0], edgeColors[1][1], edgeColors[1][2], 1.0f);
        // A -90° turn about X moves the template to the +Y side. With cos 0 and sin -1, y' = y·cos
        // − z·sin and z' = y·sin + z·cos turn the vertex (-0.49,-0.49,0.49) into
        // (-0.49,0.49,0.49).
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    /**
     * Draws the edge at (1,0,1): columns 3–5 of row 2 go on the +Z square and 0–2 on the +X
     * square.
     */
    private void drawCubeFlat1_0_1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, 0.0f, 1.0f);

        gl.glColor4f(edgeColors[2][3], edgeColors[2][4], edgeColors[2][5], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(edgeColors[2][0], edgeColors[2][1], edgeColors[2][2], 1.0f);
        // A -90° turn about Y makes the +Z template into the +X square: x' = x·cos − z·sin = z =
        // 0.49.
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    /**
     * Draws the edge at (0,-1,1). A +90° turn about X sends the template to y = -0.49, the -Y
     * side.
     */
    private void drawCubeFlat0_Neg1_1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(0.0f, -1.0f, 1.0f);

        gl.glColor4f(edgeColors[3][3], edgeColors[3][4], edgeColors[3][5], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(edgeColors[3][0], edgeColors[3][1], edgeColors[3][2], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    /**
     * Draws the middle-layer edge at (-1,-1,0). Unlike the z=±1 edges it has no Z sticker, so
     * columns 0–2 go on -X and 3–5 on -Y.
     */
    private void drawCubeFlatNeg1_Neg1_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, -1.0f, 0.0f);

        gl.glColor4f(edgeColors[4][0], edgeColors[4][1], edgeColors[4][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(edgeColors[4][3], edgeColors[4][4], edgeColors[4][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlatNeg1_1_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, 1.0f, 0.0f);

        gl.glColor4f(edgeColors[5][0], edgeColors[5][1], edgeColors[5][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(edgeColors[5][3], edgeColors[5][4], edgeColors[5][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlat1_1_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, 1.0f, 0.0f);

        gl.glColor4f(edgeColors[6][0], edgeColors[6][1], edgeColors[6][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(edgeColors[6][3], edgeColors[6][4], edgeColors[6][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlat1_Neg1_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, -1.0f, 0.0f);

        gl.glColor4f(edgeColors[7][0], edgeColors[7][1], edgeColors[7][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(edgeColors[7][3], edgeColors[7][4], edgeColors[7][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    /**
     * Draws the edge at (-1,0,-1). A half turn about X maps (x,y,0.49) to (x,-y,-0.49), which
     * gives the -Z square.
     */
    private void drawCubeFlatNeg1_0_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, 0.0f, -1.0f);

        gl.glColor4f(edgeColors[8][0], edgeColors[8][1], edgeColors[8][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(edgeColors[8][3], edgeColors[8][4], edgeColors[8][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlat0_1_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(0.0f, 1.0f, -1.0f);

        gl.glColor4f(edgeColors[9][0], edgeColors[9][1], edgeColors[9][2], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(edgeColors[9][3], edgeColors[9][4], edgeColors[9][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlat1_0_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, 0.0f, -1.0f);

        gl.glColor4f(edgeColors[10][0], edgeColors[10][1], edgeColors[10][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(edgeColors[10][3], edgeColors[10][4], edgeColors[10][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlat0_Neg1_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(0.0f, -1.0f, -1.0f);

        gl.glColor4f(edgeColors[11][0], edgeColors[11][1], edgeColors[11][2], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(edgeColors[11][3], edgeColors[11][4], edgeColors[11][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    /**
     * Draws the +Z center, the only center whose square needs no rotation. Each center piece has a
     * single sticker taken from its centerColors row.
     */
    private void drawCubeFlat0_0_1(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(0.0f, 0.0f, 1.0f);
        gl.glColor4f(centerColors[0][0], centerColors[0][1], centerColors[0][2], 1.0f);
        drawQuad(gl, verticeArr);
        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    /**
     * Draws the -X center. A +90° turn about Y puts the square at x = -0.49.
     */
    private void drawCubeFlatNeg1_0_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, 0.0f, 0.0f);

        gl.glColor4f(centerColors[1][0], centerColors[1][1], centerColors[1][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlat0_1_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(0.0f, 1.0f, 0.0f);

        gl.glColor4f(centerColors[2][0], centerColors[2][1], centerColors[2][2], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();

    }

    private void drawCubeFlat1_0_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, 0.0f, 0.0f);

        gl.glColor4f(centerColors[3][0], centerColors[3][1], centerColors[3][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();

    }

    private void drawCubeFlat0_Neg1_0(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(0.0f, -1.0f, 0.0f);

        gl.glColor4f(centerColors[4][0], centerColors[4][1], centerColors[4][2], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    private void drawCubeFlat0_0_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(0.0f, 0.0f, -1.0f);

        gl.glColor4f(centerColors[5][0], centerColors[5][1], centerColors[5][2], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }


    /**
     * Copies an array of x,y,z floats into a direct buffer that glVertexPointer can read. Each
     * call allocates a new buffer, so later changes to the array do not affect it.
     */
    private FloatBuffer getFloatBuffer(float verticesArr[]) {
        // a float is 4 bytes, therefore we multiply the number if
        // vertices with 4.
        ByteBuffer vbb = ByteBuffer.allocateDirect(verticesArr.length * 4);
        // The platform's native byte order lays out the float bytes the way the native GL code
        // reads them.
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(verticesArr);
        // put leaves the position at the end of the data. Resetting it to 0 makes glVertexPointer
        // start from the first vertex.
        vertexBuffer.position(0);
        return vertexBuffer;
    }

    /**
     * Draws all 26 pieces in their rest positions: 8 corners, then 12 edges, then 6 centers; there
     * is no piece at (0,0,0). It is used when no layer is turning, and inside a rotated matrix by
     * the whole-cube turns 13–15.
     */
    private void drawAllCube(GL10 gl) {
        this.drawCubeFlatNeg1_Neg1_1(gl);
        this.drawCubeFlatNeg1_1_1(gl);
        this.drawCubeFlat1_1_1(gl);
        this.drawCubeFlat1_Neg1_1(gl);
        this.drawCubeFlatNeg1_Neg1_Neg1(gl);
        this.drawCubeFlatNeg1_1_Neg1(gl);
        this.drawCubeFlat1_1_Neg1(gl);
        this.drawCubeFlat1_Neg1_Neg1(gl);

        this.drawCubeFlatNeg1_0_1(gl);
        this.drawCubeFlat0_1_1(gl);
        this.drawCubeFlat1_0_1(gl);
        this.drawCubeFlat0_Neg1_1(gl);
        this.drawCubeFlatNeg1_Neg1_0(gl);
        this.drawCubeFlatNeg1_1_0(gl);
        this.drawCubeFlat1_1_0(gl);
        this.drawCubeFlat1_Neg1_0(gl);
        this.drawCubeFlatNeg1_0_Neg1(gl);
        this.drawCubeFlat0_1_Neg1(gl);
        this.drawCubeFlat1_0_Neg1(gl);
        this.drawCubeFlat0_Neg1_Neg1(gl);

        this.drawCubeFlat0_0_1(gl);
        this.drawCubeFlatNeg1_0_0(gl);
        this.drawCubeFlat0_1_0(gl);
        this.drawCubeFlat1_0_0(gl);
        this.drawCubeFlat0_Neg1_0(gl);
        this.drawCubeFlat0_0_Neg1(gl);
    }

    /**
     * Draws the wire box of half-size space around the current origin as one line loop. The 18
     * vertices trace the +X square, then the -X square, then the four edges running along X. This
     * covers each of the 12 edges, some twice, and the loop closes back to the first vertex.
     */
    private void drawOutline(GL10 gl, float lineWidth, float space) {

        float verticesArr[] = {
                space, space, space,
                space, space, -space,
                space, -space, -space,
                space, -space, space,
                space, space, space,
                -space, space, space,
                -space, space, -space,
                -space, -space, -space,
                -space, -space, space,
                -space, space, space,
                space, space, space,
                space, space, -space,
                -space, space, -space,
                -space, -space, -space,
                space, -space, -space,
                space, -space, space,
                -space, -space, space,
                -space, space, space,
        };

        // get the float buffer
        FloatBuffer fb = this.getFloatBuffer(verticesArr);

        // Line width is global GL state, so this width stays in effect for later line drawing
        // until it is set again.
        gl.glLineWidth(lineWidth);

        gl.glColor4f(0.3f, 0.3f, 0.3f, 1.0f);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, fb);
        // The count 18 must match the number of vertices in verticesArr.
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 18);
    }

    /**
     * Draws one square from four x,y,z vertices in strip order. With the template's order, the
     * strip's two triangles are v0,v1,v2 and v1,v2,v3, which together fill the square.
     */
    private void drawQuad(GL10 gl, float[] verticesArr) {

        FloatBuffer fb = this.getFloatBuffer(verticesArr);

        /** Enabling the vertex buffer for writing and to be used during rendering. */
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, fb);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        /** Disable the vertices buffer. */
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /**
     * Returns a new array with every vertex turned by angle radians about the X axis. x is kept
     * and the input is left unchanged, which lets verticeArr serve as the template for every call.
     * The length is expected to be a multiple of 3.
     */
    private float[] rotateAboutX(float[] vertices, double angle) {
        float[] rotated = new float[vertices.length];
        for (int i = 0; i < vertices.length; i += 3) {
            rotated[i] = vertices[i];
            // This is a plain rotation in the y–z plane. With angle π, as used for back squares,
            // cos is -1 and sin is about 0, so (y, 0.49) becomes (-y, -0.49).
            rotated[i + 1] = (float) (vertices[i + 1] * Math.cos(angle) - vertices[i + 2]
                    * Math.sin(angle));
            rotated[i + 2] = (float) (vertices[i + 1] * Math.sin(angle) + vertices[i + 2]
                    * Math.cos(angle));
        }

        return rotated;

    }

    /**
     * Turns vertices about the Y axis with x' = x·cos − z·sin and z' = x·sin + z·cos, again into a
     * new array. With this sign choice, +90° maps the +Z template to x = -0.49 (the -X side) and
     * -90° maps it to x = 0.49 (the +X side); the piece methods rely on this.
     */
    private float[] rotateAboutY(float[] vertices, double angle) {
        float[] rotated = new float[vertices.length];

        for (int i = 0; i < vertices.length; i += 3) {
            rotated[i] = (float) (vertices[i] * Math.cos(angle) - vertices[i + 2]
                    * Math.sin(angle));
            rotated[i + 1] = vertices[i + 1];
            rotated[i + 2] = (float) (vertices[i] * Math.sin(angle) + vertices[i + 2]
                    * Math.cos(angle));
        }
        return rotated;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        /** Background color to clean the screen */
        gl.glClearColor(0, 0, 0, 0);

        /** Enable smooth shading of color */
        gl.glShadeModel(GL10.GL_SMOOTH);

        // 1.0 is the far end of the depth range, so after each clear the first fragment drawn at
        // any pixel passes the LEQUAL test.
        gl.glClearDepthf(1.0f);

        /** Enable the depth test */
        gl.glEnable(GL10.GL_DEPTH_TEST);

        /** Set the type of depth-test */
        gl.glDepthFunc(GL10.GL_LEQUAL);

        /** Fastest perspective calculations */
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
    }

    /**
     * Sets the projection for a surface of w by h pixels. The frustum keeps the height at ±1 on
     * the near plane and scales the width by w/h. For example, 1080 by 1920 gives a ratio of
     * 0.5625, so x spans ±0.5625.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        /** Define the view frustum */
        float ratio = (float) w / h;
        gl.glViewport(0, 0, w, h); // View port dimension
        gl.glMatrixMode(GL10.GL_PROJECTION); // Projection Matrix
        gl.glLoadIdentity(); // Get the identity matrix
        // The near plane is at 2 and the far plane at 15 in view depth; anything outside that
        // range is clipped.
        gl.glFrustumf(-ratio, ratio, -1, 1, 2f, 15); // Create frustum
        // The look-at transform is multiplied into the projection matrix, not the modelview, so
        // the per-frame glLoadIdentity in onDrawFrame does not undo it. The eye at (5,-6.5,-3) is
        // about 8.7 units from the target (0,0,-6). The cube reaches at most about 2.6 units from
        // its center, so it lies well between the near and far planes.
        GLU.gluLookAt(gl, 5f, -6.5f, -3f, 0f, 0f, -6f, -1f, 1.2f, 0f);
        // Switching back to the modelview matrix is required. onDrawFrame's glLoadIdentity,
        // translate and rotations act on whichever matrix is current, and on the projection matrix
        // they would erase the frustum.
        gl.glMatrixMode(GL10.GL_MODELVIEW); // Modelview matrix
        gl.glLoadIdentity(); // Get the identity matrix
    }

    /**
     * Draws one frame: it clears color and depth, rebuilds the modelview from identity, places and
     * orients the whole cube, then lets mode choose between a turn and the still cube.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Loading the identity each frame stops the translate and rotations from piling up across
        // frames.
        gl.glLoadIdentity();
        gl.glTranslatef(0, 0, z);
        // OpenGL applies the last-specified transform to vertices first. So the model is turned by
        // angleX about X, then by angleZ about Z, then moved z units along Z.
        gl.glRotatef(angleZ, 0, 0, 1);
        gl.glRotatef(angleX, 1, 0, 0);

        // Each value 0–15 selects one turn method. Each of those also advances angle and may call
        // the listener, so the animation only moves forward while frames are being drawn.
        switch (mode) {
            case 0:
                drawTurnMode0(gl);
                break;
            case 1:
                drawTurnMode1(gl);
                break;
            case 2:
                drawTurnMode2(gl);
                break;
            case 3:
                drawTurnMode3(gl);
                break;
            case 4:
                drawTurnMode4(gl);
                break;
            case 5:
                drawTurnMode5(gl);
                break;
            case 6:
                drawTurnMode6(gl);
                break;
            case 7:
                drawTurnMode7(gl);
                break;
            case 8:
                drawTurnMode8(gl);
                break;
            case 9:
                drawTurnMode9(gl);
                break;
            case 10:
                drawTurnMode10(gl);
                break;
            case 11:
                drawTurnMode11(gl);
                break;
            case 12:
                drawTurnMode12(gl);
                break;
            case 13:
                drawTurnMode13(gl);
                break;
            case 14:
                drawTurnMode14(gl);
                break;
            case 15:
                drawTurnMode15(gl);
                break;
            // Any other mode, including the initial 100, draws the cube with no layer turning.
            default:
                drawAllCube(gl);
                break;
        }

    }

    /**
     * Draws the corner at (-1,-1,1): columns 6–8 of corner row 0 go on +Z, 3–5 on -Y and 0–2 on
     * -X. Every corner method keeps this column rule (0–2 on the X side, 3–5 on the Y side, 6–8 on
     * the Z side), whatever order it draws in.
     */
    private void drawCubeFlatNeg1_Neg1_1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, -1.0f, 1.0f);

        gl.glColor4f(cornerColors[0][6], cornerColors[0][7], cornerColors[0][8], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(cornerColors[0][3], cornerColors[0][4], cornerColors[0][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(cornerColors[0][0], cornerColors[0][1], cornerColors[0][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    private void drawCubeFlatNeg1_1_1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, 1.0f, 1.0f);

        gl.glColor4f(cornerColors[1][6], cornerColors[1][7], cornerColors[1][8], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(cornerColors[1][0], cornerColors[1][1], cornerColors[1][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(cornerColors[1][3], cornerColors[1][4], cornerColors[1][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    private void drawCubeFlat1_1_1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, 1.0f, 1.0f);

        gl.glColor4f(cornerColors[2][6], cornerColors[2][7], cornerColors[2][8], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(cornerColors[2][0], cornerColors[2][1], cornerColors[2][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(cornerColors[2][3], cornerColors[2][4], cornerColors[2][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    private void drawCubeFlat1_Neg1_1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, -1.0f, 1.0f);

        gl.glColor4f(cornerColors[3][6], cornerColors[3][7], cornerColors[3][8], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(cornerColors[3][3], cornerColors[3][4], cornerColors[3][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(cornerColors[3][0], cornerColors[3][1], cornerColors[3][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    /**
     * Corners on the z=-1 layer use the half-turned template, which faces -Z, for their Z sticker.
     */
    private void drawCubeFlatNeg1_Neg1_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, -1.0f, -1.0f);

        gl.glColor4f(cornerColors[4][6], cornerColors[4][7], cornerColors[4][8], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(cornerColors[4][0], cornerColors[4][1], cornerColors[4][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(cornerColors[4][3], cornerColors[4][4], cornerColors[4][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    private void drawCubeFlatNeg1_1_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, 1.0f, -1.0f);

        gl.glColor4f(cornerColors[5][6], cornerColors[5][7], cornerColors[5][8], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(cornerColors[5][0], cornerColors[5][1], cornerColors[5][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(cornerColors[5][3], cornerColors[5][4], cornerColors[5][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    private void drawCubeFlat1_1_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, 1.0f, -1.0f);

        gl.glColor4f(cornerColors[6][6], cornerColors[6][7], cornerColors[6][8], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(cornerColors[6][0], cornerColors[6][1], cornerColors[6][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(cornerColors[6][3], cornerColors[6][4], cornerColors[6][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, -rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    private void drawCubeFlat1_Neg1_Neg1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(1.0f, -1.0f, -1.0f);

        gl.glColor4f(cornerColors[7][6], cornerColors[7][7], cornerColors[7][8], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, Math.PI));

        gl.glColor4f(cornerColors[7][0], cornerColors[7][1], cornerColors[7][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, -rightAngle));

        gl.glColor4f(cornerColors[7][3], cornerColors[7][4], cornerColors[7][5], 1.0f);
        drawQuad(gl, rotateAboutX(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);

        gl.glPopMatrix();
    }

    /**
     * Draws the edge at (-1,0,1), row 0 of edgeColors: columns 3–5 go on +Z and 0–2 on -X.
     */
    private void drawCubeFlatNeg1_0_1(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(-1.0f, 0.0f, 1.0f);

        gl.glColor4f(edgeColors[0][3], edgeColors[0][4], edgeColors[0][5], 1.0f);
        drawQuad(gl, verticeArr);

        gl.glColor4f(edgeColors[0][0], edgeColors[0][1], edgeColors[0][2], 1.0f);
        drawQuad(gl, rotateAboutY(verticeArr, rightAngle));

        gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
        drawOutline(gl, 6, 0.5f);
        gl.glPopMatrix();
    }

    /**
     * Mode 15 turns the whole cube about +Y by angle. The clamp, rotate and completion steps below
     * are repeated in each of modes 0–15; only the axis and the set of rotated pieces differ.
     */
    private void drawTurnMode15(GL10 gl) {
        gl.glPushMatrix();
        // Example with target 90 and step 7: after 12 frames angle is 84, and 84+7 = 91 ≥ 90, so
        // the step is cut to 6 and angle ends at 90.
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            // The negative direction mirrors this: with target 90, step -7 and angle -84, the step
            // becomes 84 − 90 = -6 and angle ends at -90. With targetAngle 0, one of the two
            // branches always applies and sets the step to -angle, so angle returns to 0.
            angleSpeed = -angle - targetAngle;
        }
        // angle is updated inside the call, so the rotation uses the new value. glRotatef takes
        // degrees, and it turns about an axis through the cube center because each piece's own
        // translation comes after it.
        gl.glRotatef((angle += angleSpeed), 0, 1, 0);
        drawAllCube(gl);
        gl.glPopMatrix();
        // The turn is complete once |angle| reaches targetAngle. mode is left unchanged, so while
        // targetAngle stays 0, later frames draw this layout at angle 0 and come back into this
        // block each frame, until startTurn or reset changes the fields.
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            // Without sequences the turn simply ends here and no listener is called.
            if (steps != null) {
                // Example with 3 steps and index 0: the first finished turn reports element 1 and
                // the second reports element 2. The third sees index 2 ≥ 2, calls onCellSelected
                // and resets index to 0. Element 0 is never reported here. An empty list gives -1,
                // so onCellSelected fires on the first finish.
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    // ++index runs before faces.get(index) is evaluated, so both lists are read at
                    // the same new position. faces needs at least as many elements as steps.
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * Mode 14 turns the whole cube about -Z, the same axis as the front-layer turn in mode 2.
     */
    private void drawTurnMode14(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, 0, -1);
        drawAllCube(gl);
        gl.glPopMatrix();
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * Mode 13 turns the whole cube about -X, the axis used by modes 1, 7 and 12.
     */
    private void drawTurnMode13(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), -1, 0, 0);
        drawAllCube(gl);
        gl.glPopMatrix();
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 12 only the x=0 slice turns, about -X. That slice is its four edges and four
     * centers, eight pieces because there is no core; the other 18 stay put.
     */
    private void drawTurnMode12(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), -1, 0, 0);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        gl.glPopMatrix();

        // These pieces are drawn after the pop, so they get only the frame's base orientation from
        // onDrawFrame. With the depth test on, drawing them after the turned group does not change
        // what is visible.
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat1_0_0(gl);

        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 11 the y=1 and y=0 layers (17 pieces) turn together about -Y, and the y=-1 layer
     * stays.
     */
    private void drawTurnMode11(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, -1, 0);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        gl.glPopMatrix();

        // The nine y=-1 pieces stay fixed.
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_Neg1_0(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 10 the y=-1 and y=0 layers (17 pieces) turn about +Y, and the y=1 layer stays.
     */
    private void drawTurnMode10(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, 1, 0);
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        gl.glPopMatrix();

        // The nine y=1 pieces, drawn without the turn rotation.
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat0_1_0(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 9 the z=-1 and z=0 layers turn about +Z, and the z=1 layer stays.
     */
    private void drawTurnMode9(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, 0, 1);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        gl.glPopMatrix();

        // The nine z=1 pieces stay fixed.
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlat0_0_1(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 8 the z=1 and z=0 layers turn about -Z, and the z=-1 layer stays.
     */
    private void drawTurnMode8(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, 0, -1);
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        gl.glPopMatrix();

        // The nine z=-1 pieces stay fixed.
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_Neg1(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 7 the x=1 and x=0 layers turn about -X, and the x=-1 layer stays.
     */
    private void drawTurnMode7(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), -1, 0, 0);
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        gl.glPopMatrix();

        // The nine x=-1 pieces stay fixed.
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlatNeg1_0_0(gl);

        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 6 the x=-1 and x=0 layers turn about +X, and the x=1 layer stays.
     */
    private void drawTurnMode6(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 1, 0, 0);
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        gl.glPopMatrix();

        // The nine x=1 pieces stay fixed.
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat1_0_0(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 5 only the y=1 layer turns, about -Y. Opposite layers use opposite axes (mode 4
     * turns y=-1 about +Y), so the same angle sign turns each layer in the same sense when seen
     * from its own outer side.
     */
    private void drawTurnMode5(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, -1, 0);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat0_1_0(gl);
        gl.glPopMatrix();

        // The other 17 pieces stay in place.
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 4 only the y=-1 layer turns, about +Y.
     */
    private void drawTurnMode4(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, 1, 0);
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_Neg1_0(gl);
        gl.glPopMatrix();

        // The other 17 pieces stay in place.
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_0_Neg1(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 3 only the z=-1 layer turns, about +Z.
     */
    private void drawTurnMode3(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 0, 0, 1);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_Neg1(gl);
        gl.glPopMatrix();

        // The other 17 pieces stay in place.
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 2 only the z=1 layer turns, about -Z.
     */
    private void drawTurnMode2(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }

        gl.glRotatef((angle += angleSpeed), 0, 0, -1);
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlat0_0_1(gl);
        gl.glPopMatrix();

        // The other 17 pieces stay in place.
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);

        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 1 only the x=1 layer turns, about -X; mode 0 is its partner on the x=-1 side.
     */
    private void drawTurnMode1(GL10 gl) {
        gl.glPushMatrix();
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), -1, 0, 0);

        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat1_0_0(gl);
        gl.glPopMatrix();

        // The other 17 pieces stay in place.
        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);
        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlatNeg1_0_0(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);

        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;
            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * In mode 0 the x=-1 layer turns about +X. Here the 17 fixed pieces are drawn first, before
     * the push, so they get only the base orientation. This order is the reverse of the other
     * modes, but the result is the same with depth testing on.
     */
    private void drawTurnMode0(GL10 gl) {
        drawCubeFlat1_1_1(gl);
        drawCubeFlat1_Neg1_1(gl);
        drawCubeFlat1_1_Neg1(gl);
        drawCubeFlat1_Neg1_Neg1(gl);
        drawCubeFlat0_1_1(gl);
        drawCubeFlat1_0_1(gl);
        drawCubeFlat0_Neg1_1(gl);
        drawCubeFlat1_1_0(gl);
        drawCubeFlat1_Neg1_0(gl);
        drawCubeFlat0_1_Neg1(gl);
        drawCubeFlat1_0_Neg1(gl);
        drawCubeFlat0_Neg1_Neg1(gl);
        drawCubeFlat0_0_1(gl);
        drawCubeFlat0_1_0(gl);
        drawCubeFlat1_0_0(gl);
        drawCubeFlat0_Neg1_0(gl);
        drawCubeFlat0_0_Neg1(gl);

        // The push comes after the fixed pieces, so the rotation below applies only to the x=-1
        // layer.
        gl.glPushMatrix();
        // clamp the step so the turn stops exactly at the target angle
        if ((angle + angleSpeed) >= targetAngle) {
            angleSpeed = targetAngle - angle;
        } else if ((angle + angleSpeed) <= -targetAngle) {
            angleSpeed = -angle - targetAngle;
        }
        gl.glRotatef((angle += angleSpeed), 1, 0, 0);

        drawCubeFlatNeg1_Neg1_1(gl);
        drawCubeFlatNeg1_1_1(gl);
        drawCubeFlatNeg1_Neg1_Neg1(gl);
        drawCubeFlatNeg1_1_Neg1(gl);

        drawCubeFlatNeg1_0_1(gl);
        drawCubeFlatNeg1_Neg1_0(gl);
        drawCubeFlatNeg1_1_0(gl);
        drawCubeFlatNeg1_0_Neg1(gl);

        drawCubeFlatNeg1_0_0(gl);

        gl.glPopMatrix();

        // turn finished: reset and report to the listener or start the next queued step
        if (Math.abs(angle) >= targetAngle) {
            angle = 0;
            angleSpeed = 0;
            targetAngle = 0;

            if (steps != null) {
                if (index >= steps.size() - 1) {
                    listener.onCellSelected(turnStep, mode);
                    index = 0;
                } else {
                    listener.onCellMoved(turnStep, mode, steps.get(++index), faces.get(index));
                }
            }
        }
    }

    /**
     * Returns to the idle still cube: mode 100, no view rotation, no turn in progress, and the
     * saved speed back at -3. setSequences keeps the caller's list objects, so removeAll empties
     * those lists for the caller too before the references are dropped. The listener, the z offset
     * and the color arrays are kept.
     */
    public void reset() {
        this.angleZ = 0;
        this.angleX = 0;
        this.angleSpeed = 0;
        this.targetAngle = 0;
        this.turnStep = 0;
        this.mode = 100;
        this.angle = 0;
        this.speed = -3;
        this.index = 0;
        if (faces != null) {
            faces.removeAll(faces);
            faces = null;
        }
        if (steps != null) {
            steps.removeAll(steps);
            steps = null;
        }
    }

    /**
     * Sets the step size while keeping the current direction: a step of 5 with setSpeed(8) gives
     * 8, and a step of -5 gives -8. A step of 0, for example while paused, counts as negative, so
     * it becomes -8. The field angle is not changed.
     */
    public void setSpeed(int angle) {
        if (this.angleSpeed > 0) {
            this.angleSpeed = angle;
        } else {
            this.angleSpeed = -angle;
        }
    }

    /**
     * targetAngle should be a positive number of degrees, and the sign of angleSpeed sets the
     * direction. angle and index are left as they are, so a call during a turn continues from the
     * current angle. turnStep is handed back to the listener as its first argument.
     */
    public void startTurn(int mode, float angleSpeed, float targetAngle, int turnStep) {
        // Modes 0–15 select what to animate. Any other value draws the still cube, and the turn
        // fields are not read while it is set.
        this.mode = mode;
        this.angleSpeed = angleSpeed;
        this.targetAngle = targetAngle;
        this.turnStep = turnStep;
    }

    /**
     * The listener is called from onDrawFrame, so it runs on the renderer's thread, which may not
     * be the thread that set it.
     */
    public void setListener(CubeMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Stores both lists by reference; the turn methods read them in parallel by index, and reset
     * later empties them. Reporting starts at index 1, so element 0 of each list is never reported
     * by the completion code.
     */
    public void setSequences(ArrayList<Integer> faces, ArrayList<Integer> steps) {
        this.faces = faces;
        this.steps = steps;
    }

    /**
     * Freezes a turn by zeroing the step and keeping it in speed. A second pause in a row saves
     * the 0, so a later resume then leaves the turn frozen.
     */
    public void pause() {
        this.speed = angleSpeed;
        this.angleSpeed = 0;
    }

    /**
     * Replaces the Z translation that onDrawFrame uses, starting with the next frame; reset does
     * not restore it.
     */
    public void setZOffset(int offset) {
        this.z = offset;
    }

    /**
     * Restores the step saved by pause. Without an earlier pause, the value is -3.
     */
    public void resume() {
        this.angleSpeed = speed;
    }
}
