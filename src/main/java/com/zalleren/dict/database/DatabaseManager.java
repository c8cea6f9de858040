/*
 * Wraps a DatabaseInstaller to validate, delete or install the database, installing either on the
 * calling thread or on a background thread that reports the result through InstallListener.
 */
package com.zalleren.dict.database;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class DatabaseManager{
	DatabaseInstaller installer = null;
	
	public DatabaseManager(Context context, boolean useExternalStorage) {
		installer = new DatabaseInstaller(context, useExternalStorage);
	}
	
	private InstallListener listener;
	/**
	 * 安装数据库的回调接口，用于异步安装时的回调 
	 *
	 */
	public interface InstallListener {
		public void onInstalled(boolean result);
	}
	
	/**
	 * 设置安装完成的回调接口 
	 * 
	 * @param InstallListener listener
	 */
	public void setListener(InstallListener listener) {
		this.listener = listener;
	}
	
	public boolean validate() {
		return installer.validate();
	}
	
	public boolean deleteDatabase() {
		return installer.deleteFile();
	}
		
	/**
	 * 异步将数据库文件安装至数据库目录，完成后通知回调接口
	 */
	public synchronized void installAsync( ) {
		
		// The Handler binds to the Looper of the thread calling installAsync, so onInstalled runs
		// on that thread, which must have a Looper; the listener is read when the message arrives,
		// so one set afterwards is still called.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				boolean result = bundle.getBoolean("result");
				
				if (listener != null)
					listener.onInstalled(result);
			}
		};
		
		Thread installThread = new Thread() {
			public void run() {
				// Runs the blocking install off the calling thread and passes its boolean back in
				// a Bundle under "result".
				boolean result = installer.install();
				
				Message msg = new Message();
				
				Bundle bundle = new Bundle();
				bundle.putBoolean("result", result);
				msg.setData(bundle);
				
				handler.sendMessage(msg);
			}
		};
		
		installThread.start();
	}
		
	/**
	 * 将数据库文件安装至数据库目录
	 * 
	 * @return boolean 安装成功返回true 
	 */
	public synchronized boolean install( ) {
		
		return installer.install();
	}
}
