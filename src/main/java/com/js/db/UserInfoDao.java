/*
 * Keeps remembered login accounts in the USER_INFO table through SqlDatabase. createUserTable
 * makes the table, insertUser adds rows, updatePassword changes them, deleteUser removes them, and
 * hasUser and getUserMap read them back. The other methods address USER_INFO directly, so the
 * table must be created first, and errors during creation are swallowed. Users are matched by
 * USER_NAME only, so every row with that name is updated or deleted together.
 */
package com.js.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.HashMap;

@SuppressLint({"DefaultLocale"})
public final class UserInfoDao {
    public static void createUserTable(Context context) {
        new SqlDatabase().execSql(context, "CREATE TABLE IF NOT EXISTS USER_INFO(_id INTEGER PRIMARY KEY, USER_ID TEXT ,USER_NAME TEXT,USER_PASSWORD TEXT,USER_CLIENT TEXT,USER_TYPE INTEGER,USER_REG TEXT,NAME TEXT,USER_FLAG INTEGER)");
    }

    public static void updatePassword(Context context, String username, String newPassword) {
        // Sets USER_FLAG to 1, the same value insertUser uses. Both values are escaped because
        // they are concatenated into the statement.
        String sql = "UPDATE USER_INFO SET USER_PASSWORD = '" + escapeSql(newPassword) + "',USER_FLAG = '" + String.valueOf(1) + "' WHERE USER_NAME = '" + escapeSql(username) + "'";
        new SqlDatabase().execWrite(context, sql);
    }

    public static boolean hasUser(Context context, String username) {
        new SqlDatabase();
        Cursor cur = null;
        try {
            cur = SqlDatabase.queryUserInfo(context, username);
            // Any number of matching rows counts as present. A null cursor, returned when there is
            // no database, counts as absent.
            return cur != null && cur.getCount() != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    // Builds a map from user name to stored password. Names are keys, so when two rows share a
    // name the later row's password wins. On failure the error is logged, and whatever was read
    // before the error is returned.
    public static HashMap getUserMap(Context context) {
        Cursor cur = null;
        HashMap map = new HashMap();
        SqlDatabase db = new SqlDatabase();
        try {
            cur = SqlDatabase.queryUserNames(context, "USER_INFO");
            if (cur == null || cur.getCount() == 0) {
                return map;
            }
            // A do-while loop works here because queryUserNames has already moved to the first
            // row, and the count check above keeps it from reading an empty cursor.
            do {
                String userName = cur.getString(cur.getColumnIndex("USER_NAME"));
                String password = cur.getString(cur.getColumnIndex("USER_PASSWORD"));
                map.put(userName, password);
            } while (cur.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DataBaseOperate", "getUserMapItems is exception");
        } finally {
            if (cur != null) {
                cur.close();
            }
            db.release();
        }
        return map;
    }

    /**
     * Adds a remembered user (type 2, a cloud account; USER_FLAG 1, its password is kept).
     */
    public static void insertUser(Context context, String username, String password) {
        String sql = "INSERT INTO USER_INFO(USER_NAME,USER_PASSWORD,USER_TYPE,USER_FLAG) VALUES(?,?,?,?)";
        new SqlDatabase().execWrite(context, sql, new Object[]{username, password, 2, 1});
    }

    public static void deleteUser(Context context, String username) {
        String sql = "DELETE FROM USER_INFO WHERE USER_NAME = '" + escapeSql(username) + "'";
        System.out.println(sql);
        new SqlDatabase().execWrite(context, sql);
    }

    // Doubles single quotes so a value stays inside its SQL string literal.
    private static String escapeSql(String value) {
        // For example, it's becomes it''s. String.valueOf turns a null value into the text null
        // rather than SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }
}
