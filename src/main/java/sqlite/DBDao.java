/*
 * Stores and reads one SID string in the SQLite table "device" through a lazily built singleton.
 * Each of insert, clearAll and query is synchronized on that instance, opens the database through
 * DBHelper and closes it in finally, so every call starts from a fresh handle. insert only appends
 * rows and query reads only the first row the cursor yields, so clearing before inserting keeps
 * one row for query to return.
 */
package sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.cocos2dx.lua.AppActivity;

public class DBDao {

    /**
     * Built when the singleton is first created, using whatever context AppActivity.getContext()
     * returns at that moment.
     */
    private DBHelper dbHelper = new DBHelper(AppActivity.getContext());

    public static final String TABLE_NAME = "device";
    private static final String SID = "SID";
    private static final String ID = "id";

    /**
     * Evaluates to "create table device(id integer primary key autoincrement,SID text)".
     */
    public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
        + "(" +
        ID + " integer primary key autoincrement," +
        SID + " text" +
        ")";

    private DBDao() {
        Log.d("SID","A111111111111111111");
    }

    /**
     * The JVM loads this holder only on the first getInstance call, so the DAO is created lazily
     * and exactly once by class initialization.
     */
    private static class InnerDB {
        private static DBDao instance = new DBDao();
    }

    public static DBDao getInstance() {
        return InnerDB.instance;
    }

    /**
     * Generic, but only Device beans are written; null or any other type still opens and closes
     * the database with no insert. SQLiteDatabase.insert returns -1 on failure instead of
     * throwing.
     */
    public synchronized <T> void insert(T bean) {
        Log.d("SID","AAAAAAAAAAAAAAAAAAAA");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.d("SID","BBBBBBBBBB");
        try {
            if (bean != null) {
                if (bean instanceof Device) {
                    Device device = (Device) bean;
                    ContentValues values = new ContentValues();
                    values.put(SID, device.getSID());
                    db.insert(TABLE_NAME, null, values);
                    Log.d("SID","CCCCCCCCC");
                }
            }
        } catch (Exception e) {
            Log.d("SID","DDDDDDDDDDDDDDD");
            e.printStackTrace();
        } finally {
            Log.d("SID","EEEEEEEEEEEEEEEEEE");
            db.close();
        }
    }

    public synchronized void clearAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Deletes every row but keeps the table; SQLite does not reset the AUTOINCREMENT
            // counter, so new ids keep rising.
            db.execSQL("delete from " + TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public synchronized String query() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // Returned unchanged when the table is empty or the query throws.
        String tempsid = "";
        try {
            cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            // On a fresh cursor moveToNext moves to the first row, and only that row is read.
            if (cursor.moveToNext()) {
                tempsid = cursor.getString(cursor.getColumnIndex(SID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null ) {
                db.close();
            }
        }
        return tempsid;
    }

}
