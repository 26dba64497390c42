/*
 * Wraps a SQLite helper with a guard so that an insert, lookup, delete or table clear runs only
 * when no other operation is recorded as in progress. Each operation method checks helper and
 * pendingOps, records itself through acquireDatabase and runs its one statement. In its finally
 * block it then closes the shared currentDb handle and polls pendingOps. pendingOps, currentDb and
 * ready are static, so all instances share them. A SQLException is swallowed, and the method falls
 * back to its default result of 0, null or nothing.
 */
package aero.developer.itravel.foo.db;

import aero.developer.itravel.foo.AppController;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.Queue;

public class DbAccessor {

    // operations in progress; no work is done while this is not empty
    public static Queue<Integer> pendingOps;
    public TravelDatabaseHelper helper;
    public static SQLiteDatabase currentDb;
    private final static int READ_OP = 1;
    public static boolean ready;

    /**
     * State is prepared only when the application context exists. Otherwise helper stays null,
     * ready is false, and each operation method returns at its first check. pendingOps is created
     * once and kept across later instances.
     */
    public DbAccessor() {

        if (AppController.getInstance().getApplicationContext() != null) {

            if (pendingOps == null)
                pendingOps = new LinkedList<>();
            helper = TravelDatabaseHelper.getInstance();
            ready = true;
        } else {
            ready = false;
        }
    }

    /**
     * Records op in pendingOps before handing out the database. Every caller closes the returned
     * handle and takes op off pendingOps in its finally block.
     */
    public final SQLiteDatabase acquireDatabase(int op) {

        pendingOps.add(op);
        return helper.getReadableDatabase();
    }

    public long insertRow(String tableName, String uniqueKey, String uniqueValue,
                          String key2, String value2,
                          String key3, byte[] value3) {
        // A null table value or a null key or value other than uniqueValue returns 0 without
        // opening the database. A null uniqueValue only leaves that column out.
        if (helper == null || !pendingOps.isEmpty() || value3 == null || value2 == null || key3 == null || key2 == null || uniqueKey == null)
            return 0;
        ContentValues cv = new ContentValues();
        long ret = 0;

        if (uniqueValue != null)
            cv.put(uniqueKey, uniqueValue);
        cv.put(key2, value2);
        cv.put(key3, value3);

        try {
            currentDb = acquireDatabase(READ_OP);
            // CONFLICT_REPLACE replaces a row that clashes on a unique or primary key instead of
            // failing. The -1 that insertWithOnConflict returns on error is mapped to 0, so
            // callers see a single failure value.
            ret = currentDb.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            if (ret == -1)
                ret = 0;
        } catch (SQLException e) {
        } finally {
            currentDb.close();
            pendingOps.poll();
        }

        return ret;
    }

    public String queryValue(String queryTable, String projectionKey,
                             String whereKey, String whereValue) {

        if (helper == null || !pendingOps.isEmpty())
            return null;

        String result = null;
        Cursor c = null;
        // Both sides are lowered so the match ignores letter case; for example, a stored "Paris"
        // matches a whereValue of "PARIS". Only whereValue is bound as an argument, while the
        // table and column names are placed into the SQL text.
        String query = "SELECT " + projectionKey + " FROM " + queryTable + " WHERE " +
                " LOWER(" + whereKey + ")" +
                " = " +
                " LOWER(?)";

        try {
            currentDb = acquireDatabase(READ_OP);
            // String.valueOf turns a null whereValue into the text "null", so the query then
            // searches for that word rather than failing.
            c = currentDb.rawQuery(query, new String[]{String.valueOf(whereValue)});

            // the value of the last matching row wins
            if (c != null && c.moveToFirst()) {
                do {
                    result = c.getString(c.getColumnIndex(projectionKey));
                } while (c.moveToNext());
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) {
                c.deactivate();
                c.close();
            }
            currentDb.close();
            pendingOps.poll();
        }

        return result;
    }

    public void deleteRow(String tableName, String key, String value) {
        if (helper == null || !pendingOps.isEmpty())
            return;
        try {
            currentDb = acquireDatabase(READ_OP);
            String[] args = new String[]{value};
            currentDb.delete(tableName, key + "=?", args);
        } catch (SQLException e) {
        } finally {
            currentDb.close();
            pendingOps.poll();
        }
    }

    public void clearTable(String tableName) {
        if (helper == null || !pendingOps.isEmpty())
            return;

        try {
            currentDb = acquireDatabase(READ_OP);
            // If the handle from acquireDatabase is not open, a second one is fetched, and the
            // delete runs only when a handle is open.
            if (!currentDb.isOpen())
                currentDb = helper.getReadableDatabase();

            if (currentDb.isOpen())
                currentDb.execSQL("delete from " + tableName);
        } catch (SQLException e) {
        } finally {
            currentDb.close();
            pendingOps.poll();
        }
    }
}
