/*
 * Subclasses SQLiteOpenHelper just to open an existing file at an absolute path, at the version
 * AppConfig expects; the static helpers pass cleanup to DbUtil.
 */
package com.zalleren.dict.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalleren.dict.cache.AppConfig;

/**
 * Opens the database that DatabaseInstaller installs. The installer writes the file and its
 * version, so creating and upgrading run no SQL here.
 */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Opens the internal database, at the same path that DatabaseInstaller installs to.
	 */
	@SuppressLint("SdCardPath")
	public DbHelper(Context context) {
		// Because the version comes from AppConfig, a file stamped lower is taken through the
		// empty onUpgrade, and SQLiteOpenHelper then records the configured version in it.
		this(context, "/data/data/" + context.getPackageName() + "/databases/"
				+ AppConfig.getInstance().getDatabaseName(), AppConfig.getInstance().getDatabaseVersion());
	}

	public DbHelper(Context context, String path, int version) {
		super(context, path, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void closeCursor(Cursor cursor) {
		DbUtil.close(cursor);
	}

	public static void closeDatabase(SQLiteDatabase db) {
		DbUtil.close(db);
	}
}
