/*
 * Tracks a pair of pointers in a MotionEvent stream and reports a two-finger gesture to a
 * GestureListener through begin, update and end calls. onTouchEvent is the only entry point: it
 * chooses which pointer ids form the pair, keeps a copy of a baseline event in prevEvent, and
 * calls resetStartState to measure the pair's vector, midpoint and summed pressure in that
 * baseline and in the current event. Listeners read the results through the getters during their
 * callbacks; span and scale are computed lazily and cached until the next measurement. During
 * moves the baseline advances only when onGestureUpdate returns true, so a listener returning
 * false sees values measured from an earlier event.
 */
package com.mt.hrtinstadpashsandeeps;

import android.view.MotionEvent;
import android.view.View;

/*
 * Class for detecting multiple touch points. Similar to Android ScaleGestureDetector
 */
public class MultiTouchDetector {

    /**
     * onGestureBegin's result becomes the in-progress flag, so returning false declines the
     * gesture and the next extra pointer tries again; onGestureUpdate returning true moves the
     * baseline to the current event.
     */
    public static interface GestureListener {
        boolean onGestureBegin(View view, MultiTouchDetector detector);
        boolean onGestureUpdate(View view, MultiTouchDetector detector);
        void onGestureEnd(View view, MultiTouchDetector detector);
    }

    /**
     * Accepts every gesture and returns false from updates, which keeps the detector's baseline at
     * the event where the gesture began.
     */
    public static class SimpleGestureListener implements GestureListener {
        @Override
        public boolean onGestureBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        @Override
        public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
            return false;
        }

        @Override
        public void onGestureEnd(View view, MultiTouchDetector detector) {
        }
    }

    private float focusX;
    private float focusY;
    /**
     * Second tracked pointer minus first in the current event; startVectorX/Y hold the same
     * difference in the baseline event.
     */
    private float curVectorX;
    private float curVectorY;
    private float startVectorX;
    private float startVectorY;
    /**
     * Summed pressure of both tracked pointers in the current and baseline events; their ratio
     * gates updates on ACTION_MOVE.
     */
    private float currPressure;
    private float prevPressure;
    /**
     * One instance handed out by getCurrentVector and overwritten by each resetStartState, so a
     * caller that needs the value later must copy it.
     */
    private VectorPoint currentVector;

    private boolean inProgress;
    private int pointerId1;
    private int pointerId2;
    /**
     * When a third pointer arrives mid-gesture, true keeps pointerId1 and false keeps pointerId2
     * as the surviving member of the pair.
     */
    private boolean firstPointerPrimary;
    /**
     * Once set, every event is rejected until the next ACTION_DOWN clears it.
     */
    private boolean invalid;

    private MotionEvent currEvent;
    private MotionEvent prevEvent;

    /**
     * -1 marks a value not yet computed; spans come from sqrt and the scale is a ratio of spans,
     * so none can be negative and the marker cannot collide with a real result.
     */
    private float cachedCurrentSpan;
    private float cachedPreviousSpan;
    private float cachedScaleFactor;

    private final GestureListener listener;

    public MultiTouchDetector(GestureListener listener) {
        this.listener = listener;
        currentVector = new VectorPoint();
    }

    /**
     * E.g. pointers at (100, 200) and (300, 400) give vector (200, 200) and a span of about 282.8.
     */
    public float getCurrentSpan() {
        if (cachedCurrentSpan == -1) {
            final float cvx = curVectorX;
            final float cvy = curVectorY;
            cachedCurrentSpan = (float) Math.sqrt(cvx * cvx + cvy * cvy);
        }
        return cachedCurrentSpan;
    }

    public VectorPoint getCurrentVector() {
        return currentVector;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getPreviousSpan() {
        if (cachedPreviousSpan == -1) {
            final float pvx = startVectorX;
            final float pvy = startVectorY;
            cachedPreviousSpan = (float) Math.sqrt(pvx * pvx + pvy * pvy);
        }
        return cachedPreviousSpan;
    }

    /**
     * Current span over baseline span, e.g. 150 / 100 = 1.5 when the fingers spread; a zero
     * baseline span yields an infinite or NaN float rather than an exception.
     */
    public float getScaleFactor() {
        if (cachedScaleFactor == -1) {
            cachedScaleFactor = getCurrentSpan() / getPreviousSpan();
        }
        return cachedScaleFactor;
    }

    /**
     * Returns the lowest index that is neither oldIndex nor the index of currPtrId, or -1 if none
     * is left; passing -1 as oldIndex excludes only the other pointer. With three pointers,
     * oldIndex 0 and currPtrId at index 2, the result is 1.
     */
    private int findNewPointerIndex(MotionEvent curr, int currPtrId, int oldIndex) {
        int newPointerIndex = -1;
        int count = curr.getPointerCount();
        int skipIndex1 = oldIndex;
        int skipIndex2 = curr.findPointerIndex(currPtrId);

        for (int i=0; i<count; i++) {
            if (i != skipIndex1 && i != skipIndex2) {
                newPointerIndex = i;
                break;
            }
        }

        return newPointerIndex;
    }

    /**
     * prevEvent must already be set. A copy of curr is kept, the caches are cleared and the vector
     * is zeroed before both ids are looked up in the baseline and current events.
     */
    private void resetStartState(View view, MotionEvent curr) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(curr);

        cachedCurrentSpan = -1;
        cachedPreviousSpan = -1;
        cachedScaleFactor = -1;
        currentVector.set(0, 0);

        MotionEvent prev = prevEvent;

        int prevPtrIndex1 = prev.findPointerIndex(pointerId1);
        int prevPtrIndex2 = prev.findPointerIndex(pointerId2);
        int currPtrIndex1 = curr.findPointerIndex(pointerId1);
        int currPtrIndex2 = curr.findPointerIndex(pointerId2);

        // A tracked pointer missing from either event makes the detector invalid and ends a
        // running gesture; the vector stays at zero and the other measurements keep their old
        // values.
        if (prevPtrIndex1 < 0 || prevPtrIndex2 < 0 || currPtrIndex1 < 0 || currPtrIndex2 < 0) {
            invalid = true;

            if (inProgress) {
                listener.onGestureEnd(view, this);
            }

            return;
        }

        final float px0 = prev.getX(prevPtrIndex1);
        final float py0 = prev.getY(prevPtrIndex1);
        final float px1 = prev.getX(prevPtrIndex2);
        final float py1 = prev.getY(prevPtrIndex2);
        final float cx0 = curr.getX(currPtrIndex1);
        final float cy0 = curr.getY(currPtrIndex1);
        final float cx1 = curr.getX(currPtrIndex2);
        final float cy1 = curr.getY(currPtrIndex2);

        final float vectorX = cx1 - cx0;
        final float vectorY = cy1 - cy0;
        currentVector.set(vectorX, vectorY);
        startVectorX = px1 - px0;
        startVectorY = py1 - py0;
        curVectorX = cx1 - cx0;
        curVectorY = cy1 - cy0;
        // Focus is the midpoint of the current pair: (100, 200) and (300, 400) give (200, 300).
        focusX = cx0 + curVectorX * 0.5f;
        focusY = cy0 + curVectorY * 0.5f;

        currPressure = curr.getPressure(currPtrIndex1) + curr.getPressure(currPtrIndex2);
        prevPressure = prev.getPressure(prevPtrIndex1) + prev.getPressure(prevPtrIndex2);
    }

    /**
     * Reset the state of the gesture detection..
     */
    private void reset() {
        // firstPointerPrimary is not cleared here; the paths that call reset mid-sequence set it
        // themselves afterwards.
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        pointerId1 = MotionEvent.INVALID_POINTER_ID;
        pointerId2 = MotionEvent.INVALID_POINTER_ID;
        invalid = false;
    }

    /**
     * Returns false only while the detector is invalid; every other path returns true.
     */
    public boolean onTouchEvent(View view, MotionEvent ev) {
        final int action = ev.getActionMasked();
        boolean result = true;

        // ACTION_DOWN starts a new sequence, so state from the previous one, including the invalid
        // flag, is cleared before that flag is checked.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        if (invalid) {
            // Can't do anything with this event
            return false;
        }

        if (!inProgress) {
            // We are not doing transformations
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Save the id of the first pointer
                    pointerId1 = ev.getPointerId(0);
                    firstPointerPrimary = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // There is a non-first pointer now down
                    if (prevEvent != null)
                        prevEvent.recycle();
                    // Baseline and current event are the same at this point, so at onGestureBegin
                    // the start and current vectors match and the scale factor is 1 for distinct
                    // positions.
                    prevEvent = MotionEvent.obtain(ev);

                    // Get the index of the second pointer
                    int index = ev.getActionIndex();
                    int idx1 = ev.findPointerIndex(pointerId1);
                    int idx2 = index;

                    pointerId2 = ev.getPointerId(index);

                    // idx1 equal to the new pointer's index means pointerId1 names the pointer
                    // that just went down, so another pointer is chosen as the first of the pair.
                    if (idx1 < 0 || idx1 == idx2) {
                        // First pointer is gone. Choose a new pointer
                        index = findNewPointerIndex(ev, pointerId2, -1);
                        pointerId1 = ev.getPointerId(index);
                    }
                    firstPointerPrimary = false;

                    resetStartState(view, ev);

                    inProgress = listener.onGestureBegin(view, this);
                    break;

                case MotionEvent.ACTION_UP:
                    // The single pointer has been removed. Reset.
                    reset();
                    break;
            }

            return result;
        }

        switch (action) {
            // A third pointer ends the running gesture and begins a new one that pairs the
            // newcomer with one old pointer; the old ids are saved first because reset clears
            // them.
            case MotionEvent.ACTION_POINTER_DOWN:
                // End the current transformation
                listener.onGestureEnd(view, this);

                // Save old pointer ids
                int lastId1 = pointerId1;
                int lastId2 = pointerId2;

                // Prepare for next transformation
                reset();
                prevEvent = MotionEvent.obtain(ev);

                pointerId1 = firstPointerPrimary ? lastId1 : lastId2;
                pointerId2 = ev.getPointerId(ev.getActionIndex());
                firstPointerPrimary = false;

                int idx = ev.findPointerIndex(pointerId1);
                if (idx < 0 || pointerId1 == pointerId2) {
                    // First pointer is gone. Choose new one
                    idx = findNewPointerIndex(ev, pointerId2, -1);
                    pointerId1 = ev.getPointerId(idx);
                }

                resetStartState(view, ev);

                // Start new transformation
                inProgress = listener.onGestureBegin(view, this);
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerCount = ev.getPointerCount();
                int actionIdx = ev.getActionIndex();
                int actionId = ev.getPointerId(actionIdx);
                boolean endGesture = false;

                // The lifting pointer is still counted in this event, so a count above two means
                // at least two pointers stay down and the pair can be rebuilt.
                if (pointerCount > 2) {
                    int primaryId = pointerId1;
                    if (actionId == primaryId) {
                        // Removing original primary pointer
                        int sourceIndex = findNewPointerIndex(ev, pointerId2, actionIdx);
                        if (sourceIndex < 0) {
                            endGesture = true;
                        } else {
                            listener.onGestureEnd(view, this);
                            pointerId1 = ev.getPointerId(sourceIndex);
                            firstPointerPrimary = true;
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(ev);
                            resetStartState(view, ev);
                            inProgress = listener.onGestureBegin(view, this);
                        }
                    } else if (actionId == pointerId2) {
                        // Removing current pointer
                        int sourceIndex = findNewPointerIndex(ev, primaryId, actionIdx);
                        if (sourceIndex < 0) {
                            endGesture = true;
                        } else {
                            listener.onGestureEnd(view, this);
                            pointerId2 = ev.getPointerId(sourceIndex);
                            firstPointerPrimary = false;
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(ev);
                            resetStartState(view, ev);
                            inProgress = listener.onGestureBegin(view, this);
                        }
                    }

                    // Whichever pointer lifted, the baseline is re-taken from this event, so
                    // lifting an untracked pointer also restarts measurement.
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(ev);
                    resetStartState(view, ev);
                } else {
                    // Only two touchpoints, so stop now
                    endGesture = true;
                }

                // The pointer that stays down supplies the focus reported to onGestureEnd, and
                // after reset it becomes pointerId1 so a later second finger pairs with it.
                if (endGesture) {
                    resetStartState(view, ev);

                    // Keep the pointer that stays down as the primary one
                    int remainingId = pointerId1;
                    if (actionId == remainingId) {
                        remainingId = pointerId2;
                    }
                    int remainingIndex = ev.findPointerIndex(remainingId);
                    focusX = ev.getX(remainingIndex);
                    focusY = ev.getY(remainingIndex);

                    listener.onGestureEnd(view, this);
                    reset();
                    pointerId1 = remainingId;
                    firstPointerPrimary = true;
                }

                break;
            }

            // Moves are measured against the baseline; with a baseline pressure sum of 1.0 and a
            // current sum of 0.6 the ratio 0.6 is not above 0.67, so no update is sent and the
            // baseline stays.
            case MotionEvent.ACTION_MOVE:

                // Moving
                resetStartState(view, ev);

                // Only update while the pressure has not dropped sharply
                boolean preferUpdate =
                        (currPressure / prevPressure) > 0.67f;

                if (preferUpdate && listener.onGestureUpdate(view, this)) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(ev);
                }
                break;

            // All state is cleared here without an onGestureEnd call, unlike the ACTION_CANCEL
            // path.
            case MotionEvent.ACTION_UP:
                // The last pointer has been removed
                reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                // End the transformation
                listener.onGestureEnd(view, this);
                reset();
                break;
        }

        return result;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
