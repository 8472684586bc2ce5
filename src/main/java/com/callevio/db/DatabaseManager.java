/*
 * Lazily creates one shared DatabaseHelper and returns that same instance on later calls, keeping
 * the context from the first call.
 */
package com.callevio.db;

import android.content.Context;

public class DatabaseManager {
    private static DatabaseHelper instance;

    public static DatabaseHelper getInstance(Context c) {
        if (instance == null)
            instance = new DatabaseHelper(c);

        return instance;
    }
}
