/*
 * SQLite storage for AdItem rows in one table of six columns, with the column names and SQL
 * fragments produced by XorDecoder. insertItem writes one item, queryItems reads the rows for one
 * sort order, clearTable runs a decoded statement on the table, and onCreate builds the table at
 * schema version 1. The methods are synchronized on the helper instance, but AdRepository creates
 * a new helper on each load, so this only orders calls made on the same instance.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.util.ArrayList;
import java.util.List;

public class AdDatabaseHelper extends SQLiteOpenHelper {
	private final static String databaseName = XorDecoder.decode("");
	private final static String tableName = XorDecoder.decode("");
	public final static String columnAdId = XorDecoder.decode("");
	public final static String columnAdText = XorDecoder.decode("");
	public final static String columnSortOrder = XorDecoder.decode("");
	public final static String columnCategory = XorDecoder.decode("");
	public final static String columnDisplayType = XorDecoder.decode("");
	public final static String columnFlags = XorDecoder.decode("");

	public AdDatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
	}

	private AdItem cursorToItem(Cursor cursor) {
		AdItem adItem = new AdItem();
		// Columns are looked up by name, so the query must return all six columns for the mapping
		// to succeed.
		adItem.adId = cursor.getString(cursor.getColumnIndex(columnAdId));
		adItem.adText = cursor.getString(cursor.getColumnIndex(columnAdText));
		adItem.sortOrder = cursor.getInt(cursor.getColumnIndex(columnSortOrder));
		adItem.category = cursor.getInt(cursor.getColumnIndex(columnCategory));
		adItem.displayType = cursor.getInt(cursor.getColumnIndex(columnDisplayType));
		adItem.flags = cursor.getInt(cursor.getColumnIndex(columnFlags));
		return adItem;
	}

	public synchronized List<AdItem> queryItems(int sort) {
		SQLiteDatabase readDb = getReadableDatabase();
        ArrayList<AdItem> items = new ArrayList<>();

		if (readDb.isOpen()) {
			// The SQL is assembled from decoded fragments, the table name, the sort order column,
			// the int sort and the flags column. Because sort is an int, only digits and a minus
			// sign can enter the text.
			String sql = new StringBuilder().append(XorDecoder.decode("")).append(tableName).append(XorDecoder.decode(""))
					.append(columnSortOrder).append(XorDecoder.decode("")).append(sort).append(XorDecoder.decode(""))
					.append(columnFlags).append(XorDecoder.decode("")).toString();
			try {
				Cursor cursor = readDb.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					AdItem adItem = cursorToItem(cursor);
					items.add(adItem);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The database is closed after each query, so the next getReadableDatabase call
				// reopens it.
				readDb.close();
			}
		}

		// Never null. When the database is not open or the query throws, this returns whatever
		// rows were read, possibly none, and AdRepository treats an empty list as the signal to
		// use its fallback.
		return items;
	}

	public synchronized void clearTable() {
		SQLiteDatabase writeDb = getWritableDatabase();
		if (writeDb.isOpen()) {
			// The statement is the decoded prefix followed by the table name, run directly with
			// execSQL.
			String dropTable = XorDecoder.decode("") + tableName;
			writeDb.execSQL(dropTable);
		}
	}

	public synchronized void insertItem(AdItem adItem) {
		SQLiteDatabase writeDb = getWritableDatabase();

		if (writeDb.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(columnAdId, adItem.adId);
			values.put(columnAdText, adItem.adText);
			values.put(columnSortOrder, adItem.sortOrder);
			values.put(columnDisplayType, adItem.displayType);
			values.put(columnCategory, adItem.category);
			values.put(columnFlags, adItem.flags);
			// insert returns -1 on failure, and that result is not checked here.
			writeDb.insert(tableName, null, values);
			writeDb.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTable = XorDecoder.decode("") + tableName + XorDecoder.decode("")
				+ columnAdId + XorDecoder.decode("")
		        + columnAdText + XorDecoder.decode("")
				+ columnSortOrder + XorDecoder.decode("")
				+ columnCategory + XorDecoder.decode("")
				+ columnDisplayType + XorDecoder.decode("")
				+ columnFlags + XorDecoder.decode("") + XorDecoder.decode("");
		// Runs only when the database file is first created. onUpgrade does nothing, so changing
		// this schema affects only new installs unless the version number and the upgrade handling
		// change too.
		db.execSQL(createTable);
	}

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
