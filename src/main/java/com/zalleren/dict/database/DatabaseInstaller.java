/*
 * Installs a prebuilt SQLite database by joining numbered asset pieces into one file and stamping
 * it with the configured version, and checks or removes an installed file. The constructor fixes
 * the target directory and path once from AppConfig, and every later method works on that path.
 * install either probes an existing file with checkTables, deleting it when the probe fails, or
 * creates the directory, runs copyAssets and then setVersion. checkTables treats a file whose
 * stored version is lower than the configured one as stale and deletes it.
 */
package com.zalleren.dict.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zalleren.dict.cache.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseInstaller {
	private Context context; 
	private String dbName; // 数据库文件名称
	private int version; // 数据库版本
	private String dbPath = "";
	private String dbDir = "";
	/**
	 * Number of asset pieces copyAssets reads; init replaces this value with the configured count.
	 */
	private int partCount = 20; //数据库file被分割的片数

	public DatabaseInstaller(Context context, boolean useExternalStorage) {
		init(context, null, 0, useExternalStorage);
	}

	/**
	 * A null name or a version of zero or less falls back to AppConfig. The path is the directory
	 * plus the name, so the configured external directory must end with a separator for the join
	 * to form a path.
	 */
	@SuppressLint("SdCardPath")
	private void init(Context context, String dbName, int version, boolean useExternalStorage) {

		partCount = AppConfig.getInstance().getDatabasePartCount();
		
		this.context = context;
		if (dbName == null)
			dbName = AppConfig.getInstance().getDatabaseName();
		if (version <= 0)
			version = AppConfig.getInstance().getDatabaseVersion();

		this.dbName = dbName;
		this.version = version;

		if (useExternalStorage) {
			String dbDir = AppConfig.getInstance().getDatabaseDir();
			this.dbDir = Environment.getExternalStorageDirectory().getAbsolutePath() + dbDir;
		} else {
			// Internal storage uses the app's private databases directory under its package name.
			this.dbDir = "/data/data/" + context.getPackageName() + "/databases/";
		}
		this.dbPath = this.dbDir + this.dbName;
	}

	/**
	 * 依次读取assets中已切分的数据库分片文件（.001、.002 …），
	 * 并合并写入数据库文件
	 */
	private void copyAssets() throws IOException {
		OutputStream os = new FileOutputStream(dbPath);
		try {
			// Pieces are numbered from 1 to partCount inclusive and appended in that order, so
			// their order sets the byte order of the joined database.
			for (int i = 1; i < partCount + 1; i++) {
			
				// Pads the index to three digits: 1 becomes "001", 12 becomes "012", and 123 or
				// more stays as is.
				String prefix = "";
				String index = "" + i;
				if (index.length() == 1 )
					prefix = "0";
			
				index = prefix + index;
			
				prefix = "";
				if (index.length() == 2 )
					prefix = "0";
			
				index = prefix + index;
			
				String assetName = AppConfig.getInstance().getDatabaseAssetPath() + dbName + "." + index;
				// A missing piece makes open throw, which ends the loop and leaves a partial
				// output file for install to remove.
				InputStream is = context.getAssets().open(assetName);
				try {
					byte[] buffer = new byte[4096]; // 4K
					int length;
					while ((length = is.read(buffer)) > 0) {
						os.write(buffer, 0, length);
					}
					os.flush();
				} finally {
					is.close();
				}
			}
		} finally {
			os.close();
		}
	}
	
	/**
	 * 检查数据库中的table是否存在，如果不存在，则异常，导致返回 false；
	 * 数据库版本过旧时删除数据库文件并返回 false
	 * 
	 * @return boolean 
	 */
	private boolean checkTables() {
		
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			String name = AppConfig.getInstance().getCheckTable();
			String field = AppConfig.getInstance().getCheckColumn();
			// A probe reading at most one row; a missing table or column makes rawQuery throw,
			// which is caught below and yields false.
			String sql = "select " + field + " from " + name + " limit 0,1";
			db = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			
			int oldVersion = db.getVersion(); // 打开数据库查看版本是否发生更新
			// A configured version above the file's stored version marks the file as stale: it is
			// deleted and false is returned without running the probe.
			if (version > oldVersion) {    
				deleteFile();       //删除数据库文件
				return result;
			}			
		
			db.rawQuery(sql, null).close();
			result = true;
		} catch (Exception e) {
			Log.e("LexiconApp", "Check datatabase tables failed!\n" + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		
		return result;
	}
	
	/**
	 * 设置数据库file版本号
	 * @return 设置成功则true
	 */
	private boolean setVersion( ) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			// Opens read-write to store the configured version in the file, which checkTables
			// later compares against.
			db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			db.setVersion(version);
			result = true;
		} catch (Exception e) {
			Log.e("LexiconApp", "changeVersion failed!\n" + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		
		return result;
	}

	/**
	 * 验证数据库文件是否存在且可用，不可用则删除 
	 * 
	 * @return boolean 数据库文件可用则true
	 */
	public boolean validate() {
		boolean isAvailable = false;
		
		File file = new File(dbPath);
		// A missing file yields false without touching anything; an existing file that fails
		// checkTables is deleted.
		if (file.exists()) {
			isAvailable = checkTables();
			if (!isAvailable) {
				file.delete();
			}

		}
		
		return isAvailable;
	}
		
	/**
	 * 删除指定的数据库文件 
	 * 
	 * @return boolean 删除成功则true
	 */
	public boolean deleteFile() {
		boolean result = true;
		try {
			File file = new File(dbPath);
			if (file.exists()) {
				result = file.delete();
			}
		} catch (Exception e) {
			Log.e("LexiconApp", "Delete datatabase file failed!\n" + e.getMessage());
			result = false;
		}
		return result;
	}
	
	/**
	 * 将数据库文件安装至数据库目录
	 * 
	 * @return boolean 安装成功返回true 
	 */
	public synchronized boolean install() {
		
		boolean isSuccess = false;
		
		File file = new File(dbPath);
		// An existing file is only checked here: on failure it is deleted and false returned, so
		// copying happens on the next call.
		if (file.exists()) {
			isSuccess = checkTables();
			if (isSuccess == false) {
				file.delete();
			}
			return isSuccess;
		}
		
		file = new File(dbDir);
		if (!file.exists()) {
			// mkdir用于创建单层目录，mkdirs可创建多层目录
			boolean b = file.mkdirs();
			Log.w("LexiconApp", (b ? "true" : "false"));
		}

		try {
			copyAssets();
			// The version is stamped only after all pieces are copied, and the install reports
			// exactly the result of this step.
			isSuccess = setVersion( );
		} catch (Exception e) {
			Log.e("LexiconApp", "Failed to copy database file!\n"+e.getMessage()+":"+e.toString()+":"+e.getClass().toString());
			e.printStackTrace();
			try {
				// Removes the partial output so a later call does not find a file and skip
				// copying.
				file = new File(dbPath);
				file.delete();
			} catch ( Exception e2 ) {
			}
			isSuccess = false;
		}
		return isSuccess;
	}
}
