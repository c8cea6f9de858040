/*
 * Lists phrases from the ciyu table by name, one page at a time, returning each as an item tagged
 * with the ciyu category. buildQuery combines the column list, a name condition and a LIMIT
 * clause, and buildArgs supplies the matching bind values. queryList runs them and reads columns
 * in the order getColumns lists them.
 */
package com.zalleren.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalleren.dict.cache.AppConfig;
import com.zalleren.dict.cache.HanziItem;
import com.zalleren.dict.cache.Item;

import java.util.ArrayList;
import java.util.List;

public class PhraseListQuery extends HanziQueryBase {
	private String dictName;
	private String category;
	private String ciyuTable = "ciyu";  //成语，词语

	public PhraseListQuery(SQLiteDatabase db, boolean closeAfterUse) {
		super(db, closeAfterUse);
		dictName = AppConfig.getInstance().getDictName();
		category = "ciyu";
	}
	
	/**
	 * Only the row with pronseq 1 is selected, so each phrase appears once even with several
	 * readings. A name containing % switches to LIKE, and a null name uses IS NULL with no
	 * placeholder, which is why buildArgs then returns no arguments.
	 */
	private String buildNameCondition(String name) {
		if (name == null)
			return " name is null and pronseq=1";

		if (name.indexOf("%") >= 0) 
			return " name like ? and pronseq=1";

		return " name = ? and pronseq=1";
	}
	
	@Override
	protected String getColumns() {
		// Both branches pick the same name column, so the list is identical in simplified and
		// traditional mode.
		String jt_ft = "name";
		
		if ( AppConfig.getInstance().isTraditional() )
			jt_ft = "name";
		
		return jt_ft + ","
				+ "pronseq,pinyin,zhuyin";
	}

	@Override
	protected String buildQuery(String name, int page, int itemPerPage) {
		// Pages are 1-based: page 3 with 20 items per page gives "limit 40, 20", and page 1 gives
		// offset 0.
		String sql = "select " 
				+ getColumns()
				+ " from " + ciyuTable + " where " 
				+ buildNameCondition(name)
				+ " limit " + (page - 1) * itemPerPage + ", " + itemPerPage;
		
		return sql; 
	}

	@Override
	protected String[] buildArgs(String name, int page, int itemPerPage) {
		if (name == null)
			return new String[] {};

		return new String[] { name };
	}

	@Override
	public List<Item> queryList(String name, int page, int itemPerPage) {
		List<Item> items = new ArrayList<Item>();
		Cursor cursor = null;
		try {
			String sql = buildQuery(name, page, itemPerPage);
			String[] params = buildArgs(name, page, itemPerPage);
			
			cursor = database.rawQuery(sql, params);
			while (cursor.moveToNext()) {
				HanziItem item = new HanziItem(dictName, category);
				
				int columnIndex = 0;
				// Column indexes follow getColumns: name, pronseq, pinyin, zhuyin.
				item.setName(cursor.getString(columnIndex++));
				item.setPronSeq(cursor.getInt(columnIndex++));
				item.setPinyin(cursor.getString(columnIndex++));
				item.setZhuyin(cursor.getString(columnIndex++));

				items.add(item);
			}
		} catch (Exception e) {
			Log.e("LexiconApp", "failed to get list!\n" + e.getMessage());
		} finally {
			DbUtil.close(cursor);
			// With closeOnFinish false the database stays open for the caller.
			if( closeOnFinish)
				DbUtil.close(database);
		}
		
		return items;
	}
}
