/*
 * Runs the installer, searches, word lookup and history store against the bundled database under
 * Robolectric. setUp deletes any installed file first. tearDown resets the shared AppConfig
 * singleton's lang and version and deletes the file again, so a test that switches to traditional
 * mode or to version 2 cannot leak into the next one. Async tests collect ids and lists in the
 * shared results list and poll it with waitFor, which also drains the main looper so that posted
 * callbacks run.
 */
package com.zalleren.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.zalleren.dict.cache.AppConfig;
import com.zalleren.dict.cache.HanziItem;
import com.zalleren.dict.cache.Item;
import com.zalleren.dict.cache.Listener;
import com.zalleren.dict.cache.Reading;
import com.zalleren.dict.cache.SqliteHistoryStore;
import com.zalleren.dict.database.DatabaseManager;
import com.zalleren.dict.database.DbHelper;
import com.zalleren.dict.database.HanziSearch;
import com.zalleren.dict.database.WordLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Install, search, word lookup and history on the bundled database. The installer writes to
 * /data/data/com.zalleren.dict/databases/, a real folder here, so each test removes the file
 * before and after.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	/**
	 * Must match the path DbHelper builds from the package name and AppConfig's database name,
	 * since tests check this file's existence and open it directly.
	 */
	private static final File DB_FILE = new File("/data/data/com.zalleren.dict/databases/zidian.db");
	private Context context;
	private DatabaseManager manager;
	/**
	 * Filled in pairs, id first and item list second, so a single callback makes its size 2.
	 */
	private final List<Object> results = new ArrayList<Object>();

	private final Listener listener = new Listener() {
		public void onQueryResult(long requestId, List<Item> list) {
			results.add(requestId);
			results.add(list);
		}

		public void onPageLoaded(long token, List<Item> list) {
			results.add(token);
			results.add(list);
		}
	};

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		manager = new DatabaseManager(context, false);
		// Deleting first means every test starts with no database, even if an earlier run left one
		// behind.
		manager.deleteDatabase();
	}

	@After
	public void tearDown() {
		// AppConfig is a process-wide singleton, so without this reset the lang and version would
		// carry over to the next test.
		AppConfig.getInstance().setLang("zh-rCN");
		AppConfig.getInstance().setDatabaseVersion(1);
		manager.deleteDatabase();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after five seconds without failing; the assertions that follow then report the
		// missing result.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// Idling the main looper runs callbacks posted to it, so they can change what done
			// checks.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private SQLiteDatabase installAndOpen() {
		assertTrue(manager.install());
		// Opens through DbHelper, so the file is read at AppConfig's current version.
		return new DbHelper(context).getReadableDatabase();
	}

	private static List<String> names(List<Item> items) {
		List<String> names = new ArrayList<String>();
		for (Item item : items)
			names.add(item.getName());
		return names;
	}

	@Test
	public void installRebuildsDatabaseFromParts() {
		// validate reports false with no file present and true once install has written it.
		assertFalse(manager.validate());
		assertTrue(manager.install());
		assertTrue(DB_FILE.exists());
		assertTrue(manager.validate());
		assertTrue(manager.deleteDatabase());
		assertFalse(DB_FILE.exists());
	}

	@Test
	public void installAsyncReportsToListener() throws InterruptedException {
		final boolean[] installed = new boolean[2];
		manager.setListener(new DatabaseManager.InstallListener() {
			public void onInstalled(boolean result) {
				installed[0] = true;
				installed[1] = result;
			}
		});
		manager.installAsync();
		waitFor(() -> installed[0]);
		assertTrue(installed[1]);
		assertTrue(manager.validate());
	}

	@Test
	public void outdatedDatabaseIsDeletedThenReinstalled() {
		assertTrue(manager.install());
		// A fresh manager expecting version 2 finds the version-1 file outdated: validate fails
		// and the file is removed.
		AppConfig.getInstance().setDatabaseVersion(2);
		assertFalse(new DatabaseManager(context, false).validate());
		assertFalse(DB_FILE.exists());

		AppConfig.getInstance().setDatabaseVersion(1);
		assertTrue(manager.install());
		// With version 2 configured over a version-1 file, the first install returns false and
		// only the second succeeds; the reopened file then reports version 2.
		AppConfig.getInstance().setDatabaseVersion(2);
		DatabaseManager newer = new DatabaseManager(context, false);
		assertFalse(newer.install());
		assertTrue(newer.install());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(2, db.getVersion());
		db.close();
	}

	@Test
	public void searchListsPhrasesAndFallsBackToCharacters() {
		SQLiteDatabase db = installAndOpen();
		HanziSearch search = new HanziSearch(db, false);

		List<Item> phrases = search.queryList("中文", 1, 10);
		assertEquals("[中文]", names(phrases).toString());
		assertEquals("zhōng wén", ((HanziItem) phrases.get(0)).getPinyin());
		// A phrase with two readings is listed once.
		assertEquals("[大人, 大夫]", names(search.queryList("大%", 1, 10)).toString());
		// Page 2 at one row per page skips 大人 and returns 大夫, which shows that pages are 1-based
		// and counted after the duplicate reading is folded.
		assertEquals("[大夫]", names(search.queryList("大%", 2, 1)).toString());

		HanziItem zhong = (HanziItem) search.queryList("中", 1, 10).get(0);
		assertEquals("中", zhong.getZi());
		assertEquals("zhōng", zhong.getPronunciation());
		assertEquals("丨", zhong.getBushou());
		assertEquals(3, zhong.getBihuaCount2());
		// No phrase starts with 心, so the character is searched without the wildcard, and the
		// database is closed only after that fallback.
		assertEquals("[心]", names(new HanziSearch(db, true).queryList("心%", 1, 10)).toString());
		assertFalse(db.isOpen());
	}

	@Test
	public void traditionalSearchReadsZhuyinColumns() {
		// zh-rTW makes isTraditional true, so 夫 comes back with zhuyin ㄈㄨ as its pronunciation and
		// a bihuaCount2 of 1.
		AppConfig.getInstance().setLang("zh-rTW");
		List<Item> items = new HanziSearch(installAndOpen(), true).queryList("夫", 1, 10);
		assertEquals("ㄈㄨ", ((HanziItem) items.get(0)).getPronunciation());
		assertEquals(1, ((HanziItem) items.get(0)).getBihuaCount2());
	}

	@Test
	public void queryAsyncDeliversWithRequestId() throws InterruptedException {
		HanziSearch search = new HanziSearch(installAndOpen(), true);
		search.setCallback(listener);
		search.queryAsync(7, "人心", 1, 10);
		waitFor(() -> results.size() == 2);
		// 7L because the listener stores the long id autoboxed as a Long, which an Integer 7 would
		// not equal.
		assertEquals(7L, results.get(0));
		assertEquals("[人心]", names((List<Item>) results.get(1)).toString());
	}

	@Test
	public void wordLookupGivesOneReadingPerRow() {
		HanziItem item = new WordLookup(installAndOpen(), true).getItemByName("大夫");
		List<Reading> readings = item.getReadings();
		assertEquals(2, readings.size());
		// The item's own pinyin is the first reading's dà fū, while the second row gives the
		// reading dài fu.
		assertEquals("dà fū", item.getPinyin());
		assertEquals("ㄉㄚˋ ㄈㄨ", readings.get(0).getZhuyin());
		assertEquals("dài fu", readings.get(1).getPinyin());
		assertEquals("dai4fu", readings.get(1).getPron());
		assertEquals("医生。", readings.get(1).getDefinitionGroups().get(0).getDefinitions().get(0).getText());
	}

	@Test
	public void historyKeepsFirstColumnsAndListsNewestFirst() throws InterruptedException {
		SQLiteDatabase db = installAndOpen();
		HanziSearch search = new HanziSearch(db, false);
		HanziItem zhong = (HanziItem) search.queryList("中", 1, 10).get(0);
		HanziItem wen = (HanziItem) search.queryList("文", 1, 10).get(0);
		// The store is fed only the items, so the dictionary handle can be closed before history
		// is touched.
		db.close();

		SqliteHistoryStore store = new SqliteHistoryStore(context, "history", true);
		store.saveItem(zhong, false);
		// The short sleeps give each save a distinct time, so the newest-first order is well
		// defined.
		Thread.sleep(5);
		store.saveItem(wen, false);
		Thread.sleep(5);
		zhong.setPronunciation("zhòng");
		// Saving 中 again with a new pronunciation does not overwrite it: the page still shows
		// zhōng, yet 中 now sorts before 文 as the latest save.
		store.saveItem(zhong, false);

		List<Item> page = store.queryPage(null, 1, 10);
		assertEquals("[中, 文]", names(page).toString());
		HanziItem saved = (HanziItem) page.get(0);
		assertEquals("zhōng", saved.getPronunciation());
		assertEquals("丨", saved.getBushou());
		assertEquals(4, saved.getBihuaCount());
		assertEquals(3, saved.getBihuaCount2());
		// Page 2 at one row per page is the second-newest entry.
		assertEquals("[文]", names(store.queryPage(null, 2, 1)).toString());

		assertTrue(store.exists("文"));
		store.deleteItem("文");
		assertFalse(store.exists("文"));
		store.deleteAll();
		assertEquals(0, store.queryPage(null, 1, 10).size());
	}

	@Test
	public void historyOnOneHandleInTraditionalMode() throws InterruptedException {
		AppConfig.getInstance().setLang("zh-rTW");
		HanziItem fu = (HanziItem) new HanziSearch(installAndOpen(), true).queryList("夫", 1, 10).get(0);

		// Unlike the earlier history test, this one passes false and closes the store itself at
		// the end.
		SqliteHistoryStore store = new SqliteHistoryStore(context, "history", false);
		store.setListener(listener);
		store.saveItem(fu, false);
		// Token 3 tags the async page so that it can be matched in results.
		store.loadPageAsync(3, null, 1, 10);
		waitFor(() -> results.size() == 2);
		assertEquals(3L, results.get(0));
		HanziItem saved = (HanziItem) ((List<Item>) results.get(1)).get(0);
		assertEquals("ㄈㄨ", saved.getPronunciation());
		// A character found by search is saved with item type hanzi.
		assertEquals("hanzi", saved.getItemType());
		store.close();
	}
}
