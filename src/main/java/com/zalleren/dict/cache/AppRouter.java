package com.zalleren.dict.cache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRouter {
	private Context context;
	/**
	 * Config and match lists are static, so they outlive this instance and are loaded by the first
	 * construction whose parse succeeds.
	 */
	private static JSONArray apps;
	private static JSONObject strings;
	/**
	 * Entry for the package name of the Context used at load time; null when that package is not
	 * listed.
	 */
	private static JSONObject currentApp;
	/**
	 * Keys look like dictType-lang-payType from tryLaunchDictApp and dictType-lang from
	 * tryLaunchOtherPay, so both share this map with differently shaped keys.
	 */
	private static Map<String, List<JSONObject>> cache = new HashMap<String, List<JSONObject>>();
	public AppRouter(Context context){
		this.context=context;
		loadConfig();
	}
	
	private void loadConfig(){
		try {
			if(apps==null || strings==null){
				JSONObject json = new JSONObject(readAsset("app_list.json"));
				apps = json.getJSONArray("apps");
				strings = json.getJSONObject("strings");
				currentApp = this.findAppEntry(context.getPackageName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showChooser(String lang, final List<JSONObject> entries){
		String string="Choose one App to install?";
		try {
			// The title key is choose_one_ followed by lang; without that key the English default
			// stays.
			string = strings.getString("choose_one_"+lang);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		
		builder.setTitle(string);
		String[] items = new String[entries.size()];
		int idx=0;
		// Row order follows entries, so the index passed to onClick picks the same entry; an entry
		// with no name shows as a blank row.
		for(JSONObject object: entries){
			String name="";
			try{
				name=object.getString("name");
			}catch(Exception err){}
			items[idx]=name;
			idx++;
		}
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
            	   try{
            		   String url = "market://details?id="+entries.get(which).getString("packageName");
            		   openMarket(url);
            		   dialog.cancel();
            	   }catch(JSONException err){
            		   err.printStackTrace();
            	   }  
               }
           });
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private String readAsset(String file) {
		StringBuilder builder = new StringBuilder();

		try {
			// Lines are joined without their breaks; an unreadable asset yields empty or partial
			// text, which the parse in loadConfig rejects and logs.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					context.getAssets().open(file)));

			String line;
			while ((line = in.readLine()) != null)
				builder.append(line);

			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return builder.toString();
	}
	
	/**
	 * Starts the actionName of the first installed app whose entry matches dictType, lang and the
	 * running app's payType, passing keyword and source extras. Returns true once started, and
	 * false when none is installed or the installed one has no actionName. A JSONException, such
	 * as an entry missing a key, also returns true, so openDictApp stops without prompting.
	 */
	private boolean tryLaunchDictApp(String keyword, String dictType, String lang){
		boolean result = false;
		try{
			if(dictType==null) dictType="";
			if(lang==null) lang="";
			String payType=currentApp.getString("payType");
			if(payType==null) payType="";
			// Example: zidian, zh and free give the key zidian-zh-free.
			String cacheKey = dictType+"-"+lang+"-"+payType;
			
			List<JSONObject> entries=new ArrayList<JSONObject>();
			if(!cache.containsKey(cacheKey)){
				int len=apps.length();
				for(int i=0;i<len;i++){
					JSONObject object = apps.getJSONObject(i);
					String dt=object.getString("dictType");
					String lg=object.getString("lang");
					String pt=object.getString("payType");
					if(dictType.equals(dt) && lang.equals(lg) && payType.equals(pt)){
						entries.add(object);
						// Every matching entry is cached. When nothing matches, nothing is cached
						// and the scan repeats on the next call.
						cache.put(cacheKey,entries);
					}
				}
			}else{
				entries = cache.get(cacheKey);
			}
			JSONObject entry = null;
			PackageInfo packInfo = null;
			for(JSONObject object: entries){
				String packName = object.getString("packageName");
				try {
					// getPackageInfo throws NameNotFoundException for an app that is not
					// installed, so the loop stops at the first installed entry in config order.
					packInfo = context.getPackageManager().getPackageInfo(packName, 0);
					if(packInfo!=null){
						entry = object;
						break;
					}
				} catch (PackageManager.NameNotFoundException ex) {}
			}
			if (packInfo != null) {
				String actionName = entry.has("actionName")?entry.getString("actionName"):null;
				if(actionName!=null){
					Intent intent = new Intent(actionName);
					intent.putExtra("keyword", keyword);
					intent.putExtra("source", context.getPackageName());
					context.startActivity(intent);
					return true;
				}
			}
		}catch (JSONException ex) {
			ex.printStackTrace();
			return true;
		}
		return result;

	}
	
	/**
	 * Returns the first entry with this packageName, or null; an entry lacking packageName throws
	 * JSONException.
	 */
	private JSONObject findAppEntry(String packageName) throws JSONException{
		JSONObject dstEntry=null;
		int len=apps.length();
		for(int i=0;i<len;i++){
			JSONObject entry = apps.getJSONObject(i);
			if(packageName.equals(entry.getString("packageName"))){
				dstEntry=entry;
				break;
			}
		}
		return dstEntry;
	}

	/**
	 * Same steps as tryLaunchDictApp but keeps entries whose payType differs from the running
	 * app's, so an edition with another pay type can answer.
	 */
	private boolean tryLaunchOtherPay(String keyword, String dictType, String lang){
		boolean result = false;
		try{
			if(dictType==null) dictType="";
			if(lang==null) lang="";
			String payType=currentApp.getString("payType");
			if(payType==null) payType="";
			String cacheKey = dictType+"-"+lang;
			
			List<JSONObject> entries=new ArrayList<JSONObject>();
			if(!cache.containsKey(cacheKey)){
				int len=apps.length();
				for(int i=0;i<len;i++){
					JSONObject object = apps.getJSONObject(i);
					String dt=object.getString("dictType");
					String lg=object.getString("lang");
					String pt=object.getString("payType");
					if(dictType.equals(dt) && lang.equals(lg) && !payType.equals(pt)){
						entries.add(object);
						cache.put(cacheKey,entries);
					}
				}
			}else{
				entries = cache.get(cacheKey);
			}
			JSONObject entry = null;
			PackageInfo packInfo = null;
			for(JSONObject object: entries){
				String packName = object.getString("packageName");
				try {
					packInfo = context.getPackageManager().getPackageInfo(packName, 0);
					if(packInfo!=null){
						entry = object;
						break;
					}
				} catch (PackageManager.NameNotFoundException ex) {}
			}
			if (packInfo != null) {
				String actionName = entry.has("actionName")?entry.getString("actionName"):null;
				if(actionName!=null){
					Intent intent = new Intent(actionName);
					intent.putExtra("keyword", keyword);
					intent.putExtra("source", context.getPackageName());
					context.startActivity(intent);
					return true;
				}
			}
		}catch (JSONException ex) {
			ex.printStackTrace();
			return true;
		}
		return result;

	}
	
	/**
	 * Null when the package is not listed; a listed entry without proPackageName throws
	 * JSONException.
	 */
	private String getProPackage(String packageName) throws JSONException{
		JSONObject entry = findAppEntry(packageName);
		return entry==null?null:entry.getString("proPackageName");
	}
	
	private void showInstallPrompt(final String packageName, String cnName, final String lang) {
		String string="Do you want to open App Store to install?", tip="Cancel", confirm="OK";
		try {
			// cnName is formatted into the message. Keys are read in order and the first missing
			// one stops the rest, e.g. no install_confirm key gives a localized message with OK
			// and Cancel buttons.
			string = strings.getString("request_install_"+lang);
			string=String.format(string, cnName);
			confirm=strings.getString("install_confirm_"+lang);
			tip=strings.getString("install_cancel_"+lang);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		
		builder.setMessage(string);
		builder.setPositiveButton(confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = "market://details?id="+packageName;
						openMarket(url);
						return;
					}
				});
		builder.setNegativeButton(tip,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showToast(String msg){
		Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void openMarket(String url){
		try{
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
	    }catch(Exception ex){
	    	showToast("App not found!");
	    }
	}
	
	public void openDictApp(String keyword, String dictType, String lang){
		try{
			// hanzi, ciyu and zidian, in any letter case, all become zidian before matching.
			if("hanzi".equalsIgnoreCase(dictType) || "ciyu".equalsIgnoreCase(dictType)
					|| "zidian".equalsIgnoreCase(dictType)){
				dictType = "zidian";
			}
			try{
				if(tryLaunchDictApp(keyword, dictType, lang) || tryLaunchOtherPay(keyword, dictType, lang)) return;
				
				if(dictType==null) dictType="";
				if(lang==null) lang="";
				String payType=currentApp.getString("payType");
				if(payType==null) payType="";
				List<JSONObject> freeEntries=new ArrayList<JSONObject>(),
						payEntries=new ArrayList<JSONObject>();
				int len=apps.length();
				for(int i=0;i<len;i++){
					JSONObject object = apps.getJSONObject(i);
					String dt=object.getString("dictType");
					String lg=object.getString("lang");
					String pt=object.getString("payType");
					// Every dictType and lang match goes into payEntries; those sharing the
					// running app's payType also go into freeEntries.
					if(dictType.equals(dt) && lang.equals(lg)){
							payEntries.add(object);
						if(payType.equals(pt)) freeEntries.add(object);
					}
				}
				List<JSONObject> entries=payEntries;
				// When the running app's payType is free, only free entries are offered; any other
				// payType offers every match. One entry gets an install prompt, several get the
				// chooser, none shows nothing.
				if("free".equals(payType)) entries=freeEntries;
				if(entries.size()>0){
					if(entries.size()==1){
						this.showInstallPrompt(entries.get(0).getString("packageName"), entries.get(0).getString("name"), lang);
					}else
						this.showChooser(lang, entries);
				}
			}catch (JSONException ex) {
				ex.printStackTrace();
			}
	    }catch(Exception ex){
	    	// Any other exception from the steps above is logged here, so callers never see one.
	    	ex.printStackTrace();
	    }
	}
	
	/**
	 * The result starts true and becomes false only when packageName, or failing that its
	 * proPackageName, is installed at a high enough version; JSON errors keep it true.
	 */
	public boolean needsUpdate(String packageName, int minVersion){
		boolean result=true;
		try{
			if(packageName==null) packageName="";
			PackageInfo packInfo = null;
			try {
				packInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				if(packInfo!=null){
					if(packInfo.versionCode>=minVersion) result=false;
					else result=true;
				}else{
					String proPackageName=getProPackage(packageName);
					if(proPackageName!=null && proPackageName.length()>0 && !packageName.equals(proPackageName))
						result=needsUpdate(proPackageName, 1);
				}
			} catch (Exception ex) {
				// Reached when packageName is not installed. The pro package is checked with
				// minVersion 1, so any installed version passes: a missing app whose pro package
				// has versionCode 5 gives false. The equality test stops a package that names
				// itself as its pro package.
				String proPackageName=getProPackage(packageName);
				if(proPackageName!=null && proPackageName.length()>0 && !packageName.equals(proPackageName))
					result=needsUpdate(proPackageName, 1);
			}
		}catch (JSONException ex) {
			ex.printStackTrace();
			result=true;
		}
		return result;
	}
	
}
