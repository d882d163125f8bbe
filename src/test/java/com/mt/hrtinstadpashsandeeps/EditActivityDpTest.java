/*
 * Each test runs against a fresh EditActivity_Dp built over a 120 by 120 red bitmap placed in
 * DpEdit.capturedBitmap, which the editor takes as its photo. The static textBitmaps list is
 * cleared first because it outlives activities and would otherwise carry stickers from earlier
 * tests. openTextDialog drives the text button, types into the dialog and idles the main looper.
 * The tests then click controls and read back colour filters, visibilities, text sizes and the
 * saved bitmap.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The edit screen: filters, the text dialog, stickers, the effects strip and save. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityDpTest {
    private EditActivity_Dp activity;

    @Before
    public void setUp() {
        // The editor reads this static field when it is created, so it must be set before
        // buildActivity.
        DpEdit.capturedBitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        DpEdit.capturedBitmap.eraseColor(Color.RED);
        EditActivity_Dp.textBitmaps.clear();
        activity = Robolectric.buildActivity(EditActivity_Dp.class).setup().get();
    }

    /**
     * Copies the matrix out of the view's filter; it expects a ColorMatrixColorFilter and fails on
     * any other filter type.
     */
    private static float[] matrixOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private Dialog openTextDialog(String text) {
        activity.findViewById(R.id.text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        // Idling lets work the dialog posted run before the caller reads the preview.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void eachThumbnailAppliesTheFilterItPreviews() {
        ImageView photo = activity.findViewById(R.id.camera_image);
        activity.findViewById(R.id.cole1).performClick();
        // cole1 puts the photo back on the identity matrix, that is, no colour change.
        assertArrayEquals(new ColorMatrix().getArray(), matrixOf(photo), 0f);
        for (int i = 2; i <= 13; i++) {
            // Ids cole2 to cole13 are looked up by name, so all twelve filter thumbnails are
            // checked in one loop.
            int id = activity.getResources().getIdentifier("cole" + i, "id", activity.getPackageName());
            ImageView thumbnail = activity.findViewById(id);
            thumbnail.performClick();
            assertArrayEquals("cole" + i, matrixOf(thumbnail), matrixOf(photo), 0f);
            // The photo keeps the original bitmap, so each filter is applied as a colour filter on
            // the view rather than by repainting pixels.
            assertEquals(DpEdit.capturedBitmap, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap());
        }
    }

    @Test
    public void okAddsAStickerOfTheTextAndBlankTextAddsNone() {
        RelativeLayout stickers = activity.findViewById(R.id.textimg);
        openTextDialog("Love").findViewById(R.id.ok).performClick();
        assertEquals(1, stickers.getChildCount());
        assertNotNull(((ImageView) stickers.getChildAt(0)).getDrawable());

        // Text of only spaces counts as blank: no sticker view is added and the static list stays
        // at one.
        openTextDialog("   ").findViewById(R.id.ok).performClick();
        assertEquals(1, stickers.getChildCount());
        assertEquals(1, EditActivity_Dp.textBitmaps.size());

        Dialog dialog = openTextDialog("Gone");
        // Cancel closes the dialog without adding a sticker.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void fontAndColourButtonsStyleThePreview() {
        Dialog dialog = openTextDialog("Love");
        TextView preview = dialog.findViewById(R.id.text);
        Typeface before = preview.getTypeface();
        // col6 must change the preview's typeface and give the input field the same one.
        dialog.findViewById(R.id.col6).performClick();
        assertNotEquals(before, preview.getTypeface());
        assertEquals(preview.getTypeface(), ((EditText) dialog.findViewById(R.id.edit)).getTypeface());
        dialog.findViewById(R.id.bcol3).performClick();
        assertEquals(activity.getResources().getColor(R.color.col5_teal_A700), preview.getCurrentTextColor());
    }

    @Test
    public void previewSizeFollowsTheTextLength() {
        Dialog dialog = openTextDialog("x".repeat(25));
        TextView preview = dialog.findViewById(R.id.text);
        // Lengths of 25 and 5 both give size 30, 600 gives 10 and 1200 gives 9, so the size holds
        // for short text and falls as text grows.
        assertEquals(30f, preview.getTextSize(), 0f);
        EditText edit = dialog.findViewById(R.id.edit);
        edit.setText("short");
        assertEquals("short", preview.getText().toString());
        assertEquals(30f, preview.getTextSize(), 0f);
        edit.setText("x".repeat(600));
        assertEquals(10f, preview.getTextSize(), 0f);
        edit.setText("x".repeat(1200));
        assertEquals(9f, preview.getTextSize(), 0f);
    }

    @Test
    public void removeHidesTheNewestStickerOnly() {
        RelativeLayout stickers = activity.findViewById(R.id.textimg);
        openTextDialog("One").findViewById(R.id.ok).performClick();
        openTextDialog("Two").findViewById(R.id.ok).performClick();
        activity.findViewById(R.id.text_remove).performClick();
        // The newest sticker is hidden with GONE but stays a child, so earlier stickers keep their
        // indexes; only the static list drops it.
        assertEquals(View.VISIBLE, stickers.getChildAt(0).getVisibility());
        assertEquals(View.GONE, stickers.getChildAt(1).getVisibility());
        assertEquals(1, EditActivity_Dp.textBitmaps.size());
    }

    @Test
    public void effectsButtonTogglesTheStrip() {
        View strip = activity.findViewById(R.id.effectss);
        activity.findViewById(R.id.effects).performClick();
        // The strip starts visible, so the first tap hides it and the second shows it again.
        assertEquals(View.INVISIBLE, strip.getVisibility());
        activity.findViewById(R.id.effects).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void saveFlattensThePictureAndOpensFinal() {
        // Starting from 1 shows that flattening a new picture resets saveState to 0, which lets
        // Final_Dp save it.
        EditActivity_Dp.saveState = 1;
        View picture = activity.findViewById(R.id.totallayout);
        activity.findViewById(R.id.save).performClick();
        // The flattened bitmap has the same size as the totallayout view it was drawn from.
        assertEquals(picture.getWidth(), EditActivity_Dp.savedBitmap.getWidth());
        assertEquals(picture.getHeight(), EditActivity_Dp.savedBitmap.getHeight());
        assertEquals(0, EditActivity_Dp.saveState);
        assertEquals(Final_Dp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
