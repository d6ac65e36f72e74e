/*
 * Base class that ties a table name to a helper supplied by the subclass and deletes rows from it.
 */
package db;

import android.database.sqlite.SQLiteOpenHelper;

/** A table of the downloads database. */
public abstract class DbTable {
    protected final String table;

    protected DbTable(String table) {
        this.table = table;
    }

    protected abstract SQLiteOpenHelper helper();

    // deletes the rows the where clause picks, its ? taking the arguments
    public int delete(String where, String[] args) {
        // A null where clause deletes every row; the return value is the number of rows removed.
        return helper().getWritableDatabase().delete(table, where, args);
    }
}
