/*
 * Closes a cursor or database handle at most once, checking isClosed or isOpen first, so cleanup
 * code can call it unconditionally.
 */
package com.zalleren.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Closes cursors and databases; null and already closed handles are skipped.
 */
public class DbUtil {
	public static void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	public static void close(SQLiteDatabase db) {
		if (db != null && db.isOpen())
			db.close();
	}
}
