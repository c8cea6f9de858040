/*
 * Serializable holder for a dictionary type's code, title, name and description; name can be set
 * but is read only by toString.
 */
package com.zalleren.dict.cache;

import java.io.Serializable;

public class DictType implements Serializable {
	private String title;
	private int code;
	private String name;
	private String description;

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * E.g. name Idioms with code 2 gives "Type of Idioms is:2".
	 */
	public String toString() {
		return "Type of " + this.name + " is:" + getCode();
	}
}
