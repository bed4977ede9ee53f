/*
 * Exercises DatabaseHelper with a fresh helper per test, closed again in tearDown. The first test
 * covers the refresh cycle for opera-excerpt and news categories: mark the rows old, add again,
 * then delete the old ones. The second test adds, lists and removes a favourite.
 */
package com.ixsalor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Renders each category as "id:typename", joined by spaces in list order. One string
     * comparison then checks ids, names and order together.
     */
    private static String names(ArrayList categories) {
        StringBuilder sb = new StringBuilder();
        for (Object o : categories) {
            HashMap map = (HashMap) o;
            sb.append(map.get("id")).append(':').append(map.get("typename")).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void refreshKeepsTheNewActiveCategoriesInInsertOrder() {
        db.addChangduanCategory(21, "豫剧", 1);
        db.addNewsCategory(5, "新闻", 1);

        // Everything added before this point is marked old. The expected result drops 21 as old
        // and leaves out 22, whose last argument is 0. 24 and 23 stay in insert order, not id
        // order.
        db.markChangduanCatsOld();
        db.addChangduanCategory(24, "黄梅戏", 1);
        db.addChangduanCategory(22, "越剧", 0);
        db.addChangduanCategory(23, "京剧", 1);
        db.deleteOldChangduanCats();

        assertEquals("24:黄梅戏 23:京剧", names(db.getChangduanCategories()));
        // The news category is untouched by the excerpt cycle and only goes once its own mark and
        // delete run.
        assertEquals("5:新闻", names(db.getNewsCategories()));

        db.markNewsCatsOld();
        db.deleteOldNewsCats();
        assertTrue(db.getNewsCategories().isEmpty());
    }

    @Test
    public void favouriteIsAddedListedAndRemovedByPlayId() {
        HashMap item = new HashMap();
        item.put("playId", "chan42");
        item.put("title", "花木兰");
        item.put("litpic", "/uploads/42.jpg");
        item.put("senddate", "1400000000");
        item.put("html", "http://opera-radio.example/api/index.php?nid=2&typeid=7&aid=42");
        item.put("myradio", "/uploads/42.mp3");
        item.put("writer", "常香玉");
        item.put("nid", "2");
        item.put("typeid", "7");
        db.addCollection(item);

        ArrayList list = db.getCollections();
        assertEquals(1, list.size());
        HashMap saved = (HashMap) list.get(0);
        // Besides the nine fields it was given, the saved row carries an id of "42".
        assertEquals("42", saved.get("id"));
        for (String key : new String[] { "playId", "title", "litpic", "senddate", "html", "myradio", "writer", "nid", "typeid" }) {
            assertEquals(key, item.get(key), saved.get(key));
        }

        // removeCollection is expected to answer 1 for the single favourite matching this playId.
        assertEquals(1, db.removeCollection("chan42"));
        assertTrue(db.getCollections().isEmpty());
    }
}
