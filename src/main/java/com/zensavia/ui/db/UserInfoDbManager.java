/*
 * Stores logged-in accounts (username and password) in a local SQLite table that holds one row per
 * username and a last-used timestamp. Every read goes through query, which sorts newest first, so
 * the first row is the most recently used account. Writes go through insert, which replaces an
 * existing row with the same username, so saving an account again moves it to the front. One
 * instance is shared and tied to the application context, and its SQLiteOpenHelper opens the
 * database lazily on first use.
 */
package com.zensavia.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zensavia.ui.bean.db.UserInfoDbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已登录账号的本地存储（按最近使用排序）
 */
public class UserInfoDbManager {

    private static final String DB_NAME = "zensavia_user.db";
    private static final String TABLE = "user_info";

    private static UserInfoDbManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private UserInfoDbManager(Context context) {
        this.context = context;
        // Schema version 1; the table is created the first time the database is opened.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE constraint on username is what makes insert's CONFLICT_REPLACE
                // overwrite an account instead of adding a second row for it.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "username TEXT NOT NULL UNIQUE, password TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Keys the singleton to the application context, so the helper holds no activity; a new
     * instance is built only when that application context differs from the stored one.
     */
    public static synchronized UserInfoDbManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UserInfoDbManager(app);
        }
        return instance;
    }

    /**
     * 最近使用的账号，没有时返回空bean
     */
    public UserInfoDbBean getUserInfo() {
        // Passes "1" as the SQL LIMIT, so only the newest row is read; an empty table yields a new
        // empty bean instead of null.
        List<UserInfoDbBean> list = query("1");
        return list.isEmpty() ? new UserInfoDbBean() : list.get(0);
    }

    /**
     * 所有账号，最近使用的在前
     */
    public List<UserInfoDbBean> getUserInfoList() {
        return query(null);
    }

    /**
     * A null limit reads every row. Ties on the same millisecond are broken by _id DESC, so the
     * later-inserted row comes first.
     */
    private List<UserInfoDbBean> query(String limit) {
        List<UserInfoDbBean> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"username", "password"},
                null, null, null, null, "time DESC, _id DESC", limit);
        try {
            while (cursor.moveToNext()) {
                UserInfoDbBean bean = new UserInfoDbBean();
                bean.username = cursor.getString(0);
                bean.password = cursor.getString(1);
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean exists(String username) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id"},
                "username = ?", new String[]{username}, null, null, null);
        try {
            // Only the count is used; the cursor is closed in finally even though the result is
            // returned from inside try.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 插入账号并记为最近使用（同名则替换）
     */
    public void insert(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        values.put("time", System.currentTimeMillis());
        // On a clashing username, REPLACE deletes the old row and inserts a new one, so the
        // account gets a fresh time and a new AUTOINCREMENT _id and sorts first in query.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String username) {
        // Matches the username exactly; when no row matches, nothing changes.
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    /**
     * Same effect as delete.
     */
    public void deleteUser(String username) {
        delete(username);
    }
}
