/*
 * A serializable holder for one pronunciation of a phrase. It keeps pinyin, zhuyin and pron side
 * by side with that reading's definition groups.
 */
package com.zalleren.dict.cache;

import java.io.Serializable;
import java.util.List;

/**
 * One reading of a phrase: its pronunciation and the definition groups that go with it.
 */
public class Reading implements Serializable {
	private int index;
	private String pinyin;
	private String zhuyin;
	/**
	 * In the tests this holds a tone-numbered spelling: dai4fu sits beside the pinyin dài fu.
	 */
	private String pron;
	/**
	 * Null until set; the test reads group 0, definition 0 of 大夫's second reading and expects 医生。
	 */
	private List<DefinitionGroup> definitionGroups;

	public void setIndex(int index) {
		this.index = index;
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

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public List<DefinitionGroup> getDefinitionGroups() {
		return definitionGroups;
	}

	public void setDefinitionGroups(List<DefinitionGroup> definitionGroups) {
		this.definitionGroups = definitionGroups;
	}
}
