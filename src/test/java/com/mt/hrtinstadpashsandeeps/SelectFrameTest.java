/*
 * Drives the Select_Frame activity under Robolectric against the local card server and a Room
 * database, and checks what the grid shows for the category stored under the "cid" preference.
 * Each test seeds rows and image files through saveCard, sets preferences, builds the activity,
 * then polls TestSupport.await until the grid has its children, since rows, calls and images
 * arrive after setup returns. setUp starts the server, sets up Picasso's provider and creates the
 * card folder. tearDown drops the database singleton, so no rows carry into the next test.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Frame;
import com.mt.hrtinstadpashsandeeps.NewActivities.Show_Image;
import com.mt.hrtinstadpashsandeeps.roomdb.CardItem;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The card grid of one category: cached thumbnails, the daily refresh, and picking a card. */
@RunWith(RobolectricTestRunner.class)
public class SelectFrameTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the activity reads: the tests set "cid" to choose the category,
     * read "img" after a tap, and seed "LastItemId" as the shared highest fetched id.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Hidden .HeartMT folder under external storage, where saveCard puts card files and where the
     * test expects fetched images such as heart_4.png to land.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), ".HeartMT");

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Registers Picasso's content provider, which gives Picasso its context, before any
        // activity loads thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        folder.mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /** Saves a downloaded card as Select_Category would have: its file in .HeartMT and its row. */
    private String saveCard(String serverId, int cid, String name, String date) throws Exception {
        File file = new File(folder, name);
        // A real image from the server's image folder, so each thumbnail decodes to a drawable;
        // Files.copy without REPLACE_EXISTING fails if the file is already there.
        Files.copy(new File("stubs/server/images", name).toPath(), file.toPath());
        CardItem item = new CardItem();
        item.setServerId(serverId);
        item.setCid(String.valueOf(cid));
        // The row's image URL is the local file path; the first test expects this same path back
        // in "img" on a tap.
        item.setImageUrl(file.getPath());
        // Today's date marks the cache fresh; the third test passes 2000/01/01 to make the
        // activity fetch again.
        item.setLastDate(date);
        // Room rejects main-thread queries, so the insert runs through onDb's worker thread, and
        // the lambda returns null only to fit Function.
        TestSupport.onDb(dao -> { dao.insertItem(item); return null; });
        return file.getPath();
    }

    @Test
    public void showsCachedThumbnailsAndTapOpensShowImage() throws Exception {
        saveCard("1", 1, "heart_1.png", TestSupport.today());
        String second = saveCard("2", 1, "heart_2.png", TestSupport.today());
        prefs.edit().putInt("cid", 1).apply();
        Select_Frame activity = Robolectric.buildActivity(Select_Frame.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.frame_rlView);
        // Waits for both rows and for both drawables, which Picasso sets asynchronously.
        TestSupport.await(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(0)).getDrawable() != null
                && ((ImageView) grid.getChildAt(1)).getDrawable() != null);

        grid.getChildAt(0).performClick();   // ordered by server id, newest first
        // With ids 1 and 2, child 0 is id 2, so the path of heart_2.png is expected.
        assertEquals(second, prefs.getString("img", ""));
        // Robolectric records started activities instead of launching them, so the tap must have
        // queued Show_Image.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Show_Image.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void categoryWithNoRowsFetchesItsCardsOnce() throws Exception {
        // With false, calls are counted but still reach the server.
        AtomicInteger calls = TestSupport.countServerCalls(false);
        prefs.edit().putInt("cid", 3).apply();
        RecyclerView grid = Robolectric.buildActivity(Select_Frame.class).setup().get().findViewById(R.id.frame_rlView);
        // Category 3 has no rows, so the grid fills only after a fetch, and the server returns two
        // items for it.
        TestSupport.await(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(2, (int) TestSupport.onDb(dao -> dao.getItemsByCategory(3).size()));

        prefs.edit().putInt("cid", 4).apply();   // "Coming Soon": the server has no cards for it
        Robolectric.buildActivity(Select_Frame.class).setup();
        // Category 4 yields no items, so there is nothing to wait on, and the test idles for two
        // seconds instead.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.await(() -> System.currentTimeMillis() > end);
        // Two calls in all, one for each category opened; a repeated fetch would raise the count.
        assertEquals(2, calls.get());
    }

    @Test
    public void staleCacheFetchesAboveItsOwnLastIdAndStampsTheCategory() throws Exception {
        // Category 2 holds only id 3, dated long ago, so its cache is stale.
        saveCard("3", 2, "heart_3.png", "2000/01/01");
        // Another category's fetch has recorded a higher id.
        prefs.edit().putInt("cid", 2).putString("LastItemId", "6").apply();
        Select_Frame activity = Robolectric.buildActivity(Select_Frame.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.frame_rlView);
        // Two children: the cached id 3 plus the fetched id 4.
        TestSupport.await(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        List<CardItem> items = TestSupport.onDb(dao -> dao.getItemsByCategory(2));
        assertEquals(2, items.size());
        // Newest first, so id 4 leads; a fetch above "6" would have returned nothing, so getting 4
        // shows the request used the category's own last id, 3.
        assertEquals("4", items.get(0).getServerId());
        for (CardItem item : items) {
            // Every row, the old one included, is stamped with today's date.
            assertEquals(TestSupport.today(), item.getLastDate());
        }
        // The fetched card was downloaded into .HeartMT, not only listed.
        assertTrue(new File(folder, "heart_4.png").length() > 0);
        // The shared value stays "6": the lower id 4 fetched here must not overwrite it.
        assertEquals("6", prefs.getString("LastItemId", ""));
    }
}
