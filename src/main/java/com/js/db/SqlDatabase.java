/*
 * Wraps one process-wide SQLite database handle that every method reopens lazily through
 * openDatabase before use, so callers need only pass a Context. Instance methods are synchronized
 * on the instance and then on the shared handle, while the static queries lock only the handle.
 * The write methods let SQLite errors propagate, except execSql, which prints and swallows them.
 * The two query methods return open cursors that the caller must close, while tableExists closes
 * its own.
 */
package com.js.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SqlDatabase {
    /**
     * Shared by all instances and static methods. Each call overwrites it with openDatabase's
     * result, which can be null when no Context was given and no handle was open.
     */
    protected static SQLiteDatabase database = null;

    public final synchronized void release() {
    }

    /**
     * Failures are printed and swallowed, so callers such as table creation cannot tell whether
     * the statement ran.
     */
    public final synchronized void execSql(Context context, String sql) {
        database = openDatabase(context);
        if (database != null) {
            synchronized (database) {
                try {
                    database.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized void dropTable(Context context, String tableName) {
        database = openDatabase(context);
        if (database != null) {
            synchronized (database) {
                database.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
        }
    }

    public final synchronized void execWrite(Context context, String sql) {
        database = openDatabase(context);
        if (database != null) {
            synchronized (database) {
                database.execSQL(sql);
            }
        }
    }

    /**
     * Like execWrite, with the values bound to the statement's ? placeholders.
     */
    public final synchronized void execWrite(Context context, String sql, Object[] args) {
        database = openDatabase(context);
        if (database != null) {
            synchronized (database) {
                database.execSQL(sql, args);
            }
        }
    }

    /**
     * Opens the database only when there is no handle or the handle was closed. With a null
     * context an already open handle is still returned; with no handle at all the result is null.
     */
    private static SQLiteDatabase openDatabase(Context context) {
        if ((database == null || !database.isOpen()) && context != null) {
            database = context.openOrCreateDatabase("Midea.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * The cursor is moved to the first row before it is returned, so callers read that row and
     * then loop with moveToNext. On an empty table moveToFirst returns false, so callers must
     * check getCount first.
     */
    public static Cursor queryUserNames(Context context, String tableName) {
        Cursor cursor;
        database = openDatabase(context);
        if (database != null) {
            synchronized (database) {
                cursor = database.query(tableName, new String[]{"USER_NAME", "USER_FLAG", "USER_PASSWORD"}, null, null, null, null, null);
            }
        } else {
            cursor = null;
        }
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Unlike queryUserNames, this leaves the cursor before the first row. The username is bound as
     * a parameter, so quotes in it need no escaping.
     */
    public static Cursor queryUserInfo(Context context, String username) {
        Cursor cursor;
        database = openDatabase(context);
        if (database != null) {
            synchronized (database) {
                cursor = database.query("USER_INFO", null, "USER_NAME=?", new String[]{username}, null, null, null, null);
            }
        } else {
            cursor = null;
        }
        return cursor;
    }

    public static boolean tableExists(Context context, String tableName) {
        Cursor cursor = null;
        // Null and empty names return false here. A name of only spaces passes this check, is
        // trimmed to empty below and matches no table.
        if (tableName == null || "".equals(tableName)) {
            return false;
        }
        database = openDatabase(context);
        if (database == null) {
            return false;
        }
        String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
        try {
            cursor = database.rawQuery(sql, new String[]{tableName.trim()});
            // count(*) always yields one row, so the answer rests on its first column; an existing
            // table gives 1, so the method returns true.
            return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            // Any query error, such as one on a closed database, is reported as the table not
            // existing.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
