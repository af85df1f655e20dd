/*
 * Defines the schema of three tables (bookmarks, searches and history) in one SQLite file and
 * creates it through Android's SQLiteOpenHelper. The framework calls onCreate when the file does
 * not exist yet, and onUpgrade when the stored version is lower than DATABASE_VERSION. Both paths
 * end by running the same three create statements. The column constants are public so that query
 * code can refer to them.
 */
package vm.bus.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade on existing installs, which erases
     * every saved row.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "bus.db";
    //bookmarks
    public static final String TABLE_BOOKMARKS = "bookmarks";
    public static final String COLUMN_BOOKMARK_ID = "_id";
    public static final String COLUMN_BOOKMARK = "bookmark";
    //searches
    public static final String TABLE_SEARCHES = "searches";
    public static final String COLUMN_SEARCHES_ID = "_searches_id";
    public static final String COLUMN_SEARCH_POINTS = "search_points";
    public static final String COLUMN_SEARCH_WORD = "search_word";
    //history cities
    public static final String TABLE_HISTORY = "history";
    public static final String COLUMN_HISTORY_ID = "_history_id";
    public static final String COLUMN_HISTORY_CITIES = "history_cities";
    public static final String COLUMN_HISTORY_DATE = "history_date";

    //statements
    private static final String CREATE_BOOKMARKS = "create table " + TABLE_BOOKMARKS
            + "(" + COLUMN_BOOKMARK_ID + " integer primary key not null, "
            + COLUMN_BOOKMARK + " text );";

    private static final String CREATE_SEARCHES = "create table " + TABLE_SEARCHES + "("
            + COLUMN_SEARCHES_ID + " integer primary key not null, "
            + COLUMN_SEARCH_WORD + " text, " + COLUMN_SEARCH_POINTS + " text );";

    /**
     * The history id column has no primary key or unique constraint, so inserting the same id
     * twice keeps both rows.
     */
    private static final String CREATE_HISTORY = "create table " + TABLE_HISTORY + "("
            + COLUMN_HISTORY_ID + " text, " + COLUMN_HISTORY_CITIES + " text, "
            + COLUMN_HISTORY_DATE + " text );";


    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BOOKMARKS);
        db.execSQL(CREATE_SEARCHES);
        db.execSQL(CREATE_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion is, then recreated, so upgrading discards
        // stored data instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCHES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL(CREATE_BOOKMARKS);
        db.execSQL(CREATE_SEARCHES);
        db.execSQL(CREATE_HISTORY);
    }

}
