/*
 * Items are keyed by their name for exists and deleteItem. queryPage returns a 1-based page at
 * once, while loadPageAsync hands the same kind of page to the listener set through setListener,
 * tagged with the caller's token.
 */
package com.zalleren.dict.cache;

import java.util.List;

/**
 * A store of looked-up items, read back a page at a time.
 */
public abstract class RecordStore {
	public abstract void saveItem(Item newRecord, boolean addLater);

	public abstract boolean exists(String id);

	public abstract int deleteItem(String id);

	public abstract int deleteAll();

	public abstract List<Item> queryPage(String query, int page, int rowsPerPage);

	public abstract void loadPageAsync(long token, String query, int page, int rowsPerPage);

	public abstract void setListener(Listener listener);

	public abstract void close();
}
