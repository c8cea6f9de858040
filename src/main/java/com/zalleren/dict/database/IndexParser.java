/*
 * Builds a flat, sectioned index list from a plist asset under indexdata: the pinyin index by
 * default, the zhuyin index when type is 2. Each key element becomes a header Item for one
 * section, followed by one Item per string in the array at the same position, carrying section,
 * position within the section and the type. Any parse or I/O failure is printed and the items
 * built so far are returned.
 */
package com.zalleren.dict.database;

import android.content.Context;

import com.zalleren.dict.cache.AppConfig;
import com.zalleren.dict.cache.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IndexParser {

	private Context context;
	
	public IndexParser(Context context) {
		this.context = context;
	}
	
	public List<Item> parseIndex(int type) {
		List<Item> itemList = new ArrayList<Item>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream in = null;
		
		String name = "py_index.plist";
		// Any type other than 2 reads the pinyin index file.
		if (type == 2) {
			name = "zy_index.plist";
		}
		
		try {
			String indexPath = AppConfig.getInstance().getAssetBasePath();
			String path = indexPath + "indexdata/" + name;
			DocumentBuilder builder = factory.newDocumentBuilder();

			in = context.getResources().getAssets().open(path);
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();

			NodeList keys = root.getElementsByTagName("key");
			NodeList arrays = root.getElementsByTagName("array");

			// Keys and arrays are paired by index, so the i-th key names the section whose strings
			// come from the i-th array element in document order.
			for (int i = 0; i < keys.getLength(); i++) {
				Item header = new Item(AppConfig.getInstance().getDictName(), "hanzi");
				header.setHeader(true);

				Element keyItem = (Element) keys.item(i);
				String keyName = keyItem.getFirstChild().getNodeValue();
				// A key with an underscore after its first character keeps only the part after the
				// first underscore, so "3_B" gives "B"; a key without one, or starting with one,
				// is used whole.
				if (keyName != null && keyName.indexOf("_") > 0) {
					header.setName(keyName.split("_")[1]);
				} else {
					header.setName(keyName);
				}
				header.setSection(i);
				
				itemList.add(header);

				Element valueItem = (Element) arrays.item(i);
				NodeList pinyins = valueItem.getElementsByTagName("string");

				for (int j = 0; j < pinyins.getLength(); j++) {
					Element pinyinItem = (Element) pinyins.item(j);
					String value = pinyinItem.getFirstChild().getNodeValue();

					Item pinyin = new Item(AppConfig.getInstance().getDictName(), "hanzi");
					pinyin.setHeader(false);
					pinyin.setName(value);
					pinyin.setSection(i);
					// Position counts from 0 inside each section and restarts for each header.
					pinyin.setPosition(j);
					pinyin.setType(type);
					
					itemList.add(pinyin);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return itemList;
	}
}
