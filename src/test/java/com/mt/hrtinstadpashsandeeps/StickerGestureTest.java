/*
 * Feeds hand-built MotionEvents straight into TransformTouchListener.onTouch on a bare View and
 * reads back the translation, scale and rotation it sets. touch builds one event from x, y pairs,
 * giving pointer i the id i. pinch holds the first finger at 100,100, lands a second, moves it and
 * lifts both, so each pinch applies one scale and rotation step on top of the view's current
 * values.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sticker and photo gestures: TransformTouchListener over MultiTouchDetector and VectorPoint. */
@RunWith(RobolectricTestRunner.class)
public class StickerGestureTest {
    private View view;
    private TransformTouchListener listener;

    @Before
    public void setUp() {
        view = new View(RuntimeEnvironment.getApplication());
        listener = new TransformTouchListener();
    }

    /** Sends one event with the pointers at the given x, y pairs. */
    private void touch(int action, float... xy) {
        // Half the coordinates gives the pointer count; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        listener.onTouch(view, event);
        // Events come from a shared pool, so each is recycled once the listener has handled it.
        event.recycle();
    }

    private void pinch(float x2, float y2, float movedX2, float movedY2) {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 is packed into the action, so the listener sees the second finger go
        // down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, x2, y2);
        touch(MotionEvent.ACTION_MOVE, 100, 100, movedX2, movedY2);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, movedX2, movedY2);
        touch(MotionEvent.ACTION_UP, 100, 100);
    }

    @Test
    public void oneFingerDragsTheSticker() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 30, 25);
        // A drag from 10,10 to 30,25 moves the view by 20 and 15.
        assertEquals(20f, view.getTranslationX(), 0.01f);
        assertEquals(15f, view.getTranslationY(), 0.01f);
    }

    @Test
    public void pinchScalesWithinHalfToTen() {
        pinch(200, 100, 300, 100);
        assertEquals(2f, view.getScaleX(), 0.001f);
        assertEquals(2f, view.getScaleY(), 0.001f);
        // The span grows from 10 to 100, a factor of 10, which from a scale of 2 would give 20, so
        // the scale is held at 10.
        pinch(110, 100, 200, 100);
        assertEquals(10f, view.getScaleX(), 0.001f);
        // The span shrinks from 100 to 1, which would give 0.1, so the scale is held at 0.5.
        pinch(200, 100, 101, 100);
        assertEquals(0.5f, view.getScaleX(), 0.001f);
    }

    @Test
    public void twoFingersTurnTheSticker() {
        // The second finger moves from 200,100 to 100,200 around the first, keeping length 100, so
        // each pinch is a quarter turn with no scale change; the third reads -90 rather than 270,
        // since angles past 180 wrap to negative.
        pinch(200, 100, 100, 200);
        assertEquals(90f, view.getRotation(), 0.01f);
        pinch(200, 100, 100, 200);
        assertEquals(180f, view.getRotation(), 0.01f);
        pinch(200, 100, 100, 200);
        assertEquals(-90f, view.getRotation(), 0.01f);
    }
}
