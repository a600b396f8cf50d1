package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    private static DatabaseManager instance = null;
    public static String dbDirectory = "";
    private Context context;
    private Map databases;
    private static String dbName = XorDecoder.decode("");

    public DatabaseManager(Context paramContext) {
        this.databases = new HashMap();
        this.context = paramContext;
        openDatabase(this.context, XorDecoder.decode(""), 1);
    }

    public static synchronized DatabaseManager getInstance(Context paramContext) {
        synchronized (DatabaseManager.class) {
            if (instance == null)
                instance = new DatabaseManager(paramContext);
            return instance;
        }
    }

    public final SQLiteDatabase getDatabase(String databaseName) {
        return this.databases.get(databaseName) != null ? (SQLiteDatabase) this.databases.get(databaseName) : null;
    }

    public final void openDatabase(Context paramContext, String databaseName, int databaseVersion) {
        DatabaseHelper localDatabaseHelper = new DatabaseHelper(this, paramContext, databaseName, databaseVersion);
        SQLiteDatabase localSQLiteDatabase = null;
        try {
            if (new File(dbDirectory + databaseName).exists())
                localSQLiteDatabase = localDatabaseHelper.openDatabaseFile(databaseName);
            else
                localSQLiteDatabase = localDatabaseHelper.getWritableDatabase();
        } catch (Exception localException) {
            localSQLiteDatabase = null;
        }
        if (localSQLiteDatabase != null)
            this.databases.put(databaseName, localSQLiteDatabase);
    }
}
