package com.raltavik.util;

import net.minecraft.class_1041;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Projects world points onto the HUD, for overlays that label things in the world (health bars,
 * waypoints, 2D boxes, hit numbers).
 *
 * <p>The world render pass hands over its matrices once per frame through {@link #capture}; the
 * HUD pass that follows projects with them. Results are in GUI-scaled pixels, the coordinates the
 * HUD's draw context uses.</p>
 */
public final class WorldToScreen {

    /** projection × view, captured once per frame so each point costs one multiplication. */
    private static final Matrix4f VIEW_PROJECTION = new Matrix4f();
    /** Scratch vector; projection runs on the render thread only. */
    private static final Vector4f CLIP = new Vector4f();

    private static double cameraX;
    private static double cameraY;
    private static double cameraZ;
    private static boolean valid;

    private WorldToScreen() {
    }

    /**
     * Stores the frame's view and projection matrices and the camera position. The matrices are
     * copied, because the game keeps changing its own objects after the event returns. A null
     * camera position (no camera this frame) makes the state invalid until the next capture with
     * one.
     *
     * @param positionMatrix   the camera's view rotation, applied to camera-relative points
     * @param projectionMatrix the perspective projection
     */
    public static void capture(Matrix4f positionMatrix, Matrix4f projectionMatrix, class_243 cameraPos) {
        // Any missing input invalidates the whole frame, so project never mixes this frame's
        // camera with last frame's matrices.
        if (positionMatrix == null || projectionMatrix == null || cameraPos == null) {
            valid = false;
            return;
        }
        // Projection is applied last, so it goes on the left.
        projectionMatrix.mul(positionMatrix, VIEW_PROJECTION);
        // Kept as doubles so that project can subtract in full precision.
        cameraX = cameraPos.field_1352;
        cameraY = cameraPos.field_1351;
        cameraZ = cameraPos.field_1350;
        valid = true;
    }

    /** Whether a frame with a camera has been captured, so project can give results. */
    public static boolean isValid() {
        return valid;
    }

    /**
     * Projects a world point. On success {@code out[0]} and {@code out[1]} hold the GUI-scaled
     * screen x and y, and {@code out[2]} the normalised depth (-1 near to 1 far).
     *
     * <p>Returns false only when nothing was captured or the point lies behind the camera. A point
     * in front of the camera but outside the view still projects (to coordinates beyond the
     * screen edges): box overlays take the extent over all corners, and a box partly off screen
     * must keep its off-screen corners. Callers that only want visible points test the bounds
     * themselves.</p>
     */
    public static boolean project(double x, double y, double z, float[] out) {
        // On false, out is left untouched, so callers must not read it.
        if (!valid) {
            return false;
        }
        // The subtraction is done in double before narrowing, so points far from the world origin
        // keep their precision.
        CLIP.set((float) (x - cameraX), (float) (y - cameraY), (float) (z - cameraZ), 1f);
        // JOML's Vector4f.mul(matrix) computes matrix × vector, as a column vector needs.
        CLIP.mul(VIEW_PROJECTION);
        // w is the distance along the view axis; zero or less is at or behind the eye, where the
        // division below would flip or blow up the point.
        if (CLIP.w <= 0f) {
            return false;
        }
        // Perspective divide: points farther away shrink toward the centre.
        float ndcX = CLIP.x / CLIP.w;
        float ndcY = CLIP.y / CLIP.w;
        // The scaled size is used, so results match the HUD's GUI-scaled coordinates, not raw
        // window pixels.
        class_1041 window = class_310.method_1551().method_22683();
        // Normalised device coordinates run -1..1 with y up; the screen runs 0..size with y down.
        out[0] = (ndcX * 0.5f + 0.5f) * window.method_4486();
        out[1] = (0.5f - ndcY * 0.5f) * window.method_4502();
        out[2] = CLIP.z / CLIP.w;
        return true;
    }

    /** {@link #project(double, double, double, float[])} for a vector. */
    public static boolean project(class_243 pos, float[] out) {
        // A null vector gives false without touching out.
        return pos != null && project(pos.field_1352, pos.field_1351, pos.field_1350, out);
    }
}
