/*
 * Wraps the list of Definition objects for one reading; the list is whatever the setter was given,
 * and it is null until set.
 */
package com.zalleren.dict.cache;

import java.io.Serializable;
import java.util.List;

/**
 * The definitions given under one reading.
 */
public class DefinitionGroup implements Serializable {
	private List<Definition> definitions;

	public List<Definition> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(List<Definition> definitions) {
		this.definitions = definitions;
	}
}
