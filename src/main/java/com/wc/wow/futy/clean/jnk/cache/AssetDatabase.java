/*
 * Copies a database file bundled in the app's assets to a directory under the app's files
 * directory and opens the copy with SQLite. Each opened handle is kept in a map keyed by the asset
 * name. The constructor fixes the base directory from the context. openDatabase first runs
 * migrateLegacyDb, then creates the directory, copies the asset and opens the file. A missing
 * context, a directory that cannot be made or a failed copy yields null rather than an exception.
 */
package com.wc.wow.futy.clean.jnk.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetDatabase
{
    /**
     * Static and overwritten by every constructor, so the most recently built instance decides the
     * base path for all of them. getDatabaseDir uses it as a format string, and migrateLegacyDb
     * uses it as a path prefix.
     */
    private static String dataDir = "";
    private static String unusedPath = XorDecoder.decode("");
    private static AssetDatabase instance = null;
    /**
     * Raw map from asset name to SQLiteDatabase. An entry is added after each successful open, and
     * opening the same name again replaces the earlier entry.
     */
    private Map openDatabases;
    private Context context;

    public AssetDatabase(Context paramContext)
    {
        openDatabases = new HashMap();
        context = null;

        context = paramContext;
        File file = context.getFilesDir();
        dataDir = file.getAbsolutePath() + XorDecoder.decode("");
    }

    /**
     * Returns true only when the whole asset has been streamed into dest. A missing asset returns
     * false before any destination file is created. FileOutputStream truncates an existing dest,
     * so an old copy is always overwritten.
     */
    private boolean copyAsset(String source, String dest) {
        InputStream mInputStream = null;
        OutputStream mOutputStream = null;

        try {
            mInputStream = this.context.getAssets().open(source);
        } catch (Exception e) {
            return false;
        }

        boolean result = false;

        try {
            mOutputStream = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];

            int length = 0;
            // read blocks until it has at least one byte or hits end of stream (-1), so the "> 0"
            // test ends the loop exactly at the end of the asset.
            while ((length = mInputStream.read(buffer)) > 0) {
                mOutputStream.write(buffer, 0, length);
            }

            result = true;
        } catch (Exception localException2) {
            // Only a failure to create the destination file is reported
            if (mOutputStream == null) {
                localException2.printStackTrace();
            }
        } finally {
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (Exception localException5) {
                localException5.printStackTrace();
            }

            try
            {
                if (mOutputStream != null)
                    mOutputStream.close();
            }
            catch (Exception localException6)
            {
                // A failed close turns the result false even after a complete copy, because the
                // bytes may not have reached the file.
                result = false;
            }
        }
        return result;
    }

    private String getDatabaseDir() {
        // The package name is substituted into dataDir. If dataDir holds no format specifier,
        // String.format ignores the extra argument and returns dataDir unchanged.
        return String.format(dataDir, this.context.getApplicationInfo().packageName);
    }

    public final SQLiteDatabase openDatabase(String name) {
        SQLiteDatabase database = null;

        if (this.context != null)
        {
            migrateLegacyDb();

            String databaseDir = getDatabaseDir();
            String databasePath = getDatabaseDir() + XorDecoder.decode("") + name;

            File dirFile = new File(databaseDir);
            boolean exists = dirFile.exists();
            // The directory is created on demand. If it is missing and mkdirs fails, the method
            // returns null without touching the map.
            if ((!exists) && (!dirFile.mkdirs()))
                return database;

            // The asset is copied on every call, so the file on disk is reset to the bundled
            // version before each open.
            if (!copyAsset(name, databasePath)) {
                return database;
            }

            // NO_LOCALIZED_COLLATORS opens the file read-write without setting up the localized
            // collator. If the file cannot be opened, this call throws SQLiteException rather than
            // returning null.
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (database != null) {
                openDatabases.put(name, database);
            }
        }
        return database;
    }

    /**
     * Moves an old database file under dataDir to a path in the files directory named after the
     * package. This happens only when the checked new file is absent and the old file exists. Any
     * I/O exception is printed and the old file is kept.
     */
    public final void migrateLegacyDb()
    {
        String newDb = context.getFilesDir().getPath() + XorDecoder.decode("") + context.getPackageName() + XorDecoder.decode("");
        File newFile = new File(XorDecoder.decode(""));
        File oldFile = new File(dataDir + XorDecoder.decode(""));
        if ((!newFile.exists()) && (oldFile.exists()))
        {
            try
            {
                FileInputStream mFileInputStream = new FileInputStream(oldFile.getAbsolutePath());
                FileOutputStream mFileOutputStream = new FileOutputStream(newDb);

                byte[] arrayOfByte = new byte[1444];
                while (true)
                {
                    int i = mFileInputStream.read(arrayOfByte);
                    if (i == -1) {
                        break;
                    }
                    mFileOutputStream.write(arrayOfByte, 0, i);
                }

                mFileInputStream.close();
                mFileOutputStream.close();
                // The old file is deleted only after both streams close without error. A failed
                // copy therefore leaves the source in place for the next call to retry.
                oldFile.delete();
            } catch (FileNotFoundException localFileNotFoundException) {
                localFileNotFoundException.printStackTrace();
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
        }
    }
}
