/*
 * Keeps one SQLite table of unseen recordings, each row a number, time and date stored as text.
 * Rows are added and removed by matching all three values, so two calls with the same number, time
 * and date cannot be told apart and one delete removes both.
 */
package com.lormerex.callrecorder.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Saved recordings that the user has not opened yet, one row each with the number and the start
 * time and date of the call.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "callrecorder";
	private static final String TABLE_NOTIFICATION = "notification";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION
				+ " (number TEXT, time TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so saved rows do not survive
		// an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
		onCreate(db);
	}

	public void insertNotificationTable(String number, String time, String date) {
		write("INSERT INTO " + TABLE_NOTIFICATION + " (number, time, date) VALUES (?, ?, ?)",
				number, time, date);
	}

	/**
	 * Columns 0, 1 and 2 are number, time and date.
	 */
	public Cursor getNotificationTable() {
		return getReadableDatabase().rawQuery(
				"SELECT number, time, date FROM " + TABLE_NOTIFICATION, null);
	}

	public void deletenotificationdata(String number, String time, String date) {
		write("DELETE FROM " + TABLE_NOTIFICATION + " WHERE number = ? AND time = ? AND date = ?",
				number, time, date);
	}

	/**
	 * Opens the writable database, runs the statement with the values bound to its ? placeholders
	 * in order, and closes it again.
	 */
	private void write(String sql, Object... values) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, values);
		db.close();
	}
}
