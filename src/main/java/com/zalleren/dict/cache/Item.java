/*
 * The base bean for every result entry. getName is the one value the list code and tests read
 * back, and the header flag separates an index heading from the entries listed under it.
 */
package com.zalleren.dict.cache;

import java.io.Serializable;

/**
 * One entry of a result list: a character, a phrase, or an index header or syllable. Serializable
 * so that lists of items can pass through a Bundle.
 */
public class Item implements Serializable {
	private String dictName;
	private String category;
	private String name;
	/**
	 * Starts false, so only items given setHeader(true) count as headings; the index test expects
	 * the first parsed pinyin item to be one.
	 */
	private boolean header = false;
	private int section;
	private int position;
	private int type;

	public Item(String dictName, String category) {
		this.dictName = dictName;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setType(int type) {
		this.type = type;
	}
}
