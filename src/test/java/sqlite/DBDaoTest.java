/*
 * Checks DBDao, with AppActivity created first. query returns the sid of the first inserted row,
 * not the latest, and returns an empty string once clearAll has emptied the table.
 */
package sqlite;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBDaoTest {

    @Test
    public void queryGivesTheFirstSidAndClearAllEmptiesTheTable() {
        Robolectric.setupActivity(AppActivity.class);
        DBDao dao = DBDao.getInstance();
        dao.insert(new Device("sid-first"));
        dao.insert(new Device("sid-second"));
        assertEquals("sid-first", dao.query());

        dao.clearAll();
        assertEquals("", dao.query());
    }
}
