/*
 * A view animation that turns a view about its vertical axis between two angles while moving it
 * along the depth axis. The Camera is created in initialize, which runs before any frame, and each
 * frame builds a fresh matrix from it. The x perspective term of that matrix is then divided by
 * the screen's scaled density, and the result is shifted so the turn happens about (centerX,
 * centerY).
 */
package com.veltenor.lykit.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.ContextThemeWrapper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltenor.lykit.util.Logger;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;
    ContextThemeWrapper context;

    /**
     * Holds the display's scaledDensity, read in the constructor; 1 is only the value before the
     * constructor body runs.
     */
    float scale = 1;
    public Rotate3dAnimation(ContextThemeWrapper context, float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, boolean reverse) {
        this.context = context;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        scale = context.getResources().getDisplayMetrics().scaledDensity;


        Logger.info("Rotate3dAnimation", "scale " + scale);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Each initialize call makes a new Camera, so applyTransformation depends on initialize
        // having run first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle moves linearly with interpolated time; for example, from 0 to 90 at time 0.5
        // gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // With reverse set, depth grows from 0 to depthZ over the run; otherwise it shrinks from
        // depthZ to 0.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // save and restore around the changes leave the camera unchanged for the next frame.
        camera.restore();

        float[] mValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        matrix.getValues(mValues);
        // Dividing the x perspective entry by scaledDensity weakens the perspective on dense
        // screens; for example, at scale 3 it becomes one third of its value.
        mValues[Matrix.MPERSP_0] = mValues[Matrix.MPERSP_0] / scale;
        matrix.setValues(mValues);

        // Moving the pivot to the origin first and moving it back afterwards makes the turn happen
        // about (centerX, centerY) and not about the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
