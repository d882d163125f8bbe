/*
 * Follows a card through three screens. Show_Image copies the chosen card into "select_pos" or
 * "select_img", DpEdit reads those keys and captures photo and card together, and Final_Dp writes
 * the picture to disk once. Select_Category.targetScreen is set before each Show_Image or DpEdit
 * build because those screens branch on it. Native graphics mode gives bitmaps real pixels, which
 * the colour checks and the PNG round trip depend on.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Category;
import com.mt.hrtinstadpashsandeeps.NewActivities.Show_Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Show_Image, DpEdit and Final_Dp: from the chosen card to the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureScreensTest {
    /**
     * These are the default preferences the screens use, so values written here are what they
     * read.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Writes a 100 by 100 solid-colour PNG to the cache folder, for use as a card file or a
     * gallery photo.
     */
    private static File pngOf(int color, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String nextScreen(Activity activity) {
        // Consumes the next started intent the shadow recorded and returns its target class name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bundledCardIsShownAndKeptThenSelectOpensDpEdit() {
        Select_Category.targetScreen = 1;
        // Bundled mode: the card index arrives under "greetingsCard", and Show_Image is expected
        // to keep it as "select_pos".
        prefs.edit().putInt("greetingsCard", 4).apply();
        Show_Image activity = Robolectric.buildActivity(Show_Image.class).setup().get();
        // A bundled card is shown as the view's background rather than as its image drawable.
        assertNotNull(activity.findViewById(R.id.card_image).getBackground());
        assertEquals(4, prefs.getInt("select_pos", -1));
        activity.findViewById(R.id.selectThs).performClick();
        assertEquals(DpEdit.class.getName(), nextScreen(activity));
    }

    @Test
    public void downloadedCardIsShownAndKept() throws Exception {
        Select_Category.targetScreen = 2;
        String path = pngOf(Color.GREEN, "card.png").getPath();
        // Downloaded mode takes a file path under "img", and Show_Image is expected to keep it as
        // "select_img".
        prefs.edit().putString("img", path).apply();
        Show_Image activity = Robolectric.buildActivity(Show_Image.class).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.card_image)).getDrawable());
        assertEquals(path, prefs.getString("select_img", ""));
    }

    @Test
    public void pickedPhotoIsMovedUnderTheCardAndCaptured() throws Exception {
        Select_Category.targetScreen = 1;
        // Index 2 selects the third bundled card, whose frame colour is checked at the corner
        // below.
        prefs.edit().putInt("select_pos", 2).apply();
        DpEdit activity = Robolectric.buildActivity(DpEdit.class).setup().get();
        activity.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Simulates the picker returning the blue photo's file URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pngOf(Color.BLUE, "photo.png"))));
        shadowOf(Looper.getMainLooper()).idle();

        View photo = activity.findViewById(R.id.user_image);
        long now = SystemClock.uptimeMillis();
        // A down at x 100 followed by a move to x 105 shifts the photo right by 5 pixels.
        activity.findViewById(R.id.dp_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.findViewById(R.id.dp_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 105, 100, 0));
        assertEquals(5f, photo.getTranslationX(), 0.01f);

        activity.findViewById(R.id.next).performClick();
        Bitmap composed = DpEdit.capturedBitmap;
        // The centre of the capture is the blue photo, while the pixel at 2,2 comes from the
        // card's frame.
        assertEquals(Color.BLUE, composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2));
        assertEquals(Color.rgb(142, 36, 170), composed.getPixel(2, 2));   // dp_3's frame
        assertEquals(EditActivity_Dp.class.getName(), nextScreen(activity));
    }

    @Test
    public void finalSavesThePictureAsPngOnce() {
        EditActivity_Dp.savedBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        EditActivity_Dp.savedBitmap.eraseColor(Color.MAGENTA);
        // 0 marks the picture as not yet saved, so the first tap writes a file.
        EditActivity_Dp.saveState = 0;
        Final_Dp activity = Robolectric.buildActivity(Final_Dp.class).setup().get();
        activity.findViewById(R.id.save).performClick();

        // Exactly one PNG is expected in Pictures/HeartDp, and its decoded size and pixel must
        // match the 60 by 40 magenta bitmap.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HeartDp").listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap read = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(60, read.getWidth());
        assertEquals(Color.MAGENTA, read.getPixel(30, 20));

        // A second tap must not write another file; it only shows the toast.
        activity.findViewById(R.id.save).performClick();
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved[0].getParentFile().listFiles().length);
    }
}
