/*
 * Owns the single SQLite database that holds download rows and reads or writes the whole table at
 * once. The table is created on first open with tag as the primary key. queryAll maps every row
 * into a DownloadInfo. updateAll upserts each given info by tag. Deletes come from DbTable through
 * helper().
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.appsflyer.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import entity.DownloadInfo;

/** The downloads database: one row a download, by tag. */
public class DbManager extends DbTable {

    /**
     * The JVM builds INSTANCE once, the first time getInstance reaches Holder, using AppGlobals'
     * context at that moment.
     */
    public static class Holder {
        public static final DbManager INSTANCE = new DbManager(AppGlobals.getContext());
    }

    private final SQLiteOpenHelper helper;

    private DbManager(Context context) {
        super("download");
        // Version 1 with an empty onUpgrade, so raising the version would leave the old table as
        // it was.
        helper = new SQLiteOpenHelper(context, "download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE download (tag TEXT PRIMARY KEY, file_path TEXT, status INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DbManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected SQLiteOpenHelper helper() {
        return helper;
    }

    public List<DownloadInfo> queryAll() {
        List<DownloadInfo> infos = new ArrayList<>();
        // Columns are read by position in the projection's order (0 tag, 1 file_path, 2 status).
        // adData is not stored, so it comes back null. try-with-resources closes the cursor even
        // if reading throws.
        try (Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"tag", "file_path", "status"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.tag = cursor.getString(0);
                info.filePath = cursor.getString(1);
                info.status = cursor.getInt(2);
                infos.add(info);
            }
        }
        return infos;
    }

    // writes each download's row, adding those that are new
    public void updateAll(List<DownloadInfo> infos) {
        // Each row is committed on its own with no wrapping transaction, so a failure partway
        // leaves the earlier rows written.
        SQLiteDatabase db = helper.getWritableDatabase();
        for (DownloadInfo info : infos) {
            ContentValues values = new ContentValues();
            values.put("tag", info.tag);
            values.put("file_path", info.filePath);
            values.put("status", info.status);
            // REPLACE on the tag key swaps an existing row for the new values; the -1 that signals
            // an insert error is not checked.
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
