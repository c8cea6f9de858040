package com.zalleren.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalleren.dict.cache.AppConfig;
import com.zalleren.dict.cache.HanziItem;
import com.zalleren.dict.cache.Item;
import com.zalleren.dict.cache.Listener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 字查询的基类
 *
 */
public abstract class HanziQueryBase implements HanziQuery {
	private String dictName;
	private String category;
	protected SQLiteDatabase database = null;
	protected boolean closeOnFinish = false;
	protected Listener callback;

	/**
	 * 
	 * @param SQLiteDatabase db
	 * @param boolean closeOnFinish 查询结束后是否关闭数据库
	 */
	public HanziQueryBase(SQLiteDatabase db, boolean closeOnFinish) {
		this.database = db;
		this.closeOnFinish = closeOnFinish;
		dictName = AppConfig.getInstance().getDictName();
		category = "hanzi";
	}
	
	/**
	 * queryList reads these eight columns by position. Traditional mode only swaps the column
	 * names (tw region, zhuyin, cang); simplified mode yields, for example, hanzi.bushoucn and
	 * hanzi.bihuacountcn2.
	 */
	protected String getColumns() {
		String region = "cn";
		String phonetic = "pinyin";
		String inputCode = "wubi";
		
		if ( AppConfig.getInstance().isTraditional() ) {
			region = "tw";
			phonetic = "zhuyin";
			inputCode = "cang";
		}
		
		return "hanzi.type," 
				+ "hanzi.unicode," 
				+ "hanzi.zi," 
				+ "hanzi." + phonetic + "," 
				+ "hanzi.bushou" + region + ","
				+ "hanzi.bihuacount" + region + ","
				+ "hanzi.bihuacount" + region + "2,"
				+ "hanzi." + inputCode;
	}
	
	/**
	 * 获取模糊匹配的符号，当输入中包括通配符 % ，则使用like模式，否则使用 = 
	 * 
	 * @param String str 用户的查询串
	 */
	protected String getLikeOperator(String str) {
		// A null string falls back to "=".
		if (str == null) {
			return " = ";
		}
		
		if (str.indexOf("%") >= 0) {
			return " like ";
		} else {
			return " = ";
		}
	}
	
	/**
	 * 构造SQL查询语句，由子类实现 
	 * 
	 * @param String name 查询的字词
	 * @param int page 当前页数
	 * @param int itemPerPage 每页的条目数
	 */
	protected abstract String buildQuery(String name, int page, int itemPerPage);
	
	/**
	 * 查询参数赋值数组，由子类实现 
	 * 
	 * @param String name 查询的字词
	 * @param int page 当前页数
	 * @param int itemPerPage 每页的条目数
	 */
	protected abstract String[] buildArgs(String name, int page, int itemPerPage);
	
	/**
	 * 异步查询，将指定字词的信息返回到相应的回调 
	 * 
	 * @param long requestId 请求的ID，当多个请求时用来区分
	 * @param String name 查询的字词
	 * @param int page 当前页数
	 * @param int itemPerPage 每页的条目数
	 */
	@Override
	public void queryAsync(final long requestId, final String name, final int page, final int itemPerPage) {
		// The Handler runs on the calling thread's Looper. callback is read when the result
		// arrives and must be set by then.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				// requestId lets the caller tell overlapping requests apart and ignore stale
				// results.
				List<Item> list = (List<Item>) bundle.get("list");
				callback.onQueryResult(requestId, list);
			}
		};
		
		Thread queryThread = new Thread() {
			public void run() {
				List<Item> result = queryList(name, page, itemPerPage);
				
				Message msg = new Message();
				
				Bundle bundle = new Bundle();
				// queryList builds an ArrayList, which is Serializable and can pass through the
				// Bundle.
				bundle.putSerializable("list", (Serializable)result);
				msg.setData(bundle);
				
				handler.sendMessage(msg);
			}
		};
		
		queryThread.start();
	}
	
	/**
	 * 设置回调 
	 * 
	 * @param Listener callback
	 */
	@Override
	public void setCallback(Listener callback) { 
		this.callback = callback;
	}
	
	/**
	 * 查询满足规则的字词列表 
	 * 
	 * @param String name 查询的字词
	 * @param int page 当前页数
	 * @param int itemPerPage 每页的条目数
	 */
	public List<Item> queryList(String name, int page, int itemPerPage) {
		// Exceptions are logged and the rows read so far are returned, possibly none. The database
		// is closed afterward when closeOnFinish is set.
		List<Item> items = new ArrayList<Item>();
		Cursor cursor = null;
		try {
			String sql = buildQuery(name, page, itemPerPage);
			String[] params = buildArgs(name, page, itemPerPage);
			
			cursor = database.rawQuery(sql, params);
			while (cursor.moveToNext()) {
				HanziItem item = new HanziItem(dictName, category);
				
				// The read order must follow getColumns: type, unicode, zi, phonetic, radical, two
				// stroke counts, input code.
				int columnIndex = 0;
				item.setType(cursor.getInt(columnIndex++)); 	//类型
				item.setUnicode(cursor.getString(columnIndex++));    //Unicode编码
				item.setName(cursor.getString(columnIndex++)); 	//字
				item.setPhonetic(cursor.getString(columnIndex++)); 	//拼音或注音
				item.setRadical(cursor.getString(columnIndex++));	//部首
				item.setStrokeCount(cursor.getInt(columnIndex++));	//笔画
				item.setStrokeCount2(cursor.getInt(columnIndex++));	//笔画2
				item.setInputCode(cursor.getString(columnIndex++));	//仓颉或五笔

				items.add(item);
			}
		} catch (Exception e) {
			Log.e("LexiconApp", "failed to get list!\n" + e.getMessage());
		} finally {
			DbUtil.close(cursor);
			if( closeOnFinish)
				DbUtil.close(database);
		}
		
		return items;
	}
}
