package vm.bus.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vm.bus.model.Bookmark;
import vm.bus.model.Point;

/**
 * Process-wide singleton around one MySQLiteHelper. Every public method opens the database, does
 * its work and closes it again, one thread at a time, so no thread closes it under another.
 * Cursors must be fully read before close() runs.
 */
public class DataBaseManager {
    private static DataBaseManager sDBManager;
    private SQLiteDatabase mDatabase;
    private MySQLiteHelper mSQLiteHelper;

    private String[] mAllBookmarksColumns = {MySQLiteHelper.COLUMN_BOOKMARK_ID, MySQLiteHelper.COLUMN_BOOKMARK};
    private String[] mAllSearchColumns = {MySQLiteHelper.COLUMN_SEARCHES_ID, MySQLiteHelper.COLUMN_SEARCH_WORD, MySQLiteHelper.COLUMN_SEARCH_POINTS};
    private String[] mAllHistoryColumns = {MySQLiteHelper.COLUMN_HISTORY_ID, MySQLiteHelper.COLUMN_HISTORY_CITIES, MySQLiteHelper.COLUMN_HISTORY_DATE};

    private DataBaseManager(Context context) {
        mSQLiteHelper = new MySQLiteHelper(context);
    }

    /**
     * initialization new instance of {@link DataBaseManager}
     *
     * @param context - {@link Context}
     * @return new instance of {@link DataBaseManager}
     */
    public static synchronized DataBaseManager init(Context context) {
        if (sDBManager == null) {
            sDBManager = new DataBaseManager(context);
        }
        return sDBManager;
    }

    /**
     * get instance of {@link DataBaseManager}
     *
     * @return instance of {@link DataBaseManager}
     */
    public static DataBaseManager getDBManager() {
        if (sDBManager == null) {
            throw new NullPointerException("Required initialisation in Application class");
        }
        return sDBManager;
    }

    /**
     * opening db
     *
     * @throws SQLException if can't open or create db
     */
    public void open() throws SQLException {
        // Reassigned on every open(); all queries below go through this field.
        mDatabase = mSQLiteHelper.getWritableDatabase();
    }

    /**
     * closing db
     */
    public void close() {
        // Closing the helper also closes mDatabase, so any open cursor on it becomes unusable.
        mSQLiteHelper.close();
    }

    /**
     * saves bookmark to db as json
     *
     * @param bookmark - {@link Bookmark}
     * @return row id of the inserted bookmark or -1
     */

    public synchronized long saveBookmarkToDB(Bookmark bookmark) {
        long result = -1;
        if (bookmark != null) {
            open();
            Gson gson = new Gson();
            String json = gson.toJson(bookmark);
            ContentValues cv = new ContentValues();
            cv.put(MySQLiteHelper.COLUMN_BOOKMARK_ID, bookmark.getId());
            cv.put(MySQLiteHelper.COLUMN_BOOKMARK, json);
            result = mDatabase.insert(MySQLiteHelper.TABLE_BOOKMARKS, null, cv);
            close();
        }
        return result;
    }

    /**
     * gets list of {@link Bookmark} from db by {@link #cursorToList(Cursor)} and {@link #getCursorBookmarks()}
     *
     * @return bookmark list
     */
    public synchronized List<Bookmark> getBookmarks() {
        // cursorToList reads and closes the cursor before close() runs. Reversing that order would
        // read from a closed database.
        open();
        Cursor cursor = getCursorBookmarks();
        List<Bookmark> bookmarkList = cursorToList(cursor);
        close();
        return bookmarkList;
    }

    /**
     * gets {@link Cursor} from bookmark table by null query params
     *
     * @return {@link Cursor} from bookmark table sorted desc by id
     */
    private Cursor getCursorBookmarks() {
        // Newest first only while ids grow with time, because the rows are ordered by the
        // caller-supplied id.
        return mDatabase.query(MySQLiteHelper.TABLE_BOOKMARKS, mAllBookmarksColumns, null, null, null, null,
                MySQLiteHelper.COLUMN_BOOKMARK_ID + " desc");
    }

    /**
     * converts cursor table to {@link List<Bookmark>} by {@link #cursorToBookmark(Cursor)}
     *
     * @param cursor - {@link Cursor}
     * @return bookmark list
     */

    private List<Bookmark> cursorToList(Cursor cursor) {
        List<Bookmark> bookmarks = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Bookmark bookmark = cursorToBookmark(cursor);
                bookmarks.add(bookmark);
            }
            cursor.close();
        }
        return bookmarks;
    }

    /**
     * parse each row to one model of Bookmark
     *
     * @param cursor - {@link Cursor}
     * @return bookmark object containing data of one row
     */
    private Bookmark cursorToBookmark(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndexOrThrow(MySQLiteHelper.COLUMN_BOOKMARK));
        Gson gson = new Gson();
        return gson.fromJson(json, Bookmark.class);
    }

    /**
     * Deleting a bookmark item by it id from db
     *
     * @param id - {@link Bookmark#getId()}
     */
    public synchronized void deleteBookmark(long id) {
        // The id is a long, so concatenating it keeps the WHERE clause numeric.
        open();
        mDatabase.delete(MySQLiteHelper.TABLE_BOOKMARKS, MySQLiteHelper.COLUMN_BOOKMARK_ID + " = " + id, null);
        close();
    }

    /**
     * update bookmark item in db
     *
     * @param bookmark - {@link Bookmark} new bookmark to update some row in bd.
     */
    public synchronized void updateBookmark(Bookmark bookmark) {
        open();
        Gson gson = new Gson();
        String json = gson.toJson(bookmark);
        final ContentValues values = new ContentValues();

        values.put(MySQLiteHelper.COLUMN_BOOKMARK, json);
        mDatabase.update(MySQLiteHelper.TABLE_BOOKMARKS, values, MySQLiteHelper.COLUMN_BOOKMARK_ID + "=?", new String[]{String.valueOf(bookmark.getId())});
        close();

    }

    /**
     * gets list of searches like {@link Map<String,List<Point>} by {@link #cursorToSearchMap(Cursor)}
     *
     * @return searches map list
     */
    public synchronized Map<String, List<Point>> getSearches() {
        open();
        Cursor cursor = getCursorSearches();
        Map<String, List<Point>> searchesMap = cursorToSearchMap(cursor);
        close();
        return searchesMap;
    }

    /**
     * gets {@link Cursor} from search table by null query params
     *
     * @return {@link Cursor} from search table sorted desc by id
     */
    private Cursor getCursorSearches() {
        return mDatabase.query(MySQLiteHelper.TABLE_SEARCHES, this.mAllSearchColumns, null, null, null, null,
                MySQLiteHelper.COLUMN_SEARCHES_ID + " desc");
    }

    /**
     * converts cursor table to {@link Map<String,List<Point>} by {@link #cursorToPoints(Cursor)}
     *
     * @param cursor - {@link Cursor}
     * @return search point list
     */
    private Map<String, List<Point>> cursorToSearchMap(Cursor cursor) {
        Map<String, List<Point>> searches = new HashMap<>();
        List<Point> points;
        String keyWord;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                points = cursorToPoints(cursor);
                keyWord = cursorToSearchWord(cursor);
                searches.put(keyWord, points);
            }
            cursor.close();
        }
        return searches;
    }

    /**
     * parse string data row in points to can creted object of it
     *
     * @param cursor - {@link Cursor}
     * @return {@link List<Point>}
     */

    private List<Point> cursorToPoints(Cursor cursor) {

        String json = cursor.getString(cursor.getColumnIndexOrThrow(MySQLiteHelper.COLUMN_SEARCH_POINTS));
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<Point>>() {
        }.getType());
    }

    /**
     * gets key string row
     *
     * @param cursor - {@link Cursor}
     * @return String key
     */
    private String cursorToSearchWord(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(MySQLiteHelper.COLUMN_SEARCH_WORD));
    }


    /**
     * save history to db string word as key and list of finding cities as value
     *
     * @param word   - {@link String}
     * @param points - {@link List < Point >}
     */
    public synchronized void saveSearchToDb(String word, List<Point> points) {
        if (word != null && points != null) {
            open();
            Gson gson = new Gson();
            String json = gson.toJson(points);
            ContentValues cv = new ContentValues();
            cv.put(MySQLiteHelper.COLUMN_SEARCH_WORD, word);
            cv.put(MySQLiteHelper.COLUMN_SEARCH_POINTS, json);
            mDatabase.insert(MySQLiteHelper.TABLE_SEARCHES, null, cv);
            close();
        }
    }

    /**
     * gets list of history cities by {@link #cursorToHistoryList(Cursor)}
     *
     * @return {@link List<Point>}
     */
    public synchronized List<Point> getHistory() {
        open();
        Cursor cursor = getCursorHistory();
        List<Point> historiesList = cursorToHistoryList(cursor);
        close();
        return historiesList;
    }

    /**
     * converts cursor table to {@link List<Point>} by {@link #cursorToPoint(Cursor)}
     *
     * @param cursor - {@link Cursor}
     * @return {@link List<Point>}
     */
    private List<Point> cursorToHistoryList(Cursor cursor) {
        List<Point> history = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Point point = cursorToPoint(cursor);
                history.add(point);
            }
            cursor.close();
        }
        return history;
    }

    /**
     * parse each row to one model of Point
     *
     * @param cursor -{@link Cursor}
     * @return {@link Point} object
     */
    private Point cursorToPoint(Cursor cursor) {
        // Each history row holds one Point serialized by Gson.
        String json = cursor.getString(cursor.getColumnIndexOrThrow(MySQLiteHelper.COLUMN_HISTORY_CITIES));
        Gson gson = new Gson();
        return gson.fromJson(json, Point.class);
    }

    /**
     * gets {@link Cursor} from history table by null query params
     *
     * @return cursor from history table sorted desc by date
     */
    private Cursor getCursorHistory() {
        // The date column has text affinity, so the millisecond values are compared as strings.
        // This matches numeric order only while every value has the same digit count.
        return mDatabase.query(MySQLiteHelper.TABLE_HISTORY, this.mAllHistoryColumns, null, null, null, null,
                MySQLiteHelper.COLUMN_HISTORY_DATE + " desc");
    }

    /**
     * save city to db for history
     *
     * @param point - {@link Point}
     */

    public synchronized void saveCityToDb(Point point) {
        if (point != null) {
            open();
            Gson gson = new Gson();
            String json = gson.toJson(point);
            ContentValues cv = new ContentValues();
            cv.put(MySQLiteHelper.COLUMN_HISTORY_ID, point.getYid());
            cv.put(MySQLiteHelper.COLUMN_HISTORY_CITIES, json);
            cv.put(MySQLiteHelper.COLUMN_HISTORY_DATE, new Date().getTime());
            mDatabase.insert(MySQLiteHelper.TABLE_HISTORY, null, cv);
            close();
        }
    }

    /**
     * update current history row item when find them in another time to can sort by date last finding items
     *
     * @param point - {@link Point}
     */

    public synchronized void updateHistory(Point point) {
        if (point == null) {
            return;
        }
        open();
        final ContentValues values = new ContentValues();
        // Only the timestamp changes, which moves the entry to the top of getHistory(). Every row
        // sharing this yid is updated; an unknown yid updates nothing.
        values.put(MySQLiteHelper.COLUMN_HISTORY_DATE, new Date().getTime());
        mDatabase.update(MySQLiteHelper.TABLE_HISTORY, values, MySQLiteHelper.COLUMN_HISTORY_ID + "=?", new String[]{point.getYid()});
        close();
    }

    /**
     * Deleting all rows in history and searches for clear searches and history
     */
    public synchronized void deleteHistory() {
        // Clears searches and history together. Bookmarks are left untouched.
        open();
        mDatabase.delete(MySQLiteHelper.TABLE_SEARCHES, null, null);
        mDatabase.delete(MySQLiteHelper.TABLE_HISTORY, null, null);
        close();
    }

    /**
     * Deleting all rows in bookmarks for clear bookmarkList
     */
    public synchronized void deleteBookmarks() {
        open();
        mDatabase.delete(MySQLiteHelper.TABLE_BOOKMARKS, null, null);
        close();
    }

}
