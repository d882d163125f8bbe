/*
 * Walks the real start path under Robolectric. It finds the launcher declared in the manifest and
 * clicks its start button. It then builds Select_Category from the intent that click produced and
 * waits for the server's categories to appear. Names are read from each row's category_name view
 * and compared in display order.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Category;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start: the manifest's launcher, its button, and the category list it leads to. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Emptying the database keeps categories cached here from being served to later tests without
     * asking the server.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void launcherOpensCategoriesFromServer() throws Exception {
        TestSupport.startServer();
        // Granted beforehand so Select_Category goes on to load categories instead of stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mt.hrtinstadpashsandeeps"), 0);
        assertEquals(MoreOptions_Dp.class.getName(), launchers.get(0).activityInfo.name);

        // Starting from the resolved launcher name mirrors how the system would open the app.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        MoreOptions_Dp start = Robolectric.buildActivity(MoreOptions_Dp.class, launch).setup().get();
        start.findViewById(R.id.start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Select_Category.class.getName(), next.getComponent().getClassName());

        Select_Category categories = Robolectric.buildActivity(Select_Category.class, next).setup().get();
        RecyclerView list = categories.findViewById(R.id.cat_rlview);
        // Loading is asynchronous, so the test polls until all four rows are laid out.
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        // Rows appear by descending server id: the other tests treat "Coming Soon" as category 4
        // and "Love" as category 1.
        assertEquals(List.of("Coming Soon", "Family", "Friendship", "Love"), names);
        System.out.println("Started " + launchers.get(0).activityInfo.name + ", then Select_Category lists " + names);
    }
}
