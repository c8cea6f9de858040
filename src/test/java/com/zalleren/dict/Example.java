/*
 * Walks a host app's path through the library in one run and prints each result. It installs the
 * database, opens it with DbHelper, searches a character and a wildcard phrase prefix, and looks
 * up a phrase's readings. It then saves the found character to history and reads it back, prints
 * the pinyin index as headers and syllables, and asks whether a sibling app needs updating. The
 * database is deleted at the end, so the run leaves no file behind.
 */
package com.zalleren.dict;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalleren.dict.cache.AppRouter;
import com.zalleren.dict.cache.HanziItem;
import com.zalleren.dict.cache.Item;
import com.zalleren.dict.cache.Reading;
import com.zalleren.dict.cache.SqliteHistoryStore;
import com.zalleren.dict.database.DatabaseManager;
import com.zalleren.dict.database.DbHelper;
import com.zalleren.dict.database.HanziSearch;
import com.zalleren.dict.database.IndexParser;
import com.zalleren.dict.database.WordLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What a host app does with the library, run under Robolectric: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();

		DatabaseManager manager = new DatabaseManager(context, false);
		System.out.println("installed: " + manager.install());

		SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
		// Keeps the last search hit for the history step further down.
		HanziItem found = null;
		for (Item item : new HanziSearch(db, false).queryList("中", 1, 20)) {
			found = (HanziItem) item;
			System.out.println("search 中: " + found.getZi() + " " + found.getPronunciation()
					+ " radical " + found.getBushou() + ", " + found.getBihuaCount() + " strokes");
		}
		// Both searches pass false, so db is still open for the word lookup that follows.
		for (Item item : new HanziSearch(db, false).queryList("大%", 1, 20))
			System.out.println("search 大%: " + item.getName());

		HanziItem word = new WordLookup(db, true).getItemByName("大夫");
		for (Reading reading : word.getReadings())
			System.out.println("lookup 大夫: " + reading.getPinyin() + " / " + reading.getZhuyin() + ": "
					+ reading.getDefinitionGroups().get(0).getDefinitions().get(0).getText());

		SqliteHistoryStore history = new SqliteHistoryStore(context, "history", true);
		history.saveItem(found, false);
		for (Item item : history.queryPage(null, 1, 20))
			System.out.println("history: " + item.getName() + " " + ((HanziItem) item).getPronunciation());

		StringBuilder sections = new StringBuilder();
		for (Item item : new IndexParser(context).parseIndex(1))
			sections.append(item.isHeader() ? " | " + item.getName() + ":" : " " + item.getName());
		System.out.println("pinyin index:" + sections);

		System.out.println("needs update com.zalleren.chengyu: "
				+ new AppRouter(context).needsUpdate("com.zalleren.chengyu", 1));

		manager.deleteDatabase();
	}
}
