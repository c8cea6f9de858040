package com.zalleren.dict.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalleren.dict.cache.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Combined search that tries phrases first and falls back to single characters.
 */
public class HanziSearch extends HanziQueryBase {

	public HanziSearch(SQLiteDatabase db, boolean closeOnFinish) {
		super(db, closeOnFinish);
	}

	@Override
	protected String buildQuery(String name, int page, int itemPerPage) {
		return null;
	}

	@Override
	protected String[] buildArgs(String name, int page, int itemPerPage) {
		return null;
	}

	/**
	 * 查询满足规则的字词列表 
	 * 
	 * @param String name 查询的字词
	 * @param int page 当前页数
	 * @param int itemPerPage 每页的条目数
	 */
	@Override 
	public List<Item> queryList(String name, int page, int itemPerPage) {
		List<Item> items = new ArrayList<Item>();
		try {
			
			// A null name returns an empty list without querying.
			if (name == null) {
				return items;
			}

			// The database stays open between the two steps and is closed once both are done.
			PhraseListQuery  phraseQuery = new PhraseListQuery (database, false);
			CharacterQuery characterQuery = new CharacterQuery(database, false);

			// One-character names skip the phrase lookup. The character query runs only when no
			// phrases matched, with "%" wildcards stripped from the name.
			if (name.length() > 1)
				items.addAll(phraseQuery.queryList(name, page, itemPerPage));
			if (items.size() == 0) {
				items.addAll(characterQuery.queryList(name.replace("%", ""), page, itemPerPage));
			}
		} catch (Exception e) {
			Log.e("LexiconApp", "failed to get list!\n" + e.getMessage());
		} finally {
			if (closeOnFinish)
				DbUtil.close(database);
		}
		
		return items;
	}
}
