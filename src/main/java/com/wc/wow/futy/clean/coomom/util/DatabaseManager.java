/*
 * Keeps one process-wide instance that holds open SQLiteDatabase handles keyed by database name.
 * Constructing it opens one database, named by a decoded constant, at version 1. openDatabase
 * builds a DatabaseHelper, which also sets the static dbDirectory. It then opens the file directly
 * if it already exists, or lets the helper create it, and stores the handle only when opening
 * succeeded. getDatabase returns null for any name that was never opened or failed to open.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    private static DatabaseManager instance = null;
    /**
     * Holds the initial value until the first DatabaseHelper is constructed, which sets it;
     * openDatabase reads it afterwards.
     */
    public static String dbDirectory = "";
    private Context context;
    private Map databases;
    private static String dbName = XorDecoder.decode("");

    public DatabaseManager(Context context) {
        this.databases = new HashMap();
        this.context = context;
        openDatabase(this.context, XorDecoder.decode(""), 1);
    }

    /**
     * The first call fixes the Context kept by the instance, and later calls ignore their
     * argument.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        synchronized (DatabaseManager.class) {
            if (instance == null)
                instance = new DatabaseManager(context);
            return instance;
        }
    }

    public final SQLiteDatabase getDatabase(String databaseName) {
        // The map is raw, so the stored value is cast back; an unknown name gives null.
        return this.databases.get(databaseName) != null ? (SQLiteDatabase) this.databases.get(databaseName) : null;
    }

    public final void openDatabase(Context context, String databaseName, int databaseVersion) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this, context, databaseName, databaseVersion);
        SQLiteDatabase database = null;
        try {
            // This check depends on dbDirectory having just been set by the helper constructed
            // above.
            if (new File(dbDirectory + databaseName).exists())
                database = databaseHelper.openDatabaseFile(databaseName);
            else
                database = databaseHelper.getWritableDatabase();
        } catch (Exception exception) {
            // Any failure, such as an unreadable file or an SQL error in onCreate, leaves the name
            // unmapped instead of throwing.
            database = null;
        }
        if (database != null)
            this.databases.put(databaseName, database);
    }
}
