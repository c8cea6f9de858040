/*
 * A serializable holder for one piece of definition text, kept in a DefinitionGroup's list.
 */
package com.zalleren.dict.cache;

import java.io.Serializable;

/**
 * The text of one definition.
 */
public class Definition implements Serializable {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
