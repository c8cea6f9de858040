/*
 * Extends Item with what a character or phrase carries: its unicode, pronunciation, radical, two
 * stroke counts, input code and item type, and for phrases a list of readings. The alias setters
 * write the very same field, so mixing setPhonetic and setPronunciation, for example, simply keeps
 * whichever ran last. getZi and setZi hold no value of their own; they read and write the name
 * stored in Item.
 */
package com.zalleren.dict.cache;

import java.util.List;

/**
 * A character or phrase. The queries and the history store name some values differently; each
 * pair below is one value: zi is the name, pronunciation the phonetic, bushou the radical and
 * bihuaCount the stroke count.
 */
public class HanziItem extends Item {
	private String unicode;
	private String pronunciation; // 拼音或注音
	private String bushou; // 部首
	private int bihuaCount; // 笔画
	/**
	 * Kept apart from bihuaCount: in the tests the same character 中 has bihuaCount 4 and
	 * bihuaCount2 3, so the two values are not interchangeable.
	 */
	private int bihuaCount2; // 笔画2
	private String inputCode; // 仓颉或五笔
	private String itemType;
	private long createTime;
	private int pronSeq;
	/**
	 * Separate from pronunciation: in the tests a phrase carries its spelling here (中文 gives zhōng
	 * wén, and 大夫 gives dà fū, the spelling of its first reading), while a searched character has
	 * its spelling read through getPronunciation.
	 */
	private String pinyin;
	private String zhuyin;
	private String meaning;
	private String pron;
	/**
	 * One Reading per pronunciation of a phrase, so 大夫 carries two; this is null until setReadings
	 * is called.
	 */
	private List<Reading> readings;

	/**
	 * dictName and category go straight to Item; every other field starts at null or zero until
	 * its setter runs.
	 */
	public HanziItem(String dictName, String category) {
		super(dictName, category);
	}

	public String getZi() {
		return getName();
	}

	public void setZi(String zi) {
		setName(zi);
	}

	public String getUnicode() {
		return unicode;
	}

	public void setUnicode(String unicode) {
		this.unicode = unicode;
	}

	public String getPronunciation() {
		return pronunciation;
	}

	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public void setPhonetic(String phonetic) {
		this.pronunciation = phonetic;
	}

	public String getBushou() {
		return bushou;
	}

	public void setBushou(String bushou) {
		this.bushou = bushou;
	}

	public void setRadical(String radical) {
		this.bushou = radical;
	}

	public int getBihuaCount() {
		return bihuaCount;
	}

	public void setBihuaCount(int bihuaCount) {
		this.bihuaCount = bihuaCount;
	}

	public void setStrokeCount(int strokeCount) {
		this.bihuaCount = strokeCount;
	}

	public int getBihuaCount2() {
		return bihuaCount2;
	}

	public void setBihuaCount2(int bihuaCount2) {
		this.bihuaCount2 = bihuaCount2;
	}

	public void setStrokeCount2(int strokeCount2) {
		this.bihuaCount2 = strokeCount2;
	}

	public void setInputCode(String inputCode) {
		this.inputCode = inputCode;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setPronSeq(int pronSeq) {
		this.pronSeq = pronSeq;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getZhuyin() {
		return zhuyin;
	}

	public void setZhuyin(String zhuyin) {
		this.zhuyin = zhuyin;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public List<Reading> getReadings() {
		return readings;
	}

	public void setReadings(List<Reading> readings) {
		this.readings = readings;
	}
}
