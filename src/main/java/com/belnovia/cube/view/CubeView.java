/*
 * Holds a GL cube whose colours mirror the turns it plays, so the view can be shown on top of
 * other views with a transparent background. playMoves splits each move code into a face and a
 * turn variant, gives both lists to CubeRenderer and starts the first turn. Each later turn starts
 * from the renderer's callback inside onDrawFrame. The UI thread and the GL thread share the
 * colour arrays and the sequence fields, so every change to them happens while holding the lock on
 * cubeAnimator. applyTurn folds each finished turn into the colours and clears the sequence after
 * the last one.
 */
package com.belnovia.cube.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belnovia.cube.auth.CubeMoves;
import com.belnovia.cube.auth.CubeTheme;
import com.belnovia.cube.auth.StepHelper;
import com.belnovia.cube.notation.MoveNotation;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the cube of CubeRenderer and plays move codes (MoveNotation indexes) on it, one turn per
 * renderer animation. Turns advance only when onDrawFrame runs; the renderer's callbacks, and so
 * the listener, run on that thread. State: 0 ready, 1 playing, 3 played, 4 playing back.
 */
public class CubeView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public interface CubeViewListener {
        /**
         * Called once when a whole sequence of turns has finished.
         */
        void onTurnFinished(boolean animation);
    }

    CubeRenderer cubeAnimator;
    CubeViewListener listener;
    /**
     * Volatile so that getState on any thread sees the value playMoves last wrote, without taking
     * the lock.
     */
    volatile int state;
    private int dx;
    private int buttonId;
    private boolean supportMove;
    /**
     * The running sequence (null when idle), its speed and the number of turns done.
     */
    private ArrayList<Integer> faces, steps;
    private int speed, done;

    public CubeView(Context context) {
        this(context, null);
    }

    public CubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cubeAnimator = new CubeRenderer();
        cubeAnimator.setListener(new CubeMoveCallback(this));
        // Loads the full-cube colours before the renderer is set, so the first frame already has
        // colours to draw.
        setButtonId(0);
        // The renderer clears to a transparent colour and uses the depth test.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // A translucent surface placed above the window lets the transparent clear colour show the
        // views behind the cube.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setRenderer(this);
    }

    public void setTurnListener(CubeViewListener listener) {
        this.listener = listener;
    }

    /**
     * Colours of the step whose button has this id (0: the full cube); 0, 1 and 2 also take the
     * user's face colours.
     */
    public void setButtonId(int id) {
        // The colour arrays are replaced while the GL thread may be drawing them, so the swap
        // holds the same lock as onDrawFrame.
        synchronized (cubeAnimator) {
            buttonId = id;
            CubeTheme.FaceSet fs = StepHelper.getStepConfig(id);
            cubeAnimator.cornerColors = CubeTheme.copy(fs.cornerColors);
            cubeAnimator.edgeColors = CubeTheme.copy(fs.edgeColors);
            cubeAnimator.centerColors = CubeTheme.copy(fs.centerColors);
            // Only steps 0, 1 and 2 also take the user's face colours; all other ids keep the
            // step's own copied colours.
            if (id == 0 || id == 1 || id == 2) {
                CubeTheme.applyFaceColors(getContext(), cubeAnimator.centerColors, cubeAnimator.edgeColors,
                        cubeAnimator.cornerColors, id);
            }
        }
    }

    public void setIsSupportMove(boolean supportMove) {
        this.supportMove = supportMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When moving is not supported this returns false, so the touch is not consumed and
        // GLSurfaceView never sees it.
        return supportMove && super.onTouchEvent(event);
    }

    /**
     * Degrees per frame. A running sequence changes speed at once.
     */
    public void setDx(int dx) {
        synchronized (cubeAnimator) {
            this.dx = dx;
            if (steps != null) {
                speed = dx;
                // Keeps at least one degree per frame, even when dx is 0 or negative.
                cubeAnimator.setSpeed(Math.max(1, dx));
            }
        }
    }

    public int getDx() {
        return dx;
    }

    public int getState() {
        return state;
    }

    /**
     * Animates the codes in order; codes given while a sequence runs are appended to it, so the
     * listener hears of the end once.
     */
    public void playMoves(ArrayList<Integer> codes, int speed) {
        synchronized (cubeAnimator) {
            // A sequence is running exactly while steps is non-null, because applyTurn nulls it
            // after the last turn.
            boolean start = steps == null;
            if (codes.isEmpty()) {
                // An empty list reports the end at once only when nothing is running; if a
                // sequence is running, it will report its own end.
                if (start && listener != null) {
                    listener.onTurnFinished(false);
                }
                return;
            }
            if (start) {
                // 0 becomes 1 and 3 becomes 4; any other state is left as it is.
                state = state == 0 ? 1 : state == 3 ? 4 : state;
                this.speed = speed;
                done = 0;
                // New lists each time: CubeRenderer.reset() empties the ones it holds.
                faces = new ArrayList<>();
                steps = new ArrayList<>();
            }
            for (int code : codes) {
                // Each code packs a face and a variant as face * 4 + variant; for example, code 9
                // gives face 2 with variant 1, a backward quarter turn.
                faces.add(code / 4);
                steps.add(code % 4);
            }
            if (start) {
                cubeAnimator.setSequences(faces, steps);
                // The renderer reports turns from entry 1 on, so entry 0 is started here.
                startTurn(steps.get(0), faces.get(0));
            }
        }
    }

    /**
     * Shows the cube before the formula (or before the table row type/index when formula is null),
     * without animation.
     */
    public void loadFormula(String formula, int type, int index) {
        synchronized (cubeAnimator) {
            // Resets the colours to the step's starting colours, so moves from an earlier load are
            // not stacked on top.
            setButtonId(buttonId);
            // Applying the inverse of the formula to that starting cube gives the cube as it looks
            // before the formula is played.
            ArrayList<Integer> codes = formula != null
                    ? MoveNotation.invertMoves(MoveNotation.parseMoves(formula))
                    : MoveNotation.getTableRow(type, index);
            for (int code : codes) {
                CubeMoves.applyMove(code, cubeAnimator.cornerColors, cubeAnimator.edgeColors, cubeAnimator.centerColors);
            }
        }
    }

    /**
     * A turn has finished: its code goes into the colours.
     */
    void applyTurn(int code) {
        // This runs on the GL thread inside onDrawFrame, so it already holds the lock on
        // cubeAnimator.
        CubeMoves.applyMove(code, cubeAnimator.cornerColors, cubeAnimator.edgeColors, cubeAnimator.centerColors);
        // done counts the finished turns; when it reaches the list size, the lists are dropped,
        // and the next playMoves starts a new sequence instead of appending.
        if (steps != null && ++done >= steps.size()) {
            faces = steps = null;
        }
    }

    /**
     * Starts the next turn at once: between turns the renderer would report again every frame.
     * Variant 1 turns backwards; 2 and 3 are half turns.
     */
    void startTurn(int step, int face) {
        // For example, at speed 5, variant 1 turns -5 degrees per frame through 90 degrees, and
        // variants 2 and 3 turn +5 degrees per frame through 180 degrees.
        int s = Math.max(1, speed);
        cubeAnimator.startTurn(face, step == 1 ? -s : s, step >= 2 ? 180 : 90, step);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        cubeAnimator.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        cubeAnimator.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The UI thread changes colours and sequences under the same lock.
        synchronized (cubeAnimator) {
            cubeAnimator.onDrawFrame(gl);
        }
    }
}
