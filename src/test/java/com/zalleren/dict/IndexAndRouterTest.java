/*
 * Checks IndexParser's flattened index, and how AppRouter chooses between launching an installed
 * sibling app, prompting to open the store, or offering a chooser, plus its version check. install
 * registers fake PackageInfo entries with Robolectric's package manager, so each test controls
 * which sibling apps appear present and at what versionCode. Launches and dialogs are read back
 * from Robolectric's started-activity queue and its latest-dialog record.
 */
package com.zalleren.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ListView;

import com.zalleren.dict.cache.AppRouter;
import com.zalleren.dict.cache.Item;
import com.zalleren.dict.database.IndexParser;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The pinyin/zhuyin index, and routing a keyword to the sibling apps of app_list.json.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexAndRouterTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets only the package name and versionCode, which is enough for the package manager to
	 * report the package as installed.
	 */
	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void indexListsHeadersThenTheirSyllables() {
		// parseIndex(1) gives pinyin: header D at 0, syllable dai at 2, the next header F at 3,
		// and 13 items in all.
		List<Item> pinyin = new IndexParser(app).parseIndex(1);
		assertTrue(pinyin.get(0).isHeader());
		assertEquals("D", pinyin.get(0).getName());
		assertEquals("dai", pinyin.get(2).getName());
		assertFalse(pinyin.get(2).isHeader());
		assertEquals("F", pinyin.get(3).getName());
		assertEquals(13, pinyin.size());

		// Type 2 gives the zhuyin index, starting with ㄈ and then ㄈㄨ.
		List<Item> zhuyin = new IndexParser(app).parseIndex(2);
		assertEquals("ㄈ", zhuyin.get(0).getName());
		assertEquals("ㄈㄨ", zhuyin.get(1).getName());

		// Assets without the index give an empty list.
		Context noIndex = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return Resources.getSystem();
			}
		};
		assertTrue(new IndexParser(noIndex).parseIndex(1).isEmpty());
	}

	@Test
	public void openDictAppLaunchesInstalledSibling() {
		install("com.zalleren.chengyu", 1);
		// zh-rCN with chengyu has one candidate, and since it is installed it is launched with a
		// SEARCH action named after its package, the keyword, and this app's package as source.
		new AppRouter(app).openDictApp("大人", "chengyu", "zh-rCN");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.zalleren.chengyu.SEARCH", intent.getAction());
		assertEquals("大人", intent.getStringExtra("keyword"));
		assertEquals("com.zalleren.dict", intent.getStringExtra("source"));

		// The installed app is the second of two matches.
		install("com.zalleren.chengyu.twlite", 1);
		// The router looks past the first, uninstalled candidate instead of stopping at it.
		new AppRouter(app).openDictApp("大人", "chengyu", "zh-rTW");
		assertEquals("com.zalleren.chengyu.twlite.SEARCH", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void openDictAppFallsBackToOtherPayType() {
		// The base package is absent, so the router falls back to the plus and pro variants and
		// launches whichever is present.
		install("com.zalleren.chengyu.plus", 1);
		new AppRouter(app).openDictApp("大人", "chengyu", "zh-rCN");
		assertEquals("com.zalleren.chengyu.plus.SEARCH", shadowOf(app).getNextStartedActivity().getAction());

		// With both plus and pro installed, pro is the one launched.
		install("com.zalleren.chengyu.pro", 1);
		new AppRouter(app).openDictApp("大人", "chengyu", "zh-rCN");
		assertEquals("com.zalleren.chengyu.pro.SEARCH", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void oneCandidateGetsInstallPromptThatOpensMarket() {
		new AppRouter(app).openDictApp("大人", "chengyu", "zh-rCN");
		// Nothing is installed, so no activity starts and a dialog asks to open the store instead.
		assertNull(shadowOf(app).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否打开应用商店安装成语词典？", shadowOf(dialog).getMessage().toString());
		// The positive button starts a market details intent for the base package; idling the
		// looper lets the click handler run first.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.zalleren.chengyu",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void severalCandidatesGetChooser() {
		// zh-rTW with nothing installed lists both candidates, and picking index 1 opens the store
		// page of the twlite package.
		new AppRouter(app).openDictApp("大人", "chengyu", "zh-rTW");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.getListView();
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(1);
		assertEquals("market://details?id=com.zalleren.chengyu.twlite",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void needsUpdateComparesVersionsAndAcceptsProPackage() {
		AppRouter router = new AppRouter(app);
		install("com.zalleren.chengyu.tw", 3);
		// needsUpdate is false when the installed versionCode equals the required one, and true
		// when it is lower or the package is missing.
		assertFalse(router.needsUpdate("com.zalleren.chengyu.tw", 3));
		assertTrue(router.needsUpdate("com.zalleren.chengyu.tw", 4));
		assertTrue(router.needsUpdate("com.zalleren.chengyu", 1));
		install("com.zalleren.chengyu.pro", 1);
		// Once chengyu.pro is installed, the check for com.zalleren.chengyu passes even at
		// required version 5, though pro's versionCode is only 1.
		assertFalse(router.needsUpdate("com.zalleren.chengyu", 5));
	}
}
