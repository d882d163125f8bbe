/*
 * PointF used as a 2D direction, with in-place normalization and a signed angle in degrees between
 * two directions.
 */
package com.mt.hrtinstadpashsandeeps;

import android.graphics.PointF;

/*
 * Class for holding and normalizing PointF vector components.
 */
public class VectorPoint extends PointF {

    /**
     * Both arguments are normalized in place; the result is not wrapped, so it lies between -360
     * and 360, e.g. (1, 0) to (0, 1) gives 90.
     */
    public static float angleBetween(VectorPoint v1, VectorPoint v2) {
        v1.normalize();
        v2.normalize();
        double angle2 = Math.atan2(v2.y, v2.x);
        double angle1 = Math.atan2(v1.y, v1.x);
        // Radians to degrees
        return (float) (57.29577951308232 * (angle2 - angle1));
    }

    /**
     * A zero-length vector divides 0 by 0 and leaves NaN components.
     */
    public void normalize() {
        float length = (float) Math.sqrt(x*x + y*y);
        x /= length;
        y /= length;
    }
}
