package com.beldebex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Static SQLite and Cursor helpers.
 */
public class DbUtils {

	/**
	 * Runs every statement of an asset file, for example "db/create.sql". A statement ends with a
	 * ';' at the end of a line, so a trigger body written on one line keeps its inner ';'. Lines
	 * starting with "--" are comments.
	 */
	public static void executeAssetSQL(SQLiteDatabase db, Resources res, String assetPath) {
		String script;
		try {
			script = StringUtils.loadString(res.getAssets().open(assetPath));
		} catch (IOException e) {
			throw new SQLException("Could not read " + assetPath, e);
		}
		StringBuilder statement = new StringBuilder();
		for (String line : script.split("\r?\n")) {
			String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.startsWith("--")) {
				continue;
			}
			statement.append(line).append('\n');
			if (trimmed.endsWith(";")) {
				execute(db, statement.toString());
				statement.setLength(0);
			}
		}
		execute(db, statement.toString());
	}

	/**
	 * Runs several statements given in one string, each ended by '?'. For example
	 * "ALTER TABLE a ADD COLUMN b TEXT?ALTER TABLE a ADD COLUMN c TEXT?" runs two statements.
	 */
	public static void executeMultipleSQL(SQLiteDatabase db, String sql) {
		for (String statement : sql.split("\\?")) {
			execute(db, statement);
		}
	}

	private static void execute(SQLiteDatabase db, String statement) {
		String sql = statement.trim();
		if (sql.length() > 0) {
			Log.d(DbUtils.class.getName(), sql);
			db.execSQL(sql);
		}
	}

	/**
	 * Updates the rows matching whereClause, and inserts the values when none matches.
	 */
	public static void updateOrInsert(SQLiteDatabase db, String table, ContentValues values, String whereClause, String[] whereArgs) {
		int rows = db.update(table, values, whereClause, whereArgs);
		if (rows == 0) {
			db.insertOrThrow(table, null, values);
		}
	}

	/**
	 * The first row's value of column, or defaultValue when no row matches or the value is null.
	 */
	public static String lookupSingleStringValue(SQLiteDatabase db, String column, String table, String selection, String[] selectionArgs, String defaultValue) {
		String retval = defaultValue;
		Cursor c = db.query(table, new String[] { column }, selection, selectionArgs, null, null, null);
		try {
			if (c.moveToFirst() && !c.isNull(0)) {
				retval = c.getString(0);
			}
		} finally {
			c.close();
		}
		return retval;
	}

	/**
	 * The first row's value of column read through the content resolver, or defaultValue when
	 * there is no row or the value is null.
	 */
	public static String lookupSingleStringValue(Context context, Uri uri, String column, String defaultValue) {
		String retval = defaultValue;
		Cursor c = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					int index = c.getColumnIndex(column);
					if (index >= 0 && !c.isNull(index)) {
						retval = c.getString(index);
					}
				}
			} finally {
				c.close();
			}
		}
		return retval;
	}

	/**
	 * The cursor getters return defaultValue when the column is not in the cursor or its value is
	 * null.
	 */
	public static String getStringCursorValue(Cursor c, String column, String defaultValue) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) {
			return defaultValue;
		}
		return c.getString(index);
	}

	public static int getIntCursorValue(Cursor c, String column, int defaultValue) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) {
			return defaultValue;
		}
		return c.getInt(index);
	}

	public static Long getLongCursorValue(Cursor c, String column, Long defaultValue) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) {
			return defaultValue;
		}
		return c.getLong(index);
	}

	/**
	 * A stored 0 is false and any other number true.
	 */
	public static Boolean getBooleanCursorValue(Cursor c, String column, Boolean defaultValue) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) {
			return defaultValue;
		}
		return c.getInt(index) != 0;
	}
}
