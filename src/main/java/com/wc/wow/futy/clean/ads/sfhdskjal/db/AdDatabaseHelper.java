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
	public final static String columnFirst = XorDecoder.decode("");
	public final static String columnSecond = XorDecoder.decode("");
	public final static String columnThird = XorDecoder.decode("");
	public final static String columnFourth = XorDecoder.decode("");
	public final static String columnFifth = XorDecoder.decode("");
	public final static String columnSixth = XorDecoder.decode("");

	public AdDatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
	}

	private AdItem cursorToItem(Cursor cursor) {
		AdItem adItem = new AdItem();
		adItem.adId = cursor.getString(cursor.getColumnIndex(columnFirst));
		adItem.adText = cursor.getString(cursor.getColumnIndex(columnSecond));
		adItem.sortOrder = cursor.getInt(cursor.getColumnIndex(columnThird));
		adItem.category = cursor.getInt(cursor.getColumnIndex(columnFourth));
		adItem.displayType = cursor.getInt(cursor.getColumnIndex(columnFifth));
		adItem.flags = cursor.getInt(cursor.getColumnIndex(columnSixth));
		return adItem;
	}

	public synchronized List<AdItem> queryItems(int sort) {
		SQLiteDatabase readDb = getReadableDatabase();
        ArrayList<AdItem> items = new ArrayList<>();

		if (readDb.isOpen()) {
			String sql = new StringBuilder().append(XorDecoder.decode("")).append(tableName).append(XorDecoder.decode(""))
					.append(columnThird).append(XorDecoder.decode("")).append(sort).append(XorDecoder.decode(""))
					.append(columnSixth).append(XorDecoder.decode("")).toString();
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
				readDb.close();
			}
		}

		return items;
	}

	public synchronized void clearTable() {
		SQLiteDatabase writeDb = getWritableDatabase();
		if (writeDb.isOpen()) {
			String dropTable = XorDecoder.decode("") + tableName;
			writeDb.execSQL(dropTable);
		}
	}

	public synchronized void insertItem(AdItem adItem) {
		SQLiteDatabase writeDb = getWritableDatabase();

		if (writeDb.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(columnFirst, adItem.adId);
			values.put(columnSecond, adItem.adText);
			values.put(columnThird, adItem.sortOrder);
			values.put(columnFifth, adItem.displayType);
			values.put(columnFourth, adItem.category);
			values.put(columnSixth, adItem.flags);
			writeDb.insert(tableName, null, values);
			writeDb.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTable = XorDecoder.decode("") + tableName + XorDecoder.decode("")
				+ columnFirst + XorDecoder.decode("")
		        + columnSecond + XorDecoder.decode("")
				+ columnThird + XorDecoder.decode("")
				+ columnFourth + XorDecoder.decode("")
				+ columnFifth + XorDecoder.decode("")
				+ columnSixth + XorDecoder.decode("") + XorDecoder.decode("");
		db.execSQL(createTable);
	}

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
