/*
 * Opens or creates the SQLite databases that DatabaseManager keeps. The constructor sets the
 * shared DatabaseManager.dbDirectory from the app's data directory plus a decoded suffix.
 * openDatabaseFile opens an existing file by its full path. The SQLiteOpenHelper callbacks run
 * decoded SQL statements to build the schema when the database is first created, or to rebuild it
 * on a version change.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    public int dbVersion;
    public DatabaseManager manager;

    public DatabaseHelper(DatabaseManager manager, Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        this.manager = manager;
        this.dbVersion = -1;
        // The directory goes into a static field, so each new helper overwrites it;
        // DatabaseManager.openDatabase reads it just after building the helper to test whether the
        // file exists.
        DatabaseManager.dbDirectory = context.getApplicationInfo().dataDir + XorDecoder.decode("");
    }

    public final synchronized SQLiteDatabase openDatabaseFile(String databaseName) {
        // The path is plain concatenation, so the file is found only if dbDirectory ends with a
        // separator; opening this way skips onCreate and onUpgrade, so no version check runs on an
        // existing file.
        return SQLiteDatabase.openDatabase(DatabaseManager.dbDirectory + databaseName, null, 0);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(XorDecoder.decode(""));
        db.execSQL(XorDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All three statements run regardless of oldVersion and newVersion.
        db.execSQL(XorDecoder.decode(""));
        db.execSQL(XorDecoder.decode(""));
        db.execSQL(XorDecoder.decode(""));
    }
}
