/*
 * Runs one unit of work against the open SQLite database it is given.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Work on the offline signal database. */
public interface OfflineSignalTask {
    void apply(SQLiteDatabase database);
}
