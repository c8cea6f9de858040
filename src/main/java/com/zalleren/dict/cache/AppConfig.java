/*
 * Holds one process-wide, mutable set of dictionary settings behind a lazily created singleton.
 * Callers read names, paths and the expected database version from it, and setters let lang, dict
 * type and version change at run time. Every caller shares the one instance, so a change made
 * through setLang or setDatabaseVersion is seen by all later readers; that is why the tests put
 * lang and version back after each run.
 */
package com.zalleren.dict.cache;

/**
 * Settings of this dictionary app, shared by the history store, the installer, the queries and
 * the index parser. The defaults point at the data bundled under assets.
 */
public class AppConfig {
	private static AppConfig instance = null;

	private String dictName = "zidian";
	private String dictType = "zidian";
	private String lang = "zh-rCN";
	private String assetBasePath = "";
	private String databaseName = "zidian.db"; // 数据库文件名称
	private int databaseVersion = 1; // 数据库版本
	private String databaseDir = "/zalleren/dict/"; // 外部存储中的数据库目录
	private String databaseAssetPath = "database/";
	private int databasePartCount = 2; // 数据库file被分割的片数
	private String checkTable = "hanzi";
	private String checkColumn = "zi";

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance; the first
	 * call creates it and every later call returns that same object.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	public String getDictName() {
		return dictName;
	}

	public String getDictType() {
		return dictType;
	}

	public void setDictType(String dictType) {
		this.dictType = dictType;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Traditional mode goes with the zh-rTW lang, so the history store and the queries read the
	 * same tw, zhuyin and cang columns.
	 */
	public boolean isTraditional() {
		// equals is called on the literal, so a null lang gives false instead of throwing; any
		// value other than zh-rTW, zh-rCN included, also gives false.
		return "zh-rTW".equals(lang);
	}

	public String getAssetBasePath() {
		return assetBasePath;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public int getDatabaseVersion() {
		return databaseVersion;
	}

	public void setDatabaseVersion(int databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	public String getDatabaseDir() {
		return databaseDir;
	}

	public String getDatabaseAssetPath() {
		return databaseAssetPath;
	}

	public int getDatabasePartCount() {
		return databasePartCount;
	}

	public String getCheckTable() {
		return checkTable;
	}

	public String getCheckColumn() {
		return checkColumn;
	}
}
