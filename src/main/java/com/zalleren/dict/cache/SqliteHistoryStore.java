/*
 * Keeps a history of looked-up characters and words in one SQLite table through DbHelper, one row
 * per zi. Saving a zi already stored only refreshes its create_time, and pages are read newest
 * first, so a re-saved item moves to the top. loadPageAsync runs the same page query on a worker
 * thread and hands the list to the listener on the calling thread. Each method opens the database
 * through openDatabase and, depending on keepOpen, closes it again or leaves a cached handle for
 * close().
 */
package com.zalleren.dict.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalleren.dict.database.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqliteHistoryStore extends RecordStore {
	
    private String tableName="";
    private String columns="";
    private Context context;
    
    private DbHelper localHelper = null;
    private DbHelper externalHelper = null;
    private String lang;
    
    private String dataType;
    
    private SQLiteDatabase cachedDatabase=null;
    /**
     * When true, each operation closes its database afterwards; when false, one cached handle is
     * reused until close().
     */
    private boolean keepOpen = true;
    protected Listener listener;
    
    /**
     * @param context - necessary for Android
     */
	public SqliteHistoryStore(Context context, String tableName, boolean keepOpen) {
		this.keepOpen = keepOpen;
		this.context = context;
		this.tableName = tableName;
		// dataType is chengyu only for the chengyu dict type; every other type is treated as
		// hanzi.
		if("chengyu".equals(AppConfig.getInstance().getDictType())){
			dataType="chengyu";
		}else{
			dataType="hanzi";
		}
		lang = AppConfig.getInstance().getLang();
		// The column list depends on language, but its order is fixed: cursorToItem reads
		// positions 0 to 6 and writeItem binds values in that same order.
		if ("zh-rTW".equals(lang)) {
			columns="create_time,zi,unicode,zhuyin,bushoutw,bihuacounttw,bihuacounttw2";
		} else {
			columns="create_time,zi,unicode,pinyin,bushoucn,bihuacountcn,bihuacountcn2";
		}
	}
	
	private HanziItem cursorToItem(Cursor cursor) {
		String zi=cursor.getString(1);
		HanziItem item = new HanziItem(this.lang, dataType);
		item.setCreateTime(cursor.getLong(0));
		item.setZi(zi);
		item.setUnicode(cursor.getString(2));
		item.setPronunciation(cursor.getString(3));
		item.setBushou(cursor.getString(4));
		item.setBihuaCount(cursor.getInt(5));
		item.setBihuaCount2(cursor.getInt(6));
		// A zi longer than one character, e.g. a two-character word, is typed ciyu; a single or
		// null one is hanzi.
		if(zi!=null && zi.length()>1){
			item.setItemType("ciyu");
		}else{
			item.setItemType("hanzi");
		}
		return item;
	}
	
    private void writeItem(Item item, boolean addLater) {
    	HanziItem hItem = (HanziItem)item;
		Cursor cursor = null;
		SQLiteDatabase db=null;
		try{
			db = openDatabase();
			// Looks the zi up first: an absent row is inserted with the current time, a present
			// one only gets create_time updated, keeping one row per zi.
			cursor = db.rawQuery("select zi from "+this.tableName+" where zi=?", new String[]{hItem.getZi()});
			long timestamp=new Date().getTime();
			boolean hasData=false;
			while (cursor.moveToNext()) {
				hasData=true;
				break;
			}
			if(!hasData){
				// Timestamp and stroke counts are numbers written into the SQL text; the four
				// strings are bound as arguments.
				db.execSQL("insert into "+this.tableName+" ("+this.columns+") values("+timestamp+",?,?,?,?,"+hItem.getBihuaCount()+","+hItem.getBihuaCount2()+")",
						new String[] {hItem.getZi(), hItem.getUnicode(), hItem.getPronunciation(), hItem.getBushou()});
			}else{
				db.execSQL("update "+this.tableName+" set create_time="+timestamp+" where zi=?",new String[] {hItem.getZi()});
			}
		}catch(Exception ex){
			Log.e("Lexora", "failed to writeItem records!\n" + ex.getMessage());
		}finally{
			DbHelper.closeCursor(cursor);
			if(keepOpen){
				DbHelper.closeDatabase(db);
			}
		}
    }
	
	/**
	 * Returns null if opening fails, and callers then fail inside their own try and log it. The
	 * cached handle is reopened when something has closed it.
	 */
	private SQLiteDatabase openDatabase()
    {
    	SQLiteDatabase database=null;
    	try{
    		if(isExternalStorage()){
    			if(keepOpen){
        			database = getExternalHelper().getReadableDatabase();
        		}else{
        			if(cachedDatabase==null)
        				cachedDatabase = getExternalHelper().getReadableDatabase();
        			if(!cachedDatabase.isOpen()){
        				cachedDatabase = getExternalHelper().getReadableDatabase();
        			}
        			database = cachedDatabase;
        		}
        	}else{
        		if(keepOpen){
        			database = getLocalHelper().getReadableDatabase();
        		}else{
        			if(cachedDatabase==null)
        				cachedDatabase = getLocalHelper().getReadableDatabase();
        			if(!cachedDatabase.isOpen()){
        				cachedDatabase = getLocalHelper().getReadableDatabase();
        			}
        			database = cachedDatabase;
        		}
        	}
    	}catch(Exception exception){
    		database=null;
    		Log.w("Lexora", exception.getMessage());
    	}
    	return database;
    }
	
	private DbHelper getLocalHelper(){
		if(localHelper == null)
			localHelper = new DbHelper(context); 
		return localHelper;
	}
	
	private DbHelper getExternalHelper(){
		if(externalHelper == null){
			String sdcardDBName=AppConfig.getInstance().getDatabaseName();
			int sdcardDBVersion=AppConfig.getInstance().getDatabaseVersion();
			String dbDir=AppConfig.getInstance().getDatabaseDir();
			// The directory and file name are joined with no separator added, so dbDir must carry
			// its own slashes.
			String sdcardDBPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + dbDir + sdcardDBName;
			externalHelper = new DbHelper(context, sdcardDBPath, sdcardDBVersion);
		}
		return externalHelper;
	}

	/**
	 * Returns false, so openDatabase takes the local helper.
	 */
	private boolean isExternalStorage() {
		return false;
	}
	
	@Override
	public int deleteAll() {
		SQLiteDatabase db=null;
		try{
			db = openDatabase();
			db.execSQL("delete from "+this.tableName,new String[]{});
		}catch(Exception ex){
			Log.e("Lexora", "failed to deleteAll records!\n" + ex.getMessage());
		}finally{
			if(keepOpen){
				DbHelper.closeDatabase(db);
			}
		}
		// Returns 1 whether or not the delete succeeded.
		return 1;
	}
	
	@Override
	public List<Item> queryPage(String query, int page, int rowsPerPage) {
		Cursor cursor = null;
		SQLiteDatabase db=null;
		List<Item> list = new ArrayList<Item>();
		try{
			db = openDatabase();
			// Pages are 1-based: page 3 with 20 rows per page gives offset 40, rows 41 to 60 in
			// newest-first order, through SQLite's LIMIT offset, count form.
			int offset=(page-1)*rowsPerPage;
			cursor = db.rawQuery("select " + this.columns + " from " + this.tableName + " order by create_time desc limit " + offset + ", " + rowsPerPage, new String[] {});
			while (cursor.moveToNext()) {
				list.add(cursorToItem(cursor));
			}
		}catch(Exception ex){
			Log.e("Lexora", "failed to get records list!\n" + ex.getMessage());
		}finally{
			DbHelper.closeCursor(cursor);
			if(keepOpen){
				DbHelper.closeDatabase(db);
			}
		}
		return list;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void loadPageAsync(final long token, final String query, final int page,
			final int rowsPerPage) {
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a thread that has one; onPageLoaded runs there with the token to match replies to
		// requests.
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				List<Item> list = (List<Item>) msg.getData().get("list");
				listener.onPageLoaded(token, list);
			}
		};
		new Thread() {
			public void run() {
				List<Item> list = queryPage(query, page, rowsPerPage);
				Message msg = new Message();
				Bundle data = new Bundle();
				// queryPage returns an ArrayList, which is Serializable, so the cast holds.
				data.putSerializable("list", (Serializable) list);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	public void saveItem(Item newRecord, boolean addLater) {
		this.writeItem(newRecord, addLater);
	}
	
	@Override
	public void setListener(Listener listener) {
		this.listener=listener;
	}

	@Override
	public boolean exists(String id) {
		Cursor cursor = null;
		SQLiteDatabase db=null;
		try{
			db = openDatabase();
			cursor = db.rawQuery("select zi from "+this.tableName+" where zi=?", new String[]{id});
			// Returning inside try still runs finally, so the cursor is closed on a hit as well.
			if(cursor.moveToNext()){
				return true;
			}
		}catch(Exception ex){
			Log.e("Lexora", "failed to get records!\n" + ex.getMessage());
		}finally{
			DbHelper.closeCursor(cursor);
			if(keepOpen){
				DbHelper.closeDatabase(db);
			}
		}
		return false;
	}
	
	@Override
	public int deleteItem(String id) {
		SQLiteDatabase db=null;
		try{
			db = openDatabase();
			db.execSQL("delete from "+this.tableName+" where zi=?",new String[]{id});
		}catch(Exception ex){
			Log.e("Lexora", "failed to deleteItem records!\n" + ex.getMessage());
		}finally{
			if(keepOpen){
				DbHelper.closeDatabase(db);
			}
		}
		return 1;
	}
	
	@Override
	public void close(){
		try{
			// Only the cached handle kept when keepOpen is false needs closing here; errors are
			// ignored.
			if(cachedDatabase!=null && cachedDatabase.isOpen()){
				cachedDatabase.close();
				cachedDatabase=null;
			}
		}catch(Exception exception){
		}
	}
}
