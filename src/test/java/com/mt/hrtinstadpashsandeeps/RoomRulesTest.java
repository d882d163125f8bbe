/*
 * Drives the DAO through TestSupport.onDb and checks three rules. Categories come back sorted by
 * server id from highest to lowest. The date updates return how many rows they changed. Item
 * updates and counts touch only the given category. The database is reset after each test.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertEquals;

import com.mt.hrtinstadpashsandeeps.roomdb.CardCategoryItem;
import com.mt.hrtinstadpashsandeeps.roomdb.CardItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The cache rules the screens rest on, through DatabaseProvider's Room database. */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void categoriesComeBackByServerIdAndAllAreStamped() throws Exception {
        for (int serverId : new int[]{2, 10, 7}) {
            CardCategoryItem category = new CardCategoryItem();
            category.setCid(serverId);
            category.setServerId(serverId);
            category.setLastDate("2000/01/01");
            TestSupport.onDb(dao -> { dao.insertCategory(category); return null; });
        }
        // All three rows change, so the update returns 3.
        assertEquals(3, (int) TestSupport.onDb(dao -> dao.updateCategoryLastDate("2026/12/16")));

        List<CardCategoryItem> rows = TestSupport.onDb(dao -> dao.getAllCategories());
        // Inserted as 2, 10, 7 but read back as 10, 7, 2.
        assertEquals(10, rows.get(0).getServerId());
        assertEquals(7, rows.get(1).getServerId());
        assertEquals(2, rows.get(2).getServerId());
        for (CardCategoryItem row : rows) {
            assertEquals("2026/12/16", row.getLastDate());
        }
    }

    @Test
    public void itemsAreStampedAndCountedPerCategory() throws Exception {
        String[][] items = {{"1", "5"}, {"2", "5"}, {"3", "6"}};
        for (String[] values : items) {
            CardItem item = new CardItem();
            item.setServerId(values[0]);
            item.setCid(values[1]);
            item.setLastDate("2000/01/01");
            TestSupport.onDb(dao -> { dao.insertItem(item); return null; });
        }
        // Only the two items in category 5 change; the item in category 6 keeps its old stamp.
        assertEquals(2, (int) TestSupport.onDb(dao -> dao.updateItemLastDate("2026/12/16", 5)));

        assertEquals("2026/12/16", TestSupport.onDb(dao -> dao.getItemsByCategory(5)).get(1).getLastDate());
        assertEquals("2000/01/01", TestSupport.onDb(dao -> dao.getItemsByCategory(6)).get(0).getLastDate());
        assertEquals(2, (int) TestSupport.onDb(dao -> dao.countItems(5)));
        // A category with no items counts as 0.
        assertEquals(0, (int) TestSupport.onDb(dao -> dao.countItems(7)));
    }
}
