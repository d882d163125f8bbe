/*
 * Each test starts the server before building Select_Category and empties the database afterwards,
 * so cached rows cannot leak between tests. Categories are cached with a last-date stamp. A stamp
 * from today is shown straight from the database, and an older one triggers a fetch that adds new
 * categories and restamps every row. Other tests cover the Network Issue dialog, the storage
 * permission prompt, and tapping a category. A tap either downloads that category's cards to a
 * hidden folder and opens Select_Frame, or shows "Data Not Found" for a category with no cards.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Category;
import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Frame;
import com.mt.hrtinstadpashsandeeps.roomdb.CardCategoryItem;
import com.mt.hrtinstadpashsandeeps.roomdb.CardItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Browsing categories and opening one, against the card server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectCategoryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.countServerCalls(false);   // later tests reach the server again
    }

    private Select_Category start() {
        // The storage permission is granted first, so the activity goes on to load instead of
        // stopping at the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Select_Category.class).setup().get();
    }

    /**
     * Stores one category row directly in the database, without going through the server.
     */
    private static void saveCategory(int id, String name, String date) throws Exception {
        CardCategoryItem category = new CardCategoryItem();
        category.setCid(id);
        category.setServerId(id);
        category.setCategoryName(name);
        category.setLastDate(date);
        TestSupport.onDb(dao -> { dao.insertCategory(category); return null; });
    }

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is closed, so the polling
        // keeps waiting instead of reading an old title.
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.cdd);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void cacheStampedTodayIsShownWithoutAsking() throws Exception {
        saveCategory(9, "Cached", TestSupport.today());
        RecyclerView list = start().findViewById(R.id.cat_rlview);
        TestSupport.await(() -> list.getChildCount() == 1);
        assertEquals("Cached", ((TextView) list.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        // Still one row: the server's four categories were not fetched.
        assertEquals(1, (int) TestSupport.onDb(dao -> dao.getAllCategories().size()));
    }

    @Test
    public void staleCacheAsksAboveLastIdAndStampsEveryRow() throws Exception {
        for (int id = 1; id <= 3; id++) {
            saveCategory(id, "Old " + id, "2000/01/01");
        }
        // With 3 rows and LastId_card at 3, the fetch adds the category with id 4, giving 4 rows
        // and moving LastId_card to 4.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("LastId_card", 3).apply();
        RecyclerView list = start().findViewById(R.id.cat_rlview);
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() == 4);
        List<CardCategoryItem> rows = TestSupport.onDb(dao -> dao.getAllCategories());
        assertEquals(4, rows.size());
        // The new category has the highest server id, so it sorts first.
        assertEquals("Coming Soon", rows.get(0).getCategoryName());
        for (CardCategoryItem row : rows) {
            assertEquals(TestSupport.today(), row.getLastDate());
        }
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("LastId_card", 0));
    }

    @Test
    public void offlineShowsNetworkIssue() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        TestSupport.await(() -> "Network Issue".equals(latestDialogTitle()));
    }

    @Test
    public void failedFirstFetchAsksOnceThenShowsNetworkIssue() throws Exception {
        // The returned counter records each request the server receives while counting is on.
        AtomicInteger calls = TestSupport.countServerCalls(true);
        start();
        TestSupport.await(() -> "Network Issue".equals(latestDialogTitle()));
        // One request only: the activity does not ask again before showing the dialog.
        assertEquals(1, calls.get());
    }

    @Test
    public void refusedPermissionAsksAgainWithRationaleElseToasts() throws Exception {
        Select_Category activity = Robolectric.buildActivity(Select_Category.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, first.requestedPermissions[0]);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // With no rationale to show, a refusal ends in a toast.
        activity.onRequestPermissionsResult(100, permissions, denied);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());

        // Once the platform says a rationale should be shown, a refusal opens an explanation
        // dialog whose positive button asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(100, permissions, denied);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(rationale).getTitle().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // The new request uses request code 100, the same code passed to the result handler.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void tappingCategoryDownloadsItsCardsAndOpensFrames() throws Exception {
        Select_Category activity = start();
        RecyclerView list = activity.findViewById(R.id.cat_rlview);
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() == 4);
        // Index 3 is the last row, the category with the lowest server id.
        list.getChildAt(3).findViewById(R.id.main).performClick();   // "Love", category 1
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Select_Frame.class.getName(), next.getComponent().getClassName());
        // 2 selects downloaded-card mode, the branch in which DpEdit loads the card from a file
        // path.
        assertEquals(2, Select_Category.targetScreen);
        File folder = new File(Environment.getExternalStorageDirectory(), ".HeartMT");
        List<CardItem> items = TestSupport.onDb(dao -> dao.getItemsByCategory(1));
        assertEquals(2, items.size());
        for (CardItem item : items) {
            // Each item's image URL is replaced by a local path inside .HeartMT on external
            // storage.
            assertEquals(folder.getPath(), new File(item.getImageUrl()).getParent());
            File served = new File("stubs/server/images", new File(item.getImageUrl()).getName());
            // Matching lengths show that each file was downloaded in full.
            assertEquals(served.length(), new File(item.getImageUrl()).length());
        }
    }

    @Test
    public void emptyCategoryShowsDataNotFound() throws Exception {
        Select_Category activity = start();
        RecyclerView list = activity.findViewById(R.id.cat_rlview);
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() == 4);
        list.getChildAt(0).findViewById(R.id.main).performClick();   // "Coming Soon", no cards
        TestSupport.await(() -> "Data Not Found".equals(latestDialogTitle()));
        // No items were stored for category 4.
        assertTrue(TestSupport.onDb(dao -> dao.getItemsByCategory(4)).isEmpty());
    }
}
