/*
 * Stores titles in a local SQLite database through SQLiteOpenHelper, which creates both tables on
 * the first open. Reads go through rawQuery or the private exists check, and each closes its
 * cursor with try-with-resources. Writes go through the writable database. Ids are stored as text
 * and parsed back to long when Movies are built.
 */
package com.belvaro.mshow.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvaro.mshow.model.Movies;

import java.util.ArrayList;

/**
 * The recent table holds the titles played, with their play position (the player writes its
 * rows); the watched table holds the movies marked as watched.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mshow.db";
    /**
     * Raising this runs onUpgrade, which drops both tables along with all their rows.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_RECENT = "recent";
    private static final String TABLE_WATCHED = "watched";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key (id, episode, type) keeps one row per episode of a title, and movies use the
        // default episode ''. getRecent orders by updated.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (id TEXT NOT NULL, title TEXT, year TEXT, thumb TEXT,"
                + " cover TEXT, type INTEGER NOT NULL DEFAULT 0, episode TEXT NOT NULL DEFAULT '',"
                + " play_pos INTEGER NOT NULL DEFAULT 0, updated INTEGER NOT NULL DEFAULT 0,"
                + " PRIMARY KEY (id, episode, type))");
        // Making id the primary key means a title is marked watched at most once.
        db.execSQL("CREATE TABLE " + TABLE_WATCHED + " (id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATCHED);
        onCreate(db);
    }

    /**
     * Matches a title of any type and any episode.
     */
    public boolean isRecent(String id) {
        return exists(TABLE_RECENT, "id = ?", id);
    }

    /** The saved position of the title's episode ("" for a movie), or 0 when none is saved. */
    public long getPlayPos(String id, String episode, int type) {
        // type is bound as text, and SQLite converts it for the INTEGER column. getPlayPos("42",
        // "", 0) reads the movie row for id 42, or gives 0 when there is none.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT play_pos FROM " + TABLE_RECENT
                + " WHERE id = ? AND episode = ? AND type = ?", new String[]{id, episode, String.valueOf(type)})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** The recent titles of the type, the latest played first. */
    public ArrayList<Movies> getRecent(int type) {
        ArrayList<Movies> list = new ArrayList<>();
        // GROUP BY id folds a show's episodes into one entry, placed by its latest update; SQLite
        // takes the bare title, year, thumb and cover from the row holding MAX(updated).
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, year, thumb, cover FROM "
                + TABLE_RECENT + " WHERE type = ? GROUP BY id ORDER BY MAX(updated) DESC",
                new String[]{String.valueOf(type)})) {
            while (cursor.moveToNext()) {
                Movies movies = new Movies();
                // An id of "42" becomes 42; a non-numeric id throws NumberFormatException, and the
                // cursor is still closed.
                movies.setId(Long.parseLong(cursor.getString(0)));
                movies.setTitle(cursor.getString(1));
                movies.setYear(cursor.getString(2));
                movies.setThumb(cursor.getString(3));
                movies.setCover(cursor.getString(4));
                // type is not selected, so it is copied from the argument.
                movies.setType(type);
                list.add(movies);
            }
        }
        return list;
    }

    public void deleteRecent(String id, int type) {
        // Removes every episode row of the title for that type.
        getWritableDatabase().delete(TABLE_RECENT, "id = ? AND type = ?", new String[]{id, String.valueOf(type)});
    }

    public boolean isWatchedMovie(String id) {
        return exists(TABLE_WATCHED, "id = ?", id);
    }

    public void addWatchedMovie(String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // A second add of the same id is ignored instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE_WATCHED, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteHistoryMovies(String id) {
        getWritableDatabase().delete(TABLE_WATCHED, "id = ?", new String[]{id});
    }

    private boolean exists(String table, String where, String arg) {
        // Reads at most one row, and only its id, since only presence matters.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"id"}, where, new String[]{arg},
                null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }
}
