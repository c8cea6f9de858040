/*
 * Loads every reading of one phrase from the ciyu table and assembles them into a single HanziItem
 * with one Reading per row. getListByName fetches the rows ordered by pronseq, and readItem maps
 * each row. getItemByName wraps each row's meaning in a one-definition group and copies the first
 * row's pronunciation onto the item itself. When closeAfterUse is true, both methods close the
 * shared database in their finally blocks.
 */
package com.zalleren.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalleren.dict.cache.AppConfig;
import com.zalleren.dict.cache.Definition;
import com.zalleren.dict.cache.DefinitionGroup;
import com.zalleren.dict.cache.HanziItem;
import com.zalleren.dict.cache.Reading;

import java.util.ArrayList;
import java.util.List;

public class WordLookup {
	private String dictName;
	private String category;
	private SQLiteDatabase database = null;
	private boolean closeAfterUse = true;

	private String ciyuTable = "ciyu";  //成语，词语

	/**
	 * 
	 * @param SQLiteDatabase db
	 * @param boolean closeAfterUse 查询结束后是否关闭数据库
	 */
	public WordLookup(SQLiteDatabase db, boolean closeAfterUse) {
		this.database = db;
		this.closeAfterUse = closeAfterUse;
		dictName = AppConfig.getInstance().getDictName();
		category = "ciyu";
	}
	
	/**
	 * Reads by fixed index, so it depends on the column order of the select in getListByName:
	 * name, pronseq, pinyin, zhuyin, meaning, pron.
	 */
	private HanziItem readItem(Cursor cursor) {
		HanziItem item = new HanziItem(dictName, category);
		
		item.setName(cursor.getString(0)); 	//字
		item.setPronSeq(cursor.getInt(1)); 		//组号
		item.setPinyin(cursor.getString(2)); 	//拼音
		item.setZhuyin(cursor.getString(3)); 	//注音
		item.setMeaning(cursor.getString(4));	//解释
		item.setPron(cursor.getString(5));	//读音

		return item;
	}
	
	/**
	 * 查询词典中指定词语的信息 
	 * 
	 * @param String name 词语
	 * @return item 包含解释、发音等内容的完整信息
	 */
	public HanziItem getItemByName(String name) {
		
		// The item carries the requested name even when no rows match, in which case its reading
		// list is empty.
		HanziItem item = new HanziItem(dictName, category);
		item.setName(name);
		
		try {
			List<HanziItem> groups = getListByName(name);
			List<Reading> readings = new ArrayList<Reading>();
			
			// index is the row's position in pronseq order, starting at 0, not the stored pronseq
			// value.
			int index = 0;
			for ( HanziItem group : groups ) {
				//释义
				Definition definition = new Definition();
				definition.setText(group.getMeaning());
				List<Definition> definitions = new ArrayList<Definition>();
				definitions.add(definition);

				//含义
				DefinitionGroup definitionGroup = new DefinitionGroup();
				definitionGroup.setDefinitions(definitions);
				List<DefinitionGroup> definitionGroups = new ArrayList<DefinitionGroup>();
				definitionGroups.add(definitionGroup);
				
				//具体项目
				Reading reading = new Reading();
				reading.setDefinitionGroups(definitionGroups);
				reading.setPinyin(group.getPinyin());
				reading.setPron(group.getPron());
				reading.setIndex(index);
				reading.setZhuyin(group.getZhuyin());
				
				// Only the first reading fills the item's own pronunciation fields, with pronSeq
				// set to 0.
				if (index == 0) {
					item.setPinyin(group.getPinyin());
					item.setPron(group.getPron());
					item.setPronSeq(index);
					item.setZhuyin(group.getZhuyin());
				}

				readings.add(reading);
				
				index++;
			}
			item.setReadings(readings);
		} catch (Exception e) {
			Log.e("LexiconApp", "failed to getItemByName!(name is " + name + ")\n" + e.getMessage());
		} finally {
			if( closeAfterUse)
				DbUtil.close(database);
		}

		return item;
	}
	
	/**
	 * 根据词语名称查询该词语所有读音的列表 
	 * 
	 * @param String name 词语
	 * @return item 该词所有读音的列表
	 */
	public List<HanziItem> getListByName(String name) {
		List<HanziItem> items = new ArrayList<HanziItem>();
		Cursor cursor = null;
		try {
			// Exact match only: a % in name is compared literally, not used as a wildcard.
			String sql = "select name,pronseq,pinyin,zhuyin,meaning,pron from " + ciyuTable + " where name=? order by pronseq";
			String[] params = new String[] {name };

			cursor = database.rawQuery(sql, params);
			while (cursor.moveToNext()) {
				HanziItem item = readItem(cursor);

				items.add(item);
			}
		} catch (Exception e) {
			Log.e("LexiconApp", "failed to getListByName!(name is " + name + ")\n" + e.getMessage());
		} finally {
			DbUtil.close(cursor);
			// getItemByName calls this method first, so with closeAfterUse true the database is
			// already closed here, before getItemByName's own close.
			if( closeAfterUse)
				DbUtil.close(database);
		}
		
		return items;
	}
}
