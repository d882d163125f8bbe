/*
 * Lets the user drag, pinch-scale and twist a View by changing its translation, pivot, scale and
 * rotation properties. Every event goes first to a MultiTouchDetector whose ScaleRotateListener
 * turns two-finger gestures into a TransformParams for applyTransform. Single-finger drags are
 * handled in onTouch itself and only while no two-finger gesture is in progress. The public flags
 * and scale limits are read on each event, so changes take effect on the next move.
 */
package com.mt.hrtinstadpashsandeeps;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/*
 * View based touch listener that implements scaling, rotation and translation of
 * a view using multiple pointers.
 */
public class TransformTouchListener implements View.OnTouchListener {

    private class ScaleRotateListener extends MultiTouchDetector.SimpleGestureListener {

        /**
         * Focus and pair vector captured at gesture begin; translation and rotation in later
         * updates are measured against them.
         */
        private float focusStartX, focusStartY;
        private VectorPoint previousVector = new VectorPoint();

        @Override
        public boolean onGestureBegin(View view, MultiTouchDetector detector) {
            focusStartX = detector.getFocusX();
            focusStartY = detector.getFocusY();
            // Copies the values because the detector reuses its vector object on every event.
            previousVector.set(detector.getCurrentVector());
            return true;
        }

        @Override
        public boolean onGestureUpdate(View view, MultiTouchDetector detector) {

            // angleBetween normalizes both vectors in place, including the detector's own;
            // returning false keeps the detector's baseline at the begin event, so the scale
            // factor is measured from there just like the translation and rotation.
            TransformParams params = new TransformParams();

            // Resolve scale change to view
            params.scale = (scaleEnabled ? detector.getScaleFactor() : 1);

            // Resolve rotation change to view
            params.rotation = (rotationEnabled ? VectorPoint.angleBetween(previousVector, detector.getCurrentVector()) : 0);

            // Resolve translation to view
            params.deltaX = (translationEnabled ? detector.getFocusX() - focusStartX : 0);
            params.deltaY = (translationEnabled ? detector.getFocusY() - focusStartY : 0);

            // Resolve pivot point relative to view
            params.pivotX = focusStartX;
            params.pivotY = focusStartY;

            params.minScale = minScale;
            params.maxScale = maxScale;

            TransformTouchListener.applyTransform(view, params);

            return false;
        }
    }

    private class TransformParams {
        public float minScale;
        public float maxScale;
        public float scale;
        public float deltaX;
        public float deltaY;
        public float rotation;
        public float pivotX;
        public float pivotY;
    }

    /**
     * Shifts by one full turn when outside ±180, so 190 becomes -170 and -200 becomes 160; a
     * single shift cannot bring values beyond ±540 into range.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180f)
            angle -= (2 * 180f);
        else if (angle < -180f)
            angle += (2 * 180f);

        return angle;
    }

    /**
     * Touch deltas are in the view's own coordinates; mapVectors applies the view's scale and
     * rotation, not its translation, to express them in the parent's terms, so at scale 2 a 10 px
     * finger move shifts the view by 20 px.
     */
    private static void translateView(View view, float deltaX, float deltaY) {
        float[] vect = new float[] { deltaX, deltaY };

        Matrix matrix = view.getMatrix() ;
        matrix.mapVectors(vect);

        float x = view.getTranslationX();
        float y = view.getTranslationY();

        view.setTranslationX(x + vect[0]);
        view.setTranslationY(y + vect[1]);
    }

    /**
     * Changing the pivot of a scaled or rotated view would make it jump, so the origin is mapped
     * before and after and the translation absorbs the difference; at scale 2, moving pivotX from
     * 0 to 100 shifts the origin by -100 and translationX grows by 100.
     */
    private static void movePivot(View view, float pivotX, float pivotY) {
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            // Pivot is already at the specified point.
            return;
        }

        float coord[] = new float[] { 0, 0 };
        Matrix matrix = view.getMatrix() ;
        matrix.mapPoints(coord);

        // Move the pivot point and correct view translation
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);

        float coord2[] = new float[] { 0, 0 };
        matrix = view.getMatrix();
        matrix.mapPoints(coord2);

        float dx = (coord2[0] - coord[0]);
        float dy = (coord2[1] - coord[1]);

        view.setTranslationX(view.getTranslationX() - dx);
        view.setTranslationY(view.getTranslationY() - dy);
    }

    /**
     * Pivot moves first so scale and rotation turn about the gesture focus; the new scale
     * multiplies the X scale, is clamped (8 × 1.5 = 12 becomes 10 at the default maximum) and is
     * applied to both axes.
     */
    private static void applyTransform(View view, TransformParams params) {
        movePivot(view, params.pivotX, params.pivotY);

        translateView(view, params.deltaX, params.deltaY);

        float scale = view.getScaleX() * params.scale;
        scale = Math.max(params.minScale, Math.min(params.maxScale, scale));

        // Count two scales for both axes
        view.setScaleX(scale);
        view.setScaleY(scale);

        float rotation = normalizeAngle(view.getRotation() + params.rotation);

        view.setRotation(rotation);
    }


    // Configurable parameters
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Bounds on the view's absolute scale, enforced in applyTransform after each gesture update.
     */
    public float minScale = 0.5f;
    public float maxScale = 10.0f;

    // The active pointer is the one currently moving our object.
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Down position of the active pointer, in the view's coordinates.
     */
    private float lastX;
    private float lastY;

    private MultiTouchDetector gestureDetector;

    public TransformTouchListener() {
        gestureDetector = new MultiTouchDetector(
                new ScaleRotateListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // The detector sees every event even with translation off, so scaling and rotation keep
        // working; returning true on every path keeps the rest of the sequence coming to this
        // listener.
        gestureDetector.onTouchEvent(view, ev);

        if (!translationEnabled)
            return true;

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                lastX = x;
                lastY = y;

                // Save the ID of this pointer.
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    final float curX = ev.getX(pointerIndex);
                    final float curY = ev.getY(pointerIndex);

                    // lastX and lastY are not advanced: once the view has moved by the delta, the
                    // finger sits near its down point again in the view's coordinates, so each
                    // move applies only the newest motion.
                    if (!gestureDetector.isInProgress()) {
                        translateView(view, (curX - lastX), (curY - lastY));
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                // We're no longer in the middle of dragging. Set the active
                // pointer to an invalid state.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extract the index of the pointer that left the touch sensor.
                final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                int pointerId = ev.getPointerId(actionIndex);

                // The active pointer went up. Choose a new pointer to be active.
                if (pointerId == activePointerId) {
                    // The replacement is whichever of the first two indices is not lifting; its
                    // position becomes the new reference so the view does not jump.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    lastX = ev.getX(newIndex);
                    lastY = ev.getY(newIndex);
                    activePointerId = ev.getPointerId(newIndex);
                }

                break;
            }
        }

        return true;
    }
}
